/*
 * Handles a tap in the calendar picker dialog by sending a test alert for the chosen calendar.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;

import unnamed.CalendarAdapter;

class CalendarPickListener implements DialogInterface.OnClickListener {
	private final CalendarAdapter calendarAdapter;
	final SettingsMenuHandler settingsMenu;

	CalendarPickListener(SettingsMenuHandler settingsMenu,
			CalendarAdapter adapter) {
		this.settingsMenu = settingsMenu;
		this.calendarAdapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The adapter's items must be Integer calendar ids. The cast and unboxing fail for
		// anything else, including null.
		final int calendarId = (Integer) calendarAdapter.getItem(which);
		settingsMenu.sendTestBroadcast(calendarId);
	}
}
