/*
 * Positive button handler for the feedback dialog. It starts a feedback email using the menu
 * handler's context.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;

class SettingsMenuPositiveListener implements DialogInterface.OnClickListener {
	final SettingsMenuHandler settingsMenu;

	SettingsMenuPositiveListener(SettingsMenuHandler settingsMenu) {
		this.settingsMenu = settingsMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertActions.sendFeedbackEmail(settingsMenu.context);
	}
}
