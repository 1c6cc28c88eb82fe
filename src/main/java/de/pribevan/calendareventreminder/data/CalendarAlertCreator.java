/*
 * Parcelable.Creator for CalendarAlert. The untyped overrides delegate to typed helpers that build
 * an alert from a Parcel or allocate an empty CalendarAlert array.
 */
package de.pribevan.calendareventreminder.data;

import android.os.Parcel;
import android.os.Parcelable;

class CalendarAlertCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return createAlert(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createAlertArray(size);
    }

    public CalendarAlert createAlert(Parcel source)
    {
        return new CalendarAlert(source);
    }

    /**
     * The array slots start out null.
     */
    public CalendarAlert[] createAlertArray(int size)
    {
        return new CalendarAlert[size];
    }
}
