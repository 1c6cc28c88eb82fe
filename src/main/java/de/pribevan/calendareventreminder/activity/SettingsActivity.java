/*
 * Runs the app's main preference screen. It reads the global calendar preferences, applies the
 * saved theme, builds the screen from the settings XML, and connects each interactive preference
 * either to this activity or to a per-button snooze listener. Changes and clicks arrive in
 * onPreferenceChange and onPreferenceClick, which branch on preference keys to toggle helpers,
 * restart a service or the whole app, and open per-calendar or global calendar screens.
 * loadCalendarPreferences rebuilds the calendars category whenever use_general flips and records
 * the choice in generalSettingsEnabled for the options menu. A receiver registered in onCreate
 * takes a GlobalPreferences parcel, copies its non-null values onto the screen and refreshes the
 * snooze summaries.
 */
package de.pribevan.calendareventreminder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.preferences.MinutesWheelsPreference;
import de.pribevan.calendareventreminder.preferences.SnoozeSettingsListener;
import de.pribevan.calendareventreminder.preferences.storage.ExportPreferencesTask;
import de.pribevan.calendareventreminder.preferences.storage.GlobalPreferences;
import de.pribevan.calendareventreminder.preferences.storage.LoadPreferencesTask;
import de.pribevan.calendareventreminder.service.CalendarObserverCrashPreventerService;
import de.pribevan.calendareventreminder.view.ConfirmDialogBuilder;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppLog;
import unnamed.FileUtils;
import unnamed.OwnCalendarSettingsListener;
import unnamed.ReminderFactory;
import unnamed.ReminderUtils;

/**
 * Acts as its own change and click listener for most preferences, so the key checks in
 * onPreferenceChange and onPreferenceClick must cover every key wired in setupPreferences and
 * loadCalendarPreferences.
 */
