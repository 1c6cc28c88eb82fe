/*
 * run reads the context once, asks LicenseService about each service, logs both answers and maps
 * the refusals to a single LicenseCheckType for ReminderUtils.checkLicense. release may be called
 * from another thread so that later runs return at once.
 */
package unnamed;

import android.content.Context;

import licenceservice.LicenseService;

/**
 * The licence check run by LicenseCheckTask on its worker thread. It asks the licence services of
 * Google Play and AndroidPIT about this package; each refusal is counted through
 * ReminderUtils.checkLicense, which closes the app once the trial is used up. It never marks a
 * licence as valid.
 */
public class EventQueryContext {

    private Context context;

    public EventQueryContext(Context context) {
        this.context = context;
    }

    /** Asks both services and counts the refusals; blocks the calling thread until both answered. */
    public void run() {
        // Reading the field only once means a release during run cannot turn later uses into null.
        Context ctx = context;
        if (ctx == null) {
            // released before the worker got here
            return;
        }
        String packageName = ctx.getPackageName();
        boolean googleRefused = !LicenseService.isLicensed(LicenseCheckType.GOOGLE, packageName);
        boolean androidpitRefused = !LicenseService.isLicensed(LicenseCheckType.ANDROIDPIT, packageName);
        AppLog.log("CALENDAR_EVENT_REMINDER", "License refused: google " + googleRefused + ", androidpit " + androidpitRefused);

        // Example: if both refuse, BOTH is passed; if only AndroidPIT refuses, ANDROIDPIT is
        // passed; if neither refuses, no call is made.
        if (googleRefused && androidpitRefused) {
            ReminderUtils.checkLicense(ctx, LicenseCheckType.BOTH);
        } else if (googleRefused) {
            ReminderUtils.checkLicense(ctx, LicenseCheckType.GOOGLE);
        } else if (androidpitRefused) {
            ReminderUtils.checkLicense(ctx, LicenseCheckType.ANDROIDPIT);
        }
    }

    /** run waits on nothing that could be stopped, so this only drops the context. */
    public void release() {
        context = null;
    }
}
