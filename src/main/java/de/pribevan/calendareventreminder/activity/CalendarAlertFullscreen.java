/*
 * Shows a full-screen calendar alert and turns the user's slides, taps and hardware keys into
 * snooze, dismiss or open-event actions. onCreate reads the alert parcelled in the launching
 * intent and loads that calendar's preferences. It then builds the screen through updateLayout and
 * registers the screen, alarm-killed and vibrator-stopped receivers. onNewIntent and onRestart
 * swap in a newer alert and rebuild the layout. Every snooze or dismiss path ends either in
 * stayOpen, which silences the signal but keeps the screen with an ended status, or in closeAlert,
 * which unregisters receivers, clears the views and finishes. The snooze state (snoozedUntil,
 * endedAt, advancedSnoozeActive, currentSnoozeView, currentAlert) lives in static fields exposed
 * through public static accessors, so it outlives one instance and is reset only in closeAlert.
 */
package de.pribevan.calendareventreminder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.preferences.VibrationUtils;
import de.pribevan.calendareventreminder.receiver.ScreenReceiver;
import de.pribevan.calendareventreminder.service.QuietChecker;
import de.pribevan.calendareventreminder.signal.AlertSignalService;
import de.pribevan.calendareventreminder.signal.WakeLockManager;
import de.pribevan.calendareventreminder.view.CallKeyListener;
import de.pribevan.calendareventreminder.view.ExpandablePanel;
import de.pribevan.calendareventreminder.view.SlidingTab;
import de.pribevan.calendareventreminder.view.SnoozeButtonBarView;
import de.pribevan.calendareventreminder.view.SnoozeFlowHandler;
import de.pribevan.calendareventreminder.view.ViewStateListener;
import de.pribevan.calendareventreminder.view.customsnoozeview.CustomSnoozeTimeView;
import de.pribevan.calendareventreminder.view.multiwave.MultiWaveListener;
import de.pribevan.calendareventreminder.view.multiwave.MultiWaveView;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AlertNotifier;
import unnamed.AppLog;
import unnamed.BrightnessBlinker;
import unnamed.CalendarTimeUtils;
import unnamed.ClearNotificationTask;
import unnamed.DeleteAlertTask;
import unnamed.DismissAlertTask;
import unnamed.Duration;
import unnamed.HomeKeyBlocker;
import unnamed.LicenseCheckTask;
import unnamed.LicenseChecker;
import unnamed.Reminder;
import unnamed.ReminderFactory;
import unnamed.ReminderUtils;
import unnamed.SnoozeAlertTask;
import unnamed.SystemUiHelper;

/**
 * Serves as the listener for its own handles. The click listener objects built in updateLayout and
 * the receivers reach back into its package-private fields: alert, prefs, calendarRepository,
 * keyListener, screenFlasher and views.
 */
public class CalendarAlertFullscreen extends Activity implements android.view.View.OnClickListener, MultiWaveListener, ViewStateListener {

    public final static String ACTION_SHOW_ALERT = "de.pribevan.calendareventreminder.action.SHOW_ALERT";
    /**
     * ACTION_ALARM_KILLED and ACTION_CLOSE are handled by the alarm-killer receiver.
     * ACTION_ALARM_ENDS is sent by this screen from both stayOpen and closeAlert.
     */
    public final static String ACTION_ALARM_KILLED = "de.pribevan.action.ALARM_KILLED";
    public final static String ACTION_MEDIA_BUTTON = "de.pribevan.action.MEDIA_BUTTON";
    public final static String ACTION_ALARM_ENDS = "de.pribevan.action.ALARM_ENDS";

    /**
     * The alarm-killer receiver reads EXTRA_ALARM as an alert key in numeric string form. For the
     * dismiss and snooze extras only their presence counts, not their value.
     */
    public final static String EXTRA_ALARM = "intent.extra.alarm";

    public final static String EXTRA_ALARM_DISMISS = "intent.extra.alarm.dismiss";
    public final static String EXTRA_ALARM_SNOOZE = "intent.extra.alarm.snooze";

    public final static String ACTION_CANCEL_SNOOZE = "de.pribevan.action.CANCEL_SNOOZE";

    public final static String ACTION_CLOSE = "close";

    /**
     * The static fields keep their state across instances. endedAt holds a
     * System.currentTimeMillis() time, with 0 meaning not ended, and snoozedUntil is 0 when not
     * snoozed. isAlarmRunning and isAlarmEnded are derived from these values.
     */
    private static CustomSnoozeTimeView currentSnoozeView;
    private static long snoozedUntil = 0;
    private static boolean advancedSnoozeActive = false;
    private static long endedAt = 0;

    /**
     * Read and written only under lock, through setCurrentAlert and getCurrentAlert. onRestart
     * uses it to pick up an alert that replaced this screen's own.
     */
    private static CalendarAlert currentAlert = null;
    private static Object lock = new Object();

    public static Queue pendingQueue = new ConcurrentLinkedQueue();

    CalendarAlertViews views = new CalendarAlertViews();

    BrightnessBlinker screenFlasher;

    private BroadcastReceiver screenReceiver;
    /**
     * The alarm-killer and vibrator flags are set right after registering and cleared before
     * unregistering, so closeAlert followed by onDestroy unregisters each receiver once. Android
     * throws IllegalArgumentException when an unknown receiver is unregistered.
     */
    private boolean screenReceiverRegistered = false;
    private boolean alarmKillerRegistered = false;
    private BroadcastReceiver alarmKillerReceiver = new CalendarAlertFullscreen$AlarmKillerReceiver(this);
    private boolean vibratorReceiverRegistered = false;
    private BroadcastReceiver vibratorStoppedReceiver = new CalendarAlertFullscreen$VibratorStoppedReceiver(this);

