/*
 * Lets the user snooze to an absolute date and time chosen on date and time pickers. The selected*
 * fields mirror the chosen moment. DatePickerHandler and TimePickerHandler write them on every
 * picker change and then call refresh. refresh enables the snooze button only for a future moment,
 * and when the picked day is today or earlier it narrows the time wheels' labels around the
 * current time. getSnoozeMillis measures from now to that moment.
 */
package de.pribevan.calendareventreminder.view.customsnoozeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.pickers.DatePicker;
import de.pribevan.calendareventreminder.view.pickers.TimePicker;

import java.util.Calendar;

public class CustomSnoozeTimeViewDate extends CustomSnoozeTimeView {
	private Button snoozeButton;

    private TimePicker timePicker;

    /**
     * Package-visible so TimePickerHandler can shift the date when the hour wraps across midnight.
     */
    DatePicker datePicker;

    /**
     * Holds the chosen moment that getSnoozeTime reads; month is Calendar's zero-based month.
     */
    int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;

    /**
     * Label sets that refresh gives the hour and minute wheels near midnight, near noon or at an
     * hour boundary.
     */
    private static final String[] NEAR_MIDNIGHT_HOURS = { "22", "23", "00", "01" };

    private static final String[] MIDNIGHT_HOURS = { "23", "00", "01" };

    private static final String[] NOON_HOURS_WIDE = { "10", "11", "12", "1" };

    private static final String[] NOON_HOURS = { "12", "1", "2" };
    
    private static final String[] HOUR_BOUNDARY_MINUTES = { "59", "00", "01" };

    private static final int LAST_HOUR = 23;

    public CustomSnoozeTimeViewDate(Context context) {
        this(context, null);
    }

    public CustomSnoozeTimeViewDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_snooze_dialog_panel_date, this, true);

        snoozeButton = (Button) findViewById(R.id.snoozeButton);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        datePicker.setOnDateChangedListener(new DatePickerHandler(this));
        datePicker.setDate(Calendar.getInstance().getTimeInMillis());
        Calendar c = datePicker.getCalendar();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setOnTimeChangedListener(new TimePickerHandler(this));
        selectedHour = timePicker.getHour();
        selectedMinute = timePicker.getMinute();
    }

    @Override
    public void setOkClickListener(View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(R.id.okButton);
        button.setOnClickListener(onClickListener);
    }

    @Override
    public void setSnoozeClickListener(View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(R.id.snoozeButton);
        button.setOnClickListener(onClickListener);

    }

    @Override
    public long getSnoozeMillis() {
        // Negative once the moment has passed: choosing 10:00 at 10:05:00 gives -300000.
        return getSnoozeTime().getTimeInMillis() - System.currentTimeMillis();
    }
    
    @Override
    public void refresh() {
    	updateSnoozeButton();
    	
    	// date keeps the day shown before the picker is reset to today; both it and snoozeTime are
    	// then truncated to midnight for day comparisons.
    	Calendar now = Calendar.getInstance();
    	Calendar date = Calendar.getInstance();
    	date.setTimeInMillis(datePicker.getCalendar().getTimeInMillis());
    	datePicker.setDate(now.getTimeInMillis());
    	
        Calendar snoozeTime = datePicker.getCalendar();
        
        clearTimeOfDay(date);
        clearTimeOfDay(snoozeTime);
        
        
        // get time picker values
        int hour = timePicker.getHour();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        int minutes = timePicker.getMinute();
        
        // Because date is truncated to midnight, today and past days take this branch; a later day
        // gets full wheels with no selection.
        if (isNotAfter(now, date)) {
        	if (timePicker.is24Hour()) {
        		// With the current and picked hour both 23 the wheel shows 23, 00, 01; with
        		// current 22 and picked 23 it shows 22 through 01.
        		if (currentHour == LAST_HOUR && hour == LAST_HOUR) {
        			timePicker.setHourDisplayedValues(MIDNIGHT_HOURS);
        		} else if (currentHour == LAST_HOUR - 1 && hour == LAST_HOUR) {
        			timePicker.setHourDisplayedValues(NEAR_MIDNIGHT_HOURS);
        		} else {
        			timePicker.setHourDisplayedValues(null);
        		}
        		
        		updateMinuteOptions(hour, currentHour, currentMinute, minutes);
        		
        		// At 20:15 with hour 22 picked the selection clears; at 22:15, or with hour 21
        		// picked, the picker returns to now.
        		if (currentHour <= LAST_HOUR - 2 && hour > LAST_HOUR - 2) {
    				timePicker.clearSelectedTime();
    			} else {
    				timePicker.setTime(now.getTimeInMillis());
    			}
        	} else {
        		// 12 hour style

        		if ((currentHour == 0 && hour == 0) 
        				|| (currentHour == 12 && hour == 12) 
        				|| (currentHour == 12 && hour == 13)) {
        			timePicker.setHourDisplayedValues(NOON_HOURS);
        		} else if ((currentHour == 11 && hour == 0) 
        				|| (currentHour == 11 && hour == 12)) {
        			timePicker.setHourDisplayedValues(NOON_HOURS_WIDE);
        		} else {
        			timePicker.setHourDisplayedValues(null);
        		}
        		
        		updateMinuteOptions(hour, currentHour, currentMinute, minutes);
        		
    			// Clears for current hour 0 to 10 with picked hour above 10, for current 0 with
    			// picked 1, or for current 11 with picked 13 or more; for example, current 9 and
    			// picked 11 clears.
    			if (((currentHour >= 0 && currentHour <= 10) && hour > 10) 
    					|| (currentHour == 0 && hour == 1) 
    					|| (currentHour == 11 && hour >= 13)) {
    				timePicker.clearSelectedTime();
    			} else {
    				timePicker.setTime(now.getTimeInMillis());
    			}
        	}
        	
        	clearMidnightRollover(now, date, snoozeTime);
        } else {
        	timePicker.setHourDisplayedValues(null);
        	timePicker.setMinuteDisplayedValues(null);
        	timePicker.clearSelectedTime();
        }
    }

	/**
	 * Acts only at exactly 00:00 when the previously shown day is before today's truncated date;
	 * it zeroes the time wheels and pushes now's fields into the date picker.
	 */
	private void clearMidnightRollover(Calendar now, Calendar date, Calendar snoozeTime) {
		if (now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0 && snoozeTime.after(date)) {
			timePicker.setHour(0);
			timePicker.setMinute(0);
			datePicker.updateDate(now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
		}
	}
	
	/**
	 * Shows 59, 00, 01 only when the picked and current hour match and both minutes are 59.
	 */
	private void updateMinuteOptions(int hour, int currentHour, int currentMinute, int minutes) {
		if (minutes == 59 && currentMinute == 59 
				&& currentHour == hour) {
			timePicker.setMinuteDisplayedValues(HOUR_BOUNDARY_MINUTES);
		} else {
			timePicker.setMinuteDisplayedValues(null);
		}
	}
	
	private boolean isNotAfter(Calendar now, Calendar date) {
		return !date.after(now);
	}
	
	private void clearTimeOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

    private void updateSnoozeButton() {
        Calendar now = Calendar.getInstance();
        // Strictly after, so a moment equal to now disables the button.
        if (getSnoozeTime().after(now)) {
            snoozeButton.setEnabled(true);
        } else {
            snoozeButton.setEnabled(false);
        }
    }

    /**
     * Reads the mirror fields, not the pickers, onto a fresh default-zone Calendar with seconds
     * and millis zeroed.
     */
    public Calendar getSnoozeTime() {
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, selectedYear);
        c.set(Calendar.MONTH, selectedMonth);
        c.set(Calendar.DAY_OF_MONTH, selectedDay);
        c.set(Calendar.HOUR_OF_DAY, selectedHour);
        c.set(Calendar.MINUTE, selectedMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }
}
