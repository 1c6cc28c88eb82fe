/*
 * Calls refresh on the Android calendar alert store on a background thread. The store is created
 * in the constructor, on the caller's thread.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.os.AsyncTask;

public class ClearAlertsTask extends AsyncTask<Void, Void, Void>
{
    private AlertStore alertStore;

    public ClearAlertsTask(Context context)
    {
        alertStore = AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        clearAlerts();
        return null;
    }

    public void clearAlerts()
    {
        alertStore.refresh();
    }
}
