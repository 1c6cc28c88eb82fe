package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Blinks the screen on and off during alert. This is done by using a {@link Handler}. Upon invoking of the
 * method {@link #handleMessage(Message)} the brightness is altered, either set to maximum brightness, or almost
 * totally off.
 */
class BlinkHandler extends Handler {
    
    /**
     * Each message re-enters toggle, which queues the next one; the cycle runs until stop removes
     * the pending message.
     */
    final BrightnessBlinker owner;
    
    BlinkHandler(BrightnessBlinker owner) {
        this.owner = owner;
    }
    
    @Override public void handleMessage(Message msg) {
        AppLog.trace("CALENDAR_EVENT_REMINDER", "Altering brightness");
        owner.toggle();
    }                    
}
