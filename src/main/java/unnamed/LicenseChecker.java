package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Encapsulates the license check.
 *
 */
public class LicenseChecker {
	public static boolean isLicenseValid(SharedPreferences prefs) {
		int checkedGooglePlay = prefs.getInt("license_checked_google", 0);
		int checkedAndroidpit = prefs.getInt("license_checked_androidpit", 0);
		boolean googleIsValid = prefs.getBoolean("license_google_ok", false);
		boolean androidpitIsValid = prefs.getBoolean("license_androidpit_ok", false);
		int mod = prefs.getInt("mod", 0);
		AppLog.log("CALENDAR_EVENT_REMINDER", "mod = " + mod);

		// Valid only while the mod counter is below 5, and either both check counters are at most
		// 2 or either ok flag is set. Example: counters 3 and 0 with no flags give false.
		final boolean licenseOk = mod < 5 && ((checkedGooglePlay <= 2 && checkedAndroidpit <= 2) || googleIsValid || androidpitIsValid);
		return licenseOk;
	}

	public static boolean isModBelowLimit(SharedPreferences prefs) {
		int mod = prefs.getInt("mod", 0);
		// Uses the same limit of 5 as isLicenseValid; keep the two in step.
		final boolean modValid = mod < 5;
		return modValid;
	}

	/**
	 * Shows a license (market) as a alert.
	 * <p>
	 * The Alert should not be holded as instance variable as it would hold a reference to its' context -> memory leak.
	 * 
	 * @param c
	 * @param activity
	 * @return the shown dialog
	 */
	public static AlertDialog showLicenseDialog(Context c, final Activity activity) {
		DialogInterface.OnClickListener marketListener = new MarketClickListener(c, activity);
		DialogInterface.OnClickListener preferencesListener = new PreferencesClickListener(c, activity);
		DialogInterface.OnClickListener finishListener = new FinishClickListener(activity);

		DialogInterface.OnCancelListener finishCancelListener = new FinishCancelListener(activity);

		String title = c.getString(R.string.license_error_title);
		String msg = c.getString(R.string.license_error_textview);
		String provideFeedback = c.getString(R.string.provide_feedback);
		AlertDialog noLicDialog = new AlertDialog.Builder(c)

				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(c.getString(R.string.title_market), marketListener)
				.setNeutralButton(provideFeedback, preferencesListener)
				.setNegativeButton(c.getString(R.string.finish), finishListener)
				.setOnCancelListener(finishCancelListener)
				.create();

		noLicDialog.show();
		return noLicDialog;
	}

	/**
	 * Compares the CRC of an entry of the application package against a known one, which is also included in this application.
	 * <p>
	 * If no match increase the counter for modifications, if a match resets any modifications.
	 * 
	 * @param c
	 * @throws IOException
	 */
	public static void checkModStatus(Context c) throws IOException {
		long hash = 0;
		try {
			// Non-numeric cached text leaves hash at 0, and the comparison still runs.
			String cached = ResourceUtils.readString(c, 2131034113);
			hash = Long.parseLong(cached);
		} catch (NumberFormatException e) {
			// keep 0 if the cached value is not a number
		}

		String resourceUrl = c.getApplicationInfo().sourceDir;
		ZipFile zf = new ZipFile(resourceUrl);

		String crcEntityPath = ResourceUtils.readString(c, 2131034115);
		// Trimmed because the resource text may carry whitespace. getEntry returns null for a
		// missing entry, and then getCrc throws NullPointerException.
		ZipEntry e3 = zf.getEntry(crcEntityPath.trim());

		SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(c, CalendarPrefs.globalCalendarId);
		long crc = e3.getCrc();

		AppLog.log("CALENDAR_EVENT_REMINDER", "cached: " + hash + ", zip: " + crc);

		if (crc != hash) {
			int m = prefs.getInt("mod", 0);
			long millisSinceLastMod = ReminderUtils.getMillisSinceLastCheck(prefs, "mod_day");
			// count at most once per day
			if (millisSinceLastMod > 86400000L) {
				m++;
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("mod", m);
				edit.commit();
			}
			AppLog.log("CALENDAR_EVENT_REMINDER", "m = " + m);

		} else {
			// Removing the key makes later reads fall back to the default 0.
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove("mod");
			edit.commit();
		}
	}

	/**
	 * Returns null when the mod counter has reached the limit, so callers must check before using
	 * the result.
	 */
	public static LicenseCheckTask startLicenseCheck(Context context) {

		final SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
		LicenseCheckTask licenseWorkSync = null;

		final boolean modValid = LicenseChecker.isModBelowLimit(prefs);
		if (modValid) {
			// The application context keeps the task from holding a reference to an activity.
			EventQueryContext eventQueryContext = new EventQueryContext(context.getApplicationContext());

			licenseWorkSync = new LicenseCheckTask(eventQueryContext);
			licenseWorkSync.execute(new Void[0]);
		}
		return licenseWorkSync;

	}
}
