/*
 * Each broadcast it receives is logged as boot completion and starts a ReloadTask with both flags
 * false. Any exception from creating or starting the task is logged instead of escaping onReceive.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.pribevan.calendareventreminder.service.ReloadTask;

import unnamed.AppLog;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Received Boot completed!");
        
        try {
            new ReloadTask(context, false, false).execute();
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Unknown error!", e);
        }
    }
}
