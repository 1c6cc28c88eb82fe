/*
 * Keeps a CalendarObserver registered on the calendar events URI for as long as the service runs.
 * When keep_in_memory is set, onCreate also puts the service in the foreground with the idle
 * notification. onStart registers the observer only when none exists, so repeated starts reuse it.
 * onDestroy unregisters it and clears the field, so a later instance registers again.
 */
package de.pribevan.calendareventreminder.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarObserver;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AlertNotifier;
import unnamed.Logger;

public class CalendarObserverCrashPreventerService extends Service {

	/**
	 * Non-null exactly while registered with the content resolver.
	 */
	private CalendarObserver observer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.info("CALENDAR_EVENT_REMINDER",
			"CalendarObserverCrashPreventerService onCreate()");

		final SharedPreferences cp = CalendarPrefs.getCalendarPrefs(
			this, CalendarPrefs.globalCalendarId.intValue());

		if (cp.getBoolean("keep_in_memory", false)) {
			Notification n = AlertNotifier
					.buildIdleNotification(CalendarObserverCrashPreventerService.this);
			startForeground(99999, n);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (observer == null) {

			Logger.info("CALENDAR_EVENT_REMINDER",
					"Regestering CalendarEventObserver...");

			final AlertStore alertStore = AlertStoreFactory
				.createAlertStore(this,
					CalendarSource.ANDROID_CALENDAR);

			observer = new CalendarObserver(
				CalendarObserverCrashPreventerService.this);
			// With the true argument, changes to descendant URIs of the events URI also notify the
			// observer.
			getContentResolver().registerContentObserver(
					alertStore.getEventsUri(), true, observer);
		} else {
			Logger.info("CALENDAR_EVENT_REMINDER",
					"Avoid creating CalendarEventObserver");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}
}
