/*
 * Click handler that passes a tap to the alert screen's openEvent().
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
	final CalendarAlertFullscreen fullscreen;

	SecondActionClickListener(CalendarAlertFullscreen fullscreen) {
		this.fullscreen = fullscreen;
	}

	@Override
	public void onClick(View view) {
		fullscreen.openEvent();
	}
}
