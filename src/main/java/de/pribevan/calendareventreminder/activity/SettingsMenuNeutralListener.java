/*
 * Neutral button handler for the feedback dialog. It opens the website using the menu handler's
 * context.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;

class SettingsMenuNeutralListener implements DialogInterface.OnClickListener {
	final SettingsMenuHandler settingsMenu;

	SettingsMenuNeutralListener(SettingsMenuHandler settingsMenu) {
		this.settingsMenu = settingsMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertActions.openWebsite(settingsMenu.context);
	}
}
