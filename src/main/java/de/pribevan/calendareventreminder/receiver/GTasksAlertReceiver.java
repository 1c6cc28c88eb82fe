/*
 * Queries the content URI carried by the broadcast and logs the ID, TITLE and DUEDATE of each
 * returned row; it schedules and shows nothing. Any failure, such as a null cursor or a missing
 * column, is logged. The finally block closes the cursor whenever the query returned one.
 */
package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AppLog;

public class GTasksAlertReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent aIntent) {
        Uri data = aIntent.getData();
        AppLog.log("CALENDAR_EVENT_REMINDER", "Got GTasks alert with uri: " + data);
        
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(data, null, null, null, null);
            // An empty result makes moveToFirst false, so nothing is logged.
            if (c.moveToFirst()) {
                // Column indexes are looked up once and reused for every row. An absent column
                // gives -1, which makes the getters throw into the catch.
                int idIndex = c.getColumnIndex("ID");
                int titleIndex = c.getColumnIndex("TITLE");
                int dueDateIndex = c.getColumnIndex("DUEDATE");
                
                do {
                    String id = c.getString(idIndex);
                    String title = c.getString(titleIndex);
                    long dueDate = c.getLong(dueDateIndex);
                        
                    AppLog.log("CALENDAR_EVENT_REMINDER", "Found task with id: " + id + ", title: " + title + ", dueDate: " + dueDate);
                } while (c.moveToNext());
            }
            
        } catch (Exception e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Got Exception", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
