/*
 * Brightness controller the factory prefers: it writes the screenBrightness field of the
 * activity's window attributes, which is looked up once by reflection, so only that window is
 * dimmed.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Implementation for SDK 1.5 and up, setting the brightness of the activity's window.
 */
class SdkBrightnessController implements BrightnessController {

    private static Field screenBrightnessField;
    
    static {
        // A failed lookup throws during class initialization, which makes probe() throw and the
        // factory fall back to another controller.
        try {
            Class<?> classWindowManagerLayoutParams = WindowManager.LayoutParams.class;
            screenBrightnessField = classWindowManagerLayoutParams.getField("screenBrightness");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static void probe() { // NOPMD
        // nothing to do; statics are initialized when this method is called
    }
    
    private Activity activity;
    
    public SdkBrightnessController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setBrightness(float brightness) {
        AppLog.log("CALENDAR_EVENT_REMINDER", "SKD >= 1.5 brightness set to >" + brightness);
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        try {
            // The change takes effect only after the attributes are passed back through
            // setAttributes; a negative value, such as the -1.0f from stop(), returns the window
            // to the system brightness.
            screenBrightnessField.setFloat(layoutParams, brightness);
        } catch (IllegalAccessException e) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Setting brightness failed");
        }
        this.activity.getWindow().setAttributes(layoutParams);
    }
}
