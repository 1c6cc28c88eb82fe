/*
 * Robolectric tests that drive MainActivityNew through AppHost and check its reminder list, a
 * DayEntriesListView backed by a DayEntriesAdapter. The list is checked against the sample
 * calendar's events and against events inserted through the content resolver. The list fills from
 * a background load that only lands once the main looper runs, so every launch and every step that
 * starts a reload is followed by loaded before the list is read. Such steps include a broadcast, a
 * navigation change, a scroll and a menu item. The entries and titles helpers read the adapter's
 * items rather than the rows on screen, so they see everything loaded so far.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.MainActivityNew;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.view.growinglistview.InsertPosition;
import de.pribevan.calendareventreminder.view.reminderlist.DayEntriesAdapter;
import de.pribevan.calendareventreminder.view.reminderlist.DayEntriesListView;

/**
 * Issue 3: the main screen lists the calendar's reminders by day, switches between the app's own
 * and all reminders, goes to today, follows RELOAD and KILL, and hands events to the calendar app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The action bar's list navigation spinner reports selections as on a device (after layout),
     * and the app's static state left by earlier tests goes: a fresh own database, no cached
     * calendars.
     */
    @Before
    public void setUp() throws Exception {
        // Must be set before any test body launches the screen, since the spinner is built
        // together with the activity.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The titles asserted below, other than those added by insertEvent, come from this
        // calendar's events.
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
    }

    @After
    public void shadowSpinnerSelection() {
        // Cleared so that tests of other classes run with the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The tall screen qualifier lets the list lay out many rows at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listsTheCalendarRemindersByDayInTimeOrder() throws Exception {
        MainActivityNew screen = launch();
        DayEntriesListView list = list(screen);
        List<CalendarAlert> entries = entries(list);
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.contains("Team meeting") && titles.contains("Dentist"));
        // Project review has two reminders (30 and 10 minutes): two entries.
        assertEquals(titles.toString(), 2, titles.lastIndexOf("Project review") - titles.indexOf("Project review") + 1);

        // The adapter holds more rows than entries; when more than one row is extra, the first of
        // them sits before the entries. For example, 12 rows for 10 entries gives 2 extra rows, so
        // entries start at row 1, while 11 rows for 10 entries gives one extra row and entries
        // start at row 0.
        int firstRow = list.getGrowingAdapter().getCount() - entries.size() > 1 ? 1 : 0;
        Calendar previous = null;
        for (int i = 0; i < entries.size(); i++) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(entries.get(i).getEffectiveAlarmTime().toMillis(false));
            View row = list.getGrowingAdapter().getView(firstRow + i, null, list);
            // The first entry always opens a day; after that a header is expected only where the
            // day of year changes from the previous entry.
            boolean newDay = previous == null || time.get(Calendar.DAY_OF_YEAR) != previous.get(Calendar.DAY_OF_YEAR);
            // Equal alarm times are allowed; only a later entry with an earlier time fails.
            assertTrue(titles.toString(), previous == null || !time.before(previous));
            assertEquals("day header of " + titles.get(i), newDay, row.findViewById(R.id.dateHeader).getVisibility() == View.VISIBLE);
            assertEquals(titles.get(i), ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The past mark is expected when the effective alarm time has already gone by or the
            // alarm is disabled.
            assertEquals("past mark of " + titles.get(i), time.getTimeInMillis() < System.currentTimeMillis() || !entries.get(i).isAlarmEnabled(), row.findViewById(R.id.past_indicator).getVisibility() == View.VISIBLE);
            previous = time;
        }

        // The hint after a time range is the clock suffix every formatted time gets, not "next day".
        int meeting = titles.indexOf("Team meeting");
        // Built straight from the adapter at the meeting's row, so the row need not be on screen.
        String range = ((TextView) list.getGrowingAdapter().getView(firstRow + meeting, null, list).findViewById(R.id.duration)).getText().toString();
        assertTrue(range, range.endsWith(" " + screen.getString(R.string.next_day)));
        assertFalse(range, range.contains("next day"));
    }

    @Test
    public void listNavigationSwitchesBetweenOwnAndAllRemindersAndIsStored() throws Exception {
        MainActivityNew screen = launch();
        CalendarAlert entry = entries(list(screen)).get(0);

        ((SherlockActivity) screen).getSupportActionBar().setSelectedNavigationItem(0);
        loaded(screen);
        // A fresh install has no reminders of the app's own.
        assertTrue(entries(list(screen)).isEmpty());
        assertEquals("0", prefs().getString("list_type", null));

        // A fresh launch reads the stored list type, so it shows own reminders again.
        MainActivityNew own = loaded((MainActivityNew) AppHost.launch());
        assertTrue(entries(list(own)).isEmpty());

        // A reminder the app keeps itself (as a snooze stores it) is listed, and only that one.
        CalendarAlert snoozed = entry.copy();
        Time in10Minutes = new Time();
        // 10 * 60000 ms puts the copy's alarm ten minutes ahead.
        in10Minutes.set(System.currentTimeMillis() + 10 * 60000L);
        snoozed.setAlarmTime(in10Minutes);
        snoozed.setState("0");
        AlertStoreFactory.createAlertStore(own, CalendarSource.ANDROID_CALENDAR).scheduleAlert(1, snoozed, false);
        // RELOAD makes the open screen reread its source, so the stored copy appears without a
        // relaunch.
        own.sendBroadcast(new Intent(MainActivityNew.ACTION_RELOAD));
        loaded(own);
        assertEquals(1, entries(list(own)).size());
        assertEquals(entry.getEventId(), entries(list(own)).get(0).getEventId());

        // The extra overrides the stored type for one launch and is not written back.
        Intent all = new Intent(AppHost.app(), screen.getClass()).putExtra(MainActivityNew.EXTRA_LIST_TYPE, 1);
        assertFalse(entries(list(loaded((MainActivityNew) AppHost.start(all)))).isEmpty());
        assertEquals("0", prefs().getString("list_type", null));
    }

    @Test
    public void aCalendarAddedWhileTheListIsOpenLeavesTheOtherEntriesListed() throws Exception {
        MainActivityNew screen = launch();
        List<String> before = titles(list(screen));
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Sport");
        // The returned row URI carries the new calendar's id, which the event below needs.
        long calendarId = ContentUris.parseId(AppHost.app().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar));
        ContentValues event = new ContentValues();
        // The event gets no HAS_ALARM and no reminder row, so it adds no entry; the list must read
        // exactly as it did before.
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "Yoga");
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + 10 * 60000L);
        event.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + 40 * 60000L);
        AppHost.app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        screen.sendBroadcast(new Intent(MainActivityNew.ACTION_RELOAD));
        assertEquals(before, titles(list(loaded(screen))));
    }

    @Test
    public void aScrollLoadCancelledBeforeItLandsIsLoadedByTheNextScroll() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // i * 4 * 86400000 ms places the events 4, 8, 12, 16 and 20 days ahead, each with a
            // 10-minute reminder.
            insertEvent("Later " + i, System.currentTimeMillis() + i * 4 * 86400000L, 10);
        }
        MainActivityNew screen = launch();
        DayEntriesListView list = list(screen);
        // The scroll listener's call; cancelled before the main looper can deliver its batch.
        list.getGrowingAdapter().loadMore(InsertPosition.BOTTOM);
        assertTrue(list.getGrowingAdapter().isLoading());
        ((DayEntriesAdapter) list.getGrowingAdapter()).cancelLoading();
        // Up to eight scrolls to the last row, each waiting for its load, give the list time to
        // reach all five events.
        for (int i = 0; i < 8; i++) {
            list.setSelection(list.getCount() - 1);
            loaded(screen);
        }
        List<String> titles = titles(list);
        // A gap of 4 between the first indexes means Later 1 to Later 5 fill five places in a row,
        // so none went missing after the cancel.
        assertEquals(titles.toString(), 4, titles.indexOf("Later 5") - titles.indexOf("Later 1"));
    }

    @Test
    public void todayMenuItemScrollsBackToToday() throws Exception {
        MainActivityNew screen = launch();
        DayEntriesListView list = list(screen);
        // Scrolling to the end triggers more loads, after which the first visible row is past
        // today.
        list.setSelection(list.getCount() - 1);
        loaded(screen);
        assertTrue(list.getFirstVisiblePosition() > 1);

        // The menu has to be created first so that clickMenuItem finds the today item.
        screen.onCreateOptionsMenu(new RoboMenu(screen));
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_item_today));
        loaded(screen);
        // Row 0 holds no entry, so today's first entry is expected at position 1.
        assertEquals(1, list.getFirstVisiblePosition());
        CalendarAlert first = (CalendarAlert) list.getGrowingAdapter().getItemAt(1);
        assertEquals(entries(list).get(0), first);
    }

    @Test
    public void reloadBroadcastReloadsTheListAndKillClosesTheScreen() throws Exception {
        MainActivityNew screen = launch();
        // 90 * 60000 ms starts the event in an hour and a half, with a reminder ten minutes before
        // that.
        insertEvent("Late call", System.currentTimeMillis() + 90 * 60000L, 10);
        AppHost.idle();
        // Running the looper alone does not reload the list; the event only appears after RELOAD.
        assertFalse(titles(list(screen)).contains("Late call"));

        screen.sendBroadcast(new Intent(MainActivityNew.ACTION_RELOAD));
        loaded(screen);
        assertTrue(titles(list(screen)).contains("Late call"));

        // KILL finishes the screen once the broadcast has been delivered.
        screen.sendBroadcast(new Intent(MainActivityNew.ACTION_KILL));
        AppHost.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contextMenuShowAndEditHandTheEventToTheCalendarApp() throws Exception {
        MainActivityNew screen = launch();
        DayEntriesListView list = list(screen);
        CalendarAlert meeting = null;
        View row = null;
        // Only rows currently laid out are searched; a child index plus the first visible position
        // gives the adapter position.
        for (int i = 0; i < list.getChildCount() && meeting == null; i++) {
            CalendarAlert alert = (CalendarAlert) list.getGrowingAdapter().getItemAt(list.getFirstVisiblePosition() + i);
            if (alert != null && "Team meeting".equals(alert.getTitle())) {
                meeting = alert;
                row = list.getChildAt(i);
            }
        }
        assertTrue(titles(list).toString(), meeting != null);

        // Context menu item 0 is expected to show the event and item 1 to edit it.
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_EDIT};
        Intent calendarApp = null;
        for (int item = 0; item < actions.length; item++) {
            // Clearing the queue makes getNextStartedActivity return this round's intent and not
            // one from the previous round.
            shadowOf(screen).clearNextStartedActivities();
            assertTrue(list.showContextMenuForChild(row));
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            ListView items = menu.getListView();
            shadowOf(items).performItemClick(item);
            AppHost.idle();

            calendarApp = shadowOf(screen).getNextStartedActivity();
            assertEquals(actions[item], calendarApp.getAction());
            // The event id is held as a string and parsed to build the event's content URI.
            assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(meeting.getEventId())), calendarApp.getData());
            // beginTime and endTime carry the instance times in milliseconds.
            assertEquals(meeting.getBegin().toMillis(false), calendarApp.getLongExtra("beginTime", 0));
            assertEquals(meeting.getEnd().toMillis(false), calendarApp.getLongExtra("endTime", 0));
        }
        // After the loop, calendarApp holds the edit intent, so title and location are checked on
        // that one only.
        assertEquals("Team meeting", calendarApp.getStringExtra("title"));
        assertEquals("Room 4.12", calendarApp.getStringExtra("eventLocation"));
    }

    @Test
    public void tapOnAnEntryPreviewsItsAlertWithoutRingingAndItsSnoozeSchedulesTheAlarm() throws Exception {
        // Set before launch so the alert screen uses the buttons layout, whose standard snooze
        // button round 1 clicks.
        prefs().edit().putString("screen_style", "buttons").commit();
        MainActivityNew screen = launch();
        // Round 0 leaves the preview with back and round 1 snoozes it, each starting from a fresh
        // tap on the list.
        for (int round = 0; round < 2; round++) {
            // Emptying the started services lets the preview prove that it started no service of
            // its own.
            shadowOf(AppHost.app()).clearStartedServices();
            DayEntriesListView list = list(screen);
            int position = list.getFirstVisiblePosition();
            // Scans forward from the first visible row and relies on the meeting being loaded
            // after it.
            while (!"Team meeting".equals(((CalendarAlert) list.getGrowingAdapter().getItemAt(position)).getTitle())) {
                position++;
            }
            // The child index is the adapter position minus the first visible position.
            assertTrue(list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0));
            Intent preview = shadowOf(screen).getNextStartedActivity();
            // The tap sends allow_back, so the alert screen can be left with back.
            assertTrue(preview.getBooleanExtra("allow_back", false));
            CalendarAlertFullscreen alert = (CalendarAlertFullscreen) AppHost.start(preview);
            assertTrue(AppHost.screenText(alert), AppHost.screenText(alert).contains("Team meeting"));
            assertNull(shadowOf(AppHost.app()).getNextStartedService());
            assertFalse(shadowOf((Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

            if (round == 0) {
                alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                AppHost.idle();
                assertTrue(alert.isFinishing());
                // Leaving the preview with back must schedule nothing.
                assertNull(alarms().getNextScheduledAlarm());
            } else {
                long before = System.currentTimeMillis();
                alert.findViewById(R.id.standard_snooze_button).performClick();
                AppHost.idle();
                assertTrue(alert.isFinishing());
                long at = alarms().getNextScheduledAlarm().getTriggerAtMs();
                // The snooze alarm has to fire five minutes after the click, within 5000 ms; for
                // example, a click at T expects about T + 300000.
                assertTrue(at + " vs " + before, Math.abs(before + 5 * 60000L - at) < 5000);
            }
        }
    }

    /**
     * Every test starts here, so the list is already filled when the test reads it.
     */
    private static MainActivityNew launch() throws Exception {
        return loaded((MainActivityNew) AppHost.launch());
    }

    /** Runs the queued work until the list's load task (a background thread) has delivered. */
    private static MainActivityNew loaded(MainActivityNew screen) throws InterruptedException {
        // One pass always runs first, so a load queued by the last step has started before
        // isLoading is checked.
        AppHost.idle();
        // Gives up after 200 passes without failing, leaving the assertions that follow to report
        // a stuck load.
        for (int i = 0; i < 200 && list(screen).getGrowingAdapter().isLoading(); i++) {
            AppHost.idle();
        }
        return screen;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static SharedPreferences prefs() {
        // The global store is where the list type and other app-wide settings are read back.
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId);
    }

    private static DayEntriesListView list(MainActivityNew screen) {
        return (DayEntriesListView) screen.findViewById(R.id.list);
    }

    @SuppressWarnings("unchecked")
    private static List<CalendarAlert> entries(DayEntriesListView list) {
        // Copied so that later loads do not change a list the test is still reading.
        return new ArrayList<CalendarAlert>(((DayEntriesAdapter) list.getGrowingAdapter()).getItems());
    }

    /** The event titles of the entries. */
    private static List<String> titles(DayEntriesListView list) {
        List<String> titles = new ArrayList<String>();
        for (CalendarAlert entry : entries(list)) {
            titles.add(entry.getTitle());
        }
        return titles;
    }

    /** Adds an event with one reminder to the first calendar of the provider stand-in. */
    private static void insertEvent(String title, long start, int reminderMinutes) {
        // The event is 30 minutes long, not all-day, in the default time zone, and flagged as
        // having an alarm so its reminder row is used.
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 30 * 60000L);
        event.put(CalendarContract.Events.ALL_DAY, 0);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        long eventId = ContentUris.parseId(AppHost.app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event));
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        AppHost.app().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }
}
