/*
 * Holds a snapshot of the app's global settings, a global CalendarPreferences set and a list of
 * per-calendar sets, all reached through plain getters and setters. It also passes between
 * components as a Parcelable. writeToParcel flattens only the scalar settings into a fixed
 * sequence of bytes, ints and strings. The protected constructor, reached through CREATOR and
 * GlobalPreferencesCreator, reads them back in the same order. SavePreferencesTask sends an
 * instance this way in a broadcast, so receivers get the scalar settings but neither preference
 * set.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GlobalPreferences implements Parcelable {

	private Boolean alarmActive;
	private Boolean useGlobalPrefs;
	private Integer viewedUsageGuide;
	private Integer standardSnoozeTime;
	private Boolean moreSnoozeButtons;
	/**
	 * Six numbered snooze slots follow, each made of a visibility flag, a type string and a time;
	 * the parcel writes them slot by slot as byte, string, int.
	 */
	private Boolean snoozeButtonVisible1;
	private String snoozeType1;
	private Integer snoozeTime1;
	private Boolean snoozeButtonVisible2;
	private String snoozeType2;
	private Integer snoozeTime2;
	private Boolean snoozeButtonVisible3;
	private String snoozeType3;
	private Integer snoozeTime3;
	private Boolean snoozeButtonVisible4;
	private String snoozeType4;
	private Integer snoozeTime4;
	private Boolean snoozeButtonVisible5;
	private String snoozeType5;
	private Integer snoozeTime5;
	private Boolean snoozeButtonVisible6;
	private String snoozeType6;
	private Integer snoozeTime6;
	private String interactionStyle;
	private Boolean showEdit;
	private Boolean hideNotificationBar;
	private String showAbove;
	private String showDescription;
	private Integer descriptionLines;
	private Boolean homeHelperActive;
	private String launcherPackage;
	private String launcherClass;
	private String alertTheme;
	private String mainTheme;
	private Boolean systemPersistent;
	private Boolean useAlternative;
	private Boolean keepInMemory;
	private Boolean preventAndroidNotification;
	private Integer listType;
	/**
	 * The preference set offered as the global choice; SavePreferencesTask applies it for
	 * selection code 1. It is not parcelled.
	 */
	private CalendarPreferences globalPrefs;
	/**
	 * Per-calendar sets in insertion order; SavePreferencesTask maps a selection code n of 2 or
	 * more to the entry at index n-2. It starts empty rather than null, so addCalendarPrefs works
	 * on a fresh object.
	 */
	private List calendarPrefs = new ArrayList();

	/**
	 * Android finds a Parcelable's creator through a public static field named CREATOR;
	 * GlobalPreferencesCreator calls the protected Parcel constructor.
	 */
	public static final Creator CREATOR = new GlobalPreferencesCreator();

	/**
	 * Leaves every scalar field null and calendarPrefs empty; the fields that writeToParcel
	 * unboxes without a null check must be set before an instance built here is parcelled.
	 */
	public GlobalPreferences() {
	}

	/**
	 * Field initializers run before readFromParcel, so in the rebuilt object calendarPrefs is
	 * already an empty list and globalPrefs stays null.
	 */
	protected GlobalPreferences(Parcel in) {
		readFromParcel(in);
	}

	public CalendarPreferences getGlobalPrefs() {
		return globalPrefs;
	}

	/**
	 * May be left null; SavePreferencesTask then passes null to saveCalendarPrefs or
	 * fillCalendarEditor when selection code 1 is chosen.
	 */
	public void setGlobalPrefs(CalendarPreferences globalPrefs) {
		this.globalPrefs = globalPrefs;
	}

	/**
	 * Appends without checking for duplicates; an entry's position decides which selection code
	 * picks it during import.
	 */
	public void addCalendarPrefs(CalendarPreferences calPrefs) {
		this.calendarPrefs.add(calPrefs);
	}

	/**
	 * Keeps the caller's list itself, so later addCalendarPrefs calls and outside changes act on
	 * that same list.
	 */
	public void setCalendarPrefs(List calendarPrefs) {
		this.calendarPrefs = calendarPrefs;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getCalendarPrefs() {
		return this.calendarPrefs;
	}

	public Boolean getAlarmActive() {
		return alarmActive;
	}

	public void setAlarmActive(Boolean alarmActive) {
		this.alarmActive = alarmActive;
	}

	public Boolean getUseGlobalPrefs() {
		return useGlobalPrefs;
	}

	public void setUseGlobalPrefs(Boolean value) {
		this.useGlobalPrefs = value;
	}

	public Integer getViewedUsageGuide() {
		return viewedUsageGuide;
	}

	public void setViewedUsageGuide(Integer viewedUsageGuide) {
		this.viewedUsageGuide = viewedUsageGuide;
	}

	public Integer getStandardSnoozeTime() {
		return standardSnoozeTime;
	}

	public void setStandardSnoozeTime(Integer standardSnoozeTime) {
		this.standardSnoozeTime = standardSnoozeTime;
	}

	public Boolean getMoreSnoozeButtons() {
		return moreSnoozeButtons;
	}

	public void setMoreSnoozeButtons(Boolean moreSnoozeButtons) {
		this.moreSnoozeButtons = moreSnoozeButtons;
	}

	public Boolean getSnoozeButtonVisible1() {
		return snoozeButtonVisible1;
	}

	public void setSnoozeButtonVisible1(Boolean snoozeButtonVisible1) {
		this.snoozeButtonVisible1 = snoozeButtonVisible1;
	}

	public String getSnoozeType1() {
		return snoozeType1;
	}

	public void setSnoozeType1(String snoozeType1) {
		this.snoozeType1 = snoozeType1;
	}

	public Integer getSnoozeTime1() {
		return snoozeTime1;
	}

	public void setSnoozeTime1(Integer snoozeTime1) {
		this.snoozeTime1 = snoozeTime1;
	}

	public Boolean getSnoozeButtonVisible2() {
		return snoozeButtonVisible2;
	}

	public void setSnoozeButtonVisible2(Boolean snoozeButtonVisible2) {
		this.snoozeButtonVisible2 = snoozeButtonVisible2;
	}

	public String getSnoozeType2() {
		return snoozeType2;
	}

	public void setSnoozeType2(String snoozeType2) {
		this.snoozeType2 = snoozeType2;
	}

	public Integer getSnoozeTime2() {
		return snoozeTime2;
	}

	public void setSnoozeTime2(Integer snoozeTime2) {
		this.snoozeTime2 = snoozeTime2;
	}

	public Boolean getSnoozeButtonVisible3() {
		return snoozeButtonVisible3;
	}

	public void setSnoozeButtonVisible3(Boolean snoozeButtonVisible3) {
		this.snoozeButtonVisible3 = snoozeButtonVisible3;
	}

	public String getSnoozeType3() {
		return snoozeType3;
	}

	public void setSnoozeType3(String snoozeType3) {
		this.snoozeType3 = snoozeType3;
	}

	public Integer getSnoozeTime3() {
		return snoozeTime3;
	}

	public void setSnoozeTime3(Integer snoozeTime3) {
		this.snoozeTime3 = snoozeTime3;
	}

	public Boolean getSnoozeButtonVisible4() {
		return snoozeButtonVisible4;
	}

	public void setSnoozeButtonVisible4(Boolean snoozeButtonVisible4) {
		this.snoozeButtonVisible4 = snoozeButtonVisible4;
	}

	public String getSnoozeType4() {
		return snoozeType4;
	}

	public void setSnoozeType4(String snoozeType4) {
		this.snoozeType4 = snoozeType4;
	}

	public Integer getSnoozeTime4() {
		return snoozeTime4;
	}

	public void setSnoozeTime4(Integer snoozeTime4) {
		this.snoozeTime4 = snoozeTime4;
	}

	public Boolean getSnoozeButtonVisible5() {
		return snoozeButtonVisible5;
	}

	public void setSnoozeButtonVisible5(Boolean snoozeButtonVisible5) {
		this.snoozeButtonVisible5 = snoozeButtonVisible5;
	}

	public String getSnoozeType5() {
		return snoozeType5;
	}

	public void setSnoozeType5(String snoozeType5) {
		this.snoozeType5 = snoozeType5;
	}

	public Integer getSnoozeTime5() {
		return snoozeTime5;
	}

	public void setSnoozeTime5(Integer snoozeTime5) {
		this.snoozeTime5 = snoozeTime5;
	}

	public Boolean getSnoozeButtonVisible6() {
		return snoozeButtonVisible6;
	}

	public void setSnoozeButtonVisible6(Boolean snoozeButtonVisible6) {
		this.snoozeButtonVisible6 = snoozeButtonVisible6;
	}

	public String getSnoozeType6() {
		return snoozeType6;
	}

	public void setSnoozeType6(String snoozeType6) {
		this.snoozeType6 = snoozeType6;
	}

	public Integer getSnoozeTime6() {
		return snoozeTime6;
	}

	public void setSnoozeTime6(Integer snoozeTime6) {
		this.snoozeTime6 = snoozeTime6;
	}

	public String getInteractionStyle() {
		return interactionStyle;
	}

	public void setInteractionStyle(String interactionStyle) {
		this.interactionStyle = interactionStyle;
	}

	public Boolean getShowEdit() {
		return showEdit;
	}

	public void setShowEdit(Boolean showEdit) {
		this.showEdit = showEdit;
	}

	public Boolean getHideNotificationBar() {
		return hideNotificationBar;
	}

	public void setHideNotificationBar(Boolean hideNotificationBar) {
		this.hideNotificationBar = hideNotificationBar;
	}

	public String getShowAbove() {
		return showAbove;
	}

	public void setShowAbove(String showAbove) {
		this.showAbove = showAbove;
	}

	public Boolean getHomeHelperActive() {
		return homeHelperActive;
	}

	public void setHomeHelperActive(Boolean homeHelperActive) {
		this.homeHelperActive = homeHelperActive;
	}

	public String getLauncherPackage() {
		return launcherPackage;
	}

	public void setLauncherPackage(String launcherPackage) {
		this.launcherPackage = launcherPackage;
	}

	public String getLauncherClass() {
		return launcherClass;
	}

	public void setLauncherClass(String launcherClass) {
		this.launcherClass = launcherClass;
	}

	public Boolean getUseAlternative() {
		return useAlternative;
	}

	public void setUseAlternative(Boolean useAlternative) {
		this.useAlternative = useAlternative;
	}

	public String getShowDescription() {
		return showDescription;
	}

	public void setShowDescription(String showDescription) {
		this.showDescription = showDescription;
	}

	public Integer getDescriptionLines() {
		return descriptionLines;
	}

	public void setDescriptionLines(Integer descriptionLines) {
		this.descriptionLines = descriptionLines;
	}

	public String getAlertTheme() {
		return alertTheme;
	}

	public void setAlertTheme(String alertTheme) {
		this.alertTheme = alertTheme;
	}

	public String getMainTheme() {
		return mainTheme;
	}

	public void setMainTheme(String mainTheme) {
		this.mainTheme = mainTheme;
	}

	public Boolean getSystemPersistent() {
		return systemPersistent;
	}

	public void setSystemPersistent(Boolean systemPersistent) {
		this.systemPersistent = systemPersistent;
	}

	public Boolean getKeepInMemory() {
		return keepInMemory;
	}

	public void setKeepInMemory(Boolean keepInMemory) {
		this.keepInMemory = keepInMemory;
	}

	public Boolean getPreventAndroidNotification() {
		return preventAndroidNotification;
	}

	public void setPreventAndroidNotification(Boolean preventAndroidNotification) {
		this.preventAndroidNotification = preventAndroidNotification;
	}

	public Integer getListType() {
		return listType;
	}

	public void setListType(Integer listType) {
		this.listType = listType;
	}

	/**
	 * Zero, because the parcel holds no file descriptors or other special objects.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format. readFromParcel must read the same types in the same
	 * order, including listType, which comes right after viewedUsageGuide rather than at its
	 * declared position. Any field added here needs a matching read at the same spot.
	 */
	public void writeToParcel(Parcel out, int flags) {
		// From here through snoozeTime6, and again for descriptionLines, values are unboxed with
		// no null check, so a null in any of them throws NullPointerException; all of them must be
		// set before parcelling.
		out.writeByte((byte) (this.alarmActive ? 1 : 0));
		out.writeByte((byte) (this.useGlobalPrefs ? 1 : 0));
		out.writeInt(this.viewedUsageGuide);
		out.writeInt(this.listType);
		out.writeInt(this.standardSnoozeTime);
		out.writeByte((byte) (this.moreSnoozeButtons ? 1 : 0));
		out.writeByte((byte) (this.snoozeButtonVisible1 ? 1 : 0));
		out.writeString(this.snoozeType1);
		out.writeInt(this.snoozeTime1);
		out.writeByte((byte) (this.snoozeButtonVisible2 ? 1 : 0));
		out.writeString(this.snoozeType2);
		out.writeInt(this.snoozeTime2);
		out.writeByte((byte) (this.snoozeButtonVisible3 ? 1 : 0));
		out.writeString(this.snoozeType3);
		out.writeInt(this.snoozeTime3);
		out.writeByte((byte) (this.snoozeButtonVisible4 ? 1 : 0));
		out.writeString(this.snoozeType4);
		out.writeInt(this.snoozeTime4);
		out.writeByte((byte) (this.snoozeButtonVisible5 ? 1 : 0));
		out.writeString(this.snoozeType5);
		out.writeInt(this.snoozeTime5);
		out.writeByte((byte) (this.snoozeButtonVisible6 ? 1 : 0));
		out.writeString(this.snoozeType6);
		out.writeInt(this.snoozeTime6);
		out.writeString(this.interactionStyle);
		// From here on, flags are null-checked: a null showEdit is written as 0 and comes back as
		// false, so null is not kept.
		out.writeByte((byte) (this.showEdit != null && this.showEdit ? 1 : 0));
		out.writeByte((byte) (this.hideNotificationBar != null
				&& this.hideNotificationBar ? 1 : 0));
		// writeString keeps a null string as null on the reading side.
		out.writeString(this.showAbove);
		out.writeString(this.showDescription);
		out.writeInt(this.descriptionLines);
		out.writeString(this.alertTheme);
		out.writeString(this.mainTheme);
		out.writeByte((byte) (this.homeHelperActive != null
				&& this.homeHelperActive ? 1 : 0));
		out.writeString(this.launcherPackage);
		out.writeString(this.launcherClass);
		out.writeByte((byte) (this.systemPersistent != null
				&& this.systemPersistent ? 1 : 0));
		out.writeByte((byte) (this.useAlternative != null
				&& this.useAlternative ? 1 : 0));
		out.writeByte((byte) (this.keepInMemory != null && this.keepInMemory ? 1
				: 0));
		out.writeByte((byte) (this.preventAndroidNotification != null
				&& this.preventAndroidNotification ? 1 : 0));
	}

	/**
	 * Mirrors writeToParcel step by step. Every Boolean comes back non-null, with any nonzero byte
	 * meaning true; every Integer comes back non-null from readInt. For example, a keepInMemory
	 * byte of 1 becomes Boolean.TRUE.
	 */
	private void readFromParcel(Parcel in) {
		this.alarmActive = in.readByte() != 0;
		this.useGlobalPrefs = in.readByte() != 0;
		this.viewedUsageGuide = in.readInt();
		this.listType = in.readInt();
		this.standardSnoozeTime = in.readInt();
		this.moreSnoozeButtons = in.readByte() != 0;
		this.snoozeButtonVisible1 = in.readByte() != 0;
		this.snoozeType1 = in.readString();
		this.snoozeTime1 = in.readInt();
		this.snoozeButtonVisible2 = in.readByte() != 0;
		this.snoozeType2 = in.readString();
		this.snoozeTime2 = in.readInt();
		this.snoozeButtonVisible3 = in.readByte() != 0;
		this.snoozeType3 = in.readString();
		this.snoozeTime3 = in.readInt();
		this.snoozeButtonVisible4 = in.readByte() != 0;
		this.snoozeType4 = in.readString();
		this.snoozeTime4 = in.readInt();
		this.snoozeButtonVisible5 = in.readByte() != 0;
		this.snoozeType5 = in.readString();
		this.snoozeTime5 = in.readInt();
		this.snoozeButtonVisible6 = in.readByte() != 0;
		this.snoozeType6 = in.readString();
		this.snoozeTime6 = in.readInt();
		this.interactionStyle = in.readString();
		this.showEdit = in.readByte() != 0;
		this.hideNotificationBar = in.readByte() != 0;
		this.showAbove = in.readString();
		this.showDescription = in.readString();
		this.descriptionLines = in.readInt();
		this.alertTheme = in.readString();
		this.mainTheme = in.readString();
		this.homeHelperActive = in.readByte() != 0;
		this.launcherPackage = in.readString();
		this.launcherClass = in.readString();
		this.systemPersistent = in.readByte() != 0;
		this.useAlternative = in.readByte() != 0;
		this.keepInMemory = in.readByte() != 0;
		this.preventAndroidNotification = in.readByte() != 0;
	}
}
