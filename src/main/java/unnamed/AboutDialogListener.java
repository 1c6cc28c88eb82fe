/*
 * Dialog click listener that keeps the context it was built with and, whichever button was
 * pressed, hands it to AlertActions.sendFeedbackEmail.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import de.pribevan.calendareventreminder.activity.AlertActions;

/**
 * Positive button of the about dialog; starts an email to the about mail address.
 */
public class AboutDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    public AboutDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertActions.sendFeedbackEmail(context);
    }
}
