package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.data.AlertCounts;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.receiver.NotificationDeleteReceiver;

import java.util.ArrayList;

/**
 * Shared base for alert notifications: sets up the store and preferences for the alert's calendar
 * and provides ticker, text and intent helpers; subclasses build the notifications.
 */
abstract class BaseAlertNotification implements AlertNotificationBuilder {
    
    /**
     * The key for grouping status bar notifications.
     */
    public static final String GROUP_KEY_ALERT = "group_key_alert";
    
    /**
     * The alert store implementation depending on the source of the alert's calendar. 
     */
    protected AlertStore alertRepository;
    
    /**
     * The current application context.
     */
    protected Context context;
    
    /**
     * The preferences for the alerts.
     */
    protected SharedPreferences preferences;
    
    /**
     * The optional id of the calendar (required for creating an intent).
     */
    protected int calendarId;
    
    /**
     * The notification id.
     */
    protected int notificationId;
    
    /**
     * The alert instance with all the relevant alert data like title, description and times.
     */
    protected CalendarAlert alert;
    
    /**
     * Container object that holds the alert counts for creating nice summaries.
     */
    protected AlertCounts alertCounts;
    
    /**
     * Constructs a base notification with several required attributes for its builders.
     * @param context the current application context
     * @param ca the calendar alert with all the relevant information
     * @param calendarId the optional calendar id or 0 for global settings 
     * @param alertCounts a container object that holds the counts for number of alerts
     */
    public BaseAlertNotification(Context context, CalendarAlert ca, int calendarId, AlertCounts alertCounts) {
        this.context = context;
        this.alert = ca;
        this.calendarId = calendarId;
        this.alertCounts = alertCounts;
        // Preferences are those of the alert's calendar.
        this.preferences = CalendarPrefs.getCalendarPrefs(context, ca != null ? ca.getCalendarId() : CalendarPrefs.globalCalendarId.intValue());
        // The store implementation depends on the alert's source.
        this.alertRepository = AlertStoreFactory.createAlertStore(context, ca.getSource());
    }
    
    /**
     * Creates a notification builder builder with just the ticker text,
     * the notification icon, and the time when a notification was raised.
     * 
     * @param ticker the ticker text
     * @param pref the preferences with the LED settings
     * @param lightLed whether the LED may be lit
     * @return the new builder instance
     */
    protected NotificationCompat.Builder createBuilder(String ticker, SharedPreferences pref, boolean lightLed) {
        // The notification time is when it is built, not the event's begin time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setTicker(buildTicker(ticker))
            .setSmallIcon(R.drawable.icon)
            .setWhen(System.currentTimeMillis());
            
        
        // Add led settings
        LedSettings ledSettings = new LedSettings();
        // LED settings come from the given preferences; they apply only when lightLed is set.
        ledSettings.applyLed(builder, pref, lightLed);
        
        return builder;
    }
    
    //
    // TICKER TEXT METHODS ::START
    //
    /**
     * Builds the ticker text which is the main text for the notification.
     * 
     * @param ticker the ticker text description
     * @return String the the final ticker text
     */
    private String buildTicker(String ticker) {        
        StringBuilder builder = new StringBuilder(context.getString(R.string.notification_short_title)).append(" ").append(alert.getTitle());
        // An empty ticker or one starting with ',' is left out, leaving only the short title and
        // the event title.
        if(ticker != null && !"".equals(ticker) && !ticker.startsWith(",")) {
            builder.append(" ");
            builder.append(ticker);
        }
        
        return builder.toString();
    }
    
    /**
     * Builds the notification text line which contains the event title, dates and in case the
     * notification contains more than one alert also the alert names and times. This text is
     * shown in the detail view of the notification.
     * 
     * @param ca the calendar alert alert
     * @param alertNameTime the alert names and times of multiple alerts
     * @param shortTicker the switch for choosing a short ticker text
     * @return String the notification text which is displayed in the notification details
     */
    protected String buildText(CalendarAlert ca, String alertNameTime, boolean shortTicker) {
        StringBuffer text = new StringBuffer();
        
        // configure the title section
        if(shortTicker) {
            // The title appears in the text only for the short form.
            text.append(ca.getTitle()).append(" ");
        }
        
        // configure the date start and end time section
        if(ca.isAllDay()) {
            // All-day events show the begin date and the all-day label; others show the "from"
            // label and the begin date only.
            text.append(CalendarTimeUtils.formatDate(context, ca.getBegin()));
            text.append(", ").append(context.getString(R.string.event_all_day));
        } else {
            text.append(context.getString(R.string.notification_time_from)).append(" ");
            text.append(CalendarTimeUtils.formatRelativeTime(context, ca.getBegin()));
        }
        
        // configure the location section
        if(ca.getEventLocation() != null && !"".equals(ca.getEventLocation())) {
            text.append(" ").append(context.getString(R.string.notification_time_description)).append(" ");
            text.append(ca.getEventLocation());
        }
        
        // configure the optional alert description
        if(alertNameTime != null && !"".equals(alertNameTime)) {
            // Text starting with ',' is appended without a space, giving "..., x" rather than "...
            // , x".
            if(!alertNameTime.startsWith(",")) {
                text.append(" ");
            }
            text.append(alertNameTime);
        }
        
        return text.toString();
    }
    //
    // TICKER TEXT METHODS ::END
    //
    
