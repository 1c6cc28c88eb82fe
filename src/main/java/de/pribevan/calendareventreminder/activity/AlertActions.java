/*
 * Builds and fires the intents that carry a calendar alert through its life: starting one of six
 * full-screen alert activities, broadcasting kill, dismiss and close notices, and opening the
 * calendar app, a mail client or the browser. Only retryShow uses instance state. It holds the
 * alert, its repeat, snooze and end values and a retry counter, and passes them to the static
 * showAlertActivity once its check allows. The remaining methods are static helpers that take a
 * Context and start or send an intent at once. Event view and edit share applyEventIntentExtras
 * for their data URI, flags and extras.
 */
package de.pribevan.calendareventreminder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.CalendarTimeUtils;
import unnamed.FileUtils;
import unnamed.Logger;

public class AlertActions {

	private CalendarAlert alert;
	private Context context;
	/**
	 * Passed through to the alert activity as the EVENT_REMINDER_REPEATED extra.
	 */
	private int repeatCount;
	/**
	 * Zero means unset for both times: retryShow turns 0 into null so that showAlertActivity
	 * leaves the extra out.
	 */
	private long snoozedUntil;
	private long endedAt;
	/**
	 * Raised once per retry until it reaches 7. It is not reset, so once at 7 every later
	 * retryShow call on this instance shows the alert at once.
	 */
	private int retryCount = 0;
	/**
	 * Receives the message 0 that retryShow posts with a 500 ms delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler retryHandler = new MessageHandler(this);


	public AlertActions(Context context, CalendarAlert calendarAlert, int repeatedCount, long snoozedUntil, long endedAt) {
		this.context = context;
		this.alert = calendarAlert;
		this.repeatCount = repeatedCount;
		this.snoozedUntil = snoozedUntil;
		this.endedAt = endedAt;
	}

	// Waits in 500 ms steps for the own home screen, showing the alert anyway after 7 retries.
	public void retryShow() {
		// Drops any pending message 0 first, so at most one delayed retry is queued at a time.
		retryHandler.removeMessages(0);
		// Counts 0 to 6 are raised by one before the home-screen check, so at most seven checks
		// come before the unconditional show at 7.
		if (retryCount == 7) {
			// The application context works here because showAlertActivity sets
			// FLAG_ACTIVITY_NEW_TASK. transparent and allowBack are both false.
			showAlertActivity(context.getApplicationContext(), alert, repeatCount, snoozedUntil == 0 ? null : snoozedUntil, endedAt == 0 ? null : endedAt, false, false);
		} else {
			retryCount++;
			if (!CalendarEventReminderHomeHelper.isOwnHomeShowing(context)) {
				retryHandler.sendMessageDelayed(retryHandler.obtainMessage(0), 500);
			} else {
				showAlertActivity(context.getApplicationContext(), alert, repeatCount, snoozedUntil == 0 ? null : snoozedUntil, endedAt == 0 ? null : endedAt, false, false);
			}
		}
	}

	public static void broadcastAlarmKilled(Context ctx, CalendarAlert calendarAlert, int repeatCount, boolean isSnooze) {
		// A null alert sends nothing, because createAlarmKilledIntent reads the alert's key.
		if (calendarAlert != null) {
			ctx.sendBroadcast(createAlarmKilledIntent(calendarAlert, repeatCount, isSnooze));
		}
	}

	public static Intent createAlarmKilledIntent(CalendarAlert calendarAlert,  int repeatCount, boolean isSnooze) {
		// Notify that the current alarm was killed
		Intent alarmKilledIntent = new Intent("de.pribevan.action.ALARM_KILLED");
		alarmKilledIntent.putExtra("intent.extra.alarm", calendarAlert.getAlertKey());
		alarmKilledIntent.putExtra("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", repeatCount);
		// The snooze extra is added only for snoozes, so in every other case it is absent rather
		// than false.
		if (isSnooze) {
			alarmKilledIntent.putExtra("intent.extra.alarm.snooze", true);
		}
		return alarmKilledIntent;
	}

	/**
	 * Needs a non-null alert, because createAlarmDismissedIntent reads its key.
	 */
	public static void broadcastAlarmDismissed(Context ctx, CalendarAlert calendarAlert) {
		ctx.sendBroadcast(createAlarmDismissedIntent(calendarAlert));
	}

