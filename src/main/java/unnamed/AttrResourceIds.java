/*
 * Holds one int constant per theme or view attribute name and nothing else: no methods, no
 * instance state and no logic beyond the literal values. Other code reads these fields by name and
 * passes the numbers on. Every value has the upper half 0x7f01 and lies between 0x7f010000 and
 * 0x7f0100e3. Fields are listed roughly by name rather than by value, so finding the name for a
 * given number means searching the whole list. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it, and a changed number reaches those classes only
 * when they are recompiled.
 */
package unnamed;

/**
 * Resource ids of the theme and view attributes.
 */
public final class AttrResourceIds {
	/**
	 * activatedBackgroundIndicator and activityChooserViewStyle sit ahead of the action* names,
	 * yet their ids (0x7f010071, 0x7f010070) come later than those fields' ids and fall in reverse
	 * order, so position in this list says nothing about the numbers.
	 */
	public static final int activatedBackgroundIndicator = 0x7f010071;

	public static final int activityChooserViewStyle = 0x7f010070;

	/**
	 * The actionBar*, actionMenu* and actionMode* fields, together with actionOverflowButtonStyle,
	 * fill 0x7f010030 to 0x7f010042 with no gaps, although they are spread over the list.
	 * actionButtonStyle, actionDropDownStyle and actionSpinnerItemStyle lie outside that run.
	 */
	public static final int actionBarDivider = 0x7f010038;

	public static final int actionBarItemBackground = 0x7f010039;

	public static final int actionBarSize = 0x7f010037;

	public static final int actionBarSplitStyle = 0x7f010035;

	public static final int actionBarStyle = 0x7f010034;

	public static final int actionBarTabBarStyle = 0x7f010031;

	public static final int actionBarTabStyle = 0x7f010030;

	public static final int actionBarTabTextStyle = 0x7f010032;

	public static final int actionBarWidgetTheme = 0x7f010036;

	public static final int actionButtonStyle = 0x7f010064;

	public static final int actionDropDownStyle = 0x7f010063;

	public static final int actionOverflowButtonStyle = 0x7f010033;

	public static final int actionSpinnerItemStyle = 0x7f010069;

	public static final int actionMenuTextAppearance = 0x7f01003a;

	public static final int actionMenuTextColor = 0x7f01003b;

	public static final int actionModeBackground = 0x7f01003e;

	public static final int actionModeCloseButtonStyle = 0x7f01003d;

	public static final int actionModeCloseDrawable = 0x7f010040;

	public static final int actionModePopupWindowStyle = 0x7f010042;

	public static final int actionModeShareDrawable = 0x7f010041;

	public static final int actionModeSplitBackground = 0x7f01003f;

	public static final int actionModeStyle = 0x7f01003c;

	public static final int alertDialogBackgroundStyle = 0x7f0100b9;

	public static final int alertTitleStyle = 0x7f0100b6;

	public static final int animationDuration = 0x7f0100b5;

	/**
	 * The bare name background holds 0x7f01002c and backgroundSplit the next id, while
	 * backgroundStacked sits far off at 0x7f010079, so similar names do not imply neighbouring
	 * ids.
	 */
	public static final int background = 0x7f01002c;

	public static final int backgroundSplit = 0x7f01002d;

	public static final int backgroundStacked = 0x7f010079;

	public static final int bellIcon = 0x7f0100bf;

	public static final int bottomChevronDrawable = 0x7f0100a6;

	public static final int buttonBarButtonStyle = 0x7f0100b8;

	public static final int buttonBarStyle = 0x7f0100b7;

	public static final int buttonStyleSmall = 0x7f010043;

	public static final int centered = 0x7f010011;

	public static final int clipPadding = 0x7f01001c;

	public static final int collapsedHeight = 0x7f0100b4;

	public static final int content = 0x7f0100b3;

	public static final int customNavigationLayout = 0x7f01007a;

	public static final int dateLineStyle = 0x7f0100be;

	public static final int datePickerStyle = 0x7f0100db;

	public static final int directionDescriptions = 0x7f0100a1;

	public static final int displayOptions = 0x7f010074;

	public static final int divider = 0x7f01002f;

	public static final int dividerBackground = 0x7f0100bc;

	public static final int dividerExpanderButtonStyle = 0x7f0100bb;

