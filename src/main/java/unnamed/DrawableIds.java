/*
 * Holds 288 named int constants and nothing else: no methods, no state that can change, and no
 * call order to respect. Their values run without a gap from 2130837504 to 2130837791, each one
 * exactly one greater than the constant above it. The names are listed in ascending character
 * order, where '_' sorts after digits but before lowercase letters, so a name that sorts later
 * always has the larger value. Code elsewhere reads these fields directly and compares or passes
 * them as plain ints.
 */
package unnamed;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. The
 * Java compiler copies such values into every class that reads them, so a class compiled against
 * an old value keeps that value until it is recompiled. The same rule lets these fields serve as
 * switch case labels. All 288 values are distinct, so no two of them can clash as labels in one
 * switch. The final modifier stops subclassing, which leaves the static fields as the class's only
 * use.
 */
public final class DrawableIds {

  /**
   * The value for the constant at zero-based position k is 2130837504 + k. For example,
   * abs__toast_frame sits at position 111, so its value is 2130837504 + 111 = 2130837615. Any edit
   * that shifts a name's position also changes its value if the one-step pattern is kept.
   */
  public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
  /**
   * Here the _dark and _light forms of abs__ab_bottom_solid are not adjacent.
   * abs__ab_bottom_solid_inverse_holo sorts between them because 'i' falls between 'd' and 'l', so
   * the two differ by 2 (2130837504 and 2130837506).
   */
  public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
  public static final int abs__ab_bottom_solid_light_holo = 2130837506;
  public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
  public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
  public static final int abs__ab_share_pack_holo_dark = 2130837509;
  public static final int abs__ab_share_pack_holo_light = 2130837510;
  /**
   * When nothing sorts between a _dark and a _light form, the pair takes adjacent values with
   * _dark first. For example, abs__ab_solid_dark_holo is 2130837511 and abs__ab_solid_light_holo
   * is 2130837512.
   */
  public static final int abs__ab_solid_dark_holo = 2130837511;
  public static final int abs__ab_solid_light_holo = 2130837512;
  public static final int abs__ab_solid_shadow_holo = 2130837513;
  public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
  public static final int abs__ab_stacked_solid_light_holo = 2130837515;
  public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
  public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
  public static final int abs__ab_transparent_dark_holo = 2130837518;
  public static final int abs__ab_transparent_light_holo = 2130837519;
  public static final int abs__activated_background_holo_dark = 2130837520;
  public static final int abs__activated_background_holo_light = 2130837521;
  public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
  public static final int abs__btn_cab_done_default_holo_light = 2130837523;
  public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
  public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
  public static final int abs__btn_cab_done_holo_dark = 2130837526;
  public static final int abs__btn_cab_done_holo_light = 2130837527;
  public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
  public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
  public static final int abs__cab_background_bottom_holo_dark = 2130837530;
  public static final int abs__cab_background_bottom_holo_light = 2130837531;
  public static final int abs__cab_background_top_holo_dark = 2130837532;
  public static final int abs__cab_background_top_holo_light = 2130837533;
  public static final int abs__ic_ab_back_holo_dark = 2130837534;
  public static final int abs__ic_ab_back_holo_light = 2130837535;
  public static final int abs__ic_cab_done_holo_dark = 2130837536;
  public static final int abs__ic_cab_done_holo_light = 2130837537;
  /**
   * A name that is a prefix of another sorts first and so gets the lower value. Here abs__ic_clear
   * is 2130837538, followed by abs__ic_clear_disabled at 2130837539, then _holo_light, _normal and
   * the _search_api forms in letter order.
   */
  public static final int abs__ic_clear = 2130837538;
  public static final int abs__ic_clear_disabled = 2130837539;
  public static final int abs__ic_clear_holo_light = 2130837540;
  public static final int abs__ic_clear_normal = 2130837541;
  public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
  public static final int abs__ic_clear_search_api_holo_light = 2130837543;
  public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
  public static final int abs__ic_commit_search_api_holo_light = 2130837545;
  public static final int abs__ic_go = 2130837546;
  public static final int abs__ic_go_search_api_holo_light = 2130837547;
  public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
  public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
  public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
  public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
  public static final int abs__ic_menu_share_holo_dark = 2130837552;
  public static final int abs__ic_menu_share_holo_light = 2130837553;
  public static final int abs__ic_search = 2130837554;
  public static final int abs__ic_search_api_holo_light = 2130837555;
  public static final int abs__ic_voice_search = 2130837556;
  public static final int abs__ic_voice_search_api_holo_light = 2130837557;
  public static final int abs__item_background_holo_dark = 2130837558;
  public static final int abs__item_background_holo_light = 2130837559;
  public static final int abs__list_activated_holo = 2130837560;
  public static final int abs__list_divider_holo_dark = 2130837561;
  public static final int abs__list_divider_holo_light = 2130837562;
  public static final int abs__list_focused_holo = 2130837563;
  public static final int abs__list_longpressed_holo = 2130837564;
  public static final int abs__list_pressed_holo_dark = 2130837565;
  public static final int abs__list_pressed_holo_light = 2130837566;
  public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
  public static final int abs__list_selector_background_transition_holo_light = 2130837568;
  public static final int abs__list_selector_disabled_holo_dark = 2130837569;
  public static final int abs__list_selector_disabled_holo_light = 2130837570;
  public static final int abs__list_selector_holo_dark = 2130837571;
  public static final int abs__list_selector_holo_light = 2130837572;
  public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
  public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
  public static final int abs__progress_bg_holo_dark = 2130837575;
  public static final int abs__progress_bg_holo_light = 2130837576;
  public static final int abs__progress_horizontal_holo_dark = 2130837577;
  public static final int abs__progress_horizontal_holo_light = 2130837578;
  public static final int abs__progress_medium_holo = 2130837579;
  public static final int abs__progress_primary_holo_dark = 2130837580;
  public static final int abs__progress_primary_holo_light = 2130837581;
  public static final int abs__progress_secondary_holo_dark = 2130837582;
  public static final int abs__progress_secondary_holo_light = 2130837583;
  public static final int abs__search_dropdown_dark = 2130837584;
  public static final int abs__search_dropdown_light = 2130837585;
  /**
   * abs__spinner_48_inner_holo (2130837586) comes before every abs__spinner_ab_* name because the
   * digit '4' sorts ahead of the letter 'a'.
   */
  public static final int abs__spinner_48_inner_holo = 2130837586;
  public static final int abs__spinner_48_outer_holo = 2130837587;
  public static final int abs__spinner_ab_default_holo_dark = 2130837588;
  public static final int abs__spinner_ab_default_holo_light = 2130837589;
  public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
  public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
  public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
  public static final int abs__spinner_ab_focused_holo_light = 2130837593;
  public static final int abs__spinner_ab_holo_dark = 2130837594;
  public static final int abs__spinner_ab_holo_light = 2130837595;
  public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
  public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
  public static final int abs__tab_indicator_ab_holo = 2130837598;
  public static final int abs__tab_selected_focused_holo = 2130837599;
  public static final int abs__tab_selected_holo = 2130837600;
  public static final int abs__tab_selected_pressed_holo = 2130837601;
  public static final int abs__tab_unselected_pressed_holo = 2130837602;
  public static final int abs__textfield_search_default_holo_dark = 2130837603;
  public static final int abs__textfield_search_default_holo_light = 2130837604;
  public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
  public static final int abs__textfield_search_right_default_holo_light = 2130837606;
  public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
  public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
  /**
   * abs__textfield_search_selected_holo_light (2130837610) sorts ahead of
   * abs__textfield_searchview_holo_dark (2130837611) because '_' has code 95 and 'v' has code 118.
   */
  public static final int abs__textfield_search_selected_holo_dark = 2130837609;
  public static final int abs__textfield_search_selected_holo_light = 2130837610;
  public static final int abs__textfield_searchview_holo_dark = 2130837611;
  public static final int abs__textfield_searchview_holo_light = 2130837612;
  public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
  public static final int abs__textfield_searchview_right_holo_light = 2130837614;
  public static final int abs__toast_frame = 2130837615;
  /**
   * The abs__ names give way to action_ with no gap: abs__toast_frame is 2130837615 and
   * action_check_missed is 2130837616. This shows that every name prefix shares one running
   * sequence rather than starting its own.
   */
  public static final int action_check_missed = 2130837616;
  public static final int action_check_missed_white = 2130837617;
  public static final int action_config_white = 2130837618;
  public static final int action_export_white = 2130837619;
  public static final int action_faq = 2130837620;
  public static final int action_faq_white = 2130837621;
  public static final int action_go_to_today_white = 2130837622;
  public static final int action_import_white = 2130837623;
  public static final int action_mail = 2130837624;
  public static final int action_mail_white = 2130837625;
  public static final int action_new_white = 2130837626;
  public static final int action_refresh_white = 2130837627;
  public static final int action_test_alarm_white = 2130837628;
  public static final int action_usageguide_white = 2130837629;
  public static final int action_website = 2130837630;
  public static final int action_website_white = 2130837631;
  /**
   * bar_icon, bar_icon_multiple and bar_icon_old take 2130837632 to 2130837634. The shortest name
   * comes first because a prefix always sorts ahead of its extensions.
   */
  public static final int bar_icon = 2130837632;
  public static final int bar_icon_multiple = 2130837633;
  public static final int bar_icon_old = 2130837634;
  public static final int bg_striped = 2130837635;
  public static final int bg_striped_b = 2130837636;
  public static final int bg_striped_img = 2130837637;
  public static final int bg_striped_split = 2130837638;
  public static final int bg_striped_split_img = 2130837639;
  /**
   * The five cal_ constants occupy 2130837640 through 2130837644 in letter order of their
   * suffixes.
   */
  public static final int cal_and = 2130837640;
  public static final int cal_bcf = 2130837641;
  public static final int cal_cg = 2130837642;
  public static final int cal_htc = 2130837643;
  public static final int cal_jor = 2130837644;
  public static final int dialog = 2130837645;
  public static final int dialog_divider_horizontal_holo_dark = 2130837646;
  public static final int dialog_divider_horizontal_holo_light = 2130837647;
  public static final int dialog_full_holo_dark = 2130837648;
  public static final int dialog_full_holo_light = 2130837649;
  public static final int dismiss_button_background = 2130837650;
  public static final int divider_shadow = 2130837651;
  public static final int divider_shadow_light = 2130837652;
  public static final int drop_shadow_vertical_dark = 2130837653;
  public static final int edit_button_background = 2130837654;
  public static final int expand_button = 2130837655;
  public static final int expand_button_light = 2130837656;
  public static final int expander_ic_maximized = 2130837657;
  public static final int expander_ic_minimized = 2130837658;
  /**
   * guide_1, guide_2 and guide_3 are numbered in digit order, giving 2130837659, 2130837660 and
   * 2130837661.
   */
  public static final int guide_1 = 2130837659;
  public static final int guide_2 = 2130837660;
  public static final int guide_3 = 2130837661;
  public static final int ic_action_cancel = 2130837662;
  public static final int ic_action_snooze = 2130837663;
  public static final int ic_collapse_small_holo_light = 2130837664;
  public static final int ic_expand_small_holo_light = 2130837665;
  public static final int ic_full_action_cancel = 2130837666;
  public static final int ic_full_action_snooze = 2130837667;
  public static final int ic_home_button = 2130837668;
  public static final int ic_jog_dismiss = 2130837669;
  public static final int ic_jog_edit = 2130837670;
  public static final int ic_jog_snooze = 2130837671;
  public static final int ic_menu_add = 2130837672;
  /**
   * Each ic_multiwave_ base name with _activated and _normal forms is followed by those forms in
   * that order. For example, ic_multiwave_dismiss is 2130837674, _activated is 2130837675 and
   * _normal is 2130837676.
   */
  public static final int ic_multiwave_chevron_right = 2130837673;
  public static final int ic_multiwave_dismiss = 2130837674;
  public static final int ic_multiwave_dismiss_activated = 2130837675;
  public static final int ic_multiwave_dismiss_normal = 2130837676;
  public static final int ic_multiwave_edit = 2130837677;
  public static final int ic_multiwave_edit_activated = 2130837678;
  public static final int ic_multiwave_edit_normal = 2130837679;
  public static final int ic_multiwave_handle = 2130837680;
  public static final int ic_multiwave_handle_normal = 2130837681;
  public static final int ic_multiwave_handle_pressed = 2130837682;
  public static final int ic_multiwave_outerring = 2130837683;
  public static final int ic_multiwave_snooze = 2130837684;
  public static final int ic_multiwave_snooze_activated = 2130837685;
  public static final int ic_multiwave_snooze_normal = 2130837686;
  /**
   * icon (2130837687) follows all the ic_ names because '_' (95) sorts before 'o' (111).
   * item_background_holo_dark then follows the icon_indicator names, since 'c' precedes 't'.
   */
  public static final int icon = 2130837687;
  public static final int icon_indicator_location_light_s = 2130837688;
  public static final int icon_indicator_location_s = 2130837689;
  public static final int icon_indicator_timer_grey_light_s = 2130837690;
  public static final int icon_indicator_timer_grey_s = 2130837691;
  public static final int item_background_holo_dark = 2130837692;
  public static final int item_background_holo_light = 2130837693;
  /**
   * In the jog_tab_bar_* names and the jog_tab_left_* and jog_tab_right_* names, each base name is
   * directly followed by its _ginger form. The base therefore holds an even value and the _ginger
   * form that value plus one. For example, jog_tab_bar_left_end_confirm_gray is 2130837694 and its
   * _ginger form is 2130837695; the same pattern holds down to jog_tab_right_pressed at 2130837724
   * and 2130837725.
   */
  public static final int jog_tab_bar_left_end_confirm_gray = 2130837694;
  public static final int jog_tab_bar_left_end_confirm_gray_ginger = 2130837695;
  public static final int jog_tab_bar_left_end_normal = 2130837696;
  public static final int jog_tab_bar_left_end_normal_ginger = 2130837697;
  public static final int jog_tab_bar_left_end_pressed = 2130837698;
  public static final int jog_tab_bar_left_end_pressed_ginger = 2130837699;
  public static final int jog_tab_bar_left_generic = 2130837700;
  public static final int jog_tab_bar_left_generic_ginger = 2130837701;
  public static final int jog_tab_bar_right_end_confirm_gray = 2130837702;
  public static final int jog_tab_bar_right_end_confirm_gray_ginger = 2130837703;
  public static final int jog_tab_bar_right_end_normal = 2130837704;
  public static final int jog_tab_bar_right_end_normal_ginger = 2130837705;
  public static final int jog_tab_bar_right_end_pressed = 2130837706;
  public static final int jog_tab_bar_right_end_pressed_ginger = 2130837707;
  public static final int jog_tab_bar_right_generic = 2130837708;
  public static final int jog_tab_bar_right_generic_ginger = 2130837709;
  public static final int jog_tab_left_confirm_gray = 2130837710;
  public static final int jog_tab_left_confirm_gray_ginger = 2130837711;
  public static final int jog_tab_left_generic = 2130837712;
  public static final int jog_tab_left_generic_ginger = 2130837713;
  public static final int jog_tab_left_normal = 2130837714;
  public static final int jog_tab_left_normal_ginger = 2130837715;
  public static final int jog_tab_left_pressed = 2130837716;
  public static final int jog_tab_left_pressed_ginger = 2130837717;
  public static final int jog_tab_right_confirm_gray = 2130837718;
  public static final int jog_tab_right_confirm_gray_ginger = 2130837719;
  public static final int jog_tab_right_generic = 2130837720;
  public static final int jog_tab_right_generic_ginger = 2130837721;
  public static final int jog_tab_right_normal = 2130837722;
  public static final int jog_tab_right_normal_ginger = 2130837723;
  public static final int jog_tab_right_pressed = 2130837724;
  public static final int jog_tab_right_pressed_ginger = 2130837725;
  /**
   * jog_tab_target_gray and jog_tab_target_green have no _ginger forms. They take the next two
   * values, 2130837726 and 2130837727, and sort after jog_tab_right_* because 't' follows 'r'.
   */
  public static final int jog_tab_target_gray = 2130837726;
  public static final int jog_tab_target_green = 2130837727;
  public static final int layout_bg = 2130837728;
  public static final int list_focused_holo = 2130837729;
  public static final int list_longpressed_holo = 2130837730;
  public static final int list_pressed_holo_dark = 2130837731;
  public static final int list_pressed_holo_light = 2130837732;
  /**
   * list_selector (2130837733) comes before its longer forms:
   * list_selector_background_transition_* and then list_selector_disabled_*.
   */
  public static final int list_selector = 2130837733;
  public static final int list_selector_background_transition_holo_dark = 2130837734;
  public static final int list_selector_background_transition_holo_light = 2130837735;
  public static final int list_selector_disabled_holo_dark = 2130837736;
  public static final int list_selector_disabled_holo_light = 2130837737;
  public static final int notification_background = 2130837738;
  public static final int np_numberpicker_selection_divider = 2130837739;
  public static final int refresh = 2130837740;
  public static final int refresh_light = 2130837741;
  public static final int reminder = 2130837742;
  public static final int reminder_gray = 2130837743;
  public static final int reminder_light = 2130837744;
  /**
   * The plain name settings is 2130837745. Most settings_ names are followed directly by a _light
   * form one higher, for example settings_about at 2130837746 and settings_about_light at
   * 2130837747.
   */
  public static final int settings = 2130837745;
  public static final int settings_about = 2130837746;
  public static final int settings_about_light = 2130837747;
  public static final int settings_behavior = 2130837748;
  public static final int settings_behavior_light = 2130837749;
  public static final int settings_calendar = 2130837750;
  public static final int settings_calendar_light = 2130837751;
  /**
   * settings_calendar and settings_calendar_light (2130837750 and 2130837751) come before
   * settings_calendars (2130837752) because '_' sorts ahead of 's'.
   */
  public static final int settings_calendars = 2130837752;
  public static final int settings_calendars_light = 2130837753;
  public static final int settings_compatibility = 2130837754;
  public static final int settings_compatibility_light = 2130837755;
  public static final int settings_global = 2130837756;
  public static final int settings_global_light = 2130837757;
  public static final int settings_home = 2130837758;
  public static final int settings_home_light = 2130837759;
  /**
   * settings_light has no base partner. It sorts between settings_home_light (2130837759) and
   * settings_notification (2130837761), so it takes 2130837760.
   */
  public static final int settings_light = 2130837760;
  public static final int settings_notification = 2130837761;
  public static final int settings_notification_light = 2130837762;
  public static final int settings_presentation = 2130837763;
  public static final int settings_presentation_light = 2130837764;
  public static final int settings_reminder = 2130837765;
  public static final int settings_reminder_light = 2130837766;
  public static final int settings_snooze = 2130837767;
  public static final int settings_snooze_light = 2130837768;
  public static final int settings_sound = 2130837769;
  public static final int settings_sound_light = 2130837770;
  public static final int settings_switch = 2130837771;
  public static final int settings_switch_light = 2130837772;
  public static final int settings_time = 2130837773;
  public static final int settings_time_light = 2130837774;
  public static final int settings_vibrate = 2130837775;
  public static final int settings_vibrate_light = 2130837776;
  /**
   * snooze_button_background (2130837777) follows every settings_ name because "sn" sorts after
   * "se", and it precedes snooze_gray because 'b' precedes 'g'.
   */
  public static final int snooze_button_background = 2130837777;
  public static final int snooze_gray = 2130837778;
  public static final int snooze_light = 2130837779;
  public static final int square = 2130837780;
  public static final int square_big = 2130837781;
  public static final int textview_notclicked = 2130837782;
  /**
   * The seven vpi__ constants take 2130837783 through 2130837789. The selected and unselected
   * forms are ordered by their focused, plain and pressed suffixes.
   */
  public static final int vpi__tab_indicator = 2130837783;
  public static final int vpi__tab_selected_focused_holo = 2130837784;
  public static final int vpi__tab_selected_holo = 2130837785;
  public static final int vpi__tab_selected_pressed_holo = 2130837786;
  public static final int vpi__tab_unselected_focused_holo = 2130837787;
  public static final int vpi__tab_unselected_holo = 2130837788;
  public static final int vpi__tab_unselected_pressed_holo = 2130837789;
  /**
   * wheel_val at 2130837791 is the last and largest value, 287 above the first. It stays 16645856
   * below Integer.MAX_VALUE (2147483647), so continuing the one-step sequence cannot overflow int
   * for a long way.
   */
  public static final int wheel_bg = 2130837790;
  public static final int wheel_val = 2130837791;
}
