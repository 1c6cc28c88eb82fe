/*
 * Parcelable creator for MinutesWheelsPreference.SavedState. createFromParcel rebuilds a state
 * through its Parcel constructor, newArray allocates an empty array, and both delegate to the
 * public helpers.
 */
package de.pribevan.calendareventreminder.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class used for recreation of the saved state-object
 */
class MinutesSavedStateCreator implements Parcelable.Creator<MinutesWheelsPreference.SavedState> {

	@Override
	public MinutesWheelsPreference.SavedState[] newArray(int size) {
		return this.createStateArray(size);
	}

	@Override
	public MinutesWheelsPreference.SavedState createFromParcel(Parcel in) {
		return this.createState(in);
	}

	public MinutesWheelsPreference.SavedState createState(Parcel in) {
		// The Parcel constructor must read the fields in the same order writeToParcel wrote them.
		return new MinutesWheelsPreference.SavedState(in);
	}
	
	public MinutesWheelsPreference.SavedState[] createStateArray(int size) {
		return new MinutesWheelsPreference.SavedState[size];
	}
	
}
