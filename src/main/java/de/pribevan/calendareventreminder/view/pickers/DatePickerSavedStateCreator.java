/*
 * Lets the platform rebuild DatePicker.SavedState from a parcel and allocate arrays of it. The
 * untyped Creator methods forward to the typed helpers below.
 */
package de.pribevan.calendareventreminder.view.pickers;

import android.os.Parcel;
import android.os.Parcelable;

class DatePickerSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public DatePicker.SavedState createSavedState(Parcel in) {
        return new DatePicker.SavedState(in);
    }

    public DatePicker.SavedState[] newSavedStateArray(int size) {
        return new DatePicker.SavedState[size];
    }
}
