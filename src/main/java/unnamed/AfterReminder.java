/*
 * Schedules the reminder a span of milliseconds after the current time; with no event anchor it is
 * always due.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * Remind a specific amount of time from now
 */
class AfterReminder extends AbstractReminder implements Reminder {

    public AfterReminder(Context context, AlertStore store,
            CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        Duration duration = new Duration(context, snoozeTime);
        return duration.format(", ");
    }

    @Override
    public boolean isDue(long snoozeTime) {
        return true;
    }

    @Override
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText) {
        // snoozeTime is added to now as milliseconds, so 900000 fires 15 minutes from now; the
        // confirmation formats Duration.fromMillis of the same value.
        long alarmTime = System.currentTimeMillis() + snoozeTime;
        Duration duration = new Duration(context, Duration.fromMillis(snoozeTime));
        return showAlert(alarmTime, context.getString(R.string.scheduled_reminder_after, duration.format(", ")), scheduledText);
    }

}
