/*
 * Maps a choice key to one of the Reminder implementations; every branch passes the same
 * constructor arguments.
 */
package unnamed;

import android.content.Context;

import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;

/**
 * Creates the {@link Reminder} for the given choice
 */
public class ReminderFactory {

    /**
     * Keys are matched exactly and case-sensitively, and null or an unknown key falls back to
     * StandardReminder, the same as "standard". For example, "custom" gives CustomReminder, which
     * confirms with the delay, while "custom_time" gives CustomTimeReminder, which schedules the
     * same way but confirms with the resulting date.
     */
    public final static Reminder createReminder(String choice,
            Context context, AlertStore store,
            CalendarAlert alert, int requestCode,
            boolean forceNotify) {
        Reminder result;
        if ("after".equals(choice)) {
            result = new AfterReminder(context, store, alert, requestCode, forceNotify);
        } else if ("standard".equals(choice)) {
            result = new StandardReminder(context, store, alert, requestCode, forceNotify);
        } else if ("after_end".equals(choice)) {
            result = new AfterEndReminder(context, store, alert, requestCode, forceNotify);
        } else if ("after_start".equals(choice)) {
            result = new AfterStartReminder(context, store, alert, requestCode, forceNotify);
        } else if ("before_end".equals(choice)) {
            result = new BeforeEndReminder(context, store, alert, requestCode, forceNotify);
        } else if ("before_start".equals(choice)) {
            result = new BeforeStartReminder(context, store, alert, requestCode, forceNotify);
        } else if ("on_time".equals(choice)) {
            result = new OnTimeReminder(context, store, alert, requestCode, forceNotify);
        } else if ("custom".equals(choice)) {
            result = new CustomReminder(context, store, alert, requestCode, forceNotify);
        } else if ("custom_time".equals(choice)) {
            result = new CustomTimeReminder(context, store, alert, requestCode, forceNotify);
        } else {
        	result = new StandardReminder(context, store, alert, requestCode, forceNotify);
        }
        return result;
    }
}
