/*
 * Posts, clears and announces calendar alert notifications. An instance holds one alert and that
 * alert's calendar preferences. showAlertNotification works out when the alarm ends and passes a
 * subject to showNotifications, which lets NotifierFactory pick a single or combined builder and
 * posts every notification it returns. The static methods cancel notifications by recomputing the
 * ids the builders used, so the key choice between COMBINED_ALERT_ID and the calendar id must
 * match when posting and when clearing. Each post or clear is followed by an app-wide broadcast.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.Time;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.LActivity;
import de.pribevan.calendareventreminder.activity.StartActivity;
import de.pribevan.calendareventreminder.data.AlertCounts;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.QuietChecker;

public class AlertNotifier
{
    /**
     * Fixed ids let a repeated post replace the earlier notification and let cancel find it. Under
     * general settings, COMBINED_ALERT_ID also serves as the shared key for all calendars.
     */
    private static final int ONGOING_NOTIFICATION_ID = 99997;
    public final static int ALERT_SUMMARY_ID = 99999;
    public final static int COMBINED_ALERT_ID = 99998;

    private Context context;
    private CalendarAlert alert;
    private Bundle extra;
    private SharedPreferences preferences;

    public AlertNotifier(Context context, CalendarAlert alert)
    {
        this.context = context;
        this.alert = alert;
        // With no alert, the global calendar's preferences are read instead.
        int calenderId = alert != null ? alert.getCalendarId() : CalendarPrefs.globalCalendarId;
        this.preferences = CalendarPrefs.getCalendarPrefs(context, calenderId);
    }

    public AlertNotifier(Context context, CalendarAlert alert, Bundle extra)
    {
        this(context, alert);
        this.extra = extra;
    }


    public void showAlerts()
    {
        showNotifications("", true);
    }

    public void showNotifications(String subject, boolean lightLed)
    {
        if (alert != null)
        {
            NotificationManagerCompat notMgr = NotificationManagerCompat.from(context);
            int calendarId = alert.getCalendarId();
            // Under general settings all calendars share one key, so the factory counts alerts
            // across all of them; otherwise counts and grouping are per calendar.
            int notKey = CalendarPrefs.isUsingGeneralSettings(context) ? COMBINED_ALERT_ID : calendarId;
            AlertNotificationBuilder notifier = NotifierFactory.createNotifier(context, alert, preferences, notKey);

            SparseArray<Notification> buildNotifications = notifier.buildNotifications(subject, lightLed, extra);
            // Each entry's key is its notification id, so posting again with the same key replaces
            // the notification already shown.
            for (int i = 0; i < buildNotifications.size(); i++)
            {
                notMgr.notify(buildNotifications.keyAt(i), buildNotifications.valueAt(i));
            }

            // Sent only after every notification has been posted.
            sendNewNotificationBroadcast(context);
        } else
        {
            Logger.log("CALENDAR_EVENT_REMINDER", "Alarm should not be null when showing alert notification. Not showing notification.");
        }
    }

    @SuppressWarnings("deprecation")
    public void showAlertNotification(QuietChecker quietChecker)
    {
        if (preferences.getBoolean("use_notification", true))
        {
            boolean lightLed = true;
            boolean showLed = preferences.getBoolean("show_led", true);
            // With a stable isQuiet(), this reduces to quiet && !showLed. lightLed stays true
            // unless quiet time is active and the LED is off, and LedSettings lights the LED only
            // when it is true.
            if (quietChecker.isQuiet() && (!quietChecker.isQuiet() || !showLed))
            {
                lightLed = false;
            }
            Bundle extra = new Bundle();
            // alarm_seconds is stored as a string of seconds, and a non-numeric value makes
            // Long.valueOf throw NumberFormatException. Example: "30" gives 30000 ms, so an alarm
            // at 10:00:00 ends at 10:00:30.
            Long alarmDuration = Long.valueOf(preferences.getString("alarm_seconds", "0")) * 1000;
            Long ended = alert.getEffectiveAlarmTime().toMillis(false) + alarmDuration;
            extra.putLong("ended_at", ended);
            // A fresh notifier carries the extra bundle holding ended_at, which this instance
            // lacks. The alert must be non-null here, since its effective alarm time is read
            // above.
            AlertNotifier notifier = new AlertNotifier(context, alert, extra);
            // The subject becomes ", " followed by the localized end-time text from formatEndedAt.
            notifier.showNotifications(formatEndedAt(context, ended), lightLed);
        }
    }

    public static String formatEndedAt(Context context, Long ended)
    {
        // Returns ", " followed by the alert_to text with the formatted end time filled in.
        return ", " + context.getString(R.string.alert_to, CalendarTimeUtils.formatMillisTime(context, ended, true));
    }

    public static String formatStartedAt(Context context, Time alarmTime)
    {
        // Wraps the alert_on text, with the relative alarm time filled in, in parentheses.
        return "(" + context.getString(R.string.alert_on, CalendarTimeUtils.formatRelativeTime(context, alarmTime)) + ")";
    }

    public static void showOngoingNotification(Context context)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(context.getText(R.string.ongoing_event_ticker))
                .setSmallIcon(R.drawable.ic_stat_ongoing_event)
                .setWhen(System.currentTimeMillis());

        Intent intent = new Intent(context, LActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code before
        // creating this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // An ongoing notification cannot be swiped away; cancelOngoingNotification removes it by
        // the same fixed id.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentText(context.getText(R.string.ongoing_event_info));
        notificationBuilder.setContentTitle(context.getText(R.string.ongoing_event_title));
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notMgr = NotificationManagerCompat.from(context);
        notMgr.notify(ONGOING_NOTIFICATION_ID, notificationBuilder.build());

    }

    public static void cancelOngoingNotification(final Context context)
    {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(ONGOING_NOTIFICATION_ID);
    }

    @SuppressWarnings("deprecation")
    public static void dismissAlert(Context context, CalendarAlert alert, int calenderId, CalendarSource source)
    {
        // While a full-screen alert is current, the activity path is taken and no notification is
        // cleared here.
        if (CalendarAlertFullscreen.getCurrentAlert() != null)
        {
            AlertActions.showAlertActivity(context, null, null, null, null, false, false);
        } else
        {
            // The key is derived as in showNotifications, or the ids cancelled would not match.
            clearAlertNotification(context, alert, CalendarPrefs.isUsingGeneralSettings(context) ? COMBINED_ALERT_ID : calenderId, source);
        }
    }

    private static void clearAlertNotification(Context context, CalendarAlert alert, int calendarId, CalendarSource source)
    {
        Logger.log("CALENDAR_EVENT_REMINDER", "clear_notification!");

        AlertStore db = AlertStoreFactory.createAlertStore(context, source);
        // The counts are null because only the id is needed. That id depends on the calendar key,
        // the alarm time and the event id, matching what SingleAlertNotifier posted.
        SingleAlertNotifier singleAlertNotifier = new SingleAlertNotifier(context, alert, calendarId, null);
        NotificationManagerCompat.from(context).cancel(singleAlertNotifier.getId());

        // Mirrors NotifierFactory: counts cover the whole store under the combined key and one
        // calendar otherwise.
        AlertCounts record = (COMBINED_ALERT_ID == calendarId) ? db.getAlertCounts() : db.getAlertCounts(calendarId);
        // When at most one new alert is counted, the summary is cancelled too, since
        // NotifierFactory builds a combined notification only when more than one alert is new.
        if (record.getCountNew() <= 1)
        {
            if(CalendarPrefs.isUsingGeneralSettings(context))
            {
                cancelNotification(context, COMBINED_ALERT_ID);
            }else
            {
                // A CombinedAlertNotifier's id is its calendar key, so this cancels that
                // calendar's summary.
                cancelNotification(context, (new CombinedAlertNotifier(context, alert, calendarId, null)).getId());
            }
        }
        // Sent whether or not the summary was cancelled.
        sendClearedBroadcast(context);
    }

    public static void dismissCurrentAlert(Context context, CalendarAlert alert)
    {
        if (CalendarPrefs.isUsingGeneralSettings(context))
        {
            clearAlertNotification(context, alert, COMBINED_ALERT_ID, alert.getSource());
        } else
        {
            clearAlertNotification(context, alert, alert.getCalendarId(), alert.getSource());
        }
    }

    public static void cancelNotification(final Context context, final int id)
    {
        NotificationManagerCompat.from(context).cancel(id);
    }

    private static void sendNewNotificationBroadcast(Context context)
    {
        Intent intent = new Intent("de.pribevan.calendareventreminder.NEW_NOTIFICATION");
        context.sendBroadcast(intent);
    }

    public static void sendClearedBroadcast(Context context)
    {
        Intent intent = new Intent("de.pribevan.calendareventreminder.CLEARED_NOTIFICATION");
        context.sendBroadcast(intent);
    }

    @SuppressWarnings("deprecation")
    public static Notification buildIdleNotification(Context context)
    {
        // Create a new notification
        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing StartActivity instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(context.getText(R.string.notification))
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setWhen(System.currentTimeMillis());

        notificationBuilder.setContentText(context.getText(R.string.app_description));
        notificationBuilder.setContentTitle(context.getText(R.string.notification));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        // The notification is only built and returned, so the caller is responsible for posting
        // it.
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        return notificationBuilder.build();
    }

}
