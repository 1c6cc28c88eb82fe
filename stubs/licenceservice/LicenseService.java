/*
 * Stand-in for the licence services of Google Play and AndroidPIT, which answer whether the user
 * holds a licence for a package. Neither service can be had here, so this one holds no licences:
 * it always refuses. unnamed.EventQueryContext asks it; the app then counts the refusals and stays
 * usable only within its trial.
 */
package licenceservice;

import unnamed.LicenseCheckType;

public class LicenseService {

    /** Whether the service of the given store licenses packageName: never. */
    public static boolean isLicensed(LicenseCheckType store, String packageName) {
        // Ignores both arguments, whereas the real store services answer per package.
        return false;
    }
}
