/*
 * Reads and writes calendar alerts through the platform ContentResolver, using provider URIs for
 * alerts, events, instances, calendars and reminders that subclasses supply, and keeps its own
 * copies of alerts in a local AlertDao held in ownStore. Provider rows become CalendarAlert
 * objects in queryAlertList, getAlertForEvent and getInstances. Each of them treats an event as
 * all-day when its allDay column is 1 or CalendarTimeUtils.isMidnightPair holds, and then passes
 * begin and end through startOfDayTime. A static calendar map, shared by every instance and locked
 * on itself, is filled by refresh and consulted first by getCalendarInfo and queryAllCalendars.
 * scheduleAlert clears matching alerts in both stores, inserts a scheduled provider row, copies it
 * into AlertDao and hands the URI to AlarmScheduler. removeAlertRecord marks alerts dismissed in
 * the provider, purges pending own copies and ends with the subclass hook onAlertDismissed.
 */
package de.pribevan.calendareventreminder.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import unnamed.AppLog;
import unnamed.CalendarTimeUtils;

/**
 * Concrete subclasses provide every provider URI plus updateAlertState, buildAlertUri,
 * queryAlertsByUri, getSnoozeUri and onAlertDismissed. The shared logic here builds SQL selections
 * by appending numbers to the string constants below, so several of those constants end
 * mid-expression and are incomplete without the appended value.
 */
abstract class BaseAlertStore implements AlertStore
{
    /**
     * Ends at alarmTime<= so the caller must append a time in milliseconds. getFiredAlerts appends
     * the current time, e.g. 1700 gives "(state=? OR state=?) AND alarmTime<=1700". The two
     * placeholders are bound by MISSED_STATE_ARGS.
     */
    public static final String MISSED_ALERTS_SELECTION = "(state=? OR state=?) AND alarmTime<=";
    /**
     * Newest begin first and, for equal begins, the later end first.
     */
    public static final String ORDER_BY_BEGIN_DESC = "begin DESC, end DESC";

    /**
     * Ascending begin, then descending end, then title. queryAlerts passes it when reading
     * instances, but the list it returns is sorted again by AlertComparator.
     */
    protected static final String ORDER_BY_BEGIN_ASC = "begin ASC, end DESC, title ASC";
    
    /**
     * Leaves its last parenthesis open, and updateEventAlerts appends an alarm time and the
     * closing bracket. Its three placeholders take the event id, the state and the receivedTime,
     * in that order.
     */
    protected static final String ALERT_STATE_SELECTION =
        "event_id=? AND state=? AND (receivedTime=? OR alarmTime<=";
    
    /**
     * Both placeholders are bound as range begin and then range end, so an instance matches only
     * when it lies wholly inside the range.
     */
    protected static final String INSTANCE_RANGE_SELECTION =
        "begin>=? AND end<=?";
    
    /**
     * The event id is appended as a literal rather than bound, e.g. event 12 gives "event_id=12".
     * getAlertByEventId and getReminderMinutes use it this way.
     */
    protected static final String EVENT_ID_SELECTION = "event_id=";
    
    protected static final String EVENT_ID_ALARM_SELECTION =
        "event_id=? AND alarmTime<=";
    /**
     * findMatchingAlert appends an alarm time and then BEGIN_SELECTION with a begin. For example,
     * alarm 5000 and begin 9000 give "event_id=? AND minutes=? AND alarmTime<=5000 AND
     * begin=9000".
     */
    protected static final String EVENT_MINUTES_ALARM_SELECTION =
        "event_id=? AND minutes=? AND alarmTime<=";
    /**
     * Starts with a space and AND, so it only works when appended to an existing selection.
     */
    protected static final String BEGIN_SELECTION =" AND begin=";
    
    
    /**
     * Matches reminder rows by event and minutes. removeEventReminder binds both values as
     * strings.
     */
    protected static final String EVENT_MINUTES_SELECTION =
        "event_id=? AND minutes=?";
    
    protected static final String ZERO_MINUTES_SELECTION = "minutes=0";
    protected static final String ID_SELECTION = "_id=?";
    
    

    /**
     * Fills the two state placeholders of MISSED_ALERTS_SELECTION, so an alert counts as missed in
     * either the fired or the scheduled state once its alarm time has passed.
     */
    public static final String[] MISSED_STATE_ARGS = {
            Integer.toString(CalendarAlert.STATE_FIRED),
            Integer.toString(CalendarAlert.STATE_SCHEDULED) };

    /**
     * Keeps calendars whose access-level column is zero or more. refresh and queryAllCalendars
     * filter with it, but the single-id query in getCalendarInfo does not.
     */
    protected static final String CALENDAR_ID_SELECTION =
        CalendarInfo.accessLevelColumn() + ">=0";
    
    /**
     * Maps an Integer calendar id to its CalendarInfo. Because it is static, every instance shares
     * it. Only refresh fills it, and the clear-and-refill as well as the compound reads
     * synchronize on the map itself.
     */
    private static Map calendarCache = new ConcurrentHashMap();
    /**
     * Static list that populateTestAlerts fills with generated alerts. Once the list is non-empty,
     * that method leaves it alone.
     */
    private static List testAlerts = new ArrayList();
    
    protected Context context;
    protected ContentResolver resolver;
    /**
     * Local alert database. Each store instance creates its own AlertDao over the context it was
     * given.
     */
    protected AlertDao ownStore;
    

        
    /**
     * Captures the resolver once, and every provider query, insert, update and delete in this
     * class goes through it.
     */
    protected BaseAlertStore(Context context)
    {
        this.context = context;
        resolver = context.getContentResolver();
        ownStore = new AlertDao(context);
    }

    /**
     * Rebuilds the whole calendar cache from the provider. The map is cleared before the query, so
     * if the query fails or returns no rows the cache stays empty, and queryAllCalendars then
     * queries the provider on every call. A failure midway leaves only the calendars read before
     * it.
     */
    @Override
    public void refresh()
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Reloading calendar cache");

        // Readers in getCalendarInfo and queryAllCalendars lock on this same map. They either see the
        // cache before the clear or after it is fully refilled. The ConcurrentHashMap alone would
        // not keep that clear-then-refill sequence atomic.
        synchronized (calendarCache)
        {
            Cursor cursor = null;
            try
            {
                calendarCache.clear();
                Uri uri = getCalendarsUri();
                // Rows come sorted by upper-cased display name, but the map does not keep that
                // order, so queryAllCalendars sorts its copy again.
                cursor =
                    resolver
                        .query(uri, CalendarInfo.PROJECTION,
                            CALENDAR_ID_SELECTION, null,
                            "UPPER (" + CalendarInfo.displayNameColumn()
                                + ") ASC");

                // An empty result skips the loop and leaves the cache empty. A null cursor throws
                // here, and the exception lands in the catch below.
                if (cursor.moveToFirst())
                {
                    // Every CalendarInfo built in this pass gets the configuration locale. When
                    // the configuration has none, the JVM default is used instead.
                    Locale locale =
                        context.getResources().getConfiguration().locale;
                    if (locale == null)
                    {
                        locale = Locale.getDefault();
                    }

                    // Column indices are resolved once before the loop, because every row shares
                    // the same projection.
                    final int idColumn = cursor.getColumnIndex("_id");
                    final int displayNameColumn = cursor.getColumnIndex(CalendarInfo.displayNameColumn());
                    final int accountNameColumn = cursor.getColumnIndex(CalendarInfo.accountNameColumn());
                    final int accountTypeColumn = cursor.getColumnIndex(CalendarInfo.accountTypeColumn());
                    final int calendarColorColumn = cursor.getColumnIndex(CalendarInfo.colorColumn());

                    do
                    {
                        final int calendarId = cursor.getInt(idColumn);
                        final String displayName = cursor.getString(displayNameColumn);
                        final String accountName = cursor.getString(accountNameColumn);
                        final String accountType = cursor.getString(accountTypeColumn);
                        final Integer calendarColor = cursor.getInt(calendarColorColumn);

                        final CalendarInfo calendarInfo =
                            new CalendarInfo(calendarId, displayName, accountName, accountType,
                                calendarColor, locale);
                        AppLog.info("CALENDAR_EVENT_REMINDER", "Calendar: "
                            + calendarInfo);

                        // A repeated id overwrites the earlier entry, so the map holds at most one
                        // CalendarInfo per id.
                        calendarCache.put(calendarId, calendarInfo);
                    }
                    while (cursor.moveToNext());
                }
            }
            catch (final Exception ex)
            {
                // Errors are logged and swallowed, so refresh returns normally even when the cache
                // is left empty or partly filled.
                AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

    }

    /**
     * Returns alerts in the fired or scheduled state whose alarm time is at or before the moment
     * of the call. They come highest _id first because no sort order is passed. A failure yields
     * an empty list.
     */
    @Override
    public Collection getFiredAlerts()
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting missed alerts");
        List<CalendarAlert> list = new ArrayList();
        Uri uri = getAlertsUri();
        // Read once and appended as a literal, so the cutoff stays fixed however long the query
        // takes.
        long currentTime = System.currentTimeMillis();

        try
        {
            list = queryAlertList(uri, MISSED_ALERTS_SELECTION + currentTime, MISSED_STATE_ARGS, null);
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }

        return list;
    }

