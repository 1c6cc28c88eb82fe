package de.pribevan.calendareventreminder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CalendarTimeUtils;
import unnamed.Logger;

/**
 * Reloads the list on ACTION_RELOAD, first saving the current scroll position so the view stays
 * where it was.
 */
public final class MainActivityNew$ReloadReceiver extends BroadcastReceiver {
    final MainActivityNew activity;

    public MainActivityNew$ReloadReceiver(MainActivityNew mainActivityNew) {
        this.activity = mainActivityNew;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
			Logger.log("CALENDAR_EVENT_REMINDER", "Received reload action.");
			activity.saveScrollPosition();
			// Falls back to the start of the current hour if no date has been stored.
			if (activity.dateToShow == 0) {
				activity.dateToShow = CalendarTimeUtils.startOfCurrentDayMillis();
			}
			activity.listView.reload(activity.dateToShow, false, activity.selectedAlertId, activity.topOffset, activity.listType, true);
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Caught unknown exception!",e);
		}
    }
}
