/*
 * Dialog button handler that deletes the app's log file and log directory, then shows a toast
 * saying the settings were restored.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import de.pribevan.calendareventreminder.R;

import unnamed.AppLog;
import unnamed.FileUtils;

class ResetPreferencesListener implements DialogInterface.OnClickListener {
	final SettingsActivity settingsActivity;

	ResetPreferencesListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both paths are looked up with the same log tag. The file is removed before its
		// directory.
		FileUtils.deleteRecursively(AppLog
				.getLogFile("CALENDAR_EVENT_REMINDER"));
		FileUtils.deleteRecursively(AppLog
				.getLogDirectory("CALENDAR_EVENT_REMINDER"));
		Toast.makeText(settingsActivity, R.string.restored_settings,
				Toast.LENGTH_SHORT).show();
	}
}