    /**
     * Turns each alert row into a CalendarAlert with its calendar id, description and rrule
     * attached. Errors are logged, not thrown: a failure before the first row gives an empty list,
     * and a failure midway returns the alerts built so far.
     */
    protected List queryAlertList(final Uri uri, final String selection,
        String[] selectionArgs, String sort_order)
    {
        List<CalendarAlert> list = new ArrayList();
        Cursor cursor = null;

        try
        {
            // A null argument array becomes empty, so the log line below can list it and the
            // resolver gets a non-null array.
            selectionArgs = selectionArgs == null ? new String[0] : selectionArgs;
            AppLog.info("CALENDAR_EVENT_REMINDER", 
                "Getting alerts with uri: " + uri + ", selection: "
                    + selection + ", selectionArgs: "
                    + Arrays.asList(selectionArgs));
            // Without an explicit order the highest _id comes first. That decides which row
            // findMatchingAlert and getAlertByEventId pick when they take the first element.
            sort_order = sort_order == null ? "_id DESC" : sort_order;

            cursor =
                resolver.query(uri, CalendarAlert.ALERT_PROJECTION, selection,
                    selectionArgs, sort_order);

            // No rows gives an empty list, not null.
            if (cursor.moveToFirst())
            {
                int alarmIdColumn = cursor.getColumnIndex("_id");
                int eventIdColumn = cursor.getColumnIndex("event_id");
                int beginColumn = cursor.getColumnIndex("begin");
                int endColumn = cursor.getColumnIndex("end");
                int titleColumn = cursor.getColumnIndex("title");
                int locationColumn = cursor.getColumnIndex("eventLocation");
                int alarmTimeColumn = cursor.getColumnIndex("alarmTime");
                int minutesColumn = cursor.getColumnIndex("minutes");
                int attendeeStatusColumn =
                    cursor.getColumnIndex("selfAttendeeStatus");
                int stateColumn = cursor.getColumnIndex("state");
                int allDayColumn = cursor.getColumnIndex("allDay");
                int descriptionColumn = cursor.getColumnIndex("description");
                int repetitionsColumn = cursor.getColumnIndex("rrule");
                // The timezone column may be missing from the projection, in which case
                // getColumnIndex reports -1.
                int timeZoneColumn = cursor.getColumnIndex("eventTimezone");
                
                do
                {
                    final String alarmId = cursor.getString(alarmIdColumn);
                    final String eventId = cursor.getString(eventIdColumn);
                    final long eventBegin = cursor.getLong(beginColumn);
                    final long eventEnd = cursor.getLong(endColumn);
                    int all_day = cursor.getInt(allDayColumn);
                    
                    // Falls back to the device timezone when the column is absent or holds null.
                    // An id that TimeZone does not recognise resolves to GMT.
                    String timezoneString = TimeZone.getDefault().getID();
                    if (timeZoneColumn != -1 && cursor.getString(timeZoneColumn) != null)
                    {
                        timezoneString = cursor.getString(timeZoneColumn);
                    }
                    final TimeZone eventTz = TimeZone.getTimeZone(timezoneString);
                    
                    // Overrides the allDay column: an event that isMidnightPair accepts for its
                    // zone is handled as all-day even when the provider flag is 0.
                    if (CalendarTimeUtils.isMidnightPair(eventTz, eventBegin, eventEnd))
                        all_day = 1;
                    
                    final long alarmTime = cursor.getLong(alarmTimeColumn);
                    final int minutes = cursor.getInt(minutesColumn);
                    final String title = cursor.getString(titleColumn);
                    final String location = cursor.getString(locationColumn);
                    final int att_status = cursor.getInt(attendeeStatusColumn);
                    final String state = cursor.getString(stateColumn);
                    // A missing description column gives an empty string. A null value in a column
                    // that is present stays null.
                    final String description =
                        descriptionColumn == -1 ? "" : cursor
                            .getString(descriptionColumn);
                    // The rrule text is kept under the name method and later passed to setMethod.
                    // removeEventReminder treats a non-empty value as a reason to leave reminders
                    // untouched.
                    final String method = cursor.getString(repetitionsColumn);

                    // The alert id comes from the row's _id and the event id from event_id. The
                    // event id must be numeric: Integer.valueOf throws for anything else a few
                    // statements below, and the catch then ends the loop with only the rows read
                    // so far.
                    final CalendarAlert newAlert =
                        new CalendarAlert(alarmId, eventId, eventBegin, eventEnd, title, location,
                            state, alarmTime, minutes, att_status, all_day);
                    // For all-day alerts, the begin and end given to the constructor are replaced
                    // by their startOfDayTime values.
                    if (all_day == 1)
                    {
                        newAlert.setBegin(CalendarTimeUtils.startOfDayTime(newAlert.getBegin()));
                        newAlert.setEnd(CalendarTimeUtils.startOfDayTime(newAlert.getEnd()));
                    }

                    // getEventCalendarId returns the event's calendar_id, or -1 if the event is missing
                    // or the query fails. It costs one query per row.
                    final int calendarId =
                        getEventCalendarId(Integer.valueOf(eventId).intValue());
                    newAlert.setCalendarId(calendarId);
                    newAlert.setDescription(description);
                    newAlert.setMethod(method);
                    AppLog.info("CALENDAR_EVENT_REMINDER", "CalendarAlert: "
                        + newAlert);

                    list.add(newAlert);
                }
                while (cursor.moveToNext());
            }
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Finds a provider alert for the event with the same reminder minutes, exactly this begin, and
     * an alarm time at or before newAlarmTime. Among several matches the highest _id wins. Null
     * means there was no match or the query failed.
     */
    @Override
    public CalendarAlert findMatchingAlert(final String eventId,
        final long newAlarmTime, final long begin, final int minutes)
    {
        // Both times are appended as literals, while the event id and minutes are bound as
        // arguments.
        String selection = EVENT_MINUTES_ALARM_SELECTION + newAlarmTime + BEGIN_SELECTION + begin;
        String[] selectionArgs = new String[] { eventId, Integer.toString(minutes) };
        try
        {
            List list = queryAlertList(getAlertsUri(), selection, selectionArgs, null);
            if (list.size() > 0)
            {
                return (CalendarAlert) list.get(0);
            }
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        
        return null;
    }

    /**
     * Returns the provider alert with the highest _id for the event, or null when the event has
     * none or the query fails.
     */
    @Override
    public CalendarAlert getAlertByEventId(final int eventId)
    {
        String selection = EVENT_ID_SELECTION + eventId;
        try
        {
            List list = queryAlertList(getAlertsUri(), selection, null, null);
            if (list.size() > 0)
            {
                return (CalendarAlert) list.get(0);
            }
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }

        return null;
    }

    /**
     * Replaces any alert of the same event at the exact same alarm time in both stores, then
     * inserts a fresh scheduled provider row. Only when the insert yields a URI does it copy the
     * alert into the own store, build the subclass URI and arm the alarm. A null insert result
     * skips all three steps and is returned as null. The deletes run outside any try, so resolver
     * errors reach the caller.
     */
    @Override
    public Uri scheduleAlert(final int repetitions, final CalendarAlert alert,
        final boolean removedNotification)
    {
        int originalAlarmId = 0;

        // Cancel any previous alarms that might have the same alarm time
        StringBuffer sb =
            new StringBuffer().append("alarmTime").append("=? and ")
                .append("event_id").append("=?");
        // toMillis(false) honours the isDst field of the Time. The same conversion is used for
        // begin, end and alarm time below.
        long alarmTime = alert.getAlarmTime().toMillis(false);
        String[] selectionArgs = new String[] {
                Long.toString(alarmTime), alert.getEventId() };
        AppLog.info("CALENDAR_EVENT_REMINDER", "Deleting old alerts for same alert time...");

        // Matches alarmTime exactly, unlike the <= bound in findMatchingAlert, so an alert of the
        // same event even one millisecond earlier survives.
        int deleted = resolver.delete(getAlertsUri(), sb.toString(), selectionArgs);
        AppLog.info("CALENDAR_EVENT_REMINDER", "..." + deleted + " deleted.");

        // delete own alerts for the same event and time.
        AppLog.info("CALENDAR_EVENT_REMINDER", "Deleting old alerts for same alert time in own db...");        
        // Long.valueOf throws for a non-numeric event id, and nothing in this method catches it.
        deleted = ownStore.deleteAlertsAt(alarmTime, Long.valueOf(alert.getEventId()));
        AppLog.info("CALENDAR_EVENT_REMINDER", "..." + deleted + " deleted.");
        

        // Insert new alarm
        ContentValues values = new ContentValues();
        values.put("event_id", Long.valueOf(alert.getEventId()));
        values.put("begin", Long.valueOf(alert.getBegin().toMillis(false)));
        values.put("end", Long.valueOf(alert.getEnd().toMillis(false)));
        values.put("alarmTime", Long.valueOf(alert.getAlarmTime().toMillis(false)));
        // This one timestamp is stored as the provider creationTime and also passed as the second
        // argument of ownStore.insertAlert below.
        long currentTime = System.currentTimeMillis();
        values.put("creationTime", Long.valueOf(currentTime));
        // Zero receivedTime and notifyTime start the row off. toContentValues omits zero values,
        // so updates built by it never reset these columns back to zero.
        values.put("receivedTime", Integer.valueOf(0));
        values.put("notifyTime", Integer.valueOf(0));
        // The scheduled state makes the row eligible for getFiredAlerts once its alarm time has
        // passed.
        values.put("state", Integer.valueOf(CalendarAlert.STATE_SCHEDULED));
        values.put("minutes", alert.getMinutes());
        Uri result = resolver.insert(getAlertsUri(), values);        
        
        if (result != null)
        {
            // The provider returns the new row's URI, and its last path segment is taken as the
            // provider alarm id.
            String idStr = getAlertIdFromUri(result);
            try
            {
                // A non-numeric id is logged and leaves originalAlarmId at 0. deleteAlert later
                // treats 0 as absent and deletes by the alert id instead.
                originalAlarmId = Integer.valueOf(idStr);
            }
            catch (NumberFormatException e)
            {
                AppLog.info("CALENDAR_EVENT_REMINDER", "Getting origin alarm id failed!", e);
            }

            
            //put alert into own database
            AppLog.debug("CALENDAR_EVENT_REMINDER", "Persisting alert: " + alert);
            // The own copy is stored with the provider id, the repetitions and the
            // removedNotification flag passed alongside the alert.
            ownStore.insertAlert(alert, currentTime, alert.getCalendarId(), repetitions, originalAlarmId, removedNotification);
            // From here on result is the URI the subclass builds from the alert and the inserted
            // row. That URI, not the raw insert URI, is both scheduled and returned.
            result = buildAlertUri(alert, result);
            AlarmScheduler.scheduleAlarm(context, repetitions, alarmTime, result);
        }
        
        return result;
    }


    /**
     * Stores the alert only in the own database, with no provider row and no alarm. The alert key
     * is parsed as an Integer for the original-alarm-id argument, so a non-numeric key throws
     * NumberFormatException to the caller. Returns whatever insertAlert returns.
     */
    @Override
    public long addAlert(final CalendarAlert alert, final int repetitions)
    {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Persisting own alert: " + alert);
        long currentTime = System.currentTimeMillis();
        return ownStore.insertAlert(alert, currentTime, alert.getCalendarId(), repetitions, Integer.valueOf(alert.getAlertKey()), false);
    }
    

    /**
     * Writes the alert through the subclass's updateAlertState and reports whether any row was
     * touched.
     */
    @Override
    public boolean saveAlert(final CalendarAlert alert)
    {
        boolean result = false;
        AppLog.info("CALENDAR_EVENT_REMINDER", "Finally updating alert: " + alert);
        // deleteOwnAlertsIfDismissed runs whatever the update count was.
        result = updateAlertState(alert) == 0 ? false : true;
        
        deleteOwnAlertsIfDismissed(alert);

        return result;
    }

    /**
     * Updates only the own database copy. The provider row is not touched.
     */
    @Override
    public boolean updateAlert(final CalendarAlert alert)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Updating own alert: " + alert);
        return (ownStore.updateAlert(alert));
    }
    
    /**
     * Updates the provider row addressed by the alert key with the fields from toContentValues. An
     * alert whose id is "-1", as built from event and instance rows, is skipped and counts as not
     * updated.
     */
    protected boolean updateAlertRow(CalendarAlert alert)
    {
        ContentValues values = toContentValues(alert);
        int rc;
        int numUpdated = 0;
        if (!"-1".equals(alert.getAlertId()))
        {
            rc = resolver.update(getAlertItemUri(alert), values, null, null);
            numUpdated += rc;
        }
       
        return (numUpdated != 0);
    }
    
    /**
     * Purges pending own copies of a dismissed alert, matched by alarm time and event id. The
     * state must be a numeric string, because Integer.valueOf parses it before any of the null
     * checks run, and a null state throws.
     */
    private void deleteOwnAlertsIfDismissed(final CalendarAlert alert)
    {
        int alertState = Integer.valueOf(alert.getState()).intValue();
        if(alertState == CalendarAlert.STATE_DISMISSED && alert.getAlarmTime() != null && alert.getEventId() != null
            && !"-1".equals(alert.getAlertId()))
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Should delete own alert by alert time and eventId: " + alert);
            
            long alarmTime = alert.getAlarmTime().toMillis(false);
            // Long.valueOf throws for a non-numeric event id.
            long originalEventId = Long.valueOf(alert.getEventId());
            int deleted = ownStore.deletePendingAlerts(alarmTime, originalEventId);
            AppLog.info("CALENDAR_EVENT_REMINDER", deleted + " alerts deleted.");
        }
    }
    
    /**
     * Marks the alert dismissed, both in memory and in the provider, for every fired alert of the
     * same event that was never received or whose alarm is at or before this one. Example: event 7
     * with alarm time 5000 updates fired rows of event 7 that have receivedTime 0 or alarmTime up
     * to 5000. Returns true when at least one row changed. A null alarm time throws.
     */
    protected boolean updateEventAlerts(final CalendarAlert alert)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Updating all alerts for event: " + alert.getEventId());
        // The alert object itself is changed, so callers see the dismissed state afterwards.
        alert.setState(String.valueOf(CalendarAlert.STATE_DISMISSED));
        ContentValues values = toContentValues(alert);

        // Also update any other notifications for this event
        Uri alertsUri = getAlertsUri();
        // Closes the parenthesis that ALERT_STATE_SELECTION leaves open.
        String selection = ALERT_STATE_SELECTION + alert.getAlarmTime().toMillis(false) + ")";
        // Binds the event id, the fired state and a receivedTime of 0, in the order of the
        // selection's placeholders.
        String[] selectionArgs =
            new String[] { alert.getEventId(),
                    String.valueOf(CalendarAlert.STATE_FIRED), "0" };
        
        int updated = resolver.update(alertsUri, values, selection, selectionArgs);
        AppLog.info("CALENDAR_EVENT_REMINDER", updated + " alerts updated!");
        
        // Runs whether or not any provider row changed.
        deleteOwnAlertsIfDismissed(alert);

        return (updated != 0);
    }

