package de.pribevan.calendareventreminder.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Logger;

class EclairAlertStore extends BaseAlertStore implements AlertStore
{
    private static final String BASE_URI_STRING = "content://calendar";

    private static final Uri ALERTS_URI = Uri.parse(BASE_URI_STRING + "/calendar_alerts");
    private static final Uri EVENTS_URI = Uri.parse(BASE_URI_STRING + "/events");
    private static final Uri CALENDARS_URI = Uri.parse(BASE_URI_STRING + "/calendars");
    private static final Uri REMINDERS_URI = Uri.parse(BASE_URI_STRING+"/reminders");
    private static final Uri INSTANCES_URI = Uri.parse(BASE_URI_STRING + "/instances/when");


    public EclairAlertStore(Context context)
    {
        super(context);
    }

    /**
     * Logs and swallows any exception and returns an empty list, so callers never get null.
     */
    protected List queryAlerts(Uri contentUri, String selection, String[] selectionArgs, String sortOrder)
    {
        Logger.log("CALENDAR_EVENT_REMINDER", "Getting alert with uri: " + contentUri + " by using EclairController");
        List result = new ArrayList();
        try {
            String alertId = getAlertIdFromUri(contentUri);
            Logger.log("CALENDAR_EVENT_REMINDER", "AlertId: " + alertId);
            try {
                Integer.valueOf(alertId);
                contentUri = ALERTS_URI.buildUpon().appendPath(alertId).build();
                Logger.log("CALENDAR_EVENT_REMINDER", "uri: " + contentUri);
            } catch (Exception nfe)
            {
                Logger.d("CALENDAR_EVENT_REMINDER", "Ignoring standard finder");
            }
            result = queryAlertList(contentUri, selection, selectionArgs, sortOrder);

        } catch (Exception ex) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Got Exception", ex);
        }
        return result;
    }

    @Override
    public List queryAlertsByUri(Uri contentUri)
    {
        // No state filter is applied here, unlike FroyoAlertStore; every matching row is returned,
        // newest begin first.
        return queryAlerts(contentUri, null, null, "begin DESC, end DESC");
    }

    @Override
    public CalendarAlert getAlertByUri(Uri contentUri)
    {
        List alerts = queryAlerts(contentUri, null, null, null);
        return alerts.size()>0? (CalendarAlert) alerts.get(0): null;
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

    /**
     * Marks as dismissed each fired alert of the event that was never received (receivedTime 0) or
     * whose alarm time is not after this alarm's time. It returns true when at least one was
     * updated.
     */
    @Override
    public boolean updateEventAlerts(CalendarAlert alarm)
    {
        Logger.log("CALENDAR_EVENT_REMINDER", "Updating all alerts for event: " + alarm.getEventId());
        String[] WHERE_ALARM_FIRED_ARGS = new String[] {
            alarm.getEventId(),
            Integer.toString(CalendarAlert.STATE_FIRED),
            "0"
        };

        // The alarm time is concatenated into the selection as a number, and the other values go
        // in as arguments.
        List alerts = this.queryAlerts(getAlertsUri(),
                "event_id=? AND state=?" +
        " AND (" +
        "receivedTime=?" + " OR " +
        "alarmTime<=" + alarm.getAlarmTime().toMillis(false) +
        ")", WHERE_ALARM_FIRED_ARGS, null);

        Iterator alertsIt = alerts.iterator();
        while (alertsIt.hasNext())
        {
            CalendarAlert firedAlert = (CalendarAlert)alertsIt.next();
            firedAlert.setState(Integer.valueOf(CalendarAlert.STATE_DISMISSED).toString());
            this.saveAlert(firedAlert);
        }
        Logger.log("CALENDAR_EVENT_REMINDER", alerts.size() + " alerts updated!");
        return alerts.size() != 0;
    }


    /**
     * Alerts with id "-1" are skipped and 0 is returned; otherwise the row at the alert's item uri
     * is updated.
     */
    @Override
    public int updateAlertState(CalendarAlert alert)
    {
        ContentValues values = toContentValues(alert);
        int updated = 0;
        if (!"-1".equals(alert.getAlertId()))
        {
            Uri uri = getAlertItemUri(alert);
            updated = resolver.update(uri, values, null, null);
        }
        return updated;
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
     * The alarm is only cancelled for alerts that have a real id, not "-1".
     */
    @Override
    public void onAlertDismissed(CalendarAlert alert)
    {
        if (!"-1".equals(alert.getAlertId()))
            AlarmScheduler.cancelAlarm(context, getAlertItemUri(alert));
    }

    /**
     * The original uri is returned unchanged, because Eclair alerts are addressed by row id rather
     * than by alarm time.
     */
    @Override
    public Uri buildAlertUri(CalendarAlert alert, Uri originalUri)
    {
        return originalUri;
    }

}
