/*
 * Chooses the builder for an alert: combined when combine_multiple is on (its default) and more
 * than one new alert is counted, single otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import de.pribevan.calendareventreminder.data.AlertCounts;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarAlert;

class NotifierFactory
{
    public static AlertNotificationBuilder createNotifier(Context context, CalendarAlert alert, SharedPreferences preferences, int calendarId)
    {
        AlertStore db = AlertStoreFactory.createAlertStore(context, alert.getSource());
        boolean combinedAlerts = preferences.getBoolean("combine_multiple", true);
        // Example: three new alerts give a CombinedAlertNotifier, and one gives a
        // SingleAlertNotifier. The counts are handed to the builder along with the choice.
        AlertCounts alertCounts = (calendarId == AlertNotifier.COMBINED_ALERT_ID) ? db.getAlertCounts() : db.getAlertCounts(calendarId);
        boolean useCombinedAlert = combinedAlerts && (alertCounts.getCountNew() > 1);
        return useCombinedAlert ? new CombinedAlertNotifier(context, alert, calendarId, alertCounts) : new SingleAlertNotifier(context, alert, calendarId, alertCounts);
    }
}
