/*
 * Copies the date picker's new year, month and day into the owning view's selected fields. It then
 * calls refresh so the snooze button and time wheels follow the new date.
 */
package de.pribevan.calendareventreminder.view.customsnoozeview;

import de.pribevan.calendareventreminder.view.pickers.DatePicker;
import de.pribevan.calendareventreminder.view.pickers.OnDateChangedListener;

class DatePickerHandler implements OnDateChangedListener {

	final CustomSnoozeTimeViewDate owner;
	
	DatePickerHandler(CustomSnoozeTimeViewDate owner) {
		this.owner = owner;
	}
	
	/**
     * Handles DatePicker date change events.
     */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.selectedYear = year;
        owner.selectedMonth = monthOfYear;
        owner.selectedDay = dayOfMonth;

        owner.refresh();
    }
}
