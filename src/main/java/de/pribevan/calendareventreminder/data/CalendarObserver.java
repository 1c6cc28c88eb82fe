/*
 * Listens for calendar content changes and waits until three seconds pass with no new change. Then
 * ObserverHandler calls checkCalendarChanges, which starts an AlertCheckTask. The handler is
 * created in the constructor, so the creating thread must have a Looper.
 */
package de.pribevan.calendareventreminder.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import unnamed.Logger;

@SuppressLint( "HandlerLeak" )
public class CalendarObserver extends ContentObserver
{
    private Context context;

    private Handler handler;

    public CalendarObserver(Context context)
    {
        // No handler is passed, so onChange runs directly on whatever thread delivers the
        // notification; the delayed message moves the check to the handler's looper.
        super(null);
        handler = new ObserverHandler(this);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        try {
            // run the check only if no other change arrives within 3 seconds
            handler.removeMessages(1);
            // For example, changes at 0 s, 1 s and 2 s each cancel the pending message, so one
            // check runs at 5 s.
            handler.sendMessageDelayed(handler.obtainMessage(1), 3000);
        }
        catch (Exception ex)
        {
            Logger.log("CALENDAR_EVENT_REMINDER", "Error occured!", ex);
        }
    }

    final void checkCalendarChanges()
    {
        Logger.log("CALENDAR_EVENT_REMINDER", "Calendar events have changed. Checking to remove notifications/alerts...");
        new AlertCheckTask(CalendarSource.ANDROID_CALENDAR).execute(context);
    }

}
