/*
 * Decides when to bring up the alert window around screen and lock changes. On screen-on it acts
 * only while CalendarAlertFullscreen reports a current alert. During a call it hands off to a
 * CallStateListener, which shows the window when the call ends; otherwise it shows the window
 * unless the calendar's "show_below_lockscreen" preference is set. On unlock it shows the window
 * whether or not an alert is current.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AppLog;

public class ScreenReceiver extends BroadcastReceiver {

	private Context appContext;
	/**
	 * Set only on screen-on with a current alert, before a CallStateListener is registered. That
	 * listener reads this field to unregister itself.
	 */
	TelephonyManager telephonyManager;
	private SharedPreferences preferences;
	
	public ScreenReceiver(Context appContext, int calendarId) {
		super();
		this.appContext = appContext;
		// Per-calendar preferences for the id given at construction; only "show_below_lockscreen"
		// is read, with a default of false.
		preferences = CalendarPrefs.getCalendarPrefs(appContext, calendarId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Screen turned on!");
			if (CalendarAlertFullscreen.getCurrentAlert() != null) {
				telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
				// Any state other than idle means ringing or off-hook.
				boolean callInProgress = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

				if (callInProgress) {
					AppLog.info("CALENDAR_EVENT_REMINDER", "Setting up phoneStateListener, because there is an active call");
					PhoneStateListener callStateListener = new CallStateListener(this);
					telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				} else {
                    // With the preference set, screen-on shows nothing, and the window waits for
                    // the USER_PRESENT branch.
                    if (!preferences.getBoolean("show_below_lockscreen", false)) {
    					showAlertWindow();
                    }
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Screen turned off!");
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			AppLog.info("CALENDAR_EVENT_REMINDER", "User unlocked device!");

			showAlertWindow();
		}
	}

	public void showAlertWindow() {
		AppLog.info("CALENDAR_EVENT_REMINDER", "Sending intent to show alert window.");
		// Uses the application context passed to the constructor, not the context of the current
		// broadcast.
		AlertActions.showAlertActivity(appContext, null, null, null, null, false, false);
	}

}
