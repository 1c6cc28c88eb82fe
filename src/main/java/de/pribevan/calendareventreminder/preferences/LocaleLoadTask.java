/*
 * Sorts every locale the runtime reports by display name on a background thread, and hands the
 * list to a ListPreferenceLocale: onLoadingStarted before the work, onLocalesLoaded after it on
 * the UI thread.
 */
package de.pribevan.calendareventreminder.preferences;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AppLog;

/**
 * Loads the available locales sorted by their display name.
 */
public class LocaleLoadTask extends AsyncTask<Void, Void, List<Locale>> {

	private ListPreferenceLocale selector;
	
	
	public LocaleLoadTask(ListPreferenceLocale selector) {
		this.selector = selector;
	}
	

	@Override
	protected void onPreExecute() {
		selector.onLoadingStarted();
	}
	
        
	@Override
	protected List<Locale> doInBackground(Void... params) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "Start loading locales");
        return querySortedLocales();
	}
	
	
	@Override
	protected void onPostExecute(final List<Locale> results) {
	    deliverLocales(results);
	}
	
	
	protected void deliverLocales(final List<Locale> results) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "Finished loading locales");
		selector.onLocalesLoaded(results);
	}
	
	
	private List<Locale> querySortedLocales() {
		Locale[] locales = Locale.getAvailableLocales();
		// Arrays.asList wraps the array without copying it, so sorting reorders the array too, and
		// the returned list is fixed-size: entries cannot be added or removed.
		List<Locale> localeList = Arrays.asList(locales);
		Collections.sort(localeList, new LocaleNameComparator(this));
		return localeList;
	}

}
