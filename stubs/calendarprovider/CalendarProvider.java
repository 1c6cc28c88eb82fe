/*
 * Stand-in for the Android calendar provider (authority "com.android.calendar", the host
 * CalendarContract points at), which Robolectric does not have. It keeps the tables the app reads
 * and writes (calendars, events, reminders, calendar_alerts) in an in-memory SQLite database and
 * answers the URIs the app uses:
 *   calendars, calendars/<id>, events, events/<id>, reminders, reminders/<id>,
 *   calendar_alerts, calendar_alerts/<id> (read with the event's columns joined in),
 *   instances/when/<begin>/<end> (one instance per event overlapping the range; recurrence rules
 *   are not expanded).
 * Selections, arguments, projections and sort orders go to SQLite as given. Writes call
 * notifyChange on the URI written to.
 * A test registers it, for example with
 *   Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY)
 * and can fill it with CalendarSampleLoader.
 */
package calendarprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.android.calendar";

    private static final int CALENDARS = 1;
    private static final int CALENDARS_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENTS_ID = 4;
    private static final int REMINDERS = 5;
    private static final int REMINDERS_ID = 6;
    private static final int CALENDAR_ALERTS = 7;
    private static final int CALENDAR_ALERTS_ID = 8;
    private static final int INSTANCES = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "calendars/#", CALENDARS_ID);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENTS_ID);
        MATCHER.addURI(AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(AUTHORITY, "reminders/#", REMINDERS_ID);
        MATCHER.addURI(AUTHORITY, "calendar_alerts", CALENDAR_ALERTS);
        MATCHER.addURI(AUTHORITY, "calendar_alerts/#", CALENDAR_ALERTS_ID);
        MATCHER.addURI(AUTHORITY, "instances/when/#/#", INSTANCES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate()
    {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " calendar_displayName TEXT, account_name TEXT, account_type TEXT,"
            + " calendar_color INTEGER, calendar_access_level INTEGER DEFAULT 700)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " calendar_id INTEGER, title TEXT, eventLocation TEXT, description TEXT,"
            + " dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
            + " hasAlarm INTEGER DEFAULT 0, eventTimezone TEXT, rrule TEXT,"
            + " selfAttendeeStatus INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " event_id INTEGER, minutes INTEGER, method INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calendar_alerts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " event_id INTEGER, begin INTEGER, end INTEGER, alarmTime INTEGER,"
            + " creationTime INTEGER, receivedTime INTEGER, notifyTime INTEGER,"
            + " state INTEGER, minutes INTEGER)");
        // An alert row is read together with its event; alerts of missing events are not listed.
        db.execSQL("CREATE VIEW view_calendar_alerts AS SELECT a._id AS _id,"
            + " a.event_id AS event_id, a.begin AS begin, a.end AS end,"
            + " a.alarmTime AS alarmTime, a.creationTime AS creationTime,"
            + " a.receivedTime AS receivedTime, a.notifyTime AS notifyTime, a.state AS state,"
            + " a.minutes AS minutes, e.calendar_id AS calendar_id, e.title AS title,"
            + " e.eventLocation AS eventLocation, e.description AS description,"
            + " e.allDay AS allDay, e.hasAlarm AS hasAlarm, e.eventTimezone AS eventTimezone,"
            + " e.rrule AS rrule, e.selfAttendeeStatus AS selfAttendeeStatus,"
            + " e.dtstart AS dtstart, e.dtend AS dtend"
            + " FROM calendar_alerts a JOIN events e ON e._id = a.event_id");
        db.execSQL("CREATE VIEW view_instances AS SELECT _id, _id AS event_id, calendar_id,"
            + " title, eventLocation, description, allDay, hasAlarm, eventTimezone, rrule,"
            + " selfAttendeeStatus, deleted, dtstart AS begin, dtend AS end FROM events");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder)
    {
        int match = MATCHER.match(uri);
        if (match == INSTANCES)
        {
            // The range is the last two path segments; an instance is listed if it overlaps it.
            String begin = uri.getPathSegments().get(2);
            String end = uri.getPathSegments().get(3);
            return db.query("view_instances", projection,
                where("begin<=? AND end>=?", selection),
                args(new String[] { end, begin }, selectionArgs), null, null, sortOrder);
        }
        String table = match == CALENDAR_ALERTS || match == CALENDAR_ALERTS_ID
            ? "view_calendar_alerts" : table(uri, match);
        return db.query(table, projection, itemWhere(match, selection),
            itemArgs(uri, match, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Inserting a reminder row leaves the event's hasAlarm unchanged and creates no
        // calendar_alerts row or alarm in this stub. The Android calendar provider sets hasAlarm
        // and schedules the alerts itself, which is why the tests insert alert rows by hand.
        long id = db.insert(table(uri, MATCHER.match(uri)), null, values);
        if (id == -1)
        {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int match = MATCHER.match(uri);
        int count = db.update(table(uri, match), values, itemWhere(match, selection),
            itemArgs(uri, match, selectionArgs));
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int match = MATCHER.match(uri);
        int count = db.delete(table(uri, match), itemWhere(match, selection),
            itemArgs(uri, match, selectionArgs));
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Returns null for every URI in this stub, unlike the Android calendar provider, which reports
     * a directory or item MIME type for the URIs it serves.
     */
    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    private static String table(Uri uri, int match)
    {
        switch (match)
        {
            case CALENDARS:
            case CALENDARS_ID:
                return "calendars";
            case EVENTS:
            case EVENTS_ID:
                return "events";
            case REMINDERS:
            case REMINDERS_ID:
                return "reminders";
            case CALENDAR_ALERTS:
            case CALENDAR_ALERTS_ID:
                return "calendar_alerts";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isItem(int match)
    {
        return match == CALENDARS_ID || match == EVENTS_ID || match == REMINDERS_ID
            || match == CALENDAR_ALERTS_ID;
    }

    private static String itemWhere(int match, String selection)
    {
        return isItem(match) ? where("_id=?", selection) : selection;
    }

    private static String[] itemArgs(Uri uri, int match, String[] selectionArgs)
    {
        return isItem(match)
            ? args(new String[] { uri.getLastPathSegment() }, selectionArgs) : selectionArgs;
    }

    private static String where(String own, String selection)
    {
        return selection == null || selection.length() == 0
            ? own : own + " AND (" + selection + ")";
    }

    private static String[] args(String[] own, String[] selectionArgs)
    {
        if (selectionArgs == null)
        {
            return own;
        }
        String[] all = new String[own.length + selectionArgs.length];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(selectionArgs, 0, all, own.length, selectionArgs.length);
        return all;
    }
}