	public static final int dividerStyle = 0x7f0100ba;

	public static final int dividerVertical = 0x7f010062;

	/**
	 * The dp_* fields, with datePickerStyle and timePickerStyle, fill 0x7f0100db to 0x7f0100e3,
	 * the top of the range; timePickerStyle at 0x7f0100e3 is the largest value in the class.
	 */
	public static final int dp_calendarViewShown = 0x7f0100df;

	@Deprecated
	public static final int dp_endYear = 0x7f0100dd;

	/**
	 * dp_internalLayout (0x7f0100e2) and the plain internalLayout (0x7f010009) are separate ids.
	 * Both are plain ints, so using one in place of the other compiles without complaint.
	 */
	public static final int dp_internalLayout = 0x7f0100e2;

	public static final int dp_maxDate = 0x7f0100e1;

	public static final int dp_minDate = 0x7f0100e0;

	public static final int dp_spinnersShown = 0x7f0100de;

	/**
	 * Like dp_endYear, this field is deprecated but still a working constant, one id below it at
	 * 0x7f0100dc.
	 */
	@Deprecated
	public static final int dp_startYear = 0x7f0100dc;

	public static final int dropDownHintAppearance = 0x7f010072;

	public static final int dropDownListViewStyle = 0x7f010066;

	public static final int dropdownListPreferredItemHeight = 0x7f010068;

	public static final int expandActivityOverflowButtonDrawable = 0x7f010089;

	public static final int fadeDelay = 0x7f010028;

	public static final int fadeLength = 0x7f010029;

	public static final int fades = 0x7f010027;

	public static final int feedbackCount = 0x7f0100ac;

	public static final int fillColor = 0x7f010015;

	public static final int footerColor = 0x7f01001d;

	public static final int footerIndicatorHeight = 0x7f010020;

	public static final int footerIndicatorStyle = 0x7f01001f;

	public static final int footerIndicatorUnderlinePadding = 0x7f010021;

	public static final int footerLineHeight = 0x7f01001e;

	public static final int footerPadding = 0x7f010022;

	public static final int gapWidth = 0x7f01001b;

	public static final int handle = 0x7f0100b2;

	public static final int handleDrawable = 0x7f0100a2;

	public static final int headerBackground = 0x7f010083;

	public static final int height = 0x7f01002e;

	public static final int hideLeft = 0x7f01009d;

	public static final int hideRight = 0x7f01009e;

	public static final int hitRadius = 0x7f0100a9;

	public static final int homeAsUpIndicator = 0x7f010065;

	public static final int homeLayout = 0x7f01007b;

	public static final int horizontalDivider = 0x7f010081;

	public static final int horizontalOffset = 0x7f0100ae;

	public static final int icon = 0x7f010077;

	/**
	 * The twenty-one fields from iconSnooze to iconWebsite, including every iconSettings* field,
	 * fill 0x7f0100c6 to 0x7f0100da without gaps. The plain icon field (0x7f010077) is not part of
	 * that run.
	 */
	public static final int iconCheckMissed = 0x7f0100d6;

	public static final int iconEmail = 0x7f0100da;

	public static final int iconFaq = 0x7f0100d8;

	public static final int iconGoToToday = 0x7f0100d4;

	public static final int iconNew = 0x7f0100d3;

	public static final int iconSettings = 0x7f0100d5;

	public static final int iconSettingsAbout = 0x7f0100cb;

	public static final int iconSettingsBehavior = 0x7f0100d1;

	public static final int iconSettingsCompatibility = 0x7f0100d2;

	public static final int iconSettingsGlobal = 0x7f0100c8;

	public static final int iconSettingsHome = 0x7f0100ca;

	public static final int iconSettingsPresentation = 0x7f0100c9;

	public static final int iconSettingsNotification = 0x7f0100cf;

	public static final int iconSettingsReminder = 0x7f0100d0;

	public static final int iconSettingsSound = 0x7f0100cd;

	public static final int iconSettingsTime = 0x7f0100cc;

	public static final int iconSettingsVibrate = 0x7f0100ce;

	public static final int iconSnooze = 0x7f0100c6;

	public static final int iconSwitch = 0x7f0100c7;

	public static final int iconUsageGuide = 0x7f0100d7;

	public static final int iconWebsite = 0x7f0100d9;

	public static final int iconifiedByDefault = 0x7f01008a;

