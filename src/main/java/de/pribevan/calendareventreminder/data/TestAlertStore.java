/*
 * Supplies one made-up alert for the settings test instead of reading the calendar provider, while
 * every other query goes through the ContractAlertStore it extends.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import de.pribevan.calendareventreminder.R;

/**
 * Store for the settings test alert. TestAlertReceiver passes content://<source>/<calendarId>;
 * the alert found there is a made-up one for that calendar, due now. It has no provider row
 * (alert id "-1") and no event (event id "-1"). Everything else is the calendar store's.
 */
class TestAlertStore extends ContractAlertStore
{

    protected TestAlertStore(Context context)
    {
        super(context);
    }

    @Override
    public List queryAlertsByUri(Uri uri)
    {
        // The end is one hour after now, 60 * 60 * 1000 = 3,600,000 ms later.
        long now = System.currentTimeMillis();
        // Title before location, as every other caller of this constructor passes them.
        CalendarAlert alert =
            new CalendarAlert("-1", "-1", now, now + 60 * 60 * 1000L,
                context.getString(R.string.test_alarm_title),
                context.getString(R.string.test_alarm_location), "0", now, 0, 0, 0);
        // Integer.parseInt throws NumberFormatException unless the string getAlertIdFromUri
        // returns is a decimal integer, so the uri must carry a numeric calendar id.
        alert.setCalendarId(Integer.parseInt(getAlertIdFromUri(uri)));
        alert.setDescription(context.getString(R.string.test_alarm_description));
        alert.setAlarmEnabled(true);
        alert.setSource(CalendarSource.TEST);

        // A fresh single-element list on every call, so each query gets a new alert object.
        List list = new ArrayList();
        list.add(alert);
        return list;
    }

    @Override
    public List queryAlertsFromUri(Uri uri)
    {
        // The test alert is never stored in the own database.
        return new ArrayList();
    }
}
