/*
 * Robolectric tests that run the reminder path end to end. Each test inserts an event and its
 * calendar_alerts row, then sends the provider's EVENT_REMINDER broadcast through fireReminder. It
 * runs the AlertService starts the receiver made and inspects the started activity, the
 * notifications, the scheduled alarms, the broadcasts and the alert row's state. Preferences in
 * the global calendar file choose the branch under test and are committed before the reminder
 * fires. CalendarAlertFullscreen's current alert and pendingQueue are static and outlive a single
 * alert, so tests dismiss or reset the current alert before they fire the next reminder.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import de.pribevan.calendareventreminder.activity.CalendarAlertFullScreenOld;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullScreenTransparent;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullScreenTransparentLight;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.AlertService;

import unnamed.CalendarTimeUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderFiresTest {

    /**
     * Milliseconds in one minute. Event times and expected alarm times are built from it, so 10 *
     * MINUTE is 600,000 ms.
     */
    private static final long MINUTE = 60000L;

    /**
     * Provider id of the sample calendar named "Work", read in setUp. insertEvent files every new
     * event under it.
     */
    private long calendarId;

    /** The looper of the last AlertService runAlertService ran. */
    private Looper serviceLooper;

    /**
     * Loads the sample calendar data and looks up the Work calendar. It also commits screen_style
     * "buttons" to the global file before any test fires a reminder.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {"_id"}, "calendar_displayName=?", new String[] {"Work"}, null)) {
            // moveToFirst is not checked, so without a "Work" calendar getLong fails on the empty
            // cursor and so does every test.
            c.moveToFirst();
            calendarId = c.getLong(0);
        }
        CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit()
                .putString("screen_style", "buttons").commit();
    }

    @Test
    public void aDueReminderShowsTheAlertScreenAndItsNotification() throws Exception {
        // begin is ten minutes past the current whole minute, so a 10-minute reminder of this
        // event is due now.
        long begin = thisMinute() + 10 * MINUTE;
        long eventId = insertEvent("Budget talk", "Room 1.05", begin);
        long alarmTime = insertDueAlert(eventId, begin, 10);

        Activity screen = AppHost.start(fireReminder(alarmTime));

        assertEquals(CalendarAlertFullscreen.class, screen.getClass());
        assertEquals("Budget talk", text(screen, R.id.alarm_title));
        assertEquals("Room 1.05", text(screen, R.id.alarm_location));
        // The expected time text comes from CalendarTimeUtils and an android Time of begin rather
        // than a fixed string, so the check holds in any locale and time zone.
        assertEquals(CalendarTimeUtils.formatDateTimeWithWeekday(screen, time(begin), false), text(screen, R.id.alarm_time));
        // Exactly one notification goes with the screen, and it is titled with the event.
        assertEquals(1, notifications().getAllNotifications().size());
        assertEquals("Budget talk", shadowOf(notifications().getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void dismissClosesTheAlertAndMarksIt() throws Exception {
        long begin = thisMinute() + 10 * MINUTE;
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);
        Activity screen = AppHost.start(fireReminder(alarmTime));

        // The advanced_snooze_button is the control whose click dismisses here. Afterwards the
        // screen finishes, and the row is in state 2 (CalendarAlerts.STATE_DISMISSED). The
        // notification is gone and ALARM_ENDS has been broadcast.
        screen.findViewById(R.id.advanced_snooze_button).performClick();
        // Runs the work the click posted before anything is checked.
        AppHost.idle();

        assertTrue(screen.isFinishing());
        assertNull(CalendarAlertFullscreen.getCurrentAlert());
        assertEquals(2, alertState(alarmTime));
        assertEquals(0, notifications().getAllNotifications().size());
        assertNotNull(sent("de.pribevan.action.ALARM_ENDS"));
    }

    @Test
    public void snoozeSchedulesTheAlarmByTheDefaultTime() throws Exception {
        long begin = thisMinute() + 10 * MINUTE;
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);
        Activity screen = AppHost.start(fireReminder(alarmTime));

        // before and after bracket the click, so the snooze time is checked against a window
        // instead of an exact instant.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.standard_snooze_button).performClick();
        long after = System.currentTimeMillis();
        AppHost.idle();

        assertTrue(screen.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // A worked lower bound: with before = 1,000,700 ms, the alarm may be as early as 1,000,000
        // + 300,000 = 1,300,000. The upper bound is after plus the five default minutes.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm time is kept in whole seconds.
        assertTrue(alarm.triggerAtTime >= before - before % 1000 + 5 * MINUTE && alarm.triggerAtTime <= after + 5 * MINUTE);
        // The snooze wrote a new calendar_alerts row in state 0 (STATE_SCHEDULED). It is keyed by
        // the same time as the AlarmManager alarm.
        assertEquals(0, alertState(alarm.triggerAtTime));
        // The toast is compared with scheduled_reminder_after filled with "5 " plus minutes_text,
        // so the test follows the app's own strings.
        assertEquals(screen.getString(R.string.scheduled_reminder_after, "5 " + screen.getString(R.string.minutes_text)),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(sent("de.pribevan.calendareventreminder.action.RELOAD"));

        // When the alarm goes off the event no longer counts as just shown.
        AlertService.clearRecentAlerts();
        // Replays the snooze alarm through the intent saved in its PendingIntent. Without
        // clearRecentAlerts above, the event shown moments ago would be dropped as a repeat, as
        // aRepeatedReminderOfAnEventWithin50SecondsIsDropped shows.
        AppHost.deliver(shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Budget talk", text(AppHost.start(runAlertService()), R.id.alarm_title));
    }

    @Test
    public void aSecondReminderWaitsUntilTheFirstEnds() throws Exception {
        long begin = thisMinute() + 10 * MINUTE;
        long first = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);
        Activity screen = AppHost.start(fireReminder(first));
        long second = insertDueAlert(insertEvent("Call Tom", "Office", begin + 5 * MINUTE), begin + 5 * MINUTE, 15);

        // While the first alert is up, the second reminder starts no activity and waits in
        // pendingQueue.
        assertNull(fireReminder(second));
        assertEquals(1, CalendarAlertFullscreen.pendingQueue.size());

        screen.findViewById(R.id.advanced_snooze_button).performClick();
        AppHost.idle();
        // Hands the ALARM_ENDS broadcast from the dismissal back to the app. The service run that
        // follows must start the queued alert and empty the queue.
        AppHost.deliver(sent("de.pribevan.action.ALARM_ENDS"));
        Intent next = runAlertService();

        assertNotNull(next);
        assertEquals("Call Tom", text(AppHost.start(next), R.id.alarm_title));
        assertTrue(CalendarAlertFullscreen.pendingQueue.isEmpty());
    }

    @Test
    public void inQuietHoursOnlyTheNotificationIsShown() throws Exception {
        // Quiet times are minutes of the day, so 0 to 1439 (23 * 60 + 59) covers 0:00 to 23:59.
        // The reminder falls inside them whatever the test clock reads.
        CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit()
                .putBoolean("use_quiettimes", true).putString("quiettimes_start", "0")
                .putString("quiettimes_stop", "1439").commit();
        long begin = thisMinute() + 10 * MINUTE;
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);

        // In quiet hours no screen starts and no alert becomes current, but the notification is
        // still posted.
        assertNull(fireReminder(alarmTime));
        assertNull(CalendarAlertFullscreen.getCurrentAlert());
        assertEquals(1, notifications().getAllNotifications().size());
    }

    @Test
    public void theAlertThemeAndShowAboveChooseTheScreen() throws Exception {
        SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId);
        long begin = thisMinute() + 10 * MINUTE;

        // theme_black_old selects CalendarAlertFullScreenOld. That alert is dismissed before the
        // next reminder, so the second one is not queued behind it.
        prefs.edit().putString("alert_theme", "theme_black_old").commit();
        long first = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);
        Activity screen = AppHost.start(fireReminder(first));
        assertEquals(CalendarAlertFullScreenOld.class, screen.getClass());
        assertEquals("Budget talk", text(screen, R.id.alarm_title));
        screen.findViewById(R.id.advanced_snooze_button).performClick();
        AppHost.idle();

        // theme_white together with show_above "active_screen" selects the transparent light
        // screen for the next reminder.
        prefs.edit().putString("alert_theme", "theme_white").putString("show_above", "active_screen").commit();
        long second = insertDueAlert(insertEvent("Call Tom", "Office", begin), begin, 10);
        screen = AppHost.start(fireReminder(second));
        assertEquals(CalendarAlertFullScreenTransparentLight.class, screen.getClass());
        assertEquals("Call Tom", text(screen, R.id.alarm_title));
    }

    @Test
    public void pastTheTrialAReminderShowsOnlyTheLicenceNotice() throws Exception {
        // With both licence-check counters at 3, the reminder opens no screen. Its row is
        // dismissed, and the single notification carries ongoing_event_title instead of the
        // event's title.
        CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit()
                .putInt("license_checked_google", 3).putInt("license_checked_androidpit", 3).commit();
        long begin = thisMinute() + 10 * MINUTE;
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);

        assertNull(fireReminder(alarmTime));
        assertEquals(2, alertState(alarmTime));
        assertEquals(1, notifications().getAllNotifications().size());
        assertEquals(AppHost.app().getString(R.string.ongoing_event_title),
                shadowOf(notifications().getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void allDayRemindersWaitForTheSetTimeOfDay() throws Exception {
        // 9:00; the 0-minute rule does not touch the app's own postponed alarm either.
        prefs().putBoolean("handle_allday", true).putString("allday_postpone_time", "540")
                .putBoolean("ignore_zero_minutes", true).commit();
        // A sample event found by title. dueAlertOf takes its stored start and end, so the test
        // needs no fixed date.
        long eventId = AppHost.eventId("Public holiday");
        long alarmTime = dueAlertOf(eventId, 0);

        // Robolectric's framework clock, which android.text.format.Time reads, starts in 1970.
        long now = System.currentTimeMillis();
        // Copies the JVM clock into SystemClock so that both clocks agree on the current day.
        android.os.SystemClock.setCurrentTimeMillis(now);
        assertNull(fireReminder(alarmTime));

        // The original row is dismissed. In its place comes an alarm at 9:00 local time, which is
        // 540 minutes after midnight, together with a new row in state 0.
        assertEquals(2, alertState(alarmTime));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        java.util.Calendar postponed = java.util.Calendar.getInstance();
        postponed.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, postponed.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(0, postponed.get(java.util.Calendar.MINUTE));
        // At 14:30 the next 9:00 is 18.5 hours away, and at 8:00 it is one hour away. Both fall
        // inside the 24-hour bound after now.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 24 * 60 * MINUTE);
        assertEquals(0, alertState(alarm.triggerAtTime));
        assertEquals(1, notifications().getAllNotifications().size());

        // Replays the postponed alarm, and the holiday's alert screen must come up.
        AppHost.deliver(shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Public holiday", text(AppHost.start(runAlertService()), R.id.alarm_title));
    }

    @Test
    public void zeroMinuteRemindersAreDroppedWhenSetSo() throws Exception {
        prefs().putBoolean("ignore_zero_minutes", true).commit();
        long begin = thisMinute() + 10 * MINUTE;
        // A 0-minute reminder with ignore_zero_minutes on is dismissed without a notification, and
        // RELOAD is still broadcast.
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 0);

        assertNull(fireReminder(alarmTime));
        assertEquals(2, alertState(alarmTime));
        assertEquals(0, notifications().getAllNotifications().size());
        assertNotNull(sent("de.pribevan.calendareventreminder.action.RELOAD"));
    }

    @Test
    public void duringACallTheReminderIsSnoozedOnlyWhenSetSo() throws Exception {
        TelephonyManager telephony = (TelephonyManager) AppHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow now reports an off-hook call to the app.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // "reschedule" together with manual_snooze_minutes "10" must push the reminder back by ten
        // minutes instead of showing it.
        prefs().putString("in_call", "reschedule").putString("manual_snooze_minutes", "10").commit();
        long begin = thisMinute() + 10 * MINUTE;
        long alarmTime = insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10);

        long before = System.currentTimeMillis();
        assertNull(fireReminder(alarmTime));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The 5000 ms delta allows for the service reading its own clock after before. With before
        // = 0, anything from 595,000 to 605,000 passes.
        assertEquals(before + 10 * MINUTE, alarm.triggerAtTime, 5000.0);
        assertEquals(0, alertState(alarm.triggerAtTime));
        assertEquals(1, notifications().getAllNotifications().size());

        prefs().putString("in_call", "fire").commit();
        long second = insertDueAlert(insertEvent("Call Tom", "Office", begin), begin, 10);
        // With "fire" the alert shows despite the call. It is never dismissed, so the current
        // alert is cleared by hand below, or the third reminder would wait in the queue.
        assertEquals("Call Tom", text(AppHost.start(fireReminder(second)), R.id.alarm_title));
        // The alert screen closes.
        CalendarAlertFullscreen.setCurrentAlert(null);

        // Without a call "reschedule" does not hold the reminder back.
        prefs().putString("in_call", "reschedule").commit();
        // With no call in progress, "reschedule" must not hold the third reminder back.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        long third = insertDueAlert(insertEvent("Review", "Office", begin + 5 * MINUTE), begin + 5 * MINUTE, 10);
        assertEquals("Review", text(AppHost.start(fireReminder(third)), R.id.alarm_title));
    }

    @Test
    public void aRepeatedReminderOfAnEventWithin50SecondsIsDropped() throws Exception {
        long begin = thisMinute() + 10 * MINUTE;
        long eventId = insertEvent("Budget talk", "Room 1.05", begin);
        // The first alert is shown and dismissed, and the second reminder of the same event comes
        // straight after.
        Activity screen = AppHost.start(fireReminder(insertDueAlert(eventId, begin, 10)));
        screen.findViewById(R.id.advanced_snooze_button).performClick();
        AppHost.idle();

        long second = insertDueAlert(eventId, begin, 9);
        // The repeat starts nothing and its row is dismissed.
        assertNull(fireReminder(second));
        assertEquals(2, alertState(second));

        // The first alert was shown 50 s ago.
        Field recent = AlertService.class.getDeclaredField("recentAlertTimes");
        // recentAlertTimes is a private static of AlertService, reached by reflection. Renaming it
        // breaks this test. The put back-dates the event's entry, keyed by the id as a string, to
        // 50,000 ms ago, and then an 8-minute reminder shows again.
        recent.setAccessible(true);
        ((unnamed.BoundedMap) recent.get(null)).put(String.valueOf(eventId), System.currentTimeMillis() - 50000);
        assertEquals("Budget talk", text(AppHost.start(fireReminder(insertDueAlert(eventId, begin, 8))), R.id.alarm_title));
    }

    @Test
    public void declinedEventsAreNotShownWhenSetSo() throws Exception {
        prefs().putBoolean("prevent_declined", true).commit();
        long begin = thisMinute() + 10 * MINUTE;
        long declined = insertEvent("Budget talk", "Room 1.05", begin);
        // selfAttendeeStatus is written with an update after the insert.
        setEventColumn(declined, "selfAttendeeStatus", CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED);
        long alarmTime = insertDueAlert(declined, begin, 10);

        // A declined event with prevent_declined on starts no screen and posts no notification,
        // and its row is dismissed.
        assertNull(fireReminder(alarmTime));
        assertNull(CalendarAlertFullscreen.getCurrentAlert());
        assertEquals(2, alertState(alarmTime));
        assertEquals(0, notifications().getAllNotifications().size());

        // An accepted event in the same calendar still shows, so only the declined status holds a
        // reminder back.
        long accepted = insertEvent("Call Tom", "Office", begin);
        setEventColumn(accepted, "selfAttendeeStatus", CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
        assertEquals("Call Tom", text(AppHost.start(fireReminder(insertDueAlert(accepted, begin, 10))), R.id.alarm_title));
    }

    @Test
    public void aCalendarWithAlarmsOffNeitherShowsNorQueuesItsReminders() throws Exception {
        // use_general is turned off, and the Private calendar's own file, named by
        // calendarPrefsName, switches its alarms off.
        prefs().putBoolean("use_general", false).commit();
        AppHost.app().getSharedPreferences(CalendarPrefs.calendarPrefsName(privateCalendarId()), 0).edit()
                .putBoolean("calendar_alarm_active", false).commit();
        long begin = thisMinute() + 10 * MINUTE;
        // A 60-minute reminder of a sample event, read from its stored times. The begin computed
        // above serves only the Work event.
        long alarmTime = dueAlertOf(AppHost.eventId("Dentist"), 60);

        assertNull(fireReminder(alarmTime));
        assertNull(CalendarAlertFullscreen.getCurrentAlert());
        assertEquals(2, alertState(alarmTime));
        assertEquals(0, notifications().getAllNotifications().size());

        // A Work event's alert comes up, so an alert is current when the next sample reminder
        // arrives.
        assertNotNull(fireReminder(insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10)));
        // That reminder neither starts anything nor joins pendingQueue behind the current alert.
        assertNull(fireReminder(dueAlertOf(AppHost.eventId("Lunch with Tom"), 15)));
        assertTrue(CalendarAlertFullscreen.pendingQueue.isEmpty());
    }

    @Test
    public void showAboveHomeScreenShowsTheHomeScreenFirstAndTheAlertWhenItIsUp() throws Exception {
        // show_above "home_screen" makes the service first start a home intent with force_showing
        // and then retry the alert on serviceLooper.
        prefs().putString("show_above", "home_screen").putString("launcher_package", "com.example.launcher").commit();
        long begin = thisMinute() + 10 * MINUTE;

        // The home screen does not come up: the alert shows after 7 retries of 500 ms.
        Intent home = fireReminder(insertDueAlert(insertEvent("Budget talk", "Room 1.05", begin), begin, 10));
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.getBooleanExtra("force_showing", false));
        // 3000 ms is six 500 ms retries with nothing started. The next 500 ms is the seventh retry
        // at 3500 ms (7 * 500), when the alert starts anyway.
        shadowOf(serviceLooper).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        shadowOf(serviceLooper).idleFor(Duration.ofMillis(500));
        Activity screen = AppHost.start(shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(CalendarAlertFullScreenTransparent.class, screen.getClass());
        assertEquals("Budget talk", text(screen, R.id.alarm_title));
        screen.findViewById(R.id.advanced_snooze_button).performClick();
        AppHost.idle();

        // The home screen comes up: the alert shows at the next retry.
        home = fireReminder(insertDueAlert(insertEvent("Call Tom", "Office", begin), begin, 10));
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Reports a running task whose base activity is in the configured launcher package, so the
        // next 500 ms retry finds the home screen up.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.baseActivity = new ComponentName("com.example.launcher", "com.example.launcher.Launcher");
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
        shadowOf(serviceLooper).idleFor(Duration.ofMillis(500));
        assertEquals("Call Tom", text(AppHost.start(shadowOf(AppHost.app()).getNextStartedActivity()), R.id.alarm_title));
    }

    /**
     * An editor on the global calendar file. Callers chain puts and must commit.
     */
    private static SharedPreferences.Editor prefs() {
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit();
    }

    /** The provider's calendar_alerts row for a reminder of the given minutes of a sample event. */
    private static long dueAlertOf(long eventId, int minutes) {
        try (Cursor c = AppHost.app().getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[] {"dtstart", "dtend"}, null, null, null)) {
            c.moveToFirst();
            return AppHost.dueAlert(eventId, c.getLong(0), c.getLong(1), minutes);
        }
    }

    /**
     * Updates one integer column of an event through the provider.
     */
    private static void setEventColumn(long eventId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        AppHost.app().getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
    }

    /**
     * Looks up the id of the sample calendar named "Private". Like setUp, it fails if none exists.
     */
    private static int privateCalendarId() {
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {"_id"}, "calendar_displayName=?", new String[] {"Private"}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * The shadow of the app's NotificationManager, read for the posted notifications.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The last broadcast the app sent with the given action, or null. */
    private static Intent sent(String action) {
        // Walks every broadcast in order and keeps overwriting, so the last match wins. It returns
        // null when none was sent.
        Intent last = null;
        for (Intent intent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    /** The state of the provider's calendar_alerts row with the given alarm time. */
    private static int alertState(long alarmTime) {
        // Asserts that exactly one row has this alarm time, so it cannot check two reminders that
        // share an alarm time within one test.
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"state"}, "alarmTime=?", new String[] {String.valueOf(alarmTime)}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Rounds the clock down to a whole minute, so 125,300 ms gives 120,000 ms. This keeps event
     * times on minute boundaries.
     */
    private static long thisMinute() {
        long now = System.currentTimeMillis();
        return now - now % MINUTE;
    }

    private static android.text.format.Time time(long millis) {
        // Wraps millis in an android.text.format.Time, which the time formatter used in the first
        // test takes.
        android.text.format.Time t = new android.text.format.Time();
        t.set(millis);
        return t;
    }

    /**
     * A 30-minute event in the Work calendar, in the default time zone, with hasAlarm 1. It
     * returns the new row id.
     */
    private long insertEvent(String title, String location, long begin) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("eventLocation", location);
        values.put("description", "");
        values.put("dtstart", begin);
        values.put("dtend", begin + 30 * MINUTE);
        values.put("eventTimezone", java.util.TimeZone.getDefault().getID());
        values.put("hasAlarm", 1);
        return ContentUris.parseId(AppHost.app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values));
    }

    /** The calendar_alerts row the provider writes for a reminder of the given minutes. */
    private long insertDueAlert(long eventId, long begin, int minutes) {
        // The end, begin + 30 min, matches insertEvent. The returned alarm time is the key that
        // fireReminder and alertState use.
        return AppHost.dueAlert(eventId, begin, begin + 30 * MINUTE, minutes);
    }

    /**
     * Sends the reminder broadcast as the provider does, runs the service the receiver starts and
     * returns the activity it starts (null if none).
     */
    private Intent fireReminder(long alarmTime) throws Exception {
        // The data URI is CalendarContract.CONTENT_URI with the alarm time appended, and the time
        // is also put in the alarmTime extra.
        Intent reminder = new Intent("android.intent.action.EVENT_REMINDER",
                ContentUris.withAppendedId(CalendarContract.CONTENT_URI, alarmTime));
        reminder.putExtra("alarmTime", alarmTime);
        AppHost.deliver(reminder);
        return runAlertService();
    }

    /** Runs the AlertService starts the receiver made and returns the next started activity. */
    private Intent runAlertService() throws Exception {
        // The first idle lets the receiver record its service starts. The loop then drains every
        // started service, runs only AlertService ones and drops the rest. The second idle runs
        // the service's posted work, so the result is the activity it started or null.
        AppHost.idle();
        Intent started;
        while ((started = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (AlertService.class.getName().equals(started.getComponent().getClassName())) {
                serviceLooper = AppHost.runAlertService(started);
            }
        }
        AppHost.idle();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }
}
