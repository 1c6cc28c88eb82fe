/*
 * Click handler that refreshes the snooze bar labels and then toggles the given custom snooze view
 * on the alert screen.
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

import de.pribevan.calendareventreminder.view.customsnoozeview.CustomSnoozeTimeView;

import unnamed.AppLog;

class CustomSnoozeAlarmClickListener implements View.OnClickListener {
	final CalendarAlertFullscreen fullscreen;
	private final CustomSnoozeTimeView snoozeView;

	CustomSnoozeAlarmClickListener(CalendarAlertFullscreen fullscreen,
			CustomSnoozeTimeView dlg) {
		this.fullscreen = fullscreen;
		this.snoozeView = dlg;
	}

	@Override
	public void onClick(View view) {
		// If either call throws any exception, the error is logged and the alert is closed with
		// closeAlert(true).
		try {
			fullscreen.views.snoozeButtonBar.updateLabels();
			fullscreen.toggleCustomSnooze(snoozeView);
		} catch (Exception e) {
			AppLog.logError("CALENDAR_EVENT_REMINDER",
					"Caught unknown exception! Closing gracefully...", e);
			fullscreen.closeAlert(true);
		}
	}
}
