/*
 * Opens the store page through an ACTION_VIEW intent when a dialog button is clicked, then
 * finishes the held activity if one was given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener implements DialogInterface.OnClickListener {
		private final Context context;
		private final Activity activity;

		MarketClickListener(Context context, Activity activity) {
			this.context = context;
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface d, int id) {
			// The address is built from the package name of the given context, not the activity's.
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://market.android.com/details?id=" + context.getPackageName()));
			context.startActivity(goToMarket);
			if (activity != null) {
				activity.finish();
			}
		}
	}