	public static Intent createAlarmDismissedIntent(CalendarAlert calendarAlert) {
		// Notify that the current alarm was dismissed
		Intent alarmDismissedIntent = new Intent("de.pribevan.action.ALARM_KILLED");
		// Uses the same action as the kill intent. The two differ only in extras: this one has the
		// dismiss flag and no repeat count.
		alarmDismissedIntent.putExtra("intent.extra.alarm", calendarAlert.getAlertKey());
		alarmDismissedIntent.putExtra("intent.extra.alarm.dismiss", true);
		return alarmDismissedIntent;
	}

	public static void broadcastCloseAlert(Context context, CalendarAlert alert) {
		// Sends the bare action "close" with the alert key and a repeat count of 0. The alert must
		// not be null.
		Intent closeIntent = new Intent("close");
		closeIntent.putExtra("intent.extra.alarm", alert.getAlertKey());
		closeIntent.putExtra("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", 0);
		Logger.log("CALENDAR_EVENT_REMINDER", "closing alert");
		context.sendBroadcast(closeIntent);
	}


	/**
	 * Picks the activity class from two preferences, then adds only the extras whose arguments are
	 * non-null and starts the activity.
	 */
	public static void showAlertActivity(Context context, CalendarAlert alert, Integer repeatCount, Long snoozedUntil, Long endedAt, boolean transparent, boolean allowBack) {
		SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
		String showAbove = prefs.getString("show_above", "blank_screen");

		Intent alertActivityIntent = null;

		// Any theme value other than the two black ones, including unknown strings, falls through
		// to the light activities.
		String theme = prefs.getString("alert_theme", "theme_black");

		if ("theme_black".equals(theme)) {
			alertActivityIntent = new Intent(context, CalendarAlertFullscreen.class);
		} else if ("theme_black_old".equals(theme)) {
			alertActivityIntent = new Intent(context, CalendarAlertFullScreenOld.class);
		} else {
			alertActivityIntent = new Intent(context, CalendarAlertFullScreenLight.class);
		}

		// A show_above value other than blank_screen, or transparent set to true, switches to the
		// transparent variant of the same theme. For example, theme_black_old with blank_screen
		// and transparent false starts CalendarAlertFullScreenOld, while the same theme with
		// transparent true starts CalendarAlertFullScreenOldTransparent.
		if (!"blank_screen".equals(showAbove) || transparent) {
			if ("theme_black".equals(theme)) {
				alertActivityIntent = new Intent(context, CalendarAlertFullScreenTransparent.class);
			} else if ("theme_black_old".equals(theme)) {
				alertActivityIntent = new Intent(context, CalendarAlertFullScreenOldTransparent.class);
			} else {
				alertActivityIntent = new Intent(context, CalendarAlertFullScreenTransparentLight.class);
			}
		}

		// Null arguments leave their extras out entirely, so the activity sees them as absent
		// rather than as 0.
		if (alert != null) {
			alertActivityIntent.putExtra("alarm", alert);
		}
		if (repeatCount != null) {
			alertActivityIntent.putExtra("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", repeatCount);
		}
		if (snoozedUntil != null) {
			alertActivityIntent.putExtra("snoozed_until", snoozedUntil);
		}
		if (endedAt != null) {
			alertActivityIntent.putExtra("ended_at", endedAt);
		}
		// allow_back is always set, even when alert is null.
		alertActivityIntent.putExtra("allow_back", allowBack);
		if (alert != null) {
			alertActivityIntent.putExtra("de.pribevan.calendareventreminder.TYPE", alert.getSource().name());
		}
		// NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP lets an
		// alert activity already on top receive the intent instead of creating a new instance.
		alertActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		Logger.log("CALENDAR_EVENT_REMINDER", "showing alert");
		context.startActivity(alertActivityIntent);

	}

