/*
 * Robolectric tests of the full-screen alert. setUp loads the sample calendar and records the id,
 * start and end of its "Team meeting" event. openAlert inserts a due alert row for that event,
 * starts the alert activity and drains the alarms already scheduled, so each test sees only what
 * its own action schedules. Tests set preferences, act through clicks, synthetic drags,
 * main-looper time or broadcasts, then read the snooze time from the shadow AlarmManager and check
 * whether the screen finishes.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.view.ExpandablePanel;
import de.pribevan.calendareventreminder.view.pickers.DatePicker;
import de.pribevan.calendareventreminder.view.pickers.TimePicker;

@RunWith(RobolectricTestRunner.class)
public class AlertScreenTest {

    /**
     * One minute in milliseconds; all expected snooze times are built from it.
     */
    private static final long MINUTE = 60000L;

    private SharedPreferences prefs;
    private int eventId;
    private long begin;
    private long end;

    @Before
    public void setUp() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        // Every test writes its settings into the global calendar's preferences.
        prefs = CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId);
        Cursor event = AppHost.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id", "dtstart", "dtend"}, "title=?", new String[] {"Team meeting"}, null);
        event.moveToFirst();
        // Columns are read by their place in the projection: 0 is id, 1 is dtstart, 2 is dtend.
        eventId = event.getInt(0);
        begin = event.getLong(1);
        end = event.getLong(2);
        event.close();
    }

    /** Fires a reminder of the sample event "Team meeting" (20 minutes ahead) and opens its alert screen. */
    private CalendarAlertFullscreen openAlert() throws Exception {
        ContentResolver resolver = AppHost.app().getContentResolver();
        // Old alert rows of the event are removed first, so getAlertByEventId finds the row
        // inserted here.
        resolver.delete(CalendarContract.CalendarAlerts.CONTENT_URI, "event_id=?", new String[] {String.valueOf(eventId)});
        ContentValues row = new ContentValues();
        row.put("event_id", eventId);
        row.put("begin", begin);
        row.put("end", end);
        // The alarm is set 15 minutes before the start, matching minutes 15; begin and end are
        // copied from the event.
        row.put("alarmTime", begin - 15 * MINUTE);
        row.put("creationTime", System.currentTimeMillis());
        row.put("receivedTime", 0);
        row.put("notifyTime", 0);
        row.put("state", 1);
        row.put("minutes", 15);
        resolver.insert(CalendarContract.CalendarAlerts.CONTENT_URI, row);
        CalendarAlert alert = AlertStoreFactory.createAlertStore(AppHost.app(), null).getAlertByEventId(eventId);
        AlertActions.showAlertActivity(AppHost.app(), alert, 0, null, null, false, false);
        // showAlertActivity only records the intent in the shadow application; AppHost.start turns
        // the next recorded intent into a running activity.
        CalendarAlertFullscreen screen = (CalendarAlertFullscreen) AppHost.start(shadowOf(AppHost.app()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(AppHost.screenText(screen).contains("Team meeting"));
        // getNextScheduledAlarm removes the alarm it returns, so this empty loop clears every
        // alarm set so far, including those from opening the alert.
        while (alarms().getNextScheduledAlarm() != null) {
        }
        return screen;
    }

    /** Opens the alert screen with the first snooze preset of the type, and taps that preset. */
    private CalendarAlertFullscreen openCustomSnooze(String type) throws Exception {
        prefs.edit().putString("screen_style", "buttons").putBoolean("advanced_snooze", true)
                .putString("snooze_button_1_type", type).commit();
        CalendarAlertFullscreen screen = openAlert();
        // With advanced snooze on, the standard button reveals the preset buttons. Preset n gets
        // view id n-1, so id 0 is preset 1.
        screen.findViewById(R.id.standard_snooze_button).performClick();
        screen.findViewById(R.id.snooze_buttons).findViewById(0).performClick();
        return screen;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The time the snooze set an alarm for. */
    private static long snoozedTo() throws Exception {
        // Posted work runs first, so an alarm the snooze sets asynchronously is in place. If no
        // alarm was set, the next line throws and the test fails.
        AppHost.idle();
        return alarms().getNextScheduledAlarm().getTriggerAtMs();
    }

    /** Drags a finger over the screen from one point of the view to another, in view coordinates. */
    private static void drag(Activity screen, View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        // dispatchTouchEvent takes window coordinates, so the view's position in the window is
        // added to the view-relative points.
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Twelve events share one down time: i 0 is DOWN at the start, i 1 to 10 are MOVEs in 10%
        // steps, and i 11 is UP at the end point (the step stays 1.0). Example: dragging from x 5
        // to 95, i 3 is at 5 + 90 × 0.3 = 32.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + fromX + (toX - fromX) * step, at[1] + fromY + (toY - fromY) * step, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lets animations run by drawing the screen while the clock advances. */
    private static void animate(Activity screen, long millis) {
        View root = screen.getWindow().getDecorView();
        // The bitmap is at least 1×1, because createBitmap rejects zero sizes, as happen before
        // layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // One frame is drawn per 50 ms of looper time; for example, 1100 ms gives 22 frames.
        // Drawing lets animations that advance on draw make progress.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** The app reads the test host's clock, which may run a little apart from the test's. */
    private static void assertNear(long expected, long actual) {
        // Allows up to 5 seconds of difference in either direction.
        assertTrue(actual + " is not near " + expected, Math.abs(expected - actual) < 5000);
    }

    private void assertDismissed(CalendarAlertFullscreen screen) throws Exception {
        AppHost.idle();
        // Dismissed means the screen finishes and no alarm is left after idle.
        assertTrue(screen.isFinishing());
        assertNull(alarms().getNextScheduledAlarm());
    }

    private void assertSnoozedByFiveMinutes(CalendarAlertFullscreen screen, long before) throws Exception {
        // Five minutes is the snooze without presets. before is taken just before the action, so
        // the alarm should be near before plus 300,000 ms.
        long at = snoozedTo();
        assertTrue(screen.isFinishing());
        assertNear(before + 5 * MINUTE, at);
    }

    @Test
    public void buttonStylesSnoozeAndDismiss() throws Exception {
        // Without advanced snooze, the standard button snoozes by five minutes and the advanced
        // button dismisses, in both button styles.
        for (String style : new String[] {"buttons", "colorbuttons"}) {
            prefs.edit().putString("screen_style", style).commit();
            CalendarAlertFullscreen screen = openAlert();
            long before = System.currentTimeMillis();
            screen.findViewById(R.id.standard_snooze_button).performClick();
            assertSnoozedByFiveMinutes(screen, before);

            screen = openAlert();
            screen.findViewById(R.id.advanced_snooze_button).performClick();
            assertDismissed(screen);
        }
    }

    @Test
    public void anAlertArrivingOnAnotherAlertsScreenWithItsSnoozedCopyDismissesThatCopyToo() throws Exception {
        prefs.edit().putString("screen_style", "buttons").commit();
        CalendarAlertFullscreen snoozed = openAlert();
        snoozed.findViewById(R.id.standard_snooze_button).performClick();
        AppHost.idle();
        // The intent that the snoozed copy's alarm will deliver, kept so it can be fired by hand
        // after the dismissal.
        Intent copyFires = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();

        Cursor event = AppHost.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id", "dtstart", "dtend"}, "title=?", new String[] {"Project review"}, null);
        event.moveToFirst();
        // A second due alert, for "Project review", opens its own screen.
        AppHost.dueAlert(event.getLong(0), event.getLong(1), event.getLong(2), 15);
        CalendarAlert review = AlertStoreFactory.createAlertStore(AppHost.app(), null).getAlertByEventId(event.getInt(0));
        event.close();
        AlertActions.showAlertActivity(AppHost.app(), review, 0, null, null, false, false);
        Intent shown = shadowOf(AppHost.app()).getNextStartedActivity();
        // Built from the class named in the intent, which may be a subclass of
        // CalendarAlertFullscreen.
        ActivityController<? extends CalendarAlertFullscreen> screen = Robolectric.buildActivity(
                Class.forName(shown.getComponent().getClassName()).asSubclass(CalendarAlertFullscreen.class), shown).setup();

        // The first screen's intent arrives on the second screen, which then shows "Team meeting".
        screen.newIntent(snoozed.getIntent());
        assertTrue(AppHost.screenText(screen.get()).contains("Team meeting"));
        screen.get().findViewById(R.id.advanced_snooze_button).performClick();
        assertDismissed(screen.get());
        // The snoozed copy went with the dismissal, so its alarm shows nothing.
        AppHost.deliver(copyFires);
        // The alarm's intent starts the alert service; because the copy was dismissed, the service
        // starts no alert activity.
        AppHost.runAlertService(shadowOf(AppHost.app()).getNextStartedService());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void sliderStylesSnoozeAndDismissWhenDragged() throws Exception {
        for (String style : new String[] {"slider_gbrd", "slider_froyo"}) {
            prefs.edit().putString("screen_style", style).commit();
            CalendarAlertFullscreen screen = openAlert();
            View slider = screen.findViewById(R.id.snooze);
            // Drags run along the slider's middle line, 5 px in from each edge: left to right
            // snoozes, right to left dismisses.
            float y = slider.getHeight() / 2f;
            long before = System.currentTimeMillis();
            drag(screen, slider, 5, y, slider.getWidth() - 5, y);
            assertSnoozedByFiveMinutes(screen, before);

            screen = openAlert();
            slider = screen.findViewById(R.id.snooze);
            drag(screen, slider, slider.getWidth() - 5, y, 5, y);
            assertDismissed(screen);
        }
    }

    @Test
    public void waveStylesSnoozeDismissAndWithShowEditOpenTheEventWhenDragged() throws Exception {
        for (boolean showEdit : new boolean[] {false, true}) {
            for (String style : new String[] {"circle", "multiwave"}) {
                prefs.edit().putString("screen_style", style).putBoolean("show_edit", showEdit).commit();
                CalendarAlertFullscreen screen = openAlert();
                View wave = screen.findViewById(R.id.multi_waveview);
                float x = wave.getWidth() / 2f;
                float y = wave.getHeight() / 2f;
                long before = System.currentTimeMillis();
                // Drags start from the wave's centre: down to the bottom edge snoozes, up to the
                // top dismisses, and left to the edge opens the event. 1100 ms of frames let the
                // release animation finish before the checks.
                drag(screen, wave, x, y, x, wave.getHeight());
                animate(screen, 1100);
                assertSnoozedByFiveMinutes(screen, before);

                screen = openAlert();
                drag(screen, screen.findViewById(R.id.multi_waveview), x, y, x, 0);
                animate(screen, 1100);
                assertDismissed(screen);
                if (showEdit) {
                    screen = openAlert();
                    drag(screen, screen.findViewById(R.id.multi_waveview), x, y, 0, y);
                    animate(screen, 1100);
                    // With show_edit on, the left target starts an ACTION_EDIT activity and also
                    // dismisses the alert.
                    assertEquals(Intent.ACTION_EDIT, shadowOf(screen).getNextStartedActivity().getAction());
                    assertDismissed(screen);
                }
            }
        }
    }

    @Test
    public void presetSnoozeButtonsScheduleTheTimeOfTheirType() throws Exception {
        // manual_snooze_minutes 7 is the value the standard type uses. Each loop pass changes only
        // preset 3, which has view id 2.
        prefs.edit().putString("screen_style", "buttons").putBoolean("advanced_snooze", true).putString("manual_snooze_minutes", "7").commit();
        // Start and end are cut to whole minutes, as the absolute preset types are expected to
        // use.
        long beginMinute = begin - begin % MINUTE;
        long endMinute = end - end % MINUTE;
        String[] types = {"after", "standard", "before_start", "after_start", "before_end", "after_end", "on_time"};
        // after and standard are offsets from the click (10 and 7 minutes) and are only checked as
        // near; the others are fixed times checked exactly. after_start cuts begin to whole
        // seconds rather than minutes. Example: for begin 3,630,500 ms, after_start expects
        // 3,630,000 + 600,000 = 4,230,000, while before_start expects 3,600,000 − 600,000 =
        // 3,000,000.
        long[] expected = {10 * MINUTE, 7 * MINUTE, beginMinute - 10 * MINUTE, begin - begin % 1000 + 10 * MINUTE, endMinute - 10 * MINUTE, endMinute + 10 * MINUTE, beginMinute};
        for (int i = 0; i < types.length; i++) {
            prefs.edit().putString("snooze_button_3_type", types[i]).putString("snooze_button_3_minutes", "10").commit();
            CalendarAlertFullscreen screen = openAlert();
            screen.findViewById(R.id.standard_snooze_button).performClick();
            View buttons = screen.findViewById(R.id.snooze_buttons);
            assertEquals(View.VISIBLE, buttons.getVisibility());
            long before = System.currentTimeMillis();
            buttons.findViewById(2).performClick();
            long at = snoozedTo();
            if (i < 2) {
                assertNear(before + expected[i], at);
            } else {
                assertEquals(types[i], expected[i], at);
            }
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void customMinutesSnoozeForTheChosenDuration() throws Exception {
        // The custom type hides the presets and shows the day, hour and minute wheels instead.
        CalendarAlertFullscreen screen = openCustomSnooze("custom");
        View panel = screen.findViewById(R.id.custom_snooze_time);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.snooze_buttons).getVisibility());
        ((NumberPicker) panel.findViewById(R.id.day)).setValue(1);
        ((NumberPicker) panel.findViewById(R.id.hour)).setValue(2);
        ((NumberPicker) panel.findViewById(R.id.minute)).setValue(30);
        long before = System.currentTimeMillis();
        panel.findViewById(R.id.snoozeButton).performClick();
        long at = snoozedTo();
        // 1 day, 2 hours and 30 minutes make 1590 minutes.
        long duration = (24 * 60 + 2 * 60 + 30) * MINUTE;
        assertNear(before + duration, at);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void untouchedCustomMinutesPanelDoesNotSnoozeUntilAWheelTurns() throws Exception {
        CalendarAlertFullscreen screen = openCustomSnooze("custom");
        View panel = screen.findViewById(R.id.custom_snooze_time);
        View snooze = panel.findViewById(R.id.snoozeButton);
        // Frames are drawn first, so the panel has a size before the tap.
        animate(screen, 100);
        // A drag to the same point acts as a tap through the real touch path. With every wheel
        // still at zero, nothing may be scheduled.
        drag(screen, snooze, 5, 5, 5, 5);
        AppHost.idle();
        assertFalse(screen.isFinishing());
        assertNull(alarms().getNextScheduledAlarm());

        View minute = panel.findViewById(R.id.minute);
        // A tap near the minute wheel's bottom edge turns it one step, to 1, and 500 ms of frames
        // let it settle; the snooze then sets one minute.
        drag(screen, minute, minute.getWidth() / 2f, minute.getHeight() - 5, minute.getWidth() / 2f, minute.getHeight() - 5);
        animate(screen, 500);
        long before = System.currentTimeMillis();
        drag(screen, snooze, 5, 5, 5, 5);
        assertNear(before + MINUTE, snoozedTo());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customDateSnoozesToTheChosenMoment() throws Exception {
        CalendarAlertFullscreen screen = openCustomSnooze("custom_time");
        View panel = screen.findViewById(R.id.custom_snooze_time_alt);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Two days ahead at 10:30:00.000 in the default zone, which is the moment the pickers are
        // set to.
        Calendar moment = Calendar.getInstance();
        moment.add(Calendar.DAY_OF_YEAR, 2);
        moment.set(Calendar.HOUR_OF_DAY, 10);
        moment.set(Calendar.MINUTE, 30);
        moment.set(Calendar.SECOND, 0);
        moment.set(Calendar.MILLISECOND, 0);
        ((DatePicker) panel.findViewById(R.id.datePicker)).setDate(moment.get(Calendar.DAY_OF_YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.YEAR));
        TimePicker time = (TimePicker) panel.findViewById(R.id.timePicker);
        time.setHour(10);
        time.setMinute(30);
        Button snooze = (Button) panel.findViewById(R.id.snoozeButton);
        assertTrue(snooze.isEnabled());
        snooze.performClick();
        long at = snoozedTo();
        // The alarm must be within one second of that moment.
        assertTrue(Math.abs(moment.getTimeInMillis() - at) < 1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dateSnoozeKeepsThePickedHourWhenTheClockPassesNoon() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long day = TimeUnit.DAYS.toMillis(1);
        // A zone in which it is now 11:30; 12 PM is picked on the 12-hour wheel, then the clock moves on to 12:30.
        int offset = (int) (Math.floorMod(TimeUnit.MINUTES.toMillis(11 * 60 + 30) - System.currentTimeMillis() + day / 2, day) - day / 2);
        try {
            TimeZone.setDefault(new SimpleTimeZone(offset, "Noon"));
            CalendarAlertFullscreen screen = openCustomSnooze("custom_time");
            TimePicker time = (TimePicker) screen.findViewById(R.id.custom_snooze_time_alt).findViewById(R.id.timePicker);
            time.setHour(12);
            // Moving the zone one hour ahead makes local time 12:30; idling 61 seconds lets at
            // least one per-minute update run before the hour is read.
            TimeZone.setDefault(new SimpleTimeZone(offset + (int) TimeUnit.HOURS.toMillis(1), "Noon"));
            shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
            assertEquals(12, (int) time.getHour());
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void descriptionPanelExpandsAndCollapses() throws Exception {
        prefs.edit().putString("screen_style", "buttons").putString("show_description", "collapsed").putString("description_lines", "3").commit();
        ContentValues description = new ContentValues();
        StringBuilder longText = new StringBuilder();
        // Eight copies of a sentence of about 80 characters, long enough to need more than 3
        // lines.
        for (int i = 0; i < 8; i++) {
            longText.append("Status of every team, plans for the next week, questions and anything else. ");
        }
        description.put("description", longText.toString());
        AppHost.app().getContentResolver().update(CalendarContract.Events.CONTENT_URI, description, "_id=?", new String[] {String.valueOf(eventId)});
        CalendarAlertFullscreen screen = openAlert();
        ExpandablePanel panel = (ExpandablePanel) screen.findViewById(R.id.description_holder);
        TextView text = (TextView) panel.findViewById(R.id.expandable_panel_text);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text.getText().toString().startsWith("Status of every team"));
        assertEquals(3, text.getMaxLines());
        assertFalse(panel.isExpanded());
        int collapsed = text.getHeight();
        // The collapsed height is 48 dp in pixels; for example, 96 at density 2.0.
        assertEquals(Math.round(48 * screen.getResources().getDisplayMetrics().density), collapsed);
        // The header toggles the panel. 600 ms of frames finish the height animation, after which
        // the checkbox mirrors the panel's state.
        panel.findViewById(R.id.expandable_panel_top).performClick();
        animate(screen, 600);
        assertTrue(panel.isExpanded());
        assertTrue(((CheckBox) panel.findViewById(R.id.expandable_panel_toggle)).isChecked());
        assertTrue(text.getHeight() > collapsed);
        panel.findViewById(R.id.expandable_panel_top).performClick();
        animate(screen, 600);
        assertFalse(panel.isExpanded());
        assertEquals(collapsed, text.getHeight());
    }

    @Test
    public void editButtonOpensTheEventInTheCalendarAppAndClosesTheAlert() throws Exception {
        prefs.edit().putString("screen_style", "buttons").commit();
        // show_edit is off by default, so the edit button is gone. The ACTION_CLOSE broadcast
        // closes that screen before the next one opens.
        assertEquals(View.GONE, openAlert().findViewById(R.id.edit_button).getVisibility());
        AppHost.app().sendBroadcast(new Intent(CalendarAlertFullscreen.ACTION_CLOSE));

        prefs.edit().putBoolean("show_edit", true).commit();
        CalendarAlertFullscreen screen = openAlert();
        screen.findViewById(R.id.edit_button).performClick();
        Intent calendarApp = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendarApp.getAction());
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), calendarApp.getData());
        assertEquals("Team meeting", calendarApp.getStringExtra("title"));
        // Times in the edit intent are cut to whole seconds.
        assertEquals(begin - begin % 1000, calendarApp.getLongExtra("beginTime", 0));
        assertEquals(end - end % 1000, calendarApp.getLongExtra("endTime", 0));
        assertDismissed(screen);
    }

    /** Ends the ringing as the signal service does when the ring time is over. */
    private static void ringOut(int repeatCount) throws Exception {
        AlertActions.broadcastAlarmKilled(AppHost.app(), CalendarAlertFullscreen.getCurrentAlert(), repeatCount, false);
        AppHost.idle();
    }

    @Test
    public void stayOpenModeDecidesWhetherTheScreenOutlivesTheRingOut() throws Exception {
        // 3 repetitions and 7 minutes between reminders. With never, a ring-out with count 3
        // closes the screen without an alarm. With after_last_reminder and with always, a ring-out
        // with count 0 schedules the next reminder 7 minutes out, but only always keeps the screen
        // open and shows the snooze status.
        prefs.edit().putString("screen_style", "buttons").putString("repetitions", "3").putString("reminder_minutes", "7").commit();
        prefs.edit().putString("stay_open_mode", "never").commit();
        CalendarAlertFullscreen screen = openAlert();
        ringOut(3);
        assertDismissed(screen);

        prefs.edit().putString("stay_open_mode", "after_last_reminder").commit();
        screen = openAlert();
        long before = System.currentTimeMillis();
        ringOut(0);
        assertNear(before + 7 * MINUTE, snoozedTo());
        assertTrue(screen.isFinishing());

        prefs.edit().putString("stay_open_mode", "always").commit();
        screen = openAlert();
        before = System.currentTimeMillis();
        ringOut(0);
        assertNear(before + 7 * MINUTE, snoozedTo());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.snooze_status).getVisibility());
    }

    @Test
    public void flashScreenBlinksTheWindowUntilTheAlertIsSnoozed() throws Exception {
        prefs.edit().putString("screen_style", "buttons").putBoolean("advanced_snooze", true).putBoolean("flash_screen", true).commit();
        CalendarAlertFullscreen screen = openAlert();
        // Flashing starts at full brightness and switches between 1.0 and 0.1 once a second.
        assertEquals(1.0f, screen.getWindow().getAttributes().screenBrightness, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertEquals(0.1f, screen.getWindow().getAttributes().screenBrightness, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertEquals(1.0f, screen.getWindow().getAttributes().screenBrightness, 0f);

        screen.findViewById(R.id.standard_snooze_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        // After the snooze the flashing stops, and -1 hands the brightness back to the user's
        // setting.
        assertEquals(-1.0f, screen.getWindow().getAttributes().screenBrightness, 0f);
    }
}
