/*
 * Holds everything the save needs and, on each click, passes it unchanged to a new
 * SavePreferencesTask and starts it. The listener itself does no saving and ignores the dialog and
 * the button.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import de.pribevan.calendareventreminder.preferences.storage.GlobalPreferences;
import de.pribevan.calendareventreminder.preferences.storage.SavePreferencesTask;

/**
 * Save button of the import dialog; saves the imported preferences for the chosen calendars.
 */
public class SaveSettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final GlobalPreferences preferences;
    private final List selections;
    private final List calendars;

    public SaveSettingsClickListener(Context context, GlobalPreferences preferences, List selections, List calendars) {
        this.context = context;
        this.preferences = preferences;
        this.selections = selections;
        this.calendars = calendars;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh task is made per click, so a second click starts a second save.
        new SavePreferencesTask(context, preferences, selections, calendars).execute();
    }
}
