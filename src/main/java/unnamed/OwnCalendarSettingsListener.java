/*
 * On click, turns the calendar list into ids and hands them all to CalendarPrefs.copySettings in
 * one call; the dialog and the button index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import de.pribevan.calendareventreminder.activity.SettingsActivity;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

/**
 * Positive button of the "use own calendar settings" dialog; every calendar starts with a copy of
 * the general settings.
 */
public class OwnCalendarSettingsListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;
    private final List calendars;

    public OwnCalendarSettingsListener(SettingsActivity activity, List calendars) {
        this.activity = activity;
        this.calendars = calendars;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<Integer> calendarIds = new ArrayList<Integer>();
        for (Object calendar : calendars) {
            // The list is raw, so each element is cast to CalendarInfo; any other element type
            // throws ClassCastException.
            calendarIds.add(((CalendarInfo) calendar).getId());
        }
        CalendarPrefs.copySettings(activity, calendarIds);
    }
}
