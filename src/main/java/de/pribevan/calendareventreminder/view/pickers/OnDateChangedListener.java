package de.pribevan.calendareventreminder.view.pickers;

/**
 * Receives the new date from a DatePicker each time it changes.
 */
public interface OnDateChangedListener
{
	/**
	 * Called upon a date change.
	 */
	void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
