/*
 * Handles the vibrator-stopped broadcast by turning vibration on the activity's handles back on
 * and stopping screen flashing. A failure, for example after closeAlert has cleared the views, is
 * only logged.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;

public final class CalendarAlertFullscreen$VibratorStoppedReceiver extends BroadcastReceiver {
    final CalendarAlertFullscreen activity;

    public CalendarAlertFullscreen$VibratorStoppedReceiver(CalendarAlertFullscreen activity
    ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.setHandlesEnabled(true);
            activity.screenFlasher.stop();
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception!", e);
        }
    }
}
