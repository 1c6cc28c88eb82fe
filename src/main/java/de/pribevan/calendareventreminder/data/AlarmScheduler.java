/*
 * Schedules, cancels and replays the broadcast intents that drive event reminders, and rebuilds
 * reminders from the alert store. scheduleAlarm and fireMissedAlerts both build their intent with
 * createAlarmIntent, so every reminder broadcast has the same action, the alert uri as data, and
 * the alarm time, repeat count and app marker as extras. processAlerts goes through every stored
 * alert. It drops alerts whose event is gone, shows dismissed ones again, and asks the store to
 * reschedule the rest. Every store comes from AlertStoreFactory for the Android calendar source,
 * and any exception in the static entry points is logged and swallowed.
 */
package de.pribevan.calendareventreminder.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.Time;

import java.util.Collection;
import java.util.List;

import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.QuietChecker;
import unnamed.AbstractReminder;
import unnamed.AlertNotifier;
import unnamed.Logger;

public class AlarmScheduler
{

    /**
     * Sets a wake-up alarm at the wall-clock time newAlarmTime, in epoch millis, that broadcasts
     * the reminder intent for uri and carries nextRepeatCount for the receiver.
     */
    public static void scheduleAlarm(Context context, int nextRepeatCount, long newAlarmTime, Uri uri)
    {
        // PendingIntents match on action and data but not extras, and both use request code 0.
        // Each uri therefore has one pending intent, and FLAG_UPDATE_CURRENT replaces its time and
        // repeat extras with the new ones.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, createAlarmIntent(uri, newAlarmTime, nextRepeatCount), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // AlarmManager.set replaces any alarm already set for an equal PendingIntent, so
        // scheduling the same uri again moves its alarm instead of adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, newAlarmTime, pi);

        // The Time object is only used to print the alarm time in RFC 2445 form in the debug log.
        Time dbgTime = new Time();
        dbgTime.set(newAlarmTime);
        Logger.d("CALENDAR_EVENT_REMINDER", "New alarm with time: " + dbgTime.format2445() + ", repetitions: " + nextRepeatCount);
    }


    /**
     * Builds the reminder broadcast that scheduleAlarm wraps in a PendingIntent and
     * fireMissedAlerts sends directly; the receiver reads the alarm time and repeat count from the
     * extras.
     */
    public static Intent createAlarmIntent(Uri uri, long alarmTime, int nextRepeatCount)
    {
        final Intent alarmIntent = new Intent("android.intent.action.EVENT_REMINDER");
        alarmIntent.setData(uri);
        alarmIntent.putExtra("alarmTime", alarmTime);
        alarmIntent.putExtra("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", nextRepeatCount);
        // Marks an intent that was created by this app.
        alarmIntent.putExtra("de.pribevan.calendareventreminder.TAG", true);
        return alarmIntent;
    }

