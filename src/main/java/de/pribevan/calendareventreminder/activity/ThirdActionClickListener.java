/*
 * Click handler that passes a tap to the alert screen's dismissWithoutSave().
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
	final CalendarAlertFullscreen fullscreen;

	ThirdActionClickListener(CalendarAlertFullscreen fullscreen) {
		this.fullscreen = fullscreen;
	}

	@Override
	public void onClick(View view) {
		fullscreen.dismissWithoutSave();
	}
}