	public static final int indeterminateProgressStyle = 0x7f01007d;

	public static final int indicatorStyle = 0x7f0100c4;

	public static final int initialActivityCount = 0x7f010088;

	/**
	 * The internal* fields, with numberPickerStyle, solidColor, the three selectionDivider* fields
	 * and virtualButtonPressedDrawable, take the lowest ids, 0x7f010000 to 0x7f01000a;
	 * numberPickerStyle's 0x7f010000 is the smallest value here.
	 */
	public static final int internalLayout = 0x7f010009;

	public static final int internalMaxHeight = 0x7f010006;

	public static final int internalMaxWidth = 0x7f010008;

	public static final int internalMinHeight = 0x7f010005;

	public static final int internalMinWidth = 0x7f010007;

	public static final int itemBackground = 0x7f010084;

	public static final int itemIconDisabledAlpha = 0x7f010086;

	public static final int itemPadding = 0x7f01007f;

	public static final int itemTextAppearance = 0x7f010080;

	public static final int leftChevronDrawable = 0x7f0100a3;

	public static final int leftIcon = 0x7f01009c;

	public static final int leftText = 0x7f01009a;

	public static final int linePosition = 0x7f010023;

	public static final int lineWidth = 0x7f01001a;

	public static final int listPopupWindowStyle = 0x7f01006f;

	public static final int listPreferredItemHeightSmall = 0x7f01005c;

	public static final int listPreferredItemPaddingLeft = 0x7f01005d;

	public static final int listPreferredItemPaddingRight = 0x7f01005e;

	public static final int locationIcon = 0x7f0100c3;

	public static final int logo = 0x7f010078;

	public static final int navigationMode = 0x7f010073;

	public static final int numberPickerStyle = 0x7f010000;

	public static final int orientation = 0x7f010098;

	public static final int outerRadius = 0x7f0100a8;

	public static final int ownIcon = 0x7f0100b1;

	public static final int pageColor = 0x7f010016;

	public static final int popupMenuStyle = 0x7f010067;

	public static final int preserveIconSpacing = 0x7f010087;

	public static final int progressBarPadding = 0x7f01007e;

	public static final int progressBarStyle = 0x7f01007c;

	public static final int queryHint = 0x7f01008b;

	public static final int radius = 0x7f010017;

	public static final int reminderListStyle = 0x7f0100bd;

	public static final int rightChevronDrawable = 0x7f0100a4;

	public static final int rightIcon = 0x7f01009b;

	public static final int rightText = 0x7f010099;

	public static final int ringtonePreference = 0x7f0100b0;

	/**
	 * From searchAutoCompleteTextView to searchViewTextFieldRight the ids rise one by one from
	 * 0x7f01004e to 0x7f010057 in listing order. These lines follow value order, not name order,
	 * which is why searchViewEditQuery comes after searchViewVoiceIcon.
	 */
	public static final int searchAutoCompleteTextView = 0x7f01004e;

	public static final int searchDropdownBackground = 0x7f01004f;

	public static final int searchViewCloseIcon = 0x7f010050;

	public static final int searchViewGoIcon = 0x7f010051;

	public static final int searchViewSearchIcon = 0x7f010052;

	public static final int searchViewVoiceIcon = 0x7f010053;

	public static final int searchViewEditQuery = 0x7f010054;

	public static final int searchViewEditQueryBackground = 0x7f010055;

	public static final int searchViewTextField = 0x7f010056;

	public static final int searchViewTextFieldRight = 0x7f010057;

	public static final int searchResultListItemHeight = 0x7f010059;

	public static final int selectableItemBackground = 0x7f010044;

	public static final int selectedBold = 0x7f010024;

	public static final int selectedColor = 0x7f010012;

	public static final int selectionDivider = 0x7f010002;

	public static final int selectionDividerHeight = 0x7f010003;

	public static final int selectionDividersDistance = 0x7f010004;

	public static final int snap = 0x7f010018;

	public static final int snapMargin = 0x7f0100ab;

	public static final int snoozeIcon = 0x7f0100c0;

	public static final int solidColor = 0x7f010001;

	public static final int spinnerDropDownItemStyle = 0x7f01004d;

	public static final int spinnerItemStyle = 0x7f01004c;

