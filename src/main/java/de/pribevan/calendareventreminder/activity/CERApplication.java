package de.pribevan.calendareventreminder.activity;

import android.app.Application;
import android.preference.PreferenceManager;

import de.pribevan.calendareventreminder.data.DatabaseManager;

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
		AppLog.loggingEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_logging", false);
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
