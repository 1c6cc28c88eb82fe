package de.pribevan.calendareventreminder.activity;

import android.content.SharedPreferences;
import android.view.View;

/**
 * One alert-screen layout, applied by toggling views in a shared CalendarAlertViews.
 */
public interface ScreenStyle {
	/**
	 * Adjusts an already set-up layout. It needs only the views and both preference sets.
	 */
	public void resetLayout(CalendarAlertViews views,
			SharedPreferences globalPrefs, SharedPreferences calendarPrefs);
	
	/**
	 * endedAt (0 while the alert still rings) and advancedSnoozeActive decide which snooze controls
	 * stay usable. instance receives slider and trigger callbacks.
	 */
	public void applyLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs,
			final View.OnClickListener primaryListener,
			final View.OnClickListener editListener,
			final View.OnClickListener secondaryListener, 
			final long endedAt,
			final boolean advancedSnoozeActive,
			final boolean allowBack,
			final CalendarAlertFullscreen instance);
}
