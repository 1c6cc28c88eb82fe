/*
 * Builds the notification for one alert: a big-text body, the alert's title, a content intent, a
 * delete intent and two actions shown on both phone and wearable. buildNotifications adds sound
 * and returns the notification in a one-entry array under the alert's id. buildSingleNotification
 * returns the builder without sound, so CombinedAlertNotifier can group it and decide on sound
 * itself.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertCounts;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import java.util.ArrayList;

class SingleAlertNotifier extends BaseAlertNotification implements AlertNotificationBuilder
{
    public SingleAlertNotifier(Context context, CalendarAlert alert, int calendarId, AlertCounts alertCounts)
    {
        super(context, alert, calendarId, alertCounts);
        this.notificationId = getNotificationType();
    }

    @Override
    protected int getNotificationType()
    {
        // The id is the sum of the calendar key, the alarm time in milliseconds cast to int, and
        // the event id parsed as an integer. The cast keeps the low 32 bits, and the sum wraps on
        // overflow. Example: key 3, low bits 1000 and event id "42" give 1045. A non-numeric event
        // id makes parseInt throw NumberFormatException.
        return calendarId + (int) alert.getAlarmTime().toMillis(false) + Integer.parseInt(alert.getEventId());
    }

    @Override
    public SparseArray buildNotifications(String subject, boolean lightLed, Bundle extra)
    {
        NotificationCompat.Builder notificationBuilder = buildSingleNotification(subject, lightLed, extra);
        // Sound is added only on this path; buildSingleNotification itself leaves it out.
        applySound(notificationBuilder);
        SparseArray ret = new SparseArray();
        ret.append(notificationId, notificationBuilder.build());
        return ret;
    }

    public NotificationCompat.Builder buildSingleNotification(String subject, boolean lightLed, Bundle extra)
    {
        NotificationCompat.Builder notificationBuilder = createBuilder(subject, preferences, lightLed);

        String text = buildText(alert, subject, false);
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(text);
        notificationBuilder.setStyle(textStyle);
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentTitle(alert.getTitle());

        Intent contentIntent = createContentIntent();
        PendingIntent pendingIntent = createPendingIntent(extra, contentIntent);
        notificationBuilder.setContentIntent(pendingIntent);

        // Passes an empty alert list, unlike the combined summary, which passes every unnotified
        // alert.
        Intent deleteIntent = createDeleteIntent(new ArrayList());
        PendingIntent deletePendingIntent = createPendingBroadcast(deleteIntent, 1);
        notificationBuilder.setDeleteIntent(deletePendingIntent);

        Intent snoozeIntent = createSnoozeIntent();
        PendingIntent snoozePendingIntent = createPendingBroadcast(snoozeIntent, R.string.dismiss_alarm);

        Intent dismissIntent = createDismissIntent();
        PendingIntent dismissPendingIntent = createPendingBroadcast(dismissIntent, R.string.open_event);

        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        // Each action is added twice, once as a phone action and once as a wearable action with
        // its own icon; both copies fire the same PendingIntent.
        notificationBuilder.addAction(R.drawable.ic_stat_remove, context.getString(R.string.dismiss_alarm), snoozePendingIntent);
        NotificationCompat.Action snoozeAction = new NotificationCompat.Action(R.drawable.ic_stat_remove_wearable, context.getString(R.string.dismiss_alarm), snoozePendingIntent);
        wearableExtender.addAction(snoozeAction);

        notificationBuilder.addAction(R.drawable.ic_stat_event, context.getString(R.string.dismiss), dismissPendingIntent);
        NotificationCompat.Action dismissAction = new NotificationCompat.Action(R.drawable.ic_stat_event_wearable, context.getString(R.string.dismiss), dismissPendingIntent);
        wearableExtender.addAction(dismissAction);

        notificationBuilder.extend(wearableExtender);
        return notificationBuilder;
    }
}
