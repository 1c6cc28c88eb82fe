/*
 * Click handler that snoozes the alert for its event key by the duration currently chosen in the
 * custom snooze view.
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

import de.pribevan.calendareventreminder.view.customsnoozeview.CustomSnoozeTimeView;

import unnamed.AppLog;

class CustomSnoozeClickListener implements View.OnClickListener {
	private final String eventKey;
	final CalendarAlertFullscreen fullscreen;
	private final CustomSnoozeTimeView snoozeView;

	CustomSnoozeClickListener(CalendarAlertFullscreen fullscreen,
			String eventKey, CustomSnoozeTimeView dlg) {
		this.fullscreen = fullscreen;
		this.eventKey = eventKey;
		this.snoozeView = dlg;
	}

	@Override
	public void onClick(View view) {
		try {
			// The duration is read from the view at click time, not when the listener is built.
			// The remaining arguments are fixed at 0 and false.
			fullscreen.snoozeAlarm(eventKey, snoozeView.getSnoozeMillis(), 0,
					false);
		} catch (Exception e) {
			// On any exception the error is logged and the alert closes through closeAlert(true).
			AppLog.logError("CALENDAR_EVENT_REMINDER",
					"Caught unknown exception! Closing gracefully...", e);
			fullscreen.closeAlert(true);
		}
	}
}
