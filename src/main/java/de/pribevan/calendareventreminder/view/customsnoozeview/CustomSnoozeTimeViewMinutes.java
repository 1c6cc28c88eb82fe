/*
 * Lets the user pick a relative snooze span as days, hours and minutes on three number wheels, and
 * shows text saying when that snooze would end. Each wheel gets its own ReminderTimeListener.
 * refresh recomputes the summary from the wheels' current values. getSnoozeMillis turns the same
 * three values into a millisecond span through Duration.
 */
package de.pribevan.calendareventreminder.view.customsnoozeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.ReminderTimeListener;

import net.simonvt.numberpicker.NumberPicker;

import unnamed.Duration;
import unnamed.CalendarTimeUtils;

public class CustomSnoozeTimeViewMinutes extends CustomSnoozeTimeView {

    private TextView summaryText;

    private NumberPicker dayPicker;

    private NumberPicker hourPicker;

    private NumberPicker minutePicker;

    public CustomSnoozeTimeViewMinutes(Context context) {
        this(context, null);
    }

    public CustomSnoozeTimeViewMinutes(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_snooze_dialog_panel_minutes, this, true);

        dayPicker = (NumberPicker) findViewById(R.id.day);
        // The ranges allow up to 365 days, 23 hours and 59 minutes, all starting at zero.
        dayPicker.setMaxValue(365);
        dayPicker.setMinValue(0);
        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);

        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);

        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);

        summaryText = (TextView) findViewById(R.id.time_summary);
        // Before any wheel moves, the summary shows the current date and time.
        summaryText.setText(CalendarTimeUtils.formatDateAndTime(context, System.currentTimeMillis()));

        Button button = (Button) findViewById(R.id.snoozeButton);

        // Each listener receives the other two wheels, with null in its own wheel's slot, plus the
        // snooze button and summary text.
        hourPicker.setOnValueChangedListener(new ReminderTimeListener(context, minutePicker, null, dayPicker, button, summaryText));
        minutePicker.setOnValueChangedListener(new ReminderTimeListener(context, null, hourPicker, dayPicker, button, summaryText));
        dayPicker.setOnValueChangedListener(new ReminderTimeListener(context, minutePicker, hourPicker, null, button, summaryText));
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
        // Duration takes minutes, hours and days in that order, the reverse of the wheel layout.
        return new Duration(getContext(), minutePicker.getValue(), hourPicker.getValue(), dayPicker.getValue()).getMillis();
    }
    
    @Override
    public void refresh() {
    	// The summary time is now plus the Duration offset after Duration.adjustOffset, while
    	// getSnoozeMillis uses getMillis instead.
    	long offset = new Duration(getContext(), minutePicker.getValue(), hourPicker.getValue(), dayPicker.getValue()).getOffset();
    	offset = Duration.adjustOffset(offset);

        summaryText.setText(CalendarTimeUtils.formatDateAndTime(getContext(), offset + System.currentTimeMillis()));
    }
}
