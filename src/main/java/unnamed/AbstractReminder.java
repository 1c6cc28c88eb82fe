/*
 * Base class for the reminder kinds. Each subclass computes an alarm time and hands it to
 * showAlert, which reschedules the alert and reports the outcome. showAlert first calls
 * createAlarmUri, which deletes the old stored entry and schedules a copy that carries the new
 * alarm time in the scheduled state. It then reloads that copy by the returned Uri and passes it
 * to formatAndNotify, which builds the message and may show a notification. The chosen time stays
 * in a field for getAlarmTime and is 0 until showAlert has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

public abstract class AbstractReminder implements Reminder {
    protected Context context;
    protected AlertStore store;
    protected CalendarAlert alert;
    protected boolean forceNotify;
    protected int requestCode;

    /**
     * Set by showAlert before scheduling starts, so it holds the requested time even when the
     * store rejects it.
     */
    protected long alarmTime;

    public AbstractReminder(Context context, AlertStore store, CalendarAlert alert, int requestCode, boolean forceNotify) {
        this.context = context;
        this.alert = alert;
        this.requestCode = requestCode;
        this.store = store;
        this.forceNotify = forceNotify;
    }

    @Override
    public Uri schedule(long snoozeDelay, long defaultSnoozeDelay) {
        return scheduleWithView(snoozeDelay, defaultSnoozeDelay, null);
    }

    /**
     * Now plus 5000 ms; the anchored subclasses call a reminder due only when its alarm falls
     * after this point, so alarms less than five seconds away are not offered.
     */
    protected long getDelayedTime() {
        return System.currentTimeMillis() + 5000;
    }

    protected Uri showAlert(long alarmTime, String title, TextView scheduledText) {
        this.alarmTime = alarmTime;
        Uri newAlarmUri = createAlarmUri(alarmTime);

        // Reloaded from the store so that the message and notification use the persisted copy; a
        // null result makes formatAndNotify return the "ended too long ago" text.
        CalendarAlert updatedAlert = store.getAlertByUri(newAlarmUri);
        Time newTime = new Time();
        newTime.set(alarmTime);

        Time now = new Time();
        now.set(System.currentTimeMillis());
        AppLog.log("CALENDAR_EVENT_REMINDER", "Current time: " + now.format2445());
        AppLog.log("CALENDAR_EVENT_REMINDER", title + ": " + newTime.format2445());

        String message = formatAndNotify(context, alarmTime, updatedAlert, forceNotify);

        if (scheduledText != null) {
            scheduledText.setText(message);
            scheduledText.setVisibility(View.VISIBLE);
        }

        // The toast shows the subclass's title whether or not the store accepted the alarm.
        Toast.makeText(context, title, Toast.LENGTH_LONG).show();
        return newAlarmUri;
    }

    /**
     * A notification is shown only when use_notification (default true) is on and either
     * forceNotify is set or prevent_notification_manually (default false) is off. The LED flag
     * follows the same pattern with prevent_led_manually. With all preferences at their defaults
     * and forceNotify false, both the notification and the LED are used.
     */
    public static String formatAndNotify(Context context, long alarmTime, CalendarAlert alert, boolean forceNotify) {
        String message;

        if (alert == null) {
            message = context.getString(R.string.alarm_alarm_ended_too_long_ago);
        } else {
            Time newTime = new Time();
            newTime.set(alarmTime);
            message = AlertNotifier.formatStartedAt(context, newTime);

            SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, alert.getCalendarId());
            boolean notificationsPrefEnabled = prefs.getBoolean("use_notification", true);
            boolean notificationsPrefPreventManually = prefs.getBoolean("prevent_notification_manually", false);
            if (notificationsPrefEnabled && (forceNotify || !notificationsPrefPreventManually)) {
                Bundle options = new Bundle();
                // The notifier receives the new alarm time under snoozed_until.
                options.putLong("snoozed_until", alarmTime);
                AlertNotifier notifier = new AlertNotifier(context, alert, options);

                boolean ledPreventManually = prefs.getBoolean("prevent_led_manually", false);
                notifier.showNotifications(message, forceNotify || !ledPreventManually);
            }
        }
        return message;
    }

    private Uri createAlarmUri(long snoozedUntil) {
        Uri result = null;

        try {
            // Only the copy is changed, so the unchanged original can be passed to deleteAlert
            // below.
            CalendarAlert updatedAlert = alert.copy();

            Time alarmTime = new Time();
            alarmTime.set(snoozedUntil);
            updatedAlert.setAlarmTime(alarmTime);

            updatedAlert.setState(Integer.toString(CalendarAlert.STATE_SCHEDULED));
            updatedAlert.setNotifyTime(0);

            // The old entry is removed before the new one is scheduled; if scheduling then throws,
            // the old entry stays deleted and null is returned.
            store.deleteAlert(alert);

            SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, updatedAlert.getCalendarId());
            boolean notificationsPrefEnabled = prefs.getBoolean("use_notification", true);
            boolean notificationsPrefPreventManually = prefs.getBoolean("prevent_notification_manually", false);
            // This is the exact negation of the notification rule in formatAndNotify, so an alert
            // that would not notify is stored without an alarm.
            boolean preventAlarm = !(notificationsPrefEnabled && (forceNotify || !notificationsPrefPreventManually));

            result = store.scheduleAlert(requestCode, updatedAlert, preventAlarm);
            AppLog.log("CALENDAR_EVENT_REMINDER", "New alarm uri: " + result);
        } catch (Exception ex) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }

        return result;
    }

    @Override
    public long getAlarmTime() {
        return alarmTime;
    }
}
