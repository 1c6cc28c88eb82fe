/*
 * Builds a group of notifications for several new alerts under one calendar key. The group holds
 * an inbox-style summary keyed by the calendar key, plus one grouped single notification per
 * listed alert. Other unnotified alerts get silent singles, and the current alert gets the only
 * single with sound, appended last. Each id is cancelled before its notification is rebuilt. All
 * of them share a group key built from the calendar key, so they are bundled under the summary.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertCounts;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import java.util.ArrayList;
import java.util.List;

class CombinedAlertNotifier extends BaseAlertNotification implements AlertNotificationBuilder
{
    public CombinedAlertNotifier(Context context, CalendarAlert alert, int calendarId, AlertCounts alertCounts)
    {
        super(context, alert, calendarId, alertCounts);
        // The id is the calendar key itself: 99998 under general settings, or a calendar id
        // otherwise.
        this.notificationId = getNotificationType();
    }

    @Override
    protected int getNotificationType()
    {
        return calendarId;
    }

    @Override
    @SuppressWarnings("deprecation")
    public SparseArray buildNotifications(String subject, boolean lightLed, Bundle extra)
    {
        // Holds Notification values keyed by the id each is posted under.
        SparseArray notifications = new SparseArray();

        NotificationCompat.Builder notificationBuilder = createBuilder(subject, preferences, lightLed);

        notificationBuilder.setContentTitle(getCombinedTitle(alertCounts));
        // alertCounts must be non-null when building. Instances created with null are used only for
        // getId().
        notificationBuilder.setNumber(alertCounts.getCountAll());
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_calendar));
        String summary;
        // Under the combined key there is no single calendar to name, so a generic title string is
        // used instead of a calendar's display name.
        if (calendarId == AlertNotifier.COMBINED_ALERT_ID)
        {
            summary = context.getString(R.string.alertTitle);
        } else
        {
            summary = alertRepository.getCalendarInfo(calendarId).getDisplayName();
        }
        notificationBuilder.setContentText(summary);

        Intent selectIntent = createSelectIntent();
        PendingIntent contentIntent = createPendingIntent(extra, selectIntent);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setGroup("group_key_alert" + calendarId);

        // Summary text lines
        int maxLines = 5;

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        List calendarAlerts = alertRepository.queryUnnotifiedAlerts(null, calendarId);
        // The number of new alerts beyond the five inbox lines; zero or a negative value means
        // they all fit.
        int more = alertCounts.getCountNew() - maxLines;

        // The summary's delete intent carries every unnotified alert and is flagged as combined.
        Intent unionDelete = createDeleteIntent(new ArrayList<CalendarAlert>(calendarAlerts));
        unionDelete.putExtra("combined", true);

        PendingIntent deletePendingIntent = createPendingBroadcast(unionDelete, 1);
        notificationBuilder.setDeleteIntent(deletePendingIntent);

        // The old summary is cancelled before the new one is posted under the same id.
        AlertNotifier.cancelNotification(context, getId());

        for (int i = 0; i < calendarAlerts.size(); i++)
        {
            // Example: 8 new alerts give more = 3. The loop stops at i = 4 after indexes 0 to 3,
            // the current alert's line is added, and the more line then shows 4. With 5 or fewer
            // new alerts, the loop runs over the whole list.
            if (more > 0 && i == maxLines - 1)
            {
                // Need to show "+ more"
                break;
            }
            CalendarAlert calendarAlert = (CalendarAlert) calendarAlerts.get(i);
            // The current alert is skipped here and added after the loop, so it is the last alert
            // line and the only single built with sound.
            if (!calendarAlert.equals(alert))
            {
                String alertSubject;
                // Alerts in state 2 show their end time
                if (!Integer.toString(CalendarAlert.STATE_DISMISSED).equals(calendarAlert.getState()))
                    alertSubject = AlertNotifier.formatStartedAt(context, calendarAlert.getAlarmTime());
                else
                {
                    // As in AlertNotifier, the end is the effective alarm time plus alarm_seconds
                    // times 1000 ms.
                    Long alarmDuration = Long.valueOf(preferences.getString("alarm_seconds", "0")) * 1000;
                    Long ended = calendarAlert.getEffectiveAlarmTime().toMillis(false) + alarmDuration;
                    alertSubject = AlertNotifier.formatEndedAt(context, ended);
                }
                appendAlertNotification(lightLed, extra, notifications, calendarAlert, alertSubject, false);
                inboxStyle.addLine(buildText(calendarAlert, alertSubject, true));
            }
        }
        inboxStyle.addLine(buildText(alert, subject, true));

        if (more > 0)
        {
            // The count shown is more + 1, so with more = 3 the line reports 4.
            inboxStyle.addLine(context.getString(R.string.more_events, more + 1));
        }

        inboxStyle.setSummaryText(summary);

        // Marks this notification as the group summary, so the grouped singles appear under it.
        notificationBuilder.setGroupSummary(true);

        notificationBuilder.setStyle(inboxStyle);

        // The summary is appended before the current alert's single, so it is posted ahead of it.
        notifications.append(notificationId, notificationBuilder.build());

        appendAlertNotification(lightLed, extra, notifications, alert, subject, true);

        return notifications;
    }

    private void appendAlertNotification(boolean lightLed, Bundle extra, SparseArray notifications, CalendarAlert calendarAlert, String subject, boolean withSound)
    {
        // The single notifier gets this builder's calendar key, so its id matches the one
        // AlertNotifier.clearAlertNotification recomputes.
        SingleAlertNotifier single = new SingleAlertNotifier(context, calendarAlert, calendarId, alertCounts);

        NotificationCompat.Builder singleBuilder = single.buildSingleNotification(subject, lightLed, extra);

        // Cancelled first so that the rebuilt single replaces the earlier one.
        AlertNotifier.cancelNotification(context, single.getId());

        singleBuilder.setGroup("group_key_alert" + calendarId);
        singleBuilder.setLocalOnly(false);

        // Only the current alert's single gets sound, so one combined post does not sound once per
        // alert.
        if (withSound)
        {
            applySound(singleBuilder);
        }

        notifications.append(single.getId(), singleBuilder.build());
    }

    private Intent createSelectIntent()
    {
        Intent selectIntent = new Intent("de.pribevan.action.USER_SELECTS_NOTIFICATION", Uri.parse("content://de.pribevan.calendareventreminder/alert/"));
        // Appends a "multiple" path segment to the base alert URI.
        selectIntent = selectIntent.setData(selectIntent.getData().buildUpon().appendPath("multiple").build());
        selectIntent.putExtra("calendar_id", calendarId);
        selectIntent.putExtra("combined", true);
        return selectIntent;
    }

    private String getCombinedTitle(AlertCounts numbers)
    {
        // The title uses the count of new alerts, while setNumber above uses the count of all
        // alerts.
        return context.getString(R.string.combined_notification_title, numbers.getCountNew());
    }
}