    /**
     * Deletes the event's provider reminders with these minutes, acting as a sync adapter. It
     * returns without deleting when minutes is null, when method (the event's rrule) is non-empty,
     * when the alert time falls before begin minus minutes, or when begin minus minutes has
     * already passed.
     */
    @Override
    public void removeEventReminder(final CalendarAlert alert)
    {
        // See if we need to clean up any reminders for this event.
                
        SharedPreferences prefs = 
            CalendarPrefs.getCalendarPrefs(context, alert.getCalendarId());

        // Example: a begin of 10:00 with 15 minutes gives a reference of 09:45. An alertTime of
        // 09:30 compares below zero, marks the alert as early and makes the method return.
        Time alertTime = CalendarTimeUtils.alertTime(context, alert, prefs);
                
        int timeDifference = Time.compare(alertTime, CalendarTimeUtils.subtractMinutes(alert.getBegin(), alert.getMinutes()));
        
        boolean earlyAlert = timeDifference < 0;
        
        // True while begin minus minutes is still in the future. With a 09:45 reference this holds
        // at 09:40, but at 09:50 the method returns without deleting.
        boolean isNotStartedEvent = 
            CalendarTimeUtils.subtractMinutes(alert.getBegin(), alert.getMinutes()).toMillis(false) > System.currentTimeMillis();
        
        if (alert.getMinutes() == null ||                     
            (alert.getMethod() != null && 
                !"".equals(alert.getMethod())) || 
                earlyAlert || 
                !isNotStartedEvent)
        {
            return;
        }
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "Removing reminder for event: "
            + alert.getEventId() + " and minutes: " + alert.getMinutes());
        
