/*
 * Creates and migrates the alert table in the SQLite database "alerts" at schema version 8.
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version is
 * lower. DatabaseManager builds this helper and opens the database through getWritableDatabase.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppLog;

class AlertDatabaseHelper extends SQLiteOpenHelper {

    public AlertDatabaseHelper(Context context) {
        super(context, "alerts", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AlertSchema.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, a version-3 database gets allDay, description, minutes and
        // removedNotification, in that order, before reaching version 8. Any stored version other
        // than 3 to 7 takes the default branch: the table is dropped and rebuilt from AlertSchema,
        // and all rows are lost.
        AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                + newVersion);
        // Each migration falls through to the following ones; unknown versions are recreated
        switch (oldVersion) {
            case 3:
                AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", migrating data");
                // Only allDay gets a DEFAULT, 0; description, minutes and removedNotification
                // start as NULL in rows that existed before each column was added.
                db.execSQL("ALTER TABLE " + AlertSchema.TABLE_NAME + " ADD COLUMN allDay INTEGER DEFAULT 0;");
                oldVersion++;

            case 4:
                AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", migrating data");
                db.execSQL("ALTER TABLE " + AlertSchema.TABLE_NAME + " ADD COLUMN description TEXT;");
                oldVersion++;

            case 5:
                AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", migrating data");
                db.execSQL("ALTER TABLE " + AlertSchema.TABLE_NAME + " ADD COLUMN minutes INTEGER;");
                oldVersion++;

            case 6:
                AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", migrating data");
                db.execSQL("ALTER TABLE " + AlertSchema.TABLE_NAME + " ADD COLUMN removedNotification INTEGER;");
                oldVersion++;

            case 7:
                // A failure of this ALTER TABLE, for example when removedNotification already
                // exists, is logged and not rethrown, so the upgrade still completes.
                try {
                    AppLog.d("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", migrating data");
                    db.execSQL("ALTER TABLE " + AlertSchema.TABLE_NAME + " ADD COLUMN removedNotification INTEGER;");
                } catch (Exception e) {
                    AppLog.logException("CALENDAR_EVENT_REMINDER", "Error", e);
                }
                oldVersion++;
                break;

            default:
                AppLog.e("CALENDAR_EVENT_REMINDER", "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
                db.execSQL(AlertSchema.DROP_TABLE_SQL);
                onCreate(db);
                break;
        }
    }
}
