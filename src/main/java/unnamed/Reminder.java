package unnamed;

import android.net.Uri;
import android.widget.TextView;

/**
 * Schedules a reminder for a {@link de.pribevan.calendareventreminder.data.CalendarAlert}.
 */
public interface Reminder {
    /**
     *
     * @param snoozeTime the time to snooze the alarm
     * @param snoozeDelay the default snooze time
     *
     * @return the Uri of the persisted in database {@link de.pribevan.calendareventreminder.data.CalendarAlert},
     *         <code>null</code> if it could not be persisted
     */
    public Uri schedule(long snoozeTime, long snoozeDelay);
    
    /**
     * 
     * @param snoozeTime the time to snooze the alarm
     * @param snoozeDelay the default snooze time
     * @param scheduledText the text in which the description of the scheduled reminder should be set
     * 
     * @return the Uri of the persisted in database {@link de.pribevan.calendareventreminder.data.CalendarAlert},
     *         <code>null</code> if it could not be persisted
     */
    public Uri scheduleWithView(long snoozeTime, long snoozeDelay, TextView scheduledText);

    /**
     * @return the description of this reminder
     */
    public String getDescription(long snoozeTime, long snoozeDelay);

    /**
     * This method determines, if this reminder should be displayed in the UI. It checks, if its alert time
     * lies in the future after a delay (5 seconds)
     *
     * @return true, if a reminder would be scheduled in the future
     */
    public boolean isDue(long snoozeTime);

    /**
     * @return the alarm time of the current scheduled reminder, or 0 if not scheduled
     */
    public long getAlarmTime();

}
