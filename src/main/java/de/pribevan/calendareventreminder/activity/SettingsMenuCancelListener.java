/*
 * Cancel button handler for the calendar picker. It only dismisses the dialog.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;

class SettingsMenuCancelListener implements DialogInterface.OnClickListener {
	final SettingsMenuHandler settingsMenu;

	SettingsMenuCancelListener(SettingsMenuHandler settingsMenu) {
		this.settingsMenu = settingsMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
