package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * Controls the blinking of the screen. Each call of {@link #toggle()} alters the brightness and
 * schedules the next toggle after 1000 ms. Call the method {@link #stop()} to stop the
 * blinking and turn back on, after this method no more messages will be sent.
 */
public class BrightnessBlinker {

    private Handler handler;
    private BrightnessController controller;
    /**
     * Starts false, so the first toggle switches to full brightness.
     */
    private boolean brightOn = false;
    
    /**
     * Creates a new instance of a blinker with the given controller.
     * @param activity the activity whose screen brightness is changed
     */
    public BrightnessBlinker(Activity activity) {
        // The handler binds to the looper of the constructing thread, so this must be built on a
        // thread with a looper.
        this.handler = new BlinkHandler(this);
        this.controller = BrightnessControllerFactory.create(activity);
    }
    
    /**
     * Toggles the brightness of the screen.
     */
    public void toggle() {
        // Cancel all messages in the queue
        handler.removeMessages(0);
        // Trigger next message
        handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
        // Decide if we are brigth on or off
        brightOn = !brightOn;
        // Alternates 1.0 and 0.1; toggle first replaces any pending message, so repeated calls
        // never stack timers.
        if(brightOn) {
            this.controller.setBrightness (1.0f);
        } else  {
            controller.setBrightness(0.1f);
        }
    }

    /**
     * Stops the altering and the continuous calling. Also sets the brightness
     * back to previous value.
     */
    public void stop() {
        // -1.0 restores the default level; removing message 0 ends the toggle loop.
        if (controller == null) {
            return;
        }
        // Set brightness back to default
        controller.setBrightness(-1.0f);
        // Cancel all messages in the queue
        handler.removeMessages(0);
    }
}
