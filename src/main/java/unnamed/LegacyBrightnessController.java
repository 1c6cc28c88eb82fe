/*
 * Brightness controller the factory picks when the legacy hardware-service classes load but the
 * window-field lookup fails; it scales requests to a 0–255 level and remembers the system level,
 * but only logs them.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Implementation for SDK versions before 1.5. It only logs the requested brightness.
 */
class LegacyBrightnessController implements BrightnessController {

    private static final int UNSET_BRIGHTNESS = -1;
    /**
     * Static, so the system level read on the first non-negative call is shared by all instances
     * until a negative value restores it and clears it back to unset.
     */
    private static int savedBrightness = UNSET_BRIGHTNESS;
    
    static {
        // A missing class makes this RuntimeException fail class initialization, so probe() throws
        // and the factory falls back to the no-op controller.
        try {
            // Get references to the interfaces for changing brightness
            Class.forName("android.os.IHardwareService");
            Class.forName("android.os.IHardwareService$Stub");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static void probe() { // NOPMD
        // nothing to do; statics are initialized when this method is called
    }
    
    public static void applyBrightness(int brightness) {
        // nothing to do
    }

    private Context context;
    
    public LegacyBrightnessController(Context context) {
        this.context = context;
    }
    
    @Override
    public void setBrightness(float brightness) {
        int iBrightness = 255;
        // Example: 0.1f gives (int)25.5 = 25 and 1.0f gives 255; anything above 1 is clamped to
        // 255, and a negative value, such as the -1.0f from stop(), restores instead.
        if (brightness >= 0) {
            iBrightness = (int)(255 * brightness);
            if (iBrightness > 255) {
                iBrightness = 255;
            }
            if (savedBrightness == UNSET_BRIGHTNESS) {
                savedBrightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, UNSET_BRIGHTNESS);
            }
            logBrightness(iBrightness);
        } else if (savedBrightness != UNSET_BRIGHTNESS) {
            logBrightness(savedBrightness);
            savedBrightness = UNSET_BRIGHTNESS;
        }
    }
    
    private void logBrightness(int brightness) {
        AppLog.log("CALENDAR_EVENT_REMINDER", "SKD < 1.5: brightness set to >" + brightness);
    }
}
