/*
 * Runs CalendarObserver's calendar check when it receives a message, on the looper of the thread
 * that created it.
 */
package de.pribevan.calendareventreminder.data;

import android.os.Handler;
import android.os.Message;

class ObserverHandler extends Handler
{
	final CalendarObserver observer;

	ObserverHandler(CalendarObserver calendarObserver) {
		super();
        this.observer = calendarObserver;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.what is not checked; CalendarObserver only posts message 1.
        observer.checkCalendarChanges();
    };
}
