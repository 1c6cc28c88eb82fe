/*
 * Queries the Android calendar store once, at construction, for the alerts between two instants,
 * then answers per-day questions from that in-memory list. The constructor saves its arguments and
 * calls loadAlerts, which passes them to the store from AlertStoreFactory, with a flag for whether
 * the list type is CER. getAlertsForDate keeps the alerts whose computed alert time falls on a
 * given local day and whose calendar has its alarm active. The same preferences array, keyed by
 * calendar id, is used by both steps.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.activity.ListType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppLog;
import unnamed.CalendarTimeUtils;

/**
 * Load the list of alert from the Calendar database
 */
public class AlertDayLoader {

    /**
     * Time period for query in millisecs
     */
    private long beginMillis;

    private long endMillis;

    private Context context;

    private ListType reminderType;

    private List calendars;

    private List ownAlerts;

    private List alerts;

    private SparseArray preferencesByCalendar;

    public AlertDayLoader(Context context, long beginMillis, long endMillis,
            ListType reminderType, List calendars, List ownAlerts,
            SparseArray preferencesByCalendar) {
        this.context = context;
        this.beginMillis = beginMillis;
        this.endMillis = endMillis;
        this.reminderType = reminderType;
        this.calendars = calendars;
        this.ownAlerts = ownAlerts;
        this.preferencesByCalendar = preferencesByCalendar;

        // load alert list
        this.loadAlerts();
    }

    /**
     * Queries the alerts of the Android calendar for the time period
     */
    private void loadAlerts() {
        // query data from calendar provider
        this.alerts = AlertStoreFactory.createAlertStore(this.context, CalendarSource.ANDROID_CALENDAR)
                .queryAlerts(
                        this.beginMillis,
                        this.endMillis,
                        this.reminderType == ListType.CER,
                        this.calendars,
                        this.ownAlerts,
                        this.preferencesByCalendar);
    }

    /**
     * month uses Calendar.MONTH numbering, so January is 0, and the day test uses the default time
     * zone. The result is a new list; an empty one means no match.
     */
    public List getAlertsForDate(int year, int month, int day) {

        List alertsForDate = new ArrayList();

        for (CalendarAlert alert : (List<CalendarAlert>) this.alerts) {
            Calendar calendarAlertDate = Calendar.getInstance();

            // Each alert's calendar id needs an entry here, because prefs is read below without a
            // null check.
            SharedPreferences prefs = (SharedPreferences) this.preferencesByCalendar.get(alert
                    .getCalendarId());
            calendarAlertDate.setTimeInMillis(CalendarTimeUtils.alertTime(this.context, alert, prefs)
                    .toMillis(false));

            int alarmYear = calendarAlertDate.get(Calendar.YEAR);
            int alarmMonth = calendarAlertDate.get(Calendar.MONTH);
            int alarmDayOfMonth = calendarAlertDate.get(Calendar.DAY_OF_MONTH);
            // An alert matches only if year, month and day all agree; calendar_alarm_active counts
            // as true when the preference has never been stored.
            if (year == alarmYear && month == alarmMonth && day == alarmDayOfMonth
                    && prefs.getBoolean("calendar_alarm_active", true)) {
                // alert is on same day, add it to the list
                AppLog.log("CALENDAR_EVENT_REMINDER", "Entry added to list: " + alert);
                alertsForDate.add(alert);
            }
        }

        return alertsForDate;

    }
}