    /**
     * Built from the alert, the telephony manager and the calendar prefs. onKeyDown and the
     * media-button receiver call its snoozeOrMute, and updateLayout hands it to HomeKeyBlocker.
     */
    CallKeyListener keyListener;

    private LicenseCheckTask loaderTask;

    CalendarAlert alert;
    private CalendarSource alertSource;
    private TelephonyManager telephonyManager;
    /**
     * A non-null value is the screen-off timeout found before the custom one was written. onStop
     * and onDestroy write it back to the system setting.
     */
    private Integer savedScreenTimeout;

    private SharedPreferences globalPrefs;
    /**
     * Preferences of the alert's own calendar, while globalPrefs belongs to the global calendar
     * id. prefs stays null when no alert is found.
     */
    SharedPreferences prefs;
    private SystemUiHelper systemUiHelper;
    private HomeKeyBlocker homeKeyBlocker;

    /**
     * Uri of the rescheduled copy of this alert. It is set by snoozeAlarm or from the
     * snoozed_alert extra, and the dismiss, snooze and save paths use it to act on that copy too.
     */
    private Uri snoozedAlertUri;

    AlertStore calendarRepository;

    private SnoozeFlowHandler snoozeFlowHandler;

    private Window window;

    /**
     * Comes from the allow_back extra. When true, the back key works, the home key is not blocked,
     * the screen is neither turned on nor kept on, and onCreate does not start flashing.
     */
    private boolean allowBack = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // globalPrefs and the alert source are needed before the store is created and before
            // updateLayout reads screen-wide settings.
            globalPrefs = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId.intValue());
            alertSource = CalendarAlert.typeFromBundle(getIntent().getExtras());

            super.onCreate(savedInstanceState);
            AppLog.debug("CALENDAR_EVENT_REMINDER", "onCreate()");

            try {
                // A failing license check is only logged, so the alert is still shown.
                loaderTask = LicenseChecker.startLicenseCheck(this);
            } catch (Exception e) {
                AppLog.warn("CALENDAR_EVENT_REMINDER", "L failure!", e);
            }

            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            calendarRepository = AlertStoreFactory.createAlertStore(this, alertSource);

            screenFlasher = new BrightnessBlinker(this);
            // calendarRepository must exist before this call, because getAlertFromIntent logs the
            // alert's item Uri through it. The call also sets snoozedUntil, endedAt,
            // snoozedAlertUri and allowBack from the extras, and the window flags and status line
            // chosen later depend on those values.
            alert = getAlertFromIntent(getIntent());
            if (alert != null) {
                setTitle(buildAlertTitle(alert));

                prefs = CalendarPrefs.getCalendarPrefs(this, alert.getCalendarId());
                keyListener = new CallKeyListener(this, alert, telephonyManager, prefs);

                setCurrentAlert(alert);

                // Flashing starts only for a fresh alarm, since isAlarmRunning is false only when
                // the alert has neither ended nor entered advanced snooze.
                if (prefs.getBoolean("flash_screen", false) && !isAlarmRunning() && !allowBack) {
                    AppLog.log("CALENDAR_EVENT_REMINDER", "Starting screen flashing!");
                    screenFlasher.toggle();
                }

                boolean customTimeoutActive = prefs.getBoolean("custom_screen_timout_active", false);
                String customTimeout = prefs.getString("custom_screen_timout", "3000");

                // The null check keeps a second pass from overwriting the saved original with the
                // custom value. An empty string is skipped because Integer.valueOf would throw on
                // it. Example: custom 10000 with a system value of 30000 saves 30000 and writes
                // 10000 until onStop.
                if (!isAlarmRunning() && customTimeoutActive && !"".equals(customTimeout) && savedScreenTimeout == null) {
                    int customTimeoutValue = Integer.valueOf(customTimeout);
                    // remember the previous timeout so it can be restored later
                    savedScreenTimeout = android.provider.Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, 3000);
                    android.provider.Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, customTimeoutValue);
                }

                // requestWindowFeature must run before setContentView, which updateLayout calls;
                // Android throws if it comes later.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                updateLayout();

                screenReceiver = new ScreenReceiver(this.getApplicationContext(), alert.getCalendarId());
                // One receiver is registered three times with separate filters for screen on,
                // screen off and user present. A single unregisterReceiver call in onDestroy
                // removes all three registrations.
                IntentFilter foreground = new IntentFilter(Intent.ACTION_SCREEN_ON);
                registerReceiver(screenReceiver, foreground);
                IntentFilter background = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenReceiver, background);
                IntentFilter unlock = new IntentFilter(Intent.ACTION_USER_PRESENT);
                registerReceiver(screenReceiver, unlock);
                screenReceiverRegistered = true;

                // The first filter catches kill and close broadcasts that carry no data. The
                // second, with the content scheme, matches kill broadcasts that carry a content
                // Uri, which a filter without a data scheme would not match.
                IntentFilter alarmKilled = new IntentFilter(ACTION_ALARM_KILLED);
                alarmKilled.addAction(ACTION_CLOSE);
                registerAppReceiver(alarmKillerReceiver, alarmKilled);

                IntentFilter alarmKilled2 = new IntentFilter(ACTION_ALARM_KILLED);
                alarmKilled2.addDataScheme("content");
                registerAppReceiver(alarmKillerReceiver, alarmKilled2);

                alarmKillerRegistered = true;

                IntentFilter vibrationStopped = new IntentFilter("de.pribevan.action.ACTION_VIBRATOR_STOPPED");
                registerAppReceiver(vibratorStoppedReceiver, vibrationStopped);
                vibratorReceiverRegistered = true;

                LicenseChecker.checkModStatus(this);
            } else {
                AppLog.error("CALENDAR_EVENT_REMINDER", "Didn't find alart, so we have to quit!");
                // With no alert there is nothing to show, and keyListener and prefs stay null.
                finish();
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Error occured!", e);
            // A setup failure closes with save, which also unregisters the receivers whose flags
            // were already set.
            closeAlert(true);
        }

    }

    /**
     * From Android 13 (TIRAMISU), registering for non-system broadcasts needs an export flag.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; older versions take no
     * flag.
     */
    @SuppressLint({"NewApi", "UnspecifiedRegisterReceiverFlag"})
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Fills the full_alert_title format with three arguments in order: the event title, the begin
     * time with weekday (formatted as all-day when isAllDay is set), and the location.
     */
    private String buildAlertTitle(CalendarAlert alert) {
        String eventTitle = alert.getTitle();
        String eventTime = CalendarTimeUtils.formatDateTimeWithWeekday(this, alert.getBegin(), alert.isAllDay());
        String eventLocation = alert.getEventLocation();
        // A null or empty location becomes the "no title" label.
        if (eventLocation == null || eventLocation.equals("")) {
            eventLocation = getString(R.string.no_title_label);
        }
        return getString(R.string.full_alert_title, eventTitle, eventTime, eventLocation);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "onNewIntent()");
        try {
            // Captured before getAlertFromIntent, which may replace snoozedAlertUri with the new
            // intent's snoozed_alert extra; the comparison below depends on this.
            Uri previousSnoozedUri = snoozedAlertUri;
            CalendarAlert newAlert = getAlertFromIntent(intent);
            if (newAlert != null) {
                // The stored intent is replaced only for a valid alert, because snoozeAlarm,
                // dismissAlert and stayOpen later write extras into getIntent().
                setIntent(intent);
            }
            // An intent for the alert already shown keeps the current prefs and shared alert, and
            // only the layout is rebuilt below.
            if (newAlert != null && newAlert.getAlertKey() != alert.getAlertKey()) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "Setting new alert!");
                alert = newAlert;
                // Only the old alert's snoozed copy is dropped, not one the new intent carries.
                if (snoozedAlertUri == previousSnoozedUri) {
                    snoozedAlertUri = null;
                }
                setTitle(buildAlertTitle(alert));
                prefs = CalendarPrefs.getCalendarPrefs(CalendarAlertFullscreen.this, alert.getCalendarId());
                setCurrentAlert(alert);
            }
            if (newAlert != null) {
                reloadLayout();
                if (prefs.getBoolean("flash_screen", false) && !isAlarmRunning()) {
                    screenFlasher.toggle();
                }
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }
    }

    @Override
    protected void onPause() {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "onPause()");
        super.onPause();

    }

    @Override
    protected void onRestart() {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "onRestart()");
        super.onRestart();
        try {
            // The shared current alert may have changed while this screen was stopped. If its key
            // differs, it replaces this screen's alert before the layout is rebuilt.
            if (getCurrentAlert() != null && alert.getAlertKey() != getCurrentAlert().getAlertKey()) {
                alert = getCurrentAlert();
            }
            reloadLayout();
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception!", e);
        }

    }

    /**
     * snoozeButtonBar is null before the first layout and after closeAlert, hence the check before
     * updateLayout rebinds all views.
     */
    private void reloadLayout() {
        if (views.snoozeButtonBar != null) {
            views.snoozeButtonBar.updateLabels();
        }
        updateLayout();
    }

    @Override
    protected void onResume() {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "onResume()");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "onStart()");
        super.onStart();
    }

    /**
     * Returns null when there are no extras or no alert parcel, and leaves the static state
     * untouched in that case. Otherwise it sets snoozedUntil, endedAt, snoozedAlertUri and
     * allowBack as side effects.
     */
    private CalendarAlert getAlertFromIntent(Intent intent) {
        CalendarAlert result = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            result = extras.getParcelable("alarm");
            if (result == null) {
                return result;
            }

            AppLog.log("CALENDAR_EVENT_REMINDER", "Got CalendarAlertUri: " + calendarRepository.getAlertItemUri(result));

            // getLong gives 0 for a missing key, and 0 counts as not snoozed.
            Long snoozedUntilValue = extras.getLong("snoozed_until");
            if (snoozedUntilValue != null && snoozedUntilValue.longValue() != 0) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "Alarm was already snoozed at: " + snoozedUntilValue);
                snoozedUntil = snoozedUntilValue;

                String snoozedUri = extras.getString("snoozed_alert");
                if (snoozedUri != null) {
                    snoozedAlertUri = Uri.parse(snoozedUri);
                }

                // A snoozed alert counts as ended at the moment it is reopened, so
                // updateSnoozeStatus shows the snoozed time in parentheses.
                endedAt = System.currentTimeMillis();

            }

            // An ended_at extra, which stayOpen writes, overrides the time set just above.
            Long endedAtValue = extras.getLong("ended_at");
            if (endedAtValue != null && endedAtValue != 0) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "Alarm has already ended at: " + endedAtValue);
                endedAt = endedAtValue;
            }

            // With neither extra, the alert is treated as a fresh alarm. Clearing endedAt lets
            // keep-screen-on and the handle vibration rule apply.
            if ((snoozedUntilValue == null || snoozedUntilValue.longValue() == 0) && (endedAtValue == null || endedAtValue.longValue() == 0)) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "Alarm hasn't ended and wasn't snoozed!");
                endedAt = 0;
            }

            // getBoolean gives false when the key is missing.
            Boolean allowBackValue = extras.getBoolean("allow_back");
            if (allowBackValue != null) {
                allowBack = allowBackValue.booleanValue();
            } else {
                allowBack = false;
            }
        }
        return result;
    }

    /**
     * Gathers the window flags in one int from the calendar preferences and adds them in a single
     * call, while orientation is applied directly. A screen wake lock is taken only when turn_on
     * and show_below_lockscreen are both on and back is not allowed.
     */
    private void applyWindowFlags(Window window) {
        int flags = 0;

        // FLAG_SHOW_WHEN_LOCKED is added only while show_below_lockscreen is off.
        if (!prefs.getBoolean("show_below_lockscreen", false)) {
            flags = flags | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }

        // Any other value, including the default no_change, leaves the requested orientation as it
        // is.
        String orientation = prefs.getString("orientation", "no_change");
        if ("auto".equals(orientation)) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Setting orientation to sensor/auto");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if ("portrait".equals(orientation)) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Setting orientation to portrait");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Setting orientation to landscape");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (!prefs.getBoolean("keep_locked", true)) {
            flags = flags | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        if (prefs.getBoolean("turn_on", true) && !allowBack) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Turning on screen");
            flags = flags | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;

            if (prefs.getBoolean("show_below_lockscreen", false)) {
                WakeLockManager.acquireScreenWakeLock(this, alert);
            }
        }

        // The screen is held on only while the alarm is fresh and back is not allowed. stayOpen
        // and closeAlert clear this flag again.
        if (endedAt == 0 && !allowBack) {
            flags = flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }

        if (globalPrefs.getBoolean("hide_notification_bar", false)) {
            flags = flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        AppLog.log("CALENDAR_EVENT_REMINDER", "Setting window flags");

        window.addFlags(flags);
        window.makeActive();
    }

    /**
     * Rebuilds the whole screen. setContentView discards the previous views, so every field in
     * views is looked up again and every listener is rebound. It needs alert, prefs and
     * globalPrefs to be set, and it runs from onCreate and from reloadLayout.
     */
    private void updateLayout() {
        AppLog.log("CALENDAR_EVENT_REMINDER", "Updating layout...");
        setContentView(R.layout.alert_activity);

        String screenStyle = globalPrefs.getString("screen_style", ReminderUtils.getSliderStyle());

        views.snoozeTab = (SlidingTab) findViewById(R.id.snooze);
        views.dismissTab = (SlidingTab) findViewById(R.id.dismiss);
        views.snoozeHintView = findViewById(R.id.snoozeHint);
        views.dismissHintView = findViewById(R.id.dismissHint);
        views.multiWaveView = (MultiWaveView) findViewById(R.id.multi_waveview);

        views.editButton = (Button) findViewById(R.id.edit_button);
        views.primaryButton = (Button) findViewById(R.id.standard_snooze_button);
        views.secondaryButton = (Button) findViewById(R.id.advanced_snooze_button);

        views.topButtonRow = findViewById(R.id.single_row);
        views.bottomButtonRow = findViewById(R.id.button_row);

        // The style named by screen_style, defaulting to ReminderUtils' slider style, decides
        // which controls show, given endedAt, the advanced-snooze state and allowBack.
        ScreenStyleFactory.createScreenStyle(screenStyle).applyLayout(views, globalPrefs, prefs, new FirstActionClickListener(this),
                new SecondActionClickListener(this), new ThirdActionClickListener(this), endedAt, advancedSnoozeActive, allowBack, this);

        window = getWindow();

        homeKeyBlocker = new HomeKeyBlocker(keyListener, globalPrefs);

        // The window field is replaced by the one HomeKeyBlocker returns when back is not allowed,
        // and SystemUiHelper attaches to that window. The flags, however, always go to
        // getWindow().
        if (!allowBack) {
            window = homeKeyBlocker.getBlockedWindow(this);
        }

        applyWindowFlags(getWindow());

        systemUiHelper = new SystemUiHelper();
        systemUiHelper.attachTo(window, this);

        String showDescription = globalPrefs.getString("show_description", "hidden");
        views.expandablePanel = (ExpandablePanel) findViewById(R.id.description_holder);

        if ("hidden".equals(showDescription)) {
            views.expandablePanel.setVisibility(View.GONE);
        } else if ("expanded".equals(showDescription)) {
            views.expandablePanel.setExpanded(true);
        } else {
            views.expandablePanel.setExpanded(false);
        }

        // A null description hides the panel whatever show_description says.
        if (alert.getDescription() != null) {
            views.expandablePanel.setText(alert.getDescription());
        } else {
            views.expandablePanel.setVisibility(View.GONE);
        }

        // description_lines must be a whole number; otherwise Integer.valueOf throws into the
        // caller's catch.
        views.expandablePanel.setMaxLines(Integer.valueOf(globalPrefs.getString("description_lines", "2")));

        CalendarInfo calendarInfo = calendarRepository.getCalendarInfo(alert.getCalendarId());
        GradientDrawable bgShape = (GradientDrawable) ((ImageView) findViewById(R.id.color)).getDrawable();
        // A calendar without info gets red for its color strip.
        bgShape.setColor(calendarInfo != null ? calendarInfo.getColor().intValue() : Color.RED);

        // Handle vibration is off only while shouldVibrate holds for a fresh alarm, outside
        // advanced snooze and without allowBack. The vibrator-stopped receiver turns it back on.
        if (VibrationUtils.shouldVibrate(this, prefs) && endedAt == 0 && !advancedSnoozeActive && !allowBack) {
            setHandlesEnabled(false);
        } else {
            setHandlesEnabled(true);
        }

        ((TextView) findViewById(R.id.alarm_location)).setText(alert.getEventLocation());
        ((TextView) findViewById(R.id.alarm_time)).setText(CalendarTimeUtils.formatDateTimeWithWeekday(this, alert.getBegin(), alert.isAllDay()));
        String eventTitle = alert.getTitle();

        TextView titleView = (TextView) findViewById(R.id.alarm_title);
        titleView.setText(eventTitle);
        // Only an empty title hides the title view.
        if ("".equals(eventTitle)) {
            titleView.setVisibility(View.GONE);
        }

        CustomSnoozeTimeView snoozeTimeView = (CustomSnoozeTimeView) findViewById(R.id.custom_snooze_time);
        CustomSnoozeTimeView snoozeTimeView2 = (CustomSnoozeTimeView) findViewById(R.id.custom_snooze_time_alt);

        // Restores advanced snooze after a rebuild. The custom snooze view that was open is found
        // again by its id in the new layout; if none was open, the snooze button bar is shown
        // instead.
        if (advancedSnoozeActive) {
            View advancedSnoozeButtons = findViewById(R.id.snooze_buttons);

            if (currentSnoozeView != null) {
                currentSnoozeView = (CustomSnoozeTimeView) findViewById(currentSnoozeView.getId());
                currentSnoozeView.setVisibility(View.VISIBLE);
            } else {
                advancedSnoozeButtons.setVisibility(View.VISIBLE);
            }
        }

        views.customSnoozeView = snoozeTimeView;
        views.customSnoozeViewAlt = snoozeTimeView2;

        // Both custom snooze views get an OK listener and a snooze listener. The first schedules
        // with type custom and the alternate with custom_time.
        views.customSnoozeView.setOkClickListener(createSnoozeViewListener(snoozeTimeView));
        views.customSnoozeView.setSnoozeClickListener(createCustomSnoozeListener("custom", snoozeTimeView));

        views.customSnoozeViewAlt.setOkClickListener(createSnoozeViewListener(snoozeTimeView2));
        views.customSnoozeViewAlt.setSnoozeClickListener(createCustomSnoozeListener("custom_time", snoozeTimeView2));

        setupSnoozeButtons();

        // A running flow handler is stopped before a new one starts, so only one handler drives
        // the current views.
        if (advancedSnoozeActive) {
            if (snoozeFlowHandler != null) {
                snoozeFlowHandler.stop();
            }

            snoozeFlowHandler = new SnoozeFlowHandler(this, currentSnoozeView, views.snoozeButtonBar);
            snoozeFlowHandler.start();
        }

        updateSnoozeStatus();
        AppLog.log("CALENDAR_EVENT_REMINDER", "Finished updating layout!");
    }

    /**
     * Needs the views bound by updateLayout. After closeAlert nulls them, a call throws; the
     * vibrator-stopped receiver catches and logs that.
     */
    final void setHandlesEnabled(boolean enable) {
        views.multiWaveView.setVibrateEnabled(enable);
        views.snoozeTab.setVibrateEnabled(enable);
        views.dismissTab.setVibrateEnabled(enable);
    }

    /**
     * Binds each of the SNOOZE_BUTTON_COUNT buttons from global settings numbered from 1. Example:
     * index 0 reads snooze_button_1_type (default after) and snooze_button_1_minutes (default 5),
     * giving a listener with type after and Duration.fromMinutes(5).
     */
    private void setupSnoozeButtons() {
        views.snoozeButtonBar = (SnoozeButtonBarView) findViewById(R.id.snooze_buttons);
        views.snoozeButtonBar.setAlertStore(calendarRepository);
        views.snoozeButtonBar.setAlert(alert);

        views.snoozeButtonBar.updateVisibility();

        Long manualSnoozeMinutes = Long.valueOf(globalPrefs.getString("manual_snooze_minutes", "5"));

        for (int i = 0; i < SnoozeButtonBarView.SNOOZE_BUTTON_COUNT; ++i) {
            String timeType = globalPrefs.getString("snooze_button_" + (i + 1) + "_type", "after");
            Long minutes = Long.valueOf(globalPrefs.getString("snooze_button_" + (i + 1) + "_minutes", "5"));
            views.snoozeButtonBar.setButtonClickListener(
                    i, createSnoozeListener(timeType, Duration.fromMinutes(minutes), manualSnoozeMinutes));
        }
    }

    /**
     * A fresh alarm (endedAt 0) hides the line even when snoozedUntil is set. Ended without snooze
     * shows the ended text with a relative time. Ended with snooze shows the snoozed text in
     * parentheses.
     */
    private void updateSnoozeStatus() {
        TextView message = (TextView) findViewById(R.id.snooze_status);

        if (endedAt != 0 && snoozedUntil == 0) {
            message.setVisibility(View.VISIBLE);
            message.setText(getString(R.string.alarm_status_ended, CalendarTimeUtils.formatRelativeTime(this, endedAt)));
        } else if (endedAt != 0 && snoozedUntil != 0) {
            String text = "(" + getString(R.string.alarm_status_snoozed, CalendarTimeUtils.formatRelativeTime(this, snoozedUntil)) + ")";
            message.setVisibility(View.VISIBLE);
            message.setText(text);
        } else {
            message.setVisibility(View.GONE);
        }
    }

    /**
     * custom and custom_time reuse the OK listeners of the two custom snooze views. Any other type
     * becomes a fixed snooze with the given delay.
     */
    private View.OnClickListener createSnoozeListener(String type, long delay, long manualSnooze) {
        if ("custom".equals(type)) {
            return createSnoozeViewListener(views.customSnoozeView);
        } else if ("custom_time".equals(type)) {
            return createSnoozeViewListener(views.customSnoozeViewAlt);
        } else {
            return new SnoozeTimeClickListener(this, type, delay);
        }
    }

    private View.OnClickListener createCustomSnoozeListener(String timeType, CustomSnoozeTimeView customSnoozeView) {
        return new CustomSnoozeClickListener(this, timeType, customSnoozeView);
    }

    private View.OnClickListener createSnoozeViewListener(CustomSnoozeTimeView customSnoozeView) {
        return new CustomSnoozeAlarmClickListener(this, customSnoozeView);
    }

    /**
     * Switches between the snooze button bar and one custom snooze view, fading in whichever
     * becomes visible over 500 ms. Closing the view leaves the flow handler running; opening one
     * replaces the handler with one bound to the clicked view.
     */
    void toggleCustomSnooze(CustomSnoozeTimeView clickedView) {
        views.expandablePanel.reset();

        View buttonBar = findViewById(R.id.snooze_buttons);

        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(500);

        if (currentSnoozeView != null) {
            views.expandablePanel.collapse();
            currentSnoozeView.refresh();
            currentSnoozeView.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
            buttonBar.startAnimation(alpha);
            currentSnoozeView = null;
        } else {
            views.expandablePanel.collapse();
            clickedView.refresh();
            buttonBar.setVisibility(View.GONE);
            clickedView.setVisibility(View.VISIBLE);
            clickedView.startAnimation(alpha);
            currentSnoozeView = clickedView;
            if (snoozeFlowHandler != null) {
                snoozeFlowHandler.stop();
            }

            snoozeFlowHandler = new SnoozeFlowHandler(this, currentSnoozeView, views.snoozeButtonBar);
            snoozeFlowHandler.start();
        }
    }

    /**
     * advancedSnoozeActive and endedAt are set first, so isAlarmRunning reports true from here on.
     * With advanced_snooze off, it snoozes at once with type after for manual_snooze_minutes
     * (default 5). Otherwise it stops flashing and the signal service and fades in the snooze
     * button bar so the user can choose.
     */
    final void snoozeAlert() {
        try {
            boolean advancedSnoozeEnabled = globalPrefs.getBoolean("advanced_snooze", false);
            advancedSnoozeActive = true;
            endedAt = System.currentTimeMillis();
            AlertNotifier.dismissCurrentAlert(this, alert);
            if (snoozedAlertUri != null) {
                AlertNotifier.dismissCurrentAlert(this, calendarRepository.getAlertByUri(
                        snoozedAlertUri));
            }
            if (advancedSnoozeEnabled) {
                views.expandablePanel.reset();
                views.expandablePanel.collapse();
                screenFlasher.stop();

                if (snoozeFlowHandler != null) {
                    snoozeFlowHandler.stop();
                }

                snoozeFlowHandler = new SnoozeFlowHandler(this, currentSnoozeView, views.snoozeButtonBar);
                snoozeFlowHandler.start();
                stopService(new Intent(this, AlertSignalService.class));

                View snoozeButtons = findViewById(R.id.snooze_buttons);
                views.primaryButton.setEnabled(false);
                snoozeButtons.setVisibility(View.VISIBLE);
                AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
                anim.setDuration(500);
                snoozeButtons.startAnimation(anim);

                // Build.VERSION.SDK is the API level as a string. The accessibility description
                // and focus event are sent only above CUPCAKE.
                if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
                    ReminderUtils.setViewDescription(snoozeButtons, getString(R.string.advanced_snooze_title));
                    ReminderUtils.sendAccessibilityEvent(snoozeButtons, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            } else {
                snoozeAlarm("after", Duration.fromMinutes(Long.parseLong(globalPrefs
                                .getString("manual_snooze_minutes", "5"))),
                        0, false);
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            closeAlert(true);
        }
    }

    /**
     * Opens the editor with begin and end converted by toMillis(false), then dismisses with
     * clearNotification false. In dismissAlert that value always finishes the screen.
     */
    final void openEvent() {
        try {
            AlertActions.editEvent(this, Integer.valueOf(alert.getEventId()).intValue(), alert.getBegin().toMillis(false),
                    alert.getEnd().toMillis(false), alert.getEventLocation(), alert.getTitle(),
                    "", alertSource);
            dismissAlert(false);
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            closeAlert(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Intentionally left blank
    }

    /**
     * Deletes the earlier snoozed copy and clears the notification, then lets a Reminder from
     * ReminderFactory schedule the new alarm. The result goes into both the static snoozedUntil
     * and the intent extras, so a re-delivered intent shows the snoozed state. The screen stays
     * open only for stay_open_mode always with fromToggleService; every other case closes it with
     * save.
     */
    final void snoozeAlarm(String type, Long snoozeValue, int snoozeCount, boolean fromToggleService) {
        try {
            AppLog.debug("CALENDAR_EVENT_REMINDER", "SNOOZED!");
            new DeleteAlertTask(calendarRepository).execute(new Uri[]{snoozedAlertUri});
            new ClearNotificationTask(this, calendarRepository, Long.valueOf(alert.getAlertKey()),
                    Integer.valueOf(alert.getEventId())).execute(new Void[0]);

            long manualSnooze = Long.parseLong(globalPrefs.getString("manual_snooze_minutes", "5"));
            String stayOpenMode = prefs.getString("stay_open_mode", "after_last_reminder");

            Reminder reschedulingReminder = ReminderFactory.createReminder(type, this, calendarRepository, alert, snoozeCount, fromToggleService);

            if ("always".equals(stayOpenMode)) {
                TextView statusText = (TextView) findViewById(R.id.snooze_status);
                // In always mode the reminder is also given the status text view.
                snoozedAlertUri = reschedulingReminder.scheduleWithView(snoozeValue.longValue(), manualSnooze, statusText);
            } else {
                snoozedAlertUri = reschedulingReminder.schedule(snoozeValue.longValue(), manualSnooze);
            }

            snoozedUntil = reschedulingReminder.getAlarmTime();
            getIntent().putExtra("snoozed_until", snoozedUntil);
            if (snoozedAlertUri != null) {
                getIntent().putExtra("snoozed_alert", snoozedAlertUri.toString());
            }

            sendBroadcast(new Intent("de.pribevan.calendareventreminder.action.RELOAD"));
            if ("always".equals(stayOpenMode) && fromToggleService) {
                stayOpen(false);
            } else {
                closeAlert(true);
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            closeAlert(true);
        }
    }

    final void dismissWithoutSave() {
        try {
            dismissAlert(false);
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            closeAlert(true);
        }
    }

    /**
     * Finishes when clearNotification is false, when the phone is not idle, or when stay_open_mode
     * is neither after_last_reminder nor always. Otherwise it marks the alert ended on screen and
     * stays open. Example: the alarm-killer receiver passes true; with default settings and an
     * idle phone, the status shows ended now and stayOpen keeps the screen.
     */
    final void dismissAlert(boolean clearNotification) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "DISMISSED!");
        String stayOpenMode = prefs.getString("stay_open_mode", "after_last_reminder");

        boolean stayOpen = "after_last_reminder".equals(stayOpenMode) || "always".equals(stayOpenMode);
        boolean removeOnDismiss = prefs.getBoolean("remove_on_dismiss", true);
        boolean useNotification = prefs.getBoolean("use_notification", true);

        // remove_on_dismiss (default true) dismisses both the shown alert and its snoozed copy,
        // when there is one.
        if (removeOnDismiss) {
            AlertNotifier.dismissCurrentAlert(this, alert);
            if (snoozedAlertUri != null) {
                AlertNotifier.dismissCurrentAlert(this, calendarRepository.getAlertByUri(
                        snoozedAlertUri));
            }
        }
        if (!clearNotification || telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE || !stayOpen) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "finishing!");
            // && binds tighter than ||, so this reads (!removeOnDismiss && useNotification &&
            // !allowBack) || clearNotification. The DismissAlertTask inside runs only for a fresh
            // alarm without allowBack; the else branch only clears the notification.
            if (!removeOnDismiss && useNotification && !allowBack || clearNotification) {
                if ((clearNotification || !removeOnDismiss) && endedAt == 0 && !allowBack) {
                    new DismissAlertTask(this, calendarRepository,
                            new QuietChecker(this)).execute(new CalendarAlert[]{alert});
                }
            } else {
                new ClearNotificationTask(this, calendarRepository, Long.valueOf(alert.getAlertKey()),
                        Integer.valueOf(alert.getEventId())).execute(new Void[0]);
            }
            new DeleteAlertTask(calendarRepository).execute(new Uri[]{snoozedAlertUri});
            closeAlert(true);
        } else {
            // Staying open drops the snooze state in both the static field and the intent, so a
            // re-delivered intent is not shown as snoozed.
            snoozedUntil = 0;
            getIntent().removeExtra("snoozed_until");
            boolean hideSnoozeButton = prefs.getBoolean("hide_snooze_button", false);
            String formattedNow = CalendarTimeUtils.formatNow(this);

            TextView statusText = (TextView) findViewById(R.id.snooze_status);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(this.getString(R.string.alarm_status_ended, formattedNow));

            new DismissAlertTask(this, calendarRepository, new QuietChecker(this)).execute(new CalendarAlert[]{alert});
            // hide_snooze_button decides whether stayOpen resets the layout through the screen
            // style.
            stayOpen(hideSnoozeButton);
        }
    }

    /**
     * Keeps the screen up once the alarm is over. It releases the wake lock, stops the signal
     * service and saves the alert with its snoozed copy. It then records endedAt in both the
     * static field and the ended_at extra, and stops flashing and the turn-on and keep-on flags.
     */
    protected void stayOpen(boolean resetUi) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Staying open!");
        WakeLockManager.releaseScreenWakeLock();
        stopService(new Intent(this, AlertSignalService.class));
        new SnoozeAlertTask(calendarRepository, snoozedAlertUri, allowBack).execute(new CalendarAlert[]{alert});

        endedAt = System.currentTimeMillis();
        getIntent().putExtra("ended_at", endedAt);

        if (resetUi) {
            ScreenStyleFactory.createScreenStyle(
                    globalPrefs.getString(
                            "screen_style",
                            ReminderUtils.getSliderStyle()))
                    .resetLayout(views, globalPrefs, prefs);
        }

        screenFlasher.stop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sendBroadcast(new Intent(ACTION_ALARM_ENDS));
    }

    /**
     * Tears down in order: wake lock, the app receivers, the views, the flow handler, window flags
     * and signal service, then the optional save, the shared static state, and finish. The screen
     * receiver stays registered until onDestroy. save is false only from onBackPressed. A second
     * call skips unregistering and saving because the flags and alert are already cleared.
     */
    protected void closeAlert(boolean save) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Closing!");
        WakeLockManager.releaseScreenWakeLock();
        if (alarmKillerRegistered) {
            alarmKillerRegistered = false;
            unregisterReceiver(alarmKillerReceiver);
        }

        if (vibratorReceiverRegistered) {
            vibratorReceiverRegistered = false;
            unregisterReceiver(vibratorStoppedReceiver);
        }

        if (views.multiWaveView != null) {
            views.multiWaveView.reset(false);
        }

        views.multiWaveView = null;
        views.snoozeTab = null;
        views.dismissTab = null;
        views.customSnoozeView = null;
        views.primaryButton = null;
        views.editButton = null;
        views.secondaryButton = null;
        views.snoozeButtonBar = null;

        if (snoozeFlowHandler != null) {
            snoozeFlowHandler.stop();
        }
        snoozeFlowHandler = null;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopService(new Intent(this, AlertSignalService.class));
        if (save && alert != null) {
            new SnoozeAlertTask(calendarRepository, snoozedAlertUri, allowBack).execute(new CalendarAlert[]{alert});
        }
        alert = null;
        setCurrentAlert(null);

        // Resetting these makes isAlarmRunning and isAlarmEnded false and getSnoozedUntil 0 for
        // any later screen.
        advancedSnoozeActive = false;
        currentSnoozeView = null;
        snoozedUntil = 0;
        endedAt = 0;

        sendBroadcast(new Intent(ACTION_ALARM_ENDS));

        finish();
    }

    /**
     * Takes the class-wide lock. closeAlert passes null when the screen goes away.
     */
    public static void setCurrentAlert(CalendarAlert calendarAlert) {
        synchronized (lock) {
            currentAlert = calendarAlert;
        }
    }

    public static CalendarAlert getCurrentAlert() {
        synchronized (lock) {
            return currentAlert;
        }
    }

    /**
     * True once the alarm has left its fresh state, either into advanced snooze or ended. In
     * onCreate it gates screen flashing and the custom screen timeout.
     */
    public static boolean isAlarmRunning() {
        return advancedSnoozeActive || endedAt != 0;
    }

    /**
     * Example: after stayOpen, endedAt is set, so this is true unless snoozeAlert turned advanced
     * snooze on.
     */
    public static boolean isAlarmEnded() {
        return endedAt != 0 && !advancedSnoozeActive;
    }

    public static long getSnoozedUntil() {
        return snoozedUntil;
    }

    /**
     * Returning true consumes every long press.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Every key is consumed. Back works only with allowBack. Volume up, volume down and power call
     * snoozeOrMute only while an alert is shown and back is not allowed.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.log("CALENDAR_EVENT_REMINDER", "got onkeydown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allowBack) {
                onBackPressed();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_POWER)
                && alert != null && !allowBack) {
            keyListener.snoozeOrMute();
        }

        return true;
    }

    /**
     * Moves the task behind others first, then closes without saving the alert.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        closeAlert(false);
    }

    /**
     * Every key release is consumed as well.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Stopping!");

        // The original timeout is written back as soon as the screen stops being visible. Clearing
        // the field keeps onDestroy from writing it a second time.
        if (savedScreenTimeout != null) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
            savedScreenTimeout = null;
        }
    }

    /**
     * The registration flags let this skip receivers that closeAlert already removed. A non-null
     * shared alert at the end means the screen went away without closeAlert.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!allowBack && homeKeyBlocker != null) {
            homeKeyBlocker.releaseHomeBlocker();
        }

        if (systemUiHelper != null) {
            systemUiHelper.detach();
            systemUiHelper = null;
        }

        AppLog.debug("CALENDAR_EVENT_REMINDER", "onDestroy()");
        if (screenFlasher != null) {
            screenFlasher.stop();
        }
        window = null;
        if (screenReceiverRegistered) {
            unregisterReceiver(screenReceiver);
        }
        if (alarmKillerRegistered) {
            alarmKillerRegistered = false;
            unregisterReceiver(alarmKillerReceiver);
        }

        if (vibratorReceiverRegistered) {
            vibratorReceiverRegistered = false;
            unregisterReceiver(vibratorStoppedReceiver);
        }

        if (loaderTask != null) {
            loaderTask.release();
            loaderTask.cancel(true);
            loaderTask = null;
        }

        if (savedScreenTimeout != null) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
        }

        if (getCurrentAlert() != null) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Alarm still active so this might be a orientation change!");
        }
    }

    /**
     * Flashing stops as soon as a handle is grabbed or let go.
     */
    @Override
    public void onGrabbedStateChanged(View view, int grabbedState) {
        if (screenFlasher != null) {
            screenFlasher.stop();
        }
    }

    /**
     * Any triggered handle stops the signal service first. On the snooze control the handle picks
     * the action through handleSliderAction; the dismiss control opens the event whatever the
     * handle.
     */
    @Override
    public void onTrigger(View view, int whichHandle) {
        AppLog.log("CALENDAR_EVENT_REMINDER", "got triggered with handle " + whichHandle);
        stopService(new Intent(this, AlertSignalService.class));
        if (view.getId() == R.id.snooze) {
            handleSliderAction(whichHandle);
        } else if (view.getId() == R.id.dismiss) {
            openEvent();
        }
    }

    /**
     * Handle 3 snoozes, or opens the event when show_edit is on and the screen is in advanced
     * snooze or has ended with the snooze button hidden. Handle 1 dismisses without clearing the
     * notification. Example: show_edit on, ended and hide_snooze_button on makes handle 3 open the
     * event.
     */
    public void handleSliderAction(int whichHandle) {
        boolean openEventOnSnooze = globalPrefs.getBoolean("show_edit", false);
        boolean hideSnoozeButton = prefs.getBoolean("hide_snooze_button", false);

        if (whichHandle == 3) {
            if ((advancedSnoozeActive || (endedAt != 0 && !advancedSnoozeActive && hideSnoozeButton)) && openEventOnSnooze) {
                openEvent();
            } else {
                snoozeAlert();
            }
        } else if (whichHandle == 1) {
            dismissWithoutSave();
        }
    }

    /**
     * The layout is reset after every trigger. Events from the snooze control are handled in
     * onTrigger and skipped here. Handle 2 has no action in handleSliderAction and opens the event.
     */
    @Override
    public void onTriggerFinished(View view, int handle) {
        try {
            AppLog.log("CALENDAR_EVENT_REMINDER", "got trigger finished with handle " + handle);
            // The reset runs before the action, because a dismiss or snooze may close the screen,
            // after which the views fields are null.
            ScreenStyleFactory.createScreenStyle(
                    globalPrefs.getString("screen_style", ReminderUtils.getSliderStyle()))
                    .resetLayout(views, globalPrefs, prefs);

            if (view.getId() != R.id.snooze) {
                handleSliderAction(handle);
                if (handle == 2) {
                    openEvent();
                }
            }
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Caught unknown exception! Closing gracefully...", e);
            closeAlert(true);
        }
    }

    @Override
    public void onHandleMoved(View v, int whichHandle) {
        // Intentionally left blank
    }

    @Override
    public void onHandleReset(View v, int whichHandle) {
        // Intentionally left blank
    }
}
