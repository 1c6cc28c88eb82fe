/*
 * Handles minute wheel changes and carries wrap-arounds into the hour wheel. Going from the
 * highest minute to the lowest moves the hour up one, and the reverse moves it down one. In
 * 12-hour mode, landing on 12 going up or on 11 going down also flips AM/PM.
 */
package de.pribevan.calendareventreminder.view.pickers;

import net.simonvt.numberpicker.NumberPicker;

class MinuteChangeListener implements NumberPicker.OnValueChangeListener
{
	final TimePicker timePicker;
	
	MinuteChangeListener(TimePicker timePicker)
	{
		this.timePicker = timePicker;
	}
	
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		timePicker.hideKeyboard();
		String[] minutes = timePicker.minutePicker.getDisplayedValues();
		int minValue;
		int maxValue;
		if (minutes != null)
		{
			oldVal = Integer.parseInt(minutes[oldVal]);
			newVal = Integer.parseInt(minutes[newVal]);
			// With numeric labels the wrap bounds are the smallest and largest shown minutes, e.g.
			// {"00","15","30","45"} gives 0 and 45.
			if (timePicker.allNumeric(minutes))
			{
				minValue = timePicker.minValue(minutes);
				maxValue = timePicker.maxValue(minutes);
			}
			else
			{
				minValue = 0;
				maxValue = minutes.length - 1;
			}
		}
		else
		{
			minValue = timePicker.minutePicker.getMinValue();
			maxValue = timePicker.minutePicker.getMaxValue();
		}
		if (oldVal == maxValue && newVal == minValue)
		{
			int nextHour = timePicker.hourPicker.getValue() + 1;
			int hour = nextHour;
			String[] hours = timePicker.hourPicker.getDisplayedValues();
			// Hour wheel positions are mapped to shown hours so the 12 and 11 checks apply to
			// labels.
			if (!timePicker.is24Hour() && hours != null)
			{
				hour = Integer.parseInt(hours[nextHour]);
			}
			if (!timePicker.is24Hour() && hour == 12)
			{
				timePicker.isAm = !timePicker.isAm;
				timePicker.updateAmPmControl();
			}
			timePicker.hourPicker.setValue(nextHour);
		}
		else if (oldVal == minValue && newVal == maxValue)
		{
			int nextHour = timePicker.hourPicker.getValue() - 1;
			int hour = nextHour;
			String[] hours = timePicker.hourPicker.getDisplayedValues();
			if (!timePicker.is24Hour() && hours != null)
			{
				hour = Integer.parseInt(hours[nextHour]);
			}
			if (!timePicker.is24Hour() && hour == 11)
			{
				timePicker.isAm = !timePicker.isAm;
				timePicker.updateAmPmControl();
			}
			timePicker.hourPicker.setValue(nextHour);
		}
		timePicker.notifyTimeChanged();
	}
}
