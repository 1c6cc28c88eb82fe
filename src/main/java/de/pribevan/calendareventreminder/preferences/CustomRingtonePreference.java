/*
 * Resolves the alarm sound the user picked, falling back to the device's alarm sound when nothing
 * was stored and to no sound when silent was chosen.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

/**
 * The alarm ringtone picker. Like RingtonePreference it stores the picked uri as a string under
 * its key, and "" for silent.
 */
public class CustomRingtonePreference extends RingtonePreference {

	public CustomRingtonePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The device's alarm sound, or the system's "default alarm" uri when none is set.
	 */
	public static Uri getDefaultRingtone(Context context) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		}
		return uri;
	}

	/**
	 * The ringtone stored in this preference's file: the default ringtone if none was ever
	 * picked, null if silent was picked.
	 */
	public Uri getRingtoneUri(Context context) {
		// Null as the default tells a key that was never written apart from one holding an empty
		// string.
		String value = getSharedPreferences().getString(getKey(), null);
		if (value == null) {
			return getDefaultRingtone(context);
		}
		// Callers must treat a null result as silence, not as a missing value.
		if (value.length() == 0) {
			return null;
		}
		return Uri.parse(value);
	}
}