        // The calendar must be found. A null CalendarInfo makes the URI building below throw
        // outside the try, and the exception reaches the caller.
        CalendarInfo calInfo = getCalendarInfo(alert.getCalendarId());
        // With the sync-adapter flag, the provider needs the account name and type as query
        // parameters, taken here from the alert's calendar.
        Uri uri =
            getRemindersUri().buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter(CalendarInfo.accountNameColumn(),
                    calInfo.getAccountName())
                .appendQueryParameter(CalendarInfo.accountTypeColumn(),
                    calInfo.getAccountType()).build();
        try
        {
            String[] args =
                new String[] { alert.getEventId(),
                        Integer.toString(alert.getMinutes()) };
            // Removes every reminder row of the event with these minutes and logs the count.
            // Failures are only logged.
            int deleted =
                resolver.delete(uri, EVENT_MINUTES_SELECTION, args);
            AppLog.info("CALENDAR_EVENT_REMINDER", "Removed " + deleted
                + " reminders");
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }

    }

    /**
     * Looks the alert up in the own database by id. A null id returns null without any query.
     */
    @Override
    public CalendarAlert findAlert(Long alarmId)
    {
        if (alarmId == null)
        {
            return null;
        }

        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting own alert by origin id: " + alarmId);
        
        return ownStore.getAlert(alarmId);
    }
    

    @Override
    public abstract Uri getAlertsUri();

    /**
     * Dispatches on the URI's text. An alert URI yields a one-element list holding findAlert's
     * result for its last segment, which may be null; for example <alerts>/42 leads to
     * findAlert(42), and a non-numeric segment throws NumberFormatException. Any other URI has its
     * last segment used as an alarm time for the own store's due alerts.
     */
    @Override
    public List queryAlertsFromUri(Uri uri)
    {
        List list = null;
        
        if (isAlertUri(uri))
        {
            String alertId = getAlertIdFromUri(uri);
            CalendarAlert alert = findAlert(Long.valueOf(alertId));
            list = new ArrayList();
            list.add(alert);
        }
        else
        {
            list = getOwnAlertsAt(getAlertIdFromUri(uri));
        }
        
        return list;
    }
    

    
    /**
     * A plain substring test on the string forms, so any URI whose text contains the alerts URI
     * counts, including ones with extra path segments.
     */
    public boolean isAlertUri(Uri uri)
    {
        return uri.toString().contains(getAlertsUri().toString());
    }
    
    /**
     * Returns null, not an empty list, when time is null. Otherwise it asks the own store for due
     * alerts across every calendar that queryAllCalendars returns.
     */
    private List getOwnAlertsAt(final String time)
    {
        List alerts = null;
        if (time == null)
        {
            return alerts;
        }
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting own alert by alarm time: " + time);
        
        List calendars = queryAllCalendars();
       
        alerts = ownStore.getDueAlerts(calendars, time);

        return alerts;
    }
    
    @Override
    public abstract List queryAlertsByUri(Uri  uri);

    /**
     * Both own-alert queries pass the caller's calendar collection straight to the own store and
     * return its list unchanged.
     */
    @Override
    public List queryOwnAlerts(final Collection calendars)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting own persisted alerts...");
        
        return ownStore.getAllAlerts(calendars);
    }
    
    @Override
    public List queryUnnotifiedAlerts(final Collection calendars, final int calendarId)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting own persisted alerts...");
        
        return ownStore.getUnnotifiedAlerts(calendars, calendarId);
    }
    
    /**
     * Deletes the own copy through deleteByOriginalAlarm. The key is the original provider alarm
     * id when that is nonzero, and otherwise the alert id. Example: original id 0 and alert id
     * "17" delete by 17. A null alert returns false, and non-numeric ids throw.
     */
    @Override
    public boolean deleteAlert(final CalendarAlert alert)
    {

        boolean result = false;
        if (alert == null)
            return result;
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "Deleting own persisted alert " + alert);
        
        if (alert.getOriginalAlarmId() != 0)
        {
            long alarmId = Long.valueOf(alert.getOriginalAlarmId());
            int eventId = Integer.valueOf(alert.getEventId());
            result = ownStore.deleteByOriginalAlarm(alarmId, eventId);
        }
        else
        {
            long alarmId = Long.valueOf(alert.getAlertId());
            int eventId = Integer.valueOf(alert.getEventId());
            result = ownStore.deleteByOriginalAlarm(alarmId, eventId);
        }

        return result;
    }
    
    /**
     * Clears the own store's alerts of one calendar and returns its result.
     */
    @Override
    public boolean deleteDismissedAlerts(final int calendarId)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Deleting own dismissed alert by calendarId: " + calendarId);
        return (ownStore.deleteCalendarAlerts(calendarId));        
    }
    
    @Override
    public boolean deleteDismissedAlert(final long alarmId, final int eventId)
    {
        boolean deleted = false;
        // An id of 0 deletes nothing and returns false. A row of that original alarm is tried
        // first, then a match by id.
        if (alarmId != 0)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Deleting own dismissed alert by originId: " + alarmId + ", eventId: " + eventId);
            deleted = ownStore.deleteDismissedByOriginalAlarm(alarmId, eventId);
            if (!deleted)
            {
                // Falls back to treating alarmId as the own row id.
                deleted = ownStore.deleteById(alarmId, eventId);
            }
        }
        
        return deleted;
    }
    

    /**
     * receivedTime and notifyTime go to the columns of the same names. A zero value leaves its
     * column out, so an update keeps whatever the row already holds there. Only state is always written.
     */
    protected ContentValues toContentValues(final CalendarAlert alert) {
        ContentValues values = new ContentValues();
        if (alert.getReceivedTime() != 0) {
            values.put("receivedTime", alert.getReceivedTime());
        } 

        values.put("state", alert.getState());

        if (alert.getNotifyTime() != 0) {
            values.put("notifyTime", alert.getNotifyTime());
        } 

        return values;

    }


    /**
     * The alert key, not the alert id, picks the row. Long.valueOf throws for a non-numeric key.
     */
    @Override
    public Uri getAlertItemUri(CalendarAlert alert)
    {
        return getAlertUriAt(Long.valueOf(alert.getAlertKey()));
    }
    
    /**
     * Appends the value as one path segment, e.g. 42 gives <alerts>/42.
     */
    @Override
    public Uri getAlertUriAt(final long value)
    {
        Uri alertUri = getAlertsUri();
        alertUri = alertUri.buildUpon().appendPath(String.valueOf(value)).build();
        return alertUri;
    }
    
    /**
     * Returns the last segment of the path, which Uri gives as null when the path is empty.
     */
    @Override
    public String getAlertIdFromUri(final Uri uri)
    {
        return uri.getLastPathSegment();
    }
    
    /**
     * Subclass hook that turns the inserted provider URI into the URI that scheduleAlert returns
     * and hands to the alarm.
     */
    public abstract Uri buildAlertUri(final CalendarAlert alert, final Uri contentUri);
    
    /**
     * True only when the events provider returns a row for this id that is not flagged deleted. No
     * row, or any error, gives false.
     */
    @Override
    public boolean eventExists(final int eventId)
    {
        Cursor eventCursor = null;
        boolean result = false;
        Uri uri;
        try
        {            
            AppLog.info("CALENDAR_EVENT_REMINDER", "Checking existence of event: " + eventId);
            
            // The numeric id needs no encoding, so it is appended as is.
            uri =
                getEventsUri().buildUpon()
                    .appendEncodedPath(String.valueOf(eventId)).build();

            eventCursor =
                resolver.query(uri, CalendarAlert.ID_PROJECTION,
                    "deleted!= 1", null, null);
            // Returning from inside the try still runs the finally block, so the cursor is closed
            // either way.
            if (eventCursor.moveToFirst())
            {
                // if it is present, event is ok. 
                return true;
            }
        }
        catch (Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (eventCursor != null)
            {
                eventCursor.close();
            }
        }

        return result;
    }
    

    /**
     * Returns the event's calendar_id, or -1 when the event has no row or the query fails.
     * calendar_id is read from a cursor built with ID_PROJECTION, so a projection without that
     * column makes getInt fail and the catch keeps -1.
     */
    @Override
    public int getEventCalendarId(final int eventId)
    {
        Cursor cursor = null;
        int calendarId = -1;
        Uri uri;
        try
        {            
            AppLog.info("CALENDAR_EVENT_REMINDER", "Getting calendarId of event: " + eventId);
            
            uri =
                getEventsUri().buildUpon()
                    .appendEncodedPath(String.valueOf(eventId)).build();

            cursor =
                resolver.query(uri, CalendarAlert.ID_PROJECTION, null, null,
                    null);

            if (cursor.moveToFirst())
            {

                final int calendarIdColumn =
                    cursor.getColumnIndex("calendar_id");
                calendarId = cursor.getInt(calendarIdColumn);
            }
        }
        catch (Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return calendarId;
    }


    @Override
    public abstract Uri getEventsUri();

    /**
     * Builds an alert from the event row itself rather than from an alert or instance row. Begin
     * and end come from dtstart and dtend, the alert id is "-1", and state, alarm time and minutes
     * are null. Returns null when the event is missing or the query fails.
     */
    @Override
    public CalendarAlert getAlertForEvent(final int eventId)
    {
        Cursor cursor = null;
        Uri uri;
        CalendarAlert newAlert = null;
        try
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Getting event: " + eventId);
            
            uri =
                getEventsUri().buildUpon()
                    .appendEncodedPath(String.valueOf(eventId)).build();

            cursor =
                resolver.query(uri, CalendarAlert.EVENT_PROJECTION_DTSTART, null, null,
                    null);

            if (cursor.moveToFirst())
            {
                final int idColumn = cursor.getColumnIndex("_id");
                final int titleColumn = cursor.getColumnIndex("title");
                final int locationColumn =
                    cursor.getColumnIndex("eventLocation");
                final int allDayColumn = cursor.getColumnIndex("allDay");
                // Uses dtstart and dtend, the event row's own times, where queryAlertList and
                // getInstances read begin and end.
                final int beginColumn = cursor.getColumnIndex("dtstart");
                final int endColumn = cursor.getColumnIndex("dtend");
                final int descriptionColumn =
                    cursor.getColumnIndex("description");
                final int hasAlarmColumn = cursor.getColumnIndex("hasAlarm");
                final int calendarIdColumn =
                    cursor.getColumnIndex("calendar_id");
                final int repetitionsColumn = cursor.getColumnIndex("rrule");
                final int timeZoneColumn = cursor.getColumnIndex("eventTimezone");

                final int calendarId = cursor.getInt(calendarIdColumn);
                final String alertId = cursor.getString(idColumn);
                final String title = cursor.getString(titleColumn);
                final String location = cursor.getString(locationColumn);
                int all_day = cursor.getInt(allDayColumn);
                final long eventBegin = cursor.getLong(beginColumn);
                final long eventEnd = cursor.getLong(endColumn);
                
                String timezoneString = TimeZone.getDefault().getID();
                if (timeZoneColumn != -1 && cursor.getString(timeZoneColumn) != null)
                {
                    timezoneString = cursor.getString(timeZoneColumn);
                }
                final TimeZone eventTz = TimeZone.getTimeZone(timezoneString);
                
                if (CalendarTimeUtils.isMidnightPair(eventTz, eventBegin, eventEnd))
                    all_day = 1;
                
                final int hasAlarm = cursor.getInt(hasAlarmColumn);
                final String method = cursor.getString(repetitionsColumn);
                final String description =
                    descriptionColumn == -1 ? "" : cursor
                        .getString(descriptionColumn);                
                
                // The event's _id fills the event-id position. The "-1" in the alert-id position
                // is the marker that updateAlertRow and deleteOwnAlertsIfDismissed check before
                // they update or delete anything.
                newAlert =
                        new CalendarAlert("-1", alertId, eventBegin, eventEnd,
                            title, location, null, null, null, 0, all_day);
                if (all_day == 1)
                {
                    newAlert.setBegin(CalendarTimeUtils.startOfDayTime(newAlert
                        .getBegin()));
                    newAlert.setEnd(CalendarTimeUtils.startOfDayTime(newAlert.getEnd()));
                }

                newAlert.setCalendarId(calendarId);
                newAlert.setDescription(description);
                // Only a hasAlarm of exactly 1 enables the alarm; every other value leaves it off.
                newAlert.setAlarmEnabled(hasAlarm == 1);
                newAlert.setMethod(method);
            }
        }
        catch (Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return newAlert;
    }
    

    /**
     * Subclass hook that removeAlertRecord calls last, whether or not the update succeeded.
     */
    public abstract void onAlertDismissed(final CalendarAlert alert);


    /**
     * Returns the cached CalendarInfo for the id. On a miss it returns one read from the provider
     * by id alone, without the access-level filter that refresh applies. Null means neither source
     * had it. The provider query runs while the cache lock is held, so refresh and
     * queryAllCalendars wait for it.
     */
    @Override
    public CalendarInfo getCalendarInfo(final int calendarId)
    {
        CalendarInfo calInfo = null;
        Cursor cursor = null;
        Uri uri;

        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting calendar with id "
            + calendarId);

        synchronized (calendarCache)
        {
            // A cached calendar is returned from the cache. An id not in it, e.g. a calendar added
            // after the last refresh, is queried from the provider, which does not fill the cache.
            if (calendarCache.containsKey(calendarId))
            {
                AppLog.info("CALENDAR_EVENT_REMINDER", "returning from cache!");
                // The int id is boxed on lookup just as refresh boxes it on put, so the keys
                // compare equal.
                calInfo = (CalendarInfo) calendarCache.get(calendarId);
            } 
            else
            {            
                try
                {
                    uri = getCalendarsUri();
                    cursor =
                        resolver.query(uri, CalendarInfo.PROJECTION, "_id=?",
                            new String[] { String.valueOf(calendarId) }, null);

                    // No matching row leaves calInfo null.
                    if (cursor.moveToFirst())
                    {
                        Locale locale =
                            context.getResources().getConfiguration().locale;
                        if (locale == null)
                        {
                            locale = Locale.getDefault();
                        }

                        final int idColumn = cursor.getColumnIndex("_id");
                        final int displayNameColumn = cursor.getColumnIndex(CalendarInfo.displayNameColumn());
                        final int accountNameColumn = cursor.getColumnIndex(CalendarInfo.accountNameColumn());
                        final int accountTypeColumn = cursor.getColumnIndex(CalendarInfo.accountTypeColumn());
                        final int calendarColorColumn = cursor.getColumnIndex(CalendarInfo.colorColumn());

                        final int myCalendarId = cursor.getInt(idColumn);
                        final String displayName = cursor.getString(displayNameColumn);
                        final String accountName = cursor.getString(accountNameColumn);
                        final String accountType = cursor.getString(accountTypeColumn);
                        final Integer calendarColor = cursor.getInt(calendarColorColumn);
                                                
                        calInfo =
                            new CalendarInfo(myCalendarId, displayName, accountName,
                                accountType, calendarColor, locale);
                        AppLog.info("CALENDAR_EVENT_REMINDER", "Calendar: "
                            + calInfo);
                    }
                }
                catch (final Exception ex)
                {
                    AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            return calInfo;
        }
    }
    

    /**
     * Returns a sorted copy of the cache when it holds anything. Otherwise it reads the
     * access-filtered calendars from the provider in upper-cased display-name order and returns
     * them without filling the cache. A failure returns the calendars read so far, possibly none.
     */
    @Override
    public List queryAllCalendars()
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Getting all installed calendars");
        Cursor cursor = null;
        final List calendarInfos = new ArrayList();

        synchronized (calendarCache)
        {
            if (!calendarCache.isEmpty())
            {
                AppLog.info("CALENDAR_EVENT_REMINDER", "returning from cache!");
                // Copies the values so the caller's list is independent of the cache. The sort
                // relies on CalendarInfo's natural ordering.
                calendarInfos.addAll(calendarCache.values());
                Collections.sort(calendarInfos);
            }
            else
            {
                try
                {
                    final Uri uri = getCalendarsUri();
                    cursor =
                        resolver.query(uri, CalendarInfo.PROJECTION,
                            CALENDAR_ID_SELECTION, null, "UPPER ("
                                + CalendarInfo.displayNameColumn() + ") ASC");

                    if (cursor.moveToFirst())
                    {
                        Locale locale =
                            context.getResources().getConfiguration().locale;
                        if (locale == null)
                        {
                            locale = Locale.getDefault();
                        }

                        final int idColumn = cursor.getColumnIndex("_id");
                        final int displayNameColumn = cursor.getColumnIndex(CalendarInfo.displayNameColumn());
                        final int accountNameColumn = cursor.getColumnIndex(CalendarInfo.accountNameColumn());
                        final int accountTypeColumn = cursor.getColumnIndex(CalendarInfo.accountTypeColumn());
                        final int calendarColorColumn = cursor.getColumnIndex(CalendarInfo.colorColumn());

                        do
                        {
                            final int calendarId = cursor.getInt(idColumn);
                            final String displayName = cursor.getString(displayNameColumn);
                            final String accountName = cursor.getString(accountNameColumn);
                            final String accountType = cursor.getString(accountTypeColumn);
                            final Integer calendarColor = cursor.getInt(calendarColorColumn);

                            final CalendarInfo calendarInfo =
                                new CalendarInfo(calendarId, displayName, accountName, accountType,
                                    calendarColor, locale);
                            
                            AppLog.info("CALENDAR_EVENT_REMINDER", "Calendar: " + calendarInfo);
                            calendarInfos.add(calendarInfo);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (final Exception ex)
                {
                    AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }

            return calendarInfos;
        }
    }
    

    @Override
    public abstract Uri getCalendarsUri();

    @Override
    public abstract Uri getRemindersUri();


    /**
     * Subclass write of the alert. saveAlert reads a return of 0 as failure.
     */
    public abstract int updateAlertState(final CalendarAlert alert);
    
    /**
     * Does nothing for a null URI. Otherwise it looks the alert up with getAlertByUri and
     * dismisses it through removeAlertRecord, which ignores a null result.
     */
    @Override
    public void deleteByUri(final Uri uri)
    {
        if (uri == null)
            return;
        
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Dismissing snoozed Alert: " + uri);
        
        CalendarAlert snoozedAlert = getAlertByUri(uri);
        removeAlertRecord(snoozedAlert);
    }
    
    public abstract Uri getSnoozeUri();    

    
    /**
     * Dismisses the alert, first for all matching fired alerts of its event through
     * updateEventAlerts. Only if that changed no row does it fall back to saveAlert for this alert
     * alone. Both paths call deleteOwnAlertsIfDismissed, so on the fallback path it runs twice.
     * onAlertDismissed runs in every case, even when both updates report failure.
     */
    @Override
    public void removeAlertRecord(final CalendarAlert snoozedAlert)
    {
        if (snoozedAlert == null)
            return;
        
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Setting calendar alert " + snoozedAlert.getAlertKey()
            + " to state 2");
        snoozedAlert.setState(String.valueOf(CalendarAlert.STATE_DISMISSED));
        
        boolean updated = updateEventAlerts(snoozedAlert);
        if (!updated)
        {
            updated = saveAlert(snoozedAlert);                 
        }

        AppLog.info("CALENDAR_EVENT_REMINDER", "Updating alert " + snoozedAlert.getAlertKey()
            + (updated ? " successful" : " failed!"));
        onAlertDismissed(snoozedAlert);            
    }    
        

    /**
     * Decides the alert's next state during one pass over several alerts, with beginByEvent
     * recording which events have already kept an alert, and writes the result to the provider row
     * through updateAlertRow. Example: alerts A then B of event 7, both scheduled and not
     * declined. A comes first, gets receivedTime now and becomes fired; B finds event 7 already in
     * the map and is dismissed.
     */
    @Override
    public void updateAlertFields(final CalendarAlert alert, final Map beginByEvent)
    {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Evaluate update of alert: " + alert.getAlertKey());

        AppLog.debug("CALENDAR_EVENT_REMINDER", "Current State: " + alert.getState());
        int newState = -1;
        // Unlike the other branch, the existing state is checked here, not newState. An alert
        // moved from 0 to 1 in this call gets no notify time until a later pass sees it at state
        // 1.
        boolean declined = alert.getSelfAttendeeStatus() == CalendarAlert.STATUS_DECLINED;
        
        // One timestamp serves both receivedTime and notifyTime in this call. Because the declined
        // test comes first, a declined alert never calls put and so does not claim its event,
        // leaving a later accepted alert of that event free to be kept. A duplicate's put still
        // overwrites the stored begin with its own.
        final long currentTime = System.currentTimeMillis();
        // Only the first alert of an event stays; later ones for the same event are dismissed.
        if (!declined && beginByEvent.put(Long.valueOf(alert.getEventId()), alert.getBegin().toMillis(false)) == null)
        {
            // An alert that is already fired or dismissed keeps its state here; only a scheduled
            // one advances to fired.
            if (Integer.valueOf(alert.getState()).intValue() == CalendarAlert.STATE_SCHEDULED)
            {
                alert.setReceivedTime(currentTime);
                newState = CalendarAlert.STATE_FIRED;
            }
        }
        else
        {
            if (!declined)
            {
                AppLog.info("CALENDAR_EVENT_REMINDER", "dropping dup alert for event " + alert.getEventId());
            }
            // Declined alerts and duplicates are dismissed whatever their current state.
            newState = CalendarAlert.STATE_DISMISSED;
        }
        // Fired alerts get the time their notification is posted.
        if (Integer.valueOf(alert.getState()).intValue() == CalendarAlert.STATE_FIRED)
        {
            alert.setNotifyTime(currentTime);
        }
        
        // -1 means no change was chosen, so the current state is written back as is.
        if (newState != -1)
        {
            alert.setState(String.valueOf(newState));
        }
        
        AppLog.debug("CALENDAR_EVENT_REMINDER", "New State: " + alert.getState());
        // The row update runs inside the log call, so removing this log line would also drop the
        // provider write.
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Result of update: " + updateAlertRow(alert));
    }
    
    /**
     * Fills the static test list with sixty one-day events, one per day. begin starts fourteen
     * days ago and is advanced a day before each use, so event 0 starts thirteen days ago and
     * event 59 starts forty-six days from now. Each event uses its index as both alert id and
     * event id, state "0", its begin as alarm time, and 15 minutes.
     */
    private synchronized void populateTestAlerts()
    {
        
        if (!testAlerts.isEmpty())
            //nothing to do
            return;
       
        int numEvents = 60;
        //two weeks earlier
        long begin = System.currentTimeMillis() - 14*24*60*60*1000L;
        
        for (int i = 0; i < numEvents; i++)
        {
            String alertId = String.valueOf(i);
            begin += 24*60*60*1000L; 
            long end = begin + 24*60*60*1000L;
            String title = "Event " + i;
            final CalendarAlert alert =
                new CalendarAlert(alertId, alertId, begin, end,
                    title, "Loc", "0", begin, 15, 0, 0);
            
            testAlerts.add(alert);
        }
    }

    /**
     * Merges provider instances from a window widened by seven days on each side with the caller's
     * own alerts, and sorts the result with AlertComparator. With onlyOwn set, only the own alerts
     * are sorted and returned. Matching against own alerts and collapsing duplicates both depend
     * on CalendarAlert's equals and hashCode.
     */
    @Override
    public List queryAlerts(final long rangeBegin, final long rangeEnd, final boolean onlyOwn, final List activeCalendars, final List ownAlerts, SparseArray calendarPrefs)
    {
        Time beginTime = new Time();
        beginTime.set(rangeBegin);
        
        Time endTime = new Time();
        endTime.set(rangeEnd);
        
        Set selectedAlerts = new HashSet();
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "loading reminders from " + beginTime.format2445()
            + ", to " + endTime.format2445() + ", onlyOwn: " + onlyOwn);
        
        //need to have some fuzz for instances
        long fuzzRangeBegin = rangeBegin - 7*24*60*60*1000L;
        // Seven days is 604800000 ms. For example, a range of 1000000 to 2000000 queries instances
        // from -603800000 to 606800000.
        long fuzzRangeEnd = rangeEnd + 7*24*60*60*1000L;
        
        //load all instances in the range unless only own alerts are wanted
        if (!onlyOwn)
        {            
            Set instanceAlerts = new HashSet();
            
            Uri.Builder builder = getInstancesUri().buildUpon();
            // The window goes into the instances URI as two path segments, begin then end, which
            // is how the provider takes the range. No selection is added on top.
            ContentUris.appendId(builder, fuzzRangeBegin);
            ContentUris.appendId(builder, fuzzRangeEnd);
            Uri uri = builder.build();
            
            // own alerts replace instances of the same event, whatever their minutes
            Set ownAlarmsWithoutMinutes = new HashSet();
            
            for (Iterator iter = ownAlerts.iterator(); iter.hasNext();)
            {
                CalendarAlert alert = (CalendarAlert) iter.next();
                // Only the copy is changed, so the caller's own alerts keep their minutes.
                CalendarAlert alertWithoutMinutes = alert.copy();
                alertWithoutMinutes.setMinutes(null);
                ownAlarmsWithoutMinutes.add(alertWithoutMinutes);
            }
            
            instanceAlerts.addAll(getInstances(activeCalendars, uri, null, null, ORDER_BY_BEGIN_ASC, calendarPrefs));
            // Removes instances equal to an own alert with its minutes cleared, then instances
            // equal to an own alert as it is.
            instanceAlerts.removeAll(ownAlarmsWithoutMinutes);
            instanceAlerts.removeAll(ownAlerts);
            selectedAlerts.addAll(instanceAlerts);
        }
        
        //own alerts are always included
        selectedAlerts.addAll(ownAlerts);
        
        // Copied into a list because the set has no order. Duplicates among the own alerts have
        // already collapsed in the set.
        List result = new ArrayList(selectedAlerts);
        Collections.sort(result, new AlertComparator(context, calendarPrefs));

        return result;
    }
    

    /**
     * Reads every reminder row of the event into a ValueTriple of event id, minutes and method, in
     * provider order. No rows, or an error, give an empty list. getInstances calls it once per
     * instance row.
     */
    protected List getReminderMinutes(final int eventId)
    {
        Cursor cursor = null;
        List reminders = new ArrayList();
        Uri uri =
            getRemindersUri();
        
        try
        {
            cursor = resolver.query(uri, CalendarAlert.MINUTES_PROJECTION,
                EVENT_ID_SELECTION + eventId, null, null);
            if (cursor.moveToFirst())
            {
                final int eventIdColumn = cursor.getColumnIndex("event_id");

                final int minutesColumn = cursor.getColumnIndex("minutes");
                final int methodColumn = cursor.getColumnIndex("method");

                do
                {
                    final int curEventId = cursor.getInt(eventIdColumn);
                    final int minutes = cursor.getInt(minutesColumn);
                    final int method = cursor.getInt(methodColumn);

                    final ValueTriple reminderMinutes = new ValueTriple();
                    reminderMinutes.setEventId(curEventId);
                    reminderMinutes.setMinutes(minutes);
                    reminderMinutes.setMethod(method);
                    reminders.add(reminderMinutes);
                }
                while (cursor.moveToNext());                
            }
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return reminders;
    }

    /**
     * Both notification methods only delegate to the own store and return its result.
     */
    @Override
    public boolean removeNotification(final long originAlarmId, final int eventId)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Setting notification to be removed for originAlertId: " + originAlarmId + ", eventId: " + eventId);
        return ownStore.removeNotification(originAlarmId, eventId);
    }
    
    @Override
    public boolean removeCalendarNotifications(int calendarId)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Setting notification to be removed for calendarId: " + calendarId);
        return ownStore.removeCalendarNotifications(calendarId);
    }    


    /**
     * Turns instance rows into alerts, one per reminder. calendarFilter supplies the colors and
     * calendarPrefs decides which calendars count. Errors are logged: a failure midway, such as a
     * row whose calendar has prefs but no entry in calendarFilter and so no color, ends the loop
     * and returns the alerts built so far.
     */
    protected List getInstances(final List calendarFilter, final Uri uriParam,
        final String selection, String[] selectionArgs, String sort_order, SparseArray calendarPrefs)
    {
        Cursor cursor = null;
        List alerts = new ArrayList();

        try
        {
            selectionArgs = selectionArgs == null ? new String[0] : selectionArgs;
            AppLog.info("CALENDAR_EVENT_REMINDER", 
                "Getting instances with uri: " + uriParam + ", selection: "
                    + selection + ", selectionArgs: "
                    + Arrays.asList(selectionArgs));
            sort_order = sort_order == null ? "_id DESC" : sort_order;

            SparseArray calendarInfos = new SparseArray();
            for (Iterator iter = calendarFilter.iterator(); iter.hasNext();)
            {
                CalendarInfo calInfo = (CalendarInfo) iter.next();
                calendarInfos.put(calInfo.getId(), calInfo);
            }

            // Build.VERSION.SDK is the API level as a string. It decides both the projection and
            // whether colors are adjusted.
            final int sdk = Integer.parseInt(Build.VERSION.SDK);

            // Get all reminders of that time range and clone an instance
            // for each reminder.
            final String[] projection = sdk < Build.VERSION_CODES.FROYO ? CalendarAlert.EVENT_PROJECTION : CalendarAlert.EVENT_PROJECTION_WITH_DELETED;

            // Below API level 8 the projection has no deleted column, so deleted is read as 0 for
            // every row.
            cursor =
                resolver.query(uriParam, projection, selection, selectionArgs, sort_order);

            if (cursor.moveToFirst())
            {
                final int eventIdColumn = cursor.getColumnIndex("event_id");
                final int titleColumn = cursor.getColumnIndex("title");
                final int locationColumn =
                    cursor.getColumnIndex("eventLocation");
                final int allDayColumn = cursor.getColumnIndex("allDay");
                final int beginColumn = cursor.getColumnIndex("begin");
                final int endColumn = cursor.getColumnIndex("end");
                final int descriptionColumn =
                    cursor.getColumnIndex("description");
                final int hasAlarmColumn = cursor.getColumnIndex("hasAlarm");
                final int calendarIdColumn =
                    cursor.getColumnIndex("calendar_id");
                final int repetitionsColumn = cursor.getColumnIndex("rrule");
                final int timeZoneColumn = cursor.getColumnIndex("eventTimezone");
                int deletedColumn = -1;
                if (sdk >= Build.VERSION_CODES.FROYO)
                {
                    deletedColumn = cursor.getColumnIndex("deleted");
                }

                do
                {
                    // Rows of a calendar that is not in calendarPrefs (e.g. one added after the
                    // calendar list was read) are skipped, like those of a switched-off calendar.
                    final int calendarId = cursor.getInt(calendarIdColumn);
                    
                    // Alarms of this calendar are switched off
                    SharedPreferences prefs = (SharedPreferences) calendarPrefs.get(calendarId);
                    // A calendar whose alarm flag is unset counts as active.
                    if (prefs == null || !prefs.getBoolean("calendar_alarm_active",
                        true))
                    {
                        // A continue inside a do-while jumps to the moveToNext condition, so a
                        // skipped row still advances the cursor.
                        continue;
                    }

                    final String eventId = cursor.getString(eventIdColumn);
                    final String title = cursor.getString(titleColumn);
                    final String location = cursor.getString(locationColumn);
                    int all_day = cursor.getInt(allDayColumn);
                    final long eventBegin = cursor.getLong(beginColumn);
                    final long eventEnd = cursor.getLong(endColumn);
                    
                    String timezoneString = TimeZone.getDefault().getID();
                    if (timeZoneColumn != -1 && cursor.getString(timeZoneColumn) != null)
                    {
                        timezoneString = cursor.getString(timeZoneColumn);
                    }
                    final TimeZone eventTz = TimeZone.getTimeZone(timezoneString);
            
                    if (CalendarTimeUtils.isMidnightPair(eventTz, eventBegin, eventEnd))
                        all_day = 1;

                    final int hasAlarm = cursor.getInt(hasAlarmColumn);
                    final String method = cursor.getString(repetitionsColumn);
                    final int deleted =
                        sdk >= Build.VERSION_CODES.FROYO ? cursor
                            .getInt(deletedColumn) : 0;
                    final String description =
                        descriptionColumn == -1 ? "" : cursor
                            .getString(descriptionColumn);

                    final CalendarAlert newAlert =
                        new CalendarAlert("-1", eventId, eventBegin, eventEnd, title, location, null, null, null, 0, all_day);
                    
                    if (all_day == 1)
                    {
                        newAlert.setBegin(CalendarTimeUtils.startOfDayTime(newAlert
                            .getBegin()));
                        newAlert.setEnd(CalendarTimeUtils.startOfDayTime(newAlert.getEnd()));
                    }

                    newAlert.setCalendarId(calendarId);
                    // The color is unboxed for adjustColorForDisplay on API level 16 and above.
                    // Older levels keep the raw calendar color.
                    Integer myColor =
                        ((CalendarInfo) calendarInfos.get(calendarId)).getColor();
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        myColor = adjustColorForDisplay(myColor);
                    }
                    newAlert.setCalendarColor(myColor);
                    newAlert.setDescription(description);
                    newAlert.setAlarmEnabled(hasAlarm == 1);
                    newAlert.setDeleted(deleted == 1);
                    newAlert.setMethod(method);
                    
                    // One reminder query is made per instance row. Example: reminders of 10, 30
                    // and 60 minutes set 10 on this alert and add copies with 30 and 60 first, so
                    // the list receives them in the order 30, 60, 10. An event without reminders
                    // keeps null minutes.
                    List alarmMinutes = getReminderMinutes(Integer.valueOf(eventId));
                    
                    if (alarmMinutes.size() != 0)
                    {
                        newAlert.setMinutes(((ValueTriple) alarmMinutes.get(0)).getMinutes());
                        for (int i = 1; i < alarmMinutes.size(); i++)
                        {
                            CalendarAlert extraMinutesAlert = newAlert.copy();
                            extraMinutesAlert.setMinutes(((ValueTriple) alarmMinutes.get(i)).getMinutes());
                            alerts.add(extraMinutesAlert);
                        }
                    }
                    
                    AppLog.info("CALENDAR_EVENT_REMINDER", "Instance: " + newAlert);
                    alerts.add(newAlert);
                }
                while (cursor.moveToNext());
            }
        }
        catch (final Exception ex)
        {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return alerts;
    }

    /**
     * Raises saturation by 30 percent, capped at 1, and lowers brightness by 20 percent. Example:
     * saturation 0.5 and value 1.0 become 0.65 and 0.8, while saturation 0.9 becomes 1.0.
     * HSVToColor returns an opaque color, so any alpha in the input is dropped.
     */
    private static int adjustColorForDisplay(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        
        // Increase the saturation and darken the color.
        hsv[1] = Math.min(hsv[1] * 1.3f, 1.0f);
        hsv[2] = hsv[2] * 0.8f;
        
        return Color.HSVToColor(hsv);
    }
  
    /**
     * Counts from the own store for one calendar. The overload without arguments counts across all
     * calendars.
     */
    @Override
    public AlertCounts getAlertCounts(int calendarId)
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Counting own persisted alerts...");
        
        AlertCounts count = ownStore.getCountsForCalendar(calendarId);
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "Found " + count + " alerts");

        return count;
    }
    
    @Override
    public AlertCounts getAlertCounts()
    {
        AppLog.info("CALENDAR_EVENT_REMINDER", "Counting own persisted alerts...");
        
        AlertCounts count = ownStore.getCounts();
        
        AppLog.info("CALENDAR_EVENT_REMINDER", "Found " + count + " alerts");

        return count;
    }
}
