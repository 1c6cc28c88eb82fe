/*
 * Exports preferences off the UI thread. onPreExecute shows a non-cancelable, indeterminate
 * progress dialog, and doInBackground passes the work to SettingsBackup.exportPreferences.
 * onPostExecute then closes the dialog and shows a success or failure toast based on the returned
 * flag.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class ExportPreferencesTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private ProgressDialog progressDialog;

	public ExportPreferencesTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(de.pribevan.calendareventreminder.R.string.export_progress_title);
		progressDialog.setMessage(context.getString(de.pribevan.calendareventreminder.R.string.backup_progress_text));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return exportPreferences(params);
	}

	protected Boolean exportPreferences(Void... params) {
		return SettingsBackup.exportPreferences(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	/**
	 * Relies on onPreExecute having created progressDialog; AsyncTask runs this on the UI thread
	 * after doInBackground returns.
	 */
	protected void showResult(Boolean result) {
		progressDialog.dismiss();
		if (result) {
			Toast.makeText(context, de.pribevan.calendareventreminder.R.string.export_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, de.pribevan.calendareventreminder.R.string.export_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