public class SettingsActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Action that onCreate filters on for settingsUpdateReceiver; a broadcast with it must carry a
     * GlobalPreferences parcelable under GLOBAL_PREFERENCES_KEY.
     */
    public static final String ACTION_UPDATE_SETTINGS = "de.pribevan.calendareventreminder.action.UPDATE_SETTINGS";

    /**
     * Extras key under which SettingsUpdateReceiver expects the GlobalPreferences parcelable.
     */
    public static final String GLOBAL_PREFERENCES_KEY = "global_preferences";

    /**
     * Presence of this extra in the launch intent makes onCreate open the nested "presentation"
     * screen at once; restartActivity adds or removes it.
     */
    private static final String START_PRESENTATION_SETTINGS_EXTRA = "start_presentation_settings";

    /**
     * Preferences of the global calendar id, read for the theme and the snooze defaults; they are
     * fetched before super.onCreate because the theme has to be known first.
     */
    private SharedPreferences prefs;

    /**
     * Drawable for the single global calendar entry, chosen in onCreate to match the dark or light
     * theme.
     */
    private int globalIcon;

    /**
     * Drawable for each per-calendar entry, picked the same way as globalIcon.
     */
    private int calendarIcon;

    /**
     * Created with the activity and tied to it; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver settingsUpdateReceiver = new SettingsUpdateReceiver(this);

    /**
     * Category that holds use_general plus the generated calendar entries; it is null until
     * setupPreferences runs, and loadCalendarPreferences depends on it.
     */
    private PreferenceCategory calendarsCategory;

    /**
     * Mirrors the last value passed to loadCalendarPreferences and decides which
     * SettingsMenuHandler constructor onOptionsItemSelected uses; it starts as true until the real
     * checkbox value is loaded.
     */
    private boolean generalSettingsEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Only the global calendar's preferences are read here; per-calendar values live in
        // CalendarPreferencesActivity screens.
        this.prefs = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);

        String theme = prefs.getString("main_theme", "theme_white");
        // if theme black
        if ("theme_black".equals(theme)) {
            // setTheme runs before super.onCreate so the views built later use the dark style;
            // calling it afterwards would leave the default theme in place.
            setTheme(R.style.DarkTheme);

            // The icon pair must match the theme, because loadCalendarPreferences reads these
            // fields when it creates the calendar entries.
            this.calendarIcon = R.drawable.calendar_dark;
            this.globalIcon = R.drawable.calendar_global_dark;
        } else {
            this.calendarIcon = R.drawable.calendar;
            this.globalIcon = R.drawable.calendar_global;
        }

        // Everything after this point is inside one try block, so a failure in any step skips the
        // later steps, including registering the receiver, and is only logged.
        super.onCreate(savedInstanceState);
        try {
            addPreferencesFromResource(R.xml.settings);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // setupPreferences must run after addPreferencesFromResource, because it looks up
            // preferences by key in the inflated hierarchy.
            setupPreferences();

            Bundle extras = getIntent().getExtras();

            if (extras != null && extras.containsKey(START_PRESENTATION_SETTINGS_EXTRA)) {

                PreferenceScreen preferenceScreen = getPreferenceScreen();

                // The nested screen is opened by simulating a click on its row in the root
                // adapter. If "presentation" is not found, findPreferenceIndex returns 0 and the
                // first row is clicked.
                int index = findPreferenceIndex("presentation", preferenceScreen);
                preferenceScreen.onItemClick(null, null, index, 0);
            }

            // Registered last, so it runs only when the steps above succeeded.
            IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_SETTINGS);
            registerReceiver(this.settingsUpdateReceiver, intentFilter);
        } catch (Exception e) {
            AppLog.logException("CALENDAR_EVENT_REMINDER", "Exception!!", e);
        }

    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, for example when
        // onCreate failed before registering it; the catch below logs that case instead of
        // crashing.
        super.onDestroy();

        try {

            unregisterReceiver(this.settingsUpdateReceiver);

        } catch (Exception e) {
            AppLog.logException("CALENDAR_EVENT_REMINDER", "Exception in onDestroy!!", e);
        }

    }

    /**
     * Scans the flattened root adapter, which lists every row of the top-level screen, categories
     * included, for the first item whose key equals key. A row with a null key is skipped. If no
     * row matches, the method returns 0, so callers can't tell a miss from a real match at row 0.
     */
    private int findPreferenceIndex(String key, PreferenceScreen screen) {

        Adapter rootAdapter = screen.getRootAdapter();

        for (int i = 0; i < rootAdapter.getCount(); i++) {

            // The cast assumes every adapter item is a Preference, which holds for a
            // PreferenceScreen's root adapter.
            Preference preference = (Preference) rootAdapter.getItem(i);
            String itemKey = preference.getKey();

            if (itemKey != null && itemKey.equals(key)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // The default handling runs first, so a nested PreferenceScreen has already built its
        // dialog by the time getDialog is checked below.
        super.onPreferenceTreeClick(preferenceScreen, preference);

        if (preference != null) {

            try {
                if (preference instanceof PreferenceScreen) {
                    // Gives the nested screen's dialog a fresh copy of this window's background so
                    // it matches the chosen theme; newDrawable on the constant state avoids
                    // sharing one drawable instance between two windows. Any failure here only
                    // logs and leaves the default background.
                    if (((PreferenceScreen) preference).getDialog() != null) {
                        ((PreferenceScreen) preference).getDialog().getWindow().getDecorView()
                                .setBackgroundDrawable(getWindow().getDecorView().getBackground().getConstantState().newDrawable());
                    }
                }
            } catch (Exception e) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "unknown error", e);
            }

        }

        // Returns false whatever the superclass did, so the click is never reported as consumed
        // here.
        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button in the action bar only closes this screen.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        // With general settings on, the handler gets the global calendar id; otherwise the
        // constructor without an id is used.
        SettingsMenuHandler settingsMenuHandler = generalSettingsEnabled ? new SettingsMenuHandler(this, CalendarPrefs.globalCalendarId) : new SettingsMenuHandler(this);

        return settingsMenuHandler.handleMenuItem(itemId);
    }

    /**
     * Runs once from onCreate after the XML is inflated. It fills in dynamic values (version
     * title, home helper state, default screen style), registers this activity as a listener,
     * builds the calendars category and sets up the six snooze buttons. Like onCreate, it catches
     * everything, so one missing key skips every later step.
     */
    public void setupPreferences() {

        try {
            // The ComponentName is used only to get this app's package name for the package
            // lookup.
            ComponentName comp = new ComponentName(this, CalendarPreferencesActivity.class);
            PackageInfo pInfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);

            Preference myPref = findPreference("version");
            // Gives a title like "Version 1.2", made from the version string resource and the
            // installed versionName.
            myPref.setTitle(this.getString(R.string.version) + " " + pInfo.versionName);

            CheckBoxPreference useGeneralPref = (CheckBoxPreference) findPreference("use_general");

            this.calendarsCategory = (PreferenceCategory) findPreference("calendars");

            useGeneralPref.setOnPreferenceChangeListener(this);

            // The category is built from the stored checkbox state; later changes rebuild it
            // through onPreferenceChange.
            loadCalendarPreferences(useGeneralPref.isChecked());

            findPreference("launcher").setOnPreferenceClickListener(this);

            CheckBoxPreference homeEnabledPref = (CheckBoxPreference) findPreference("home_helper_active");

            // The checkbox follows the real home helper state rather than its stored value, so it
            // stays correct even if the state was changed somewhere else.
            boolean isHomeEnabled = CalendarEventReminderHomeHelper.isHomeEnabled(this);

            if (isHomeEnabled) {
                homeEnabledPref.setChecked(true);
            } else {
                homeEnabledPref.setChecked(false);
            }

            homeEnabledPref.setOnPreferenceChangeListener(this);

            // Only registered so that onPreferenceChange runs its shared adapter refresh; the
            // key's own branch does nothing.
            findPreference("manual_snooze_minutes").setOnPreferenceChangeListener(this);
            findPreference("keep_in_memory").setOnPreferenceChangeListener(this);

            ListPreference screenStylePreference = (ListPreference) findPreference("screen_style");
            // If no screen style is stored, it is seeded from ReminderUtils.getSliderStyle so the
            // list shows a selection.
            if (TextUtils.isEmpty(screenStylePreference.getValue())) {
                screenStylePreference.setValue(ReminderUtils.getSliderStyle());
            }

            Preference mainThemePreference = findPreference("main_theme");

            mainThemePreference.setOnPreferenceChangeListener(this);

            CheckBoxPreference enableLoggingPref = (CheckBoxPreference) findPreference("enable_logging");
            enableLoggingPref.setOnPreferenceChangeListener(this);

            Preference displayLogfilePreference = findPreference("display_logfile");
            displayLogfilePreference.setOnPreferenceClickListener(this);
            findPreference("export_prefs").setOnPreferenceClickListener(this);
            findPreference("restore_prefs").setOnPreferenceClickListener(this);

            setupSnoozeButtons();

            // The root adapter caches row views, so it is told to redraw after the titles, checks
            // and calendar entries above have changed.
            BaseAdapter rootAdapter = (BaseAdapter) getPreferenceScreen().getRootAdapter();
            rootAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLog.logException("CALENDAR_EVENT_REMINDER", "Exception!!", e);
        }

    }

    /**
     * The six buttons share one key pattern, snooze_button_N with suffixes _active, _type and
     * _minutes; any new button needs matching keys in the settings XML and in
     * applyGlobalPreferences.
     */
    private void setupSnoozeButtons() {

        setupSnoozeButton("snooze_button_1", "snooze_button_1_active", "snooze_button_1_type", "snooze_button_1_minutes");

        setupSnoozeButton("snooze_button_2", "snooze_button_2_active", "snooze_button_2_type", "snooze_button_2_minutes");

        setupSnoozeButton("snooze_button_3", "snooze_button_3_active", "snooze_button_3_type", "snooze_button_3_minutes");

        setupSnoozeButton("snooze_button_4", "snooze_button_4_active", "snooze_button_4_type", "snooze_button_4_minutes");

        setupSnoozeButton("snooze_button_5", "snooze_button_5_active", "snooze_button_5_type", "snooze_button_5_minutes");

        setupSnoozeButton("snooze_button_6", "snooze_button_6_active", "snooze_button_6_type", "snooze_button_6_minutes");

    }

    /**
     * Sets a snooze button's starting summary from stored values and hands the button's three
     * child preferences to one shared SnoozeSettingsListener, which gets the same keys and
     * preference objects to keep the summary in step.
     */
    private void setupSnoozeButton(String snoozeButtonScreen, String snoozeButtonActive, String snoozeButtonType, String snoozeButtonMinutes) {

        // The standard snooze time defaults to "5" when unset; a stored non-numeric string throws
        // here, and setupPreferences catches it.
        long standardSnoozeTime = Long.parseLong(this.prefs.getString("manual_snooze_minutes", "5"));

        PreferenceScreen snoozeButtonPref = (PreferenceScreen) findPreference(snoozeButtonScreen);
        Preference snoozeButtonActivePref = findPreference(snoozeButtonActive);
        Preference snoozeButtonTypePref = findPreference(snoozeButtonType);
        Preference snoozeButtonMinutesPref = findPreference(snoozeButtonMinutes);

        // Defaults for a button that was never configured: type "after", active, 5.
        String snoozeType = this.prefs.getString(snoozeButtonType, "after");
        boolean active = this.prefs.getBoolean(snoozeButtonActive, true);
        String snoozeTime = this.prefs.getString(snoozeButtonMinutes, "5");
        updateSnoozeButtonSummary(this, snoozeButtonPref, snoozeButtonMinutesPref, standardSnoozeTime, snoozeType, active, snoozeTime);

        SnoozeSettingsListener snoozeSettingsListener = new SnoozeSettingsListener(this, snoozeButtonPref, snoozeButtonMinutesPref, snoozeButtonActive, snoozeButtonType, snoozeButtonMinutes);

        snoozeButtonActivePref.setOnPreferenceChangeListener(snoozeSettingsListener);
        snoozeButtonTypePref.setOnPreferenceChangeListener(snoozeSettingsListener);
        snoozeButtonMinutesPref.setOnPreferenceChangeListener(snoozeSettingsListener);
    }

    /**
     * Called at startup, after an import and presumably by SnoozeSettingsListener. It enables the
     * minutes editor only for relative types, then sets the button summary either to an inactive
     * message or to the text a reminder of that type produces. Example: type "after", active, time
     * "10" passes 10 and the standard time to getDescription; type "on_time" disables the minutes
     * preference.
     */
    public static void updateSnoozeButtonSummary(Context context, PreferenceScreen snoozeButtonPref, Preference snoozeButtonMinutesPref, long standardSnoozeTime, String snoozeType, boolean active,
            String snoozeTime) {

        boolean isRelativeType = isRelativeType(snoozeType);

        // Fixed-time types ignore a minutes value, so the editor is greyed out for them.
        snoozeButtonMinutesPref.setEnabled(isRelativeType);

        // An empty minutes string would make parseLong throw, so it falls back to "5"; any other
        // non-numeric text still throws to the caller.
        if ("".equals(snoozeTime)) {
            snoozeTime = "5";
        }

        long snoozeTimeMillis = Long.parseLong(snoozeTime);
        // a temporary reminder is only created to use its label method
        snoozeButtonPref.setSummary(active
                ? ReminderFactory.createReminder(snoozeType, context, AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR), null, 0, true)
                        .getDescription(snoozeTimeMillis, standardSnoozeTime)
                : context.getString(R.string.snooze_buttons_inactive));

        // The summary belongs to a nested screen whose list is shown by its own root adapter, so
        // that adapter is refreshed as well.
        BaseAdapter rootAdapter = (BaseAdapter) snoozeButtonPref.getRootAdapter();
        rootAdapter.notifyDataSetChanged();
    }

    /**
     * Any type other than the four listed counts as relative, including null and unknown values.
     * Examples: "after" gives true, "custom_time" gives false.
     */
    public static boolean isRelativeType(String snoozeType) {
        return !"on_time".equals(snoozeType) && !"standard".equals(snoozeType) && !"custom".equals(snoozeType) && !"custom_time".equals(snoozeType);
    }

    /**
     * Branches on the clicked key. Order matters: "calendar_global" must be tested before the
     * "calendar_" prefix branch, or its suffix "global" would go to Integer.valueOf and throw.
     * Every failure, including an unreadable log file, is logged, and the method always returns
     * true.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        try {

            if ("launcher".equals(preference.getKey())) {

                Intent intent = new Intent(this, CalendarEventReminderHomeHelper.class);
                intent.putExtra("show_only_dialog", true);
                startActivity(intent);

            } else if ("calendar_global".equals(preference.getKey())) {
                // show settings activity for global settings..

                openCalendarSettings(CalendarPrefs.globalCalendarId);

            } else if (preference.getKey().startsWith("calendar_")) {

                // Takes the numeric id from the generated key, so "calendar_7" opens the settings
                // for calendar 7; this relies on loadCalendarPreferences building keys as
                // "calendar_" plus the id.
                Integer calendarId = Integer.valueOf(preference.getKey().substring("calendar_".length(), preference.getKey().length()));

                openCalendarSettings(calendarId);

            } else if ("display_logfile".equals(preference.getKey())) {

                if (AppLog.isLoggingEnabled()) {

                    // The log file is read fully into memory and shown in one dialog, so a very
                    // large log produces a long text view.
                    String logContent = FileUtils.readStreamToString(new FileInputStream(AppLog.getLogFile("CALENDAR_EVENT_REMINDER")));

                    showLogDialog(logContent);

                } else {
                    showMessageDialog(this.getString(R.string.error_log_disabled));
                }

            } else if ("export_prefs".equals(preference.getKey())) {
                // Export and restore run as background tasks; their results are handled inside the
                // tasks.
                new ExportPreferencesTask(this).execute();
            } else if ("restore_prefs".equals(preference.getKey())) {
                new LoadPreferencesTask(this).execute();
            }
        } catch (Exception e) {

            AppLog.logException("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }

        return true;
    }

    /**
     * A plain message dialog whose dismiss button has no listener, so it only closes.
     */
    private void showMessageDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        AlertDialog dialog = builder.setMessage(content).setPositiveButton(this.getString(R.string.dismiss), null).create();

        dialog.show();
    }

    /**
     * Shows the log text with a dismiss button from createDialogBuilder and a positive button
     * labelled reset_logfile that ResetPreferencesListener handles.
     */
    private void showLogDialog(String logContent) {

        AlertDialog.Builder builder = createDialogBuilder(null, logContent, 0);

        builder.setPositiveButton(R.string.reset_logfile, new ResetPreferencesListener(this));

        builder.show();
    }

    /**
     * Builds a dialog around the logfile layout, whose message TextView gets the given text. A
     * null title and an iconId of 0 mean "none", and the negative button is always a plain
     * dismiss.
     */
    private AlertDialog.Builder createDialogBuilder(String title, String logContent, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(this);

        View layout = inflater.inflate(R.layout.logfile, null);

        TextView messageText = (TextView) layout.findViewById(R.id.message);
        messageText.setText(logContent);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != null) {
            builder.setTitle(title);
        }

        if (iconId != 0) {
            builder.setIcon(iconId);
        }

        builder.setView(layout).setNegativeButton(R.string.dismiss, null);
        return builder;
    }

    /**
     * CalendarPreferencesActivity reads the calendar id from the "extra_calendar" extra; the
     * global entry passes CalendarPrefs.globalCalendarId.
     */
    private void openCalendarSettings(Integer calendarId) {
        Intent calendarSettingsIntent = new Intent(this, CalendarPreferencesActivity.class);
        calendarSettingsIntent.putExtra("extra_calendar", calendarId);
        startActivity(calendarSettingsIntent);
    }

    /**
     * Called before the new value is stored, so current getters still return the old value;
     * returning true always lets the framework save newValue. Every branch ends with a root
     * adapter refresh, and exceptions, such as a bad cast of newValue, are only logged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        try {

            if ("home_helper_active".equals(preference.getKey())) {
                CalendarEventReminderHomeHelper.setHomeEnabled(this, (Boolean) newValue);
            } else if ("manual_snooze_minutes".equals(preference.getKey())) {
                // nothing to do here
            } else if ("use_general".equals(preference.getKey())) {

                // Switching to own settings rebuilds the list with one entry per calendar and then
                // asks the user to confirm with those same calendars; switching back to general
                // needs no dialog.
                boolean generalSettingsUsed = (Boolean) newValue;

                List calendars = loadCalendarPreferences(generalSettingsUsed);

                if (!generalSettingsUsed) {
                    showCalendarSelectionDialog(calendars);
                }
            } else if ("keep_in_memory".equals(preference.getKey())) {
                // The service is restarted so that it starts again after the keep_in_memory
                // setting changes.
                restartCrashPreventerService(this);
            } else if ("main_theme".equals(preference.getKey())) {

                ListPreference mainThemePref = (ListPreference) preference;

                // getValue still holds the old theme here, so the restart happens only on a real
                // change; picking the same theme again does nothing.
                if (!mainThemePref.getValue().equals(newValue)) {
                    restartActivity(this, true);
                }

            } else if ("enable_logging".equals(preference.getKey())) {

                Boolean newValueBool = (Boolean) newValue;

                // Sets the flag AppLog reads directly, so logging changes at once without waiting
                // for the preference to be read again.
                AppLog.loggingEnabled = newValueBool;
            }

            BaseAdapter rootAdapter = (BaseAdapter) getPreferenceScreen().getRootAdapter();
            rootAdapter.notifyDataSetChanged();

        } catch (Exception e) {

            AppLog.logException("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }

        return true;
    }

    /**
     * Restarts the whole app after a theme change. It broadcasts the kill action, relaunches the
     * package's launcher activity in a cleared new task, finishes this activity and starts its own
     * intent again. The flag chooses whether the new settings screen opens straight into the
     * presentation sub-screen.
     */
    public static void restartActivity(SettingsActivity activity, boolean startPresentationSettings) {
        // getLaunchIntentForPackage can return null when the package has no launcher activity;
        // addFlags would then throw.
        Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // stop main activity
        Intent killReminderActivityIntent = new Intent("de.pribevan.calendareventreminder.action.KILL");
        activity.sendBroadcast(killReminderActivityIntent);

        // restart main app
        activity.startActivity(mStartActivity);

        // stop settings
        activity.finish();

        // start settings again
        Intent settingsIntent = activity.getIntent();

        if (startPresentationSettings) {
            settingsIntent.putExtra(START_PRESENTATION_SETTINGS_EXTRA, true);
        } else {
            settingsIntent.removeExtra(START_PRESENTATION_SETTINGS_EXTRA);
        }
        activity.startActivity(settingsIntent);

    }

    /**
     * Stopping and then starting gives the service a fresh start; if it was not running,
     * stopService has no effect and it is simply started.
     */
    public static void restartCrashPreventerService(Context context) {
        Intent serviceIntent = new Intent(context, CalendarObserverCrashPreventerService.class);
        context.stopService(serviceIntent);
        context.startService(serviceIntent);
    }

    /**
     * Rebuilds the calendars category and returns the queried calendars, or an empty list if the
     * query failed. With per-calendar settings and at least one calendar, one clickable entry
     * keyed "calendar_<id>" is added per calendar; otherwise a single global entry is added. An
     * empty calendar list therefore shows the global entry even when general settings are off.
     */
    @SuppressLint("NewApi")
    public List loadCalendarPreferences(boolean generalSettingsUsed) {

        // Recorded before the query, so the menu choice follows the request even if the query
        // below fails.
        this.generalSettingsEnabled = generalSettingsUsed;

        List calendars = new ArrayList();

        try {

            calendars = AlertStoreFactory.createAlertStore(this, CalendarSource.ANDROID_CALENDAR).queryAllCalendars();

            // Old entries are removed before adding new ones, so repeated toggles don't pile up
            // duplicates.
            removeCalendarPreferences();

            if (!generalSettingsUsed && calendars.size() > 0) {

                for (Iterator iterator = calendars.iterator(); iterator.hasNext();) {
                    CalendarInfo calendarInfo = (CalendarInfo) iterator.next();

                    Preference calendarPref = new Preference(this);
                    calendarPref.setKey("calendar_" + calendarInfo.getId());

                    calendarPref.setTitle(calendarInfo.getDisplayName());
                    // The resource string is a format string whose placeholder is filled with the
                    // calendar's account name.
                    calendarPref.setSummary(String.format(SettingsActivity.this.getString(R.string.calendar_settings_summary), calendarInfo.getAccountName()));

                    calendarPref.setOnPreferenceClickListener(this);

                    this.calendarsCategory.addPreference(calendarPref);
                    // The dependency is set after the entry is added, because the key
                    // "alarm_active" can only be resolved once the entry is part of the hierarchy;
                    // the entry is then disabled while alarm_active is off.
                    calendarPref.setDependency("alarm_active");

                    // Preference.setIcon exists only from Honeycomb on; Build.VERSION.SDK is the
                    // API level as a string, so it is parsed before the comparison.
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                        // Available
                        calendarPref.setIcon(this.calendarIcon);
                    }
                }
            } else {
                // add general settings ..
                addGlobalCalendarPreference();

            }
        } catch (Exception e) {
            AppLog.logException("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }

        return calendars;
    }

    /**
     * Removes entries one at a time until only one remains, which is meant to be use_general. The
     * inner loop stops after each removal because removing shifts the indices, and then it rescans
     * from the start.
     */
    private void removeCalendarPreferences() {
        while (this.calendarsCategory.getPreferenceCount() > 1) {

            for (int i = 0; i < this.calendarsCategory.getPreferenceCount(); i++) {
                Preference pref = this.calendarsCategory.getPreference(i);

                if (!pref.getKey().equals("use_general")) {
                    this.calendarsCategory.removePreference(pref);
                    break;
                }
            }

        }
    }

    /**
     * Adds the single entry that opens the global calendar settings, with the same alarm_active
     * dependency and icon rules as the per-calendar entries.
     */
    @SuppressLint("NewApi")
    private void addGlobalCalendarPreference() {
        Preference calendarPref = new Preference(this);
        calendarPref.setKey("calendar_global");

        calendarPref.setTitle(this.getString(R.string.calendar_settings_global_title));
        calendarPref.setSummary(this.getString(R.string.calendar_settings_global_summary));

        calendarPref.setOnPreferenceClickListener(this);

        this.calendarsCategory.addPreference(calendarPref);
        calendarPref.setDependency("alarm_active");

        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            // Available
            calendarPref.setIcon(this.globalIcon);
        }
    }

    /**
     * The dialog's confirm handling is left to OwnCalendarSettingsListener, which gets the list
     * returned by loadCalendarPreferences.
     */
    private void showCalendarSelectionDialog(List calendars) {

        OwnCalendarSettingsListener listener = new OwnCalendarSettingsListener(this, calendars);

        ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(this, R.string.dialog_confirm_title_use_own_calendar_settings, R.string.dialog_confirm_message_use_own_calendar_settings, listener);

        confirmDialog.show();

    }

    // gives the settings update receiver access to the private update method
    static void applySettingsUpdate(SettingsActivity activity, GlobalPreferences globalPreferences) {
        activity.applyGlobalPreferences(globalPreferences);
    }

    /**
     * Copies an imported GlobalPreferences onto the on-screen preferences. Each value is applied
     * only when it is non-null, so missing fields keep their current setting. After the copy, it
     * recomputes all six snooze summaries, restarts the crash preventer service and restarts the
     * app if the main theme changed. A missing preference key causes a NullPointerException that
     * goes up to the receiver's catch.
     */
    private void applyGlobalPreferences(GlobalPreferences globalPreferences) {

        // general

        CheckBoxPreference alarmActivePref = (CheckBoxPreference) findPreference("alarm_active");
        CheckBoxPreference useGeneralPref = (CheckBoxPreference) findPreference("use_general");

        MinutesWheelsPreference manualSnoozeMinutesPref = (MinutesWheelsPreference) findPreference("manual_snooze_minutes");

        // snooze

        CheckBoxPreference snoozeAdvancedPref = (CheckBoxPreference) findPreference("advanced_snooze");

        PreferenceScreen snoozeButtonPref1 = (PreferenceScreen) findPreference("snooze_button_1");
        PreferenceScreen snoozeButtonPref2 = (PreferenceScreen) findPreference("snooze_button_2");
        PreferenceScreen snoozeButtonPref3 = (PreferenceScreen) findPreference("snooze_button_3");
        PreferenceScreen snoozeButtonPref4 = (PreferenceScreen) findPreference("snooze_button_4");
        PreferenceScreen snoozeButtonPref5 = (PreferenceScreen) findPreference("snooze_button_5");
        PreferenceScreen snoozeButtonPref6 = (PreferenceScreen) findPreference("snooze_button_6");

        CheckBoxPreference snoozeButtonActivePref1 = (CheckBoxPreference) findPreference("snooze_button_1_active");
        CheckBoxPreference snoozeButtonActivePref2 = (CheckBoxPreference) findPreference("snooze_button_2_active");
        CheckBoxPreference snoozeButtonActivePref3 = (CheckBoxPreference) findPreference("snooze_button_3_active");
        CheckBoxPreference snoozeButtonActivePref4 = (CheckBoxPreference) findPreference("snooze_button_4_active");
        CheckBoxPreference snoozeButtonActivePref5 = (CheckBoxPreference) findPreference("snooze_button_5_active");
        CheckBoxPreference snoozeButtonActivePref6 = (CheckBoxPreference) findPreference("snooze_button_6_active");

        ListPreference snoozeButtonTypePref1 = (ListPreference) findPreference("snooze_button_1_type");
        ListPreference snoozeButtonTypePref2 = (ListPreference) findPreference("snooze_button_2_type");
        ListPreference snoozeButtonTypePref3 = (ListPreference) findPreference("snooze_button_3_type");
        ListPreference snoozeButtonTypePref4 = (ListPreference) findPreference("snooze_button_4_type");
        ListPreference snoozeButtonTypePref5 = (ListPreference) findPreference("snooze_button_5_type");
        ListPreference snoozeButtonTypePref6 = (ListPreference) findPreference("snooze_button_6_type");

        MinutesWheelsPreference snoozeButtonMinutesPref1 = (MinutesWheelsPreference) findPreference("snooze_button_1_minutes");
        MinutesWheelsPreference snoozeButtonMinutesPref2 = (MinutesWheelsPreference) findPreference("snooze_button_2_minutes");
        MinutesWheelsPreference snoozeButtonMinutesPref3 = (MinutesWheelsPreference) findPreference("snooze_button_3_minutes");
        MinutesWheelsPreference snoozeButtonMinutesPref4 = (MinutesWheelsPreference) findPreference("snooze_button_4_minutes");
        MinutesWheelsPreference snoozeButtonMinutesPref5 = (MinutesWheelsPreference) findPreference("snooze_button_5_minutes");
        MinutesWheelsPreference snoozeButtonMinutesPref6 = (MinutesWheelsPreference) findPreference("snooze_button_6_minutes");

        ListPreference screenStylePref = (ListPreference) findPreference("screen_style");
        CheckBoxPreference showEditButtonPref = (CheckBoxPreference) findPreference("show_edit");
        CheckBoxPreference hideNotificationBarPref = (CheckBoxPreference) findPreference("hide_notification_bar");

        ListPreference showDescriptionPref = (ListPreference) findPreference("show_description");
        EditTextPreference descriptionLinesPref = (EditTextPreference) findPreference("description_lines");

        CheckBoxPreference homeEnabledPref = (CheckBoxPreference) findPreference("home_helper_active");
        ListPreference showAbovePref = (ListPreference) findPreference("show_above");
        ListPreference theme = (ListPreference) findPreference("alert_theme");

        // application specific

        ListPreference mainThemePref = (ListPreference) findPreference("main_theme");
        CheckBoxPreference systemPersistentPref = (CheckBoxPreference) findPreference("system_persistent");
        CheckBoxPreference alternativeHomeBlockerPref = (CheckBoxPreference) findPreference("alternative_home_blocker");
        CheckBoxPreference keepCrashPreventergServiceInMemoryPref = (CheckBoxPreference) findPreference("keep_in_memory");
        CheckBoxPreference homeNotificationPref = (CheckBoxPreference) findPreference("prevent_android_notification");

        // The home helper checkbox follows the live state, as in setupPreferences; the imported
        // data has no value for it here.
        boolean isHomeEnabled = CalendarEventReminderHomeHelper.isHomeEnabled(this);
        if (isHomeEnabled) {
            homeEnabledPref.setChecked(true);
        } else {
            homeEnabledPref.setChecked(false);
        }

        if (globalPreferences.getSystemPersistent() != null) {
            systemPersistentPref.setChecked(globalPreferences.getSystemPersistent());
        }

        if (globalPreferences.getUseAlternative() != null) {
            alternativeHomeBlockerPref.setChecked(globalPreferences.getUseAlternative());
        }

        if (globalPreferences.getKeepInMemory() != null) {
            keepCrashPreventergServiceInMemoryPref.setChecked(globalPreferences.getKeepInMemory());
        }

        if (globalPreferences.getPreventAndroidNotification() != null) {
            homeNotificationPref.setChecked(globalPreferences.getPreventAndroidNotification());
        }

        // general
        if (globalPreferences.getAlarmActive() != null) {
            alarmActivePref.setChecked(globalPreferences.getAlarmActive());
        }

        // Changing the checkbox through code doesn't call onPreferenceChange, so the calendars
        // category is rebuilt by hand to match.
        if (globalPreferences.getUseGlobalPrefs() != null) {
            useGeneralPref.setChecked(globalPreferences.getUseGlobalPrefs());
            loadCalendarPreferences(globalPreferences.getUseGlobalPrefs());
        }

        if (globalPreferences.getStandardSnoozeTime() != null) {
            manualSnoozeMinutesPref.setMinutes(String.valueOf(globalPreferences.getStandardSnoozeTime()));
        }

        if (globalPreferences.getMoreSnoozeButtons() != null) {
            snoozeAdvancedPref.setChecked(globalPreferences.getMoreSnoozeButtons());
        }

        if (globalPreferences.getSnoozeButtonVisible1() != null) {
            snoozeButtonActivePref1.setChecked(globalPreferences.getSnoozeButtonVisible1());
        }

        if (globalPreferences.getSnoozeButtonVisible2() != null) {
            snoozeButtonActivePref2.setChecked(globalPreferences.getSnoozeButtonVisible2());
        }

        if (globalPreferences.getSnoozeButtonVisible3() != null) {
            snoozeButtonActivePref3.setChecked(globalPreferences.getSnoozeButtonVisible3());
        }

        if (globalPreferences.getSnoozeButtonVisible4() != null) {
            snoozeButtonActivePref4.setChecked(globalPreferences.getSnoozeButtonVisible4());
        }

        if (globalPreferences.getSnoozeButtonVisible5() != null) {
            snoozeButtonActivePref5.setChecked(globalPreferences.getSnoozeButtonVisible5());
        }

        if (globalPreferences.getSnoozeButtonVisible6() != null) {
            snoozeButtonActivePref6.setChecked(globalPreferences.getSnoozeButtonVisible6());
        }

        if (globalPreferences.getSnoozeType1() != null) {
            snoozeButtonTypePref1.setValue(globalPreferences.getSnoozeType1());
        }

        if (globalPreferences.getSnoozeType2() != null) {
            snoozeButtonTypePref2.setValue(globalPreferences.getSnoozeType2());
        }

        if (globalPreferences.getSnoozeType3() != null) {
            snoozeButtonTypePref3.setValue(globalPreferences.getSnoozeType3());
        }

        if (globalPreferences.getSnoozeType4() != null) {
            snoozeButtonTypePref4.setValue(globalPreferences.getSnoozeType4());
        }

        if (globalPreferences.getSnoozeType5() != null) {
            snoozeButtonTypePref5.setValue(globalPreferences.getSnoozeType5());
        }

        if (globalPreferences.getSnoozeType6() != null) {
            snoozeButtonTypePref6.setValue(globalPreferences.getSnoozeType6());
        }

        if (globalPreferences.getSnoozeTime1() != null) {
            snoozeButtonMinutesPref1.setMinutes(String.valueOf(globalPreferences.getSnoozeTime1()));
        }

        if (globalPreferences.getSnoozeTime2() != null) {
            snoozeButtonMinutesPref2.setMinutes(String.valueOf(globalPreferences.getSnoozeTime2()));
        }

        if (globalPreferences.getSnoozeTime3() != null) {
            snoozeButtonMinutesPref3.setMinutes(String.valueOf(globalPreferences.getSnoozeTime3()));
        }

        if (globalPreferences.getSnoozeTime4() != null) {
            snoozeButtonMinutesPref4.setMinutes(String.valueOf(globalPreferences.getSnoozeTime4()));
        }

        if (globalPreferences.getSnoozeTime5() != null) {
            snoozeButtonMinutesPref5.setMinutes(String.valueOf(globalPreferences.getSnoozeTime5()));
        }

        if (globalPreferences.getSnoozeTime6() != null) {
            snoozeButtonMinutesPref6.setMinutes(String.valueOf(globalPreferences.getSnoozeTime6()));
        }

        if (globalPreferences.getInteractionStyle() != null) {
            screenStylePref.setValue(globalPreferences.getInteractionStyle());
        }

        if (globalPreferences.getShowEdit() != null) {
            showEditButtonPref.setChecked(globalPreferences.getShowEdit());
        }

        if (globalPreferences.getHideNotificationBar() != null) {
            hideNotificationBarPref.setChecked(globalPreferences.getHideNotificationBar());
        }

        if (globalPreferences.getShowAbove() != null) {
            showAbovePref.setValue(globalPreferences.getShowAbove());
        }

        if (globalPreferences.getAlertTheme() != null) {
            theme.setValue(globalPreferences.getAlertTheme());
        }

        // Computed before setValue below, because afterwards the stored value always equals the
        // imported one. Example: current "theme_white", imported "theme_black" gives true; an
        // imported null gives false.
        boolean mainThemeChanged = globalPreferences.getMainTheme() != null && !globalPreferences.getMainTheme().equals(mainThemePref.getValue());

        if (globalPreferences.getMainTheme() != null) {
            mainThemePref.setValue(globalPreferences.getMainTheme());
        }

        if (globalPreferences.getShowDescription() != null) {
            showDescriptionPref.setValue(globalPreferences.getShowDescription());
        }

        if (globalPreferences.getDescriptionLines() != null) {
            descriptionLinesPref.setText(String.valueOf(globalPreferences.getDescriptionLines()));
        }

        // Read after the imported standard snooze time was applied, so the summaries below use the
        // new value; a non-numeric minutes string throws here.
        long manualSnoozeMinutes = Long.valueOf(manualSnoozeMinutesPref.getMinutes());

        // update snooze buttons
        updateSnoozeButtonSummary(this, snoozeButtonPref1, snoozeButtonMinutesPref1, manualSnoozeMinutes, snoozeButtonTypePref1.getValue(), snoozeButtonActivePref1.isChecked(),
                snoozeButtonMinutesPref1.getMinutes());
        updateSnoozeButtonSummary(this, snoozeButtonPref2, snoozeButtonMinutesPref2, manualSnoozeMinutes, snoozeButtonTypePref2.getValue(), snoozeButtonActivePref2.isChecked(),
                snoozeButtonMinutesPref2.getMinutes());
        updateSnoozeButtonSummary(this, snoozeButtonPref3, snoozeButtonMinutesPref3, manualSnoozeMinutes, snoozeButtonTypePref3.getValue(), snoozeButtonActivePref3.isChecked(),
                snoozeButtonMinutesPref3.getMinutes());
        updateSnoozeButtonSummary(this, snoozeButtonPref4, snoozeButtonMinutesPref4, manualSnoozeMinutes, snoozeButtonTypePref4.getValue(), snoozeButtonActivePref4.isChecked(),
                snoozeButtonMinutesPref4.getMinutes());
        updateSnoozeButtonSummary(this, snoozeButtonPref5, snoozeButtonMinutesPref5, manualSnoozeMinutes, snoozeButtonTypePref5.getValue(), snoozeButtonActivePref5.isChecked(),
                snoozeButtonMinutesPref5.getMinutes());
        updateSnoozeButtonSummary(this, snoozeButtonPref6, snoozeButtonMinutesPref6, manualSnoozeMinutes, snoozeButtonTypePref6.getValue(), snoozeButtonActivePref6.isChecked(),
                snoozeButtonMinutesPref6.getMinutes());

        // Restarted every time, whether or not keep_in_memory was part of the import.
        restartCrashPreventerService(this);

        if (mainThemeChanged) {
            // Passing false removes the presentation extra, so the restarted settings screen opens
            // at its top level.
            restartActivity(this, false);
        }

    }

    /**
     * Static, so it holds no hidden outer reference, but it keeps the given activity for its whole
     * life, and onReceive updates that instance.
     */
    public static final class SettingsUpdateReceiver extends BroadcastReceiver {

        final SettingsActivity activity;

        public SettingsUpdateReceiver(SettingsActivity theActivity) {
            super();
            this.activity = theActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Bundle extras = intent.getExtras();
                // A broadcast without extras makes extras null and throws here; the catch below
                // logs it like any other failure.
                GlobalPreferences globalPreferences = extras.getParcelable(SettingsActivity.GLOBAL_PREFERENCES_KEY);

                if (globalPreferences == null) {

                    AppLog.logError("CALENDAR_EVENT_REMINDER", "Couldn't update settings!");

                } else {

                    // After the values are applied, the top-level list is refreshed so checkboxes
                    // and summaries redraw.
                    SettingsActivity.applySettingsUpdate(activity, globalPreferences);
                    BaseAdapter rootAdapter = (BaseAdapter) activity.getPreferenceScreen().getRootAdapter();
                    rootAdapter.notifyDataSetChanged();

                }

            } catch (Exception e) {

                AppLog.logException("CALENDAR_EVENT_REMINDER", "Unknown error during settings update!", e);
            }
        }
    }
}
