/*
 * Orders AppInfo entries so that apps whose package name is in a preferred set come first, and
 * sorts by label within each of the two groups.
 */
package de.pribevan.calendareventreminder.preferences;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts apps by label, with the preferred packages first.
 */
public class AppInfoComparator implements Comparator<AppInfo> {

	private Set<String> preferredPackages;
	
	
	/**
	 * A null array gives an empty set, so no app counts as preferred and the order is by label
	 * alone.
	 */
	public AppInfoComparator(String[] preferredPackages) {
		if (preferredPackages == null) {
			this.preferredPackages = new HashSet<String>();
		} else {
			this.preferredPackages = new HashSet<String>(Arrays.asList(preferredPackages));
		}
	}

	
	@Override
	public int compare(AppInfo info1, AppInfo info2) {
		
		boolean isPreferred1 = this.preferredPackages.contains(info1.getPackageName());
		boolean isPreferred2 = this.preferredPackages.contains(info2.getPackageName());
		
		int result;
		
		// When both or neither are preferred, the labels decide; when exactly one is preferred, it
		// wins outright and the labels are ignored.
		if ((isPreferred1 && isPreferred2) || (!isPreferred1 && !isPreferred2)) {
			// Both labels are upper-cased in the default locale, so case does not matter: "zoom"
			// and "Alarm" become "ZOOM" and "ALARM", and Alarm sorts first. Labels must not be
			// null.
			result = info1.getLabel().toUpperCase(Locale.getDefault()).compareTo(info2.getLabel().toUpperCase(Locale.getDefault()));
		} else {
			if (isPreferred1) {
				result = -1;
			} else {
				result = 1;
			}
		}
				
		return result;
	}
	
}
