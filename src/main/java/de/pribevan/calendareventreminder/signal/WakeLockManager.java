/*
 * Holds at most one CPU (partial) wake lock and one screen wake lock in static fields that the
 * whole process shares. Each acquire method returns early while its lock is held, so repeated
 * acquires do not stack and a single release frees the lock. Releasing the screen lock also
 * releases the CPU lock.
 */
package de.pribevan.calendareventreminder.signal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.AppLog;

public class WakeLockManager {
	private static PowerManager.WakeLock screenWakeLock = null;
	private static PowerManager.WakeLock cpuWakeLock = null;
	
	public synchronized static void acquireCpuWakeLock(Context ctx) {
		AppLog.info("CALENDAR_EVENT_REMINDER", "Acquiring cpu wake lock");
		
		if (cpuWakeLock != null) {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Not aquiring, because already aquired!");
			return;
		}
		
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CalendarReminderService");
		cpuWakeLock.acquire();
	}
	
	public static void releaseCpuWakeLock() {
		try {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Releasing Cpu wake lock");
			if (cpuWakeLock != null) {
				cpuWakeLock.release();
				// Clearing the field lets the next acquire create a fresh lock; if release throws,
				// the field stays set and later acquires keep returning early.
				cpuWakeLock = null;
			}
		} catch (Exception ex) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Error releasing Cpu wake lock!", ex);
		}
	}

	
    /**
     * Acquire the screen wake lock; it also turns the screen on when the
     * calendar's preferences ask for it.
     * 
     * @param ctx the context 
     */
	@SuppressWarnings("deprecation")
	public synchronized static void acquireScreenWakeLock(Context ctx, CalendarAlert alert) {
		AppLog.info("CALENDAR_EVENT_REMINDER", "Acquiring screen wake lock");
		
		if (screenWakeLock != null) {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Not aquiring, because already aquired!");
			return;
		}
		
		// A null alert falls back to the global calendar's preferences.
		SharedPreferences pref = (alert != null ? CalendarPrefs.getCalendarPrefs(ctx, alert.getCalendarId()) : CalendarPrefs.getCalendarPrefs(ctx, CalendarPrefs.globalCalendarId.intValue())); // Preferences for specific calendar
	
		boolean turnOnPrefs = pref.getBoolean("turn_on", false);
		// With turn_on set, the lock wakes the screen on acquire, and ON_AFTER_RELEASE keeps it
		// lit briefly after release; otherwise only the CPU is kept running.
		int wakeFlags = turnOnPrefs ? (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE) : PowerManager.PARTIAL_WAKE_LOCK;
		
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		screenWakeLock = pm.newWakeLock(wakeFlags, "CALENDAR_EVENT_REMINDER");
		screenWakeLock.acquire();
	}

    /**
     * Release the screen wake lock
     */
	public static void releaseScreenWakeLock() {
		try {
			AppLog.info("CALENDAR_EVENT_REMINDER", "Releasing screen wake lock");
			if (screenWakeLock != null) {
				screenWakeLock.release();
				screenWakeLock = null;
			}
		} catch (Exception ex) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Error releasing Screen wake lock!", ex);
		}
		
		// Runs even when the screen lock was not held, so one call frees both locks.
		releaseCpuWakeLock();
	}
}
