package unnamed;

import android.app.Activity;

/**
 * The {@link BrightnessControllerFactory} is used to create the correct brightness controller based on
 * the available SDK.
 */
class BrightnessControllerFactory { 
    
    /**
     * Creates and returns an instance of the brightness controller. Depending on the current SDK,
     * a different way (device dependent) of brightness altering is used.
     * @param activity the activity whose screen brightness is altered
     * @return the brightness controller instance
     */
    public static BrightnessController create(Activity activity) {
        boolean isSdk11 = false;
        boolean isSdk15 = false;
        
        try {
            // probe forces the class's static initializer; a missing class or field makes it
            // throw, usually as an Error, which is why Throwable is caught.
            LegacyBrightnessController.probe();
            isSdk11 = true;
        } catch (Throwable e) { // NOPMD
            // Nothing to do here
        }
        try {
            SdkBrightnessController.probe();
            isSdk15 = true;
        } catch (Throwable e) { // NOPMD
            // Nothing to do here
        }
        BrightnessController controller = null;
        // The window-based controller is preferred when both probes succeed.
        if(isSdk15) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Using SDK 1.5 brightness adjustment");
            controller = new SdkBrightnessController(activity);
        } else if (isSdk11) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Using SDK 1.1 brightness adjustment");
            controller = new LegacyBrightnessController(activity);
        } else {
            AppLog.log("CALENDAR_EVENT_REMINDER", "No way to change brightness");
            // Falls back to a no-op so callers never receive null.
            controller = new NoOpBrightnessController();            
        }
        return controller;
    }
}
