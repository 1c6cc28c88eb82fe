/*
 * Sets the notification LED colour and blink timing from preferences, but only when LED use is
 * enabled and the caller allows lighting.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

class LedSettings
{
    static final private String LED_COLOR = "led_color";
    static final private String LED_BLINK_RATE = "led_blink_rate";

    private int[] blinkRates = {1, 5, 15, 30, 60};

    protected void applyLed(NotificationCompat.Builder notificationBuilder, SharedPreferences preferences, boolean lightLed)
    {
        // The LED is configured only when lightLed is true.
        if (preferences.getBoolean("use_led", true) && lightLed)
        {
            String color = preferences.getString(LED_COLOR, "Yellow");
            String blinkRate = preferences.getString(LED_BLINK_RATE, "2");
            // Color.parseColor throws IllegalArgumentException for a colour name or hex string it
            // cannot parse.
            int rgb = Color.parseColor(color);
            final int onMs = 500;
            // Blink-rate strings "2" to "6" index the table at 0 to 4. The default "2" gives 1000
            // ms off and "6" gives 60000 ms, with the LED on for 500 ms each cycle.
            int offMs = blinkRates[Integer.valueOf(blinkRate) - 2] * 1000;
            notificationBuilder.setLights(rgb, onMs, offMs);
            notificationBuilder.setAutoCancel(true);
        }
    }
}
