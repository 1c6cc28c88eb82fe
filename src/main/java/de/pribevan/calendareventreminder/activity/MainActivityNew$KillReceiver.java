package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * Finishes the activity on ACTION_KILL. Errors are logged so they do not propagate out of
 * onReceive.
 */
public final class MainActivityNew$KillReceiver extends BroadcastReceiver {
    final MainActivityNew activity;

    public MainActivityNew$KillReceiver(MainActivityNew mainActivityNew) {
        this.activity = mainActivityNew;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
			Logger.log("CALENDAR_EVENT_REMINDER", "Received kill action.");
			activity.finish();
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Caught unknown exception!",e);
		}
    }
}
