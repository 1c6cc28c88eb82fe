/*
 * Snoozes by the default delay using AfterReminder's scheduling. Both scheduling and the
 * description use snoozeDelay and ignore the given snooze time.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * Snooze an event for the default snooze delay.
 */
class StandardReminder extends AfterReminder implements Reminder {

    public StandardReminder(Context context, AlertStore store,
            CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText)  {
        // snoozeDelay is converted with Duration.toMillis before AfterReminder adds it to the
        // current time.
        long durationMillis = Duration.toMillis(snoozeDelay);
        return super.scheduleWithView(durationMillis, snoozeDelay, scheduledText);
    }
    
    /**
     * Builds the standard label, a line break, then AfterReminder's formatting of snoozeDelay;
     * scheduledTime is not used.
     */
    @Override
    public String getDescription(long scheduledTime, long snoozeDelay) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(context.getString(R.string.scheduled_reminder_standard));
        sbuf.append("\n");
        sbuf.append(super.getDescription(snoozeDelay, snoozeDelay));
        return sbuf.toString();
    }

}
