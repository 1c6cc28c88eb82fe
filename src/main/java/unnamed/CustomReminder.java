/*
 * Schedules exactly like AfterReminder, at now plus snoozeTime, but always describes itself with
 * the fixed custom label.
 */
package unnamed;

import android.content.Context;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * The custom option, scheduled like an {@link AfterReminder}.
 */
public class CustomReminder extends AfterReminder implements Reminder {

    public CustomReminder(Context context, AlertStore store, CalendarAlert alert, int requestCode, boolean forceNotify) {
        super(context, store, alert, requestCode, forceNotify);
    }

    @Override
    public String getDescription(long snoozeTime, long snoozeDelay) {
        return context  .getString(R.string.scheduled_reminder_custom);
    }
    
    /**
     * Always due, because its time counts from now rather than from the event.
     */
    @Override
    public boolean isDue(long snoozeTime) {
        return true;
    }
}
