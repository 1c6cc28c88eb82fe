/*
 * Receives the mute broadcast the service registers for and silences both sound and vibration. It
 * leaves the service, its killer timer and its listeners running.
 */
package de.pribevan.calendareventreminder.signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertResumeReceiver extends BroadcastReceiver {

    final AlertSignalService service;

    AlertResumeReceiver(AlertSignalService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.alarmPlayer != null) {
            service.alarmPlayer.silence();
        }
        if (service.vibrationPlayer != null) {
            service.vibrationPlayer.silence();
        }
    }
}
