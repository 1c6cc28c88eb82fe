package de.pribevan.calendareventreminder.view.pickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries the hour of day and minute across recreation. Both constructors and writeToParcel must
 * keep the order hour, then minute.
 */
class TimePicker$SavedState extends View.BaseSavedState
{
	public static final Parcelable.Creator CREATOR = new TimePickerSavedStateCreator();
	private final int hour;
	private final int minute;
	
	TimePicker$SavedState(Parcelable superState, int hour, int minute)
	{
		super(superState);
		this.hour = hour;
		this.minute = minute;
	}
	
	TimePicker$SavedState(Parcel in)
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
