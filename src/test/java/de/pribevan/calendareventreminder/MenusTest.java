/*
 * Robolectric tests of the options menu items of the main and settings screens, and of settings
 * export and import. clickMenu builds a RoboMenu through onCreateOptionsMenu, clicks the item,
 * runs the looper and returns the activity that was started next. Dialogs are read back through
 * ShadowAlertDialog, and background tasks are awaited by polling the shown toast count in waitFor.
 * Settings live in SharedPreferences reached through CalendarPrefs, a global store plus one per
 * calendar id, and the backup file's folder is read from a static field of SettingsBackup by
 * reflection.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.pribevan.calendareventreminder.activity.SettingsActivity;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.preferences.storage.SettingsBackup;
import de.pribevan.calendareventreminder.service.AlertService;
import unnamed.AppLog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void realSpinnerSelection() {
        // Spinners report a selection on layout, as on a device, not at once in setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void loggingOff() {
        // The logging flag is static, so the feedback test's switch would otherwise carry over
        // into later tests.
        AppLog.loggingEnabled = false;
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void menuItemsStartTheirIntents() throws Exception {
        AppHost.calendar(null);
        Activity main = AppHost.launch();

        // The settings item starts SettingsActivity by class, so the component is compared instead
        // of an action.
        assertEquals(SettingsActivity.class.getName(), clickMenu(main, R.id.menu_settings).getComponent().getClassName());
        assertEquals("de.pribevan.calendareventreminder.action.GUIDE", clickMenu(main, R.id.menu_guide).getAction());
        assertEquals(0x7f0700a8, R.id.menu_faq);
        Intent website = clickMenu(main, R.id.menu_faq);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse(main.getString(R.string.package_webpage)), website.getData());
        Intent store = clickMenu(main, R.id.menu_check_version);
        assertEquals(Uri.parse(main.getString(R.string.market_url)), store.getData());
        // The menu_download_ios item is expected to start an ACTION_EDIT for the single-event item
        // type.
        Intent create = clickMenu(main, R.id.menu_download_ios);
        assertEquals(Intent.ACTION_EDIT, create.getAction());
        assertEquals("vnd.android.cursor.item/event", create.getType());
    }

    @Test
    public void feedbackAsksThenStartsAMailWithTheLogWhenLoggingIsOn() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();
        CheckBoxPreference logging = (CheckBoxPreference) settings.findPreference("enable_logging");
        // Clicking the checkbox preference toggles it, which turns app logging on.
        logging.performClick(settings.getPreferenceScreen());
        assertTrue(AppLog.isLoggingEnabled());

        // Feedback shows a confirm dialog first; the mail intent is only started after the
        // positive button.
        clickMenu(settings, R.id.menu_feedback_suggestions);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.feedback_support), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(settings.getString(R.string.about_mail_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The stream URI's path points to the log file, whose text must contain the app's log tag.
        File log = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("CALENDAR_EVENT_REMINDER"));

        // A second click turns logging off again, so the next mail must carry no attachment.
        logging.performClick(settings.getPreferenceScreen());
        clickMenu(settings, R.id.menu_feedback_suggestions);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertNull(shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void helpAndAboutShowTheirConfirmDialogs() throws Exception {
        AppHost.calendar(null);
        SettingsActivity settings = openSettings();

        clickMenu(settings, R.id.menu_help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(settings.getString(R.string.infoText), shadowOf(help).getMessage().toString());
        // The positive button stays disabled until the WarningShown checkbox is ticked.
        assertFalse(help.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) help.findViewById(R.id.WarningShown)).setChecked(true);
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Uri.parse(settings.getString(R.string.package_webpage)), shadowOf(settings).getNextStartedActivity().getData());

        clickMenu(settings, R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(settings.getString(R.string.aboutText), shadowOf(about).getMessage().toString());
        assertNotNull(about.findViewById(R.id.WarningShown));
    }

    @Test
    public void testAlertAsksForACalendarAndShowsTheAlertScreen() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        // With use_general off, the picker offers the calendars one by one.
        global().edit().putBoolean("use_general", false).commit();
        SettingsActivity settings = openSettings();

        clickMenu(settings, R.id.menu_test_alert);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Private", itemText(picker, 1));
        // Item 1 reads Private, the calendar that later shows up as calendar id 2 on the alert.
        shadowOf(picker).clickOnItem(1);
        AppHost.idle();

        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        // The last broadcast sent is delivered by hand to start the alert service.
        AppHost.deliver(sent.get(sent.size() - 1));

        Intent service = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(AlertService.class.getName(), service.getComponent().getClassName());
        // The service is built with the intent that started it, then created and given startId 1.
        AlertService alertService = Robolectric.buildService(AlertService.class, service).create().startCommand(0, 1).get();
        // The service does its work on its own looper, read here through its private field, which
        // must be idled for the alert screen to be started.
        Field looper = AlertService.class.getDeclaredField("looper");
        looper.setAccessible(true);
        shadowOf((Looper) looper.get(alertService)).idle();
        AppHost.idle();

        Intent alertScreen = shadowOf(AppHost.app()).getNextStartedActivity();
        // Started activities without an alarm extra are skipped until the alert screen's intent
        // turns up.
        while (alertScreen != null && !alertScreen.hasExtra("alarm")) {
            alertScreen = shadowOf(AppHost.app()).getNextStartedActivity();
        }
        CalendarAlert alert = alertScreen.getParcelableExtra("alarm");
        assertEquals(2, alert.getCalendarId());
        Activity screen = AppHost.start(alertScreen);
        assertTrue(AppHost.screenText(screen).contains(screen.getString(R.string.test_alarm_title)));
        alertService.onDestroy();
    }

    @Test
    public void exportWritesTheChangedSettings() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        changeSettings();
        SettingsActivity settings = openSettings();

        assertEquals(settings.getString(R.string.export_success), clickForToast(settings, "export_prefs"));
        String xml = new String(Files.readAllBytes(settingsFile().toPath()), StandardCharsets.UTF_8);
        // The file must hold the changed snooze time, the per-calendar switch, and calendar Work
        // with its 45 s alarm length.
        assertTrue(xml, xml.contains("<standardSnoozeTime>17</standardSnoozeTime>"));
        assertTrue(xml, xml.contains("<useGlobalPrefs>false</useGlobalPrefs>"));
        assertTrue(xml, xml.contains("<calendarName>Work</calendarName>"));
        assertTrue(xml, xml.contains("<duration>45</duration>"));
    }

    @Test
    public void importRestoresTheSettingsWithACalendarMapping() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        changeSettings();
        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.export_success), clickForToast(settings, "export_prefs"));
        settings.finish();
        // Both stores are cleared so that every restored value has to come from the file.
        global().edit().clear().commit();
        AppHost.app().getSharedPreferences(CalendarPrefs.calendarPrefsName(1), 0).edit().clear().commit();

        settings = openSettings();
        // With the stores cleared, use_general is back on its default of checked.
        assertTrue(((CheckBoxPreference) settings.findPreference("use_general")).isChecked());
        settings.findPreference("restore_prefs").performClick(settings.getPreferenceScreen());
        // The dialog's list is filled by a background read of the file, so the test waits until it
        // exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.importSettingsList) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.findViewById(R.id.importSettingsList);
        // rows: imported defaults, then the calendars Holidays, Private, Work; Private takes Work's settings
        Spinner privateRow = rows.getChildAt(2).findViewById(R.id.alert_selection_spinner);
        privateRow.setSelection(4);
        AppHost.idle();
        // Counting before the click ensures the toast read afterwards is the one from the import.
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals(settings.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals("17", global().getString("manual_snooze_minutes", null));
        // Calendar 1 gets 45 back from the file, and calendar 2 gets it through the mapping chosen
        // above.
        assertEquals("45", AppHost.app().getSharedPreferences(CalendarPrefs.calendarPrefsName(1), 0).getString("alarm_seconds", null));
        assertEquals("45", AppHost.app().getSharedPreferences(CalendarPrefs.calendarPrefsName(2), 0).getString("alarm_seconds", null));
        assertFalse(((CheckBoxPreference) settings.findPreference("use_general")).isChecked());
        // The calendar_2 preference is expected once per-calendar settings are in use.
        assertNotNull(settings.findPreference("calendar_2"));
    }

    @Test
    public void aDamagedFileGivesTheImportFailedMessage() throws Exception {
        AppHost.calendar(null);
        File file = settingsFile();
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            // The XML is cut off mid-tag, so parsing fails and the import reports a parse error.
            out.write("<cer-settings><standardSnoozeTime>17</standard");
        }
        SettingsActivity settings = openSettings();
        // The failure toast joins the general message and the parse message with one space.
        assertEquals(settings.getString(R.string.import_failed) + " " + settings.getString(R.string.import_parse_failed),
                clickForToast(settings, "restore_prefs"));
    }

    /** The user's changes: own settings per calendar, a snooze time, and the alarm length of calendar 1 (Work). */
    private static void changeSettings() {
        global().edit().putBoolean("use_general", false).putString("manual_snooze_minutes", "17").commit();
        AppHost.app().getSharedPreferences(CalendarPrefs.calendarPrefsName(1), 0).edit().putString("alarm_seconds", "45").commit();
    }

    private static SharedPreferences global() {
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId);
    }

    private static SettingsActivity openSettings() throws Exception {
        return (SettingsActivity) AppHost.start(new Intent(AppHost.app(), SettingsActivity.class));
    }

    /** Opens the activity's options menu and clicks an item; returns the next activity it started. */
    private static Intent clickMenu(Activity activity, int itemId) throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(itemId));
        shadowOf(activity).clickMenuItem(itemId);
        AppHost.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String itemText(AlertDialog dialog, int position) {
        // Builds the row view straight from the dialog's adapter, so the list need not be laid
        // out.
        return ((TextView) dialog.getListView().getAdapter().getView(position, null, dialog.getListView())).getText().toString();
    }

    /** Clicks a preference of the settings screen and returns the toast its background task ends with. */
    private static String clickForToast(SettingsActivity settings, String key) throws Exception {
        // Counting before the click ensures an older toast is never taken for this task's result.
        int toasts = ShadowToast.shownToastCount();
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, giving background tasks time, until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Returns after 25 passes even if the condition never held; the caller's assertions then
        // fail instead.
        for (int i = 0; i < 25 && !condition.getAsBoolean(); i++) {
            AppHost.idle();
        }
    }

    /** Where the app keeps its settings backup on external storage. */
    private static File settingsFile() throws Exception {
        // The field is static, hence get(null); the file name is joined onto that folder.
        Field directory = SettingsBackup.class.getDeclaredField("storageDirectory");
        directory.setAccessible(true);
        return new File((String) directory.get(null), "cer-settings.xml");
    }
}
