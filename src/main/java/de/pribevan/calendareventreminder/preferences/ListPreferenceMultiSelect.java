/*
 * Turns a ListPreference into a multi-choice list: on opening, the stored string is split into
 * checked flags, and on OK the checked entry values are joined back and offered to the change
 * listener before being saved.
 */
package de.pribevan.calendareventreminder.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A ListPreference whose dialog lets the user check several entries. The value is the checked
 * entry values joined with SEPARATOR, e.g. "normal,vibration"; the empty string means none.
 */
public class ListPreferenceMultiSelect extends ListPreference {

	/**
	 * Occurs in none of the stored values (ringer mode keys and package names).
	 */
	private static final String SEPARATOR = ",";

	/**
	 * One flag per entry value, rebuilt from the current value each time the dialog opens.
	 */
	boolean[] checkedItems;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The values stored in a preference string, in stored order; an empty or null string gives
	 * an empty set.
	 */
	public static Set<String> parseValues(String value) {
		Set<String> values = new LinkedHashSet<String>();
		// String.split treats the separator as a regex and drops trailing empty parts; repeated
		// values collapse in the set. Example: "normal,vibration,normal" gives {normal,
		// vibration}.
		if (value != null && value.length() > 0) {
			values.addAll(Arrays.asList(value.split(SEPARATOR)));
		}
		return values;
	}

	/**
	 * The inverse of parseValues: the list's elements joined with the separator.
	 */
	public static String joinValues(List values) {
		StringBuilder joined = new StringBuilder();
		// The separator goes only between elements, so ["a", "b", "c"] gives "a,b,c".
		for (Iterator it = values.iterator(); it.hasNext();) {
			joined.append(it.next());
			if (it.hasNext()) {
				joined.append(SEPARATOR);
			}
		}
		return joined.toString();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// ListPreference's own single-choice list and its removal of the OK button are not used.
		restoreCheckedItems();
		builder.setMultiChoiceItems(getEntries(), checkedItems, new MultiChoiceListener(this));
	}

	void restoreCheckedItems() {
		CharSequence[] entryValues = getEntryValues();
		Set<String> values = parseValues(getValue());
		// Rebuilt at each opening, so toggles from a cancelled dialog are dropped; stored values
		// no longer among the entry values are ignored.
		checkedItems = new boolean[entryValues.length];
		for (int i = 0; i < entryValues.length; i++) {
			checkedItems[i] = values.contains(entryValues[i].toString());
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			CharSequence[] entryValues = getEntryValues();
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < entryValues.length; i++) {
				// checkedItems has the length the entry values had at opening, so the entries must
				// not change while the dialog is open.
				if (checkedItems[i]) {
					values.add(entryValues[i].toString());
				}
			}
			String value = joinValues(values);
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}
}
