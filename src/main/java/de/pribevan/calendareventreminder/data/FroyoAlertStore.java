/*
 * Alert store for the com.android.calendar provider. An alert uri can address a row by id, or
 * stand for an alarm time when it is a snooze uri of the form <base>/alarmTime/<millis>. The
 * lookup methods use isAlertUri to tell the two apart. For alarm-time uris the number becomes an
 * alarmTime condition in the selection, and queries go against the alerts table.
 * ContractAlertStore extends this class and changes only the uris. updateAlertState updates by
 * event and alarm time first, and by alert key if that updates nothing.
 */
package de.pribevan.calendareventreminder.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * Alert store for the com.android.calendar provider, used for SDK versions 8 to 13.
 */
class FroyoAlertStore extends BaseAlertStore implements AlertStore
{
    protected static final String BASE_URI_STRING = "content://com.android.calendar";
    protected static final Uri ALERTS_URI = Uri.parse(BASE_URI_STRING + "/calendar_alerts");
    protected static final Uri EVENTS_URI = Uri.parse(BASE_URI_STRING + "/events");
    protected static final Uri CALENDARS_URI = Uri.parse(BASE_URI_STRING + "/calendars");
    protected static final Uri REMINDERS_URI = Uri.parse(BASE_URI_STRING+"/reminders");
    protected static final Uri INSTANCES_URI = Uri.parse(BASE_URI_STRING + "/instances/when");
    /**
     * Prefixes an exact-match selection. For example, an id of 90000 gives "alarmTime=90000".
     */
    protected static final String ALARM_TIME_PREFIX = "alarmTime=";

    /**
     * Two placeholders; MISSED_STATE_ARGS fills them in both queryAlertsByUri branches.
     */
    protected static final String ACTIVE_STATE_FILTER = "(state=? OR state=?)";

    protected FroyoAlertStore(Context context)
    {
        super(context);
    }

    /**
     * A null uri or any exception gives an empty list. The selection passed in is the only filter;
     * for alarm-time uris the time is only logged here.
     */
    protected List queryAlerts(Uri contentUri, String selection, String[] selectionArgs, String sortOrder)
    {
        Logger.log("CALENDAR_EVENT_REMINDER", "Getting alerts with uri: " + contentUri + " by using FroyoController");
        List result = new ArrayList();
        if (contentUri != null)
        {
            try {
                String alarmId = getAlertIdFromUri(contentUri);
                Logger.log("CALENDAR_EVENT_REMINDER", "Id: " + alarmId);

                Uri alertUri;
                // For a row uri, the query goes to that single alert row; otherwise it goes to the
                // whole alerts table.
                if (isAlertUri(contentUri))
                {
                    alertUri = getAlertsUri().buildUpon().appendEncodedPath(alarmId).build();
                    Logger.log("CALENDAR_EVENT_REMINDER", "Getting Alarm by id, content uri: " + alertUri);
                }
                else
                {
                    alertUri = getAlertsUri();
                    Logger.log("CALENDAR_EVENT_REMINDER", "Getting Alarm by alarm time, content uri: " + alertUri + ", alarmTime: " + alarmId);
                }
                result = queryAlertList(alertUri, selection, selectionArgs, sortOrder);
            } catch (Exception ex) {
                Logger.log("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            }
        }
        return result;
    }

    @Override
    public List queryAlertsByUri(Uri contentUri)
    {
        if (contentUri == null)
        {
            return new ArrayList();
        }

        List alerts = null;
        try {
            String alarmId = getAlertIdFromUri(contentUri);
            if (isAlertUri(contentUri))
            {
                alerts = queryAlerts(contentUri, ACTIVE_STATE_FILTER, MISSED_STATE_ARGS, "begin DESC, end DESC");
            }
            else
            {
                // For example, a snooze uri ending in 90000 gives "(state=? OR state=?) AND
                // alarmTime<=90000", which returns every alert in those two states whose alarm was
                // at or before that time.
                alerts = queryAlerts(contentUri, ACTIVE_STATE_FILTER+ " AND alarmTime<="+alarmId, MISSED_STATE_ARGS, "begin DESC, end DESC");
            }
        } catch (Exception ex) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
            alerts = new ArrayList();
        }
        return alerts;
    }

    @Override
    public CalendarAlert getAlertByUri(Uri contentUri)
    {

        if (contentUri == null)
        {
            return null;
        }

        CalendarAlert alert = null;
        try {
            String alarmId = getAlertIdFromUri(contentUri);
            List alerts;
            if (isAlertUri(contentUri))
            {
                alerts = queryAlerts(contentUri, null, null, null);
            }
            else
            {
                // For an alarm-time uri, only an alert with exactly that alarm time matches. If
                // several do, the first row returned wins.
                alerts = queryAlerts(contentUri, ALARM_TIME_PREFIX+alarmId, null, null);

            }
            if (alerts.size()>0)
                alert = (CalendarAlert) alerts.get(0);
        } catch (Exception ex) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        return alert;
    }


    /**
     * Writes the alert's values to every alert of the same event whose alarm time is at or before
     * the alert's effective alarm time, and returns the number of rows changed.
     */
    @Override
    public int updateAlertState(CalendarAlert alert)
    {
        ContentValues values = toContentValues(alert);

        String eventId = alert.getEventId();
        String selection = "event_id=?" +" AND alarmTime<="+alert.getEffectiveAlarmTime().toMillis(false);
        String[] selectionArgs = new String[] {
            eventId
        };
        int updated = resolver.update(getAlertsUri(), values, selection, selectionArgs);
        Logger.log("CALENDAR_EVENT_REMINDER", "first update: " + updated);

        // fall back to updating the alert entry by its id
        if (updated == 0 && Integer.valueOf(alert.getAlertKey()).intValue()!=-1L)
        {
            Uri uri = getAlertsUri().buildUpon().appendEncodedPath(
                    String.valueOf(alert.getAlertKey())).build();
            updated = resolver.update(uri, values, null, null);
            Logger.log("CALENDAR_EVENT_REMINDER", "second update: " + updated);
        }
        return updated;
    }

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
        return Uri.parse(BASE_URI_STRING);
    }


    @Override
    public Uri getSnoozeUri()
    {
        return Uri.parse(BASE_URI_STRING + "/alarmTime");
    }

    /**
     * Nothing needs to be done here for this store; unlike EclairAlertStore, it cancels no alarm.
     */
    @Override
    public void onAlertDismissed(CalendarAlert alert)
    {
    }

    @Override
    public Uri buildAlertUri(CalendarAlert alert, Uri uri)
    {
        // The given uri is ignored, and the alert is addressed by its alarm time.
        return buildAlarmTimeUri(alert);
    }

    private Uri buildAlarmTimeUri(CalendarAlert alert)
    {
        // Identifies the alert by its alarm time: <snooze uri>/<alarm time>
        String time = String.valueOf(alert.getAlarmTime().toMillis(false));
        Uri uri = getSnoozeUri();
        uri = uri.buildUpon().appendPath(time).build();
        return uri;
    }

}
