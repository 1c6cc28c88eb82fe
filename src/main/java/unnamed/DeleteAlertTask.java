package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.data.AlertStore;

/**
 * Task which is called for deleting old alarms.
 */
public class DeleteAlertTask extends AsyncTask<Uri, Void, Void> {
    
    /**
     * Repository for storing and querying alarms.
     */
    private AlertStore store;
    
    /**
     * Constructs a new task for deleting an alert identified through the params[0]
     * through the alert store.
     */
    public DeleteAlertTask(AlertStore store) {
        this.store = store;
    }
    
    @Override
    protected Void doInBackground(Uri... params) {
        // Needs at least one Uri argument or params[0] throws; only the first is used.
        Uri alertUri = params[0];
        // A null Uri is ignored.
        if(alertUri != null) {
            store.deleteByUri(alertUri);
        }
        
        return null;
    }
}
