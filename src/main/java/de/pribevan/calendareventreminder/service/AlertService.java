/*
 * Receives alert intents, passes their extras to a background looper thread through
 * ServiceHandler, and in processMessage decides whether each alert is shown, postponed, snoozed,
 * queued or dropped. processMessage picks an alert with findNextAlert. handleAlert then applies
 * the calendar's preferences: all-day postponing, in-call rescheduling, recent and zero-minute
 * filtering, quiet state and declined status. showAlert then opens the fullscreen activity and
 * starts AlertSignalService. Static state is shared by every message: recentAlertTimes suppresses
 * repeats per event id, and scheduledAlertIds tracks keys waiting in
 * CalendarAlertFullscreen.pendingQueue. Each ALARM_ENDS action takes one alert from that queue,
 * and alertLock covers the show-or-queue decision.
 */
package de.pribevan.calendareventreminder.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.CalendarEventReminderHomeHelper;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.data.ClearAlertsTask;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.signal.AlertSignalService;
import de.pribevan.calendareventreminder.signal.WakeLockManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AbstractReminder;
import unnamed.AlertNotifier;
import unnamed.BoundedMap;
import unnamed.CalendarTimeUtils;
import unnamed.ConcurrentSet;
import unnamed.DismissAlertTask;
import unnamed.Duration;
import unnamed.LicenseChecker;
import unnamed.Logger;
import unnamed.ReminderFactory;

/**
 * Processes incoming alert intents on a background thread and decides whether
 * an alert is shown, postponed, snoozed, queued or dropped.
 */
@SuppressLint("UseSparseArrays")
public class AlertService extends Service {

    /**
     * Set as msg.what by sendStartMessage; ServiceHandler hands every message to processMessage
     * without checking this value.
     */
    public static final int MSG_PROCESS_ALERT = 100;
    public static final String URI_EXTRA = "uri";
    public static final String ACTION_EXTRA = "action";

    /**
     * Maps an event id to the System.currentTimeMillis() of its last shown, quiet-handled or
     * declined alert; hasRecentAlert treats entries younger than 50 000 ms as recent. Being
     * static, it outlives a single service instance within the process.
     */
    private static final BoundedMap recentAlertTimes = new BoundedMap(50);
    /**
     * Keys of alerts put on the pending queue by scheduleAlert; fireNextScheduled removes a key
     * when its alert is taken off the queue, and findNextAlert and handleAlert skip alerts whose
     * key is still here.
     */
    private static final Set scheduledAlertIds = new ConcurrentSet();
    /**
     * Held while handleAlert reads the current fullscreen alert and then shows or queues the new
     * one, so those two steps are done together.
     */
    private static Object alertLock = new Object();

    /**
     * After this, hasRecentAlert returns false for every event until new alerts are marked.
     */
    public static final void clearRecentAlerts() {
	recentAlertTimes.clear();
    }

    private volatile Looper looper;
    /**
     * Created in onCreate; it must exist before onStart posts the first message.
     */
    private volatile ServiceHandler handler;

