/*
 * Dialog click listener that ignores which button was pressed and hands its stored context to
 * AlertActions.openWebsite.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import de.pribevan.calendareventreminder.activity.AlertActions;

/**
 * Positive button of the help dialog; opens the help website.
 */
public class HelpDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    public HelpDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertActions.openWebsite(context);
    }
}
