/*
 * Reacts to the hour wheel. In 12-hour mode a step between 11 and 12 flips AM/PM. When the minute
 * wheel shows plain numbers, its range is refreshed, since the allowed minutes can depend on the
 * hour.
 */
package de.pribevan.calendareventreminder.view.pickers;

import net.simonvt.numberpicker.NumberPicker;

class HourChangeListener implements NumberPicker.OnValueChangeListener
{
	final TimePicker timePicker;
	
	HourChangeListener(TimePicker timePicker)
	{
		this.timePicker = timePicker;
	}
	
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		timePicker.hideKeyboard();
		if (!timePicker.is24Hour())
		{
			String[] hours = timePicker.hourPicker.getDisplayedValues();
			if (hours != null)
			{
				// Wheel positions become the shown hour numbers.
				oldVal = Integer.parseInt(hours[oldVal]);
				newVal = Integer.parseInt(hours[newVal]);
			}
			if ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11))
			{
				timePicker.isAm = !timePicker.isAm;
				timePicker.updateAmPmControl();
			}
		}
		if (timePicker.minutePicker.getDisplayedValues() == null)
		{
			timePicker.updateMinutePicker();
		}
		timePicker.notifyTimeChanged();
	}
}
