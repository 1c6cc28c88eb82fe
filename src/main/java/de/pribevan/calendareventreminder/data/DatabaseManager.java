/*
 * Shares one SQLiteDatabase among callers by counting references: openDatabase opens it on the
 * first of overlapping calls, and closeDatabase closes it when the last caller gives it back.
 * initializeInstance must run before getInstance, which otherwise throws. Each openDatabase needs
 * exactly one matching closeDatabase, or the count drifts and the connection stays open or closes
 * under another user.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static final String DATABASE_NAME = "alerts";
    private static final int DATABASE_VERSION = 8;
    private AtomicInteger openCount = new AtomicInteger();

    private static DatabaseManager instance;
    private static AlertDatabaseHelper helper;
    private SQLiteDatabase database;

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = new AlertDatabaseHelper(context.getApplicationContext());
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null)
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // For example, two nested opens raise the count to 2, and only the second close, which
        // brings it back to 0, closes the database.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }
}
