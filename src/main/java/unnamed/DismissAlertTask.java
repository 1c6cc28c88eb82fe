package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.service.QuietChecker;

/**
 * Task which is called for dismissing single alerts.
 */
public class DismissAlertTask extends AsyncTask<CalendarAlert, Void, Void> {
    
    /**
     * The context, which is saved to get access to the database.
     */
    private Context context;
    
    /**
     * Repository for storing and querying alarms.
     */
    private AlertStore store;
    
    /**
     * The checker which is passed on when showing the notification.
     */
    private QuietChecker quietChecker;
    
    /**
     * Constructs a new task for dismissing alarms.
     * @param context the context used for database access
     * @param store the alert repository
     * @param quietChecker the quiet time checker
     */
    public DismissAlertTask(Context context, AlertStore store, QuietChecker quietChecker) {
        this.context = context;
        this.store = store;
        this.quietChecker = quietChecker;
    }
    
    @Override
    protected Void doInBackground(CalendarAlert... params) {
        // A null alert does nothing, not even the reload broadcast.
        CalendarAlert alert = params[0];
        if(alert != null) {
            // delete alert from database
            store.deleteAlert(alert);
            store.removeAlertRecord(alert);
            
            // re-create a new alert and store it in the db - this is used to display
            // notifications again
            CalendarAlert dismissedAlert = alert.copy();
            // The alert is removed first and then stored again with state 2, so its notification
            // can be rebuilt from the stored row.
            dismissedAlert.setState(Integer.toString(CalendarAlert.STATE_DISMISSED));            
            
            // The new key is used only for logging.
            long insertKey = store.addAlert(dismissedAlert, dismissedAlert.getRepetitions());
            AppLog.log("CALENDAR_EVENT_REMINDER", "Saved dismissed alert with id " + insertKey);

            // show the status bar notification for the dismissed alert
            AlertNotifier notification = new AlertNotifier(context, dismissedAlert);
            notification.showAlertNotification(quietChecker);

            // recreate all other notifications
            Intent intent = new Intent("de.pribevan.calendareventreminder.action.RELOAD");
            // Sent after the dismissed alert's notification is shown, so the reload rebuilds the
            // other notifications afterwards.
            context.sendBroadcast(intent);
        }
        
        return null;
    }
}
