package de.pribevan.calendareventreminder.activity;

import android.app.Application;

import de.pribevan.calendareventreminder.data.DatabaseManager;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AppLog;
import unnamed.Logger;

public class CERApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// SettingsActivity sets this only when the setting changes; a new process takes it from the
		// stored setting.
		AppLog.loggingEnabled = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId).getBoolean("enable_logging", false);
		Logger.verbose("CALENDAR_EVENT_REMINDER", "initializing database");
		// Runs once per process, before any activity, so every screen finds the database singleton
		// already set up.
		DatabaseManager.initializeInstance(getApplicationContext());
		
		// Load the AsyncTask class early
		try
		{
			Class.forName("android.os.AsyncTask");
		}
		catch (ClassNotFoundException e)
		{
			Logger.error("CALENDAR_EVENT_REMINDER", "cannot load asynctask class");
		}
	}
}
