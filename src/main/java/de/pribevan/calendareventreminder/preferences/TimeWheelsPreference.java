/*
 * Swaps the duration preference's day, hour and minute wheels for cyclic hour and minute wheels,
 * so the stored minute count lies between 0 and 1439.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.WheelView;

import unnamed.NumericWheelAdapter;

/**
 * A time of day picked on hour and minute wheels, stored as minutes after midnight in a String
 * (e.g. "480" for 08:00), the form CalendarTimeUtils.isInTimeWindow and the all-day postpone read.
 * Storing and state saving are those of MinutesWheelsPreference; only the wheels differ.
 */
public class TimeWheelsPreference extends MinutesWheelsPreference {

	/**
	 * Redeclared because the superclass's constant is private.
	 */
	private static final int MINUTES_PER_HOUR = 60;

	private WheelView hoursWheel;

	private WheelView minutesWheel;

	public TimeWheelsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.time_wheels_dialog);
	}

	@Override
	protected void bindWheels(View view, int minutesOfDay) {
		hoursWheel = initWheel(view, R.id.wheel_hours, 23);
		minutesWheel = initWheel(view, R.id.wheel_minutes, 59);
		// Example: 615 gives hour 10 and minute 15.
		hoursWheel.setCurrentItem(minutesOfDay / MINUTES_PER_HOUR, false);
		minutesWheel.setCurrentItem(minutesOfDay % MINUTES_PER_HOUR, false);
	}

	/**
	 * Unlike the superclass's wheels these register no changing listener, and bindWheels sets no
	 * summary, so onChanging is never reached for them.
	 */
	private WheelView initWheel(View view, int id, int max) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, max, "%02d"));
		// Cyclic wheels wrap, so turning past 59 minutes comes back to 00.
		wheel.setCyclic(true);
		return wheel;
	}

	@Override
	protected int getWheelMinutes() {
		return hoursWheel.getCurrentItem() * MINUTES_PER_HOUR + minutesWheel.getCurrentItem();
	}

	@Override
	protected MinutesWheelsPreference.SavedState createSavedState(Parcelable superState) {
		// Saves this class's SavedState so the parcel is recreated through its own CREATOR.
		return new SavedState(superState);
	}

	public static class SavedState extends MinutesWheelsPreference.SavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new TimeWheelsSavedStateCreator();

		public SavedState(Parcel source) {
			super(source);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}
	}
}
