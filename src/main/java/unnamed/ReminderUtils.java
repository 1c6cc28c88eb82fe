/*
 * Static helpers for the reminder screen. They detect a navigation bar by comparing real and
 * usable display sizes per platform level, pass through accessibility calls, hold one process-wide
 * audio focus listener, choose a slider style by SDK level, and keep a daily license recheck
 * counter in the global calendar preferences. The audio focus methods share the static audioFocus
 * field, so requests and abandons pair up. Every read of a license timestamp also rewrites it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.signal.AudioFocusListener;

@SuppressLint(value = {"NewApi"})
public class ReminderUtils {
    // 24 × 60 × 60 × 1000 ms.
    public final static long ONE_DAY_MILLIS = 86400000L;
    // Non-null while focus is held, and shared by all callers in the process.
    private static AudioFocusListener audioFocus;
    
    // Returns false below Honeycomb and true before Ice Cream Sandwich. On later levels it reports
    // a bar when the full display is larger than the app area in either dimension.
    @SuppressLint(value = {"NewApi"})
    public static boolean hasNavigationBar(Activity context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                result = true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Display display = context.getWindowManager().getDefaultDisplay();
    
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    display.getRealMetrics(realMetrics);
    
                    int realHeight = realMetrics.heightPixels;
                    int realWidth = realMetrics.widthPixels;
    
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);
    
                    int displayHeight = displayMetrics.heightPixels;
                    int displayWidth = displayMetrics.widthPixels;
    
                    // Example: a real size of 1080×1920 against a usable 1080×1794 differs by 126
                    // pixels in height, so the result is true.
                    result = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    // Fallback answer: soft navigation is assumed only when the device has neither
                    // a permanent menu key nor a back key.
                    boolean hasSoftNavigation = !hasMenuKey && !hasBackKey;

                    AppLog.log("CALENDAR_EVENT_REMINDER", "has softkeys: " + hasSoftNavigation
                            + ", hasMenu: " + hasMenuKey + ", hasBack: " + hasBackKey);

                    Display display = context.getWindowManager().getDefaultDisplay();

                    int realWidth;
                    int realHeight;
                    try {
                        // The raw-size getters are looked up by reflection; if the lookup or the
                        // call fails, the key-based guess is returned instead.
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        Method mGetRawH = Display.class.getMethod("getRawHeight");

                        realWidth = (Integer) mGetRawW.invoke(display);
                        realHeight = (Integer) mGetRawH.invoke(display);
                    } catch (Exception ex) {
                        // Raw size not available, fall back to the key detection
                        return hasSoftNavigation;
                    }

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);

                    int displayHeight = displayMetrics.heightPixels;
                    int displayWidth = displayMetrics.widthPixels;

                    result = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
                }
            }
        }
        return result;
    }

    public static void setViewDescription(View view, String text) {
        view.setContentDescription(text);
    }
    
    public static void sendAccessibilityEvent(View view, int typeToAnnounce) {
        view.sendAccessibilityEvent(typeToAnnounce);
    }
    
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled();
    }
    
    // Only the first call registers a listener. Later calls while focus is held do nothing, so
    // their media player is not attached.
    public static void requestAudioFocus(MediaPlayer mediaPlayer, AudioManager audioManager, int audioStream) {
        if (audioFocus == null) {
            audioFocus = new AudioFocusListener(mediaPlayer, audioManager);
            audioManager.requestAudioFocus(audioFocus, audioStream, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    
    // Clearing the field lets the next requestAudioFocus register again.
    public static void abandonAudioFocus(AudioManager audioManager) {
        if (audioFocus != null) {
            audioManager.abandonAudioFocus(audioFocus);
            audioFocus = null;
        }
    }
    
    // Parses the string SDK field. Above level 10 (Gingerbread MR1) it gives circle, levels 9 and
    // 10 give slider_gbrd, and level 8 or lower gives slider_froyo.
    public static String getSliderStyle() {
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        String result;
        if (sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
            result = "circle";
        } else if (sdkVersion > Build.VERSION_CODES.FROYO) {
            result = "slider_gbrd";
        } else {
            result = "slider_froyo";
        }
        return result;
    }
    
    // All checks read the global calendar preferences; BOTH runs the two rechecks one after the
    // other, each with its own preference keys.
    public static void checkLicense(Context context, LicenseCheckType checkType) {
        SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);

        switch(checkType) {
            case GOOGLE:
                recheckLicense(prefs, "license_checked_google", "license_check_time_google", "license_google_ok");
                break;
            case ANDROIDPIT:
                recheckLicense(prefs, "license_checked_androidpit", "license_check_time_androidpit", "license_androidpit_ok");
                break;
            case BOTH:
                recheckLicense(prefs, "license_checked_google", "license_check_time_google", "license_google_ok");
                recheckLicense(prefs, "license_checked_androidpit", "license_check_time_androidpit", "license_androidpit_ok");
                break;
        }
    }

    // When more than a day has passed since the stored check time, increments the counter and
    // clears the ok flag in one committed edit. Example: a last check 25 hours ago gives
    // 90,000,000 ms, which is above 86,400,000, so a counter of 2 becomes 3. At exactly 24 hours
    // nothing changes.
    private static void recheckLicense(SharedPreferences prefs,
            String checkPreference, String checkTimePreference, String okPreference) {
        int check = prefs.getInt(checkPreference, 0);
        long timeSinceLastCheck = getMillisSinceLastCheck(prefs, checkTimePreference);
        if (timeSinceLastCheck > ONE_DAY_MILLIS) {
            check += 1;
            SharedPreferences.Editor edit = prefs.edit();
            AppLog.log("CALENDAR_EVENT_REMINDER", "increased: " + check);
            edit.putBoolean(okPreference, false);
            edit.putInt(checkPreference, check);
            edit.commit();
        }
    }

    // Returns now minus the stored time and then stores now, so every call restarts the interval.
    // A missing entry defaults to now and gives 0, which also records the first check time.
    public static long getMillisSinceLastCheck(SharedPreferences prefs, String preference) {
        long now = System.currentTimeMillis();
        Long lastCheckTime = prefs.getLong(preference, now);
        long result = now - lastCheckTime;

        Time newTime = new Time();
        newTime.set(now);
        
        Time lastCheckTimeObj = new Time();
        lastCheckTimeObj.set(lastCheckTime);
        AppLog.log("CALENDAR_EVENT_REMINDER", "Last time check: " + lastCheckTimeObj.format2445() + ", currentTime: " + newTime.format2445());
        
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(preference, now);
        edit.commit();
        return result;
    }
    
}