    //
    // INTENT CREATION METHODS ::START
    //
    /**
     * Creates the intent upon which the user has clicked the notification.
     * 
     * @return Intent the intent to be raised after the user has clicked the notification
     */
    protected Intent createContentIntent() {
        Intent contentIntent;
        // Test alerts get an empty intent without action, data or extras.
        if(alert.getSource() == CalendarSource.TEST) {
            contentIntent = new Intent();
        } else {
            int eventId = Integer.valueOf(alert.getEventId());
            // The event id is the last path segment, e.g. ".../alert/42", so intents for different
            // events differ in their data; intent matching ignores extras.
            contentIntent = new Intent("de.pribevan.action.USER_SELECTS_NOTIFICATION",
                    Uri.parse("content://de.pribevan.calendareventreminder/alert/").buildUpon().appendPath(String.valueOf(eventId)).build());
            contentIntent.putExtra("event_id", eventId);
            contentIntent.putExtra("alert_id", alert.getAlertKey());
            contentIntent.putExtra("beginTime", alert.getBegin().toMillis(false));
            contentIntent.putExtra("endTime", alert.getEnd().toMillis(false));
            // Calendar id from the constructor, 0 for global settings.
            contentIntent.putExtra("calendar_id", calendarId);
        }

        return contentIntent;
    }
    
    /**
     * Creates the intent which is triggered when the notification has been deleted.
     * 
     * @param alerts the list of alerts for which the intent is created
     * @return Intent the intent after the notification has been deleted
     */
    protected Intent createDeleteIntent(ArrayList<CalendarAlert> alerts) {
        StringBuffer alertStr = new StringBuffer();
        // Event ids are joined with '+', e.g. 12, 34, 56 gives "12+34+56".
        for(int i = 0; i < alerts.size(); i++) {
            alertStr.append(alerts.get(i).getEventId());
            if(alerts.size() > i+1) {
                alertStr.append("+");
            }
        }
        
        Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
        // This URI keeps delete intents for different alert sets distinct when turned into
        // PendingIntents.
        deleteIntent.setData(Uri.parse("content://de.pribevan.calendareventreminder/alert/").buildUpon().appendPath(alertStr.toString()).build());
        deleteIntent.putExtra("alerts", alerts);
        return deleteIntent;
    }
    
    /**
     * Creates the alarm intent from {@link AlertActions} for the alert, bound to this notification.
     * 
     * @return the intent
     */
    protected Intent createSnoozeIntent() {
        Intent alarmIntent = AlertActions.createAlarmKilledIntent(alert, 0, true);
        // The notification id in the data keeps these intents apart per notification, since extras
        // don't count in intent matching.
        alarmIntent.setData(Uri.parse("content://de.pribevan.calendareventreminder/notification/" + notificationId));
        return alarmIntent;
    }
    
    /**
     * Creates the dismiss intent from {@link AlertActions} for the alert, bound to this notification.
     * 
     * @return the intent
     */
    protected Intent createDismissIntent() {
        Intent dismissIntent = AlertActions.createAlarmDismissedIntent(alert);
        dismissIntent.setData(Uri.parse("content://de.pribevan.calendareventreminder/notification/" + notificationId));
        return dismissIntent;
    }
    
    /**
     * Creates a pending broadcast intent with request code 0.
     * @param extras the optional extras added to the intent
     * @param intent the intent to be broadcast
     * @return PendingIntent the pending broadcast intent
     */
    protected PendingIntent createPendingIntent(Bundle extras, Intent intent) {
        // Null extras leave the intent as is.
        if (extras != null) {
            intent.putExtras(extras);
        }
        
        // With the fixed request code 0, only the intent itself tells PendingIntents apart; a
        // matching one gets its extras replaced, and each fires only once.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Creates a pending broadcast intent.
     * 
     * @param intent the intent to be broadcast
     * @param requestCode the request code
     * @return the pending broadcast intent
     */
    protected PendingIntent createPendingBroadcast(Intent intent, int requestCode) {
        // Unlike createPendingIntent, the caller's request code also keeps PendingIntents apart.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT |
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    //
    // INTENT CREATION METHODS ::END
    //
    
    
    @Override
    public int getId() {
        return notificationId;
    }
    
    /**
     * Adds a sound and vibration feature to the notification builder.
     * 
     * @param builder the notification builder
     */
    protected void applySound(NotificationCompat.Builder  builder) {
        // Plays the bundled fallback ringtone; the one-element pattern below is {0}, a zero delay
        // with no vibration segment.
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.fallback_ringtone));
        
        // no vibration
        builder.setVibrate(new long[1]);
    }
    
    @Override
    public abstract SparseArray buildNotifications(String notificationText,
            boolean lightLed, Bundle extras);

    protected abstract int getNotificationType();
}
