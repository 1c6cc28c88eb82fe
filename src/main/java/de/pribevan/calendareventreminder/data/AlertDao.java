/*
 * Reads and writes alert rows in the SQLite table named by AlertSchema. Every public method
 * borrows the shared connection from DatabaseManager with openDatabase and returns it with
 * closeDatabase in a finally block, so opens and closes stay paired even when a statement throws.
 * Writes go through ContentValues built by toContentValues, buildUpdateValues or
 * buildRemovedValues. Reads run a query and turn rows into CalendarAlert objects through
 * readAlerts or readAlert. DatabaseManager.initializeInstance must have run before any method
 * here, or getInstance throws IllegalStateException.
 */
package de.pribevan.calendareventreminder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.AppLog;

class AlertDao {

    /**
     * The connection does not come from this context; it comes from DatabaseManager's singleton.
     */
    private final Context context;

    AlertDao(Context context) {
        this.context = context;
    }

    /**
     * Inserts one row built by toContentValues and returns the row id that SQLiteDatabase.insert
     * gives, which is -1 when the insert fails. The calendar id, repetition count, original alarm
     * id and removed flag come from the arguments, not from the alert.
     */
    public long insertAlert(CalendarAlert alert, long creationTime,
                            long calendarId, int numberOfRepetitions, int originalAlarmId, boolean removedNotification) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return db.insert(AlertSchema.TABLE_NAME, null, toContentValues(alert,
                    creationTime, calendarId, numberOfRepetitions, originalAlarmId, removedNotification));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes the rows that match both the original alarm id and the event id and whose state
     * column equals 2, and reports whether at least one row was removed.
     */
    public boolean deleteDismissedByOriginalAlarm(long originalAlarmId, int eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("originalAlarmId").append("=? and ")
                    .append("event_id").append("=? and ").append("state");
            whereClause.append("=2");
            String[] args = {Long.toString(originalAlarmId), Integer.toString(eventId)};
            int deleteCount = db.delete(AlertSchema.TABLE_NAME, whereClause.toString(), args);
            return deleteCount > 0 ? true : false;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Marks rows rather than deleting them: it sets removedNotification to 1 on each row with this
     * original alarm id and event id. The row stays in the table but drops out of
     * getUnnotifiedAlerts and the new counts, which filter on removedNotification!=1.
     */
    public boolean removeNotification(long originalAlarmId, int eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int countUpdated = 0;
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("originalAlarmId").append("=? and ")
                    .append("event_id").append("=?");
            String[] args = {Long.toString(originalAlarmId), Long.toString(eventId)};
            ContentValues values = buildRemovedValues();
            countUpdated = db.update(AlertSchema.TABLE_NAME, values, whereClause.toString(), args);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        // Reached only when update returned normally; an exception from update propagates after
        // the finally has released the connection.
        if (countUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the same flag as removeNotification, but on every row of one calendar. A calendar with
     * no rows gives false because nothing was updated.
     */
    public boolean removeCalendarNotifications(int calendarId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int countUpdated = 0;
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("calendar_id").append("=?");
            String[] args = {Integer.toString(calendarId)};
            ContentValues values = buildRemovedValues();
            countUpdated = db.update(AlertSchema.TABLE_NAME, values, whereClause.toString(), args);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        if (countUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refreshes the event fields of the rows keyed by the alert's key and event id. Alarm time,
     * state, repetitions, minutes and the removed flag stay as stored.
     */
    public boolean updateAlert(CalendarAlert alert) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int countUpdated = 0;
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("originalAlarmId").append("=? and ")
                    .append("event_id").append("=?");
            // The alert key is matched against the originalAlarmId column, so rows match only
            // where the key's text equals the stored original alarm id.
            String[] args = {alert.getAlertKey(), alert.getEventId()};
            ContentValues values = buildUpdateValues(alert);
            countUpdated = db.update(AlertSchema.TABLE_NAME, values, whereClause.toString(), args);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        if (countUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes only the calendar's rows whose state is 2. Rows in other states stay, including
     * those already flagged by removeCalendarNotifications.
     */
    public boolean deleteCalendarAlerts(int calendarId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("calendar_id").append("=? and ").append("state");
            whereClause.append("=2");
            String[] args = {Integer.toString(calendarId)};
            int deleteCount = db.delete(AlertSchema.TABLE_NAME, whereClause.toString(), args);
            return deleteCount > 0 ? true : false;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes by primary key, but only when the event id also matches and the state is 2. A row in
     * another state is kept, and the method returns false.
     */
    public boolean deleteById(long id, int eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("_id").append("=? and ").append("event_id")
                    .append("=? and ").append("state");
            whereClause.append("=2");
            String[] args = {Long.toString(id), Integer.toString(eventId)};
            int deleteCount = db.delete(AlertSchema.TABLE_NAME, whereClause.toString(), args);
            return deleteCount > 0 ? true : false;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /**
     * Unlike deleteDismissedByOriginalAlarm, this removes matching rows in any state. The two
     * numbers are written into the where clause as literals instead of bound arguments.
     */
    public boolean deleteByOriginalAlarm(long originalAlarmId, int eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            int deleteCount = db.delete(AlertSchema.TABLE_NAME, "originalAlarmId" + "=" + originalAlarmId + " AND " + "event_id" + "=" + eventId, null);

            return deleteCount > 0 ? true : false;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Deletes the event's rows at exactly this alarm time whose state differs from
     * CalendarAlert.STATE_DISMISSED, and returns how many were removed.
     */
    public int deletePendingAlerts(long alarmTime, long eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("alarmTime").append("=? and ")
                    .append("event_id").append("=? and ").append("state");
            whereClause.append("!=?");
            String[] args = {Long.toString(alarmTime), Long.toString(eventId), Long.toString(CalendarAlert.STATE_DISMISSED)};
            return db.delete(AlertSchema.TABLE_NAME, whereClause.toString(), args);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Same as deletePendingAlerts but without the state filter; returns 0 when no row has this
     * exact alarm time and event id.
     */
    public int deleteAlertsAt(long alarmTime, long eventId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("alarmTime").append("=? and ")
                    .append("event_id").append("=?");
            String[] args = {Long.toString(alarmTime), Long.toString(eventId)};
            return db.delete(AlertSchema.TABLE_NAME, whereClause.toString(), args);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the alerts whose state is one of the two values in AlertStates.MISSED_STATE_ARGS and
     * whose alarmTime is at or before date, sorted by latest begin first, then latest end. Any
     * query or read exception is logged, and the caller gets an empty list, not a partial one.
     */
    public List getDueAlerts(Collection calendars, String date) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
        try {
            Cursor cursor = null;
            try {
                // date is pasted into the SQL as is and compared with alarmTime, which holds
                // milliseconds as written by toContentValues; for example, date "5000" keeps rows
                // with alarmTime 4000 or 5000 but not 6000.
                cursor = db.query(true, AlertSchema.TABLE_NAME, AlertSchema.COLUMNS,
                        "(state=? OR state=?) AND alarmTime<=" + date, AlertStates.MISSED_STATE_ARGS, null, null,
                        "begin DESC, end DESC", null);
                alerts = readAlerts(calendars, cursor);
            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            // The cursor is closed here, outside the inner try, so it is released whether reading
            // succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return alerts;
    }

    /**
     * There is no selection and no sort order, so rows come back in whatever order SQLite yields.
     */
    private Cursor queryAllAlerts(SQLiteDatabase db) {
        return db.query(AlertSchema.TABLE_NAME, AlertSchema.COLUMNS, null, null, null, null, null);
    }


    /**
     * Reads the whole table and colours each alert from calendars. On an exception the result is
     * empty, because alerts is replaced only once readAlerts has returned.
     */
    public List getAllAlerts(Collection calendars) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
        try {
            Cursor cursor = null;
            try {
                cursor = queryAllAlerts(db);
                alerts = readAlerts(calendars, cursor);
            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return alerts;
    }


    /**
     * Returns at most five alerts whose removedNotification is not 1, earliest alarm time first,
     * optionally limited to one calendar. In SQL a NULL removedNotification does not satisfy !=1,
     * so rows whose flag is NULL are left out; onUpgrade adds the column without a default, so
     * older rows get NULL. Rows written by insertAlert always hold 0 or 1.
     */
    public List getUnnotifiedAlerts(Collection calendars, int calendarId) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
        try {
            Cursor cursor = null;
            try {
                StringBuffer sel = new StringBuffer();
                sel.append("removedNotification" + "!=1");
                // 99998 selects the alerts of all calendars
                if (calendarId != 99998) {
                    sel.append(" AND " + "calendar_id" + "=" + calendarId);
                }

                // The limit "5" caps the list: eight matching rows give the five with the smallest
                // alarmTime.
                cursor = db.query(AlertSchema.TABLE_NAME, AlertSchema.COLUMNS, sel.toString(), null, null, null,
                        "alarmTime" + " ASC", "5");
                alerts = readAlerts(calendars, cursor);
            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return alerts;
    }

    /**
     * First builds a SparseArray that maps calendar id to CalendarInfo, so each row's colour is
     * found without scanning calendars again. It then walks the cursor from the first row, making
     * a CalendarAlert per row with its alarm enabled. A null calendars collection only leaves
     * colours unset; an empty cursor gives an empty list.
     */
    private List readAlerts(Collection calendars, Cursor cursor) {
        List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();

        SparseArray<CalendarInfo> calArray = new SparseArray<CalendarInfo>();
        if (calendars != null) {
            for (Iterator iterator = calendars.iterator(); iterator.hasNext(); ) {
                CalendarInfo calendarInfo = (CalendarInfo) iterator.next();
                calArray.put(calendarInfo.getId(), calendarInfo);
            }
        }

        // Column indexes are looked up once per cursor. Only description is checked for -1, so the
        // other columns must be present; every query in this class projects AlertSchema.COLUMNS,
        // which holds them all.
        if (cursor.moveToFirst()) {
            int idColIndex = cursor.getColumnIndex("_id");
            int eventIdColIndex = cursor.getColumnIndex("event_id");
            int beginColIndex = cursor.getColumnIndex("begin");
            int endColIndex = cursor.getColumnIndex("end");
            int titleColIndex = cursor.getColumnIndex("title");
            int eventLocColIndex = cursor.getColumnIndex("eventLocation");
            int alarmTimeColIndex = cursor.getColumnIndex("alarmTime");
            int stateColIndex = cursor.getColumnIndex("state");
            int repetitionsColIndex = cursor.getColumnIndex("repetitions");
            int originalAlarmColIndex = cursor.getColumnIndex("originalAlarmId");
            int calendarIdColIndex = cursor.getColumnIndex("calendar_id");
            int alldayColIndex = cursor.getColumnIndex("allDay");
            int descriptionColIndex = cursor.getColumnIndex("description");
            int minutesColIndex = cursor.getColumnIndex("minutes");
            int removedNotificationColIndex = cursor.getColumnIndex("removedNotification");

            do {

                String id = cursor.getString(idColIndex);
                String eventId = cursor.getString(eventIdColIndex);
                long begin = cursor.getLong(beginColIndex);
                long end = cursor.getLong(endColIndex);
                long alamTime = cursor.getLong(alarmTimeColIndex);
                String title = cursor.getString(titleColIndex);
                String eventLoc = cursor.getString(eventLocColIndex);
                String state = cursor.getString(stateColIndex);
                int repetitions = cursor.getInt(repetitionsColIndex);
                int originalAlarm = cursor.getInt(originalAlarmColIndex);
                int calendarId = cursor.getInt(calendarIdColIndex);
                int allDay = cursor.getInt(alldayColIndex);
                int minutes = cursor.getInt(minutesColIndex);
                int removedNotification = cursor.getInt(removedNotificationColIndex);
                String description = "";
                if (descriptionColIndex != -1) {
                    description = cursor.getString(descriptionColIndex);
                }

                // The constructor gets 0 for its two trailing numeric arguments. Repetitions,
                // original alarm, calendar, description, minutes and the removed flag are then set
                // from the row.
                CalendarAlert ownAlert = new CalendarAlert(id, eventId, begin, end,
                        title, eventLoc, state, Long.valueOf(alamTime),
                        Integer.valueOf(0), 0, allDay);
                ownAlert.setRepetitions(repetitions);
                ownAlert.setOriginalAlarmId(originalAlarm);
                ownAlert.setCalendarId(calendarId);
                ownAlert.setDescription(description);
                ownAlert.setMinutes(minutes);
                ownAlert.setAlarmEnabled(true);
                ownAlert.setRemovedNotification(removedNotification);

                // calArray.get returns null for a calendar id that is not in calendars, and that
                // alert then gets no colour set.
                CalendarInfo calendarInfo = calArray.get(calendarId);

                if (calendarInfo != null) {
                    ownAlert.setCalendarColor(calendarInfo.getColor());
                }

                AppLog.log("CALENDAR_EVENT_REMINDER", "OwnAlert: " + ownAlert);
                alerts.add(ownAlert);
            } while (cursor.moveToNext());
        }

        return alerts;
    }

    /**
     * Returns the first row the cursor yields whose originalAlarmId matches, or null when none
     * matches or the query throws. The event id is not part of this lookup, so when several rows
     * share the original alarm id, only one is returned.
     */
    public CalendarAlert getAlert(long originalAlarm) {
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        CalendarAlert alert = null;
        try {
            Cursor cursor = null;
            try {
                cursor = queryByOriginalAlarm(db, originalAlarm);

                alert = readAlert(cursor);

            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return alert;
    }


    /**
     * Runs two count queries on one connection. The first counts the calendar's rows whose
     * removedNotification is not 1 into countNew; the second counts all its rows into countAll. If
     * the first query throws, both counts stay 0; if only the second throws, countNew keeps its
     * value.
     */
    public AlertCounts getCountsForCalendar(int calendarId) {
        Cursor cursor = null;
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        AlertCounts alertCounts = new AlertCounts();

        try {
            try {
                // The literal table name alert is the same as AlertSchema.TABLE_NAME.
                cursor = db.rawQuery("select count(*) from alert where " + "calendar_id" + "=" + calendarId + " and " + "removedNotification" + "!=1", null);
                if (cursor.moveToFirst()) {
                    alertCounts.setCountNew(cursor.getInt(0));
                }
                // The first cursor is closed before the variable is reused, and the null check
                // below closes whichever cursor is current.
                cursor.close();
                cursor = db.rawQuery("select count(*) from alert where " + "calendar_id" + "=" + calendarId, null);
                if (cursor.moveToFirst()) {
                    alertCounts.setCountAll(cursor.getInt(0));
                }
            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return alertCounts;
    }

    /**
     * Gives the same two counts as getCountsForCalendar, over the whole table. For example, ten
     * rows of which three are flagged 1 and two have a NULL flag give countAll 10 and countNew 5.
     */
    public AlertCounts getCounts() {
        Cursor cursor = null;
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        AlertCounts alertCounts = new AlertCounts();
        try {
            try {
                cursor = db.rawQuery("select count(*) from alert where " + "removedNotification" + "!=1", null);
                if (cursor.moveToFirst()) {
                    alertCounts.setCountNew(cursor.getInt(0));
                }
                cursor.close();
                cursor = db.rawQuery("select count(*) from alert", null);
                if (cursor.moveToFirst()) {
                    alertCounts.setCountAll(cursor.getInt(0));
                }
            } catch (Exception ex) {
                AppLog.logException("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return alertCounts;
    }


    /**
     * Reads only the first row of the cursor, or returns null when the cursor is empty. Unlike
     * readAlerts, it sets no calendar colour and never calls setAlarmEnabled.
     */
    private CalendarAlert readAlert(Cursor cursor) {
        CalendarAlert alert = null;


        if (cursor.moveToFirst()) {
            int idColIndex = cursor.getColumnIndex("_id");
            int eventIdColIndex = cursor.getColumnIndex("event_id");
            int beginColIndex = cursor.getColumnIndex("begin");
            int endColIndex = cursor.getColumnIndex("end");
            int titleColIndex = cursor.getColumnIndex("title");
            int eventLocColIndex = cursor.getColumnIndex("eventLocation");
            int alarmTimeColIndex = cursor.getColumnIndex("alarmTime");
            int stateColIndex = cursor.getColumnIndex("state");
            int repetitionsColIndex = cursor.getColumnIndex("repetitions");
            int originalAlarmColIndex = cursor.getColumnIndex("originalAlarmId");
            int calendarIdColIndex = cursor.getColumnIndex("calendar_id");
            int alldayColIndex = cursor.getColumnIndex("allDay");
            int descriptionColIndex = cursor.getColumnIndex("description");
            int minutesColIndex = cursor.getColumnIndex("minutes");
            int removedNotificationColIndex = cursor.getColumnIndex("removedNotification");

            String id = cursor.getString(idColIndex);
            String eventId = cursor.getString(eventIdColIndex);
            long begin = cursor.getLong(beginColIndex);
            long end = cursor.getLong(endColIndex);
            long alamTime = cursor.getLong(alarmTimeColIndex);
            String title = cursor.getString(titleColIndex);
            String eventLoc = cursor.getString(eventLocColIndex);
            String state = cursor.getString(stateColIndex);
            int repetitions = cursor.getInt(repetitionsColIndex);
            int originalAlarm = cursor.getInt(originalAlarmColIndex);
            int calendarId = cursor.getInt(calendarIdColIndex);
            int allDay = cursor.getInt(alldayColIndex);
            int minutes = cursor.getInt(minutesColIndex);
            int removedNotification = cursor.getInt(removedNotificationColIndex);
            String description = "";
            if (descriptionColIndex != -1) {
                description = cursor.getString(descriptionColIndex);
            }

            alert = new CalendarAlert(id, eventId, begin, end,
                    title, eventLoc, state, Long.valueOf(alamTime),
                    Integer.valueOf(0), 0, allDay);
            alert.setRepetitions(repetitions);
            alert.setOriginalAlarmId(originalAlarm);
            alert.setCalendarId(calendarId);
            alert.setDescription(description);
            alert.setMinutes(minutes);
            alert.setRemovedNotification(removedNotification);
        }


        return alert;
    }

    /**
     * readAlert calls moveToFirst again, so the position this call leaves does not matter.
     */
    private Cursor queryByOriginalAlarm(SQLiteDatabase db, long originalAlarmId) {
        Cursor cursor = db.query(true, AlertSchema.TABLE_NAME, AlertSchema.COLUMNS, "originalAlarmId"
                + "=" + originalAlarmId, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * Times are stored as milliseconds from toMillis(false), and allDay and removedNotification as
     * 1 or 0. event_id is parsed from the alert's string with Long.valueOf, so a non-numeric id
     * throws NumberFormatException before any insert.
     */
    private ContentValues toContentValues(CalendarAlert alert,
                                          long creationTime, long calendarId, int numberOfRepetitions, int originalAlarm, boolean removedNotification) {
        ContentValues values = new ContentValues();
        values.put("event_id", Long.valueOf(alert.getEventId()));
        values.put("alarmTime", Long.valueOf(alert.getAlarmTime()
                .toMillis(false)));
        values.put("creationTime", Long.valueOf(creationTime));
        values.put("notifyTime", Long.valueOf(alert.getNotifyTime()));
        values.put("state", Integer.valueOf(alert.getState()));
        values.put("begin", Long.valueOf(alert.getBegin().toMillis(false)));
        values.put("end", Long.valueOf(alert.getEnd().toMillis(false)));
        values.put("title", alert.getTitle());
        values.put("eventLocation", alert.getEventLocation());
        values.put("calendar_id", Long.valueOf(calendarId));
        values.put("repetitions", Integer.valueOf(numberOfRepetitions));
        values.put("originalAlarmId", Integer.valueOf(originalAlarm));
        values.put("allDay", Integer.valueOf(alert.isAllDay() ? 1 : 0));
        values.put("description", alert.getDescription());
        values.put("minutes", alert.getMinutes());
        values.put("removedNotification", Integer.valueOf(removedNotification ? 1 : 0));

        return values;
    }

    /**
     * Only the flag column is written, so removing a notification keeps every other field of the
     * row.
     */
    private ContentValues buildRemovedValues() {
        ContentValues values = new ContentValues();
        values.put("removedNotification", Integer.valueOf(1));
        return values;
    }

    /**
     * Parses event_id with Long.valueOf just as toContentValues does, so the same
     * NumberFormatException applies to a non-numeric id.
     */
    private ContentValues buildUpdateValues(CalendarAlert alert) {
        ContentValues values = new ContentValues();
        values.put("event_id", Long.valueOf(alert.getEventId()));
        values.put("begin", Long.valueOf(alert.getBegin().toMillis(false)));
        values.put("end", Long.valueOf(alert.getEnd().toMillis(false)));
        values.put("title", alert.getTitle());
        values.put("eventLocation", alert.getEventLocation());
        values.put("description", alert.getDescription());
        return values;
    }
}
