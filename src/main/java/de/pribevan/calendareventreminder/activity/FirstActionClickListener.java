/*
 * Click handler that passes a tap to the alert screen's snoozeAlert().
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
	final CalendarAlertFullscreen fullscreen;

	FirstActionClickListener(CalendarAlertFullscreen fullscreen) {
		this.fullscreen = fullscreen;
	}

	@Override
	public void onClick(View view) {
		fullscreen.snoozeAlert();
	}
}
