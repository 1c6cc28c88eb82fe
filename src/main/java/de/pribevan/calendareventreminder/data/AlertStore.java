/*
 * Defines the operations the app uses on its calendar alert records: querying, saving, deleting,
 * rescheduling and resolving alert uris. It also exposes the content uris of the calendar provider
 * the implementation uses. AlertStoreFactory returns one implementation per SDK range, and callers
 * such as AlarmScheduler and AlertCheckTask use only this interface.
 */
package de.pribevan.calendareventreminder.data;

import android.net.Uri;
import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AlertStore
{

    public boolean deleteDismissedAlert(long alarmId, int eventId);

    public boolean deleteDismissedAlerts(int calendarId);

    public boolean removeNotification(long originalAlarmId, int eventId);

    /**
     * AlertCheckTask compares the result with the stored alert to decide whether the event's data
     * has changed.
     */
    public CalendarAlert getAlertForEvent(int eventId);

    public CalendarAlert getAlertByEventId(int eventId);

    public CalendarAlert findAlert(Long alertKey);

    public long addAlert(CalendarAlert alert, int repetitions);

    public List queryAlerts(long start, long end, boolean onlyOwn, List calendars, List ownAlerts, SparseArray calendarPrefs);

    /**
     * AlarmScheduler passes the alarm time it parsed from the id of the uri that scheduleAlert
     * returned.
     */
    public CalendarAlert findMatchingAlert(String eventId, long alarmTime, long begin, int minutes);

    public void removeEventReminder(CalendarAlert alert);

    public CalendarInfo getCalendarInfo(int calendarId);

    public AlertCounts getAlertCounts();

    public List queryAllCalendars();

    public void deleteByUri(Uri uri);

    public void refresh();
    /**
     * Callers delete an alert and dismiss its notification when this returns false.
     */
    public boolean eventExists(int eventId);
    /**
     * AlarmScheduler passes removedNotification = true when notifications are turned off for the alert's
     * calendar.
     */
    public Uri scheduleAlert(int repetitions, CalendarAlert alert, boolean removedNotification);
    public boolean deleteAlert(CalendarAlert alert);
    public int getEventCalendarId(int eventId);
    public void removeAlertRecord(CalendarAlert alert);
    /**
     * The returned id may be an alert row id or, for alarm-time uris, an alarm time in millis.
     */
    public String getAlertIdFromUri(Uri uri);
    public Uri getAlertItemUri(CalendarAlert alert);
    public List queryAlertsByUri(Uri uri);
    public List queryAlertsFromUri(Uri uri);

    public void updateAlertFields(CalendarAlert alert, Map beginByEvent);

    public AlertCounts getAlertCounts(int calendarId);
    public boolean removeCalendarNotifications(int calendarId);
    public boolean saveAlert(CalendarAlert alert);
    public boolean updateAlert(CalendarAlert alert);
    /**
     * AlarmScheduler.fireMissedAlerts sends a reminder broadcast again for each alert in this
     * collection.
     */
    public Collection getFiredAlerts();
    /**
     * Every stored alert; the calendars, which may be null, give each alert its calendar color.
     */
    public List queryOwnAlerts(Collection calendars);
    public Uri getAlertUriAt(long alarmTime);
    public CalendarAlert getAlertByUri(Uri uri);

    public Uri getAlertsUri();
    public Uri getEventsUri();
    public Uri getInstancesUri();
    public Uri getBaseUri();
    public Uri getCalendarsUri();
    public Uri getRemindersUri();

    public List queryUnnotifiedAlerts(Collection calendars, int calendarId);

}
