/*
 * Holds one calendar's reminder settings as a plain mutable bean: one private field per setting,
 * with a getter and setter that read and write it directly, plus add methods that grow three
 * string lists. Boolean, Integer and String settings use object types, so each stays null until
 * its setter runs, and callers can tell an unset value from false or zero. The lists for sound
 * modes, vibration modes and quiet apps start null and are created on the first add call. Nothing
 * here computes, validates or persists; callers fill the object and read it back.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * No setter checks ranges, units or consistency between fields, so a caller reading these values
 * must apply its own defaults and limits; for example setVolume(-5) is stored and returned
 * unchanged.
 */
public class CalendarPreferences {
	/**
	 * The explicit null here has the same effect as the default that every other reference field
	 * in this class gets.
	 */
	private String calendarName = null;
	private String accountName = null;
	/**
	 * Unboxing a null Boolean or Integer, as in if (prefs.getAlarmActive()), throws
	 * NullPointerException, so check for null before reading any getter of a field that may be
	 * unset.
	 */
	private Boolean alarmActive;
	private Integer duration;
	/**
	 * Stays null until setActiveModesSound or an addActiveModesSound call runs, so
	 * getActiveModesSound can return null rather than an empty list.
	 */
	private List activeModesSound = null;
	private String alarmRintone;
	private Boolean useTTS;
	private Boolean playOnlyOnce;
	private Boolean useAlwaysSpeaker;
	private String volumeType;
	private Integer volume;
	private Boolean preventNullVolume;
	private Boolean fadeOutMusic;
	private Boolean useIncreasingVolume;
	private Integer fadeInTime;
	private Boolean vibrationActive;
	private List activeModesVibration = null;
	private Integer vibrationIntensity;	
	private Integer vibrationOn;
	private Integer vibrationOff;
	private Boolean vibrateOnlyOnce;
	private Boolean repeatingReminderActive;
	private Integer reminderPause;
	private Integer repetitions;
	private String stopCondition;
	private Boolean postponeAllDay;
	private Integer postponeTime;
	private Boolean turnOnDevice;
	private String stayOpenMode;
	private Boolean keepLocked;
	private Boolean showLockscreen;
	private Boolean hideSnoozeButton;
	private Boolean ignoreOnTimeReminders;	
	private Boolean flashScreen;
	private String inCallBehaviour;
	private String orientation;
	private String mediaButtonBehaviour;
	private String flipAction;
	private Boolean polite;
	private String shakeAction;
	private Boolean showNotification;
	private String notificationAction;
	private Boolean removeNotification;	
	private Boolean preventNotificationManually;
	private Boolean useLed;
	private String ledColor;	
	private Integer ledBlinkRate;
	private Boolean preventLedManually;	
	private Boolean customScreenTimeoutActive;
	private Integer screenTimeout;
	private String language;
	private Boolean combineMultiple;
	private Boolean useQuietTimes;
	private Integer quiteTimesStart;
	private Integer quiteTimesStop;
	private Boolean useQuietApps;
	/**
	 * Follows the same lazy pattern as the two mode lists: null until set, or until addQuietApps
	 * creates an ArrayList.
	 */
	private List quietApps  =null;
	private Boolean preventDeclined;
	private Boolean allowLed;
	
	
	
