/*
 * Routes alert broadcasts to their handling, all gated by the global "alarm_active" preference,
 * which defaults to true. A tap on a notification does one of three things: it sends an unlicensed
 * user to LActivity, it opens the combined list, or, for a single alert, it dismisses that alert.
 * After dismissing, it opens the event, opens the alert window via AlertService, or drops the
 * record, as the calendar's "notification_action" says. A killed alarm is dismissed and removed,
 * then optionally cleared or snoozed. An incoming alert URI or an ALARM_ENDS action starts
 * AlertService under a CPU wake lock, and one outer catch logs any failure.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.LActivity;
import de.pribevan.calendareventreminder.activity.ListType;
import de.pribevan.calendareventreminder.activity.StartActivity;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.AlertService;
import de.pribevan.calendareventreminder.signal.WakeLockManager;

import unnamed.AlertNotifier;
import unnamed.AppLog;
import unnamed.ClearNotificationTask;
import unnamed.Duration;
import unnamed.LicenseChecker;
import unnamed.Reminder;
import unnamed.ReminderFactory;

public class CalendarAlertReceiver extends BroadcastReceiver {
	public static final int DEFAULT_ALERT_KIND = 1;
	public static final String ACTION_CLEAR_NOTIFICATION = "de.pribevan.action.CLEAR_NOTIFICATION";
    public static final String ACTION_USER_SELECTS_NOTIFICATION = "de.pribevan.action.USER_SELECTS_NOTIFICATION";
	/**
	 * NotificationDeleteReceiver reads ALERTS_KEY as a serialized CalendarAlert list and
	 * COMBINED_KEY as a boolean.
	 */
	public static final String ALERTS_KEY = "alerts";
	public static final String EVENT_ID_KEY = "event_id";
	public static final String ALERT_ID_KEY = "alert_id";
	public static final String TITLE_KEY = "title";
	public static final String CALENDAR_ID_KEY = "calendar_id";
	public static final String DESCRIPTION_KEY = "description";
	public static final String EVENT_LOCATION_KEY = "eventLocation";
	public static final String BEGIN_TIME_KEY = "beginTime";
	public static final String END_TIME_KEY = "endTime";
	public static final String ALERT_TIME_KEY = "alert_time";
	public static final String EDIT_MODE_KEY = "editMode";
	public static final String COMBINED_KEY = "combined";
	public static final String SNOOZED_UNTIL_KEY = "snoozed_until";
	public static final String SNOOZED_ALERT_KEY = "snoozed_alert";
	public static final String ENDED_AT_KEY = "ended_at";
	public static final String ALLOW_BACK_KEY = "allow_back";

	public static final String ALERT_URI_PREFIX = "content://de.pribevan.calendareventreminder/alert/";
	public static final String NOTIFICATION_URI_PREFIX = "content://de.pribevan.calendareventreminder/notification/";

	/**
	 * Every alert store and service intent built in this receiver uses this source.
	 */
	public static final CalendarSource CALENDAR_TYPE = CalendarSource.ANDROID_CALENDAR;

	/**
	 * Reassigned at the start of each onReceive from the global calendar's preferences.
	 */
	private SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent aIntent) {
		preferences = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
		boolean alarmIsActive = preferences.getBoolean("alarm_active", true);

		String action = aIntent.getAction();
		AppLog.log("CALENDAR_EVENT_REMINDER", "RECEIVED CALENDAR ALART: " + action);
		Uri uri = aIntent.getData();
		AppLog.log("CALENDAR_EVENT_REMINDER", "Uri = " + uri);

		try {
			// When alarming is off, every action, including notification taps, is only logged.
			if (!alarmIsActive) {
				AppLog.info("CALENDAR_EVENT_REMINDER", "Alarming not activated!");
			} else if (ACTION_USER_SELECTS_NOTIFICATION.equals(action)) {
				AppLog.info("CALENDAR_EVENT_REMINDER", "User selected notification");
				Bundle extras = aIntent.getExtras();
				if (extras != null) {
					boolean combined = extras.getBoolean(COMBINED_KEY, false);
					int calendarId = extras.getInt(CALENDAR_ID_KEY);

					// The license is checked first in the tap branch, so an invalid license
					// neither dismisses nor opens the alert.
					if (!LicenseChecker.isLicenseValid(preferences)) {
						Intent i = new Intent(context, LActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (combined) {
						Intent i = new Intent(context, StartActivity.class);
						i.putExtra("intent.extra.listtype", ListType.CER
								.ordinal());
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						AlertNotifier.cancelNotification(context, calendarId);
					} else {
						int eventId = extras.getInt(EVENT_ID_KEY);
						String sAlarmId = extras.getString(ALERT_ID_KEY);

						AlertStore alertStore = AlertStoreFactory.createAlertStore(context, CALENDAR_TYPE);
						// A null or non-numeric alert id throws NumberFormatException here, which
						// the outer catch logs.
						Long alarmId = Long.valueOf(sAlarmId);
						CalendarAlert currentAlert = alertStore.findAlert(alarmId);
						// An alert missing from the store is fetched through its URI instead. Only
						// an alert that was found has its notification entry removed.
						if (currentAlert == null) {
							Uri alarmUri = alertStore.getAlertUriAt(alarmId.longValue());
                            currentAlert = alertStore.getAlertByUri(alarmUri);
						} else {
							alertStore.removeNotification(alarmId.longValue(), eventId);
						}

						AlertNotifier.dismissAlert(context, currentAlert, calendarId, CALENDAR_TYPE);

						// Read from the tapped calendar's own preferences, not the global ones;
						// the default is "open_alert_window".
						String notificationAction = CalendarPrefs.getCalendarPrefs(context, calendarId).getString("notification_action", "open_alert_window");
						if ("open_calendar".equals(notificationAction)) {
							AlertActions.viewEvent(context, eventId,
									Long.valueOf(extras.getLong(BEGIN_TIME_KEY)),
									Long.valueOf(extras.getLong(END_TIME_KEY)), CALENDAR_TYPE);
							// After the event is opened, the alert goes through the same cancel
							// path as a deleted notification, marked as a single alert.
							NotificationDeleteReceiver.cancelAlert(context, currentAlert, combined);
						} else if ("open_alert_window".equals(notificationAction)) {
							// Appends the raw id string as a path segment to the store's alerts
							// URI; for example, id "42" yields that URI followed by "/42".
							Uri alertUri = alertStore.getAlertsUri().buildUpon().appendEncodedPath(sAlarmId).build();
							WakeLockManager.acquireCpuWakeLock(context);
							Intent startIntent = buildServiceIntent(context, aIntent, alertUri, CALENDAR_TYPE);
							context.startService(startIntent);
						} else {
							alertStore.removeAlertRecord(currentAlert);
						}
					}
				} else {
					AppLog.error("CALENDAR_EVENT_REMINDER", "no event id found!");
				}
			} else if ("de.pribevan.action.ALARM_KILLED".equals(action)) {
				AppLog.log("CALENDAR_EVENT_REMINDER", "alarm_killed!");
				Bundle extras = aIntent.getExtras();
				// The alert id arrives as a string extra. A missing bundle or id throws, and the
				// outer catch logs it.
				String alertId = extras.getString("intent.extra.alarm");

				AlertStore store = AlertStoreFactory.createAlertStore(context, CALENDAR_TYPE);
				CalendarAlert alert = store.findAlert(Long.valueOf(alertId));
				if (alert != null) {
					AlertNotifier.dismissCurrentAlert(context, alert);
					store.removeAlertRecord(alert);
					
					// Dismiss is tested first, so when both keys are present only dismissal runs.
					// With neither key, the alert is only dismissed and removed.
					if (extras.containsKey("intent.extra.alarm.dismiss")) {
						AppLog.log("CALENDAR_EVENT_REMINDER", "dismissing on notification action...");
						new ClearNotificationTask(context, store,
								Long.valueOf(alert.getAlertKey()), Integer.valueOf(alert.getEventId())).execute();
					} else if (extras.containsKey("intent.extra.alarm.snooze")) {
						AppLog.log("CALENDAR_EVENT_REMINDER", "snoozing on notification action...");
						Reminder reminder = ReminderFactory.createReminder("after", context, store, alert, 0, false);
						
						// The snooze length comes from the global preferences, defaulting to "5".
						// A value of "10" schedules ten minutes, while a non-numeric value throws
						// after the record is already removed and skips the reload broadcast.
						long snoozeMinutes = Long.parseLong(preferences.getString("manual_snooze_minutes",
								"5"));
						
						reminder.schedule(Duration.fromMinutes(snoozeMinutes), snoozeMinutes);
					}
					// Sent only when the alert was found, after dismissal and any clear or snooze.
					context.sendBroadcast(new Intent("de.pribevan.calendareventreminder.action.RELOAD"));
				}
			} else if ("de.pribevan.action.CANCEL_SNOOZE".equals(action)) {
				AppLog.log("CALENDAR_EVENT_REMINDER", "cancel_snooze!");
			} else if (uri != null || "de.pribevan.action.ALARM_ENDS".equals(action)) {
                try {
				    // The preference defaults to true. A failure while aborting is caught locally,
				    // so the service start below still runs.
				    if (preferences.getBoolean("prevent_android_notification", true)) {
	                    this.abortBroadcast();
	                }
                } catch(Exception e) {
                    AppLog.warn("CALENDAR_EVENT_REMINDER", "Failed to abort Broadcast!");
                }
			    // Takes the CPU wake lock before starting the service, in the same order as the
			    // open_alert_window path above.
			    WakeLockManager.acquireCpuWakeLock(context);
			    AppLog.log("CALENDAR_EVENT_REMINDER", "Starting Alert Service");
				Intent startIntent = buildServiceIntent(context, aIntent, uri, CALENDAR_TYPE);
				context.startService(startIntent);
			}
		} catch (Exception e) {
			AppLog.log("CALENDAR_EVENT_REMINDER", "Error occured!", e);
		}

	}

	/**
	 * Copies every extra of the original intent and adds its action under "action" and the source
	 * name under the TYPE key. The URI string is added under "uri" only when non-null, so
	 * ALARM_ENDS without data yields no "uri" extra.
	 */
	private Intent buildServiceIntent(Context context, Intent original, Uri uri, CalendarSource source) {
		Intent startIntent = new Intent();
		startIntent.setClass(context, AlertService.class);
		startIntent.putExtras(original);
		startIntent.putExtra("action", original.getAction());
		startIntent.putExtra("de.pribevan.calendareventreminder.TYPE", source.name());
		if (uri != null) {
			startIntent.putExtra("uri", uri.toString());
		}
		return startIntent;
	}
}