	/**
	 * Passes null for location, title and description, so only the URI, times and edit flag are
	 * set. A failure to start, such as no app handling the URI, is logged and swallowed.
	 */
	public static void viewEvent(Context ctx, int eventId, Long startTime, Long endTime, CalendarSource source) {
		Intent eventIntent = new Intent(Intent.ACTION_VIEW);
		applyEventIntentExtras(ctx, eventId, startTime, endTime, null, null, null, eventIntent, source);

		try {
			ctx.startActivity(eventIntent);
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Unknown error!", e);
		}
	}
	
	public static void editEvent(Context ctx, int eventId, Long startTime, Long endTime, String eventLocation, String title, String description, CalendarSource source) {
		Intent eventIntent = new Intent(Intent.ACTION_EDIT);
		applyEventIntentExtras(ctx, eventId, startTime, endTime, eventLocation, title, description, eventIntent, source);

		try {
			ctx.startActivity(eventIntent);
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Unknown error!", e);
		}
	}

	private static void applyEventIntentExtras(Context ctx,
			int eventId, Long startTime, Long endTime, String eventLocation,
			String title, String description, Intent eventIntent,
			CalendarSource source) {
		// The data URI is the events URI of the source's alert store with the event id appended.
		// For example, id 42 gives <events URI>/42.
		eventIntent.setData(AlertStoreFactory.createAlertStore(ctx, source).getEventsUri().buildUpon()
				.appendEncodedPath(String.valueOf(eventId)).build());
		// NO_HISTORY keeps the calendar screen out of the back stack once the user leaves it.
		eventIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		if (title != null) {
			eventIntent.putExtra("title", title);
		}
		if (description != null) {
			eventIntent.putExtra("description", description);
		}
		if (eventLocation != null) {
			eventIntent.putExtra("eventLocation", eventLocation);
		}
		// The times are passed as boxed Long objects, so a null time is stored as a null extra.
		eventIntent.putExtra("beginTime", startTime);
		eventIntent.putExtra("endTime", endTime);
		// Build.VERSION.SDK is the API level as a string. editMode is added only above API 10
		// (GINGERBREAD_MR1), that is, from API 11 on.
		int buildVersion = Integer.parseInt(Build.VERSION.SDK);
		if (buildVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
			eventIntent.putExtra("editMode", true);
		}
	}

	public static void sendFeedbackEmail(Context ctx) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {ctx.getString(R.string.about_mail_address)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getString(R.string.about_mail_subject));

		if (Logger.isFileLoggingEnabled()) {
			FileUtils.deleteFileAtPath(Logger.getLogFilePath("CALENDAR_EVENT_REMINDER"));
			Logger.writeLogFile();
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Logger.getLogFilePath("CALENDAR_EVENT_REMINDER")));
		}

		// Starts a copy of the intent with no chooser, and a missing mail app is not caught here.
		ctx.startActivity(new Intent(emailIntent));
	}

	public static void openWebsite(Context ctx) {
		Intent helpWebsiteIntent = new Intent(Intent.ACTION_VIEW);
		helpWebsiteIntent.setData(Uri.parse(ctx.getString(R.string.package_webpage)));
		ctx.startActivity(helpWebsiteIntent);
	}

	public static void createEvent(Context context) {
		Intent createEventIntent = new Intent(Intent.ACTION_EDIT);
		createEventIntent.setType("vnd.android.cursor.item/event");
		long currentMillis = System.currentTimeMillis();
		// Both times come from CalendarTimeUtils.roundUpToInterval applied to the same current
		// time, with intervals 15 and 45.
		createEventIntent.putExtra("beginTime", CalendarTimeUtils.roundUpToInterval(currentMillis, 15));
		createEventIntent.putExtra("endTime", CalendarTimeUtils.roundUpToInterval(currentMillis, 45));
		context.startActivity(new Intent(createEventIntent));
	}

}
