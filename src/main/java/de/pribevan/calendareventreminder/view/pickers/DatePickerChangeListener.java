/*
 * Applies a change on a date picker's day, month or year wheel as a calendar step on a scratch
 * copy of the current date, then passes the result to setDate. A wrap-around on the day or month
 * wheel counts as one step, so the next or previous month or year follows along.
 */
package de.pribevan.calendareventreminder.view.pickers;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

class DatePickerChangeListener implements NumberPicker.OnValueChangeListener
{
	final DatePicker datePicker;
	
	DatePickerChangeListener(DatePicker datePicker)
	{
		this.datePicker = datePicker;
	}
	
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		datePicker.hideKeyboard();
		// Starts from the current date so that only the changed field moves.
		datePicker.tempDate.setTimeInMillis(datePicker.currentDate.getTimeInMillis());
		if (picker == datePicker.dayPicker)
		{
			String[] days = datePicker.dayPicker.getDisplayedValues();
			int value = oldVal;
			if (days != null)
			{
				// The wheel value is a position in the label list, so it is turned into the shown
				// day, e.g. labels {"5","6","7"} at position 1 give 6.
				value = Integer.valueOf(days[oldVal]);
			}
			int maxDayOfMonth = datePicker.tempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Going from the last day to 1 is a forward wrap, so one day is added: 31 January
			// becomes 1 February, where adding newVal - value (1 - 31) would give 1 January.
			if (value == maxDayOfMonth && newVal == 1)
			{
				datePicker.tempDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			else if (value == 1 && newVal == maxDayOfMonth)
			{
				datePicker.tempDate.add(Calendar.DAY_OF_MONTH, -1);
			}
			else
			{
				datePicker.tempDate.add(Calendar.DAY_OF_MONTH, newVal - value);
			}
		}
		else if (picker == datePicker.monthPicker)
		{
			if (oldVal == Calendar.DECEMBER && newVal == Calendar.JANUARY)
			{
				datePicker.tempDate.add(Calendar.MONTH, 1);
			}
			else if (oldVal == Calendar.JANUARY && newVal == Calendar.DECEMBER)
			{
				datePicker.tempDate.add(Calendar.MONTH, -1);
			}
			else
			{
				datePicker.tempDate.add(Calendar.MONTH, newVal - oldVal);
			}
		}
		else if (picker == datePicker.yearPicker)
		{
			datePicker.tempDate.set(Calendar.YEAR, newVal);
		}
		else
		{
			throw new IllegalArgumentException();
		}
		datePicker.setDate(datePicker.tempDate.get(Calendar.DAY_OF_YEAR),
				datePicker.tempDate.get(Calendar.MONTH), datePicker.tempDate.get(Calendar.YEAR));
	}
}
