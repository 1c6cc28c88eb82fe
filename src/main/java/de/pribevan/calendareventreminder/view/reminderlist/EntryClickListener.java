/*
 * Handles a tap on a reminder list row by fetching its alert through the list view's adapter,
 * swapping in a matching stored alert when the row has no alert id, and then opening the alert
 * activity. It reads the list view's adapter and context fields, so those must be set before the
 * first click. A positive original alarm id picks a snooze time or a show-from time, and an alert
 * with an alarm time has its current notification dismissed first.
 */
package de.pribevan.calendareventreminder.view.reminderlist;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AlertNotifier;
import unnamed.Logger;

class EntryClickListener implements AdapterView.OnItemClickListener {
	final DayEntriesListView listView;
	
	EntryClickListener(DayEntriesListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Get item that was clicked
		CalendarAlert alert = (CalendarAlert) listView.adapter.getItemAt(position);
		if (alert == null) {
			return;
		}
		
		// Entries without an alert id are replaced by the matching alert from the alert store, if there is one
		if ("-1".equals(alert.getAlertId())) {
			AlertStore alertStore = AlertStoreFactory.createAlertStore(listView.context, alert.getSource());
			
			CalendarAlert matchingAlert = alertStore.findMatchingAlert(alert.getEventId(), alert.getEffectiveAlarmTime().toMillis(false), 
					alert.getBegin().toMillis(false), (alert.getMinutes() != null) ? alert.getMinutes().intValue() : 0);

			if (matchingAlert != null) {				
				alert = matchingAlert;
			}
		}
		
		// Snooze or show action?
		Long snoozeTime = null;
		Long showFromTime = null;
		
		Logger.log("CALENDAR_EVENT_REMINDER", "Pressed item " + position + ", event: " + alert + ", title: " + alert.getTitle());
		// Both times stay null unless the original alarm id is positive; state "2" then sets only
		// the show-from time, and any other state sets only the snooze time.
		if (alert.getOriginalAlarmId() > 0) {
			if ("2".equals(alert.getState())) {
				// Show from the alarm time plus the calendar's configured seconds
				SharedPreferences calendarPreferences = CalendarPrefs.getCalendarPrefs(listView.context, alert.getCalendarId());
				
				// The setting holds seconds, so "30" adds 30000 ms; the default "0" adds nothing.
				long minTime = Long.valueOf(calendarPreferences.getString("alarm_seconds", "0")) * 1000;
				showFromTime = alert.getEffectiveAlarmTime().toMillis(false) + minTime;
			} else {
				snoozeTime = alert.getEffectiveAlarmTime().toMillis(false);
			}
		}
		
		if (alert.getAlarmTime() != null) {
			AlertNotifier.dismissCurrentAlert(listView.context, alert);
		}
		
		// Start activity for this alert
		AlertActions.showAlertActivity(listView.context, alert, 0, snoozeTime, showFromTime,
				false, true);		
	}
}
