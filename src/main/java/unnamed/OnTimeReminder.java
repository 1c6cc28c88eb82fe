/*
 * Schedules the reminder exactly at the event's start, after Duration.adjustEventTime. Both snooze
 * arguments are ignored, so every call targets the same moment.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.format.Time;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * Remind exactly at the time, the event starts
 */
class OnTimeReminder extends AbstractReminder implements Reminder {

    public OnTimeReminder(Context context, AlertStore store,
            CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        return context.getString(R.string.scheduled_reminder_on_time);
    }
    
    @Override
    public boolean isDue(long snoozeTime) {
        long delayedTime = getDelayedTime();
        
        boolean isDue = false;
        // Any exception while computing the trigger, for example from reading the alert's begin
        // time, makes the reminder not due instead of propagating.
        try {
            long alarmTime = computeTrigger();
            isDue = alarmTime > delayedTime;
        } catch (Exception ex) {
            // Was not able to determine alarmTime
        }
        
        return isDue;
    }

    @Override
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText) {
        // Unlike isDue, this method lets exceptions from computeTrigger reach the caller.
        long alarmTime = computeTrigger();
        
        Time time = new Time();
        time.set(alarmTime);

        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder, CalendarTimeUtils.formatRelativeTime(context, time)), scheduledText);
    }
    
    private long computeTrigger() {
        return Duration.adjustEventTime(alert.getBegin().toMillis(false));
    }

}
