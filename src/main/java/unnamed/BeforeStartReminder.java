/*
 * Schedules the reminder a given span before the event starts. The span is subtracted from the
 * begin time after the begin passes through Duration.adjustEventTime.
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
 * Remind a specific amount of time before the event starts
 */
class BeforeStartReminder extends AbstractReminder implements Reminder {

    public BeforeStartReminder(Context context, AlertStore store, CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        Duration duration = new Duration(context, snoozeTime);
        return context.getString(R.string.scheduled_reminder_before_start, duration.format(", "));
    }
    
    /**
     * Converts snoozeTime with Duration.toMillis before computing, while scheduleWithView
     * subtracts snoozeTime as it is received; it is due only when the result lies more than five
     * seconds ahead.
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

        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder, CalendarTimeUtils.formatRelativeTime(context, time)), scheduledText);
    }

    /**
     * Example: an adjusted begin of 09:00 minus 900000 ms gives 08:45; if it is already 08:50, the
     * reminder is not due.
     */
    private long computeAlarmTime(long snoozeTime) {
        return Duration.adjustEventTime(alert.getBegin().toMillis(false)) - snoozeTime;
    }
}