    /**
     * Runs on the handler thread for each message. Expired alerts are cleared before any branch,
     * and the finally block releases the CPU wake lock on every path, including the early returns.
     * Exceptions are logged and not rethrown, so the handler thread keeps running.
     */
    void processMessage(Message msg) {

	try {
	    final Bundle bundle = (Bundle) msg.obj;

	    final CalendarSource source = CalendarAlert.typeFromBundle(bundle);
	    final AlertStore alertStore = AlertStoreFactory
		    .createAlertStore(this, source);

	    ClearAlertsTask clearTask = new ClearAlertsTask(this);
	    clearTask.clearAlerts();

	    final String action = bundle.getString(ACTION_EXTRA);

	    LicenseChecker.checkModStatus(this);

	    // An ended alarm needs no URI or event id, so this branch returns before they are read.
	    if ("de.pribevan.action.ALARM_ENDS".equals(action)) {
		// an alarm has ended, so show the next queued one if any
		fireNextScheduled(alertStore);

		WakeLockManager.releaseCpuWakeLock();
		return;
	    }

	    final Uri uri = Uri.parse(bundle.getString(URI_EXTRA));

	    final int id = bundle.getInt("event_id");

	    Logger.info("CALENDAR_EVENT_REMINDER", "URI Authority = "
		    + uri.getAuthority());
	    Logger.info("CALENDAR_EVENT_REMINDER", "URI Alarmid = "
		    + uri.getLastPathSegment());
	    Logger.info("CALENDAR_EVENT_REMINDER", "EventId = " + id);
	    Logger.info("CALENDAR_EVENT_REMINDER", "Source = " + source);

	    if ("de.pribevan.action.USER_SELECTS_NOTIFICATION".equals(action)) {

		// The last URI path segment is read as the alarm id; a non-numeric segment throws
		// NumberFormatException, which the outer catch logs.
		CalendarAlert selectedAlert = alertStore.findAlert(Long.valueOf(uri
			.getLastPathSegment()));
		if (selectedAlert == null) {
		    // fall back to a lookup by the event id
		    selectedAlert = alertStore.getAlertByEventId(id);
		}
		// getLong yields 0 for a missing key; showFullscreenAlert turns 0 into null before passing
		// it on. Only the fullscreen alert is reshown here, with repeat 0, and no sound service is
		// started.
		long oldSnoozedUntil = bundle.getLong("snoozed_until");
		long oldEndedAt = bundle.getLong("ended_at");
		if (selectedAlert != null)
		    showFullscreenAlert(selectedAlert, 0, oldSnoozedUntil, oldEndedAt);
		WakeLockManager.releaseCpuWakeLock();
		return;
	    }

	    // Returns the first alert not already shown or queued; any further matches are put on the
	    // pending queue inside findNextAlert.
	    final CalendarAlert alert = findNextAlert(uri, alertStore);

	    int repeat = 0;
	    if (bundle != null) {
		repeat = bundle
			.getInt("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", 0);
	    }

	    Logger.info("CALENDAR_EVENT_REMINDER", "Repeated Times = " + repeat);

	    if (alert != null) {

		// When applyDisplayState returns false, the alert's record is removed and its notification
		// dismissed instead of showing it.
		if (!applyDisplayState()) {
		    alertStore.removeAlertRecord(alert);
		    AlertNotifier.dismissAlert(this, alert, alert.getCalendarId(),
			    source);
		    WakeLockManager.releaseCpuWakeLock();
		    return;
		}

		handleAlert(bundle, alertStore, alert, repeat);
	    } else {
		Logger.debug("CALENDAR_EVENT_REMINDER", "No alert found!");
	    }
	} catch (Exception ex) {
	    Logger.error("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
	} finally {
	    WakeLockManager.releaseCpuWakeLock();
	}
    }

    /**
     * Also called from fireNextScheduled with an empty Bundle and repeat 0; there the TAG-key
     * checks pass, so all-day postponing and zero-minute ignoring can still apply.
     */
    private void handleAlert(final Bundle bundle, final AlertStore alertStore,
	    final CalendarAlert alert, int repeat) {
	final SharedPreferences cp = CalendarPrefs.getCalendarPrefs(this,
		alert.getCalendarId());
	// Postpones an all-day alert to a set time of day, but not when the bundle carries the TAG
	// key.
	if (alert.isAllDay()
		&& cp.getBoolean("handle_allday", false)
		&& !bundle
			.containsKey("de.pribevan.calendareventreminder.TAG")) {

	    // The preference is stored as a string of minutes; a non-numeric value throws here and the
	    // exception reaches processMessage's catch.
	    int postponeMinutes = Integer.valueOf(cp.getString("allday_postpone_time", "480"));
	    final Duration postponeTime = new Duration(this, postponeMinutes);

	    final Time postponeDay = CalendarTimeUtils.nowRoundedTime(postponeTime.getHour());
	    final Time newTime = CalendarTimeUtils.setTimeOfDay(postponeDay, postponeTime.getHour(), postponeTime.getMinute());

	    Logger.debug(
		    "CALENDAR_EVENT_REMINDER",
		    "Postponing alarm for allday event to: "
			    + newTime.format2445());

	    // The copy is taken before the record is removed. The stored postponed alert is looked up
	    // by the URI that scheduleAlert returns; its third argument is the inverse of
	    // use_notification.
	    final CalendarAlert newAlert = alert.copy();
	    alertStore.removeAlertRecord(alert);

	    newAlert.setAlarmTime(newTime);
	    final CalendarAlert postponedAlert = alertStore.getAlertByUri(alertStore
		    .scheduleAlert(0, newAlert, !cp.getBoolean(
			    "use_notification", true)));

	    AbstractReminder.formatAndNotify(this, newTime.toMillis(false),
		    postponedAlert, true);

	    broadcastAlertChange();
	} else {
	    // Only the value "reschedule" together with a non-idle call state snoozes; the default
	    // "fire" lets the alert go on to the other checks.
	    String inCall = cp.getString("in_call", "fire");
	    if (((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
		    .getCallState() != TelephonyManager.CALL_STATE_IDLE
		    && "reschedule".equals(inCall)) {
		// During call: reschedule
		Logger.debug("CALENDAR_EVENT_REMINDER",
			"SNOOZED, because we are in a call!");
		// The snooze reminder is scheduled before the original record is removed.
		snoozeAlert(alert, alertStore);
		alertStore.removeAlertRecord(alert);
		broadcastAlertChange();
	    } else if (hasRecentAlert(alert)) {

		Logger.debug("CALENDAR_EVENT_REMINDER",
			"Event had a recent alarm, so ignoring alert!");

		alertStore.removeAlertRecord(alert);
		WakeLockManager.releaseCpuWakeLock();

	    } else if (cp.getBoolean("ignore_zero_minutes", false)
		    && alert.getMinutes() != null && alert.getMinutes() == 0
		    && !bundle.containsKey("de.pribevan.calendareventreminder.TAG")) {

		Logger.debug("CALENDAR_EVENT_REMINDER", "Ignoring 0-minutes-reminder");
		alertStore.removeAlertRecord(alert);
		broadcastAlertChange();
	    } else {

		// A fresh checker per alert, so its latched quiet flag starts false.
		QuietChecker qt = new QuietChecker(this);

		if (qt.updateQuietState(cp)) {

		    // Marking first means a repeat of this event within 50 s is dropped as recent even
		    // though it was handled quietly.
		    markRecentAlert(alert);

		    DismissAlertTask dat = new DismissAlertTask(this,
			    alertStore, qt);
		    dat.execute(new CalendarAlert[] { alert });

		    broadcastAlertChange();

		} else if (cp.getBoolean("prevent_declined",
			false) && alert.getSelfAttendeeStatus() == CalendarAlert.STATUS_DECLINED) {

		    // Declined events are not shown
		    Logger.debug("CALENDAR_EVENT_REMINDER", "Ignoring declined event");

		    markRecentAlert(alert);

		    broadcastAlertChange();

		} else {

		    // Show the alert, or queue it if another one is being shown
		    synchronized (alertLock) {
			CalendarAlert currentAlert = CalendarAlertFullscreen
				.getCurrentAlert();

			// With no current alert the new one is shown at once (the final else); otherwise the
			// branches below are tried in order.
			if (currentAlert != null) {
			    // "&&" binds tighter than "||": this matches the same alert key, or the same alarm
			    // time, event id and begin time together, and only while no alarm is running; such
			    // an alert is taken as already shown and nothing else happens.
			    if (!CalendarAlertFullscreen.isAlarmRunning()
				    && (currentAlert.getAlertKey().equals(alert
					    .getAlertKey())
					    || currentAlert.getAlarmTime().toMillis(false) == alert
						    .getAlarmTime().toMillis(false)
					    && currentAlert.getEventId().equals(
						    alert.getEventId())
					    && currentAlert.getBegin()
						    .toMillis(false) == alert
						    .getBegin().toMillis(false))) {

				WakeLockManager.releaseCpuWakeLock();
			    } else if (scheduledAlertIds.contains(alert
				    .getAlertKey())) {
				Logger.debug("CALENDAR_EVENT_REMINDER",
					"Alarm already scheduled for alert id: "
						+ alert.getAlertKey()
						+ ", ignoring!");
			    } else if (currentAlert.getEventId().equals(
				    alert.getEventId())
				    && CalendarAlertFullscreen.isAlarmRunning()) {
				Logger.debug("CALENDAR_EVENT_REMINDER",
					"Alert is snoozed / ended and a new alarm was received for the same event so fire alert again");
				showAlert(alert, repeat, alertStore);
			    } else if (CalendarAlertFullscreen.isAlarmEnded()) {

				// If the ended alert was snoozed, its notification is posted again before the new
				// alert replaces it, using the original alarm id when it is non-zero; otherwise
				// the ended alert's record is removed.
				if (CalendarAlertFullscreen.getSnoozedUntil() != 0) {
				    Logger.debug("CALENDAR_EVENT_REMINDER",
					    "A snoozed alert was shown so the new alert can be fired, but re-set the notification for the snoozed alert");

				    CalendarAlert copy = currentAlert.copy();
				    if (copy.getOriginalAlarmId() != 0)
					copy.setAlertId(String.valueOf(copy
						.getOriginalAlarmId()));

				    AbstractReminder.formatAndNotify(this,
					    currentAlert.getAlarmTime().toMillis(false),
					    copy, true);

				} else {
				    Logger.debug("CALENDAR_EVENT_REMINDER",
					    "Alert has ended but isn't snoozed so dismiss the active alert and show the new one");
				    alertStore.removeAlertRecord(currentAlert);
				}

				showAlert(alert, repeat, alertStore);
			    } else {
				Logger.debug("CALENDAR_EVENT_REMINDER",
					"Scheduling alarm due to an alarm already beeing shown: "
						+ alertStore.getAlertItemUri(alert));

				// The alert is queued only when scheduleAlert accepts it; an inactive calendar or
				// a TEST source leaves it neither shown nor queued.
				if (scheduleAlert(alert)) {
				    CalendarAlertFullscreen.pendingQueue
					    .add(alert);
				}
			    }

			} else {
			    showAlert(alert, repeat, alertStore);
			}
		    }

		}
	    }
	}
    }

    /**
     * TEST-source alerts are never recorded, so hasRecentAlert never suppresses them.
     */
    private void markRecentAlert(final CalendarAlert alert) {
	if (alert.getSource() != CalendarSource.TEST)
	    recentAlertTimes.put(alert.getEventId(), System.currentTimeMillis());
    }

    /**
     * Broadcasts a reload and an ALARM_ENDS intent, then releases the CPU wake lock.
     */
    private void broadcastAlertChange() {
	// broadcast the reloading of the next event
	Intent reload = new Intent("de.pribevan.calendareventreminder.action.RELOAD");
	sendBroadcast(reload);

	Intent restart = new Intent("de.pribevan.action.ALARM_ENDS");
	sendBroadcast(restart);

	WakeLockManager.releaseCpuWakeLock();
    }

    /**
     * Merges both queries: an alert from the second list is added only if no alert in the first
     * list has the same alarm time in millis and event id, and null entries are skipped. Alerts
     * already queued, or equal to a current alert whose alarm is not running, are then removed.
     * Example: if A, B and C remain, A is returned and B and C go on the pending queue.
     */
    private CalendarAlert findNextAlert(final Uri uri,
	    final AlertStore alertStore) {
	// Collect the alerts of both queries, skipping duplicates
	List alerts = alertStore.queryAlertsByUri(uri);
	List ownAlerts = alertStore.queryAlertsFromUri(uri);
	List mergedAlerts = new ArrayList();
	mergedAlerts.addAll(alerts);

	for (Iterator iterator = ownAlerts.iterator(); iterator.hasNext();) {
	    boolean exists = false;

	    CalendarAlert ownAlert = (CalendarAlert) iterator.next();
	    for (Iterator iterator2 = alerts.iterator(); iterator2.hasNext();) {
		CalendarAlert calendarAlert = (CalendarAlert) iterator2.next();
		if (ownAlert != null
			&& ownAlert.getAlarmTime().toMillis(false) == calendarAlert
				.getAlarmTime().toMillis(false)
			&& ownAlert.getEventId().equals(calendarAlert.getEventId())) {
		    exists = true;
		}
	    }

	    if (!exists && ownAlert != null) {
		mergedAlerts.add(ownAlert);
	    }
	}

	Logger.debug("CALENDAR_EVENT_REMINDER", "found " + mergedAlerts.size() + " alerts.");

	Map fieldsMap = new HashMap();

	List cleared = new LinkedList();

	CalendarAlert currentAlert = CalendarAlertFullscreen.getCurrentAlert();

	// Remove alerts that are already shown or scheduled
	for (int i = 0; i < mergedAlerts.size(); i++) {
	    CalendarAlert curAlert = (CalendarAlert) mergedAlerts.get(i);

	    boolean isPending = scheduledAlertIds.contains(curAlert
		    .getAlertKey());
	    // Equality with the current alert counts only while its alarm is not running, so a running
	    // alarm's alert can still be picked up again.
	    boolean isEqualToCurrent = currentAlert != null
		    && !CalendarAlertFullscreen.isAlarmRunning()
		    && currentAlert.getAlertKey()
			    .equals(curAlert.getAlertKey());

	    if (isPending || isEqualToCurrent) {
		Logger.debug("CALENDAR_EVENT_REMINDER", "cleaning alert: "
			+ curAlert.getAlertKey()
			+ ", because it was shown or it has been scheduled!");
	    } else
		cleared.add(curAlert);
	}
	CalendarAlert alert = null;
	if (cleared.size() != 0) {
	    alert = (CalendarAlert) cleared.get(0);
	    alertStore.updateAlertFields(alert, fieldsMap);
	}

	// These extra alerts are added to pendingQueue whatever scheduleAlert returns; its result only
	// decides whether their keys are recorded.
	if (cleared.size() > 1) {
	    for (int i = 1; i < cleared.size(); i++) {
		CalendarAlert additionalAlert = (CalendarAlert) cleared.get(i);
		Logger.debug("CALENDAR_EVENT_REMINDER",
			"Scheduling alarm due to multiple alarms beeing raised: "
				+ alertStore.getAlertItemUri(additionalAlert));

		CalendarAlertFullscreen.pendingQueue.add(additionalAlert);

		scheduleAlert(additionalAlert);

	    }
	}
	return alert;
    }

    /**
     * Returns true and records the key only when calendar_alarm_active (default true) is set and
     * the source is not TEST.
     */
    private boolean scheduleAlert(CalendarAlert alert) {
	SharedPreferences cp = CalendarPrefs.getCalendarPrefs(
		this, alert.getCalendarId());

	boolean scheduled = true;
	if (cp.getBoolean("calendar_alarm_active", true)
		&& alert.getSource() != CalendarSource.TEST) {
	    Logger.info("CALENDAR_EVENT_REMINDER", "scheduled!");
	    scheduledAlertIds.add(alert.getAlertKey());
	} else {
	    Logger.info("CALENDAR_EVENT_REMINDER", "not scheduled!");
	    scheduled = false;
	}
	return scheduled;
    }

    /**
     * poll takes the head of the queue, or null when it is empty. The key is removed before
     * handleAlert so that handleAlert does not skip the alert as already queued.
     */
    private void fireNextScheduled(AlertStore store) {
	Logger.info("CALENDAR_EVENT_REMINDER",
		"alarm ended! checking to show scheduled alarms...");
	CalendarAlert scheduledAlert = (CalendarAlert) CalendarAlertFullscreen.pendingQueue
		.poll();
	if (scheduledAlert != null) {
	    Logger.info("CALENDAR_EVENT_REMINDER",
		    "fireing the scheduled alarm: " + scheduledAlert);

	    scheduledAlertIds.remove(scheduledAlert.getAlertKey());

	    handleAlert(new Bundle(), store, scheduledAlert, 0);

	} else
	    Logger.info("CALENDAR_EVENT_REMINDER",
		    "no scheduled alarms, so ignoring this event");

    }

    /**
     * The snooze delay comes from the global calendar's manual_snooze_minutes (default "5"),
     * parsed with Long.parseLong, and is passed as both schedule arguments.
     */
    private void snoozeAlert(CalendarAlert alert, AlertStore alertStore) {
	final SharedPreferences cp = CalendarPrefs.getCalendarPrefs(
		this, CalendarPrefs.globalCalendarId.intValue());
	long snoozeDelay = Long.parseLong(cp.getString(
		"manual_snooze_minutes", "5"));
	ReminderFactory.createReminder("standard",
		this, alertStore, alert, 0, true).schedule(snoozeDelay, snoozeDelay);
    }

    /**
     * The repeat count is forwarded as the EVENT_REMINDER_REPEATED extra.
     */
    private void showAlert(CalendarAlert alert, int repeatCount,
	    AlertStore alertStore) {

	// If alarms are off for this calendar, the alert's record is removed and the next queued alert
	// is handled instead. Otherwise the alert is marked recent, notified if enabled, shown with a
	// screen wake lock, and played by AlertSignalService.
	final SharedPreferences cp = CalendarPrefs.getCalendarPrefs(
		this, alert.getCalendarId());
	boolean active = cp.getBoolean("calendar_alarm_active",
		true);
	if (!active) {
	    Logger.info("CALENDAR_EVENT_REMINDER",
		    "There should be no alarm for this calendar: "
			    + alert.getCalendarId());
	    alertStore.removeAlertRecord(alert);
	    fireNextScheduled(alertStore);
	} else {
	    AlertNotifier alertNotifier = null;
	    boolean useNotification = cp.getBoolean(
		    "use_notification", true);

	    markRecentAlert(alert);

	    if (useNotification) {
		alertNotifier = new AlertNotifier(this, alert);
		alertNotifier.showAlerts();
	    }

	    WakeLockManager.acquireScreenWakeLock(this, alert);

	    showFullscreenAlert(alert, repeatCount, 0, 0);

	    Intent playAlarm = new Intent(this, AlertSignalService.class);
	    playAlarm.putExtra("alarm", alert);
	    playAlarm.putExtra(
		    "de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", repeatCount);
	    playAlarm.putExtra("calendar_id", alert.getCalendarId());
	    Logger.info("CALENDAR_EVENT_REMINDER", "schedule alarm playing");
	    this.startService(playAlarm);
	}
    }

    /**
     * System dialogs are closed first. When show_above is "home_screen" and the own home screen is
     * not showing, that home screen is started and the alert goes through AlertActions.retryShow
     * instead of opening the alert activity directly.
     */
    private void showFullscreenAlert(final CalendarAlert alert,
	    final int repeatCount, final long snoozedUntil, final long endedAt) {
	final SharedPreferences cp = CalendarPrefs.getCalendarPrefs(
		this, CalendarPrefs.globalCalendarId.intValue());

	sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	boolean homeShown = false;
	if ("home_screen".equals(cp.getString(
		"show_above",
		"blank_screen"))) {

	    if (!CalendarEventReminderHomeHelper.isOwnHomeShowing(this)) {
		Logger.info("CALENDAR_EVENT_REMINDER", "Showing home screen");

		Intent home = CalendarEventReminderHomeHelper.createHomeIntent();
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.putExtra("force_showing", true);
		startActivity(home);
		homeShown = true;
	    }
	}

	// Set before either display path so that later calls to handleAlert and findNextAlert see this
	// alert as current.
	CalendarAlertFullscreen.setCurrentAlert(alert);

	if (!homeShown) {
	    AlertActions.showAlertActivity(getApplicationContext(), alert,
		    Integer.valueOf(repeatCount),
		    snoozedUntil != 0L ? Long.valueOf(snoozedUntil) : null,
		    endedAt != 0L ? Long.valueOf(endedAt) : null, false, false);
	} else {
	    new AlertActions(getApplicationContext(), alert, repeatCount,
		    snoozedUntil, endedAt).retryShow();
	}
    }

    /**
     * Example: last mark at 1 000 000 and now 1 040 000 gives 990 000 < 1 000 000, so it is
     * recent; at 1 060 000, 1 010 000 is not below it, so it is not recent.
     */
    private boolean hasRecentAlert(CalendarAlert alert) {

	final Long last = (Long) recentAlertTimes.get(alert.getEventId());
	return last == null ? false : System.currentTimeMillis() - 50000 < last;

    }

    /**
     * Shows or cancels the ongoing notification depending on the license
     * state.
     * 
     * @return true if alerts may be displayed
     */
    private boolean applyDisplayState() {
	boolean result;
	if (!LicenseChecker.isLicenseValid(CalendarPrefs.getCalendarPrefs(
		this, CalendarPrefs.globalCalendarId.intValue()))) {
	    AlertNotifier.showOngoingNotification(getApplicationContext());
	    result = false;
	} else {
	    AlertNotifier.cancelOngoingNotification(getApplicationContext());
	    Intent i = new Intent(
		    "de.pribevan.calendareventreminder.action.CLOSE_L");
	    sendBroadcast(i);
	    result = true;
	}
	return result;
    }

    @Override
    public void onCreate() {
	// Alerts are processed on a separate background priority thread
	Logger.info("CALENDAR_EVENT_REMINDER", "Alert Service onCreate()");

	// A single HandlerThread handles messages one by one in arrival order, at background priority.
	final HandlerThread thread = new HandlerThread("AlertService",
		Process.THREAD_PRIORITY_BACKGROUND);
	thread.start();

	// getLooper is read after start so the thread's looper is available to the handler.
	looper = thread.getLooper();
	handler = new ServiceHandler(this, looper);
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
	Logger.info("CALENDAR_EVENT_REMINDER", "Alert Service onStart()");

	sendStartMessage(intent, startId);
    }

    private void sendStartMessage(final Intent intent, final int startId) {
	// A null intent is ignored; otherwise its extras become msg.obj, the Bundle that
	// processMessage reads.
	if (intent != null) {
	    final Message msg = handler.obtainMessage();
	    msg.arg1 = startId;
	    msg.obj = intent.getExtras();
	    msg.what = MSG_PROCESS_ALERT;
	    handler.sendMessage(msg);
	}
    }

    @Override
    public void onDestroy() {
	// Quitting the looper ends the handler thread; messages still waiting are not processed.
	looper.quit();
    }

    @Override
    public IBinder onBind(final Intent intent) {
	return null;
    }
}
