/*
 * Schedules the reminder a given span after the event ends. The end time first goes through
 * Duration.adjustEventTime, then the span is added.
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
 * Remind a specific amount of time after the event ended
 */
class AfterEndReminder extends AbstractReminder implements Reminder {

    public AfterEndReminder(Context context, AlertStore store,
            CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        Duration duration = new Duration(context, snoozeTime);
        return context.getString(R.string.scheduled_reminder_after_end, duration.format(", "));
    }
    
    /**
     * Converts snoozeTime with Duration.toMillis before computing, while scheduleWithView adds
     * snoozeTime as it is received; it is due only when the result lies more than five seconds
     * ahead.
     */
    @Override
    public boolean isDue(long snoozeTime) {
        long delayedTime = getDelayedTime();
        long alarmTime = computeAlarmTime(Duration.toMillis(snoozeTime));
        
        return alarmTime > delayedTime;
    }

    @Override
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText) {
        long alarmTime = computeAlarmTime(snoozeTime);

        Time time = new Time();
        time.set(alarmTime);

        // The confirmation shows the resulting alarm time relative to now.
        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder, CalendarTimeUtils.formatRelativeTime(context, time)), scheduledText);
    }
    
    /**
     * Example: an adjusted end of 18:00 plus 1800000 ms (30 minutes) gives an alarm at 18:30.
     */
    private long computeAlarmTime(long snoozeTime) {
        return Duration.adjustEventTime(alert.getEnd().toMillis(false)) + snoozeTime;
    }
}
