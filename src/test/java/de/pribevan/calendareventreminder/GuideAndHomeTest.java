/*
 * Tests the usage guide, the home helper that can act as the home app, the settings switch that
 * turns the helper off and on, and the alternative home blocker dialog. Each test drives real
 * activities through AppHost. Private helpers simulate menu clicks, touches, launcher installs,
 * preference taps and a due reminder. Static app state survives between tests in one process, so
 * each test resets what it relies on, either with AppHost.calendar or by clearing the current
 * alert.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import de.pribevan.calendareventreminder.activity.AlertActions;
import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.activity.CalendarEventReminderHomeHelper;
import de.pribevan.calendareventreminder.activity.HomeGuideNew;
import de.pribevan.calendareventreminder.activity.SettingsActivity;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;

import unnamed.HomeBlockerDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideAndHomeTest {

    /**
     * resolve() must map this action to HomeGuideNew through the manifest, and startedGuide checks
     * that it does.
     */
    private static final String GUIDE = "de.pribevan.calendareventreminder.action.GUIDE";

    @Test
    public void guideOpensOnFirstStartAndFromTheMenu() throws Exception {
        // The null file resets stored state with an empty calendar, so the next launch counts as
        // the first start.
        AppHost.calendar(null);
        AppHost.launch();
        assertNotNull(startedGuide());

        Activity again = AppHost.launch();
        // The first viewing was recorded, so a second launch opens no guide. startedGuide has
        // already drained the earlier intents.
        assertNull(startedGuide());

        menuClick(again, R.id.menu_guide);
        assertNotNull(startedGuide());

        // An update from a version before 9 shows the guide again and drops the saved launcher.
        PreferenceManager.getDefaultSharedPreferences(again).edit().putInt("viewed_usage_guide", 8).putString("launcher_package", "com.example.alpha").commit();
        AppHost.launch();
        assertNotNull(startedGuide());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(again).contains("launcher_package"));
    }

    @Test
    public void guidePagesForwardAndBackAndFinishSendsAQuietHome() throws Exception {
        HomeGuideNew guide = (HomeGuideNew) AppHost.start(resolve(new Intent(GUIDE)));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) guide.findViewById(R.id.titles);
        int[] titles = { R.string.guide_page_1_title, R.string.guide_page_2_title, R.string.guide_page_3_title, R.string.guide_page_4_title };
        int[] texts = { R.string.guide_page_1_text, R.string.guide_page_2_text, R.string.guide_page_3_text, R.string.guide_page_4_text };

        // The sequence goes 0 → 1 with next, back to 0 with a tap on the indicator's left side, to
        // 1 with a tap on its right side, and to 0 again with previous. The loop below then starts
        // on page 0.
        menuClick(guide, R.id.guide_next);
        tap(indicator, 0.1f);
        assertEquals(0, pager.getCurrentItem());
        tap(indicator, 0.9f);
        assertEquals(1, pager.getCurrentItem());
        menuClick(guide, R.id.guide_previous);
        // Each of the four pages must show its own title and text. The last page offers the finish
        // item instead of next.
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            String screen = AppHost.screenText(guide);
            assertTrue(screen, screen.contains(guide.getString(titles[page])));
            assertTrue(screen, screen.contains(guide.getString(texts[page])));
            menuClick(guide, page == 3 ? R.id.guide_next_finish : R.id.guide_next);
        }
        assertTrue(guide.isFinishing());
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.getBooleanExtra(CalendarEventReminderHomeHelper.EXTRA_DO_NOTHING, false));

        // The helper receives the quiet home intent, finishes, and starts nothing.
        Activity helper = AppHost.start(resolve(home));
        assertTrue(helper.isFinishing());
        assertNull(shadowOf(helper).getNextStartedActivity());
    }

    @Test
    public void homeWhileAnAlertRingsBringsTheAlertBack() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        showAlert("Team meeting");
        assertNotNull(CalendarAlertFullscreen.getCurrentAlert());

        // While an alert is current, pressing home through the helper starts the fullscreen alert
        // again instead of any launcher.
        Activity helper = AppHost.start(homeIntent());
        assertTrue(helper.isFinishing());
        Intent next = shadowOf(helper).getNextStartedActivity();
        assertEquals(CalendarAlertFullscreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheLauncherOnceAndThenStartsIt() throws Exception {
        // No alert rings: another test in this process may have left one.
        CalendarAlertFullscreen.setCurrentAlert(null);
        // Two launchers are installed so the helper must ask which one to use.
        addLauncher("com.example.alpha", "Alpha");
        ComponentName second = addLauncher("com.example.beta", "Beta");

        Activity helper = AppHost.start(homeIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.home_select_list);
        ListAdapter adapter = list.getAdapter();
        // The chooser lists the launchers in install order here: Alpha at 0, Beta at 1.
        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", ((TextView) adapter.getView(0, null, list).findViewById(R.id.applabel)).getText().toString());
        assertEquals("Beta", ((TextView) adapter.getView(1, null, list).findViewById(R.id.applabel)).getText().toString());

        // This clicks row 1 (id 1), which picks Beta.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        AppHost.idle();
        assertEquals(second, shadowOf(helper).getNextStartedActivity().getComponent());
        assertFalse(dialog.isShowing());
        assertTrue(helper.isFinishing());

        // A second home press shows no new dialog and starts Beta straight away with the home
        // category. idleFor lets delayed main-looper work run first.
        Activity nextHome = AppHost.start(homeIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Intent launcher = shadowOf(nextHome).getNextStartedActivity();
        assertEquals(second, launcher.getComponent());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aQuietHomeWhileTheChooserIsOpenClosesTheHelper() throws Exception {
        CalendarAlertFullscreen.setCurrentAlert(null);
        addLauncher("com.example.alpha", "Alpha");
        addLauncher("com.example.beta", "Beta");
        // The activity is built with a kept controller rather than AppHost.start, so newIntent can
        // reach the same open instance.
        ActivityController<CalendarEventReminderHomeHelper> helper = Robolectric.buildActivity(CalendarEventReminderHomeHelper.class, homeIntent()).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The guide's finish sends its quiet home to the helper that is still open.
        helper.newIntent(homeIntent().putExtra(CalendarEventReminderHomeHelper.EXTRA_DO_NOTHING, true));
        assertTrue(helper.get().isFinishing());
    }

    @Test
    public void settingsTurnTheHomeHelperOffAndOn() throws Exception {
        AppHost.calendar(null);
        Application app = AppHost.app();
        ComponentName helper = new ComponentName(app, CalendarEventReminderHomeHelper.class);
        PreferenceActivity settings = (PreferenceActivity) AppHost.start(new Intent(app, SettingsActivity.class));

        // The first click on the switch disables the helper component. With the helper off,
        // backing out of the guide sends no home intent.
        clickPreference(settings, "home_helper_active");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(helper));
        HomeGuideNew guide = (HomeGuideNew) AppHost.start(resolve(new Intent(GUIDE)));
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // A second click on the switch enables the component again.
        clickPreference(settings, "home_helper_active");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(helper));
    }

    @Test
    public void alternativeHomeBlockerTakesTheKeysOfTheAlert() throws Exception {
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
        // The preference is committed before the alert opens, so the alert screen shows the
        // HomeBlockerDialog.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("alternative_home_blocker", true).commit();
        ActivityController<? extends Activity> alert = showAlert("Team meeting");
        Dialog blocker = ShadowDialog.getLatestDialog();
        assertTrue(blocker instanceof HomeBlockerDialog);
        assertTrue(blocker.isShowing());
        // A true result means the dialog consumed the home key.
        assertTrue(blocker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // Ending the alert screen's lifecycle must also dismiss the blocker.
        alert.pause().stop().destroy();
        assertFalse(blocker.isShowing());
    }

    /** Drains the started activities and returns the guide intent among them, after checking it opens the guide. */
    private static Intent startedGuide() {
        Intent guide = null;
        Intent next;
        // Every started intent is drained so the next check starts from an empty queue. The last
        // guide intent found is kept.
        while ((next = shadowOf(AppHost.app()).getNextStartedActivity()) != null) {
            if (GUIDE.equals(next.getAction())) {
                guide = next;
            }
        }
        if (guide != null) {
            assertEquals(HomeGuideNew.class.getName(), resolve(guide).getComponent().getClassName());
        }
        return guide;
    }

    /** The intent with the component the package manager resolves it to. */
    private static Intent resolve(Intent intent) {
        // The copy leaves the caller's intent unchanged. If nothing matches, resolveActivity gives
        // null and the component stays unset.
        return new Intent(intent).setComponent(intent.resolveActivity(AppHost.app().getPackageManager()));
    }

    /** A press of the home key delivered to the helper, as when the user chose it as home app. */
    private static Intent homeIntent() {
        // The explicit class routes the press to the helper even when other launchers answer the
        // home intent.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(AppHost.app(), CalendarEventReminderHomeHelper.class);
    }

    /** Builds the options menu as the action bar would and selects an item it offers. */
    private static void menuClick(Activity activity, int id) throws Exception {
        // The menu is filled through onCreatePanelMenu first, so the test fails if the screen does
        // not offer the item.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(id));
        shadowOf(activity).clickMenuItem(id);
        settle(activity.getWindow().getDecorView());
    }

    /** Taps the view at the given fraction of its width, as a finger does. */
    private static void tap(View view, float x) throws Exception {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Down and up share one timestamp and the vertical middle. For example, x = 0.1 on a
            // 200 px wide view touches at 20 px.
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(view.getRootView());
    }

    /** Lets the page scroll finish by drawing the screen while the clock advances. */
    private static void settle(View root) {
        // createBitmap rejects a zero size, which a view has before layout, so each side is at
        // least 1. Twenty 50 ms steps advance the clock by one second, with a draw each step so
        // the scroll keeps moving.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** Installs a launcher app whose activity answers the home intent. */
    private static ComponentName addLauncher(String packageName, String label) {
        // The activity is named after the package plus ".Home", e.g. com.example.beta.Home.
        ComponentName component = new ComponentName(packageName, packageName + ".Home");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(AppHost.app().getPackageManager());
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
        // The activity just added is the first one for that package, and its label is the text the
        // chooser shows.
        packages.getInternalMutablePackageInfo(packageName).activities[0].nonLocalizedLabel = label;
        return component;
    }

    /** Clicks a preference in the settings list, as a tap does. */
    private static void clickPreference(PreferenceActivity settings, String key) throws Exception {
        Preference preference = settings.findPreference(key);
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        ListView list = settings.getListView();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The preference is matched by identity. The header count shifts the adapter index
            // into the list position.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
            }
        }
        AppHost.idle();
    }

    /** A reminder of the sample event with the given title comes due and the app opens its alert screen. */
    private static ActivityController<? extends Activity> showAlert(String title) throws Exception {
        Application app = AppHost.app();
        // The cursor reads start and end and is closed once both have been taken.
        Cursor event = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "_id", "dtstart", "dtend" },
                "title = ?", new String[] { title }, null);
        event.moveToFirst();
        int eventId = event.getInt(0);
        long begin = event.getLong(1);
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("begin", begin);
        values.put("end", event.getLong(2));
        // The alarm is 15 minutes before begin: 15 * 60000 = 900000 ms, which fits in an int.
        // State is 1 here, unlike dueAlert's 0.
        values.put("alarmTime", begin - 15 * 60000);
        values.put("creationTime", System.currentTimeMillis());
        values.put("receivedTime", 0);
        values.put("notifyTime", 0);
        values.put("state", 1);
        values.put("minutes", 15);
        event.close();
        app.getContentResolver().insert(CalendarContract.CalendarAlerts.CONTENT_URI, values);
        CalendarAlert alert = AlertStoreFactory.createAlertStore(app, null).getAlertByEventId(eventId);
        // The app starts the alert activity on the application context. The test takes that intent
        // from the application's queue and builds whatever class it names.
        AlertActions.showAlertActivity(app, alert, 0, null, null, false, false);
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The intent is used as sent, without AppHost.start's parcel round-trip. The controller is
        // kept so the test can later end the activity's lifecycle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup();
        AppHost.idle();
        return controller;
    }
}
