/*
 * Drives the app's reminder handling end to end under Robolectric. The helpers put due alert rows
 * into the provider, deliver the EVENT_REMINDER broadcast, run the AlertService it starts, and
 * snooze the result through the app's own reminder code. Each test then fires notification
 * PendingIntents or system broadcasts and checks the posted notifications, scheduled alarms, sent
 * broadcasts, started activities and the AlertStore records. Robolectric keeps started activities,
 * services and broadcasts on the application shadow, so the helpers drain or clear them to keep
 * one step's output out of the next assertion. setUp loads the sample calendar before every test,
 * so titles such as "Team meeting" can be turned into event ids with AppHost.eventId.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.LActivity;
import de.pribevan.calendareventreminder.activity.ListType;
import de.pribevan.calendareventreminder.activity.StartActivity;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.AlertService;
import de.pribevan.calendareventreminder.service.CalendarObserverCrashPreventerService;

import unnamed.AlertNotifier;
import unnamed.ReminderFactory;

/** Notifications and system events: taps, buttons, swipes, boot, missed alerts, calendar edits, clock changes. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {

    /**
     * The broadcast the tests take as the sign that the alert list must reload; it is only matched
     * against sent intents here, never sent.
     */
    private static final String RELOAD = "de.pribevan.calendareventreminder.action.RELOAD";

    /**
     * Application context from setUp, used where the content resolver is needed directly.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        app = AppHost.app();
    }

    @Test
    public void tapOnTheNotificationOpensTheAlertWindow() throws Exception {
        snooze("Team meeting");
        Notification notification = single();

        // The content intent must be a broadcast, which fire asserts. Delivering it starts a
        // service that runService requires to be AlertService. Only after that service runs is the
        // alert window started.
        fire(notification.contentIntent);
        runService(shadowOf(AppHost.app()).getNextStartedService());

        Intent screen = shadowOf(AppHost.app()).getNextStartedActivity();
        // isAssignableFrom accepts CalendarAlertFullscreen itself or any subclass of it. The
        // notification must be gone once the window opens.
        assertTrue(CalendarAlertFullscreen.class.isAssignableFrom(Class.forName(screen.getComponent().getClassName())));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tapFollowsTheNotificationActionAndTheLicence() throws Exception {
        // With open_calendar, a tap opens the event as ACTION_VIEW on events/<eventId> instead of
        // the alert window.
        prefs().putString("notification_action", "open_calendar").commit();
        long eventId = snooze("Team meeting");
        fire(single().contentIntent);
        Intent view = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), view.getData());

        // With remove, the tap starts nothing and deletes the app's own record. The provider's
        // newest alert row for the event is left in state 2.
        prefs().putString("notification_action", "remove").commit();
        eventId = snooze("Project review");
        fire(single().contentIntent);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertNull(ownAlert(eventId));
        assertEquals(2, providerState(eventId));

        snooze("Dentist");
        // The counters are set to 3 as in StartTest, so the same kind of tap is now answered with
        // LActivity.
        prefs().putInt("license_checked_google", 3).putInt("license_checked_androidpit", 3).commit();
        fire(single().contentIntent);
        assertEquals(LActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationButtonsSnoozeByManualMinutesOrDismiss() throws Exception {
        prefs().putString("manual_snooze_minutes", "10").commit();
        snooze("Team meeting");
        Notification snoozed = single();
        List<NotificationCompat.Action> wearable = new NotificationCompat.WearableExtender(snoozed).getActions();
        // Both buttons appear twice: as normal actions and again through the WearableExtender.
        // Joining the four titles checks their order and text in one assertion.
        assertEquals("Snooze Dismiss Snooze Dismiss", snoozed.actions[0].title + " " + snoozed.actions[1].title
                + " " + wearable.get(0).title + " " + wearable.get(1).title);

        // The time is taken before firing, so the alarm must land near it: with 10 minutes, at
        // before + 600000 ms, give or take 5000 ms for the time the test itself takes.
        long before = System.currentTimeMillis();
        fire(snoozed.actions[0].actionIntent);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms()).getScheduledAlarms();
        assertEquals(before + 10 * 60000, scheduled.get(scheduled.size() - 1).getTriggerAtMs(), 5000.0);
        assertTrue(broadcast(RELOAD));

        // single() requires exactly one notification after the re-snooze. Firing its second
        // action, Dismiss, must clear both the notification and the stored record.
        Notification resnoozed = single();
        fire(resnoozed.actions[1].actionIntent);
        assertTrue(notifications().isEmpty());
        assertTrue(store().queryOwnAlerts(null).isEmpty());
    }

    @Test
    public void snoozedAlertsCombineIntoOneNotificationThatOpensTheOwnList() throws Exception {
        snooze("Team meeting");
        assertEquals(1, notifications().size());
        snooze("Project review");
        // A group summary plus one notification per alert.
        assertEquals(3, notifications().size());
        // The summary is the notification carrying FLAG_GROUP_SUMMARY; the per-alert ones lack it.
        Notification summary = summary();
        assertNotNull(summary);

        fire(summary.contentIntent);
        Intent list = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), list.getComponent().getClassName());
        // The default -1 makes a missing extra fail, since no ordinal is negative.
        assertEquals(ListType.CER.ordinal(), list.getIntExtra("intent.extra.listtype", -1));

        // Not combined when switched off; the LED as set.
        prefs().putBoolean("combine_multiple", false).putString("led_color", "red").putString("led_blink_rate", "4").commit();
        // Clearing every posted notification lets single() below see only the new Dentist
        // notification.
        notificationManager().cancelAll();
        snooze("Dentist");
        Notification single = single();
        assertEquals(android.graphics.Color.RED, single.ledARGB);
        // With led_blink_rate "4" the off time must be 15000 ms; the on time is not checked.
        assertEquals(15000, single.ledOffMS);
    }

    @Test
    public void swipingTheCombinedNotificationAwayMarksItsRecords() throws Exception {
        snooze("Team meeting");
        snooze("Project review");
        // Two records are returned before the swipe and none after it; 99998 is passed as given.
        // Clearing the recorded broadcasts afterwards makes the checks below see only what the
        // swipe sends.
        assertEquals(2, store().queryUnnotifiedAlerts(null, 99998).size());
        shadowOf(AppHost.app()).clearBroadcastIntents();

        // deleteIntent is what the platform sends when the user swipes a notification away; fire
        // delivers its saved intent as a broadcast.
        fire(summary().deleteIntent);
        // Marked as removed from the notification, still kept as snoozed.
        assertTrue(store().queryUnnotifiedAlerts(null, 99998).isEmpty());
        assertEquals(2, store().queryOwnAlerts(null).size());
        // Nothing was dismissed, so the list needs no reload.
        assertFalse(broadcast(RELOAD));
        assertTrue(broadcast("de.pribevan.calendareventreminder.CLEARED_NOTIFICATION"));
    }

    @Test
    public void swipingAwayRecordsThatIncludeADismissedOneReloadsTheList() throws Exception {
        snooze("Team meeting");
        // Dismissed on the alert screen with "remove on dismiss" off: the record stays with its notification.
        prefs().putBoolean("remove_on_dismiss", false).putString("screen_style", "buttons").commit();
        // The Team meeting screen start was already drained by snooze, so the next started
        // activity is this new Project review alert screen.
        reminder(insertProviderAlert(AppHost.eventId("Project review"), 30));
        Activity screen = AppHost.start(shadowOf(AppHost.app()).getNextStartedActivity());
        // The click is the dismissal in the buttons layout. With remove_on_dismiss off, both
        // records stay in the store, as the next assertion checks.
        screen.findViewById(R.id.advanced_snooze_button).performClick();
        AppHost.idle();
        assertEquals(2, store().queryOwnAlerts(null).size());
        shadowOf(AppHost.app()).clearBroadcastIntents();

        fire(summary().deleteIntent);
        // Unlike the previous test, one swiped record had been dismissed, so RELOAD must be sent.
        assertTrue(broadcast(RELOAD));
        // The dismissed record is deleted, the snoozed one kept.
        List<CalendarAlert> left = store().queryOwnAlerts(null);
        assertEquals(1, left.size());
        // CalendarAlert keeps event ids as strings, hence String.valueOf.
        assertEquals(String.valueOf(AppHost.eventId("Team meeting")), left.get(0).getEventId());
    }

    @Test
    public void afterBootMissedAlertsFireAgainAndSnoozedOnesAreRescheduled() throws Exception {
        snooze("Team meeting");
        // A reminder that came due while the phone was off.
        long missedAt = insertProviderAlert(AppHost.eventId("Lunch with Tom"), 15);
        // A restart clears notifications and alarms.
        notificationManager().cancelAll();
        // Each alarm is cancelled through its own PendingIntent so none is left before boot. Any
        // alarm seen afterwards must then come from the boot handling.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            alarms().cancel(alarm.operation);
        }
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        shadowOf(AppHost.app()).clearBroadcastIntents();

        AppHost.deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The last EVENT_REMINDER broadcast sent after boot is kept if there are several.
        Intent refired = null;
        for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if ("android.intent.action.EVENT_REMINDER".equals(sent.getAction())) {
                refired = sent;
            }
        }
        assertNotNull(refired);
        // The alarm times are compared in whole seconds through integer division by 1000, so
        // 90061500 and 90061999 ms count as equal.
        assertEquals(missedAt / 1000, refired.getLongExtra("alarmTime", 0) / 1000);
        // After boot the snoozed alert must have an alarm and its notification again, the list
        // must be told to reload, and no dialog may have been shown.
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        assertEquals(1, notifications().size());
        assertTrue(broadcast(RELOAD));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkMissedFromTheMenuSaysWhenNoEventWasFound() throws Exception {
        Activity screen = AppHost.launch();
        // The options menu is built on a RoboMenu before the item is clicked through the
        // activity's shadow.
        screen.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenu(screen));
        shadowOf(screen).clickMenuItem(R.id.menu_check_for_update);
        // The work queued by the click is run before the latest dialog is read, so the dialog
        // exists by then.
        AppHost.idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.reload_no_event_found), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void calendarEditsUpdateTheAlertsAndDeletionsDropThem() throws Exception {
        snooze("Team meeting");
        snooze("Dentist");
        // Restarted as the settings restart it: the first service's observer goes with it.
        Robolectric.buildService(CalendarObserverCrashPreventerService.class).create().startCommand(0, 1).destroy();
        Robolectric.buildService(CalendarObserverCrashPreventerService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(CalendarContract.Events.CONTENT_URI).size());
        long editedEvent = AppHost.eventId("Team meeting");
        long deletedEvent = AppHost.eventId("Dentist");
        shadowOf(AppHost.app()).clearBroadcastIntents();

        ContentValues title = new ContentValues();
        title.put("title", "Team meeting moved");
        // Both writes go to the in-memory CalendarProvider, which calls notifyChange on the
        // written event URI.
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, editedEvent), title, null, null);
        app.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, deletedEvent), null, null);
        // The main looper is advanced 3 seconds so delayed reactions to the change notifications
        // run, then the rest is drained.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        AppHost.idle();

        List<CalendarAlert> alerts = store().queryOwnAlerts(null);
        // The deleted event's alert must be dropped and the edited one must carry the new title,
        // leaving one notification.
        assertEquals(1, alerts.size());
        assertEquals("Team meeting moved", alerts.get(0).getTitle());
        assertEquals(1, notifications().size());
        assertTrue(broadcast(RELOAD));
    }

    @Test
    public void aClockChangeClearsTheRecentAlerts() throws Exception {
        long eventId = AppHost.eventId("Team meeting");
        // Each call inserts a new provider alert row; the three reminders differ only in the
        // minutes passed: 15, 14 and 13.
        reminder(insertProviderAlert(eventId, 15));
        // getNextStartedActivity also removes this start from the queue, so the null check below
        // sees only new starts.
        assertNotNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // The alert screen closes.
        CalendarAlertFullscreen.setCurrentAlert(null);

        // Another reminder of the same event within 50 s is taken as a duplicate ...
        reminder(insertProviderAlert(eventId, 14));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // ... until the clock is set.
        AppHost.deliver(new Intent(Intent.ACTION_TIME_CHANGED));
        reminder(insertProviderAlert(eventId, 13));
        assertNotNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    // ---- helpers ----

    private static android.content.SharedPreferences.Editor prefs() {
        // All preference writes go to the global calendar's prefs, and callers must commit() the
        // returned editor.
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit();
    }

    private static AlertStore store() {
        // The store is fetched on every call for the Android calendar source, which the provider
        // backs in these tests.
        return AlertStoreFactory.createAlertStore(AppHost.app(), CalendarSource.ANDROID_CALENDAR);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        // The shadow lists what is currently posted; cancelled notifications are no longer in it.
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private static Notification single() {
        // Fails the test unless exactly one notification is posted, so posted.get(0) is always
        // that one.
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
    }

    private static boolean broadcast(String action) {
        // Scans every broadcast sent since startup or the last clearBroadcastIntents; a match
        // anywhere in that list counts.
        for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Fires a posted notification's broadcast PendingIntent the way the platform delivers it. */
    private static void fire(PendingIntent pendingIntent) throws Exception {
        // Only broadcast PendingIntents are accepted. Their saved intent goes to AppHost.deliver
        // instead of the PendingIntent being sent.
        assertTrue(shadowOf(pendingIntent).isBroadcastIntent());
        AppHost.deliver(shadowOf(pendingIntent).getSavedIntent());
    }

    /** The combined notification. */
    private static Notification summary() {
        // If several notifications carry the group-summary flag, the last one in the list wins;
        // the result is null if none does.
        Notification summary = null;
        for (Notification n : notifications()) {
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                summary = n;
            }
        }
        return summary;
    }

    private static CalendarAlert ownAlert(long eventId) {
        for (Object alert : store().queryOwnAlerts(null)) {
            // Event ids are compared as strings, so eventId 42 matches the stored "42"; null means
            // the app keeps no record for the event.
            if (String.valueOf(eventId).equals(((CalendarAlert) alert).getEventId())) {
                return (CalendarAlert) alert;
            }
        }
        return null;
    }

    private static int providerState(long eventId) {
        // Sorted by _id descending, the first row is the event's newest alert row. If no row
        // exists, moveToFirst returns false and getInt throws.
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"state"}, "event_id = ?", new String[] {String.valueOf(eventId)}, "_id DESC")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Adds the provider's alert row for an event's reminder; returns its alarm time. */
    private static long insertProviderAlert(long eventId, int minutes) {
        long begin;
        long end;
        // The event's start and end are read back from the provider so the alert row gets the same
        // begin and end.
        try (Cursor c = AppHost.app().getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[] {"dtstart", "dtend"}, null, null, null)) {
            c.moveToFirst();
            begin = c.getLong(0);
            end = c.getLong(1);
        }
        return AppHost.dueAlert(eventId, begin, end, minutes);
    }

    private static void reminder(long alarmTime) throws Exception {
        // The data is the calendar content URI with the alarm time appended, and the alarm time is
        // also sent as the alarmTime extra.
        Intent reminder = new Intent("android.intent.action.EVENT_REMINDER", ContentUris.withAppendedId(CalendarContract.CONTENT_URI, alarmTime));
        reminder.putExtra("alarmTime", alarmTime);
        AppHost.deliver(reminder);
        // Any further queued service starts are discarded, so later getNextStartedService calls
        // begin with an empty queue.
        runService(shadowOf(AppHost.app()).getNextStartedService());
        while (shadowOf(AppHost.app()).getNextStartedService() != null) {
            // drop the signal service
        }
    }

    /**
     * The calendar provider fires the reminder of an event, and the alert screen snoozes it by 5
     * minutes through the app's own code. Returns the event id.
     */
    private static long snooze(String title) throws Exception {
        long eventId = AppHost.eventId(title);
        // A 15-minute reminder is fired first, and the alert screen start it causes is drained
        // below.
        reminder(insertProviderAlert(eventId, 15));
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
            // the alert screen
        }
        AlertStore store = store();
        long alertId;
        // Without a sort order, whichever alert row SQLite returns first for the event is taken.
        // The tests snooze each event once, so there is one row.
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.CalendarAlerts.CONTENT_URI,
                new String[] {"_id"}, "event_id = ?", new String[] {String.valueOf(eventId)}, null)) {
            c.moveToFirst();
            alertId = c.getLong(0);
        }
        CalendarAlert alert = store.getAlertByUri(store.getAlertUriAt(alertId));
        // The alert is dismissed first and then rescheduled five minutes ahead with the "after"
        // reminder; 0, false and the second 5 are passed as given.
        AlertNotifier.dismissCurrentAlert(AppHost.app(), alert);
        ReminderFactory.createReminder("after", AppHost.app(), store, alert, 0, false).schedule(unnamed.Duration.fromMinutes(5), 5);
        // and the alert screen closes.
        CalendarAlertFullscreen.setCurrentAlert(null);
        // The queued work runs before returning, so callers see the posted notifications.
        AppHost.idle();
        return eventId;
    }

    private static void runService(Intent intent) throws Exception {
        // Fails unless the started service is AlertService; a null intent throws here instead.
        assertEquals(AlertService.class.getName(), intent.getComponent().getClassName());
        AppHost.runAlertService(intent);
    }
}
