/*
 * Compares each stored alert with the current calendar data on a background thread, and keeps the
 * stored alerts in line with it. Alerts whose event has been deleted are removed along with their
 * notification. Alerts whose event's times, title, description or location have changed are
 * rewritten with the new values. If at least one alert was deleted or updated, a single RELOAD
 * broadcast is sent at the end. CalendarObserver starts this task after calendar changes settle.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.Time;

import java.util.Iterator;
import java.util.List;

import unnamed.AlertNotifier;
import unnamed.Logger;
import unnamed.StringHelper;

public class AlertCheckTask extends AsyncTask<Context, Void, Void> {

    /**
     * Only passed on to AlertNotifier.dismissAlert; the alert store itself is always created for
     * the Android calendar source.
     */
    private CalendarSource calendarSource;

    public AlertCheckTask(CalendarSource calendarSource)
    {
        super();
        this.calendarSource = calendarSource;
    }

    @Override
    protected Void doInBackground(Context... params)
    {
        checkAlerts(params);
        return null;
    }

	/**
	 * Needs a Context as the first argument; it is used for the store, for dismissing
	 * notifications and for the reload broadcast.
	 */
	protected Void checkAlerts(Context... params)
	{
    	boolean changed = false;

    	Context ctx = params[0];
        AlertStore alertStore = AlertStoreFactory.createAlertStore(ctx,
                CalendarSource.ANDROID_CALENDAR);
        List alerts = alertStore.queryOwnAlerts(null);
        for (Iterator iterator = alerts.iterator(); iterator.hasNext();)
        {
            CalendarAlert storeAlert = (CalendarAlert) iterator.next();
            // The stored ids are strings. A non-numeric event id or alert key throws here, and
            // nothing in this method catches it.
            int eventId = Integer.valueOf(storeAlert.getEventId()).intValue();
            long alertId = Long.valueOf(storeAlert.getAlertKey()).longValue();
            if (!alertStore.eventExists(eventId))
            {
                // delete alert and notification
                Logger.log("CALENDAR_EVENT_REMINDER", "Deleting alert " + alertId + " and removing notification, because event was deleted.");
                alertStore.deleteAlert(storeAlert);
                AlertNotifier.dismissAlert(ctx, storeAlert, storeAlert.getCalendarId(), calendarSource);
                changed = true;
            } else {
                // checkAlert holds the calendar's current data for the event, and storeAlert is
                // the saved copy it is compared against.
                CalendarAlert checkAlert = alertStore.getAlertForEvent(eventId);
                // An update only happens when the current alert has no method set and at least one
                // of begin, end, description, location or title differs. For example, an event
                // moved by an hour with no method gives a non-zero Time.compare on begin, and the
                // alert is updated.
                if ( (null==checkAlert.getMethod() || "".equals(checkAlert.getMethod())) &&
                        (0!=Time.compare( checkAlert.getBegin(), storeAlert.getBegin()) ||
                                0!=Time.compare( checkAlert.getEnd(), storeAlert.getEnd()) ||
                                0!=StringHelper.compare( checkAlert.getDescription(), storeAlert.getDescription()) ||
                                0!=StringHelper.compare( checkAlert.getEventLocation(), storeAlert.getEventLocation()) ||
                                0!=StringHelper.compare( checkAlert.getTitle(), storeAlert.getTitle() ) ))
                {
                    Logger.log("CALENDAR_EVENT_REMINDER", "Data for alert " + alertId + " has changed, updating...");
                    // The changed fields are set on storeAlert.copy() and then written through
                    // updateAlert; the method and the other alert fields keep their stored values.
                    CalendarAlert modifiedAlert = storeAlert.copy();
                    modifiedAlert.setBegin(checkAlert.getBegin());
                    modifiedAlert.setEnd(checkAlert.getEnd());
                    modifiedAlert.setDescription(checkAlert.getDescription());
                    modifiedAlert.setTitle(checkAlert.getTitle());
                    modifiedAlert.setEventLocation(checkAlert.getEventLocation());
                    alertStore.updateAlert(modifiedAlert);
                    changed = true;
                }
            }
        }

        // The reload goes out once per pass, no matter how many alerts were deleted or updated.
        if (changed) {
            Logger.log("CALENDAR_EVENT_REMINDER", "Changed something, so sending a reload...");
            ctx.sendBroadcast(new Intent("de.pribevan.calendareventreminder.action.RELOAD"));
        }
		return null;
	}
}
