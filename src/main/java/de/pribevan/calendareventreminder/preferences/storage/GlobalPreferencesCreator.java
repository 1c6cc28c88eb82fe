/*
 * Parcelable.Creator behind GlobalPreferences.CREATOR: createFromParcel builds an instance through
 * the constructor that reads a parcel, and newArray returns an array whose elements are all null.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.os.Parcel;
import android.os.Parcelable;

class GlobalPreferencesCreator implements Parcelable.Creator {

	@Override
	public GlobalPreferences createFromParcel(Parcel source) {
		return readPreferences(source);
	}

	public GlobalPreferences readPreferences(Parcel source) {
		return new GlobalPreferences(source);
	}

	@Override
	public GlobalPreferences[] newArray(int size) {
		return newPreferencesArray(size);
	}

	public GlobalPreferences[] newPreferencesArray(int size) {
		return new GlobalPreferences[size];
	}
}
