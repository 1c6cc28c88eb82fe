package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.format.Time;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * Reminds at an explicitly given amount of time from now
 */
public class CustomTimeReminder extends AbstractReminder implements Reminder {

    public CustomTimeReminder(Context context, AlertStore store,CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        return context.getString(R.string.scheduled_reminder_custom_time);
    }
    
    /**
     * The alarm is relative to now, so it is always offered.
     */
    @Override
    public boolean isDue(long snoozeTime) {
        return true;
    }

    @Override
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText) {
        // Same computation as AfterReminder, but the confirmation shows the resulting date via
        // formatRelativeTime rather than the delay.
        long alarmTime = System.currentTimeMillis() + snoozeTime;

        Time time = new Time();
        time.set(alarmTime);

        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder, CalendarTimeUtils.formatRelativeTime(context, time)), scheduledText);
    }
}
