/*
 * Checks two launch paths under Robolectric. The first is which main screen the launcher opens for
 * the stored theme. The second is that, once both licence counters are past the trial, LActivity
 * is started and shows the licence error dialog. Each test first resets the calendar with
 * AppHost.calendar(null). It then writes preferences into the global calendar's shared preferences
 * before launching, so the launch that follows sees them.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import de.pribevan.calendareventreminder.activity.LActivity;
import de.pribevan.calendareventreminder.activity.MainActivityLight;
import de.pribevan.calendareventreminder.activity.MainActivityNew;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenForTheChosenTheme() throws Exception {
        AppHost.calendar(null);
        Activity screen = AppHost.launch();
        assertEquals(MainActivityLight.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.list) != null);

        // commit() writes synchronously, so the second launch already sees theme_black. The first
        // launch, with no theme stored, gave MainActivityLight.
        CalendarPrefs.getCalendarPrefs(screen, CalendarPrefs.globalCalendarId).edit().putString("main_theme", "theme_black").commit();
        assertEquals(MainActivityNew.class, AppHost.launch().getClass());
    }

    @Test
    public void pastTheTrialTheLicenceDialogOpens() throws Exception {
        AppHost.calendar(null);
        CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit()
                .putInt("license_checked_google", 3).putInt("license_checked_androidpit", 3).commit();
        Activity screen = AppHost.launch();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The launch may start other activities first. getNextStartedActivity pops them in start
        // order until the LActivity intent turns up, and a NullPointerException follows if it
        // never does.
        while (next.getComponent() == null || !LActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        AppHost.start(next);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.license_error_title), shadowOf(dialog).getTitle().toString());
    }
}
