/*
 * Declares 174 int constants whose values run from 0x7f070000 to 0x7f0700ad with no gaps and no
 * repeats. The declaration order differs from the numeric order throughout. Several names differ
 * only by a prefix, suffix or plural yet hold unrelated values, so callers must use the exact
 * name. Because these are compile-time constants, the compiler copies them into the classes that
 * read them and allows them as switch case labels, so a changed value reaches those classes only
 * after they are recompiled.
 */
package unnamed;

/**
 * Holds only static fields, so no instance carries any data, and every value is read through the
 * class name.
 */
public final class ResourceIds {
    /**
     * Although it is declared first, aboutscrollview sits at 0x81, well inside the range; the
     * lowest value, 0x00, belongs to np__increment further down.
     */
    public final static int aboutscrollview = 0x7f070081;
    public final static int description_text = 0x7f070084;
    public final static int expand_layout = 0x7f070083;
    /**
     * content is 0x82 and abs__content is 0x31; they are separate entries, and one cannot be used
     * in place of the other.
     */
    public final static int content = 0x7f070082;
    public final static int expander_handle = 0x7f070085;
    public final static int expander_divider = 0x7f070086;
    public final static int expander_arrowbutton = 0x7f070087;
    public final static int home_button = 0x7f070088;
    public final static int homeswitcher = 0x7f070089;
    public final static int translation_help = 0x7f07008a;
    public final static int translation_help_2 = 0x7f07008b;
    public final static int import_header = 0x7f07008d;
    public final static int dialog_message = 0x7f07008c;
    public final static int calendar_list = 0x7f07008e;
    public final static int time_wheel = 0x7f07008f;
    public final static int daystext = 0x7f070090;
    public final static int days = 0x7f070091;
    public final static int minutestext = 0x7f070094;
    /**
     * mins (0x95) and hours (0x93) are not the same as minute (0xa1) and hour (0x9f), which are
     * declared later; similar names here never share a value.
     */
    public final static int mins = 0x7f070095;
    public final static int hourstext = 0x7f070092;
    public final static int hours = 0x7f070093;
    public final static int multiwheel_include = 0x7f070096;
    public final static int unlock_widget = 0x7f070097;
    public final static int np__numberpicker_input = 0x7f070098;
    public final static int appointment_list_layout = 0x7f070099;
    public final static int resolve_list = 0x7f07009b;
    /**
     * text2 is 0x9c while text1 is 0x5d, so neither value can be worked out from the other by
     * adding or subtracting one.
     */
    public final static int text2 = 0x7f07009c;
    public final static int settings_color = 0x7f07009d;
    public final static int timetext = 0x7f07009e;
    /**
     * hour (0x9f), divider (0xa0) and minute (0xa1) have consecutive values even though minute is
     * declared before divider; amPm follows at 0xa2.
     */
    public final static int hour = 0x7f07009f;
    public final static int minute = 0x7f0700a1;
    public final static int divider = 0x7f0700a0;
    public final static int amPm = 0x7f0700a2;
    /**
     * The menu_ constants fill 0xa3 to 0xad, the top of the range, but menu_usage_guide (0xa7)
     * comes before menu_faq (0xa8) in value although it is declared after it.
     */
    public final static int menu_new = 0x7f0700a3;
    public final static int menu_gototoday = 0x7f0700a4;
    public final static int menu_settings = 0x7f0700a5;
    public final static int menu_checkmissed = 0x7f0700a6;
    public final static int menu_faq = 0x7f0700a8;
    public final static int menu_usage_guide = 0x7f0700a7;
    public final static int menu_website = 0x7f0700a9;
    public final static int menu_email = 0x7f0700aa;
    public final static int menu_export = 0x7f0700ab;
    public final static int menu_import = 0x7f0700ac;
    /**
     * Holds the highest value in the class, 0x7f0700ad; no unused number is left below it, so any
     * further distinct value would have to lie outside 0x00 to 0xad.
     */
    public final static int menu_test_alert = 0x7f0700ad;
    /**
     * triangle (0x03), none (0x02) and underline (0x04) are consecutive; none is declared second
     * but has the lowest value of the three.
     */
    public final static int triangle = 0x7f070003;
    public final static int none = 0x7f070002;
    public final static int underline = 0x7f070004;
    /**
     * top is 0x06 and bottom is 0x05, while top_space (0x46) and bottom_space (0x58) are separate
     * values far from them.
     */
    public final static int top = 0x7f070006;
    public final static int bottom = 0x7f070005;
    public final static int wrap_content = 0x7f070007;
    public final static int normal = 0x7f070008;
    public final static int listMode = 0x7f070009;
    public final static int tabMode = 0x7f07000a;
    public final static int useLogo = 0x7f07000b;
    public final static int homeAsUp = 0x7f07000d;
    public final static int showHome = 0x7f07000c;
    public final static int showTitle = 0x7f07000e;
    public final static int showCustom = 0x7f07000f;
    public final static int disableHome = 0x7f070010;
    /**
     * np__increment holds 0x7f070000, the lowest value in the class, and np__decrement holds the
     * next one, though both are declared well down the list.
     */
    public final static int np__increment = 0x7f070000;
    public final static int np__decrement = 0x7f070001;
    /**
     * From abs__home through vertical, the values run 0x11 to 0x18 in declaration order, one of
     * the few stretches where the two orders agree.
     */
    public final static int abs__home = 0x7f070011;
    public final static int abs__up = 0x7f070012;
    public final static int abs__action_menu_divider = 0x7f070013;
    public final static int abs__action_menu_presenter = 0x7f070014;
    public final static int abs__progress_circular = 0x7f070015;
    public final static int abs__progress_horizontal = 0x7f070016;
    public final static int horizontal = 0x7f070017;
    public final static int vertical = 0x7f070018;
    public final static int abs__action_bar_title = 0x7f07001f;
    public final static int abs__action_bar_subtitle = 0x7f070020;
    public final static int abs__imageButton = 0x7f070021;
    public final static int abs__textButton = 0x7f070022;
    public final static int abs__action_mode_close_button = 0x7f070023;
    public final static int abs__activity_chooser_view_content = 0x7f070024;
    public final static int abs__expand_activities_button = 0x7f070025;
    public final static int abs__image = 0x7f070026;
    public final static int abs__default_activity_button = 0x7f070027;
    public final static int abs__list_item = 0x7f070028;
    /**
     * abs__icon (0x29) and abs__checkbox (0x2b) have plain counterparts, icon (0x5c) and checkbox
     * (0x5e), with entirely different values.
     */
    public final static int abs__icon = 0x7f070029;
    public final static int abs__title = 0x7f07002a;
    public final static int abs__checkbox = 0x7f07002b;
    public final static int abs__radio = 0x7f07002c;
    public final static int abs__shortcut = 0x7f07002d;
    public final static int abs__action_bar_container = 0x7f07002e;
    public final static int abs__action_bar = 0x7f07002f;
    public final static int abs__action_context_bar = 0x7f070030;
    public final static int abs__split_action_bar = 0x7f070032;
    public final static int abs__content = 0x7f070031;
    public final static int abs__action_mode_bar_stub = 0x7f070033;
    public final static int abs__action_mode_bar = 0x7f070034;
    public final static int edit_query = 0x7f070035;
    public final static int abs__search_bar = 0x7f070036;
    public final static int abs__search_badge = 0x7f070037;
    public final static int abs__search_button = 0x7f070038;
    public final static int abs__search_edit_frame = 0x7f070039;
    public final static int abs__search_mag_icon = 0x7f07003a;
    public final static int abs__search_plate = 0x7f07003b;
    public final static int abs__search_src_text = 0x7f07003c;
    public final static int abs__search_close_btn = 0x7f07003d;
    public final static int abs__submit_area = 0x7f07003e;
    public final static int abs__search_go_btn = 0x7f07003f;
    public final static int abs__search_voice_btn = 0x7f070040;
    public final static int indicator = 0x7f070041;
    public final static int pager = 0x7f070042;
    public final static int root = 0x7f070043;
    /**
     * sliding_tabs2 is 0x44, one below sliding_tabs at 0x45, so the name with the suffix does not
     * hold the larger value.
     */
    public final static int sliding_tabs2 = 0x7f070044;
    public final static int sliding_tabs = 0x7f070045;
    public final static int top_space = 0x7f070046;
    public final static int reminder_dialog_frame = 0x7f070047;
    /**
     * alertTitle, alertTime and alertInfo hold 0x49 to 0x4b, while testLayout, declared after
     * them, holds 0x48 just below.
     */
    public final static int alertTitle = 0x7f070049;
    public final static int alertTime = 0x7f07004a;
    public final static int alertInfo = 0x7f07004b;
    public final static int testLayout = 0x7f070048;
    public final static int expandingDetailPanel = 0x7f07004c;
    public final static int statusInfo = 0x7f07004d;
    public final static int calendarIndicator = 0x7f07004f;
    public final static int ReminderIcon = 0x7f07004e;
    public final static int buttonbar_divider = 0x7f070050;
    public final static int buttonbar = 0x7f070051;
    /**
     * dismiss is declared first of these three but has the largest value, 0x54; snooze is 0x52 and
     * edit is 0x53.
     */
    public final static int dismiss = 0x7f070054;
    /**
     * snooze (0x52) has no numeric link to snooze1 (0x1d), snooze2 (0x1e), snooze_wheel (0x56) or
     * snooze_button (0x59).
     */
    public final static int snooze = 0x7f070052;
    public final static int edit = 0x7f070053;
    public final static int snooze_buttonbars = 0x7f070055;
    public final static int snooze_wheel = 0x7f070056;
    public final static int snooze_wheel_date = 0x7f070057;
    public final static int bottom_space = 0x7f070058;
    public final static int snooze_button = 0x7f070059;
    public final static int snooze_button_bar = 0x7f07005a;
    public final static int container = 0x7f07005b;
    public final static int text1 = 0x7f07005d;
    public final static int checkbox = 0x7f07005e;
    public final static int icon = 0x7f07005c;
    public final static int editEmailAddress = 0x7f07005f;
    public final static int editPassword = 0x7f070060;
    public final static int checkBoxRemember = 0x7f070061;
    public final static int wheel_buttonbar = 0x7f070062;
    public final static int back_button = 0x7f070063;
    public final static int custom_snooze_button = 0x7f070064;
    public final static int pickers = 0x7f070065;
    /**
     * In value the order is month 0x66, day 0x67, year 0x68, but year is declared before day.
     */
    public final static int month = 0x7f070066;
    public final static int year = 0x7f070068;
    public final static int day = 0x7f070067;
    public final static int datePicker = 0x7f070069;
    public final static int timePicker = 0x7f07006a;
    public final static int date_layout = 0x7f07006c;
    public final static int weekdayText = 0x7f07006d;
    public final static int dateText = 0x7f07006e;
    public final static int list_item_layout = 0x7f07006b;
    public final static int shadow = 0x7f07006f;
    public final static int entryColor = 0x7f070070;
    public final static int entryTime = 0x7f070071;
    public final static int entryTitle = 0x7f070072;
    public final static int entryStartEndIcon = 0x7f070073;
    public final static int entryStartEnd = 0x7f070074;
    public final static int entryLocationIcon = 0x7f070075;
    public final static int entryLocation = 0x7f070076;
    public final static int entryDescription = 0x7f070077;
    public final static int timeToStart = 0x7f070078;
    public final static int timeToStartTimeUnit = 0x7f070079;
    public final static int bellImage = 0x7f07007a;
    public final static int snoozeImage = 0x7f07007b;
    public final static int infolayout = 0x7f07007c;
    public final static int confirm = 0x7f07007d;
    public final static int device_calendar = 0x7f07007e;
    public final static int device_account = 0x7f07007f;
    public final static int import_file_spinner = 0x7f070080;
    /**
     * dayEntriesListView is 0x9a, which falls between appointment_list_layout (0x99) and
     * resolve_list (0x9b) even though it is declared near the end.
     */
    public final static int dayEntriesListView = 0x7f07009a;
    /**
     * The last six declarations, snooze1, snooze2 and the four action_ constants, fill 0x19 to
     * 0x1e, the gap between vertical (0x18) and abs__action_bar_title (0x1f).
     */
    public final static int snooze1 = 0x7f07001d;
    public final static int snooze2 = 0x7f07001e;
    public final static int action_previous = 0x7f070019;
    public final static int action_next = 0x7f07001a;
    public final static int action_finish = 0x7f07001b;
    public final static int action_skip = 0x7f07001c;
}
