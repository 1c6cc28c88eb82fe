/*
 * Stores a single long count of minutes. The constructors fold days and hours into it; format and
 * the getters split it back using 1440 minutes per day and 60 per hour. The static helpers convert
 * between minutes and milliseconds, or cut millisecond values to whole minutes. The context is
 * needed only to look up the unit words in format.
 */
package unnamed;

import android.content.Context;

import de.pribevan.calendareventreminder.R;

/**
 * A length of time in whole minutes, with conversions to and from milliseconds and a text such as
 * "1 day, 2 hours, 5 minutes".
 */
public class Duration {

    private static final long MINUTE_MILLIS = 60000L;

    private final Context context;

    /** The whole length in minutes. */
    private final long total;

    public Duration(Context context, long minutes) {
        this.context = context;
        this.total = minutes;
    }

    public Duration(Context context, int minutes, int hours, int days) {
        // 60L and 1440L make the sum long, so large day counts do not overflow int. Example: 5
        // minutes, 2 hours and 1 day give 1565.
        this(context, minutes + 60L * hours + 1440L * days);
    }

    /** Minutes to milliseconds. */
    public static long fromMinutes(long minutes) {
        return minutes * MINUTE_MILLIS;
    }

    /** Minutes to milliseconds. */
    public static long toMillis(long minutes) {
        return minutes * MINUTE_MILLIS;
    }

    /** Milliseconds to whole minutes. */
    public static long fromMillis(long millis) {
        return millis / MINUTE_MILLIS;
    }

    /** An event time cut to its whole minute, the unit reminders are set in. */
    public static long adjustEventTime(long eventMs) {
        // Example: 90,500 ms gives 60,000.
        return eventMs - eventMs % MINUTE_MILLIS;
    }

    /** An offset in milliseconds cut to whole minutes. */
    public static long adjustOffset(long offset) {
        return offset - offset % MINUTE_MILLIS;
    }

    /**
     * The days, hours and minutes that are not 0, joined by sep; "0 minutes" for a length of 0.
     */
    public String format(String sep) {
        // Example for 1565 minutes: days 1, hours 125 / 60 = 2, minutes 5. With sep ", " this
        // gives "1 day, 2 hours, 5 minutes".
        long days = total / 1440;
        long hours = total % 1440 / 60;
        long minutes = total % 60;

        StringBuilder text = new StringBuilder();
        if (days != 0) {
            append(text, sep, days, R.string.day_text, R.string.days_text);
        }
        if (hours != 0) {
            append(text, sep, hours, R.string.hour_text, R.string.hours_text);
        }
        if (minutes != 0 || text.length() == 0) {
            append(text, sep, minutes, R.string.minute_text, R.string.minutes_text);
        }
        return text.toString();
    }

    private void append(StringBuilder text, String sep, long count, int singularId, int pluralId) {
        // The separator goes only between parts, never before the first part.
        if (text.length() != 0) {
            text.append(sep);
        }
        // The singular word is used only for exactly 1; both 0 and 2 take the plural.
        text.append(count).append(' ').append(context.getString(count == 1 ? singularId : pluralId));
    }

    /** The hour of the length within its day, e.g. 8 for 480 minutes. */
    public int getHour() {
        return (int) (total % 1440 / 60);
    }

    public int getMinute() {
        return (int) (total % 60);
    }

    public long getTotal() {
        return total;
    }

    public long getMillis() {
        return toMillis(total);
    }

    /** The length as an offset from now, in milliseconds. */
    public long getOffset() {
        return toMillis(total);
    }
}
