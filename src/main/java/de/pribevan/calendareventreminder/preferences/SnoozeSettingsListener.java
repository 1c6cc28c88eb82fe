package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import de.pribevan.calendareventreminder.activity.SettingsActivity;

/**
 * Listener which is active for the snooze button entries on the preference
 * activity. On changes the summary text of the snooze button preference is
 * updated so that it also displays the snooze time span.
 */
public class SnoozeSettingsListener implements Preference.OnPreferenceChangeListener {

	private Context context;
	private String enabledKey;
	private String typeKey;
	private String minutesKey;
	private SharedPreferences prefs;
	private PreferenceScreen screen;
	private Preference preference;

	
	/**
	 * @param enabledKey
	 *            The full key of the enabled checkbox
	 * @param typeKey
	 *            The full key of the type-radiobutton-group
	 * @param minutesKey
	 *            The full key of the minutes input list
	 */
	public SnoozeSettingsListener(Context context, PreferenceScreen screen, Preference preference,
			String enabledKey, String typeKey, String minutesKey) {
		this.context = context;
		
		this.enabledKey = enabledKey;
		this.minutesKey = minutesKey;
		this.typeKey = typeKey;
		this.preference = preference;
		this.screen = screen;
		
		// We always need the global settings here to get the manual snooze minutes value
		prefs = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
	}

	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// The value is stored as a string; non-numeric text throws NumberFormatException here.
		int value = Integer.parseInt(prefs.getString(PreferenceKeys.keyManualSnoozeMinutes, "5"));
		// The change is not yet persisted when this runs, so the changed field comes from newValue
		// and the other two from prefs.
		if (typeKey.equals(preference.getKey())) {
			boolean enabled = prefs.getBoolean(enabledKey, true);
			String minutes = prefs.getString(minutesKey, "5");
			// The casts need the type and minutes preferences to deliver Strings and the enabled
			// one a Boolean.
			SettingsActivity.updateSnoozeButtonSummary(context, screen, this.preference, value, (String) newValue, enabled, minutes);
		} else if (enabledKey.equals(preference.getKey())) {
			String minutes = prefs.getString(minutesKey, "5");
			String type = prefs.getString(typeKey, PreferenceKeys.keyAfter);
			SettingsActivity.updateSnoozeButtonSummary(context, screen, this.preference, value, type, (Boolean) newValue, minutes);
		} else if (minutesKey.equals(preference.getKey())) {
			boolean enabled = prefs.getBoolean(enabledKey, true);
			String type = prefs.getString(typeKey, PreferenceKeys.keyAfter);
			SettingsActivity.updateSnoozeButtonSummary(context, screen, this.preference, value, type, enabled, (String) newValue);
		}

		// Always true, so every change is saved, including one from a preference whose key matches
		// none of the three.
		return true;
	}
	
}
