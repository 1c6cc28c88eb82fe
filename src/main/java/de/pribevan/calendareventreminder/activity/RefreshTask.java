/*
 * Timer task that posts message 0 to the activity's handler on every tick from the timer thread,
 * and skips this once onDestroy has cleared listView.
 */
package de.pribevan.calendareventreminder.activity;

import java.util.TimerTask;

import unnamed.Logger;

class RefreshTask extends TimerTask {

	final MainActivityNew activity;

	RefreshTask(MainActivityNew mainActivityNew) {
		this.activity = mainActivityNew;
	}

	@Override
	public void run() {
		try {
			if (activity.listView != null) {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			Logger.logException("CALENDAR_EVENT_REMINDER", "Caught unknown exception!", e);
		}
	}
}
