/*
 * Schedules the reminder a given span after the event starts. Unlike the other anchored kinds, the
 * begin time is used directly, without Duration.adjustEventTime.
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
 * Remind a specific amount of time after the event started
 */
class AfterStartReminder extends AbstractReminder implements Reminder {

    public AfterStartReminder(Context context, AlertStore store,
            CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        Duration duration = new Duration(context, snoozeTime);
        return context.getString(R.string.scheduled_reminder_after_start, duration.format(", "));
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

        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder, CalendarTimeUtils.formatRelativeTime(context, time)), scheduledText);
    }
    
    /**
     * Example: a begin of 09:00 plus 600000 ms gives an alarm at 09:10.
     */
    private long computeAlarmTime(long snoozeTime) {
        return alert.getBegin().toMillis(false) + snoozeTime;
    }

}
