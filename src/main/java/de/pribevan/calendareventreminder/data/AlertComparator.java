/*
 * Orders CalendarAlert objects by the alert time that CalendarTimeUtils works out for each. Each
 * alert's calendar preferences are taken from a SparseArray keyed by calendar id. compare only
 * casts its arguments and delegates to compareAlerts.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.SparseArray;

import java.util.Comparator;

import unnamed.CalendarTimeUtils;

/**
 * A comparator for two calendar alerts by their alert time
 */
public class AlertComparator implements Comparator {

    private Context context;

    /**
     * Keyed by calendar id; each value is cast to SharedPreferences on lookup.
     */
    private SparseArray preferencesByCalendar;

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareAlerts((CalendarAlert) lhs, (CalendarAlert) rhs);
    }

    public AlertComparator(Context context, SparseArray preferencesByCalendar) {
        this.context = context;
        this.preferencesByCalendar = preferencesByCalendar;
    }

    public int compareAlerts(CalendarAlert lhs, CalendarAlert rhs) {

        // If either side is null the pair counts as equal, so a null element gets no fixed place
        // in a sort.
        if (lhs != null && rhs != null) {
            Time leftAlertTime = CalendarTimeUtils.alertTime(context, lhs,
                    (SharedPreferences) preferencesByCalendar.get(lhs.getCalendarId()));
            Time rightAlertTime = CalendarTimeUtils.alertTime(context, rhs,
                    (SharedPreferences) preferencesByCalendar.get(rhs.getCalendarId()));
            return Time.compare(leftAlertTime, rightAlertTime);
        } else {
            return 0;
        }
    }
}
