/*
 * Declares 158 int constants whose values run from 0x7f080000 to 0x7f08009d with no gaps and no
 * repeats. Up to Theme_Sherlock_Light_NoActionBar at 0x60, each line is one above the line before
 * it. After that, related groups are listed out of numeric order. Names use only underscores as
 * separators, including the triple underscore in the Sherlock___ entries, and must be used exactly
 * as spelled. Because these are compile-time constants, the compiler copies them into the classes
 * that read them, so those classes need recompiling after any value here changes.
 */
package unnamed;

/**
 * Has only static fields and no methods, so the class exists just to qualify the names below.
 */
public final class StyleResources {
    /**
     * First of 97 entries, 0x00 to 0x60, that are declared in strict ascending order, one value
     * per line.
     */
    public final static int NPWidget = 0x7f080000;
    public final static int NPWidget_NumberPicker = 0x7f080001;
    public final static int NPWidget_Holo_NumberPicker = 0x7f080002;
    public final static int NPWidget_Holo_Light_NumberPicker = 0x7f080003;
    public final static int Theme_PageIndicatorDefaults = 0x7f080004;
    public final static int Widget = 0x7f080005;
    public final static int Widget_TabPageIndicator = 0x7f080006;
    public final static int TextAppearance_TabPageIndicator = 0x7f080007;
    public final static int Widget_IconPageIndicator = 0x7f080008;
    /**
     * Sherlock___Widget_ActionBar (0x09) and Widget_Sherlock_ActionBar (0x0a) are separate
     * constants even though they share the same words; the triple underscore is part of the name.
     */
    public final static int Sherlock___Widget_ActionBar = 0x7f080009;
    public final static int Widget_Sherlock_ActionBar = 0x7f08000a;
    public final static int Widget_Sherlock_ActionBar_Solid = 0x7f08000b;
    public final static int Widget_Sherlock_Light_ActionBar = 0x7f08000c;
    public final static int Widget_Sherlock_Light_ActionBar_Solid = 0x7f08000d;
    /**
     * Each _Inverse entry is a constant of its own; here it is 0x0e, one above the _Solid entry
     * whose name it extends.
     */
    public final static int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f08000e;
    public final static int Widget_Sherlock_ActionBar_TabView = 0x7f08000f;
    public final static int Widget_Sherlock_Light_ActionBar_TabView = 0x7f080010;
    public final static int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f080011;
    public final static int Widget_Sherlock_ActionBar_TabBar = 0x7f080012;
    public final static int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f080013;
    public final static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f080014;
    public final static int Widget_Sherlock_ActionBar_TabText = 0x7f080015;
    public final static int Widget_Sherlock_Light_ActionBar_TabText = 0x7f080016;
    public final static int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f080017;
    public final static int Widget_Sherlock_ActionButton = 0x7f080018;
    public final static int Widget_Sherlock_Light_ActionButton = 0x7f080019;
    public final static int Widget_Sherlock_ActionButton_CloseMode = 0x7f08001a;
    public final static int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f08001b;
    public final static int Widget_Sherlock_ActionButton_Overflow = 0x7f08001c;
    public final static int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f08001d;
    public final static int Sherlock___Widget_ActionMode = 0x7f08001e;
    public final static int Widget_Sherlock_ActionMode = 0x7f08001f;
    public final static int Widget_Sherlock_Light_ActionMode = 0x7f080020;
    public final static int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f080021;
    public final static int Widget_Sherlock_ListPopupWindow = 0x7f080022;
    public final static int Widget_Sherlock_Light_ListPopupWindow = 0x7f080023;
    public final static int Widget_Sherlock_PopupMenu = 0x7f080024;
    public final static int Widget_Sherlock_Light_PopupMenu = 0x7f080025;
    public final static int Sherlock___Widget_ActivityChooserView = 0x7f080026;
    public final static int Widget_Sherlock_ActivityChooserView = 0x7f080027;
    public final static int Widget_Sherlock_Light_ActivityChooserView = 0x7f080028;
    public final static int Widget_Sherlock_Button_Small = 0x7f080029;
    public final static int Widget_Sherlock_Light_Button_Small = 0x7f08002a;
    public final static int Sherlock___Widget_Holo_Spinner = 0x7f08002b;
    public final static int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f08002c;
    public final static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f08002d;
    public final static int Sherlock___Widget_Holo_ListView = 0x7f08002e;
    public final static int Widget_Sherlock_ListView_DropDown = 0x7f08002f;
    public final static int Widget_Sherlock_Light_ListView_DropDown = 0x7f080030;
    public final static int Sherlock___Widget_Holo_DropDownItem = 0x7f080031;
    public final static int Widget_Sherlock_DropDownItem_Spinner = 0x7f080032;
    public final static int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f080033;
    public final static int Widget_Sherlock_PopupWindow_ActionMode = 0x7f080034;
    public final static int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f080035;
    public final static int Widget_Sherlock_ProgressBar = 0x7f080036;
    public final static int Widget_Sherlock_Light_ProgressBar = 0x7f080037;
    public final static int Widget_Sherlock_ProgressBar_Horizontal = 0x7f080038;
    public final static int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f080039;
    public final static int Widget_Sherlock_TextView_SpinnerItem = 0x7f08003a;
    public final static int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f08003b;
    public final static int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f08003c;
    public final static int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f08003d;
    public final static int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f08003e;
    public final static int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f08003f;
    public final static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f080040;
    public final static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f080041;
    public final static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f080042;
    public final static int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f080043;
    public final static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f080044;
    public final static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f080045;
    public final static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f080046;
    public final static int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f080047;
    public final static int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f080048;
    public final static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f080049;
    public final static int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f08004a;
    public final static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f08004b;
    public final static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f08004c;
    public final static int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f08004d;
    public final static int Sherlock___TextAppearance_Small = 0x7f08004e;
    public final static int TextAppearance_Sherlock_Small = 0x7f08004f;
    public final static int TextAppearance_Sherlock_Light_Small = 0x7f080050;
    public final static int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f080051;
    public final static int TextAppearance_Sherlock = 0x7f080052;
    public final static int TextAppearance_Sherlock_SearchResult = 0x7f080053;
    public final static int TextAppearance_Sherlock_SearchResult_Title = 0x7f080054;
    public final static int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f080055;
    public final static int TextAppearance_Sherlock_Light_SearchResult = 0x7f080056;
    public final static int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f080057;
    public final static int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f080058;
    /**
     * Sherlock___Theme (0x59) and Theme_Sherlock (0x5c) differ only in word order and underscores,
     * so mixing them up selects a different value.
     */
    public final static int Sherlock___Theme = 0x7f080059;
    public final static int Sherlock___Theme_Light = 0x7f08005a;
    public final static int Sherlock___Theme_DarkActionBar = 0x7f08005b;
    public final static int Theme_Sherlock = 0x7f08005c;
    public final static int Theme_Sherlock_Light = 0x7f08005d;
    public final static int Theme_Sherlock_Light_DarkActionBar = 0x7f08005e;
    public final static int Theme_Sherlock_NoActionBar = 0x7f08005f;
    /**
     * Last entry of the ascending run, at 0x60; from OverlayDialog at 0x61 onward, declaration
     * order no longer follows value.
     */
    public final static int Theme_Sherlock_Light_NoActionBar = 0x7f080060;
    public final static int OverlayDialog = 0x7f080061;
    /**
     * HelpBodyParent is declared first of the Help styles but is 0x64; HelpTitle 0x62, HelpList
     * 0x63, HelpBody 0x65 and HelpLink 0x66 fill the run around it.
     */
    public final static int HelpBodyParent = 0x7f080064;
    public final static int HelpList = 0x7f080063;
    public final static int HelpTitle = 0x7f080062;
    public final static int HelpBody = 0x7f080065;
    public final static int HelpLink = 0x7f080066;
    public final static int TranslationText = 0x7f080067;
    public final static int TextAppearance_SlidingTabNormal = 0x7f080068;
    public final static int TextAppearance_SlidingTabActive = 0x7f080069;
    /**
     * vpiCirclePageIndicatorStyle_Light is 0x6a, one below its plain counterpart at 0x6b, which is
     * the opposite of most _Light pairs below.
     */
    public final static int vpiCirclePageIndicatorStyle_Light = 0x7f08006a;
    public final static int vpiCirclePageIndicatorStyle = 0x7f08006b;
    /**
     * DialogBackground_Light is 0x6d, one above DialogBackground at 0x6c, although it is declared
     * first. ButtonBarButton, ButtonBar, DateLine, OwnListStyle, DialogDivider,
     * DialogDividerButton, MyThemeTransparent and both MyAppTheme pairs follow the same pattern.
     * Even so, no fixed offset holds for every pair: MyTheme_Light is 0x90 while MyTheme is 0x8d.
     */
    public final static int DialogBackground_Light = 0x7f08006d;
    public final static int DialogBackground = 0x7f08006c;
    public final static int DividerHorizontalBackground = 0x7f08006e;
    public final static int ButtonBarButton_Light = 0x7f080070;
    public final static int ButtonBarButton = 0x7f08006f;
    /**
     * ButtonBarButton, its _Light form and ButtonBarButtonOldSchool hold 0x6f, 0x70 and 0x71, and
     * ButtonBar with its two forms repeats that pattern at 0x72 to 0x74.
     */
    public final static int ButtonBarButtonOldSchool = 0x7f080071;
    public final static int ButtonBar_Light = 0x7f080073;
    public final static int ButtonBar = 0x7f080072;
    public final static int ButtonBarOldSchool = 0x7f080074;
    /**
     * The ReminderList text appearances hold 0x77 to 0x7d in declaration order, while
     * TextAppearance_AlertStatusInfo and TextAppearance_Description, declared after them, hold the
     * lower values 0x75 and 0x76.
     */
    public final static int TextAppearance_ReminderListVerySmallText = 0x7f080077;
    public final static int TextAppearance_ReminderListSmallText = 0x7f080078;
    public final static int TextAppearance_ReminderListSubSection = 0x7f080079;
    public final static int TextAppearance_ReminderListClockText = 0x7f08007a;
    public final static int TextAppearance_ReminderListTitle = 0x7f08007b;
    public final static int TextAppearance_ReminderListDayTitle = 0x7f08007c;
    public final static int TextAppearance_ReminderListTimeToStart = 0x7f08007d;
    public final static int TextAppearance_AlertStatusInfo = 0x7f080075;
    public final static int TextAppearance_Description = 0x7f080076;
    public final static int DateLine_Light = 0x7f08007f;
    public final static int DateLine = 0x7f08007e;
    /**
     * ListItemText is 0x82, numerically just above the OwnListStyle pair (0x80, 0x81), although it
     * is declared between the DateLine and DialogDivider pairs.
     */
    public final static int ListItemText = 0x7f080082;
    public final static int DialogDivider_Light = 0x7f080084;
    public final static int DialogDivider = 0x7f080083;
    public final static int DialogDividerButton_Light = 0x7f080086;
    public final static int DialogDividerButton = 0x7f080085;
    public final static int OwnListStyle_Light = 0x7f080081;
    public final static int OwnListStyle = 0x7f080080;
    /**
     * The three DatePicker styles hold 0x87 to 0x89 in the reverse of their declaration order, so
     * Widget_DatePicker, declared last, has the lowest value.
     */
    public final static int Widget_Holo_Light_DatePicker = 0x7f080089;
    public final static int Widget_Holo_DatePicker = 0x7f080088;
    public final static int Widget_DatePicker = 0x7f080087;
    /**
     * MyTextAppearance_Large_Holo (0x8b) sits one above MyTextAppearance_Large (0x8a), and
     * MyTextAppearance_Small follows at 0x8c.
     */
    public final static int MyTextAppearance_Large_Holo = 0x7f08008b;
    public final static int MyTextAppearance_Large = 0x7f08008a;
    public final static int MyTextAppearance_Small = 0x7f08008c;
    /**
     * The NPWidgetOwn pair holds 0x8e and 0x8f, far from the NPWidget styles at 0x00 to 0x03, and
     * MyTheme at 0x8d separates it from the MyTextAppearance group.
     */
    public final static int NPWidgetOwn_Holo_NumberPicker = 0x7f08008e;
    public final static int NPWidgetOwn_Holo_Light_NumberPicker = 0x7f08008f;
    /**
     * The MyTheme family is spread out: MyTheme 0x8d, MyTheme_Light 0x90, MyTheme_OldSchool 0x91,
     * MyTheme_Transparent_OldSchool 0x92, MyTheme_Light_OldSchool 0x93 and
     * MyTheme_Transparent_Light_OldSchool 0x94.
     */
    public final static int MyTheme_Transparent_OldSchool = 0x7f080092;
    public final static int MyTheme_OldSchool = 0x7f080091;
    public final static int MyTheme_Transparent_Light_OldSchool = 0x7f080094;
    public final static int MyTheme_Light_OldSchool = 0x7f080093;
    public final static int MyTheme_Light = 0x7f080090;
    public final static int MyTheme = 0x7f08008d;
    public final static int MyThemeTransparent_Light = 0x7f080096;
    public final static int MyThemeTransparent = 0x7f080095;
    /**
     * SafetyDialog, at 0x97, lies between the MyThemeTransparent pair (0x95, 0x96) and the
     * MyAppTheme pair (0x98, 0x99).
     */
    public final static int SafetyDialog = 0x7f080097;
    public final static int MyAppTheme_Light = 0x7f080099;
    public final static int MyAppTheme = 0x7f080098;
    public final static int MyAppThemeSettings_Light = 0x7f08009b;
    public final static int MyAppThemeSettings = 0x7f08009a;
    public final static int Widget_Styled_ActionBar_Inverse = 0x7f08009d;
    /**
     * Widget_Styled_ActionBar is 0x9c and its _Inverse form, declared just above, is 0x9d, the
     * highest value in the class.
     */
    public final static int Widget_Styled_ActionBar = 0x7f08009c;
}
