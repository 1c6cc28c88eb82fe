package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import java.util.List;

/**
 * Task that removes all dismissed notifications from the notification area based on the preferences.
 */
public class RemoveDismissedTask extends AsyncTask<Void, Void, Void> {
    
    /** The current application context. */
    private Context context;
    
    /** The global shared preferences. */
    private SharedPreferences prefs;
    
    /**
     * Constructs a new background task that removes dismissed notifications from the
     * notification area.
     * @param context the current context used for accessing the database
     * @param prefs the shared preferences with the global settings
     */
    public RemoveDismissedTask(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Only alerts of the Android calendar source are handled here.
            AlertStore alertStore = AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR);
            
            // remove the calendar specific notifications
            List<CalendarInfo> calendars = alertStore.queryAllCalendars();
            for (CalendarInfo calendar : calendars) {
                // An unset per-calendar option counts as true, so notifications are cancelled
                // unless the user turned the option off.
                boolean calRemoveOnClick = CalendarPrefs.getCalendarPrefs(context, calendar.getId()).getBoolean(
                        "remove_on_dismiss", true);
                if (calRemoveOnClick) {
                    AlertNotifier.cancelNotification(context, calendar.getId());
                }
            }
            
            // remove the alert specific notifications
            List<CalendarAlert> alertInfos = alertStore.queryOwnAlerts(calendars);
            for (CalendarAlert alertMeta : alertInfos) {
                boolean calRemoveOnClick = CalendarPrefs.getCalendarPrefs(context, alertMeta.getCalendarId()).getBoolean(
                        "remove_on_dismiss", true);
                if (calRemoveOnClick) {
                    AlertNotifier.dismissCurrentAlert(context, alertMeta);
                }
            }
            
            // remove all global alerts if the user has enabled this option
            boolean dismissAll = prefs.getBoolean("remove_on_dismiss", true);
            // The global option alone decides this notification; per-calendar settings don't
            // affect it.
            if (dismissAll) { 
                AlertNotifier.cancelNotification(context, AlertNotifier.COMBINED_ALERT_ID);
            }
        } catch (Exception e) {
            // Any exception stops the remaining work; notifications already cancelled stay
            // cancelled, and the task still returns normally.
            AppLog.logError("CALENDAR_EVENT_REMINDER", "Unknown error!", e);
        }
        
        return null;
    }
}
