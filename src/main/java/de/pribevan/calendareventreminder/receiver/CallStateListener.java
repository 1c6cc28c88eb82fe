/*
 * Waits for the current call to end. On the idle state it shows the alert window through the
 * ScreenReceiver that created it, then stops listening on that receiver's telephony manager.
 */
package de.pribevan.calendareventreminder.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import unnamed.AppLog;

public final class CallStateListener extends PhoneStateListener {
	
	final ScreenReceiver receiver;
	
	public CallStateListener(ScreenReceiver screenReceiver) {
		receiver=screenReceiver;
	}

	@Override
	public void onCallStateChanged(int state,String incomingNumber){
	    // The idle state means the call has ended.
	    if (state == TelephonyManager.CALL_STATE_IDLE) {
	    	AppLog.info("CALENDAR_EVENT_REMINDER", "Finished call so we have to show the alarm!");
	    	
	    	receiver.showAlertWindow();
	    	receiver.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	    }
	}
}
