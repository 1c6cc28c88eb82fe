/*
 * Backs up and restores the reminder settings through one XML file on external storage. Export
 * reads the global SharedPreferences and the preferences of every Android calendar into a
 * GlobalPreferences object that holds CalendarPreferences entries, filling in a default for each
 * missing key, stores each ringtone by its title and serializes the result with XStream. Import
 * parses the file, maps the ringtone titles back to ringtone values of the current device, and the
 * caller then writes the objects into SharedPreferences through fillGlobalEditor,
 * saveCalendarPrefs or fillCalendarEditor. Each key string in the read methods must match its
 * fill-method counterpart exactly, because one set of names carries every value both ways.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import de.pribevan.calendareventreminder.activity.CalendarEventReminderHomeHelper;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.preferences.ListPreferenceMultiSelect;
import de.pribevan.calendareventreminder.signal.VibrationController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import lombok.SneakyThrows;
import unnamed.AppLog;
import unnamed.RingtoneUtils;
import unnamed.ReminderUtils;
import unnamed.ResourceStrings;
import unnamed.VolumeControllerFactory;

/**
 * The lint warning for an editor left uncommitted is suppressed because fillGlobalEditor returns
 * its editor without committing it, and the caller has to commit or apply it.
 */
@SuppressLint("CommitPrefEdits")
public class SettingsBackup {

	/**
	 * Backup folder named cer at the root of external storage, computed once when the class loads;
	 * getSettingsFile creates it when it is missing.
	 */
	private static String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "cer";
	/**
	 * The single backup file; every export deletes and rewrites it, so only the latest export is
	 * kept.
	 */
	private static String fileName = "cer-settings.xml";

