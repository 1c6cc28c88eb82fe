/*
 * Holds the string constants used as SharedPreferences keys and as stored option values throughout
 * the app. As interface fields they are implicitly public, static and final, and because they are
 * literal constants they are inlined into every class that reads them at compile time, so changing
 * one means recompiling those classes. The strings, not the constant names, are what storage
 * holds, including the per-calendar files that CalendarPrefs.copySettings fills from every global
 * entry. Changing a value therefore leaves data saved under the old string unreachable. Several
 * option constants share the same string and cannot be told apart by value.
 */
package de.pribevan.calendareventreminder.preferences;

/**
 * Interface which collects the string literals used as preference keys and values,
 * so they can be re-used wherever necessary.
 */
public interface PreferenceKeys {
		
		/**
		 * Keys and option values are mixed in one list, so check how a constant is read before
		 * using it somewhere else.
		 */
		public final static String keyHideNotificationBar = "hide_notification_bar";
		public final static String keyLauncher = "launcher";
		public final static String keyViewedUsageGuide = "viewed_usage_guide";
		public final static String keyHomeHelperActive = "home_helper_active";
		public final static String keySystemPersistent = "system_persistent";
		public final static String keyAlternativeHomeBlocker = "alternative_home_blocker";
		public final static String keyAdvancedSnooze = "advanced_snooze";
		/**
		 * Snooze buttons 1 to 6 each have a base key plus Active, Type and Minutes keys built on
		 * the same stem, such as snooze_button_1_active.
		 */
		public final static String keySnoozeButton1 = "snooze_button_1";
		/**
		 * SnoozeSettingsListener reads each Active key as a boolean that defaults to true and each
		 * Minutes key as a string that defaults to 5. It compares the three suffixed keys with the
		 * changed preference's key to decide which new value to use.
		 */
		public final static String keySnoozeButton1Active = "snooze_button_1_active";
		public final static String keySnoozeButton1Type = "snooze_button_1_type";
		public final static String keySnoozeButton1Minutes = "snooze_button_1_minutes";
		public final static String keySnoozeButton2 = "snooze_button_2";
		public final static String keySnoozeButton2Active = "snooze_button_2_active";
		public final static String keySnoozeButton2Type = "snooze_button_2_type";
		public final static String keySnoozeButton2Minutes = "snooze_button_2_minutes";
		public final static String keySnoozeButton3 = "snooze_button_3";
		public final static String keySnoozeButton3Active = "snooze_button_3_active";
		public final static String keySnoozeButton3Type = "snooze_button_3_type";
		public final static String keySnoozeButton3Minutes = "snooze_button_3_minutes";
		public final static String keySnoozeButton4 = "snooze_button_4";
		public final static String keySnoozeButton4Active = "snooze_button_4_active";
		public final static String keySnoozeButton4Type = "snooze_button_4_type";
		public final static String keySnoozeButton4Minutes = "snooze_button_4_minutes";
		public final static String keySnoozeButton5 = "snooze_button_5";
		public final static String keySnoozeButton5Active = "snooze_button_5_active";
		public final static String keySnoozeButton5Type = "snooze_button_5_type";
		public final static String keyDisplayLogfile = "display_logfile";
		public final static String keyHandleAllday = "handle_allday";
		public final static String keyUseQuiettimes = "use_quiettimes";
		public final static String keyShowLed = "show_led";
		public final static String keyQuiettimesStart = "quiettimes_start";
		public final static String keyQuiettimesStop = "quiettimes_stop";
		public final static String keyUseQuietapps = "use_quietapps";
		public final static String keyQuietapps = "quietapps";
		public final static String keyAlldayPostponeTime = "allday_postpone_time";
		public final static String keyStayOpenMode = "stay_open_mode";
		public final static String keyCalendarAlarmActive = "calendar_alarm_active";
		/**
		 * VibrationUtils.shouldVibrate reads this as a boolean that defaults to true when unset;
		 * when it is false, no ringer mode leads to vibration.
		 */
		public final static String keyVibrationActive = "vibration_active";
		/**
		 * This is stored as one string that ListPreferenceMultiSelect.parseValues turns into a
		 * set. When unset it defaults to keyVibration alone, so vibration then happens only in
		 * vibrate ringer mode.
		 */
		public final static String keyVibrationWhen = "vibration_when";
		public final static String keySoundWhen = "sound_when";
		public final static String keyAlarmRingtone = "alarm_ringtone";
		public final static String keyRingtoneVolume = "ringtone_volume";
		public final static String keyVolumeType = "volume_type";
		public final static String keyIncreasingVolume = "increasing_volume";
		public final static String keyFadeInTime = "fade_in_time";
		public final static String keyFadeOutMusic = "fade_out_music";
		public final static String keyPlayAlarmOnlyOnce = "play_alarm_only_once";
		public final static String keySendToSpeaker = "send_to_speaker";
		public final static String keyPreventZeroVolume = "prevent_zero_volume";
		public final static String keyTts = "tts";
		public final static String keyLanguage = "language";
		public final static String keyVibrateOnlyOnce = "vibrate_only_once";
		public final static String keyVibrationIntensity = "vibration_intensity";
		/**
		 * Button 5's minutes key is declared here, apart from the rest of the button 5 group
		 * above.
		 */
		public final static String keySnoozeButton5Minutes = "snooze_button_5_minutes";
		public final static String keySnoozeButton6 = "snooze_button_6";
		public final static String keySnoozeButton6Active = "snooze_button_6_active";
		public final static String keySnoozeButton6Type = "snooze_button_6_type";
		public final static String keySnoozeButton6Minutes = "snooze_button_6_minutes";
		public final static String keyCheckMissed = "check_missed";
		public final static String keyLockScreenStyle = "lock_screen_style";
		public final static String keyUseGingerbreadStyle = "use_gingerbread_style";
		public final static String keyScreenStyle = "screen_style";
		public final static String keyShowEdit = "show_edit";
		public final static String keyStayOpen = "stay_open";
		public final static String keyShowAbove = "show_above";
		public final static String keyAlertTheme = "alert_theme";
		public final static String keyMainTheme = "main_theme";
		public final static String keyShowDescription = "show_description";
		public final static String keyDescriptionLines = "description_lines";
		public final static String keyListType = "list_type";
		public final static String keyPresentation = "presentation";
		public final static String keyPreventAndroidNotification = "prevent_android_notification";
		public final static String keyKeepInMemory = "keep_in_memory";
		public final static String keyAlarmSeconds = "alarm_seconds";
		public final static String keyVibrateOn = "vibrate_on";
		public final static String keyVibrateOff = "vibrate_off";
		public final static String keyReminderEnabled = "reminder_enabled";
		public final static String keyReminderMinutes = "reminder_minutes";
		public final static String keyRepetitions = "repetitions";
		public final static String keyEnableLogging = "enable_logging";
		/**
		 * keyVibration, keySilent and keyNormal are possible members of the keyVibrationWhen set;
		 * they match the vibrate, silent and normal ringer modes. Any other member matches no
		 * mode.
		 */
		public final static String keyVibration = "vibration";
		public final static String keySilent = "silent";
		public final static String keyNormal = "normal";
		public final static String keyOnTime = "on_time";
		/**
		 * SnoozeSettingsListener assumes this type for a snooze button whose type key is unset.
		 */
		public final static String keyAfter = "after";
		public final static String keyBeforeStart = "before_start";
		public final static String keyAfterStart = "after_start";
		public final static String keyBeforeEnd = "before_end";
		public final static String keyAfterEnd = "after_end";
		public final static String keyStandard = "standard";
		public final static String keyCustom = "custom";
		public final static String keyCustomTime = "custom_time";
		/**
		 * keyNeverRemind and keyNeverSilence both hold never, so a stored never can only be read
		 * in the light of the key it came from.
		 */
		public final static String keyNeverRemind = "never";
		public final static String keyAlways = "always";
		public final static String keyAfterLastReminder = "after_last_reminder";
		public final static String keyOpenCalendar = "open_calendar";
		public final static String keyOpenAlertWindow = "open_alert_window";
		public final static String keyJustClear = "just_clear";
		public final static String keyNoChange = "no_change";
		public final static String keyAuto = "auto";
		public final static String keyPortrait = "portrait";
		public final static String keyLandscape = "landscape";
		/**
		 * keyNothingOrientation and keyNothingAction share the string nothing. Equal constant
		 * values cannot both be case labels in one String switch.
		 */
		public final static String keyNothingOrientation = "nothing";
		/**
		 * keySnoozeAction equals keySnoozeChoice and keyDismissAction equals keyDismissChoice, so
		 * the same switch limit applies to both pairs.
		 */
		public final static String keySnoozeAction = "snooze";
		public final static String keyDismissAction = "dismiss";
		public final static String keyNothingAction = "nothing";
		public final static String keyTurnOn = "turn_on";
		public final static String keyKeepLocked = "keep_locked";
		public final static String keyShowBelowLockscreen = "show_below_lockscreen";
		public final static String keyCombineMultiple = "combine_multiple";
		public final static String keyUseLed = "use_led";
		public final static String keyLedColor = "led_color";
		public final static String keyLedBlinkRate = "led_blink_rate";
		public final static String keyPreventLedManually = "prevent_led_manually";
		public final static String keyRemoveOnDismiss = "remove_on_dismiss";
		public final static String keyUseNotification = "use_notification";
		public final static String keyPreventNotificationManually = "prevent_notification_manually";
		public final static String keyHideSnoozeButton = "hide_snooze_button";
		public final static String keyEndOnEventStart = "end_on_event_start";
		public final static String keyNotificationAction = "notification_action";
		public final static String keyFlashScreen = "flash_screen";
		public final static String keyOrientation = "orientation";
		public final static String keyStopCondition = "stop_condition";
		public final static String keyFlip = "flip";
		public final static String keyShake = "shake";
		public final static String keyPolite = "polite";
		public final static String keyButtonBehaviour = "button_behaviour";
		public final static String keyIgnoreZeroMinutes = "ignore_zero_minutes";
		public final static String keyInCall = "in_call";
		/**
		 * The stored strings of this key and keyCustomScreenTimeout differ from the constant
		 * names; saved data is found by the string, so keep the strings exactly as they are.
		 */
		public final static String keyCustomScreenTimeoutActive = "custom_screen_timout_active";
		public final static String keyPreventDeclined = "prevent_declined";
		public final static String keyCustomScreenTimeout = "custom_screen_timout";
		/**
		 * This one ends in an underscore, unlike the complete keys around it.
		 */
		public final static String keyCalendarPrefix = "calendar_";
		public final static String keyHomeScreen = "home_screen";
		public final static String keyHidden = "hidden";
		public final static String keyCollapsed = "collapsed";
		public final static String keyExpanded = "expanded";
		/**
		 * CER and ALL are upper case, unlike most values here, and String.equals is
		 * case-sensitive.
		 */
		public final static String keyCer = "CER";
		public final static String keyAll = "ALL";
		public final static String keyDefault = "default";
		public final static String keyThemeBlackOld = "theme_black_old";
		public final static String keyThemeBlack = "theme_black";
		public final static String keyThemeWhite = "theme_white";
		public final static String keySnoozeChoice = "snooze";
		public final static String keyDismissChoice = "dismiss";
		public final static String keyNeverSilence = "never";
		public final static String keyDuringCall = "during_call";
		public final static String keyAlwaysDuringAlarm = "always_during_alarm";
		public final static String keyMute = "mute";
		public final static String keyNotSet = "not_set";
		public final static String keyEventStart = "event_start";
		public final static String keyEventEnd = "event_end";
		public final static String keyButtons = "buttons";
		public final static String keyColorButtons = "colorbuttons";
		public final static String keySliderFroyo = "slider_froyo";
		public final static String keySliderGbrd = "slider_gbrd";
		public final static String keyCircle = "circle";
		public final static String keyApplication = "application";
		public final static String keySystemAlert = "system_alert";
		public final static String keySystemNotification = "system_notification";
		public final static String keySystemMusic = "system_music";
		public final static String keySystemRing = "system_ring";
		public final static String keySystemCore = "system_core";
		public final static String keyFire = "fire";
		public final static String keyFireSilent = "fire_silent";
		public final static String keyReschedule = "reschedule";
		/**
		 * This value is capitalised, so equals-based matching against it must use the same case.
		 */
		public final static String keyYellow = "Yellow";
		public final static String keyBlankScreen = "blank_screen";
		public final static String keyActiveScreen = "active_screen";
		/**
		 * CalendarPrefs.isUsingGeneralSettings reads this from the default preferences with a
		 * default of true. Until it is set to false, getCalendarPrefs returns the global settings
		 * for every calendar ID.
		 */
		public final static String keyUseGeneral = "use_general";
		public final static String keyCalendars = "calendars";
		public final static String keyCalendarGlobal = "calendar_global";
		/**
		 * License state is kept in two parallel groups of three keys: a checked flag, an ok flag
		 * and a check time for each source.
		 */
		public final static String keyLicenseCheckedGoogle = "license_checked_google";
		public final static String keyLicenseCheckedAndroidpit = "license_checked_androidpit";
		public final static String keyLicenseGoogleOk = "license_google_ok";
		public final static String keyLicenseAndroidpitOk = "license_androidpit_ok";
		public final static String keyLicenseCheckTimeGoogle = "license_check_time_google";
		public final static String keyLicenseCheckTimeAndroidpit = "license_check_time_androidpit";
		public final static String keyAk = "AK";
		public final static String keyOak = "OAK";
		public final static String keyMod = "mod";
		public final static String keyModDay = "mod_day";
		public final static String keyAlarmActive = "alarm_active";
		/**
		 * SnoozeSettingsListener always reads this from the global preferences as a string and
		 * parses it with Integer.parseInt, defaulting to 5; a non-numeric stored value throws
		 * NumberFormatException there.
		 */
		public final static String keyManualSnoozeMinutes = "manual_snooze_minutes";
		public final static String keyTestVibration = "test_vibration";
		public final static String keyEmail = "email";
		public final static String keyExportPrefs = "export_prefs";
		public final static String keyRestorePrefs = "restore_prefs";
		public final static String keyCreateEvent = "create_event";
		public final static String keyVersion = "version";
		public final static String keyLauncherPackage = "launcher_package";
		public final static String keyLauncherClass = "launcher_class";
		
}
