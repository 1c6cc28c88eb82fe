/*
 * Drives the vibrator for an alert. start builds an on/off pattern from preferences, sets the
 * intensity when VibrationController supports it, and vibrates once or repeatedly. stop cancels
 * vibration, resets the intensity and broadcasts that vibration stopped. silence does the same as
 * stop.
 */
package de.pribevan.calendareventreminder.signal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.VibrationUtils;

import unnamed.AppLog;

public class VibrationPlayer implements AlertOutput {

    private SharedPreferences preferences;
    private Context context;
    private TelephonyManager telephonyManager;
    private Vibrator vibrator;
    private VibrationController intensityControl;
    private boolean vibrating;

    public VibrationPlayer(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
        this.context = context;

        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        intensityControl = new VibrationController(context, vibrator);
    }

    @Override
    public void start(CalendarAlert alert, boolean force) {
        // The pattern is a 1 ms delay, then vibrate_on ms on and vibrate_off ms off; with the
        // defaults it is 1, 800, 500. Non-numeric strings throw from Long.valueOf.
        long[] pattern = {1, Long.valueOf(preferences.getString("vibrate_on", "800")),
                Long.valueOf(preferences.getString("vibrate_off", "500"))};

        boolean repeat = !preferences.getBoolean("vibrate_only_once", false);
        // force skips VibrationUtils.shouldVibrate; the service forces vibration when the killer
        // is disabled.
        if (force || VibrationUtils.shouldVibrate(context, preferences)) {
            AppLog.verbose("CALENDAR_EVENT_REMINDER", "start vibrating!");
            vibrating = true;

            if (VibrationController.supportsIntensity(context)) {
                // Without a saved level the middle one is used; for example, 5 levels give 5 / 2 =
                // 2.
                int defaultLevel = intensityControl.levelCount() / 2;
                int level = preferences.getInt("vibration_intensity", defaultLevel);
                intensityControl.setIntensity(intensityControl.levelFor(level));
            }

            // Repeat index 0 loops the whole pattern until cancelled, and -1 plays it once, which
            // is always the case during a call.
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                // if in call, vibrate only once
                vibrator.vibrate(pattern, -1);
            } else {
                // Do not repeat, if user only wants to hear it once
                vibrator.vibrate(pattern, (repeat) ? 0 : -1);
            }
        }
    }

    @Override
    public void stop() {
        AppLog.verbose("CALENDAR_EVENT_REMINDER", "Stopping vibration!");
        vibrating = false;

        // The broadcast goes out on every stop, whether or not anything was vibrating.
        Intent vibratorStop = new Intent(AlertSignalService.ACTION_VIBRATOR_STOPPED);
        context.sendBroadcast(vibratorStop);
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (VibrationController.supportsIntensity(context)) {
            intensityControl.resetIntensity();
        }
    }

    @Override
    public void silence() {
        stop();
    }

    public boolean isVibrating() {
        return vibrating;
    }
}
