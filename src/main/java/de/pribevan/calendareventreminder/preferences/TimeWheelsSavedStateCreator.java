package de.pribevan.calendareventreminder.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class used for recreation of the saved state-object
 */
class TimeWheelsSavedStateCreator implements Parcelable.Creator<TimeWheelsPreference.SavedState> {

	@Override
	public TimeWheelsPreference.SavedState[] newArray(int size) {
		// Parcel code calls this for typed arrays; the elements are left null.
		return this.createStateArray(size);
	}

	@Override
	public TimeWheelsPreference.SavedState createFromParcel(Parcel in) {
		return this.createState(in);
	}

	public TimeWheelsPreference.SavedState createState(Parcel in) {
		// All field reading is left to the SavedState(Parcel) constructor.
		return new TimeWheelsPreference.SavedState(in);
	}
	
	public TimeWheelsPreference.SavedState[] createStateArray(int size) {
		return new TimeWheelsPreference.SavedState[size];
	}
	
}
