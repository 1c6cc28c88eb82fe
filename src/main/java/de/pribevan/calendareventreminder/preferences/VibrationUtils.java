package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import java.util.Set;

/**
 * Utility class to handle vibration states.
 * 
 * 
 */
public class VibrationUtils {

	/**
	 * Decides whether the vibration should be used based on the users configuration
	 * and the current ringer mode.
	 * 
	 * @return <code>true</code> for vibration, otherwise <code>false</code>.
	 */
	public static boolean shouldVibrate(Context context, SharedPreferences globalPrefs) {		
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);		
		boolean vibrationActive = globalPrefs.getBoolean(PreferenceKeys.keyVibrationActive, true);
		// The value can name several ringer modes; the default holds only keyVibration, so by
		// default it vibrates only in vibrate mode.
		String vibrationPreference = globalPrefs.getString(PreferenceKeys.keyVibrationWhen, PreferenceKeys.keyVibration);
		Set<String> preferenceSet = ListPreferenceMultiSelect.parseValues(vibrationPreference);
				
		// Needs the master switch (default true) and a selected mode equal to the current ringer
		// mode; "normal" and "silent" selected vibrate in normal and silent mode but not in
		// vibrate mode.
		return vibrationActive
				&& (
					(preferenceSet.contains(PreferenceKeys.keyVibration) && am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
					|| (preferenceSet.contains(PreferenceKeys.keyNormal) && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
					|| (preferenceSet.contains(PreferenceKeys.keySilent) && am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
					);		
	}
}
