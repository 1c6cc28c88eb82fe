/*
 * Turns volume and power key presses in an alarm dialog into a snooze or mute of the current
 * alert. onKey filters key-down events for those three keys and, when an alert is set, calls
 * snoozeOrMute. snoozeOrMute reads the button_behaviour preference and sends one of two
 * broadcasts, or none.
 */
package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import de.pribevan.calendareventreminder.data.CalendarAlert;

import unnamed.AppLog;

public class CallKeyListener implements DialogInterface.OnKeyListener {
    private Context context;
    private CalendarAlert alert;
    private TelephonyManager telephonyManager;
    private SharedPreferences preferences;

    public CallKeyListener(Context context, CalendarAlert alert, TelephonyManager telephonyManager,
            SharedPreferences preferences) {
        this.context = context;
        this.alert = alert;
        this.telephonyManager = telephonyManager;
        this.preferences = preferences;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        AppLog.log("CALENDAR_EVENT_REMINDER", "got onkeydown: " +keyCode);
        // Only ACTION_DOWN is handled, so one press acts once rather than again on its key-up
        // event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_POWER))
        {
            if (alert != null) {
                snoozeOrMute();
            }
        }

        // True is returned for every key and action, so the dialog consumes all key events, not
        // just the three handled ones.
        return true;
    }

    public void snoozeOrMute() {
        try {
            // An unset preference falls back to during_call.
            String buttonBehaviour = preferences.getString("button_behaviour", "during_call");
            // With during_call the alarm is snoozed only while the call state is ringing or
            // off-hook, and always_during_alarm snoozes whatever the call state. Mute goes to the
            // branch below, and any other value sends nothing.
            if ((telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE && "during_call"
                                                                                              .equals(buttonBehaviour))
                || "always_during_alarm".equals(buttonBehaviour)) {
                AppLog.d("CALENDAR_EVENT_REMINDER", "Snoozing alarm, because power/volume buttons have been pressed");
                Intent killIntent = new Intent("de.pribevan.action.ALARM_KILLED");
                killIntent.putExtra("intent.extra.alarm", alert.getAlertKey());
                killIntent.putExtra("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", 0);
                context.sendBroadcast(killIntent);
            } else if ("mute".equals(buttonBehaviour)) {
                AppLog.d("CALENDAR_EVENT_REMINDER", "Mute alarm, because power/volume buttons have been pressed");
                Intent muteIntent = new Intent("de.pribevan.action.ALARM_ACTION_MUTE");
                context.sendBroadcast(muteIntent);
            }
        } catch (Exception e) {
            AppLog.e("CALENDAR_EVENT_REMINDER", "Caught unknown exception!"); // Do not crash
                                                                               // the app when
                                                                               // snoozing fails
        }
    }
}
