/*
 * Decides from one calendar's preferences whether an alert should stay quiet: either the top
 * running task's package is in the quietapps list, or the current time falls in the quiet-hours
 * window. The result latches in quietTriggered, which updateQuietState only ever sets to true, so
 * isQuiet stays true after any call that found a quiet condition. AlertService creates a new
 * checker for each alert.
 */
package de.pribevan.calendareventreminder.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import de.pribevan.calendareventreminder.preferences.ListPreferenceMultiSelect;

import unnamed.CalendarTimeUtils;
import unnamed.Logger;
import unnamed.ResourceStrings;
import unnamed.TaskQuery;

public class QuietChecker {
    private boolean quietTriggered = false;
    private Context context;

    public QuietChecker(Context context) {
	this.context = context;
    }

    public boolean isQuiet() {
	return quietTriggered;
    }

    public boolean updateQuietState(SharedPreferences cp) {
	// Check quiet apps
	if (cp.getBoolean("use_quietapps", false)) {
	    // Only the topmost task is read; a null result skips the quiet-app check.
	    ActivityManager.RunningTaskInfo info = TaskQuery.getRunningTask(context, 1);
	    Logger.info("CALENDAR_EVENT_REMINDER", "Running Task is: "
		    + (info != null ? info.baseActivity.getPackageName() : null));
	    if (info != null
		    && ListPreferenceMultiSelect.parseValues(cp.getString("quietapps",
			    "")).contains(info.baseActivity.getPackageName())) {
		// Staying quiet if the running task is one of the selected
		// quiet apps
		Logger.debug("CALENDAR_EVENT_REMINDER",
			"Staying quiet because a quiet app is running!");
		quietTriggered = true;
	    }
	}

	// Check quiet times
	if (cp.getBoolean("use_quiettimes",
		false)) {
	    // Both hours are stored as strings with default "0" and are passed to isInTimeWindow as
	    // start and stop.
	    Integer startHour = ResourceStrings.parseInteger(
		    cp.getString("quiettimes_start",
			    "0"), 0);
	    Integer stopHour = ResourceStrings.parseInteger(
		    cp.getString("quiettimes_stop",
			    "0"), 0);

	    if (CalendarTimeUtils.isInTimeWindow(startHour.intValue(), stopHour.intValue())) {
		Logger.debug("CALENDAR_EVENT_REMINDER",
			"Staying quiet because we are between the quiet times!");
		quietTriggered = true;
	    }
	}

	return quietTriggered;
    }
}
