package de.pribevan.calendareventreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.AlertService;

public class TestAlertReceiver extends BroadcastReceiver {
    public static final String CALENDAR_ID_EXTRA = "de.pribevan.calendareventreminder.calendarid";
	public static final CalendarSource TEST_TYPE = CalendarSource.TEST;
    @Override
    public void onReceive(Context context, Intent aIntent) {
           Intent startIntent = new Intent(context, AlertService.class);
           Bundle extras = aIntent.getExtras();
           int calendarId = CalendarPrefs.globalCalendarId;
           CalendarSource source = CalendarSource.TEST;
           if (extras != null) {
        	   String sCalendarId = extras.getString(CALENDAR_ID_EXTRA);
        	   if (sCalendarId != null) {
        		   // A non-numeric id string throws NumberFormatException out of onReceive,
        		   // because nothing here catches it.
        		   calendarId = Integer.valueOf(sCalendarId);
        	   }
        	   source = CalendarAlert.typeFromBundle(extras);
           }
           startIntent.putExtras(aIntent);
    	   // The TYPE extra is always TEST, even when the URI carries another source.
    	   startIntent.putExtra("de.pribevan.calendareventreminder.TYPE", TEST_TYPE.name());
           startIntent.putExtra("uri", "content://" + source.name() + "/" + calendarId);
           context.startService(startIntent);
    }
}
