package de.pribevan.calendareventreminder.receiver;

import android.telephony.PhoneStateListener;

import unnamed.AppLog;

public final class CallStateListener extends PhoneStateListener {
	
	final ScreenReceiver receiver;
	
	public CallStateListener(ScreenReceiver screenReceiver) {
		receiver=screenReceiver;
	}

	@Override
	public void onCallStateChanged(int state,String incomingNumber){
	    // 0 is TelephonyManager.CALL_STATE_IDLE, meaning the call has ended.
	    if (state == 0) {
	    	AppLog.info("CALENDAR_EVENT_REMINDER", "Finished call so we have to show the alarm!");
	    	
	    	receiver.showAlertWindow();
	    	// Unregisters after the first idle state, so the window is shown once per call.
	    	receiver.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	    }
	}
}
