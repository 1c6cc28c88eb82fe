/*
 * Ends the active alert when the call state changes to something other than idle and other than
 * the state recorded when the alert started, for example from idle to ringing. It broadcasts the
 * kill with a repeat count of 0 and no snooze, then stops the service.
 */
package de.pribevan.calendareventreminder.signal;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.pribevan.calendareventreminder.activity.AlertActions;

import unnamed.AppLog;

class CallStateListener extends PhoneStateListener {

    final AlertSignalService service;

    CallStateListener(AlertSignalService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String ignored) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Call state changed!");
        // The call state has changed. If we aren't idle, we dismiss the
        // alarm if there was an incoming call from the initial call
        // state.
        if (state != TelephonyManager.CALL_STATE_IDLE && state != service.lastCallState) {
            // kill the snooze after phone call was made.
            AlertActions.broadcastAlarmKilled(service, service.currentAlert,
                    0, false);
            service.stopSelf();
        }
    }
}
