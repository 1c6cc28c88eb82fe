package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Hides the system status ui of a window and hides it again after it became
 * visible.
 */
@SuppressLint("NewApi")
public class SystemUiHelper {

	private static final int MSG_FULLSCREEN = 20;

	private static final int MSG_LOW_PROFILE_ONGOING = 15;

	private static final int MSG_LOW_PROFILE = 10;
	/**
	 * Handler for updating the ui status delayed.
	 */
	UiVisibilityHandler handler;

	/**
	 * Decorview from window of calling activity.
	 */
	View decorView;

	/**
	 * Registers a listener for visibility changes of the systems status ui and
	 * sets decorview.
	 * 
	 * @param window
	 * @param activity
	 */
	public void attachTo(Window window, Activity activity) {
		hideSystemUi(window);
		// set decorview
		decorView = window.getDecorView();
		// change ui status listener
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));

		}
	}

	/**
	 * Clean up of handler.
	 */
	public void detach() {
		if (handler != null) {
			handler.removeMessages(MSG_LOW_PROFILE);
			handler.removeMessages(MSG_FULLSCREEN);
			handler.removeMessages(MSG_LOW_PROFILE_ONGOING);
		}
	}

	/**
	 * Hides systems status ui depending on the android os version.
	 * <ul>
	 * <li>API 14 and higher: LAYOUT_STABLE | LAYOUT_FULLSCREEN | IMMERSIVE | LOW_PROFILE</li>
	 * <li>API 11 to 13: LOW_PROFILE</li>
	 * </ul>
	 * 
	 * @param window
	 */
	public static void hideSystemUi(Window window) {
		int sdk = Integer.parseInt(Build.VERSION.SDK);
		View decorView = window.getDecorView();
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);

		} else {
			if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} else {
				if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
				} else {
					if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				}
			}
		}
	}

}
