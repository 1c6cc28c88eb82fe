/*
 * Reapplies the hidden system ui flags on the host's decor view as messages arrive.
 * MSG_LOW_PROFILE applies the immersive low-profile flags once. MSG_LOW_PROFILE_ONGOING applies
 * them and posts itself again 1 ms later, so it repeats until its messages are removed.
 * MSG_FULLSCREEN also hides the navigation and status bars. Each case reads host.decorView and
 * host.handler, so both must be set before a message is handled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler responsible for setting the ui status of the decor view.
 * 
 */
@SuppressLint("HandlerLeak")
class UiVisibilityHandler extends Handler {
	/**
	 * Reference to the SystemUiHelper for accessing its attributes and methods.
	 */
	final SystemUiHelper host;

	UiVisibilityHandler(SystemUiHelper host) {
		this.host = host;
	}

	/**
	 * Package visible so SystemUiVisibilityListener can post it; its value matches the host's
	 * MSG_LOW_PROFILE.
	 */
	static final int MSG_LOW_PROFILE = 10;

	private static final int MSG_LOW_PROFILE_ONGOING = 15;

	private static final int MSG_FULLSCREEN = 20;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MSG_LOW_PROFILE:

			AppLog.log("CALENDAR_EVENT_REMINDER", "setSystemUiVisibility in Handler to LOW_PROFILE");

			host.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
			host.handler.removeMessages(MSG_LOW_PROFILE);
			break;

		case MSG_LOW_PROFILE_ONGOING:

			AppLog.log("CALENDAR_EVENT_REMINDER", "setSystemUiVisibility in Handler to LOW_PROFILE_ONGOING");

			host.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
			host.handler.removeMessages(MSG_LOW_PROFILE);
			host.handler.removeMessages(MSG_LOW_PROFILE_ONGOING);
			// Posting itself again keeps the loop going; SystemUiHelper.detach removes these
			// messages.
			host.handler.sendEmptyMessageDelayed(MSG_LOW_PROFILE_ONGOING, 1);
			break;

		case MSG_FULLSCREEN:

			AppLog.log("CALENDAR_EVENT_REMINDER", "setSystemUiVisibility in Handler to FULLSCREEN");
			host.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
			host.handler.removeMessages(MSG_LOW_PROFILE);
			host.handler.removeMessages(MSG_LOW_PROFILE_ONGOING);
		}

	}
}
