/*
 * Wraps a Vibrator and sets its strength through setMagnitude(int) and resetMagnitude(), which are
 * looked up by reflection on the vibrator's runtime class, so intensity control works only where
 * that class exposes them; supportsIntensity probes for the method first. A fixed table maps level
 * indexes to magnitudes: levelFor reads it, and vibrateAtIntensity applies a magnitude around one
 * short pulse.
 */
package de.pribevan.calendareventreminder.signal;

import java.lang.reflect.Method;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import unnamed.AppLog;

public class VibrationController {

	private int[] intensityLevels;
	private Vibrator vibrator;
	private Context context;

	public VibrationController(Context ctx, Vibrator vibrator) {
		context = ctx;
		this.vibrator = vibrator;

		// Six steps of 2000 from 0 to 10000, so index i holds i * 2000.
		intensityLevels = new int[6];

		intensityLevels[0] = 0;
		intensityLevels[1] = 2000;
		intensityLevels[2] = 4000;
		intensityLevels[3] = 6000;
		intensityLevels[4] = 8000;
		intensityLevels[5] = 10000;
	}

	/**
	 * Determine if vibration intensity control is supported in this device.
	 * 
	 * @param ctx - the context
	 * @return true if supported; false otherwise
	 */
	public static boolean supportsIntensity(Context ctx) {
		boolean result;

		try {
			Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.getClass().getMethod("setMagnitude", new Class[] { Integer.TYPE });
			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	public void setIntensity(int intensity) {
		try {
			Method method = vibrator.getClass().getMethod("setMagnitude", new Class[] { Integer.TYPE });
			method.invoke(vibrator, intensity);
		} catch (Exception e) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Could not set vibration intensity!", e);
			// Unlike resetIntensity, a failure here is also shown to the user, not only logged.
			Toast.makeText(context, "Could not set vibration intensity!",  Toast.LENGTH_SHORT).show();
		}
	}

	public void resetIntensity() {
		try {
			Method method = vibrator.getClass().getMethod("resetMagnitude", new Class[] {});
			method.invoke(vibrator);
		} catch (Exception e) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Could not reset vibration intensity!", e);
		}
	}

	public void vibrateAtIntensity(int intensity) {
		setIntensity(intensity);
		vibrator.vibrate(80);
		resetIntensity();
	}

	public int levelFor(int level) {
		int result;

		// -1 selects the middle entry, index 6 / 2 = 3 (6000); levels above 5 clamp to 10000;
		// every other value indexes the table directly, so only -1 and non-negative levels are
		// accepted.
		if (level == -1) {
			result = intensityLevels[intensityLevels.length / 2];
		} else if (level > intensityLevels.length - 1) {
			result = intensityLevels[intensityLevels.length - 1];
		} else {
			result = intensityLevels[level];
		}

		return result;
	}

	public int levelCount() {
		return intensityLevels.length;
	}

	public static int mediumLevel(Context ctx) {
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		VibrationController vibrationController = new VibrationController(ctx, vibrator);
		// Returns an index, 6 / 2 = 3, not a magnitude; levelFor(3) turns it into 6000.
		return vibrationController.levelCount() / 2;
	}
}
