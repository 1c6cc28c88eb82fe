/*
 * Caches the title, subtitle and spinner views of one row in the row's tag, so recycled rows skip
 * the view lookups.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.widget.Spinner;
import android.widget.TextView;

class SpinnerViewHolder {
	
	final CalendarSpinnerAdapter adapter;
	
	SpinnerViewHolder(CalendarSpinnerAdapter spinnerAdapter) {
		adapter = spinnerAdapter;
	}
	
	TextView titleView;
	TextView subtitleView;
	Spinner spinner;
}
