/*
 * Dialog click listener in CalendarPreferencesActivity that ends a running alert signal. It
 * releases the screen wake lock through WakeLockManager and stops AlertSignalService. It does this
 * whichever button was clicked.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;
import android.content.Intent;

import de.pribevan.calendareventreminder.signal.AlertSignalService;
import de.pribevan.calendareventreminder.signal.WakeLockManager;

class StopAlertClickListener implements DialogInterface.OnClickListener {

    final CalendarPreferencesActivity activity;

    StopAlertClickListener(CalendarPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WakeLockManager.releaseScreenWakeLock();
        this.activity.stopService(new Intent(this.activity, AlertSignalService.class));
    }
}
