package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.WheelView;

import unnamed.NumericWheelAdapter;

/**
 * A time of day picked on hour and minute wheels, stored as minutes after midnight in a String
 * (e.g. "480" for 08:00), the form CalendarTimeUtils.isInTimeWindow and the all-day postpone read.
 */
public class TimeWheelsPreference extends DialogPreference {

	private static final int MINUTES_PER_HOUR = 60;

	private String time;

	private WheelView hoursWheel;

	private WheelView minutesWheel;

	public TimeWheelsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.time_wheels_dialog);
	}

	private void setTime(String time) {
		this.time = time;
		persistString(time);
		notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		setTime(restorePersistedValue ? getPersistedString(time) : (String) defaultValue);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		hoursWheel = initWheel(view, R.id.wheel_hours, 23);
		minutesWheel = initWheel(view, R.id.wheel_minutes, 59);

		int minutesOfDay = Integer.parseInt(time);
		hoursWheel.setCurrentItem(minutesOfDay / MINUTES_PER_HOUR, false);
		minutesWheel.setCurrentItem(minutesOfDay % MINUTES_PER_HOUR, false);
	}

	private WheelView initWheel(View view, int id, int max) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, max, "%02d"));
		wheel.setCyclic(true);
		return wheel;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			String value = String.valueOf(hoursWheel.getCurrentItem() * MINUTES_PER_HOUR + minutesWheel.getCurrentItem());
			if (callChangeListener(value)) {
				setTime(value);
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
		SavedState state = new SavedState(superState);
		state.time = time;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setTime(savedState.time);
	}

	public static class SavedState extends Preference.BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new TimeWheelsSavedStateCreator();

		String time;

		public SavedState(Parcel source) {
			super(source);
			time = source.readString();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(time);
		}
	}
}
