/*
 * Reloads alerts off the UI thread: AlarmScheduler first fires missed alerts and then processes
 * pending ones, and the two counts are summed. onPreExecute optionally shows a modal progress
 * dialog that cannot be cancelled. onPostExecute broadcasts RELOAD and dismisses that dialog; when
 * showResult is set and the total is zero, it also shows a no-events message.
 */
package de.pribevan.calendareventreminder.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlarmScheduler;

import unnamed.Logger;

/**
 * Reloads the alerts in the background and reports the result.
 */
public class ReloadTask extends AsyncTask<Void, Void, Long> {

	private ProgressDialog progressDialog;
	private Context context;
	private boolean showResult;
	private boolean showProgress;

	@Override
	protected Long doInBackground(Void... params) {

		return countAlerts(params);
	}

	@Override
	protected void onPostExecute(Long result) {

		finishReload(result);
	}

	public ReloadTask(final Context context, boolean showResult,
			boolean showProgress) {
		this.context = context;
		this.showResult = showResult;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage(context
					.getString(R.string.reload_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * The total is the sum of both counts; for example 2 fired plus 3 processed gives 5, and only
	 * a total of 0 triggers the message.
	 */
	protected Long countAlerts(Void... params) {
		int fired = AlarmScheduler.fireMissedAlerts(context);
		int processed = AlarmScheduler.processAlerts(context);

		return Long.valueOf(fired + processed);
	}

	/**
	 * The RELOAD broadcast is sent even when no dialog is shown; any exception in this method is
	 * logged and not rethrown.
	 */
	protected void finishReload(Long result) {
		try {
			Intent updateIntent = new Intent("de.pribevan.calendareventreminder.action.RELOAD");
			context.sendBroadcast(updateIntent);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// showResult only matters when nothing was found; a non-zero total shows nothing.
			if (result.longValue() == 0L && showResult) {
				new AlertDialog.Builder(context)
						.setMessage(R.string.reload_no_event_found)
						.setPositiveButton(context.getString(R.string.ok), null)
						.create().show();
			}
		} catch (Exception ex) {
			Logger.error("CALENDAR_EVENT_REMINDER",
					"Error while displaying result.", ex);
		}
	}
}