	public String getCalendarName() {
		return calendarName;
	}
	public void setCalendarName(String calendarName) {
		this.calendarName = calendarName;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}	
	public Boolean getAlarmActive() {
		return alarmActive;
	}
	public void setAlarmActive(Boolean alarmActive) {
		this.alarmActive = alarmActive;
	}
	public Integer getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	/**
	 * Returns the field's own list, so adding to or clearing the result changes this object's
	 * state directly.
	 */
	public List getActiveModesSound() {
		return activeModesSound;
	}
	/**
	 * Stores the caller's list reference as is. Later addActiveModesSound calls append into that
	 * same list, and if it cannot be modified, add throws UnsupportedOperationException. Passing
	 * null resets the field, so the next add starts a fresh ArrayList.
	 */
	public void setActiveModesSound(List activeModesSound) {
		this.activeModesSound = activeModesSound;
	}
	/**
	 * Creates the list on first use, then appends without a duplicate check: adding "a" twice to a
	 * null list gives [a, a].
	 */
	public void addActiveModesSound(String mode) {
		if (this.activeModesSound==null) this.activeModesSound = new ArrayList();
		this.activeModesSound.add(mode);
	}
	/**
	 * Appends every element of the set in its iteration order, after any existing entries. With
	 * [a] already stored, adding the set {a, b} yields three entries: a, a and b. A null set makes
	 * addAll throw, after the empty list has already been created.
	 */
	public void addActiveModesSound(Set set) {
		if (this.activeModesSound==null) this.activeModesSound = new ArrayList();
		this.activeModesSound.addAll(set);
	}
	/**
	 * The ringtone is kept as an uninterpreted String; nothing here parses or checks it.
	 */
	public String getAlarmRintone() {
		return alarmRintone;
	}
	public void setAlarmRintone(String alarmRintone) {
		this.alarmRintone = alarmRintone;
	}
	public Boolean getUseTTS() {
		return useTTS;
	}
	public void setUseTTS(Boolean useTTS) {
		this.useTTS = useTTS;
	}
	public Boolean getPlayOnlyOnce() {
		return playOnlyOnce;
	}
	public void setPlayOnlyOnce(Boolean playOnlyOnce) {
		this.playOnlyOnce = playOnlyOnce;
	}
	public Boolean getUseAlwaysSpeaker() {
		return useAlwaysSpeaker;
	}
	public void setUseAlwaysSpeaker(Boolean useAlwaysSpeaker) {
		this.useAlwaysSpeaker = useAlwaysSpeaker;
	}
	public String getVolumeType() {
		return volumeType;
	}
	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}
	
	public Integer getVolume() {
		return volume;
	}
	/**
	 * No clamping: any Integer, including null or a negative number, is stored as given.
	 */
	public void setVolume(Integer volume) {
		this.volume = volume;
	}	
	public Boolean getPreventNullVolume() {
		return preventNullVolume;
	}
	public void setPreventNullVolume(Boolean preventNullVolume) {
		this.preventNullVolume = preventNullVolume;
	}
	public Boolean getFadeOutMusic() {
		return fadeOutMusic;
	}
	public void setFadeOutMusic(Boolean fadeOutMusic) {
		this.fadeOutMusic = fadeOutMusic;
	}	
	public Boolean getUseIncreasingVolume() {
		return useIncreasingVolume;
	}
	public void setUseIncreasingVolume(Boolean useIncreasingVolume) {
		this.useIncreasingVolume = useIncreasingVolume;
	}
	public Integer getFadeInTime() {
		return fadeInTime;
	}
	public void setFadeInTime(Integer fadeInTime) {
		this.fadeInTime = fadeInTime;
	}

	
	public Boolean getVibrationActive() {
		return vibrationActive;
	}
	public void setVibrationActive(Boolean vibrationActive) {
		this.vibrationActive = vibrationActive;
	}
	/**
	 * Null until set or first added to, like the sound-mode list, so callers must handle a null
	 * result.
	 */
	public List getActiveModesVibration() {
		return activeModesVibration;
	}
	public void setActiveModesVibration(List activeModesVibration) {
		this.activeModesVibration = activeModesVibration;
	}
	/**
	 * Same lazy creation and duplicate behaviour as addActiveModesSound(String), but it writes
	 * only the vibration list. The two mode lists are separate objects unless a caller passes one
	 * list to both setters.
	 */
	public void addActiveModesVibration(String mode) {
		if (this.activeModesVibration==null) this.activeModesVibration = new ArrayList();
		this.activeModesVibration.add(mode);
	}
	/**
	 * Appends the whole set to the vibration list; a null set throws once the list exists.
	 */
	public void addActiveModesVibration(Set set) {
		if (this.activeModesVibration==null) this.activeModesVibration = new ArrayList();
		this.activeModesVibration.addAll(set);
	}
	public Integer getVibrationIntensity() {
		return vibrationIntensity;
	}
	public void setVibrationIntensity(Integer vibrationIntensity) {
		this.vibrationIntensity = vibrationIntensity;
	}
	/**
	 * vibrationOn and vibrationOff are independent Integers; no pairing or positive value is
	 * enforced between them.
	 */
	public Integer getVibrationOn() {
		return vibrationOn;
	}
	public void setVibrationOn(Integer vibrationOn) {
		this.vibrationOn = vibrationOn;
	}
	public Integer getVibrationOff() {
		return vibrationOff;
	}
	public void setVibrationOff(Integer vibrationOff) {
		this.vibrationOff = vibrationOff;
	}
	public Boolean getVibrateOnlyOnce() {
		return vibrateOnlyOnce;
	}
	public void setVibrateOnlyOnce(Boolean vibrateOnlyOnce) {
		this.vibrateOnlyOnce = vibrateOnlyOnce;
	}
		
	public Boolean getRepeatingReminderActive() {
		return repeatingReminderActive;
	}
	public void setRepeatingReminderActive(Boolean repeatingReminderActive) {
		this.repeatingReminderActive = repeatingReminderActive;
	}
	public Integer getReminderPause() {
		return reminderPause;
	}
	public void setReminderPause(Integer reminderPause) {		
		this.reminderPause = reminderPause;
	}
	/**
	 * Repetitions and reminderPause are stored separately from repeatingReminderActive, so a count
	 * can be set while that flag is false or null.
	 */
	public Integer getRepetitions() {
		return repetitions;
	}
	public void setRepetitions(Integer repetitions) {
		this.repetitions = repetitions;
	}
	public String getStopCondition() {
		return stopCondition;
	}
	public void setStopCondition(String stopCondition) {
		this.stopCondition = stopCondition;
	}
	
	
	public Boolean getPostponeAllDay() {
		return postponeAllDay;
	}
	public void setPostponeAllDay(Boolean postponeAllDay) {
		this.postponeAllDay = postponeAllDay;
	}
	
	
	/**
	 * postponeTime and postponeAllDay are separate fields; setting one never changes the other.
	 */
	public Integer getPostponeTime() {
		return postponeTime;
	}
	public void setPostponeTime(Integer postponeTime) {
		this.postponeTime = postponeTime;
	}

	
	public Boolean getTurnOnDevice() {
		return turnOnDevice;
	}
	public void setTurnOnDevice(Boolean turnOnDevice) {
		this.turnOnDevice = turnOnDevice;
	}
	public String getStayOpenMode() {
		return stayOpenMode;
	}
	public void setStayOpenMode(String stayOpenMode) {
		this.stayOpenMode = stayOpenMode;
	}
	public Boolean getKeepLocked() {
		return keepLocked;
	}
	public void setKeepLocked(Boolean keepLocked) {
		this.keepLocked = keepLocked;
	}
	public Boolean getShowLockscreen() {
		return showLockscreen;
	}
	public void setShowLockscreen(Boolean showLockscreen) {
		this.showLockscreen = showLockscreen;
	}
	public Boolean getHideSnoozeButton() {
		return hideSnoozeButton;
	}
	public void setHideSnoozeButton(Boolean hideSnoozeButton) {
		this.hideSnoozeButton = hideSnoozeButton;
	}
	
	
	public Boolean getIgnoreOnTimeReminders() {
		return ignoreOnTimeReminders;
	}
	public void setIgnoreOnTimeReminders(Boolean ignoreOnTimeReminders) {
		this.ignoreOnTimeReminders = ignoreOnTimeReminders;
	}
	public Boolean getFlashScreen() {
		return flashScreen;
	}
	public void setFlashScreen(Boolean flashScreen) {
		this.flashScreen = flashScreen;
	}
	public String getInCallBehaviour() {
		return inCallBehaviour;
	}
	public void setInCallBehaviour(String inCallBehaviour) {
		this.inCallBehaviour = inCallBehaviour;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getMediaButtonBehaviour() {
		return mediaButtonBehaviour;
	}
	public void setMediaButtonBehaviour(String mediaButtonBehaviour) {
		this.mediaButtonBehaviour = mediaButtonBehaviour;
	}
	public String getFlipAction() {
		return flipAction;
	}
	public void setFlipAction(String flipAction) {
		this.flipAction = flipAction;
	}
	public Boolean getPolite() {
		return polite;
	}
	public void setPolite(Boolean polite) {
		this.polite = polite;
	}
	public String getShakeAction() {
		return shakeAction;
	}
	public void setShakeAction(String shakeAction) {
		this.shakeAction = shakeAction;
	}

	public Boolean getShowNotification() {
		return showNotification;
	}
	public void setShowNotification(Boolean showNotification) {
		this.showNotification = showNotification;
	}
	public String getNotificationAction() {
		return notificationAction;
	}
	public void setNotificationAction(String notificationAction) {
		this.notificationAction = notificationAction;
	}
	public Boolean getRemoveNotification() {
		return removeNotification;
	}
	public void setRemoveNotification(Boolean removeNotification) {
		this.removeNotification = removeNotification;
	}
	public Boolean getPreventNotificationManually() {
		return preventNotificationManually;
	}
	public void setPreventNotificationManually(Boolean preventNotificationManually) {
		this.preventNotificationManually = preventNotificationManually;
	}
	public Boolean getUseLed() {
		return useLed;
	}
	public void setUseLed(Boolean useLed) {
		this.useLed = useLed;
	}
	public String getLedColor() {
		return ledColor;
	}
	public void setLedColor(String ledColor) {
		this.ledColor = ledColor;
	}
	public Integer getLedBlinkRate() {
		return ledBlinkRate;
	}
	public void setLedBlinkRate(Integer ledBlinkRate) {
		this.ledBlinkRate = ledBlinkRate;
	}
	public Boolean getPreventLedManually() {
		return preventLedManually;
	}
	public void setPreventLedManually(Boolean preventLedManually) {
		this.preventLedManually = preventLedManually;
	}
	public Boolean getCustomScreenTimeoutActive() {
		return customScreenTimeoutActive;
	}
	public void setCustomScreenTimeoutActive(Boolean customScreenTimeoutActive) {
		this.customScreenTimeoutActive = customScreenTimeoutActive;
	}
	public Integer getScreenTimeout() {
		return screenTimeout;
	}
	public void setScreenTimeout(Integer screenTimeout) {
		this.screenTimeout = screenTimeout;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public Boolean getCombineMultiple() {
		return combineMultiple;
	}
	public void setCombineMultiple(Boolean combineMultiple) {
		this.combineMultiple = combineMultiple;
	}
	public Boolean getUseQuietTimes() {
		return useQuietTimes;
	}
	public void setUseQuietTimes(Boolean useQuietTimes) {
		this.useQuietTimes = useQuietTimes;
	}

	/**
	 * No order check between quiteTimesStart and quiteTimesStop: a start of 22 with a stop of 6 is
	 * stored the same way as a start of 6 with a stop of 22.
	 */
	public Integer getQuiteTimesStart() {
		return quiteTimesStart;
	}
	public void setQuiteTimesStart(Integer quiteTimesStart) {
		this.quiteTimesStart = quiteTimesStart;
	}
	public Integer getQuiteTimesStop() {
		return quiteTimesStop;
	}
	public void setQuiteTimesStop(Integer quiteTimesStop) {
		this.quiteTimesStop = quiteTimesStop;
	}

	public Boolean getUseQuietApps() {
		return useQuietApps;
	}
	public void setUseQuietApps(Boolean useQuietApps) {
		this.useQuietApps = useQuietApps;
	}
	public List getQuietApps() {
		return quietApps;
	}
	/**
	 * Stores the given list reference; later addQuietApps calls append into it, so the caller's
	 * list grows too.
	 */
	public void setQuietApps(List quietApps) {
		this.quietApps = quietApps;
	}


	/**
	 * Creates the list on first use and appends the package name unchecked, so repeats and null
	 * entries are kept.
	 */
	public void addQuietApps(String packageName) {		
		if (this.quietApps==null) this.quietApps = new ArrayList();
		this.quietApps.add(packageName);
	}
	/**
	 * Adds all names from the set after the existing ones; a null set throws after the list is
	 * created.
	 */
	public void addQuietApps(Set set) {
		if (this.quietApps==null) this.quietApps = new ArrayList();
		this.quietApps.addAll(set);
	}
	public Boolean getPreventDeclined() {
		return preventDeclined;
	}
	public void setPreventDeclined(Boolean preventDeclined) {
		this.preventDeclined = preventDeclined;
	}
	/**
	 * allowLed is independent of useLed and preventLedManually; this class never combines the
	 * three into one answer.
	 */
	public Boolean getAllowLed() {
		return allowLed;
	}
	public void setAllowLed(Boolean allowLed) {
		this.allowLed = allowLed;
	}
	
}
