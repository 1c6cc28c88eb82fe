package de.pribevan.calendareventreminder.view.pickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries the picked date across recreation. Both constructors and writeToParcel must keep the
 * order day of year, month, year.
 */
class DatePicker$SavedState extends View.BaseSavedState
{
	public static final Parcelable.Creator CREATOR = new DatePickerSavedStateCreator();
	private final int dayOfYear;
	private final int month;
	private final int year;
	
	DatePicker$SavedState(Parcelable superState, int dayOfYear, int month, int year)
	{
		super(superState);
		this.dayOfYear = dayOfYear;
		this.month = month;
		this.year = year;
	}
	
	DatePicker$SavedState(Parcel in)
	{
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
