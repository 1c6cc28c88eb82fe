/*
 * Alert store for ICE_CREAM_SANDWICH and later. It inherits the behavior of FroyoAlertStore but
 * returns the CalendarContract content uris, so the inherited queries that call these getters use
 * the contract tables.
 */
package de.pribevan.calendareventreminder.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Lint's API-level checks are suppressed because AlertStoreFactory creates this class only on SDK
 * 14 or later.
 */
@SuppressLint( {"InlinedApi", "NewApi"} )
class ContractAlertStore extends FroyoAlertStore
{

    protected ContractAlertStore(Context context)
    {
        super(context);
    }

    // The static uri constants hide the ones in FroyoAlertStore; only the overridden getters here
    // make inherited code use them.
    protected static final String PROVIDER_AUTHORITY = "com.android.calendar";
    protected static final Uri ALERTS_URI = CalendarContract.CalendarAlerts.CONTENT_URI;
    protected static final Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    protected static final Uri CALENDARS_URI = CalendarContract.Calendars.CONTENT_URI;
    protected static final Uri REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
    protected static final Uri INSTANCES_URI = CalendarContract.Instances.CONTENT_URI;

    @Override
    public Uri getAlertsUri()
    {
        return ALERTS_URI;
    }

    @Override
    public Uri getEventsUri()
    {
        return EVENTS_URI;
    }

    @Override
    public Uri getCalendarsUri()
    {
        return CALENDARS_URI;
    }

    @Override
    public Uri getRemindersUri()
    {
        return REMINDERS_URI;
    }

    @Override
    public Uri getInstancesUri()
    {
        return INSTANCES_URI;
    }

    @Override
    public Uri getBaseUri()
    {
        return Uri.parse("content://" + PROVIDER_AUTHORITY);
    }


    @Override
    public Uri getSnoozeUri()
    {
        return Uri.parse(BASE_URI_STRING + "/alarmTime");
    }

}
