/*
 * Handles a row click for ChoiceListAdapter by toggling the row's checkbox and storing its new
 * state in the adapter's checked array at that row's position.
 */
package de.pribevan.calendareventreminder.preferences;

import android.view.View;
import android.widget.CheckBox;

import unnamed.AppLog;

class ItemClickListener implements View.OnClickListener {

	final ChoiceListAdapter adapter;
	private final int position;
	private final CheckBox checkBox;

	
	ItemClickListener(ChoiceListAdapter chooserAdapter, int position, CheckBox checkBox) {
		this.adapter = chooserAdapter;
		this.position = position;
		this.checkBox = checkBox;
	}


	@Override
	public void onClick(View v) {		
		AppLog.trace("CALENDAR_EVENT_REMINDER", "clicked: " + this.position);			
		checkBox.toggle();	
		// The box is toggled first and then read back, so the array holds the state the user now
		// sees.
		adapter.checked[this.position] = checkBox.isChecked();		
	}
	
}
