/*
 * Lets the platform rebuild TimePicker.SavedState from a parcel and allocate arrays of it. The
 * untyped Creator methods forward to the typed helpers.
 */
package de.pribevan.calendareventreminder.view.pickers;

import android.os.Parcel;
import android.os.Parcelable;

class TimePickerSavedStateCreator implements Parcelable.Creator
{
	public Object createFromParcel(Parcel source)
	{
		return createSavedState(source);
	}
	
	public Object[] newArray(int size)
	{
		return newSavedStateArray(size);
	}
	
	public TimePicker.SavedState createSavedState(Parcel in)
	{
		return new TimePicker.SavedState(in);
	}
	
	public TimePicker.SavedState[] newSavedStateArray(int size)
	{
		return new TimePicker.SavedState[size];
	}
}
