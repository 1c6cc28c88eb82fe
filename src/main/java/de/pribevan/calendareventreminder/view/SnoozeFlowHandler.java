/*
 * Runs itself on the main thread at each minute boundary until stopped, updating the snooze button
 * bar and the optional custom view each time.
 */
package de.pribevan.calendareventreminder.view;

import android.app.Activity;
import android.os.Handler;

import de.pribevan.calendareventreminder.view.customsnoozeview.CustomSnoozeTimeView;

import unnamed.AppLog;

/**
 * While the snooze choices are shown, refreshes them at the start of every minute: the labels and
 * enabled states of the snooze buttons, and the open custom snooze view if there is one. Their
 * times are relative to now, so they go stale as the clock moves on.
 */
public class SnoozeFlowHandler implements Runnable {
    private static final long MINUTE_MS = 60 * 1000;

    private final Handler handler;
    private final CustomSnoozeTimeView snoozeView;
    private final SnoozeButtonBarView snoozeButtonBar;

    public SnoozeFlowHandler(Activity activity, CustomSnoozeTimeView snoozeView, SnoozeButtonBarView snoozeButtonBar) {
        // Posting to the main looper keeps the view updates on the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        this.snoozeView = snoozeView;
        this.snoozeButtonBar = snoozeButtonBar;
    }

    /**
     * The first refresh comes at the next full minute; the views are fresh when this starts.
     */
    public void start() {
        scheduleNext();
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        try {
            snoozeButtonBar.updateLabels();
            if (snoozeView != null) {
                snoozeView.refresh();
            }
        } catch (Exception e) {
            // Errors are logged and the loop goes on, so one failed refresh does not stop later
            // ones.
            AppLog.logError("CALENDAR_EVENT_REMINDER", "Refreshing the snooze views failed", e);
        }
        scheduleNext();
    }

    private void scheduleNext() {
        handler.removeCallbacks(this);
        // Example: at 12.345 seconds into a minute the delay is 60,000 - 12,345 = 47,655 ms;
        // exactly on a boundary it is a full 60,000 ms. Removing first keeps a repeated start from
        // running two loops.
        handler.postDelayed(this, MINUTE_MS - System.currentTimeMillis() % MINUTE_MS);
    }
}
