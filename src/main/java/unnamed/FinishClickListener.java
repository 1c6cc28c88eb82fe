/*
 * Finishes the held activity on a dialog button click, whatever the button id; a null activity is
 * skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
		private final Activity activity;

		FinishClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface d, int id) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
