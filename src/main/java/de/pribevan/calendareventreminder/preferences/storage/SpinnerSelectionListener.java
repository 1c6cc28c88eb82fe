/*
 * Stores a spinner choice in the adapter's selections list, using the spinner's tag as the row
 * index. With the ArrayAdapter that CalendarSpinnerAdapter attaches, id equals the chosen label's
 * position.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import unnamed.AppLog;

final class SpinnerSelectionListener implements
		OnItemSelectedListener {
	
	final CalendarSpinnerAdapter adapter;
	
	SpinnerSelectionListener(CalendarSpinnerAdapter spinnerAdapter) {
		adapter = spinnerAdapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int which,
			long id) {
		AppLog.log("CALENDAR_EVENT_REMINDER", "Setting spinner " + parent.getTag() + " to state " + id);
		adapter.selections.set((Integer) parent.getTag(), (int) id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
