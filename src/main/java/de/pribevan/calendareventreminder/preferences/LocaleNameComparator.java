/*
 * Orders locales by their display name in the default locale, using plain String ordering, which
 * is case-sensitive and not language-aware.
 */
package de.pribevan.calendareventreminder.preferences;

import java.util.Comparator;
import java.util.Locale;

class LocaleNameComparator implements Comparator<Locale> {

	final LocaleLoadTask loadTask;
	
	LocaleNameComparator(LocaleLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public int compare(Locale object1, Locale object2) {
		// compare the locale-names
		String name1 = object1.getDisplayName();
		// A null first name is treated as empty, so it sorts before every non-empty name.
		if (name1 == null) {
			name1 = "";
		}
		String name2 = object2.getDisplayName();
		return name1.compareTo(name2);
	}
	
}
