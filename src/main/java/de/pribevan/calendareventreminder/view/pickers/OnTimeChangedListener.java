package de.pribevan.calendareventreminder.view.pickers;

/**
 * hourOfDay is taken from getHour, so it is an hour of day even in 12-hour mode.
 */
public interface OnTimeChangedListener
{
	/**
	 * Called upon a time change.
	 *
	 * @param view The view associated with this listener.
	 * @param hourOfDay The hour that was set.
	 * @param minute The minute that was set.
	 */
	void onTimeChanged(TimePicker view, int hourOfDay, int minute);
}
