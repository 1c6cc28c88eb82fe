/*
 * Finishes the held activity when the dialog is cancelled; with a null activity the cancel has no
 * further effect.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener {
		final private Activity activity;

		FinishCancelListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
