/*
 * Returns the AlertStore implementation that matches the calendar source and the running SDK
 * level. Each store is built with the application context rather than the caller's context.
 */
package de.pribevan.calendareventreminder.data;

import android.content.Context;
import android.os.Build;

public class AlertStoreFactory
{
    public static AlertStore createAlertStore(Context context, CalendarSource calendarSource)
    {
        // The test source always gets TestAlertStore, whatever the SDK level.
        if (calendarSource == CalendarSource.TEST)
        {
            return new TestAlertStore(context.getApplicationContext());
        }

        // Build.VERSION.SDK is a string, so it is parsed. For example, SDK 10 is at least FROYO
        // (8) but below ICE_CREAM_SANDWICH (14), so it gets FroyoAlertStore.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        AlertStore alertStore;
        if (sdkVersion < Build.VERSION_CODES.FROYO)
        {
            alertStore = new EclairAlertStore(context.getApplicationContext());
        }
        else if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            alertStore = new FroyoAlertStore(context.getApplicationContext());
        }
        else // >= Ice Cream Sandwich
        {
            alertStore = new ContractAlertStore(context.getApplicationContext());
        }
        return alertStore;
    }

}
