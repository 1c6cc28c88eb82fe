/*
 * A compound view made of hour and minute number wheels plus an AM/PM control, which is a button
 * or a two-value wheel depending on the inflated layout. The wheel listeners share the isAm flag
 * with this class and call back into hideKeyboard, updateAmPmControl, updateMinutePicker and
 * notifyTimeChanged, which forwards each change to the registered listener. A wheel may carry a
 * list of numeric labels; its value is then a position in that list, and the getters and setters
 * translate between position and label. A time given to setTime raises the plain wheels' lower
 * bounds and stops them from wrapping.
 */
package de.pribevan.calendareventreminder.view.pickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import de.pribevan.calendareventreminder.R;
import net.simonvt.numberpicker.NumberPicker;

public class TimePicker extends FrameLayout
{
	private static final boolean DEFAULT_FLAG = true;
	private static final int HOURS_IN_HALF_DAY = 12;
	/**
	 * Default receiver installed by the constructor; setOnTimeChangedListener replaces it.
	 */
	private static final OnTimeChangedListener NO_OP_LISTENER = new NoOpTimeChangedListener();
	/**
	 * Locale AM and PM labels, indexed by Calendar.AM (0) and Calendar.PM (1).
	 */
	private final String[] amPmStrings;
	/**
	 * Only one of amPmPicker and amPmButton is non-null, as chosen by the layout; amPmInput is set
	 * only together with amPmPicker.
	 */
	private final EditText amPmInput;
	private final NumberPicker amPmPicker;
	private final Button amPmButton;
	private final TextView labelView;
	private final EditText hourInput;
	private final EditText minuteInput;
	/**
	 * Locale calendar that seeds the initial hour and minute and builds the accessibility text;
	 * setLocale replaces it when the locale changes.
	 */
	private Calendar calendar;
	private Locale locale;
	private boolean is24Hour;
	/**
	 * Package-visible because the wheel listeners toggle it directly; only read in 12-hour mode.
	 */
	boolean isAm;
	private boolean enabled = true;
	private OnTimeChangedListener onTimeChangedListener;
	/**
	 * Earliest selectable time set by setTime; null means the plain wheels have no raised lower
	 * bound.
	 */
	private Calendar selectedTime;
	/**
	 * Package-visible for the listeners. The value is a position in the displayed labels when they
	 * are set, otherwise the hour or minute number itself.
	 */
	final NumberPicker minutePicker;
	final NumberPicker hourPicker;
	
	@SuppressLint("NewApi")
	public TimePicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Must run first: setLocale creates the calendar that seeds the hour and minute further
		// down.
		setLocale(Locale.getDefault());
		is24Hour = DateFormat.is24HourFormat(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//noinspection ConstantConditions
		inflater.inflate(R.layout.time_picker, this, true);
		hourPicker = (NumberPicker) findViewById(R.id.hour);
		hourPicker.setOnValueChangedListener(new HourChangeListener(this));
		hourInput = (EditText) hourPicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		labelView = (TextView) findViewById(R.id.divider);
		
		if (labelView != null)
		{
			labelView.setText(R.string.time_picker_separator);
		}
		
		minutePicker = (NumberPicker) findViewById(R.id.minute);
		// The minute range has to exist before setMinute selects a value in it.
		updateMinutePicker();
		minutePicker.setOnLongPressUpdateInterval(100L);
		minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
		minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
		minuteInput = (EditText) minutePicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		amPmStrings = new DateFormatSymbols().getAmPmStrings();
		View amPmView = findViewById(R.id.amPm);
		
		// The layout decides the AM/PM control: a Button toggles on click, and any other view is
		// cast to a NumberPicker that shows the two AM/PM labels.
		if (amPmView instanceof Button)
		{
			amPmPicker = null;
			amPmInput = null;
			amPmButton = (Button) amPmView;
			amPmButton.setOnClickListener(new AmPmClickListener(this));
		}
		else
		{
			amPmButton = null;
			amPmPicker = (NumberPicker) amPmView;
			amPmPicker.setMinValue(0);
			amPmPicker.setMaxValue(1);
			amPmPicker.setDisplayedValues(amPmStrings);
			amPmPicker.setOnValueChangedListener(new AmPmChangeListener(this));
			amPmInput = (EditText) amPmPicker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
			// The AM/PM input ends keyboard entry with Done, while hour and minute move on with
			// Next.
			amPmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		
		// The hour range and AM/PM state are set before setHour, which reads getHour and places
		// the wheel inside that range.
		updateHourPicker();
		updateAmPmControl();
		setOnTimeChangedListener(NO_OP_LISTENER);
		// Starts at the current locale time; in 12-hour mode setHour turns e.g. 15 into 3 PM.
		setHour(calendar.get(Calendar.HOUR_OF_DAY));
		setMinute(calendar.get(Calendar.MINUTE));
		if (!isEnabled())
		{
			setEnabled(false);
		}
		init();
		// From Jelly Bean on, an automatic accessibility importance is raised to yes so the view
		// is reported to accessibility services.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
			{
				setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}
	}
	
	public TimePicker(Context context)
	{
		this(context, null);
	}
	
	/**
	 * Uses the theme's timePickerStyle attribute as the default style.
	 */
	public TimePicker(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.timePickerStyle);
	}
	
