/*
 * Handles the delayed message the service schedules when an alert starts. When that message
 * arrives, it broadcasts that the alert was killed, not snoozed, with the service's current repeat
 * count, and then stops the service. Messages with any other code are ignored.
 */
package de.pribevan.calendareventreminder.signal;

import android.os.Handler;
import android.os.Message;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import unnamed.AppLog;

class AlarmKillerHandler extends Handler {

    /**
     * This is the service that created the handler; it supplies the repeat count and is stopped
     * when the killer fires.
     */
    final AlertSignalService service;

    AlarmKillerHandler(AlertSignalService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        AppLog.info("CALENDAR_EVENT_REMINDER", "received Message");
        switch (msg.what) {
            // alarm killer message
            case AlertSignalService.ALARM_KILLER_WHAT:
                AppLog.info("CALENDAR_EVENT_REMINDER", "*********** Alarm killer triggered ***********");
                AlertActions.broadcastAlarmKilled(service, (CalendarAlert) msg.obj,
                        service.repeatCount, false);
                service.stopSelf();
                break;

            default:
                break;
        }
    }
}