	/**
	 * The twelve state_* fields fill 0x7f01008c to 0x7f010097 with no gaps. Their value order
	 * (focused, window_focused, enabled, checkable, checked, selected, active, single, first,
	 * middle, last, pressed) differs from the name order used here.
	 */
	public static final int state_active = 0x7f010092;

	public static final int state_checkable = 0x7f01008f;

	public static final int state_checked = 0x7f010090;

	public static final int state_enabled = 0x7f01008e;

	public static final int state_first = 0x7f010094;

	public static final int state_focused = 0x7f01008c;

	public static final int state_last = 0x7f010096;

	public static final int state_middle = 0x7f010095;

	public static final int state_pressed = 0x7f010097;

	public static final int state_selected = 0x7f010091;

	public static final int state_single = 0x7f010093;

	public static final int state_window_focused = 0x7f01008d;

	public static final int strokeColor = 0x7f010019;

	public static final int strokeWidth = 0x7f010013;

	public static final int subSectionTextColor = 0x7f0100c1;

	public static final int subtitle = 0x7f010076;

	public static final int subtitleTextStyle = 0x7f01002b;

	public static final int targetDescriptions = 0x7f0100a0;

	public static final int targetDrawables = 0x7f01009f;

	public static final int textAppearanceLargePopupMenu = 0x7f010046;

	public static final int textAppearanceListItemSmall = 0x7f01005f;

	public static final int textAppearanceSearchResultSubtitle = 0x7f01005b;

	public static final int textAppearanceSearchResultTitle = 0x7f01005a;

	public static final int textAppearanceSmall = 0x7f010048;

	public static final int textAppearanceSmallPopupMenu = 0x7f010047;

	public static final int textColorPrimary = 0x7f010049;

	public static final int textColorPrimaryDisableOnly = 0x7f01004a;

	public static final int textColorPrimaryInverse = 0x7f01004b;

	public static final int textColorSearchUrl = 0x7f010058;

	public static final int timeIcon = 0x7f0100c2;

	public static final int timePickerStyle = 0x7f0100e3;

	public static final int title = 0x7f010075;

	public static final int titlePadding = 0x7f010025;

	public static final int titleTextStyle = 0x7f01002a;

	public static final int topChevronDrawable = 0x7f0100a5;

	public static final int topPadding = 0x7f010026;

	public static final int translationHeaderColor = 0x7f0100c5;

	public static final int unselectedColor = 0x7f010014;

	public static final int verticalDivider = 0x7f010082;

	public static final int verticalOffset = 0x7f0100ad;

	public static final int vibrationDuration = 0x7f0100aa;

	public static final int viewHeight = 0x7f0100af;

	public static final int virtualButtonPressedDrawable = 0x7f01000a;

	/**
	 * The six vpi*Style fields fill 0x7f01000b to 0x7f010010. By name, vpiTabPageIndicatorStyle
	 * (0x7f01000f) comes before vpiTitlePageIndicatorStyle (0x7f01000e), so the values step
	 * backwards once in this block.
	 */
	public static final int vpiCirclePageIndicatorStyle = 0x7f01000b;

	public static final int vpiIconPageIndicatorStyle = 0x7f01000c;

	public static final int vpiLinePageIndicatorStyle = 0x7f01000d;

	public static final int vpiTabPageIndicatorStyle = 0x7f01000f;

	public static final int vpiTitlePageIndicatorStyle = 0x7f01000e;

	public static final int vpiUnderlinePageIndicatorStyle = 0x7f010010;

	public static final int waveDrawable = 0x7f0100a7;

	/**
	 * windowNoTitle through windowSplitActionBar take the consecutive ids 0x7f01006a to
	 * 0x7f01006e. windowContentOverlay, the two windowMinWidth* fields and windowAnimationStyle
	 * lie elsewhere in the range.
	 */
	public static final int windowActionBar = 0x7f01006b;

	public static final int windowActionBarOverlay = 0x7f01006c;

	public static final int windowActionModeOverlay = 0x7f01006d;

	public static final int windowAnimationStyle = 0x7f010085;

	public static final int windowContentOverlay = 0x7f010045;

	public static final int windowMinWidthMajor = 0x7f010060;

	public static final int windowMinWidthMinor = 0x7f010061;

	public static final int windowNoTitle = 0x7f01006a;

	public static final int windowSplitActionBar = 0x7f01006e;

}
