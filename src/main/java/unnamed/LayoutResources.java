/*
 * Defines 57 int constants that use each value from 0x7f030000 to 0x7f030038 exactly once. The
 * numbers follow the names in alphabetical order, not the order in which they are declared, so
 * from home_guide_1 onward the list reads out of sequence. Each field is a compile-time constant,
 * so the compiler copies the number into every class that reads it, and those classes keep the old
 * number until they are recompiled.
 */
package unnamed;

/**
 * Has only static fields and no methods, so code reads each value through the class name.
 */
public final class LayoutResources {
    public final static int abs__action_bar_home = 0x7f030000;
    public final static int abs__action_bar_tab = 0x7f030001;
    public final static int abs__action_bar_tab_bar_view = 0x7f030002;
    public final static int abs__action_bar_title_item = 0x7f030003;
    public final static int abs__action_menu_item_layout = 0x7f030004;
    public final static int abs__action_menu_layout = 0x7f030005;
    public final static int abs__action_mode_bar = 0x7f030006;
    public final static int abs__action_mode_close_item = 0x7f030007;
    public final static int abs__activity_chooser_view = 0x7f030008;
    public final static int abs__activity_chooser_view_list_item = 0x7f030009;
    public final static int abs__list_menu_item_checkbox = 0x7f03000a;
    public final static int abs__list_menu_item_icon = 0x7f03000b;
    public final static int abs__list_menu_item_radio = 0x7f03000c;
    public final static int abs__popup_menu_item_layout = 0x7f03000d;
    public final static int abs__screen_action_bar = 0x7f03000e;
    public final static int abs__screen_action_bar_overlay = 0x7f03000f;
    public final static int abs__screen_simple = 0x7f030010;
    public final static int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public final static int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public final static int abs__search_view = 0x7f030013;
    public final static int abs__simple_dropdown_hint = 0x7f030014;
    /**
     * Comes straight after the 21 abs__ entries, which hold 0x00 to 0x14, because "abs" sorts
     * before "act", so it takes 0x15.
     */
    public final static int actionbar_indeterminate_progress = 0x7f030015;
    public final static int activity_screen_slide = 0x7f030016;
    /**
     * The four home_guide entries hold 0x24 to 0x27 because their names sort between expander
     * (0x23) and import_dialog (0x28), although they are declared before both.
     */
    public final static int home_guide_1 = 0x7f030024;
    public final static int home_guide_2 = 0x7f030025;
    public final static int home_guide_3 = 0x7f030026;
    public final static int home_guide_4 = 0x7f030027;
    public final static int dialog_logfile = 0x7f030022;
    public final static int import_dialog = 0x7f030028;
    public final static int dialog_list_entry = 0x7f030021;
    public final static int expander = 0x7f030023;
    public final static int datetime_wheels = 0x7f03001e;
    public final static int multiwheel = 0x7f03002b;
    public final static int number_picker_with_selector_wheel = 0x7f03002c;
    public final static int minute_wheels = 0x7f03002a;
    public final static int date_picker_holo = 0x7f03001d;
    public final static int time_picker_holo = 0x7f030037;
    public final static int time_wheels = 0x7f030038;
    public final static int dialog_info = 0x7f030020;
    public final static int snooze_wheel_bar = 0x7f030035;
    public final static int snooze_wheel_time_bar = 0x7f030036;
    public final static int alarm_alert = 0x7f030017;
    public final static int authenticate = 0x7f03001b;
    public final static int alert_snooze_button = 0x7f030018;
    public final static int alert_snooze_button_bar = 0x7f030019;
    public final static int back_snooze = 0x7f03001c;
    public final static int setting_list_item = 0x7f030032;
    public final static int preference_icon = 0x7f03002d;
    public final static int preference_icon_large = 0x7f03002e;
    public final static int resolve_dialog = 0x7f030030;
    public final static int day_entries_listitem = 0x7f03001f;
    public final static int app_list_item = 0x7f03001a;
    public final static int reminder_list = 0x7f03002f;
    public final static int resolve_list_item = 0x7f030031;
    /**
     * main is 0x29, one above import_dialog, because it is the next name alphabetically, so a
     * lookup that assumed declaration order would pick the wrong value here.
     */
    public final static int main = 0x7f030029;
    public final static int sherlock_spinner_dropdown_item = 0x7f030033;
    /**
     * Declared last but not the highest value: this entry is 0x34, and the snooze_wheel and time
     * entries above it reach 0x38.
     */
    public final static int sherlock_spinner_item = 0x7f030034;
}
