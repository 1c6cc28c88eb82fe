/*
 * Handles a tap in the launcher list. It passes the tapped position and the store flag to
 * chooseLauncher, then dismisses the helper's dialog.
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private final boolean storeSelection;
	final CalendarEventReminderHomeHelper helper;

	HomeItemClickListener(CalendarEventReminderHomeHelper helper, boolean storeSelection) {
		this.helper = helper;
		this.storeSelection = storeSelection;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		helper.chooseLauncher(position, storeSelection);
		helper.dialog.dismiss();
	}
}