	/**
	 * Turns imported global settings into an editor for the global preference store without
	 * committing it, so the caller decides when the values take effect. It returns null when any
	 * step throws, so callers must check for null before committing. Only the global keys are
	 * written here; the calendar-level values held in the global store are not touched by this
	 * method.
	 */
	public static SharedPreferences.Editor fillGlobalEditor (Context context, GlobalPreferences prefs)
	{
		SharedPreferences.Editor editor = null;
		try {
			// The same store that readGlobalPrefs reads, addressed through the global calendar id.
			SharedPreferences sharedPreferences = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId);
			editor = sharedPreferences.edit();
			// Clearing first means that a key left out of the backup is removed on commit, and the
			// readers then fall back to their defaults instead of keeping the old value.
			editor.clear();

			// Every setting follows one pattern: a null value, such as an element missing from the
			// file, is skipped, so its key stays absent after the clear.
			if (prefs.getAlarmActive() != null)
				editor.putBoolean("alarm_active", prefs.getAlarmActive());
			if (prefs.getUseGlobalPrefs() != null)
				editor.putBoolean("use_general", prefs.getUseGlobalPrefs());
			if (prefs.getViewedUsageGuide() != null)
				editor.putInt("viewed_usage_guide", prefs.getViewedUsageGuide());
			// Stored as a string because readGlobalPrefs reads it with getString and
			// Integer.valueOf; for example 1 is written as "1" and read back as 1.
			if (prefs.getListType() != null)
				editor.putString("list_type", String.valueOf(prefs.getListType()));

			// Minute counts are written as strings to match the getString plus
			// ResourceStrings.toInteger reads in readGlobalPrefs, for example 10 becomes "10".
			if (prefs.getStandardSnoozeTime() != null)
				editor.putString("manual_snooze_minutes", String.valueOf(prefs.getStandardSnoozeTime()));
			if (prefs.getMoreSnoozeButtons() != null)
				editor.putBoolean("advanced_snooze", prefs.getMoreSnoozeButtons());
			if (prefs.getSnoozeButtonVisible1() != null)
				editor.putBoolean("snooze_button_1_active", prefs.getSnoozeButtonVisible1());
			if (prefs.getSnoozeButtonVisible2() != null)
				editor.putBoolean("snooze_button_2_active", prefs.getSnoozeButtonVisible2());
			if (prefs.getSnoozeButtonVisible3() != null)
				editor.putBoolean("snooze_button_3_active", prefs.getSnoozeButtonVisible3());
			if (prefs.getSnoozeButtonVisible4() != null)
				editor.putBoolean("snooze_button_4_active", prefs.getSnoozeButtonVisible4());
			if (prefs.getSnoozeButtonVisible5() != null)
				editor.putBoolean("snooze_button_5_active", prefs.getSnoozeButtonVisible5());
			if (prefs.getSnoozeButtonVisible6() != null)
				editor.putBoolean("snooze_button_6_active", prefs.getSnoozeButtonVisible6());
			if (prefs.getSnoozeType1() != null)
				editor.putString("snooze_button_1_type", prefs.getSnoozeType1());
			if (prefs.getSnoozeType2() != null)
				editor.putString("snooze_button_2_type", prefs.getSnoozeType2());
			if (prefs.getSnoozeType3() != null)
				editor.putString("snooze_button_3_type", prefs.getSnoozeType3());
			if (prefs.getSnoozeType4() != null)
				editor.putString("snooze_button_4_type", prefs.getSnoozeType4());
			if (prefs.getSnoozeType5() != null)
				editor.putString("snooze_button_5_type", prefs.getSnoozeType5());
			if (prefs.getSnoozeType6() != null)
				editor.putString("snooze_button_6_type", prefs.getSnoozeType6());
			if (prefs.getSnoozeTime1() != null)
				editor.putString("snooze_button_1_minutes", String.valueOf(prefs.getSnoozeTime1()));
			if (prefs.getSnoozeTime2() != null)
				editor.putString("snooze_button_2_minutes", String.valueOf(prefs.getSnoozeTime2()));
			if (prefs.getSnoozeTime3() != null)
				editor.putString("snooze_button_3_minutes", String.valueOf(prefs.getSnoozeTime3()));
			if (prefs.getSnoozeTime4() != null)
				editor.putString("snooze_button_4_minutes", String.valueOf(prefs.getSnoozeTime4()));
			if (prefs.getSnoozeTime5() != null)
				editor.putString("snooze_button_5_minutes", String.valueOf(prefs.getSnoozeTime5()));
			if (prefs.getSnoozeTime6() != null)
				editor.putString("snooze_button_6_minutes", String.valueOf(prefs.getSnoozeTime6()));

			if (prefs.getInteractionStyle() != null)
				editor.putString("screen_style", prefs.getInteractionStyle());
			if (prefs.getShowEdit() != null)
				editor.putBoolean("show_edit", prefs.getShowEdit());
			if (prefs.getHideNotificationBar() != null)
				editor.putBoolean("hide_notification_bar", prefs.getHideNotificationBar());
			if (prefs.getShowAbove() != null)
				editor.putString("show_above", prefs.getShowAbove());
			if (prefs.getShowDescription() != null)
				editor.putString("show_description", prefs.getShowDescription());
			if (prefs.getDescriptionLines() != null)
				editor.putString("description_lines", String.valueOf(prefs.getDescriptionLines()));
			if (prefs.getAlertTheme() != null)
				editor.putString("alert_theme", prefs.getAlertTheme());
			if (prefs.getMainTheme() != null)
				editor.putString("main_theme", prefs.getMainTheme());

			if (prefs.getLauncherClass() != null)
				editor.putString("launcher_class", prefs.getLauncherClass());
			if (prefs.getLauncherPackage() != null)
				editor.putString("launcher_package", prefs.getLauncherPackage());
			// Besides storing the flag, this block acts on the system at once, before the editor
			// is committed.
			if (prefs.getHomeHelperActive() != null) {
				editor.putBoolean("home_helper_active", prefs.getHomeHelperActive());
				// Bring the home helper state in line with the imported setting
				if (CalendarEventReminderHomeHelper.isHomeEnabled(context) && !prefs.getHomeHelperActive()
						|| !CalendarEventReminderHomeHelper.isHomeEnabled(context) && prefs.getHomeHelperActive()) {
					// Reached only when the current state and the imported flag differ: enabled
					// now and false imported disables it, disabled now and true imported enables
					// it; equal states make no call.
					CalendarEventReminderHomeHelper.setHomeEnabled(context, prefs.getHomeHelperActive().booleanValue());
				}
			}

			if (prefs.getSystemPersistent() != null)
				editor.putBoolean("system_persistent", prefs.getSystemPersistent());
			if (prefs.getUseAlternative() != null)
				editor.putBoolean("alternative_home_blocker", prefs.getUseAlternative());
			if (prefs.getPreventAndroidNotification() != null)
				editor.putBoolean("prevent_android_notification", prefs.getPreventAndroidNotification());
			if (prefs.getKeepInMemory() != null)
				editor.putBoolean("keep_in_memory", prefs.getKeepInMemory());

		} catch (Exception e) {
			// If the exception comes after the home helper block, the home helper may already have
			// been switched even though no editor is returned.
			AppLog.error("CALENDAR_EVENT_REMINDER", "Error importing preferences!", e);
			return null;
		}
		return editor;
	}

	/**
	 * Replaces all stored preferences of the calendar with the given id by the values in prefs,
	 * committing synchronously. The returned value is always true, because fillCalendarEditor only
	 * ever returns true; the commit result is not part of it.
	 */
	public static boolean saveCalendarPrefs(Context context, CalendarPreferences prefs, int id) {
		SharedPreferences sharedPreferences = CalendarPrefs.getCalendarPrefsOverride(context, id, true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing before filling removes keys whose value is null in prefs, so those settings
		// revert to the read defaults.
		editor.clear();
		boolean result = fillCalendarEditor(context, prefs, editor);
		editor.commit();
		return result;
	}

	/**
	 * Writes each non-null calendar-level value into the given editor and leaves null values out.
	 * It neither clears nor commits; the caller does both, as saveCalendarPrefs shows.
	 */
	public static boolean fillCalendarEditor(Context context, CalendarPreferences prefs,
			SharedPreferences.Editor editor) {
		if (prefs.getAlarmActive() != null)
			editor.putBoolean("calendar_alarm_active", prefs.getAlarmActive());
		if (prefs.getDuration() != null)
			editor.putString("alarm_seconds", String.valueOf(prefs.getDuration()));
		// Multi-select sets are stored as one joined string; readCalendarPrefs splits it again
		// with parseValues.
		if (prefs.getActiveModesSound() != null)
			editor.putString("sound_when", ListPreferenceMultiSelect.joinValues(prefs.getActiveModesSound()));
		// After an import this holds the device ringtone value that restoreRingtone put in place
		// of the exported title; an unknown title became null and is skipped here.
		if (prefs.getAlarmRintone() != null)
			editor.putString("alarm_ringtone", prefs.getAlarmRintone());
		if (prefs.getUseTTS() != null)
			editor.putBoolean("tts", prefs.getUseTTS());
		if (prefs.getLanguage() != null)
			editor.putString("language", prefs.getLanguage());
		if (prefs.getPlayOnlyOnce() != null)
			editor.putBoolean("play_alarm_only_once", prefs.getPlayOnlyOnce());
		if (prefs.getUseAlwaysSpeaker() != null)
			editor.putBoolean("send_to_speaker", prefs.getUseAlwaysSpeaker());

		if (prefs.getVolumeType() != null)
			editor.putString("volume_type", prefs.getVolumeType());
		// Volume is stored as an int while most numbers are strings; readCalendarPrefs uses getInt
		// for this key, and Android's getInt throws a ClassCastException if the stored value is a
		// string.
		if (prefs.getVolume() != null)
			editor.putInt("ringtone_volume", prefs.getVolume());
		if (prefs.getPreventNullVolume() != null)
			editor.putBoolean("prevent_zero_volume", prefs.getPreventNullVolume());
		if (prefs.getFadeOutMusic() != null)
			editor.putBoolean("fade_out_music", prefs.getFadeOutMusic());
		if (prefs.getUseIncreasingVolume() != null)
			editor.putBoolean("increasing_volume", prefs.getUseIncreasingVolume());
		// Written as a string so the getString plus toInteger read in readCalendarPrefs finds it,
		// for example 10 seconds as "10".
		if (prefs.getFadeInTime() != null)
			editor.putString("fade_in_time", String.valueOf(prefs.getFadeInTime()));

		if (prefs.getVibrationActive() != null)
			editor.putBoolean("vibration_active", prefs.getVibrationActive());
		if (prefs.getActiveModesVibration() != null)
			editor.putString("vibration_when", ListPreferenceMultiSelect.joinValues(prefs.getActiveModesVibration()));
		if (prefs.getVibrationIntensity() != null)
			editor.putInt("vibration_intensity", prefs.getVibrationIntensity());

		if (prefs.getVibrationOn() != null)
			editor.putString("vibrate_on", String.valueOf(prefs.getVibrationOn()));
		if (prefs.getVibrationOff() != null)
			editor.putString("vibrate_off", String.valueOf(prefs.getVibrationOff()));
		if (prefs.getVibrateOnlyOnce() != null)
			editor.putBoolean("vibrate_only_once", prefs.getVibrateOnlyOnce());

		if (prefs.getShowNotification() != null)
			editor.putBoolean("use_notification", prefs.getShowNotification());
		if (prefs.getNotificationAction() != null)
			editor.putString("notification_action", prefs.getNotificationAction());
		if (prefs.getRemoveNotification() != null)
			editor.putBoolean("remove_on_dismiss", prefs.getRemoveNotification());
		if (prefs.getPreventNotificationManually() != null)
			editor.putBoolean("prevent_notification_manually", prefs.getPreventNotificationManually());
		if (prefs.getCombineMultiple() != null)
			editor.putBoolean("combine_multiple", prefs.getCombineMultiple());

		if (prefs.getUseLed() != null)
			editor.putBoolean("use_led", prefs.getUseLed());
		if (prefs.getLedColor() != null)
			editor.putString("led_color", prefs.getLedColor());
		if (prefs.getLedBlinkRate() != null)
			editor.putString("led_blink_rate", String.valueOf(prefs.getLedBlinkRate()));
		if (prefs.getPreventLedManually() != null)
			editor.putBoolean("prevent_led_manually", prefs.getPreventLedManually());

		if (prefs.getRepeatingReminderActive() != null)
			editor.putBoolean("reminder_enabled", prefs.getRepeatingReminderActive());
		if (prefs.getReminderPause() != null)
			editor.putString("reminder_minutes", String.valueOf(prefs.getReminderPause()));
		if (prefs.getRepetitions() != null)
			editor.putString("repetitions", String.valueOf(prefs.getRepetitions()));
		if (prefs.getStopCondition() != null)
			editor.putString("stop_condition", prefs.getStopCondition());

		if (prefs.getPostponeAllDay() != null)
			editor.putBoolean("handle_allday", prefs.getPostponeAllDay());
		// Postpone time, quiet times and screen timeout read back as null when never set, so a
		// round trip leaves their keys absent.
		if (prefs.getPostponeTime() != null)
			editor.putString("allday_postpone_time", String.valueOf(prefs.getPostponeTime()));

		if (prefs.getUseQuietTimes() != null)
			editor.putBoolean("use_quiettimes", prefs.getUseQuietTimes());
		if (prefs.getQuiteTimesStart() != null)
			editor.putString("quiettimes_start", String.valueOf(prefs.getQuiteTimesStart()));
		if (prefs.getQuiteTimesStop() != null)
			editor.putString("quiettimes_stop", String.valueOf(prefs.getQuiteTimesStop()));
		if (prefs.getUseQuietApps() != null)
			editor.putBoolean("use_quietapps", prefs.getUseQuietApps());
		if (prefs.getQuietApps() != null)
			editor.putString("quietapps", ListPreferenceMultiSelect.joinValues(prefs.getQuietApps()));

		if (prefs.getAllowLed() != null)
			editor.putBoolean("show_led", prefs.getAllowLed());
		if (prefs.getTurnOnDevice() != null)
			editor.putBoolean("turn_on", prefs.getTurnOnDevice());
		if (prefs.getStayOpenMode() != null)
			editor.putString("stay_open_mode", prefs.getStayOpenMode());
		if (prefs.getKeepLocked() != null)
			editor.putBoolean("keep_locked", prefs.getKeepLocked());
		if (prefs.getShowLockscreen() != null)
			editor.putBoolean("show_below_lockscreen", prefs.getShowLockscreen());
		if (prefs.getHideSnoozeButton() != null)
			editor.putBoolean("hide_snooze_button", prefs.getHideSnoozeButton());
		if (prefs.getIgnoreOnTimeReminders() != null)
			editor.putBoolean("ignore_zero_minutes", prefs.getIgnoreOnTimeReminders());

		if (prefs.getFlashScreen() != null)
			editor.putBoolean("flash_screen", prefs.getFlashScreen());
		if (prefs.getInCallBehaviour() != null)
			editor.putString("in_call", prefs.getInCallBehaviour());
		if (prefs.getOrientation() != null)
			editor.putString("orientation", prefs.getOrientation());
		if (prefs.getMediaButtonBehaviour() != null)
			editor.putString("button_behaviour", prefs.getMediaButtonBehaviour());
		if (prefs.getFlipAction() != null)
			editor.putString("flip", prefs.getFlipAction());
		if (prefs.getPolite() != null)
			editor.putBoolean("polite", prefs.getPolite());
		if (prefs.getShakeAction() != null)
			editor.putString("shake", prefs.getShakeAction());

		// The key spelling must stay exactly as it is, since readCalendarPrefs and existing stored
		// preferences use the same string.
		if (prefs.getCustomScreenTimeoutActive() != null)
			editor.putBoolean("custom_screen_timout_active", prefs.getCustomScreenTimeoutActive());
		if (prefs.getScreenTimeout() != null)
			editor.putString("custom_screen_timout", String.valueOf(prefs.getScreenTimeout()));
		if (prefs.getPreventDeclined() != null)
			editor.putBoolean("prevent_declined", prefs.getPreventDeclined());
		return true;
	}

	/**
	 * Collects the global settings plus the settings of every calendar from the Android calendar
	 * store and writes them to the backup file. Any exception along the way, including a malformed
	 * stored value, is logged and reported as false, and no file is written in that case.
	 */
	public static boolean exportPreferences(Context ctx) {
		try {
			GlobalPreferences global = readGlobalPrefs(ctx);
			List<CalendarPreferences> calendarPrefs = new ArrayList<CalendarPreferences>();
			// The store result is raw, hence the cast; each calendar found adds one entry to the
			// global object.
			for (CalendarInfo info : (List<CalendarInfo>) AlertStoreFactory.createAlertStore(ctx,
					CalendarSource.ANDROID_CALENDAR).queryAllCalendars()) {
				// The per-calendar store is looked up by the calendar id, while the file keeps
				// only the names set below, not the id.
				SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(ctx, info.getId());
				CalendarPreferences calendar = readCalendarPrefs(ctx, prefs);
				// Display name and account name are copied from the calendar info, since the
				// preference store itself does not hold them.
				calendar.setCalendarName(info.getDisplayName());
				calendar.setAccountName(info.getAccountName());
				global.addCalendarPrefs(calendar);
			}
			return writeSettingsFile(ctx, global);
		} catch (Exception e) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "Error exporting preferences!", e);
			return false;
		}
	}

	/**
	 * Builds a GlobalPreferences from the global store; each key that is missing gets the default
	 * given in its getter, so every field of the result is set unless the default itself is null.
	 */
	private static GlobalPreferences readGlobalPrefs(Context ctx) {
		GlobalPreferences prefs = new GlobalPreferences();
		SharedPreferences global = CalendarPrefs.getCalendarPrefs(ctx, CalendarPrefs.globalCalendarId);

		prefs.setAlarmActive(global.getBoolean("alarm_active", true));
		prefs.setUseGlobalPrefs(global.getBoolean("use_general", true));
		prefs.setViewedUsageGuide(global.getInt("viewed_usage_guide", 0));
		// Integer.valueOf throws on a non-numeric stored string; exportPreferences catches that
		// and returns false.
		prefs.setListType(Integer.valueOf(global.getString("list_type", "0")));

		// The same number, 5, is given both as the string default and as the fallback to
		// ResourceStrings.toInteger, so a missing key yields 5.
		prefs.setStandardSnoozeTime(ResourceStrings.toInteger(global.getString("manual_snooze_minutes", "5"), 5));
		prefs.setMoreSnoozeButtons(global.getBoolean("advanced_snooze", false));
		prefs.setSnoozeButtonVisible1(global.getBoolean("snooze_button_1_active", true));
		prefs.setSnoozeButtonVisible2(global.getBoolean("snooze_button_2_active", true));
		prefs.setSnoozeButtonVisible3(global.getBoolean("snooze_button_3_active", true));
		prefs.setSnoozeButtonVisible4(global.getBoolean("snooze_button_4_active", true));
		prefs.setSnoozeButtonVisible5(global.getBoolean("snooze_button_5_active", true));
		prefs.setSnoozeButtonVisible6(global.getBoolean("snooze_button_6_active", true));
		prefs.setSnoozeType1(global.getString("snooze_button_1_type", "after"));
		prefs.setSnoozeType2(global.getString("snooze_button_2_type", "after"));
		prefs.setSnoozeType3(global.getString("snooze_button_3_type", "after"));
		prefs.setSnoozeType4(global.getString("snooze_button_4_type", "after"));
		prefs.setSnoozeType5(global.getString("snooze_button_5_type", "after"));
		prefs.setSnoozeType6(global.getString("snooze_button_6_type", "after"));
		prefs.setSnoozeTime1(ResourceStrings.toInteger(global.getString("snooze_button_1_minutes", "5"), 5));
		prefs.setSnoozeTime2(ResourceStrings.toInteger(global.getString("snooze_button_2_minutes", "5"), 5));
		prefs.setSnoozeTime3(ResourceStrings.toInteger(global.getString("snooze_button_3_minutes", "5"), 5));
		prefs.setSnoozeTime4(ResourceStrings.toInteger(global.getString("snooze_button_4_minutes", "5"), 5));
		prefs.setSnoozeTime5(ResourceStrings.toInteger(global.getString("snooze_button_5_minutes", "5"), 5));
		prefs.setSnoozeTime6(ResourceStrings.toInteger(global.getString("snooze_button_6_minutes", "5"), 5));

		// The default interaction style comes from ReminderUtils instead of a literal.
		prefs.setInteractionStyle(global.getString("screen_style", ReminderUtils.getSliderStyle()));
		prefs.setShowEdit(global.getBoolean("show_edit", false));
		prefs.setHideNotificationBar(global.getBoolean("hide_notification_bar", false));
		// These three default to null, so a value never set stays null in the file and
		// fillGlobalEditor later skips it.
		prefs.setShowAbove(global.getString("show_above", null));
		prefs.setAlertTheme(global.getString("alert_theme", null));
		prefs.setMainTheme(global.getString("main_theme", null));
		prefs.setShowDescription(global.getString("show_description", "hidden"));
		prefs.setDescriptionLines(ResourceStrings.toInteger(global.getString("description_lines", "2"), 2));

		prefs.setHomeHelperActive(global.getBoolean("home_helper_active", true));
		prefs.setLauncherClass(global.getString("launcher_class", null));
		prefs.setLauncherPackage(global.getString("launcher_package", null));

		prefs.setSystemPersistent(global.getBoolean("system_persistent", false));
		prefs.setUseAlternative(global.getBoolean("alternative_home_blocker", false));
		prefs.setPreventAndroidNotification(global.getBoolean("prevent_android_notification", true));
		prefs.setKeepInMemory(global.getBoolean("keep_in_memory", false));

		// The global store also carries a full set of calendar-level keys, read with the same
		// method used for single calendars and attached as the global calendar preferences.
		CalendarPreferences globalCal = readCalendarPrefs(ctx, global);
		prefs.setGlobalPrefs(globalCal);
		return prefs;
	}

	/**
	 * Reads every calendar-level key of one store into a CalendarPreferences, using the defaults
	 * given in the getters for missing keys. Numbers kept as strings are parsed with
	 * ResourceStrings.toInteger with a matching fallback, for example "alarm_seconds" missing
	 * gives 60.
	 */
	private static CalendarPreferences readCalendarPrefs(Context ctx, SharedPreferences prefs) {
		CalendarPreferences cal = new CalendarPreferences();

		cal.setAlarmActive(prefs.getBoolean("calendar_alarm_active", true));
		cal.setDuration(ResourceStrings.toInteger(prefs.getString("alarm_seconds", "60"), 60));
		// A missing key reads as an empty string, which is passed to parseValues like any stored
		// list.
		cal.addActiveModesSound(ListPreferenceMultiSelect.parseValues(prefs.getString("sound_when", "")));
		// The ringtone is exported by its title, not its stored value, so restoreRingtone can look
		// it up again on the device that imports the file.
		cal.setAlarmRintone(RingtoneUtils.getRingtoneTitle(ctx, prefs.getString("alarm_ringtone", null)));
		cal.setUseTTS(prefs.getBoolean("tts", false));
		cal.setLanguage(prefs.getString("language", "default"));
		cal.setPlayOnlyOnce(prefs.getBoolean("play_alarm_only_once", false));
		cal.setUseAlwaysSpeaker(prefs.getBoolean("send_to_speaker", false));

		cal.setVolumeType(prefs.getString("volume_type", "application"));
		// The default volume depends on the device, computed by a volume controller built from
		// this same store.
		int defaultVolume = VolumeControllerFactory.createVolumeController(ctx, prefs).getDefaultVolume();
		cal.setVolume(prefs.getInt("ringtone_volume", defaultVolume));
		cal.setPreventNullVolume(prefs.getBoolean("prevent_zero_volume", true));
		cal.setFadeOutMusic(prefs.getBoolean("fade_out_music", true));
		cal.setUseIncreasingVolume(prefs.getBoolean("increasing_volume", false));
		cal.setFadeInTime(ResourceStrings.toInteger(prefs.getString("fade_in_time", "10"), 10));

		cal.setVibrationActive(prefs.getBoolean("vibration_active", true));
		cal.addActiveModesVibration(ListPreferenceMultiSelect.parseValues(prefs.getString("vibration_when", "")));
		// The default intensity likewise comes from the device through
		// VibrationController.mediumLevel.
		cal.setVibrationIntensity(prefs.getInt("vibration_intensity", VibrationController.mediumLevel(ctx)));

		cal.setVibrationOn(ResourceStrings.toInteger(prefs.getString("vibrate_on", "800"), 800));
		cal.setVibrationOff(ResourceStrings.toInteger(prefs.getString("vibrate_off", "500"), 500));
		cal.setVibrateOnlyOnce(prefs.getBoolean("vibrate_only_once", false));

		cal.setShowNotification(prefs.getBoolean("use_notification", true));
		cal.setNotificationAction(prefs.getString("notification_action", "open_alert_window"));
		cal.setRemoveNotification(prefs.getBoolean("remove_on_dismiss", true));
		cal.setPreventNotificationManually(prefs.getBoolean("prevent_notification_manually", false));
		cal.setCombineMultiple(prefs.getBoolean("combine_multiple", true));

		cal.setUseLed(prefs.getBoolean("use_led", true));
		cal.setLedColor(prefs.getString("led_color", "Yellow"));
		cal.setLedBlinkRate(ResourceStrings.toInteger(prefs.getString("led_blink_rate", "2"), 2));
		cal.setPreventLedManually(prefs.getBoolean("prevent_led_manually", true));

		cal.setRepeatingReminderActive(prefs.getBoolean("reminder_enabled", true));
		cal.setReminderPause(ResourceStrings.toInteger(prefs.getString("reminder_minutes", "3"), 3));
		cal.setRepetitions(ResourceStrings.toInteger(prefs.getString("repetitions", "2"), 2));
		cal.setStopCondition(prefs.getString("stop_condition", "not_set"));

		cal.setPostponeAllDay(prefs.getBoolean("handle_allday", false));
		// Null is passed both as default and fallback, so a missing key keeps the field null.
		cal.setPostponeTime(ResourceStrings.toInteger(prefs.getString("allday_postpone_time", null), null));

		cal.setUseQuietTimes(prefs.getBoolean("use_quiettimes", false));
		cal.setQuiteTimesStart(ResourceStrings.toInteger(prefs.getString("quiettimes_start", null), null));
		cal.setQuiteTimesStop(ResourceStrings.toInteger(prefs.getString("quiettimes_stop", null), null));
		cal.setUseQuietApps(prefs.getBoolean("use_quietapps", false));
		cal.addQuietApps(ListPreferenceMultiSelect.parseValues(prefs.getString("quietapps", "")));

		cal.setAllowLed(prefs.getBoolean("show_led", false));
		cal.setTurnOnDevice(prefs.getBoolean("turn_on", true));
		cal.setStayOpenMode(prefs.getString("stay_open_mode", "after_last_reminder"));
		cal.setKeepLocked(prefs.getBoolean("keep_locked", true));
		cal.setShowLockscreen(prefs.getBoolean("show_below_lockscreen", false));
		cal.setHideSnoozeButton(prefs.getBoolean("hide_snooze_button", false));
		cal.setIgnoreOnTimeReminders(prefs.getBoolean("ignore_zero_minutes", false));

		cal.setFlashScreen(prefs.getBoolean("flash_screen", false));
		cal.setInCallBehaviour(prefs.getString("in_call", "fire"));
		cal.setOrientation(prefs.getString("orientation", "no_change"));
		cal.setMediaButtonBehaviour(prefs.getString("button_behaviour", "during_call"));
		cal.setFlipAction(prefs.getString("flip", "nothing"));
		cal.setPolite(prefs.getBoolean("polite", false));
		cal.setShakeAction(prefs.getString("shake", "nothing"));

		cal.setCustomScreenTimeoutActive(prefs.getBoolean("custom_screen_timout_active", false));
		cal.setScreenTimeout(ResourceStrings.toInteger(prefs.getString("custom_screen_timout", null), null));
		cal.setPreventDeclined(prefs.getBoolean("prevent_declined", false));
		return cal;
	}

	/**
	 * Serializes the settings with XStream and overwrites the backup file, returning true only if
	 * the text was written without a reported error; exceptions are logged and give false.
	 */
	private static boolean writeSettingsFile(Context context, GlobalPreferences prefs) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "writing external preferences...");
		// ExcludingMapper is used in place of a plain XStream for writing; reading uses a plain
		// XStream.
		XStream xstream = new ExcludingMapper();
		// These aliases name the root and calendar elements; readSettingsFile registers the same
		// aliases, so changing one side alone makes import fail to parse.
		xstream.alias("cer-settings", GlobalPreferences.class);
		xstream.alias("calendar-prefs", CalendarPreferences.class);
		String settingsString = xstream.toXML(prefs);
		PrintWriter out = null;
		try {
			File file = getSettingsFile();
			// Deleting and recreating the file, then opening the writer in non-append mode, leaves
			// only the new content in it.
			file.delete();
			file.createNewFile();
			out = new PrintWriter(new FileWriter(file, false));
			out.print(settingsString);
			// PrintWriter does not throw on write failures; checkError flushes and reports whether
			// any failure happened, which decides the result.
			return !out.checkError();
		} catch (Exception e) {
			AppLog.error("CALENDAR_EVENT_REMINDER", "ERROR saving external prefs!", e);
			return false;
		} finally {
			// Closing runs on success and on error; out stays null when the failure came before
			// the writer was created.
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Resolves the backup file and creates its folder first when missing, so both writing and the
	 * existence check in readSettingsFile use the same path.
	 */
	private static File getSettingsFile() {
		File dir = new File(storageDirectory);
		File file = new File(dir, fileName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return file;
	}

	/**
	 * Loads and parses the backup file and replaces ringtone titles with device ringtone values. A
	 * missing file raises FileNotFoundException and an XML that XStream cannot read raises
	 * StorageException; any other exception is logged and the method returns whatever
	 * restoredSettings holds at that point.
	 */
	@SneakyThrows
	public static GlobalPreferences readSettingsFile(Context context) throws FileNotFoundException, StorageException {
		AppLog.debug("CALENDAR_EVENT_REMINDER", "loading external preferences...");
		GlobalPreferences restoredSettings = null;
		BufferedReader in = null;

		try {
			File file = getSettingsFile();
			if (!file.exists()) {
				// Raised explicitly so callers can tell a missing backup apart from a broken one;
				// the catch below rethrows it unchanged.
				throw new FileNotFoundException();
			}
			String settingsString = ResourceStrings.readAll(new FileReader(file));
			XStream xstream = new XStream();
			// XStream reads only the types it allows: those of the backup file
			xstream.allowTypes(new Class[] { GlobalPreferences.class, CalendarPreferences.class });
			xstream.alias("cer-settings", GlobalPreferences.class);
			xstream.alias("calendar-prefs", CalendarPreferences.class);
			// The aliases above must equal those of writeSettingsFile, or the root element is not
			// recognized and the parse fails with a StorageException.
			restoredSettings = (GlobalPreferences) xstream.fromXML(settingsString);
			// Runs after restoredSettings is assigned, so if it throws the parsed settings are
			// still returned, with any ringtone not yet processed still holding its title.
			restoreRingtones(context, restoredSettings);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (XStreamException e) {
			throw new StorageException("Failed to parse input file!", e);
		} catch (Exception e) {
			// Unlike the two cases above, this failure does not reach the caller; it sees only the
			// return value, which is null when parsing had not finished.
			AppLog.error("CALENDAR_EVENT_REMINDER", "Error occured!", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLog.error("CALENDAR_EVENT_REMINDER", "Error occured!", e);
				}
			}
		}
		return restoredSettings;
	}

	/**
	 * Builds one title-to-ringtone map from the device and applies it to the global calendar
	 * preferences and then to each calendar entry in the file.
	 */
	private static void restoreRingtones(Context context, GlobalPreferences restoredSettings) {
		// Replace the ringtone of the global and of every calendar preference set
		Map<String,String> ringtones = RingtoneUtils.getRingtonesByTitle(context);
		restoreRingtone(ringtones, restoredSettings.getGlobalPrefs());
		for (CalendarPreferences calendarPreferences : (List<CalendarPreferences>) restoredSettings.getCalendarPrefs()) {
			restoreRingtone(ringtones, calendarPreferences);
		}
	}

	/**
	 * Replaces the exported ringtone title by the matching device ringtone value; a title with no
	 * match on this device yields null, which fillCalendarEditor skips so the default ringtone
	 * applies. A null title stays null.
	 */
	private static void restoreRingtone(Map<String,String> ringtones, CalendarPreferences calendarPreferences) {
		String ringtoneTitle = calendarPreferences.getAlarmRintone();
		if (ringtoneTitle != null) {
			calendarPreferences.setAlarmRintone(ringtones.get(ringtoneTitle));
		}
	}

}
