/*
 * Applies a loaded backup off the UI thread, with each calendar's selection deciding which
 * preference set, if any, it receives. savePreferences first builds a SharedPreferences editor
 * from the global values, then walks selections and calendars together by index. Calendars with a
 * real id get their set saved directly; for the entry with id -1 the set is merged into that
 * editor, which is committed at the end. showResult then broadcasts an UPDATE_SETTINGS intent
 * carrying the preferences, closes the progress dialog and shows the outcome in a toast.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import de.pribevan.calendareventreminder.data.CalendarInfo;
import unnamed.AppLog;

public class SavePreferencesTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private GlobalPreferences preferences;
	private ProgressDialog progressDialog;

	private List spinnerStates;
	private List calendars;

	public SavePreferencesTask(Context context, GlobalPreferences preferences, List selections, List calendars) {
		this.context = context;
		this.preferences = preferences;
		this.spinnerStates = selections;
		this.calendars = calendars;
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
	protected Boolean doInBackground(Void... params) {
		return savePreferences(params);
	}

	protected Boolean savePreferences(Void... params) {
		try {
			for (int x = 0; x < spinnerStates.size(); x++)
				AppLog.debug("CALENDAR_EVENT_REMINDER", "Spinner " + x + " has state " + spinnerStates.get(x));
			// Get global preferences
			SharedPreferences.Editor editor = SettingsBackup.fillGlobalEditor(context, preferences);
			// A null editor stops the import before any calendar is touched.
			if (editor == null)
				return false;
			CalendarPreferences selectedPrefs = null;

			// Get calendar preferences
			List calPrefs = preferences.getCalendarPrefs();

			// Apply the selected preferences to each calendar
			for (int x = 0; x < spinnerStates.size(); x++) {
				// Selection codes map as follows: 0 becomes -2 and means skip, 1 becomes -1 and
				// means the global set, and n of 2 or more picks calPrefs[n-2]. For example,
				// selection 3 saves calPrefs[1].
				Integer prefsIndex = ((Integer) spinnerStates.get(x)).intValue() - 2;
				CalendarInfo cal = (CalendarInfo) calendars.get(x);
				// Calendars with a real id save through saveCalendarPrefs. The id -1 entry with a
				// non-skip choice goes to the else branch; with skip it enters this branch and
				// saves nothing.
				if (cal.getId() != -1 || prefsIndex == -2)
					if (prefsIndex < 0) {
						if (prefsIndex == -1) { // global preferences
							selectedPrefs = preferences.getGlobalPrefs();
							SettingsBackup.saveCalendarPrefs(context, selectedPrefs, cal.getId());
						}
					} else { // calendar preferences
						selectedPrefs = (CalendarPreferences) calPrefs.get(prefsIndex.intValue());
						SettingsBackup.saveCalendarPrefs(context, selectedPrefs, cal.getId());
					}
				else {
					// entry without calendar id is written into the global editor
					selectedPrefs = prefsIndex == -1 ? preferences.getGlobalPrefs()
							: (CalendarPreferences) calPrefs.get(prefsIndex.intValue());
					SettingsBackup.fillCalendarEditor(context, selectedPrefs, editor);
				}
			}
			// Reached only if the loop finished; an exception before this point leaves the editor
			// uncommitted, though earlier saveCalendarPrefs calls are not undone.
			editor.commit();
			if (preferences != null)
				return true;
			return false;
		} catch (Exception e) {
			// Any exception, such as an index out of range when there are more selections than
			// calendars or entries in calPrefs, ends with a false result.
			AppLog.debug("CALENDAR_EVENT_REMINDER", "Got Exception", e);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		Intent i = new Intent("de.pribevan.calendareventreminder.action.UPDATE_SETTINGS");
		// The broadcast goes out whether saving succeeded or not. preferences travels as a
		// Parcelable, so receivers get a copy without globalPrefs or calendarPrefs.
		i.putExtra("global_preferences", preferences);
		context.sendBroadcast(i);
		progressDialog.dismiss();
		if (result) {
			Toast.makeText(context, de.pribevan.calendareventreminder.R.string.import_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, de.pribevan.calendareventreminder.R.string.import_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
