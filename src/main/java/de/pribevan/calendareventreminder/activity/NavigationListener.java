package de.pribevan.calendareventreminder.activity;

import android.content.SharedPreferences;

import com.actionbarsherlock.app.ActionBar;

import unnamed.CalendarTimeUtils;

/**
 * Handles the action bar spinner. It saves the choice as a string ordinal and reloads the list
 * from the current day.
 */
class NavigationListener implements ActionBar.OnNavigationListener {
    
	private boolean ignoreNextSelection;
	final MainActivityNew activity;
	
	NavigationListener(MainActivityNew mainActivity) {
		this.activity = mainActivity;
		// Starts true so that the first callback, which comes from setup rather than the user, is
		// skipped.
		this.ignoreNextSelection = true;
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		boolean handled;
		// Ignore the first selection callback.
		if (!ignoreNextSelection) {
			activity.listType = activity.listTypes[itemPosition];
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("list_type", Integer.toString(itemPosition));
			editor.commit();
			long currentTimeMillis = CalendarTimeUtils.startOfCurrentDayMillis();
			activity.listView.reload(currentTimeMillis, false, 0, 0, activity.listType, true);
			handled = true;
		} else {
			ignoreNextSelection = false;
			handled = false;
		}
		return handled;
	}
}
