/*
 * Copies the time picker's new hour and minute into the owning view and calls refresh. It shifts
 * the date picker by one day when the hour wheel wraps across midnight.
 */
package de.pribevan.calendareventreminder.view.customsnoozeview;

import de.pribevan.calendareventreminder.view.pickers.TimePicker;
import de.pribevan.calendareventreminder.view.pickers.OnTimeChangedListener;

import java.util.Calendar;

class TimePickerHandler implements OnTimeChangedListener {

	final CustomSnoozeTimeViewDate owner;
	
	TimePickerHandler(CustomSnoozeTimeViewDate owner) {
		this.owner = owner;
	}
	
	/**
     * Handles TimePicker time change events.
     */
	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
        // Compares against the previous selectedHour, so this check must come before the
        // assignment below: 23 to 0 moves the date forward a day, and 0 to 23 moves it back a day.
        if (owner.selectedHour == 23 && hour == 0) {
        	// count date up
        	Calendar c = owner.datePicker.getCalendar();
        	c.add(Calendar.DAY_OF_YEAR, 1);
        	owner.datePicker.updateDate(c.get(Calendar.DAY_OF_YEAR), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        } else if (owner.selectedHour == 0 && hour == 23) {
        	// count date down
        	Calendar c = owner.datePicker.getCalendar();
        	c.add(Calendar.DAY_OF_YEAR, -1);
        	owner.datePicker.updateDate(c.get(Calendar.DAY_OF_YEAR), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }
        
        owner.selectedHour = hour;
        owner.selectedMinute = minute;
        
        owner.refresh();
    }
}
