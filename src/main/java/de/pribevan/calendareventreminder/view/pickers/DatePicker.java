/*
 * Keeps the picked day in currentDate, between minDate and maxDate, and rebuilds the three
 * NumberPickers' ranges and values from it in updatePickers after every change. Changes in the
 * wheels go to one DatePickerChangeListener built with this view. Changes from code go through the
 * setters, which clamp, refresh and, except setDate(long), notify. The picked day survives
 * recreation in SavedState and is restored through setDate(int, int, int), so restoring also
 * reaches the listener.
 */
package de.pribevan.calendareventreminder.view.pickers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import de.pribevan.calendareventreminder.R;
import net.simonvt.numberpicker.NumberPicker;

/**
 * A FrameLayout with day, month and year pickers. setDate(long) sets the earliest date that can be
 * picked, like TimePicker.setTime; the pickers then offer nothing before it. Changes made in the
 * pickers and through setDate(int, int, int) or updateDate reach the OnDateChangedListener.
 */
public class DatePicker extends FrameLayout
{
	/**
	 * The default bounds run from 1 January 1900 to 31 December 2100; only setDate(long) moves the
	 * lower one.
	 */
	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2100;
	private static final int MONTHS_IN_YEAR = 12;
	final NumberPicker dayPicker;
	final NumberPicker monthPicker;
	final NumberPicker yearPicker;
	/**
	 * Scratch calendar of DatePickerChangeListener.
	 */
	final Calendar tempDate = Calendar.getInstance();
	/**
	 * The picked date. Its time of day is not used.
	 */
	final Calendar currentDate = Calendar.getInstance();
	/**
	 * minDate keeps the time of day of the instant given to setDate(long), and the checks against
	 * currentDate compare whole instants.
	 */
	private final Calendar minDate = Calendar.getInstance();
	private final Calendar maxDate = Calendar.getInstance();
	/**
	 * DateFormatSymbols gives a 13th, empty month name, which is dropped.
	 */
	private final String[] shortMonths = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), MONTHS_IN_YEAR);
	/**
	 * The text fields inside each NumberPicker, found by the library's id; hideKeyboard checks
	 * which one the input method serves.
	 */
	private final EditText dayInput;
	private final EditText monthInput;
	private final EditText yearInput;
	private OnDateChangedListener onDateChangedListener;
	
	public DatePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// clear() drops the current time, so both bounds sit at midnight.
		minDate.clear();
		minDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
		maxDate.clear();
		maxDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.date_picker, this, true);
		
		// One listener serves all three pickers.
		DatePickerChangeListener changeListener = new DatePickerChangeListener(this);
		dayPicker = (NumberPicker) findViewById(R.id.day);
		dayPicker.setOnValueChangedListener(changeListener);
		dayInput = (EditText) dayPicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		
		monthPicker = (NumberPicker) findViewById(R.id.month);
		monthPicker.setOnValueChangedListener(changeListener);
		monthInput = (EditText) monthPicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		
		yearPicker = (NumberPicker) findViewById(R.id.year);
		yearPicker.setOnValueChangedListener(changeListener);
		yearInput = (EditText) yearPicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		
		// Ranges and values are set before any change can arrive.
		updatePickers();
	}
	
	public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener)
	{
		this.onDateChangedListener = onDateChangedListener;
	}
	
	/**
	 * A copy, so callers may change it freely.
	 */
	public Calendar getCalendar()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentDate.getTimeInMillis());
		return calendar;
	}
	
	/**
	 * Makes the day of the given instant the earliest one that can be picked. An earlier picked date
	 * moves up to it. The listener is not told.
	 */
	public void setDate(long date)
	{
		minDate.setTimeInMillis(date);
		// Only a picked date before the new minimum moves. It takes the exact instant, so
		// currentDate then equals minDate.
		if (currentDate.before(minDate))
		{
			currentDate.setTimeInMillis(date);
		}
		updatePickers();
	}
	
	/**
	 * Picks the given day, held within the earliest and latest date, and tells the listener. The
	 * day of year and the year decide the date; month is the month of that day.
	 */
	public void setDate(int dayOfYear, int month, int year)
	{
		// Year is set before day of year, so the day counts in the new year: day 60 is 29 February
		// in 2024 and 1 March in 2023.
		currentDate.set(Calendar.YEAR, year);
		currentDate.set(Calendar.DAY_OF_YEAR, dayOfYear);
		if (currentDate.before(minDate))
		{
			// Clamping copies the bound's instant, time of day included.
			currentDate.setTimeInMillis(minDate.getTimeInMillis());
		}
		else if (currentDate.after(maxDate))
		{
			currentDate.setTimeInMillis(maxDate.getTimeInMillis());
		}
		updatePickers();
		// The listener is told after the pickers show the new date.
		notifyDateChanged();
	}
	
	/**
	 * Like setDate(int, int, int), but does nothing when that day is already picked.
	 */
	public void updateDate(int dayOfYear, int month, int year)
	{
		// Only year and day of year are compared, so calling it with the picked day sends no
		// notification.
		if (currentDate.get(Calendar.YEAR) != year || currentDate.get(Calendar.DAY_OF_YEAR) != dayOfYear)
		{
			setDate(dayOfYear, month, year);
		}
	}
	
	/**
	 * Clears focus only from the input the input method is serving, then hides the soft keyboard
	 * for this window.
	 */
	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			EditText activeInput = null;
			if (imm.isActive(dayInput))
			{
				activeInput = dayInput;
			}
			else if (imm.isActive(monthInput))
			{
				activeInput = monthInput;
			}
			else if (imm.isActive(yearInput))
			{
				activeInput = yearInput;
			}
			if (activeInput != null)
			{
				activeInput.clearFocus();
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
	}
	
	protected Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		return new SavedState(superState, currentDate.get(Calendar.DAY_OF_YEAR),
				currentDate.get(Calendar.MONTH), currentDate.get(Calendar.YEAR));
	}
	
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Expects the SavedState written by onSaveInstanceState.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Goes through setDate, so the restored day is clamped to the current bounds and the
		// listener is notified.
		setDate(ss.getDayOfYear(), ss.getMonth(), ss.getYear());
	}
	
	/**
	 * Sets the ranges and values of the three pickers from currentDate. In the month and year of the
	 * earliest or latest date, the pickers stop there instead of wrapping. Displayed month names
	 * are dropped before the range changes, so they always match it.
	 */
	private void updatePickers()
	{
		int year = currentDate.get(Calendar.YEAR);
		int month = currentDate.get(Calendar.MONTH);
		boolean inMinYear = year == minDate.get(Calendar.YEAR);
		boolean inMaxYear = year == maxDate.get(Calendar.YEAR);
		// The month flags need the year to match as well: with minDate on 15 March 2024, March
		// 2025 is not the min month.
		boolean inMinMonth = inMinYear && month == minDate.get(Calendar.MONTH);
		boolean inMaxMonth = inMaxYear && month == maxDate.get(Calendar.MONTH);
		
		dayPicker.setMinValue(inMinMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
		// With minDate on 15 March and a date in that March, the days run from 15 to 31; other
		// months run from 1 to their length, 28 to 31.
		dayPicker.setMaxValue(inMaxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setWrapSelectorWheel(!inMinMonth && !inMaxMonth);
		
		monthPicker.setDisplayedValues(null);
		monthPicker.setMinValue(inMinYear ? minDate.get(Calendar.MONTH) : 0);
		monthPicker.setMaxValue(inMaxYear ? maxDate.get(Calendar.MONTH) : MONTHS_IN_YEAR - 1);
		// Names are cut to the allowed months, so displayed index 0 is the min month: a min of 2
		// shows the short names from March to December.
		monthPicker.setDisplayedValues(Arrays.copyOfRange(shortMonths, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1));
		monthPicker.setWrapSelectorWheel(!inMinYear && !inMaxYear);
		
		yearPicker.setMinValue(minDate.get(Calendar.YEAR));
		yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
		// The year wheel never wraps, not even between its bounds.
		yearPicker.setWrapSelectorWheel(false);
		
		// Values come after all ranges, year then month then day, so each value lands inside its
		// new range.
		yearPicker.setValue(year);
		monthPicker.setValue(month);
		dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * The listener receives the year, the month (0 to 11, as in Calendar) and the day of month.
	 */
	private void notifyDateChanged()
	{
		if (onDateChangedListener != null)
		{
			onDateChangedListener.onDateChanged(this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
					currentDate.get(Calendar.DAY_OF_MONTH));
		}
	}
	
	/**
	 * Carries the picked date across recreation. Both constructors and writeToParcel must keep the
	 * order day of year, month, year.
	 */
	static class SavedState extends View.BaseSavedState
	{
		/**
		 * Rebuilds the state from a parcel when the framework restores it.
		 */
		public static final Parcelable.Creator CREATOR = new DatePickerSavedStateCreator();
		private final int dayOfYear;
		private final int month;
		private final int year;

		SavedState(Parcelable superState, int dayOfYear, int month, int year)
		{
			super(superState);
			this.dayOfYear = dayOfYear;
			this.month = month;
			this.year = year;
		}

		SavedState(Parcel in)
		{
			// The base state is read first, matching writeToParcel.
			super(in);
			dayOfYear = in.readInt();
			month = in.readInt();
			year = in.readInt();
		}

		public int getDayOfYear()
		{
			return dayOfYear;
		}

		public int getMonth()
		{
			return month;
		}

		public int getYear()
		{
			return year;
		}

		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeInt(dayOfYear);
			dest.writeInt(month);
			dest.writeInt(year);
		}
	}
}
