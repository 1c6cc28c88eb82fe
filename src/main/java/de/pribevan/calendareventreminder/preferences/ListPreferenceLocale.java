/*
 * Builds the speech language choices from a loaded list of locales, appending one entry per
 * distinct language and country pair after the entries declared in XML. The list is disabled from
 * onLoadingStarted until onLocalesLoaded sets the entries.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * List of the speech languages, filled by a LocaleLoadTask. The entries given in XML (the
 * "default" choice) stay first. A locale's value is language + "_" + country, e.g. "de_DE" or
 * "de_", the form SpeechAnnouncer splits at the underscore.
 */
public class ListPreferenceLocale extends ListPreference {

	public ListPreferenceLocale(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list cannot open before it has its entries.
	 */
	public void onLoadingStarted() {
		setEnabled(false);
	}

	public void onLocalesLoaded(List<Locale> locales) {
		List<CharSequence> entries = new ArrayList<CharSequence>();
		List<CharSequence> entryValues = new ArrayList<CharSequence>();
		// When XML gives no entries, getEntries is null and only the loaded locales are listed.
		if (getEntries() != null) {
			entries.addAll(Arrays.asList(getEntries()));
			entryValues.addAll(Arrays.asList(getEntryValues()));
		}
		for (Locale locale : locales) {
			// Example: French in Canada gives "fr_CA".
			String value = locale.getLanguage() + "_" + locale.getCountry();
			// Locales differing only in script or variant share a value; the first one is listed.
			if (locale.getLanguage().length() > 0 && !entryValues.contains(value)) {
				// Reached only for a non-empty language whose value is new, so a second call adds
				// nothing already listed; the name is shown in the device's default language.
				entries.add(locale.getDisplayName());
				entryValues.add(value);
			}
		}
		setEntries(entries.toArray(new CharSequence[entries.size()]));
		setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));
		setEnabled(true);
	}
}
