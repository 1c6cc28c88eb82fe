/*
 * Sets up and drives the app for the tests inside one Robolectric process. calendar() resets the
 * app's static state and refills the calendar provider, dueAlert() adds reminder rows to it,
 * start() and launch() open activities from intents, and idle() drains queued work. screenText()
 * reads what a screen shows, and deliver() and runAlertService() stand in for platform dispatch.
 * Most tests call calendar() first, because the static fields it clears outlive each test.
 */
package de.pribevan.calendareventreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import calendarprovider.CalendarProvider;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.data.ClearAlertsTask;
import de.pribevan.calendareventreminder.data.DatabaseManager;
import de.pribevan.calendareventreminder.service.AlertService;
import calendarprovider.CalendarSampleLoader;

/**
 * Plays the host's part for the start command and the tests: registers the calendar provider
 * stand-in, starts activities the way the platform does, and runs the app's queued work.
 */
public class AppHost {

    /**
     * The path is relative to the process's working directory, since FileReader opens it as given.
     */
    public static final String SAMPLE_CALENDAR = "stubs/calendarprovider/calendar-sample.txt";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the calendar provider stand-in and fills it from the given sample file. The app's
     * static state, which outlives a test in the same JVM, starts anew as in a new process.
     */
    public static void calendar(String file) throws Exception {
        // The singleton is set to null through reflection so that initializeInstance builds a new
        // one for this test's application. Otherwise the instance bound to an earlier test's
        // application would stay in use.
        Field database = DatabaseManager.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        DatabaseManager.initializeInstance(app());
        // Alert ids recorded as scheduled by earlier tests are dropped, so they cannot count as
        // already scheduled here.
        Field scheduled = AlertService.class.getDeclaredField("scheduledAlertIds");
        scheduled.setAccessible(true);
        ((Set<?>) scheduled.get(null)).clear();
        AlertService.clearRecentAlerts();
        CalendarAlertFullscreen.setCurrentAlert(null);
        CalendarAlertFullscreen.pendingQueue.clear();
        // The provider is registered before the sample is loaded and before clearAlerts runs,
        // because both go through the content resolver.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        // A null file leaves the provider with no events.
        if (file != null) {
            try (FileReader reader = new FileReader(file)) {
                CalendarSampleLoader.load(app().getContentResolver(), reader);
            }
        }
        // This runs after loading, so it sees the provider as the sample left it.
        new ClearAlertsTask(app()).clearAlerts();
    }

    /** The id of the calendar event with the given title. */
    public static long eventId(String title) {
        // If no event has this title, moveToFirst returns false and getLong fails. If several
        // share it, the first row the provider returns wins.
        try (Cursor c = app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id"}, "title=?", new String[] {title}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Writes the calendar_alerts row the provider writes for a due reminder; returns its alarm time. */
    public static long dueAlert(long eventId, long begin, long end, int minutes) {
        // The 60000L keeps the product in long arithmetic: minutes = 15 gives 900000 ms before
        // begin. In int arithmetic it would overflow for more than 35791 minutes.
        long alarmTime = begin - minutes * 60000L;
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("begin", begin);
        values.put("end", end);
        values.put("alarmTime", alarmTime);
        values.put("creationTime", System.currentTimeMillis());
        values.put("receivedTime", 0);
        values.put("notifyTime", 0);
        // State is 0 here, whereas the test's showAlert writes 1.
        values.put("state", 0);
        values.put("minutes", minutes);
        app().getContentResolver().insert(CalendarContract.CalendarAlerts.CONTENT_URI, values);
        return alarmTime;
    }

    /**
     * Creates and shows the activity an intent names, as the platform would: the activity gets
     * the intent as it comes back from a parcel, not the sender's objects.
     */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component, or getComponent() is null and this line throws.
        // Intents from resolve() or the launcher entry carry one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is written to a parcel and read back. The activity therefore gets fresh
        // extras, and extras that cannot be parcelled fail here as they would on a device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Parcelable extras from the app unparcel with the activity's class loader.
        delivered.setExtrasClassLoader(type.getClassLoader());
        // setup() drives the activity through create, start and resume until it is visible. idle()
        // then runs what those callbacks queued.
        Activity activity = Robolectric.buildActivity(type, delivered).setup().get();
        idle();
        return activity;
    }

    /** Starts the app from its launcher entry and follows it to the screen it routes to. */
    public static Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(launcher);
        Intent next;
        // The loop follows activities that finish after starting another, and stops at the first
        // one that stays open or starts nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /** Runs the main looper and waits for background tasks until nothing is left. */
    public static void idle() throws InterruptedException {
        // The wait is fixed rather than measured: 20 rounds of main-looper idle plus a 20 ms
        // sleep, about 400 ms, give background threads time to post results. The final idle runs
        // whatever the last sleep let in.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows, one visible text view a line. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /**
     * Delivers a broadcast to the manifest receivers that take it, highest priority first, as the
     * platform does. Robolectric routes sendBroadcast only to receivers registered at run time, not
     * to those of the manifest in the .ap_, so sent or pending broadcasts meant for them go here.
     */
    /**
     * Runs an AlertService start that the app made, with the work it queues on its own thread;
     * returns that thread's looper.
     */
    public static Looper runAlertService(Intent intent) throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1.
        AlertService service = Robolectric.buildService(AlertService.class, intent).create().startCommand(0, 1).get();
        // The service's private looper is read by reflection. Idling it runs the work queued on
        // the service thread, and idle() then runs anything that work posted to the main thread.
        Field looper = AlertService.class.getDeclaredField("looper");
        looper.setAccessible(true);
        Looper serviceLooper = (Looper) looper.get(service);
        shadowOf(serviceLooper).idle();
        idle();
        return serviceLooper;
    }

    /** Hands a broadcast to the manifest receivers that match it, as the platform would. */
    public static void deliver(Intent intent) throws Exception {
        // Each matching receiver is a new instance made with its no-arg constructor, and onReceive
        // runs directly on this thread. With no match, only idle() runs.
        for (android.content.pm.ResolveInfo info : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver)
                    Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
            receiver.onReceive(app(), intent);
        }
        idle();
    }
}
