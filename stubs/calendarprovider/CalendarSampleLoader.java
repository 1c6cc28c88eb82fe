/*
 * Fills the calendar provider stand-in (CalendarProvider, for the Android calendar provider
 * "com.android.calendar") with sample data, the way a synced calendar account would: rows are
 * inserted through the ContentResolver at the CalendarContract URIs. Times in the sample file are
 * relative to the moment of loading. Line format (fields separated by '|', '#' starts a comment):
 *   calendar|<display name>|<account name>|<account type>|<colour #RRGGBB>
 *   event|<calendar no.>|<title>|<location>|<description>|<start: minutes from now>|<length in minutes>|<reminder minutes, comma separated>
 *   allday|<calendar no.>|<title>|<location>|<description>|<start: days from today>|<length in days>|<reminder minutes, comma separated>
 * Calendars are numbered from 1 in the order of the file.
 */
package calendarprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarSampleLoader
{
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    public static void load(ContentResolver resolver, Reader reader) throws IOException
    {
        long now = System.currentTimeMillis();
        // All-day events start at midnight UTC, as calendar providers store them.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        List<Long> calendarIds = new ArrayList<Long>();
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null)
        {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
            {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if ("calendar".equals(f[0]))
            {
                ContentValues values = new ContentValues();
                values.put("calendar_displayName", f[1]);
                values.put("account_name", f[2]);
                values.put("account_type", f[3]);
                values.put("calendar_color", Color.parseColor(f[4]));
                Uri uri = resolver.insert(CalendarContract.Calendars.CONTENT_URI, values);
                calendarIds.add(ContentUris.parseId(uri));
            }
            else
            {
                boolean allDay = "allday".equals(f[0]);
                long start = allDay ? today.getTimeInMillis() + Long.parseLong(f[5]) * DAY
                    : now + Long.parseLong(f[5]) * MINUTE;
                long length = Long.parseLong(f[6]) * (allDay ? DAY : MINUTE);
                String[] reminders = f[7].length() == 0 ? new String[0] : f[7].split(",");

                ContentValues values = new ContentValues();
                values.put("calendar_id", calendarIds.get(Integer.parseInt(f[1]) - 1));
                values.put("title", f[2]);
                values.put("eventLocation", f[3]);
                values.put("description", f[4]);
                values.put("dtstart", start);
                values.put("dtend", start + length);
                values.put("allDay", allDay ? 1 : 0);
                values.put("eventTimezone", allDay ? "UTC" : TimeZone.getDefault().getID());
                values.put("hasAlarm", reminders.length > 0 ? 1 : 0);
                long eventId = ContentUris.parseId(
                    resolver.insert(CalendarContract.Events.CONTENT_URI, values));

                for (String minutes : reminders)
                {
                    ContentValues reminder = new ContentValues();
                    reminder.put("event_id", eventId);
                    reminder.put("minutes", Integer.parseInt(minutes.trim()));
                    reminder.put("method", CalendarContract.Reminders.METHOD_ALERT);
                    resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                }
            }
        }
    }
}
