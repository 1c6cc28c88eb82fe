/*
 * Holds the table name, the create and drop statements and the column projection that
 * AlertDatabaseHelper and AlertDao share.
 */
package de.pribevan.calendareventreminder.data;

interface AlertSchema {
    final String TABLE_NAME = "alert";

    /**
     * Only _id, with AUTOINCREMENT, is a key. alarmTime, creationTime and state are NOT NULL, so
     * an insert that lacks any of them fails.
     */
    final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "event_id INTEGER, alarmTime INTEGER"
            + " NOT NULL, creationTime INTEGER NOT NULL, notifyTime INTEGER"
            + ", state INTEGER NOT NULL, begin INTEGER, end INTEGER"
            + ", title TEXT, eventLocation TEXT"
            + ", description TEXT"
            + ", calendar_id INTEGER"
            + ", repetitions INTEGER, originalAlarmId INTEGER"
            + ", minutes INTEGER"
            + ", removedNotification INTEGER"
            + ", allDay INTEGER);";

    final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Lists all seventeen columns of the create statement in a different order. AlertDao reads
     * rows by name through getColumnIndex, so the order does not matter.
     */
    final String COLUMNS[] = { "_id", "event_id", "alarmTime",
            "creationTime", "notifyTime", "state", "begin",
            "end", "title", "eventLocation",  "calendar_id", "repetitions",
            "originalAlarmId", "allDay", "description", "minutes", "removedNotification"};
}
