package unnamed;

import android.view.View;

/**
 * Listener that hides the system ui again once it became visible.
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	/**
	 * Reference to the SystemUiHelper for accessing its attributes and methods.
	 */
	final SystemUiHelper host;

	SystemUiVisibilityListener(SystemUiHelper host) {
		this.host = host;
	}

	/**
	 * Posts a delayed low profile message to the handler when the status bar
	 * became visible.
	 */
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		AppLog.log("CALENDAR_EVENT_REMINDER", "onSystemUiVisibilityChange called with visibility "
				+ visibility);
		// A cleared FULLSCREEN bit means the status bar is shown.
		boolean visible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
		if (visible) {
			// The handler is created lazily on the thread delivering the callback and binds to
			// that thread's looper.
			if (host.handler == null) {
				host.handler = new UiVisibilityHandler(host);
			}
			if (host.handler != null) {
				host.handler.removeMessages(UiVisibilityHandler.MSG_LOW_PROFILE);
				host.handler.sendEmptyMessageDelayed(UiVisibilityHandler.MSG_LOW_PROFILE, 1);
			}

			AppLog.log("CALENDAR_EVENT_REMINDER", "setSystemUiVisibility");

			AppLog.log("CALENDAR_EVENT_REMINDER",
					"current system ui is " + host.decorView.getSystemUiVisibility());
		}

	}
}
