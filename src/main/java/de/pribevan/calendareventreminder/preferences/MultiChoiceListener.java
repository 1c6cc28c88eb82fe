/*
 * Records each tick or untick from a multi-choice dialog in the checkedItems array of a
 * ListPreferenceMultiSelect.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final ListPreferenceMultiSelect multiSelect;

	MultiChoiceListener(ListPreferenceMultiSelect multiSelector) {
		this.multiSelect = multiSelector;
	}


	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the item index, so checkedItems must be at least as long as the dialog's item
		// list.
		multiSelect.checkedItems[which] = isChecked;
		
	}
	
}
