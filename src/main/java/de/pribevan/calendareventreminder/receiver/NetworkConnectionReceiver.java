/*
 * Logs each broadcast it receives and does nothing else; neither the intent nor its action is
 * read.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;

public class NetworkConnectionReceiver extends BroadcastReceiver{

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log("CALENDAR_EVENT_REMINDER", "Received network broadcast");
	}

}
