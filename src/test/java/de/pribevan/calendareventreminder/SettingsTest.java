/*
 * Robolectric tests that use the settings screens as a user would. openSettings opens
 * SettingsActivity from the main screen's menu, and click taps a preference row through its
 * screen's root adapter. pick and press work the latest dialog. Results are read back from stored
 * preferences, started or stopped services, component states and the alert screen. Each test first
 * calls AppHost.calendar with either no calendar or the sample calendars. Writes land in the
 * global calendar file unless a calendar screen with its own file is open.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.CalendarEventReminderHomeHelper;
import de.pribevan.calendareventreminder.activity.CalendarPreferencesActivity;
import de.pribevan.calendareventreminder.activity.SettingsActivity;
import de.pribevan.calendareventreminder.activity.StartActivity;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.CalendarObserverCrashPreventerService;
import de.pribevan.calendareventreminder.service.QuietChecker;
import de.pribevan.calendareventreminder.signal.AlertSignalService;
import de.pribevan.calendareventreminder.view.WheelView;

import unnamed.AppLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The keys SettingsActivity looks up (snooze buttons apart). */
    private static final String[] SETTINGS_KEYS = {"version", "calendars", "use_general", "alarm_active", "launcher", "home_helper_active",
            "manual_snooze_minutes", "keep_in_memory", "screen_style", "main_theme", "enable_logging", "display_logfile", "export_prefs",
            "restore_prefs", "presentation", "advanced_snooze", "show_edit", "hide_notification_bar", "system_persistent",
            "alternative_home_blocker", "prevent_android_notification", "show_description", "description_lines", "show_above", "alert_theme"};

    /** The keys CalendarPreferencesActivity looks up. */
    private static final String[] PREFERENCES_KEYS = {"test_vibration", "use_notification", "turn_on", "language", "prevent_notification_manually",
            "vibration_intensity", "alarm_ringtone", "tts", "volume_type", "quietapps", "ringtone_volume", "prevent_zero_volume", "use_led",
            "flash_screen", "prevent_led_manually"};

    /**
     * The main activity openSettings launched, kept so that a test can check that it finishes.
     */
    private Activity main;

    /** Opens the settings the way a user does: the main screen's menu. */
    private SettingsActivity openSettings() throws Exception {
        // Clicks the menu_settings item of a fresh main screen and creates the activity it started
        // through AppHost.start.
        main = AppHost.launch();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        return (SettingsActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Taps a calendar row on the settings root and starts the CalendarPreferencesActivity it asks
     * for.
     */
    private static CalendarPreferencesActivity openCalendarScreen(SettingsActivity settings, String key) throws Exception {
        click(settings.getPreferenceScreen(), key);
        return (CalendarPreferencesActivity) AppHost.start(shadowOf(settings).getNextStartedActivity());
    }

    /** Taps the row of the given key on a (sub)screen. */
    private static void click(PreferenceScreen screen, String key) throws Exception {
        // Walks the flattened rows of this screen's adapter and fires onItemClick at the matching
        // position, as a tap would. Rows of a nested PreferenceScreen are only found when that
        // screen itself is passed, and a key that is not found fails the test.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                AppHost.idle();
                return;
            }
        }
        fail(key + " is not on the screen");
    }

    /** Picks the row of a value in the list dialog that is showing. */
    private static void pick(ListPreference list, String value) throws Exception {
        // Maps the value to its position in the entry values, then clicks that child of the latest
        // dialog's list, so the row must be laid out at that index.
        int index = list.findIndexOfValue(value);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        rows.performItemClick(rows.getChildAt(index), index, index);
        AppHost.idle();
    }

    /**
     * Presses a button of the latest AlertDialog and lets the resulting work run.
     */
    private static void press(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHost.idle();
    }

    /**
     * The global calendar file, where settings land unless a calendar has its own.
     */
    private static SharedPreferences globalPrefs() {
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId);
    }

    @Test
    public void settingsOpenFromTheMainMenuWithEveryKeyTheCodeLooksUp() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        for (String key : SETTINGS_KEYS) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Six buttons times four suffixes gives 24 keys, such as snooze_button_3_type.
        for (int n = 1; n <= 6; n++) {
            for (String part : new String[] {"", "_active", "_type", "_minutes"}) {
                assertNotNull("snooze_button_" + n + part, settings.findPreference("snooze_button_" + n + part));
            }
        }
        // the set-up ran to its end: the last snooze button has its summary, the general entry is there
        assertNotNull(settings.findPreference("snooze_button_6").getSummary());
        assertNotNull(settings.findPreference("calendar_global"));
    }

    @Test
    public void ownCalendarSettingsStartAsACopyAndOpenTheCalendarsScreen() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        // Set before use_general is turned off, so that the copy into the Work calendar's file can
        // be seen.
        globalPrefs().edit().putString("alarm_seconds", "42").commit();
        SettingsActivity settings = openSettings();

        // Turning use_general off brings up a confirmation with a WarningShown checkbox. It is
        // ticked and confirmed.
        click(settings.getPreferenceScreen(), "use_general");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.WarningShown)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);

        PreferenceCategory calendars = (PreferenceCategory) settings.findPreference("calendars");
        // The category holds four entries. The search for Work starts at index 1, and it ends with
        // a failure if no entry is titled "Work".
        assertEquals(4, calendars.getPreferenceCount());
        Preference work = calendars.getPreference(1);
        for (int i = 2; !"Work".equals(work.getTitle().toString()); i++) {
            work = calendars.getPreference(i);
        }
        // Keys are "calendar_" followed by the id, so "calendar_3" gives 3.
        int calendarId = Integer.parseInt(work.getKey().substring("calendar_".length()));
        assertEquals("42", CalendarPrefs.getCalendarPrefs(settings, calendarId).getString("alarm_seconds", null));

        CalendarPreferencesActivity screen = openCalendarScreen(settings, work.getKey());
        // The calendar screen gets the id as an extra, the calendar's title and that calendar's
        // own preferences file, which already holds "42".
        assertEquals(calendarId, screen.getIntent().getIntExtra(CalendarPreferencesActivity.EXTRA_CALENDAR, 0));
        assertEquals("Work", screen.getTitle().toString());
        assertEquals(CalendarPrefs.calendarPrefsName(calendarId), screen.getPreferenceManager().getSharedPreferencesName());
        assertEquals("42", ((EditTextPreference) screen.findPreference("alarm_seconds")).getText());
    }

    @Test
    public void launcherEntryOpensTheLauncherChooser() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        // Tapping "launcher" starts CalendarEventReminderHomeHelper with show_only_dialog set.
        click(settings.getPreferenceScreen(), "launcher");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(CalendarEventReminderHomeHelper.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("show_only_dialog", false));
    }

    @Test
    public void homeHelperSwitchTurnsTheHomeEntryOffAndOn() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        // The home component is read before toggling. Each tap flips it, so the first tap disables
        // it and the second enables it again.
        ComponentName home = CalendarEventReminderHomeHelper.getHomeComponent(settings);
        click(settings.getPreferenceScreen(), "home_helper_active");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager().getComponentEnabledSetting(home));
        click(settings.getPreferenceScreen(), "home_helper_active");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, settings.getPackageManager().getComponentEnabledSetting(home));
    }

    @Test
    public void snoozeButtonMinutesShowInItsSummaryAndOnTheAlertScreen() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        SettingsActivity settings = openSettings();
        PreferenceScreen button = (PreferenceScreen) settings.findPreference("snooze_button_1");
        String before = button.getSummary().toString();
        click(settings.getPreferenceScreen(), "snooze_button_1");
        // The minutes row lives on the snooze button's own sub-screen, so that screen is passed to
        // click.
        click(button, "snooze_button_1_minutes");
        Dialog wheels = ShadowDialog.getLatestDialog();
        // dragged down past its first hour, the wheel still draws its hours
        WheelView hours = (WheelView) wheels.findViewById(R.id.wheel_hours);
        long down = SystemClock.uptimeMillis();
        // Eleven events: DOWN at y = 0, then MOVEs each height / 5 further down, ending two wheel
        // heights below the start.
        for (int i = 0; i <= 10; i++) {
            MotionEvent drag = MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, i * hours.getHeight() / 5f, 0);
            hours.dispatchTouchEvent(drag);
            drag.recycle();
        }
        // Draws the wheel into a bitmap of its size. A non-empty text history shows that items
        // were drawn after the drag.
        Canvas canvas = new Canvas(Bitmap.createBitmap(hours.getWidth(), hours.getHeight(), Bitmap.Config.ARGB_8888));
        hours.draw(canvas);
        assertTrue(shadowOf(canvas).getTextHistoryCount() > 0);
        // Hour 1 and minute 30 give 1 * 60 + 30 = 90, stored as the string "90".
        hours.setCurrentItem(1, false);
        ((WheelView) wheels.findViewById(R.id.wheel_minutes)).setCurrentItem(30, false);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("90", globalPrefs().getString("snooze_button_1_minutes", null));
        String summary = button.getSummary().toString();
        assertFalse(before.equals(summary));
        assertTrue(summary, summary.contains("30"));

        // the alert screen, opened from the list, labels its first snooze button the same way
        globalPrefs().edit().putString("list_type", "1").commit();
        Activity list = AppHost.launch();
        ListView rows = (ListView) list.findViewById(R.id.list);
        Intent alertScreen = null;
        for (int i = 0; i < rows.getCount() && alertScreen == null; i++) {
            rows.performItemClick(null, i, i);
            alertScreen = shadowOf(list).getNextStartedActivity();
        }
        Activity alert = AppHost.start(alertScreen);
        assertEquals(CalendarAlertFullscreen.class, alert.getClass());
        // The first snooze button has view id 0 inside the snooze_buttons container.
        Button first = (Button) alert.findViewById(R.id.snooze_buttons).findViewById(0);
        assertEquals(summary, first.getText().toString());
        // and snoozes by them
        long now = System.currentTimeMillis();
        first.performClick();
        AppHost.idle();
        AlarmManager alarms = (AlarmManager) alert.getSystemService(Context.ALARM_SERVICE);
        boolean snoozed = false;
        // Looks for any alarm within a minute of now + 90 minutes, which is 5,400,000 ms ahead.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms).getScheduledAlarms()) {
            snoozed |= Math.abs(scheduled.getTriggerAtMs() - now - 90 * 60000L) < 60000L;
        }
        assertTrue(snoozed);
    }

    @Test
    public void darkMainThemeKillsTheMainScreenAndRelaunches() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        PreferenceScreen presentation = (PreferenceScreen) settings.findPreference("presentation");
        click(settings.getPreferenceScreen(), "presentation");
        click(presentation, "main_theme");
        // Picking theme_black finishes both the main screen and the settings screen, and it starts
        // StartActivity and then SettingsActivity again.
        pick((ListPreference) settings.findPreference("main_theme"), "theme_black");

        assertEquals("theme_black", globalPrefs().getString("main_theme", null));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // the latest start comes first
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), again.getComponent().getClassName());
        Intent launcher = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());

        // The restarted settings screen must use DarkTheme and have the presentation sub-screen
        // open once more.
        SettingsActivity dark = (SettingsActivity) AppHost.start(again);
        assertEquals(R.style.DarkTheme, (int) shadowOf(dark).callGetThemeResId());
        assertTrue(((PreferenceScreen) dark.findPreference("presentation")).getDialog().isShowing());
    }

    @Test
    public void keepInMemoryRestartsTheObserverInTheForeground() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        // Cleared so that the next recorded start is the one from the tap.
        shadowOf(AppHost.app()).clearStartedServices();
        click(settings.getPreferenceScreen(), "keep_in_memory");

        // Toggling keep_in_memory stops the observer service and starts it again. Creating the
        // restarted service must show a foreground notification.
        Intent stopped = shadowOf(AppHost.app()).getNextStoppedService();
        assertEquals(CalendarObserverCrashPreventerService.class.getName(), stopped.getComponent().getClassName());
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(CalendarObserverCrashPreventerService.class.getName(), started.getComponent().getClassName());
        CalendarObserverCrashPreventerService service = Robolectric.buildService(CalendarObserverCrashPreventerService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void loggingWritesTheFileThatIsShownAndReset() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        click(settings.getPreferenceScreen(), "display_logfile");
        // With logging off, displaying the log shows only error_log_disabled.
        assertEquals(settings.getString(R.string.error_log_disabled), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        click(settings.getPreferenceScreen(), "enable_logging");
        // A line logged after logging is enabled must appear in the next log dialog.
        AppLog.log("CALENDAR_EVENT_REMINDER", "set8 was here");
        click(settings.getPreferenceScreen(), "display_logfile");
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) log.findViewById(R.id.message)).getText().toString().contains("set8 was here"));

        // The positive button deletes the log file and shows the restored_settings toast.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppLog.getLogFile("CALENDAR_EVENT_REMINDER").exists());
        assertEquals(settings.getString(R.string.restored_settings), ShadowToast.getTextOfLatestToast());

        // a new process logs to the file as the stored setting says
        AppLog.loggingEnabled = false;
        // The flag is cleared by hand, so only the stored setting can turn it back on when the
        // application is created again.
        AppHost.app().onCreate();
        assertTrue(AppLog.isLoggingEnabled());
    }

    @Test
    public void generalCalendarScreenOpensWithEveryKeyTheCodeLooksUp() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        // The general entry passes -1 as its calendar and is titled activity_settings.
        assertEquals(-1, screen.getIntent().getIntExtra(CalendarPreferencesActivity.EXTRA_CALENDAR, 0));
        assertEquals(screen.getString(R.string.activity_settings), screen.getTitle().toString());
        for (String key : PREFERENCES_KEYS) {
            assertNotNull(key, screen.findPreference(key));
        }
        // the set-up ran to its end: the volume options follow the volume type
        assertTrue(screen.findPreference("ringtone_volume").isEnabled());
        // This is the default volume type's state. Choosing system_ring reverses it, as
        // volumeTypeSwitchesBetweenOwnVolumeAndZeroVolumeGuard shows.
        assertFalse(screen.findPreference("prevent_zero_volume").isEnabled());
    }

    @Test
    public void languageListOffersTheSpeechLocales() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        ListPreference language = (ListPreference) screen.findPreference("language");
        // the locales load in the background
        for (int i = 0; i < 100 && !language.isEnabled(); i++) {
            // Up to 100 idles give the loading time to enable the list.
            AppHost.idle();
        }
        assertTrue(language.isEnabled());
        assertTrue(language.getEntryValues().length > 1);
        // Index 1 is picked, so the list must hold more than one value.
        String locale = language.getEntryValues()[1].toString();
        click(screen.getPreferenceScreen(), "language");
        pick(language, locale);
        assertEquals(locale, globalPrefs().getString("language", null));
    }

    @Test
    public void quietAppsAreChosenFromTheLaunchableApps() throws Exception {
        AppHost.calendar(null);
        // A launcher ResolveInfo is registered for MAIN with CATEGORY_LAUNCHER, so the app list
        // offers that package.
        ResolveInfo music = new ResolveInfo();
        music.activityInfo = new ActivityInfo();
        music.activityInfo.packageName = "com.example.music";
        music.activityInfo.name = "com.example.music.Player";
        music.activityInfo.applicationInfo = new ApplicationInfo();
        music.activityInfo.applicationInfo.packageName = "com.example.music";
        music.nonLocalizedLabel = "Music";
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(launchable, music);

        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        click(screen.getPreferenceScreen(), "quietapps");
        AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = apps.getListView();
        int row = -1;
        // Finds the package's position among the entry values and keeps the last match. It stays
        // at -1 if the package is absent.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("com.example.music".equals(((ListPreference) screen.findPreference("quietapps")).getEntryValues()[i].toString())) {
                row = i;
            }
        }
        // Clicking the adapter's view of that row selects the package, and confirming stores it as
        // the quietapps value.
        rows.getAdapter().getView(row, null, rows).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.example.music", globalPrefs().getString("quietapps", null));

        // the quiet check keeps an alert silent while that app is in front
        globalPrefs().edit().putBoolean("use_quietapps", true).commit();
        // A running task whose base activity belongs to the chosen package.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.music", "com.example.music.Player");
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // With use_quietapps on and that package in front, updateQuietState reports quiet.
        assertTrue(new QuietChecker(screen).updateQuietState(globalPrefs()));
    }

    @Test
    public void quietTimesArePickedOnHourAndMinuteWheels() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        click(screen.getPreferenceScreen(), "quiettimes_start");
        Dialog wheels = ShadowDialog.getLatestDialog();
        // A time of day offers no wheel_days, only hours and minutes.
        assertNull(wheels.findViewById(R.id.wheel_days));
        ((WheelView) wheels.findViewById(R.id.wheel_hours)).setCurrentItem(22, false);
        ((WheelView) wheels.findViewById(R.id.wheel_minutes)).setCurrentItem(15, false);
        press(DialogInterface.BUTTON_POSITIVE);
        // Hour 22 and minute 15 give 22 * 60 + 15 = 1335.
        assertEquals("1335", globalPrefs().getString("quiettimes_start", null));
    }

    @Test
    public void ringtoneAndItsVolumeAreStored() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        click(screen.getPreferenceScreen(), "alarm_ringtone");
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picked URI comes back through receiveResult, and its string form is stored.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), globalPrefs().getString("alarm_ringtone", null));

        click(screen.getPreferenceScreen(), "ringtone_volume");
        // The SeekBar is the first child of the dialog's custom container. Progress 3 is stored as
        // an int.
        SeekBar bar = (SeekBar) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        bar.setProgress(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, globalPrefs().getInt("ringtone_volume", -1));
    }

    @Test
    public void volumeTypeSwitchesBetweenOwnVolumeAndZeroVolumeGuard() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        click(screen.getPreferenceScreen(), "volume_type");
        // system_ring turns off ringtone_volume and turns on prevent_zero_volume, the reverse of
        // the default.
        pick((ListPreference) screen.findPreference("volume_type"), "system_ring");
        assertEquals("system_ring", globalPrefs().getString("volume_type", null));
        assertFalse(screen.findPreference("ringtone_volume").isEnabled());
        assertTrue(screen.findPreference("prevent_zero_volume").isEnabled());
    }

    @Test
    public void vibrationTestRunsTheSignalUntilStopped() throws Exception {
        AppHost.calendar(null);
        CalendarPreferencesActivity screen = openCalendarScreen(openSettings(), "calendar_global");
        // Cleared so that the next started service is the one from the tap.
        shadowOf(AppHost.app()).clearStartedServices();
        click(screen.getPreferenceScreen(), "test_vibration");
        Intent signal = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(AlertSignalService.class.getName(), signal.getComponent().getClassName());
        // The test signal runs with test true, enable_killer false and calendar_id -1 for the
        // general settings.
        assertTrue(signal.getBooleanExtra("test", false));
        assertFalse(signal.getBooleanExtra("enable_killer", true));
        assertEquals(-1, signal.getIntExtra("calendar_id", 0));

        // The dialog's positive button stops the signal service.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AlertSignalService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ledAndFlashOptionsFollowTheirSwitchesInTheCalendarsFile() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        // use_general is off before the settings open. The calendar at index 1 is taken without
        // checking its title.
        globalPrefs().edit().putBoolean("use_general", false).commit();
        SettingsActivity settings = openSettings();
        Preference work = ((PreferenceCategory) settings.findPreference("calendars")).getPreference(1);
        int calendarId = Integer.parseInt(work.getKey().substring("calendar_".length()));
        CalendarPreferencesActivity screen = openCalendarScreen(settings, work.getKey());
        PreferenceScreen root = screen.getPreferenceScreen();

        // Each tap flips one checkbox in this calendar's screen.
        click(root, "use_notification");
        click(root, "flash_screen");
        click(root, "turn_on");
        click(root, "prevent_notification_manually");

        // After these taps use_led is disabled, and prevent_led_manually is checked and disabled.
        assertFalse(screen.findPreference("use_led").isEnabled());
        assertTrue(((CheckBoxPreference) screen.findPreference("prevent_led_manually")).isChecked());
        assertFalse(screen.findPreference("prevent_led_manually").isEnabled());
        // The values sit in the calendar's own file, and the global file never gains use_led.
        SharedPreferences calendar = CalendarPrefs.getCalendarPrefs(screen, calendarId);
        assertFalse(calendar.getBoolean("use_notification", true));
        assertFalse(calendar.getBoolean("use_led", true));
        assertFalse(calendar.getBoolean("flash_screen", true));
        assertTrue(calendar.getBoolean("prevent_led_manually", false));
        assertFalse(globalPrefs().contains("use_led"));
    }
}
