/*
 * Loads a settings backup off the UI thread and, on success, shows a dialog where the user maps
 * its preference sets onto calendars. The constructor queries all Android calendars up front.
 * doInBackground reads the file through SettingsBackup.readSettingsFile and records a localized
 * reason if parsing fails or the file is missing. onPostExecute closes the progress dialog and
 * then either shows the failure in a toast or shows a list backed by CalendarSpinnerAdapter. That
 * dialog's Save button hands the preferences, the adapter's selections and the calendar list to
 * SaveSettingsClickListener.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarSource;
import unnamed.AppLog;
import unnamed.SaveSettingsClickListener;

public class LoadPreferencesTask extends AsyncTask<Void, Void, GlobalPreferences> {

	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Set by loadPreferences on the background thread and read afterwards by
	 * showPreferencesDialog; it stays null unless one of the two caught exceptions occurred.
	 */
	private String errorMessage;

	List calendars = new ArrayList();

	public LoadPreferencesTask(Context context) {
		this.context = context;

		// The query runs on the calling thread when the task is built. SavePreferencesTask pairs
		// selection x with calendar x by index, so this list's order matters.
		this.calendars = AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR).queryAllCalendars();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(de.pribevan.calendareventreminder.R.string.import_progress_title);
		progressDialog.setMessage(context.getString(de.pribevan.calendareventreminder.R.string.backup_progress_text));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected GlobalPreferences doInBackground(Void... params) {
		return loadPreferences(params);
	}

	/**
	 * Returns null on either caught exception, which showPreferencesDialog treats as failure;
	 * other exceptions are not caught here.
	 */
	protected GlobalPreferences loadPreferences(Void... params) {
		GlobalPreferences preferences = null;
		try {
			preferences = SettingsBackup.readSettingsFile(context);
		} catch (StorageException e) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Failed to parse input file!", e);
			errorMessage = context.getString(de.pribevan.calendareventreminder.R.string.import_parse_failed);
		} catch (FileNotFoundException e) {
			AppLog.warning("CALENDAR_EVENT_REMINDER", "Input file missing!");
			errorMessage = context.getString(de.pribevan.calendareventreminder.R.string.import_file_missing);
		}
		return preferences;
	}

	@Override
	protected void onPostExecute(GlobalPreferences result) {
		showPreferencesDialog(result);
	}

	protected void showPreferencesDialog(GlobalPreferences preferences) {
		progressDialog.dismiss();
		if (preferences == null) {
			String message = context.getString(de.pribevan.calendareventreminder.R.string.import_failed);
			// For a missing file the toast shows the import_failed text, a space, then the
			// import_file_missing text.
			if (errorMessage != null)
				message += " " + errorMessage;
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			return;
		}
		View view = LayoutInflater.from(context).inflate(de.pribevan.calendareventreminder.R.layout.import_settings, null);
		ListView listView = (ListView) view.findViewById(de.pribevan.calendareventreminder.R.id.importSettingsList);
		CalendarSpinnerAdapter adapter = new CalendarSpinnerAdapter(this, context, preferences);
		listView.setAdapter(adapter);
		// Because setCancelable is false, the back key does not close the dialog; only Cancel or
		// Save does.
		AlertDialog alert = new AlertDialog.Builder(context)
				.setNegativeButton(context.getString(de.pribevan.calendareventreminder.R.string.cancel), null)
				.setPositiveButton(context.getString(de.pribevan.calendareventreminder.R.string.save),
						new SaveSettingsClickListener(context, preferences, adapter.getSelections(), calendars))
				.setTitle(context.getString(de.pribevan.calendareventreminder.R.string.import_settings_text)).setView(view).setCancelable(false).create();
		alert.show();
	}
}
