/*
 * Starts a feedback email through AlertActions when a dialog button is clicked, whichever button
 * id arrives, and then finishes the held activity unless it is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import de.pribevan.calendareventreminder.activity.AlertActions;

class PreferencesClickListener implements DialogInterface.OnClickListener {
		private final Context context;
		private final Activity activity;

		PreferencesClickListener(Context context, Activity activity) {
			this.context = context;
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface d, int id) {
			AlertActions.sendFeedbackEmail(context);
			if (activity != null) {
				activity.finish();
			}
		}
	}
