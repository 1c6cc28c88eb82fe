/*
 * Runs when an alert is snoozed: it compares the alert stored under the given URI with the snoozed
 * alert and, unless both share an alert key, removes the snoozed alert's record and, if requested,
 * its event reminder.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

public class SnoozeAlertTask extends AsyncTask<CalendarAlert, Void, Void> {

    /**
     * Repository for storing and querying alarms.
     */
    private AlertStore store;
    private boolean deleteOriginal;
    private Uri alertUri;
    
    public SnoozeAlertTask(AlertStore store, Uri alertUri, boolean deleteOriginal) {
        this.store = store;
        this.deleteOriginal = deleteOriginal;
        this.alertUri = alertUri;
    }
    
    @Override
    protected Void doInBackground(CalendarAlert... params) {
        CalendarAlert snoozedAlert = params[0];
        if(snoozedAlert != null) {
            CalendarAlert alertMeta = null;
            boolean deleteFromDb = true;
            // deleteFromDb stays true when no URI is given or the URI resolves to no alert.
            // Example: the URI resolves to key 7 and the snoozed alert has key 7, so nothing is
            // deleted; with key 9 the record is removed.
            if(alertUri != null && snoozedAlert != null) {
                alertMeta = store.getAlertByUri(alertUri);
                if(alertMeta != null) {
                    deleteFromDb = !Long.valueOf(alertMeta.getAlertKey()).equals(Long.valueOf(snoozedAlert.getAlertKey()));
                    AppLog.log("CALENDAR_EVENT_REMINDER", "snoozeAlert " + alertMeta.getAlertKey() + ", alert: " + snoozedAlert.getAlertKey() + ", " + deleteFromDb);
                }
            }
            
            if (deleteFromDb) {
                // delete alert from database
                store.removeAlertRecord(snoozedAlert);
                
                // The event's reminder is removed only together with the record, and only if
                // requested at construction.
                if (deleteOriginal) {
                    store.removeEventReminder(snoozedAlert);
                }
            }
        }
        
        return null;
    }
}
