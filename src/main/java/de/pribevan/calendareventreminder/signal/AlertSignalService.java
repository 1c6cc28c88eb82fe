/*
 * Runs one calendar alert at a time. onStartCommand reads the alert and calendar preferences from
 * the intent and registers call-state, gesture and mute listeners. It then starts sound and
 * vibration and schedules a killer message that ends the alert after alarm_seconds. The outputs,
 * current alert, repeat count and last call state are package-visible because the helper handler
 * and listeners read and act on them. Flip and shake broadcast a snooze or dismissal and stop the
 * service; onDestroy then stops the outputs, cancels the killer and unregisters everything. A
 * second alert arriving while one is active is logged and ignored.
 */
package de.pribevan.calendareventreminder.signal;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AppLog;
import unnamed.FlipListener;
import unnamed.GrabListener;
import unnamed.SensorGestureDetector;
import unnamed.ShakeListener;

/**
 * Service to play sound/vibrate on event
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class AlertSignalService extends Service implements FlipListener, GrabListener, ShakeListener {

    // Message code of the delayed killer; cancelAlarmKiller removes pending messages by this code.
    static final int ALARM_KILLER_WHAT = 1000;

    public static final String ACTION_ALARM_MUTE = "de.pribevan.action.ALARM_ACTION_MUTE";
    public static final String ACTION_VIBRATOR_STOPPED = "de.pribevan.action.ACTION_VIBRATOR_STOPPED";

    public static final String KEY_ALARM = "alarm";
    public static final String KEY_ENABLE_KILLER = "enable_killer";
    public static final String KEY_TEST = "test";
    public static final String KEY_CALENDAR_ID = "calendar_id";
    private static final String DEFAULT_ALARM_SECONDS = "60";

    AlarmSoundPlayer alarmPlayer;
    VibrationPlayer vibrationPlayer;
    CalendarAlert currentAlert;
    // Read from the intent extras and passed on when the killer or a snooze gesture reports a
    // kill.
    int repeatCount;
    // Call state recorded when the alert began. CallStateListener ends the alert once the state
    // changes to a non-idle state different from this one.
    int lastCallState;

    // Created during construction without an explicit looper, so killer messages run on the thread
    // that constructed the service.
    private Handler alarmKillerHandler = new AlarmKillerHandler(this);

    private TelephonyManager telephonyManager;

    private PhoneStateListener callStateListener = new CallStateListener(this);

    private BroadcastReceiver muteReceiver = new AlertResumeReceiver(this);

    public static final String VALUE_NONE = "none";

    private SharedPreferences preferences;

    // Counts grabs modulo 6; every sixth grab lowers the alarm volume.
    private int grabCount;

    private SensorGestureDetector sensorMonitor;

    // Makes sure the vibrator is stopped only on the first grab.
    private boolean vibrationStopped = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.info("CALENDAR_EVENT_REMINDER", "creating alert player");
        sensorMonitor = new SensorGestureDetector(this);
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    }

    @Override
    public void onDestroy() {
        stopAll();
        // Ending call-state updates keeps CallStateListener from reacting after the service is
        // gone.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            // The receiver is registered only after the early intent checks pass, so a service
            // stopped before that reaches here with nothing registered, and the exception is
            // logged instead.
            unregisterReceiver(muteReceiver);
        } catch (Exception e) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "failed to unregister Receiver!", e);
        }
        sensorMonitor.clearListeners();
        WakeLockManager.releaseScreenWakeLock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Forwarding keeps the older onStart entry point on the same path as onStartCommand.
        onStartCommand(intent, 0, startId);
    }

    /**
     * Get the alarm from the intent, then play the sound and vibrate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("CALENDAR_EVENT_REMINDER", "starting player");
        try {
            if (intent == null) {
                // No intent, tell the system not to restart us.
                stopSelf();
                return START_NOT_STICKY;
            }

            Bundle extras = intent.getExtras();

            // No alarm, tell the system not to restart us.
            if (extras == null) {
                AppLog.warning("CALENDAR_EVENT_REMINDER",
                        "CalendarAlertPlayer failed to parse the alarm from the intent");
                stopSelf();
                return START_NOT_STICKY;
            }

            CalendarAlert alert = extras.getParcelable(KEY_ALARM);
            // Defaults to true. When false, no timeout is scheduled, no sound plays, and vibration
            // is forced past the usual checks.
            boolean enableKiller = extras.getBoolean(KEY_ENABLE_KILLER, true);
            // Test starts skip the gesture listeners and are allowed to arrive without an alert.
            boolean test = extras.getBoolean(KEY_TEST, false);

            // Falls back to the global calendar id when the intent names none.
            int calendarId = extras.getInt(KEY_CALENDAR_ID, CalendarPrefs.globalCalendarId);

            preferences = CalendarPrefs.getCalendarPrefs(this, calendarId);

            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            if (!"nothing".equals(preferences.getString("flip", "nothing")) && !test) {
                sensorMonitor.addFlipListener(this);
            }
            if (preferences.getBoolean("polite", false) && !test) {
                sensorMonitor.addGrabListener(this);
            }
            if (!"nothing".equals(preferences.getString("shake", "nothing")) && !test) {
                sensorMonitor.addShakeListener(this);
            }

            // listen for stop-buttons
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_ALARM_MUTE);
            registerReceiver(muteReceiver, filter);

            repeatCount = 0;
            if (extras != null) {
                repeatCount = extras.getInt("de.pribevan.calendareventreminder.EVENT_REMINDER_REPEATED", 0);
            }
            AppLog.info("CALENDAR_EVENT_REMINDER", "Repeated Times in Player = "
                    + repeatCount);
            if ((alert == null) && (!test)) {
                AppLog.warning("CALENDAR_EVENT_REMINDER",
                        "CalendarAlertPlayer failed to parse the alarm from the intent");
                stopSelf();
                return START_NOT_STICKY;
            }

            // Only one alert plays per service instance; a later start leaves the running alert
            // untouched and keeps the service sticky.
            if (currentAlert != null) {
                AppLog.error("CALENDAR_EVENT_REMINDER",
                        "Got a new alert (" + alert.getAlertKey()
                                + ") while already playing alert! currentAlert: "
                                + currentAlert.getAlertKey() + ", new Alert: " + alert.getAlertKey());
                AppLog.error("CALENDAR_EVENT_REMINDER",
                        "Ignoring alert! Should not happen!");
                return START_STICKY;
            }

            // New outputs are built for each alert with that alert's calendar preferences.
            alarmPlayer = new AlarmSoundPlayer(this, preferences);
            vibrationPlayer = new VibrationPlayer(this, preferences);
            startPlaying(alert, enableKiller);
            // currentAlert is set only after playback starts, and the flip and shake handlers
            // ignore events while it is null.
            currentAlert = alert;
            // Record the initial call state here so that the new alarm has the
            // newest state.
            lastCallState = telephonyManager.getCallState();

            return START_STICKY;
        } catch (Exception e) {
            // Any failure while starting is logged, and the system is told not to restart the
            // service.
            AppLog.info("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }
        return START_NOT_STICKY;
    }

    private void startPlaying(CalendarAlert alert, boolean enableKiller) {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Start playing...");
        // Figure out how we'll be notifying the user of the alarm.
        String alertType = preferences.getString("in_call", "fire");
        int callState = telephonyManager.getCallState();

        // The killer is scheduled before any output starts, so it still fires if starting sound or
        // vibration throws.
        if (enableKiller) {
            scheduleAlarmKiller(alert);
        }

        // The in_call preference decides what happens during a call. With fire_silent and a
        // non-idle call state nothing plays, although the killer is already scheduled.
        if ((callState == TelephonyManager.CALL_STATE_IDLE) || !"fire_silent".equals(alertType)) {
            if (enableKiller) {
                // Sound plays only when the killer is enabled, and never with force set.
                alarmPlayer.start(alert, false);
            }
            // Vibration is forced exactly when the killer is disabled.
            vibrationPlayer.start(alert, !enableKiller);
        }
    }

    /**
     * Stops alarm audio and vibration and cancels the alarm killer
     */
    public void stopAll() {
        if (alarmPlayer != null) {
            alarmPlayer.stop();
        }
        if (vibrationPlayer != null) {
            vibrationPlayer.stop();
        }
        cancelAlarmKiller();
    }

    /*
     * Schedule the alarm killer
     */
    private void scheduleAlarmKiller(CalendarAlert alert) {
        // alarm_seconds is stored as a string. For example, 60 gives a delay of 60 * 1000 = 60000
        // ms. A non-numeric value throws and is caught in onStartCommand.
        long seconds = Long.valueOf(preferences.getString("alarm_seconds", DEFAULT_ALARM_SECONDS));
        AppLog.verbose("CALENDAR_EVENT_REMINDER", "sending dismiss in " + seconds + " seconds...");
        // The alert travels as the message object so the handler can report which alert was
        // killed.
        alarmKillerHandler.sendMessageDelayed(alarmKillerHandler.obtainMessage(
                ALARM_KILLER_WHAT, alert), seconds * 1000);
    }

    /*
     * Cancel the scheduled alarm killer.
     */
    private void cancelAlarmKiller() {
        // Removes every pending killer message, whatever alert it carries.
        alarmKillerHandler.removeMessages(ALARM_KILLER_WHAT);
    }

    @Override
    public void onFlip() {
        String action = preferences.getString("flip", "nothing");

        // Flips are ignored until an alert is active, or when the flip action is nothing.
        if (currentAlert == null || "nothing".equals(action)) {
            return;
        }

        AppLog.debug("CALENDAR_EVENT_REMINDER", "Phone was flipped!");

        // A snooze is reported as a kill with the snooze flag set, carrying the current repeat
        // count.
        if ("snooze".equals(action)) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Snooze because of flip");

            // Broadcast that the alarm was snoozed
            AlertActions.broadcastAlarmKilled(this, currentAlert, repeatCount, true);
        } else if ("dismiss".equals(action)) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Dismiss because of flip");

            // Broadcast that the alarm was dismissed
            AlertActions.broadcastAlarmDismissed(this, currentAlert);
        }

        // Any other action value still stops the service, just without a broadcast.
        stopSelf();
    }

    @Override
    public void onGrab() {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Device grabbed");
        if (!vibrationStopped) {
            AppLog.debug("CALENDAR_EVENT_REMINDER", "Turning off vibrator");
            if (vibrationPlayer != null) {
                vibrationPlayer.stop();
            }
            vibrationStopped = true;
        }

        // For example, the sixth and twelfth grabs bring the count back to 0 and lower the volume.
        grabCount++;
        grabCount %= 6;

        if (grabCount == 0) {
            alarmPlayer.onDeviceGrabbed();
        }
    }

    @Override
    public void onShake() {
        String action = preferences.getString("shake", "nothing");

        // Shakes follow the same rules as flips, driven by the shake preference.
        if (currentAlert == null || "nothing".equals(action)) {
            return;
        }

        AppLog.debug("CALENDAR_EVENT_REMINDER", "Phone was shaken!");

        if ("snooze".equals(action)) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Snooze because of shake");

            // Broadcast that the alarm was snoozed
            AlertActions.broadcastAlarmKilled(this, currentAlert, repeatCount, true);
        } else if ("dismiss".equals(action)) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Dismiss because of shake");

            // Broadcast that the alarm was dismissed
            AlertActions.broadcastAlarmDismissed(this, currentAlert);
        }

        // As with flips, an unrecognized action stops the service without broadcasting.
        stopSelf();
    }
}
