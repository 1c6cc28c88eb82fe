package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;

/**
 * Forwards any received broadcast to snoozeOrMute. keyListener is set only when onCreate found an
 * alert.
 */
public final class CalendarAlertFullscreen$ActivityMediaButtonReceiver extends BroadcastReceiver {
    final CalendarAlertFullscreen activity;

    public CalendarAlertFullscreen$ActivityMediaButtonReceiver(CalendarAlertFullscreen activity
    ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Received activitymediabutton event!");
        activity.keyListener.snoozeOrMute();
    }
}
