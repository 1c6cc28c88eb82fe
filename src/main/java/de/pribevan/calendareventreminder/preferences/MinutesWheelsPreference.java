/*
 * Lets the user pick a duration on three wheels and keeps it as a minute count in the preferences.
 * Opening the dialog parses the stored value and splits it across the wheels; each wheel turn
 * updates a readable summary through Duration; OK recombines the wheels, asks the change listener
 * and stores the result. When the preference is not persisted, the value survives recreation
 * through SavedState. Subclasses change the wheels by overriding bindWheels, getWheelMinutes and
 * createSavedState.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.OnWheelChangingListener;
import de.pribevan.calendareventreminder.view.WheelView;

import unnamed.Duration;
import unnamed.NumericWheelAdapter;

/**
 * A duration picked on day, hour and minute wheels, stored as a count of minutes in a String
 * (e.g. "90"). The change listener gets the new String.
 */
public class MinutesWheelsPreference extends DialogPreference implements OnWheelChangingListener {

	private static final int MINUTES_PER_HOUR = 60;

	private static final int MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR;

	private static final int MAX_DAYS = 365;

	/**
	 * The current value as a decimal string; null until onSetInitialValue or a restore sets it.
	 */
	private String minutes;

	private WheelView daysWheel;

	private WheelView hoursWheel;

	private WheelView minutesWheel;

	private TextView summaryText;

	public MinutesWheelsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.minutes_wheels_dialog);
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
		// notifyChanged follows the write so the shown preference refreshes.
		persistString(minutes);
		notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		setMinutes(restorePersistedValue ? getPersistedString(minutes) : (String) defaultValue);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Integer.parseInt throws if the value is null or not a whole number.
		bindWheels(view, Integer.parseInt(minutes));
	}

	/**
	 * Sets up the dialog's wheels and turns them to the given minutes.
	 */
	protected void bindWheels(View view, int total) {
		summaryText = (TextView) view.findViewById(R.id.wheel_summary);
		daysWheel = initWheel(view, R.id.wheel_days, MAX_DAYS, "%d");
		hoursWheel = initWheel(view, R.id.wheel_hours, 23, "%02d");
		minutesWheel = initWheel(view, R.id.wheel_minutes, 59, "%02d");
		// Example: total 1530 gives day 1 (1440 minutes), hour 1 (90 / 60) and minute 30.
		daysWheel.setCurrentItem(total / MINUTES_PER_DAY, false);
		hoursWheel.setCurrentItem(total % MINUTES_PER_DAY / MINUTES_PER_HOUR, false);
		minutesWheel.setCurrentItem(total % MINUTES_PER_HOUR, false);
		updateSummary();
	}

	/**
	 * Each wheel lists 0 to max in the given format and reports turns to onChanging, which
	 * refreshes the summary.
	 */
	private WheelView initWheel(View view, int id, int max, String format) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, max, format));
		wheel.addChangingListener(this);
		return wheel;
	}

	protected int getWheelMinutes() {
		// The inverse of the split in bindWheels; the largest value is 365 * 1440 + 23 * 60 + 59 =
		// 527,039.
		return daysWheel.getCurrentItem() * MINUTES_PER_DAY + hoursWheel.getCurrentItem() * MINUTES_PER_HOUR
				+ minutesWheel.getCurrentItem();
	}

	@Override
	public void onChanging(WheelView wheel, int oldValue, int newValue) {
		updateSummary();
	}

	private void updateSummary() {
		summaryText.setText(new Duration(getContext(), getWheelMinutes()).format(", "));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			String value = String.valueOf(getWheelMinutes());
			// A listener returning false leaves the stored value unchanged.
			if (callChangeListener(value)) {
				setMinutes(value);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// A persisted value is read back from the preferences anyway.
		if (isPersistent()) {
			return superState;
		}
		SavedState state = createSavedState(superState);
		state.minutes = minutes;
		return state;
	}

	/**
	 * A hook so a subclass can save its own SavedState type, with its own CREATOR.
	 */
	protected SavedState createSavedState(Parcelable superState) {
		return new SavedState(superState);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state saved while persistent is the superclass's own and is passed on unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setMinutes(savedState.minutes);
	}

	public static class SavedState extends Preference.BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new MinutesSavedStateCreator();

		String minutes;

		public SavedState(Parcel source) {
			super(source);
			// Read after the superclass's fields, the order writeToParcel writes them in.
			minutes = source.readString();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(minutes);
		}
	}
}
