/*
 * Click handler for a fixed snooze duration. It snoozes the event key by the milliseconds given at
 * construction, passing 0 and false as the remaining arguments.
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

class SnoozeTimeClickListener implements View.OnClickListener {
	private final String eventKey;
	final CalendarAlertFullscreen fullscreen;
	private final long snoozeMillis;

	SnoozeTimeClickListener(CalendarAlertFullscreen fullscreen,
			String eventKey, long snoozeMillis) {
		this.fullscreen = fullscreen;
		this.eventKey = eventKey;
		this.snoozeMillis = snoozeMillis;
	}

	@Override
	public void onClick(View view) {
		fullscreen.snoozeAlarm(eventKey, snoozeMillis, 0, false);
	}
}