    /**
     * Cancels the alarm for uri by building an intent with the same action and data. Extras play
     * no part in PendingIntent matching, so this finds the one created by scheduleAlarm.
     */
    @Deprecated
    public static void cancelAlarm(Context context, Uri uri)
    {
        Intent intent = new Intent("android.intent.action.EVENT_REMINDER");
        intent.setData(uri);
        Logger.d("CALENDAR_EVENT_REMINDER", "Canceling alarm with intent: " + intent);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Sends a reminder broadcast right away for each alert the store reports as fired, and returns
     * how many it found.
     */
    public static int fireMissedAlerts(Context context)
    {
        int ret = 0;
        try {
            final AlertStore alertStore = AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR);
            // get all unclosed alarms
            Collection<CalendarAlert> unalerted = alertStore.getFiredAlerts();
            // fire rebroadcasts for all alerts
            for (CalendarAlert alert : unalerted)
            {
                Uri eventItemUri = alertStore.getAlertItemUri(alert);
                // Replayed alerts always restart at repeat count 0, with the stored alarm time as
                // the alarmTime extra.
                Intent eventAlarmIntent = AlarmScheduler.createAlarmIntent(eventItemUri, alert.getAlarmTime().toMillis(false), 0);
                Logger.log("CALENDAR_EVENT_REMINDER", "Fire missed alert " + alert.getAlertKey() + ", alarmTime was: " + alert.getAlarmTime().format2445());
                context.sendBroadcast(eventAlarmIntent);
            }
            // The count is only assigned once the loop finishes, so an exception part way through
            // returns 0 even if some broadcasts were already sent.
            ret = unalerted.size();
        } catch (Exception ex) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Error occured!", ex);
        }
        return ret;
    }

    /**
     * Rebuilds reminders from every saved alert and returns how many were rescheduled as snoozed.
     * Dismissed alerts that are shown again and alerts that get dismissed are not counted. An
     * exception stops the pass and returns the count so far.
     */
    public static int processAlerts(Context context)
    {
        int n = 0;
        try {
            CalendarSource calendarSource = CalendarSource.ANDROID_CALENDAR;
            final AlertStore alertStore = AlertStoreFactory.createAlertStore(context, calendarSource);
            // Called with null calendars; the result is logged as all saved alerts.
            List<CalendarAlert> alerts = alertStore.queryOwnAlerts(null);

            Logger.log("CALENDAR_EVENT_REMINDER", "found " + alerts.size() + " saved alerts");
            for (CalendarAlert alert : alerts)
            {
                // The event id is stored as a string. An alert whose calendar event no longer
                // exists goes to the else branch and is removed.
                if (alertStore.eventExists(Integer.valueOf(alert.getEventId())))
                {
                    // Alerts whose notification was already removed are left untouched while their
                    // event exists.
                    if (!alert.isRemovedNotification())
                    {
                        // The state is kept as a string, so the dismissed constant is turned into
                        // its decimal text before comparing.
                        if (Integer.valueOf(CalendarAlert.STATE_DISMISSED).toString().equals(
                                alert.getState()))
                        {
                            if (alert.getOriginalAlarmId() != 0)
                            {
                                // swap actual alarm id with original alarm id in case of missed alerts
                                alert.setAlertId(Integer.valueOf(alert.getOriginalAlarmId()).toString());
                                alert.setOriginalAlarmId(0);
                            }

                            Logger.log("CALENDAR_EVENT_REMINDER",
                                    "Added dismissed alert " + alert.getAlertKey() + ", alarmTime was: "
                                    + alert.getAlarmTime().format2445());
                            if (!alert.isRemovedNotification())
                            {
                                AlertNotifier alertNotifier = new AlertNotifier(context, alert);
                                alertNotifier.showAlertNotification(new QuietChecker(context));
                            }
                            continue;
                        }

                        // Notification settings are kept per calendar, so the preferences are read
                        // for this alert's calendar id.
                        SharedPreferences pref = CalendarPrefs.getCalendarPrefs(context, alert.getCalendarId());
                        // A calendar without the "use_notification" setting counts as true. When
                        // it is false, scheduleAlert gets removedNotification = true.
                        boolean useNotifications = pref.getBoolean("use_notification", true);


                        // A null uri from the store leads to dismissing the alert. Otherwise the
                        // id taken from the uri is parsed with Long.valueOf, and a non-numeric id
                        // throws and ends the whole pass through the outer catch.
                        Uri snoozeUri = alertStore.scheduleAlert(alert.getRepetitions(), alert, !useNotifications);
                        // The stored alert is looked up by the alarm time from the snooze uri, the
                        // event's begin and the old alert's minutes.
                        CalendarAlert newAlert = snoozeUri == null ? alert : alertStore.findMatchingAlert(alert.getEventId(), Long.valueOf(alertStore.getAlertIdFromUri(snoozeUri)), alert.getBegin().toMillis(false), alert.getMinutes());

                        if (snoozeUri != null)
                        {
                            if (!newAlert.isRemovedNotification())
                            {
                                AbstractReminder.formatAndNotify(context, newAlert.getAlarmTime().toMillis(false), newAlert, true);
                            }
                            // Only rescheduled alerts are counted, even when their notification is
                            // suppressed.
                            n++;
                            Logger.log("CALENDAR_EVENT_REMINDER", "Added snoozed alert " + newAlert.getAlertKey() + ", alarmTime was: " + newAlert.getAlarmTime().format2445());
                        }
                        else
                        {
                            // With no snooze uri, newAlert is the original alert, and its
                            // notification is dismissed.
                            AlertNotifier.dismissAlert(context, newAlert, newAlert.getCalendarId(), calendarSource);
                        }
                    }
                }
                else
                {
                    // The notification is dismissed before the alert record is deleted, while the
                    // alert's data is still available to dismissAlert.
                    AlertNotifier.dismissAlert(context, alert, alert.getCalendarId(), calendarSource);
                    alertStore.deleteAlert(alert);
                }
            }
        } catch (Exception ex) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Error occured!", ex);
        }
        return n;
    }

}
