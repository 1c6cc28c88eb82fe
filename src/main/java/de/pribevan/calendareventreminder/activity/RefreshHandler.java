/*
 * Handler that, on any message, asks the list of its MainActivityNew to redraw from its growing
 * adapter. Any exception from that call is logged and swallowed, not thrown from the handler.
 */
package de.pribevan.calendareventreminder.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.AppLog;

class RefreshHandler extends Handler {

    final MainActivityNew activity;

    RefreshHandler(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            this.activity.listView.getGrowingAdapter().notifyDataSetChanged();
        } catch (Exception exception) {
            AppLog.error("CALENDAR_EVENT_REMINDER", "Caught unknown exception!", exception);
        }
    }

}