	/**
	 * Largest number among the labels; expects a non-empty array of integer strings, e.g.
	 * {"00","15","30","45"} gives 45.
	 */
	final int maxValue(String[] displayedValues)
	{
		int max = Integer.valueOf(displayedValues[0]);
		for (int i = 1; i < displayedValues.length; i++)
		{
			int value = Integer.valueOf(displayedValues[i]);
			if (value > max)
			{
				max = value;
			}
		}
		return max;
	}
	
	/**
	 * Smallest number among the labels, with the same preconditions as maxValue;
	 * {"00","15","30","45"} gives 0.
	 */
	final int minValue(String[] displayedValues)
	{
		int min = Integer.valueOf(displayedValues[0]);
		for (int i = 1; i < displayedValues.length; i++)
		{
			int value = Integer.valueOf(displayedValues[i]);
			if (value < min)
			{
				min = value;
			}
		}
		return min;
	}
	
	/**
	 * True when each label parses as an int; a null array also counts as numeric.
	 */
	final boolean allNumeric(String[] displayedValues)
	{
		if (displayedValues != null)
		{
			for (String value : displayedValues)
			{
				if (!isNumeric(value))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Parses only to test the format; the parsed value is thrown away.
	 */
	private boolean isNumeric(String string)
	{
		boolean isNumeric = false;
		try
		{
			Integer.parseInt(string);
			isNumeric = true;
		}
		catch (NumberFormatException e)
		{
			// Ignore
		}
		return isNumeric;
	}
	
	/**
	 * Acts only on a real change. It pushes the state to each child control and records it in its
	 * own field, which isEnabled reads instead of the superclass state.
	 */
	public void setEnabled(boolean enabled)
	{
		if (this.enabled != enabled)
		{
			super.setEnabled(enabled);
			minutePicker.setEnabled(enabled);
			if (labelView != null)
			{
				labelView.setEnabled(enabled);
			}
			hourPicker.setEnabled(enabled);
			if (amPmPicker != null)
			{
				amPmPicker.setEnabled(enabled);
			}
			else
			{
				amPmButton.setEnabled(enabled);
			}
			this.enabled = enabled;
		}
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	@SuppressLint("NewApi")
	protected void onConfigurationChanged(Configuration newConfiguration)
	{
		super.onConfigurationChanged(newConfiguration);
		// A new locale rebuilds the calendar used for the accessibility text.
		setLocale(newConfiguration.locale);
	}
	
	/**
	 * A new Calendar is created only for a different locale; on the first call the field is null,
	 * so one is always created then.
	 */
	private void setLocale(Locale locale)
	{
		if (!locale.equals(this.locale))
		{
			this.locale = locale;
			calendar = Calendar.getInstance(locale);
		}
	}
	
	/**
	 * Stores the 0-23 hour and the minute, not wheel positions, so restoring goes through the same
	 * translation as setHour and setMinute.
	 */
	protected Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		return new SavedState(superState, getHour(), getMinute());
	}
	
	/**
	 * The cast expects the state produced by onSaveInstanceState.
	 */
	protected void onRestoreInstanceState(Parcelable state)
	{
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setHour(ss.getHour());
		setMinute(ss.getMinute());
	}
	
	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener)
	{
		this.onTimeChangedListener = onTimeChangedListener;
	}
	
	/**
	 * Turns the wheel value into a 0-23 hour: position to label first, then in 12-hour mode 12 AM
	 * gives 0, 12 PM gives 12 and 3 PM gives 15.
	 */
	public Integer getHour()
	{
		int currentHour = hourPicker.getValue();
		String[] displayedValues = hourPicker.getDisplayedValues();
		if (displayedValues != null)
		{
			currentHour = Integer.parseInt(displayedValues[currentHour]);
		}
		if (is24Hour())
		{
			return Integer.valueOf(currentHour);
		}
		else
		{
			if (isAm)
			{
				return Integer.valueOf(currentHour % HOURS_IN_HALF_DAY);
			}
			else
			{
				return Integer.valueOf((currentHour % HOURS_IN_HALF_DAY) + HOURS_IN_HALF_DAY);
			}
		}
	}
	
	/**
	 * Does nothing for null or the current hour. In 12-hour mode the hour is split into AM/PM plus
	 * 1-12: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM. With labels the value is replaced by
	 * the position of the matching label; if none matches, the number itself is used as the wheel
	 * value.
	 */
	public void setHour(Integer hour)
	{
		if ((hour != null) && (hour != getHour()))
		{
			if (!is24Hour())
			{
				if (hour >= HOURS_IN_HALF_DAY)
				{
					isAm = false;
					if (hour > HOURS_IN_HALF_DAY)
					{
						hour = hour - HOURS_IN_HALF_DAY;
					}
				}
				else
				{
					isAm = true;
					if (hour == 0)
					{
						hour = HOURS_IN_HALF_DAY;
					}
				}
				updateAmPmControl();
			}
			
			String[] displayedValues = hourPicker.getDisplayedValues();
			if (displayedValues != null)
			{
				for (int i = 0; i < displayedValues.length; i++)
				{
					int value = Integer.parseInt(displayedValues[i]);
					if (value == hour)
					{
						hour = Integer.valueOf(i);
						break;
					}
				}
			}
			hourPicker.setValue(hour.intValue());
			notifyTimeChanged();
		}
	}
	
	/**
	 * Reads the hour before switching so it survives the change, rebuilds the wheel range, then
	 * applies it again; e.g. 15 shown in 24-hour mode becomes 3 PM.
	 */
	public void setIs24Hour(Boolean is24Hour)
	{
		if (this.is24Hour != is24Hour)
		{
			int currentHour = getHour();
			this.is24Hour = is24Hour;
			updateHourPicker();
			setHour(currentHour);
			updateAmPmControl();
		}
	}
	
	public boolean is24Hour()
	{
		return is24Hour;
	}
	
	/**
	 * Returns the shown minute: the label at the wheel position when labels are set, otherwise the
	 * wheel value.
	 */
	public Integer getMinute()
	{
		int currentMinute = minutePicker.getValue();
		String[] displayedValues = minutePicker.getDisplayedValues();
		if (displayedValues != null)
		{
			return Integer.valueOf(Integer.parseInt(displayedValues[currentMinute]));
		}
		return Integer.valueOf(currentMinute);
	}
	
	/**
	 * Returns early when the minute is already shown; otherwise maps it to a label position the
	 * same way setHour does, then notifies.
	 */
	public void setMinute(Integer minute)
	{
		//noinspection ObjectEquality
		if (minute == getMinute())
		{
			return;
		}
		String[] displayedValues = minutePicker.getDisplayedValues();
		if (displayedValues != null)
		{
			for (int i = 0; i < displayedValues.length; i++)
			{
				int value = Integer.parseInt(displayedValues[i]);
				if (value == minute)
				{
					minute = Integer.valueOf(i);
					break;
				}
			}
		}
		minutePicker.setValue(minute.intValue());
		notifyTimeChanged();
	}
	
	/**
	 * Aligns the whole view's baseline with the hour wheel's text.
	 */
	public int getBaseline()
	{
		return hourPicker.getBaseline();
	}
	
	/**
	 * Returns true without passing the event to the children, so only this view's time text is
	 * added.
	 */
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		onPopulateAccessibilityEvent(event);
		return true;
	}
	
	/**
	 * Speaks the time in the current mode, e.g. 15:05 as 24-hour or 12-hour text. The hour and
	 * minute are written into the shared calendar, which keeps its date.
	 */
	@SuppressLint("NewApi")
	public void onPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		super.onPopulateAccessibilityEvent(event);
		int flags = DateUtils.FORMAT_SHOW_TIME;
		if (is24Hour())
		{
			flags |= DateUtils.FORMAT_24HOUR;
		}
		else
		{
			flags |= DateUtils.FORMAT_12HOUR;
		}
		calendar.set(Calendar.HOUR_OF_DAY, getHour());
		calendar.set(Calendar.MINUTE, getMinute());
		String selectedDateUtterance = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), flags);
		//noinspection ConstantConditions
		event.getText().add(selectedDateUtterance);
	}
	
	/**
	 * Accessibility events and node info report this class's name rather than FrameLayout's.
	 */
	@SuppressLint("NewApi")
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(TimePicker.class.getName());
	}
	
	@SuppressLint("NewApi")
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(TimePicker.class.getName());
	}
	
	/**
	 * Sets the range for a plain hour wheel: 0-23 in 24-hour mode, 1-12 otherwise. With a selected
	 * time the lower bound becomes its hour (Calendar.HOUR, 0-11, in 12-hour mode) and wrapping
	 * stops, e.g. a selected 14:30 gives 14-23 or 2-12.
	 */
	private void updateHourPicker()
	{
		if (is24Hour())
		{
			if (selectedTime != null)
			{
				hourPicker.setWrapSelectorWheel(false);				
				hourPicker.setMinValue(selectedTime.get(Calendar.HOUR_OF_DAY));
			}
			else
			{
				hourPicker.setWrapSelectorWheel(true);
				hourPicker.setMinValue(0);
			}
			hourPicker.setMaxValue(23);
			hourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
		}
		else
		{
			hourPicker.setMaxValue(HOURS_IN_HALF_DAY);
			// No formatter, so 12-hour values show without a leading zero.
			hourPicker.setFormatter(null);
			if (selectedTime != null)
			{
				hourPicker.setWrapSelectorWheel(false);
				hourPicker.setMinValue(selectedTime.get(Calendar.HOUR));
			}
			else
			{
				hourPicker.setWrapSelectorWheel(true);
				hourPicker.setMinValue(1);
			}
		}
	}
	
	/**
	 * Raises the minimum to the selected minute only while the shown hour is not past the selected
	 * hour and the shown minute equals the selected minute. Example: with 14:30 selected, a shown
	 * 14:30 gives 30-59 without wrapping, while a shown 14:45 gives the full wrapping 0-59.
	 */
	final void updateMinutePicker()
	{
		boolean allowCurrentTimeOnly = selectedTime != null
			&& selectedTime.get(Calendar.HOUR_OF_DAY) >= getHour()
			&& getMinute() - selectedTime.get(Calendar.MINUTE) == 0;
		if (allowCurrentTimeOnly)
		{
			minutePicker.setWrapSelectorWheel(false);
			minutePicker.setMinValue(selectedTime.get(Calendar.MINUTE));
		}
		else
		{
			minutePicker.setWrapSelectorWheel(true);
			minutePicker.setMinValue(0);
		}
		minutePicker.setMaxValue(59);
	}
	
	/**
	 * Hides the AM/PM control in 24-hour mode. Otherwise it shows the current half; when the
	 * selected time is in the afternoon, the wheel is cut to a single PM entry so AM cannot be
	 * picked.
	 */
	final void updateAmPmControl()
	{
		if (is24Hour())
		{
			if (amPmPicker != null)
			{
				if (amPmPicker.getVisibility() != View.GONE)
				{
					amPmPicker.setVisibility(View.GONE);
				}
			}
			else
			{
				amPmButton.setVisibility(View.GONE);
			}
		}
		else
		{
			int index = isAm ? Calendar.AM : Calendar.PM;
			if (amPmPicker != null)
			{
				if (selectedTime != null && selectedTime.get(Calendar.AM_PM) == Calendar.PM)
				{
					String[] displayedValues = {amPmStrings[Calendar.PM]};
					amPmPicker.setMinValue(0);
					amPmPicker.setMaxValue(0);
					amPmPicker.setDisplayedValues(null);
					amPmPicker.setDisplayedValues(displayedValues);
					amPmPicker.setValue(0);
				}
				else
				{
					amPmPicker.setDisplayedValues(null);
					amPmPicker.setDisplayedValues(amPmStrings);
					amPmPicker.setMinValue(0);
					amPmPicker.setMaxValue(1);
					amPmPicker.setValue(index);
				}
				amPmPicker.setVisibility(View.VISIBLE);				
			}
			else
			{
				amPmButton.setText(amPmStrings[index]);
				amPmButton.setVisibility(View.VISIBLE);
			}
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
	}
	
	/**
	 * Announces the selection to accessibility and passes the 0-23 hour and the minute to the
	 * listener; the wheel listeners and setHour and setMinute all end here.
	 */
	final void notifyTimeChanged()
	{
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
		if (onTimeChangedListener != null)
		{
			onTimeChangedListener.onTimeChanged(this, getHour(), getMinute());
		}
	}
	
	private void init()
	{
	}
	
	private void setContentDescriptionFor(View view, int id, int contentDescription)
	{
		View target = view.findViewById(id);
		if (target != null)
		{
			target.setContentDescription(getContext().getString(contentDescription));
		}
	}
	
	/**
	 * The first of the three text inputs found active for the input method loses focus and the
	 * soft keyboard is hidden.
	 */
	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			if (imm.isActive(hourInput))
			{
				hourInput.clearFocus();
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
			else if (imm.isActive(minuteInput))
			{
				minuteInput.clearFocus();
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
			else if (imm.isActive(amPmInput))
			{
				amPmInput.clearFocus();
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Replaces the minute wheel with a list of numeric labels, keeping the current minute when it
	 * is listed: at minute 30, {"00","15","30","45"} puts the wheel on position 2. If the minute
	 * is absent, the old wheel value is kept as the position. Label lists turn wrapping off, and
	 * null goes back to plain numbers.
	 */
	public void setMinuteDisplayedValues(String[] newNumbers)
	{
		if (Arrays.equals(newNumbers, minutePicker.getDisplayedValues()))
		{
			return;
		}
		else if (newNumbers != null)
		{
			final int currentMinute = getMinute();
			int index = minutePicker.getValue();
			for (int i = 0; i < newNumbers.length; i++)
			{
				int value = Integer.parseInt(newNumbers[i]);
				if (value == currentMinute)
				{
					index = i;
					break;
				}
			}
			minutePicker.setMinValue(0);
			minutePicker.setMaxValue(newNumbers.length - 1);
			minutePicker.setDisplayedValues(newNumbers);
			minutePicker.setValue(index);
			minutePicker.setWrapSelectorWheel(false);
		}
		else
		{
			// getDisplayedValues() is non-null here because it differs from the null argument. The
			// shown minute is read before the list is dropped and reused as the plain position.
			int index = Integer.parseInt(minutePicker.getDisplayedValues()[minutePicker.getValue()]);
			// The range is shrunk to one value before the labels are dropped; updateMinutePicker
			// then rebuilds it, and the saved minute is set as a plain value.
			minutePicker.setMinValue(0);
			minutePicker.setMaxValue(0);
			minutePicker.setValue(0);
			minutePicker.setDisplayedValues(newNumbers);

			// Only a plain hour wheel is re-ranged; a labelled one keeps its list.
			if (hourPicker.getDisplayedValues() == null)
			{
				updateHourPicker();
			}
			updateMinutePicker();

			minutePicker.setValue(index);
			updateAmPmControl();
		}
	}
	
	/**
	 * Works like setMinuteDisplayedValues for the hour wheel, matching labels against the shown
	 * hour (1-12 in 12-hour mode), not the 0-23 hour.
	 */
	public void setHourDisplayedValues(String[] newNumbers)
	{
		if (Arrays.equals(newNumbers, hourPicker.getDisplayedValues()))
		{
			return;
		}
		else if (newNumbers != null)
		{
			final int currentHour = hourPicker.getDisplayedValues() == null ? hourPicker.getValue() : Integer.parseInt(hourPicker.getDisplayedValues()[hourPicker.getValue()]);
			int index = hourPicker.getValue();
			for (int i = 0; i < newNumbers.length; i++)
			{
				int value = Integer.parseInt(newNumbers[i]);
				if (value == currentHour)
				{
					index = i;
					break;
				}
			}
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(newNumbers.length - 1);
			hourPicker.setDisplayedValues(newNumbers);
			hourPicker.setValue(index);
			hourPicker.setWrapSelectorWheel(false);
		}
		else
		{
			int index = Integer.parseInt(hourPicker.getDisplayedValues()[hourPicker.getValue()]);
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(0);
			hourPicker.setValue(0);
			hourPicker.setDisplayedValues(newNumbers);
			// Clearing the selected time lets updateHourPicker restore the full 0-23 or 1-12
			// wrapping range.
			selectedTime = null;
			updateHourPicker();
			hourPicker.setValue(index);
			if (minutePicker.getDisplayedValues() == null)
			{
				updateMinutePicker();
			}

			updateAmPmControl();
		}
	}
	
	/**
	 * Removes the lower bound: plain wheels get their full wrapping range back, labelled wheels
	 * are left alone, and the AM/PM control can offer both values again.
	 */
	public void clearSelectedTime()
	{
		if (selectedTime != null)
		{
			selectedTime = null;

			if (hourPicker.getDisplayedValues() == null)
			{
				updateHourPicker();
			}
			if (minutePicker.getDisplayedValues() == null)
			{
				updateMinutePicker();
			}
			updateAmPmControl();
		}
	}
	
	/**
	 * Sets the earliest allowed time. The shown hour and minute are placed on that time's date; if
	 * the result is earlier, the plain wheels jump to the given time. With 14:30 given, a shown
	 * 09:15 moves to 14:30 while 16:00 stays. The ranges and the AM/PM control are then rebuilt
	 * around the new bound.
	 */
	public void setTime(long time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		selectedTime = calendar;
		Calendar actualSelectedTime = Calendar.getInstance();
		actualSelectedTime.setTimeInMillis(selectedTime.getTimeInMillis());
		actualSelectedTime.set(Calendar.HOUR_OF_DAY, getHour());
		actualSelectedTime.set(Calendar.MINUTE, getMinute());
		if (actualSelectedTime.before(calendar))
		{
			if (hourPicker.getDisplayedValues() == null)
			{
				setHour(calendar.get(Calendar.HOUR_OF_DAY));
			}
			if (minutePicker.getDisplayedValues() == null)
			{
				setMinute(calendar.get(Calendar.MINUTE));
			}
		}
		if (hourPicker.getDisplayedValues() == null)
		{
			updateHourPicker();
		}
		if (minutePicker.getDisplayedValues() == null)
		{
			updateMinutePicker();
		}
		updateAmPmControl();
	}
	
	/**
	 * Saved 0-23 hour and minute; the parcel constructor reads them in the same order
	 * writeToParcel writes them.
	 */
	static class SavedState extends View.BaseSavedState
	{
		/**
		 * Platform entry point for rebuilding this state from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new TimePickerSavedStateCreator();
		private final int hour;
		private final int minute;

		SavedState(Parcelable superState, int hour, int minute)
		{
			super(superState);
			this.hour = hour;
			this.minute = minute;
		}

		SavedState(Parcel in)
		{
			super(in);
			hour = in.readInt();
			minute = in.readInt();
		}

		public int getHour()
		{
			return hour;
		}

		public int getMinute()
		{
			return minute;
		}

		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeInt(hour);
			dest.writeInt(minute);
		}
	}
}
