/*
 * Handles removal of alert notifications. The receiver takes the serialized alert list and the
 * combined flag from the extras and cancels those alerts, then always sends the cleared broadcast,
 * even when there are no extras. cancelAlert wraps a single alert, as CalendarAlertReceiver uses
 * after opening an event. cancelAlerts removes each alert's notification entry and dismissed
 * record from the store for that alert's source, and sends at most one reload broadcast per batch.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import java.util.ArrayList;

import unnamed.AlertNotifier;
import unnamed.AppLog;

public class NotificationDeleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.info("CALENDAR_EVENT_REMINDER", "Calender reminder notification is deleted...");
		Bundle extras = intent.getExtras();
		if (extras != null) {
			ArrayList<CalendarAlert> alerts = (ArrayList<CalendarAlert>) extras.getSerializable(CalendarAlertReceiver.ALERTS_KEY);
			boolean combined = extras.getBoolean(CalendarAlertReceiver.COMBINED_KEY, false);
			cancelAlerts(context, alerts, combined);
		}
		AppLog.log("CALENDAR_EVENT_REMINDER", "sending cancel Intent for LightFlow");
		AlertNotifier.sendClearedBroadcast(context);
	}
	
	public static void cancelAlert(Context context, CalendarAlert alert, boolean combined) {
	    ArrayList<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
	    alerts.add(alert);
	    cancelAlerts(context, alerts, combined);
	}
	
	public static void cancelAlerts(Context context, ArrayList<CalendarAlert> alerts, boolean combined) {
		boolean reloadNeeded = false;
		
		for (CalendarAlert current : alerts) {
	        int calendarId = current.getCalendarId();
	        
			AppLog.info("CALENDAR_EVENT_REMINDER", "...for event: "
					+ current.getEventId() + ", alarm: " + current.getAlertKey()
					+ ", calendarId: " + calendarId);
			
			// A new store is created per alert, chosen by that alert's own source, so one batch
			// may span several sources.
			AlertStore alertStore = AlertStoreFactory.createAlertStore(context, current.getSource());
			// The notification entry is keyed by the alert key, while the dismissed record below
			// is keyed by the alert id.
			alertStore.removeNotification(Long.valueOf(current.getAlertKey()), Integer.valueOf(current.getEventId()));
			// Only this result decides whether a reload is sent; the removeNotification result above is
			// not used.
			if (alertStore.deleteDismissedAlert(Long.valueOf(current.getAlertId()), Integer.valueOf(current.getEventId()))) {	
				AppLog.log("CALENDAR_EVENT_REMINDER", "removed from own database.");
				reloadNeeded = true;
			}
		}
		// At most one reload follows the loop, however many records were deleted; an empty list or
		// no deletions sends none.
		if (reloadNeeded) {
	        context.sendBroadcast(new Intent("de.pribevan.calendareventreminder.action.RELOAD"));
		}
	}
}
