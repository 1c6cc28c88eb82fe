package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.AppLog;
import unnamed.FileUtils;

/**
 * Utility class to work with calendar specific settings.
 * Calendars can use separate preferences to override the global settings.
 * 
 * 
 */
public class CalendarPrefs {

	/**
	 * Base name of per-calendar preference files; calendar 7 uses
	 * "CALENDAR_EVENT_REMINDER_PREFS_7".
	 */
	public static final String prefsFileName = "CALENDAR_EVENT_REMINDER_PREFS";

	/**
	 * Id that always selects the default shared preferences; it is boxed, so comparisons with an
	 * int unbox it.
	 */
	public static final Integer globalCalendarId = -1;

	public static String calendarPrefsName(int calendarId) {
		return prefsFileName + "_" + calendarId;
	}

	public static SharedPreferences getCalendarPrefs(Context context, int calendarId) {
		return getCalendarPrefsOverride(context, calendarId, false);
	}

	public static SharedPreferences getCalendarPrefsOverride(Context context, int calendarId, boolean override) {
		AppLog.log("CALENDAR_EVENT_REMINDER", "Getting prefs for calendar: " + calendarId);
		SharedPreferences result;
		// Id -1, or general settings active without override, gives the global preferences;
		// override true forces the per-calendar file even while general settings are active.
		if (calendarId == globalCalendarId || (isUsingGeneralSettings(context) && !override)) {
			AppLog.log("CALENDAR_EVENT_REMINDER", "Returning global settings");
			// Get the global settings
			result = PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			// Get the calendar-specific settings
			AppLog.log("CALENDAR_EVENT_REMINDER", "Returning calendar settings");
			result = context.getSharedPreferences(calendarPrefsName(calendarId), Context.MODE_PRIVATE);
		}
		return result;
	}

	/**
	 * Checks if the general settings should be used or if custom settings are
	 * preferred.
	 * 
	 * @param context
	 *            The context to work in
	 * @return <code>true</code> if general settings should be used, <code>false</code> for
	 *         custom settings
	 */
	public static boolean isUsingGeneralSettings(Context context) {
		// Default true: every calendar reads the global settings until this is turned off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferenceKeys.keyUseGeneral, true);
	}

	/**
	 * Copies settings from the global preference to the preference of the given
	 * calendars
	 * 
	 * @param context
	 *            The context to work in
	 * @param calendarIdList
	 *            The list of calendar IDs for which the current settings will
	 *            be used
	 */
	public static void copySettings(Context context, List<Integer> calendarIdList) {
		SharedPreferences globalPreferences = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
		for (Integer calendarId : calendarIdList) {
			// Without override this is the per-calendar file only while general settings are off;
			// otherwise it is the global preferences.
			SharedPreferences calendarPrefs = CalendarPrefs.getCalendarPrefs(context, calendarId);
			Map<String,?> entries = globalPreferences.getAll();
			SharedPreferences.Editor editor = calendarPrefs.edit();

			// Only the five scalar preference types are copied, so string sets are skipped; keys
			// found only in the calendar file stay untouched.
			for (String key : entries.keySet()) {
				Object value = entries.get(key);
				if (value instanceof String) {
					editor.putString(key, (String) value);
				} else if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
				} else if (value instanceof Float) {
					editor.putFloat(key, (Float) value);
				} else if (value instanceof Integer) {
					editor.putInt(key, (Integer) value);
				} else if (value instanceof Long) {
					editor.putLong(key, (Long) value);
				}
			}
			
			// commit writes synchronously, once for each calendar.
			editor.commit();
		}
	}

	/**
	 * Deletes all the persistent settings of the given calendar.
	 * 
	 * @param context
	 *            The context to work in
	 * @param calendarId
	 *            the ID of the calendar for which the settings should get
	 *            deleted
	 * @return <code>true</code> in case of success, <code>false</code>
	 *         otherwise
	 */
	public static boolean deleteCalendarPrefs(Context context, int calendarId) {
		boolean result = false;
		try {
			clearPrefsDirectory(context);
			File privateFileDir = context.getFilesDir();
			// The path takes shared_prefs as a sibling of the files directory, with the
			// preferences name plus ".xml".
			String preferencesFile = privateFileDir + "/../shared_prefs/" + calendarPrefsName(calendarId) + ".xml";
			// The loaded preferences object outlives its file, so its values go first.
			context.getSharedPreferences(calendarPrefsName(calendarId), Context.MODE_PRIVATE).edit().clear().commit();
			result = FileUtils.deleteFile(new File(preferencesFile));
		} catch (Exception ex) {
			// Any exception leads to a false result.
			AppLog.logException("CALENDAR_EVENT_REMINDER", "Exception!", ex);
		}
		return result;
	}

	/**
	 * Prepares the shared preferences directory.
	 */
	private static void clearPrefsDirectory(Context context) {
		try {
			File privateFileDir = context.getFilesDir();
			// Only makes sure the directory exists; no file is removed here.
			FileUtils.ensureDirectory(new File(privateFileDir + "/../shared_prefs/"));
		} catch (Exception ex) {
			AppLog.logException("CALENDAR_EVENT_REMINDER", "Exception!", ex);
		}
	}
}
