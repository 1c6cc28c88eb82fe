/*
 * A Robolectric test used as a command: it has no assertions, so it fails only if loading the
 * calendar or launching throws. Its output goes to standard out, with the reached screen's class
 * as a header line.
 */
package de.pribevan.calendareventreminder;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app from its launcher entry with a calendar file
 * (-Dcalendar=..., the sample by default) and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.calendar(System.getProperty("calendar", AppHost.SAMPLE_CALENDAR));
        Activity screen = AppHost.launch();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(AppHost.screenText(screen));
    }
}
