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
			SharedPreferences prefs, SharedPreferences mainOptions);
	
	/**
	 * A zero adjustedSnooze and allDay decide which snooze controls stay usable. instance receives
	 * slider and trigger callbacks.
	 */
	public void applyLayout(final CalendarAlertViews views,
			final SharedPreferences prefs,
			final SharedPreferences mainOptions,
			final View.OnClickListener primaryListener,
			final View.OnClickListener editListener,
			final View.OnClickListener secondaryListener, 
			final long adjustedSnooze,
			final boolean allDay,
			final boolean isClockTimeDisplay,
			final CalendarAlertFullscreen instance);
}
