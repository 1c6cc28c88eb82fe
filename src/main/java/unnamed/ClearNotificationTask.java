package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.data.AlertStore;

/**
 * Task which is called for clearing the notification of an alert.
 */
public class ClearNotificationTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * Repository for storing and querying alarms.
     */
    private AlertStore store;
    
    /**
     * The alert id.
     */
    private Long alertId;
    
    /**
     * The notification id.
     */
    private Integer notificationId;
    
    /**
     * Constructs a new task for clearing a notification.
     * @param context the current context
     * @param store the alert repository
     * @param alertId the alert id
     * @param notificationId the notification id
     */
    public ClearNotificationTask(Context context, AlertStore store, Long alertId, Integer notificationId) {
        // The context is accepted but not stored.
        this.store = store;
        this.alertId = alertId;
        this.notificationId = notificationId;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Both ids are required; if either is null nothing is done. deleteDismissedAlert deletes the
            // alert's dismissed (state 2) rows, from which its notification would be shown again.
            if(this.alertId != null && this.notificationId != null) {
                store.deleteDismissedAlert(this.alertId, this.notificationId);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the task always completes with null.
            AppLog.logError("CALENDAR_EVENT_REMINDER", "Error in clearing notification!", e);
        }
        
        return null;
    }
}
