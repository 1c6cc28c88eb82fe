/*
 * Picks the window whose key events get handled. By default that is the activity's own window.
 * When alternative_home_blocker is set, it is the window of a HomeBlockerDialog that is created
 * once, given the key listener, shown, and reused until releaseHomeBlocker dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Window;

import de.pribevan.calendareventreminder.view.CallKeyListener;

public class HomeKeyBlocker {
    private HomeBlockerDialog homeBlocker;
    private CallKeyListener keyListener;
    private SharedPreferences prefs;

    public HomeKeyBlocker(CallKeyListener keyListener, SharedPreferences prefs) {
        this.keyListener = keyListener;
        this.prefs = prefs;
    }

    public Window getBlockedWindow(Activity activity) {
        boolean useAlternativeBlocker = prefs.getBoolean("alternative_home_blocker", false);

        Window window;
        if (useAlternativeBlocker) {
            AppLog.debug("CALENDAR_EVENT_REMINDER", "locking home key");
            // Created only once, so repeated calls reuse the shown dialog instead of stacking new
            // ones.
            if (null == homeBlocker) {
                homeBlocker = new HomeBlockerDialog(activity);
                homeBlocker.setOnKeyListener(keyListener);
                homeBlocker.show();
            }
            // If the preference is later switched off, an existing dialog stays shown until
            // releaseHomeBlocker is called.
            window = homeBlocker.getWindow();
        } else {
            window = activity.getWindow();
        }

        return window;
    }

    /**
     * Clearing the field lets the next getBlockedWindow call build a fresh dialog.
     */
    public void releaseHomeBlocker() {
        if (homeBlocker != null) {
            homeBlocker.dismiss();
            homeBlocker = null;
        }
    }
}
