/*
 * Empties AlertService's record of recently fired alarms on every broadcast this receiver gets;
 * the intent's action is not checked.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.pribevan.calendareventreminder.service.AlertService;

import unnamed.AppLog;

public class TimeChangedReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log("CALENDAR_EVENT_REMINDER", "Clearing recently fired alarms");
		// A static call, so it needs no running service instance or start intent.
		AlertService.clearRecentAlerts();
	}

}
