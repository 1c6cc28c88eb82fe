/*
 * Holds one table of named integer constants and nothing else, with no methods, no mutable state
 * and no required call order. Every field is a static final int set from a literal, so it is a
 * compile-time constant: Java copies the number into each class that reads it. If a value here
 * changes, every class that uses it must be recompiled, or it keeps the old number. Fields are
 * listed by name, not by value, so a lookup by value must search the whole table rather than use
 * its position.
 */
package unnamed;

/**
 * Declared final and made only of static constants, so callers read values as StringIds.name and
 * never need an instance. Values shown range from 2131492864 at the first field to 2131493354 at
 * logfile_deleted. Related names tend to sit in one run of neighbouring values, even where the
 * alphabetical listing scatters them.
 */
public final class StringIds {
    /**
     * The smallest value in the table. The next five abs__ names climb by one each, from
     * 2131492864 to 2131492869, so here name order and value order still agree.
     */
    public static final int abs__action_bar_home_description = 2131492864;
    public static final int abs__action_bar_up_description = 2131492865;
    public static final int abs__action_menu_overflow_description = 2131492866;
    public static final int abs__action_mode_done = 2131492867;
    public static final int abs__activity_chooser_view_see_all = 2131492868;
    public static final int abs__activitychooserview_choose_application = 2131492869;
    /**
     * Value order splits from name order inside the searchview group: search is 2131492872, query
     * 2131492873, clear 2131492874, submit 2131492875 and voice 2131492876. The two
     * shareactionprovider fields below, 2131492870 and 2131492871, fall between the chooser values
     * and these.
     */
    public static final int abs__searchview_description_clear = 2131492874;
    public static final int abs__searchview_description_query = 2131492873;
    public static final int abs__searchview_description_search = 2131492872;
    public static final int abs__searchview_description_submit = 2131492875;
    public static final int abs__searchview_description_voice = 2131492876;
    public static final int abs__shareactionprovider_share_with = 2131492870;
    public static final int abs__shareactionprovider_share_with_application = 2131492871;
    /**
     * 2131493171 sits just above the direction descriptions (up is 2131493170) and just below
     * not_stated at 2131493172. A neighbour in the listing says nothing about the neighbour in
     * value.
     */
    public static final int accesibility_utterance = 2131493171;
    public static final int accessibility_show_snooze_buttons = 2131493173;
    /**
     * By value the alarm_alert texts run snooze 2131492887, dismiss 2131492888, edit 2131492889,
     * back 2131492890. The two snooze_for and snooze_until entries sit well apart, at 2131492914
     * and 2131492915.
     */
    public static final int alarm_alert_back_text = 2131492890;
    public static final int alarm_alert_dismiss_text = 2131492888;
    public static final int alarm_alert_edit_text = 2131492889;
    public static final int alarm_alert_snooze_for = 2131492914;
    public static final int alarm_alert_snooze_text = 2131492887;
    public static final int alarm_alert_snooze_until = 2131492915;
    public static final int all_day = 2131492901;
    public static final int and_more = 2131492926;
    public static final int app_name = 2131492884;
    public static final int at_location = 2131493166;
    public static final int at_time = 2131493165;
    /**
     * The bb_ values run nofunction 2131493207, snoozecall 2131493208, snooze 2131493209, mute
     * 2131493210. They come right after the fa_ block, which ends at 2131493206.
     */
    public static final int bb_mute = 2131493210;
    public static final int bb_nofunction = 2131493207;
    public static final int bb_snooze = 2131493209;
    public static final int bb_snoozecall = 2131493208;
    /**
     * The series starts at blink_rate_2 and its values are consecutive, so blink_rate_n equals
     * 2131493181 plus n. For example, blink_rate_4 is 2131493181 + 4 = 2131493185, and
     * blink_rate_6 is 2131493187.
     */
    public static final int blink_rate_2 = 2131493183;
    public static final int blink_rate_3 = 2131493184;
    public static final int blink_rate_4 = 2131493185;
    public static final int blink_rate_5 = 2131493186;
    public static final int blink_rate_6 = 2131493187;
    /**
     * The six colour names form one consecutive block whose value order differs from the listing:
     * yellow 2131493177, blue 2131493178, magenta 2131493179, cyan 2131493180, green 2131493181,
     * red 2131493182.
     */
    public static final int blue = 2131493178;
    public static final int button_discard = 2131493082;
    public static final int calendar = 2131492886;
    public static final int cancel = 2131493270;
    public static final int checking_missed = 2131493095;
    public static final int choose_action = 2131493287;
    public static final int clock_text = 2131492892;
    public static final int confirm = 2131492904;
    public static final int copy_global_prefs = 2131492908;
    public static final int copy_global_prefs_title = 2131492907;
    public static final int cyan = 2131493180;
    /**
     * Each increment value is one below its matching decrement, and the fields go month, day,
     * year: month 2131493326/2131493327, day 2131493328/2131493329, year 2131493330/2131493331.
     * The listing instead groups all decrements before all increments.
     */
    public static final int date_picker_decrement_day_button = 2131493329;
    public static final int date_picker_decrement_month_button = 2131493327;
    public static final int date_picker_decrement_year_button = 2131493331;
    public static final int date_picker_increment_day_button = 2131493328;
    public static final int date_picker_increment_month_button = 2131493326;
    public static final int date_picker_increment_year_button = 2131493330;
    /**
     * Each plural unit is one below its singular form. Here days_text is 2131492899 and day_text
     * is 2131492900. The same holds for hours 2131492897/2131492898, minutes 2131492895/2131492896
     * and seconds 2131492893/2131492894.
     */
    public static final int day_text = 2131492900;
    public static final int days_text = 2131492899;
    /**
     * The three de_ values are consecutive in the order hidden 2131493282, collapsed 2131493283,
     * expanded 2131493284, not in the alphabetical order shown.
     */
    public static final int de_collapsed = 2131493283;
    public static final int de_expanded = 2131493284;
    public static final int de_hidden = 2131493282;
    public static final int deactivated_text = 2131492905;
    public static final int delete_logfile = 2131493353;
    /**
     * By value the directions run right 2131493168, left 2131493169, up 2131493170.
     */
    public static final int description_direction_left = 2131493169;
    public static final int description_direction_right = 2131493168;
    public static final int description_direction_up = 2131493170;
    public static final int edit_entry = 2131493289;
    public static final int email = 2131493102;
    public static final int email_message = 2131493292;
    public static final int email_subject = 2131493103;
    /**
     * The export fields form a run by value: successful 2131493252, failed 2131493253, dialog
     * message 2131493254, exporting 2131493255. The import fields continue straight on, from
     * import_successful at 2131493256 to import_message at 2131493266. file_not_found,
     * malformed_file and please_wait fall inside that run.
     */
    public static final int export_dialog_message = 2131493254;
    public static final int export_failed = 2131493253;
    public static final int export_successful = 2131493252;
    public static final int exporting = 2131493255;
    /**
     * The fa_ values run noaction 2131493204, snooze 2131493205, dismiss 2131493206. They directly
     * follow the or_ block, which ends at 2131493203.
     */
    public static final int fa_dismiss = 2131493206;
    public static final int fa_noaction = 2131493204;
    public static final int fa_snooze = 2131493205;
    public static final int faq_page = 2131493100;
    public static final int file_not_found = 2131493258;
    public static final int global_calendar = 2131492911;
    public static final int global_settings_summary = 2131492913;
    public static final int global_settings_title = 2131492912;
    public static final int green = 2131493181;
    /**
     * The guide buttons run prev 2131493108, next 2131493109, skip 2131493110, done 2131493111.
     * The four guide_title_n values just before them follow title_n = 2131493103 + n, so
     * guide_title_3 is 2131493106.
     */
    public static final int guide_done_btn = 2131493111;
    public static final int guide_next_btn = 2131493109;
    public static final int guide_prev_btn = 2131493108;
    public static final int guide_skip_btn = 2131493110;
    /**
     * Name and value diverge in this series. guide_text_2 through guide_text_6 equal 2131493110 +
     * n, guide_text_6b takes 2131493117, and guide_text_7 through guide_text_13 equal 2131493111 +
     * n. For example, guide_text_10 is 2131493111 + 10 = 2131493121. Inserting another entry would
     * shift that pattern.
     */
    public static final int guide_text_10 = 2131493121;
    public static final int guide_text_11 = 2131493122;
    public static final int guide_text_12 = 2131493123;
    public static final int guide_text_13 = 2131493124;
    public static final int guide_text_2 = 2131493112;
    public static final int guide_text_3 = 2131493113;
    public static final int guide_text_4 = 2131493114;
    public static final int guide_text_5 = 2131493115;
    public static final int guide_text_6 = 2131493116;
    public static final int guide_text_6b = 2131493117;
    public static final int guide_text_7 = 2131493118;
    public static final int guide_text_8 = 2131493119;
    public static final int guide_text_9 = 2131493120;
    public static final int guide_title_1 = 2131493104;
    public static final int guide_title_2 = 2131493105;
    public static final int guide_title_3 = 2131493106;
    public static final int guide_title_4 = 2131493107;
    public static final int home_page = 2131493099;
    public static final int homehelper_homeselect_titel = 2131493098;
    public static final int homehelper_title = 2131493097;
    /**
     * As with days, the plural hours_text, 2131492897, is one below the singular hour_text.
     */
    public static final int hour_text = 2131492898;
    public static final int hours_text = 2131492897;
    /**
     * By value the ic_ entries run fire 2131493032, silent 2131493033, reschedule 2131493034,
     * which is not the alphabetical order shown.
     */
    public static final int ic_fire = 2131493032;
    public static final int ic_reschedule = 2131493034;
    public static final int ic_silent = 2131493033;
    public static final int import_dialog_message = 2131493260;
    public static final int import_failed = 2131493257;
    public static final int import_message = 2131493266;
    public static final int import_successful = 2131493256;
    public static final int import_title = 2131493265;
    public static final int import_title_device = 2131493263;
    public static final int import_title_import_file = 2131493264;
    public static final int importing = 2131493261;
    public static final int info_test_vibration = 2131493081;
    public static final int language_autodetect = 2131493303;
    public static final int last_reminder_ended = 2131492923;
    /**
     * The license group is one consecutive block. It runs warning_title 2131493220, warning_text
     * 2131493221, buy 2131493222, help 2131493223, quit 2131493224, notification 2131493225,
     * notification_title 2131493226, notification_text 2131493227, ok 2131493228. The order is by
     * value, not by name.
     */
    public static final int license_buy = 2131493222;
    public static final int license_help = 2131493223;
    public static final int license_notification = 2131493225;
    public static final int license_notification_text = 2131493227;
    public static final int license_notification_title = 2131493226;
    public static final int license_ok = 2131493228;
    public static final int license_quit = 2131493224;
    public static final int license_warning_text = 2131493221;
    public static final int license_warning_title = 2131493220;
    public static final int loading_apps = 2131493313;
    public static final int logfile_deleted = 2131493354;
    /**
     * The login fields run by value title 2131492877, intro 2131492878, emailAddress 2131492879,
     * password 2131492880, remember 2131492881, login 2131492882, cancel 2131492883. app_name at
     * 2131492884 and short_app_name at 2131492885 follow straight after.
     */
    public static final int login_button_cancel = 2131492883;
    public static final int login_button_login = 2131492882;
    public static final int login_dialog_emailAddress = 2131492879;
    public static final int login_dialog_intro = 2131492878;
    public static final int login_dialog_password = 2131492880;
    public static final int login_dialog_remember = 2131492881;
    public static final int login_dialog_title = 2131492877;
    public static final int magenta = 2131493179;
    public static final int malformed_file = 2131493259;
    public static final int menu_selector_all_alerts = 2131493298;
    public static final int menu_selector_cer_alerts = 2131493299;
    /**
     * minutes_text at 2131492895 is one below minute_text, matching the plural-first pattern of
     * the other time units.
     */
    public static final int minute_text = 2131492896;
    public static final int minutes_text = 2131492895;
    public static final int missed_none = 2131493096;
    public static final int multiple_alarm_notifications = 2131492924;
    public static final int multiple_alarm_notifications_info = 2131492925;
    /**
     * The na_ and om_ blocks share one internal order, alwaysclose, alwaysopen, afterlast. om_
     * takes 2131493194 to 2131493196, and na_ takes the next three values, 2131493197 to
     * 2131493199.
     */
    public static final int na_afterlast = 2131493199;
    public static final int na_alwaysclose = 2131493197;
    public static final int na_alwaysopen = 2131493198;
    public static final int new_event = 2131493167;
    /**
     * no is 2131492903, one above yes at 2131492902. The separate ok and cancel pair sits much
     * later, at 2131493269 and 2131493270.
     */
    public static final int no = 2131492903;
    public static final int no_logfile = 2131493352;
    public static final int no_reminders_found = 2131493300;
    public static final int normal_mode = 2131493176;
    public static final int not_assigned = 2131493267;
    public static final int not_stated = 2131493172;
    public static final int notification_background = 2131493310;
    public static final int ok = 2131493269;
    /**
     * This block uses the same order as the na_ block but three values lower. For example,
     * om_alwaysclose is 2131493194 while na_alwaysclose is 2131493197.
     */
    public static final int om_afterlast = 2131493196;
    public static final int om_alwaysclose = 2131493194;
    public static final int om_alwaysopen = 2131493195;
    /**
     * By value the or_ entries run nochange 2131493200, auto 2131493201, portrait 2131493202,
     * landscape 2131493203.
     */
    public static final int or_auto = 2131493201;
    public static final int or_landscape = 2131493203;
    public static final int or_nochange = 2131493200;
    public static final int or_portrait = 2131493202;
    public static final int please_wait = 2131493262;
    public static final int postponed = 2131493316;
    /**
     * In most pref_ title and summary pairs the title is one below the summary, for example
     * pref_alarm_active_title 2131492944 and summary 2131492945. The _when groups break this
     * pattern. pref_sound_when uses dialog 2131493053, summary 2131493054, title 2131493055, and
     * pref_vibration_when uses 2131492941, 2131492942, 2131492943. So a summary cannot be derived
     * by adding one to any title.
     */
    public static final int pref_advanced_snooze_summary = 2131492965;
    public static final int pref_advanced_snooze_title = 2131492964;
    public static final int pref_alarm_active_summary = 2131492945;
    public static final int pref_alarm_active_title = 2131492944;
    public static final int pref_alarm_ringtone_summary = 2131493057;
    public static final int pref_alarm_ringtone_title = 2131493056;
    public static final int pref_alarm_seconds_summary = 2131492947;
    public static final int pref_alarm_seconds_title = 2131492946;
    public static final int pref_alarm_volume_summary = 2131493076;
    public static final int pref_alarm_volume_title = 2131493075;
    public static final int pref_alert_theme_summary = 2131493321;
    public static final int pref_alert_theme_title = 2131493320;
    public static final int pref_allday_summary = 2131493234;
    public static final int pref_allday_title = 2131493233;
    public static final int pref_allow_led_summary = 2131493325;
    public static final int pref_allow_led_title = 2131493324;
    public static final int pref_alternative_home_blocker_summary = 2131493307;
    public static final int pref_alternative_home_blocker_title = 2131493306;
    public static final int pref_button_behaviour_summary = 2131492963;
    public static final int pref_button_behaviour_title = 2131492962;
    public static final int pref_check_missed_summary = 2131493094;
    public static final int pref_check_missed_title = 2131493093;
    public static final int pref_combine_multiple_summary = 2131493312;
    public static final int pref_combine_multiple_title = 2131493311;
    public static final int pref_create_event_summary = 2131493080;
    public static final int pref_create_event_title = 2131493079;
    public static final int pref_custom_screen_timeout_active_summary = 2131493277;
    public static final int pref_custom_screen_timeout_active_title = 2131493276;
    public static final int pref_custom_screen_timeout_summary = 2131493279;
    public static final int pref_custom_screen_timeout_title = 2131493278;
    public static final int pref_display_logfile_summary = 2131493351;
    public static final int pref_display_logfile_title = 2131493350;
    public static final int pref_email_summary = 2131492934;
    public static final int pref_email_title = 2131492933;
    public static final int pref_export_prefs_summary = 2131493249;
    public static final int pref_export_prefs_title = 2131493248;
    public static final int pref_fade_in_time_summary = 2131493064;
    public static final int pref_fade_in_time_title = 2131493063;
    public static final int pref_fade_out_music_summary = 2131493068;
    public static final int pref_fade_out_music_title = 2131493067;
    public static final int pref_faq_summary = 2131492932;
    public static final int pref_faq_title = 2131492931;
    public static final int pref_flip_summary = 2131493011;
    public static final int pref_flip_title = 2131493010;
    public static final int pref_hide_notification_bar_summary = 2131493038;
    public static final int pref_hide_notification_bar_title = 2131493037;
    public static final int pref_hide_snooze_button_summary = 2131493005;
    public static final int pref_hide_snooze_button_title = 2131493004;
    public static final int pref_homehelper_active_summary = 2131493086;
    public static final int pref_homehelper_active_title = 2131493085;
    public static final int pref_ignore_zero_minutes_summary = 2131493009;
    public static final int pref_ignore_zero_minutes_title = 2131493008;
    public static final int pref_in_call_summary = 2131493031;
    public static final int pref_in_call_title = 2131493030;
    public static final int pref_increasing_volume_summary = 2131493062;
    public static final int pref_increasing_volume_title = 2131493061;
    public static final int pref_keep_in_memory_summary = 2131493309;
    public static final int pref_keep_in_memory_title = 2131493308;
    public static final int pref_keep_locked_summary = 2131493001;
    public static final int pref_keep_locked_title = 2131493000;
    public static final int pref_language_summary = 2131493302;
    public static final int pref_language_title = 2131493301;
    public static final int pref_launcher_summary = 2131493040;
    public static final int pref_launcher_title = 2131493039;
    public static final int pref_led_blink_rate_summary = 2131493023;
    public static final int pref_led_blink_rate_title = 2131493022;
    public static final int pref_led_color_summary = 2131493021;
    public static final int pref_led_color_title = 2131493020;
    public static final int pref_main_theme_summary = 2131493323;
    public static final int pref_main_theme_title = 2131493322;
    public static final int pref_menu_behaviour_summary = 2131492995;
    public static final int pref_menu_behaviour_title = 2131492994;
    public static final int pref_menu_compatibility_summary = 2131493345;
    public static final int pref_menu_compatibility_title = 2131493344;
    public static final int pref_menu_enable_logging_summary = 2131493349;
    public static final int pref_menu_enable_logging_title = 2131493348;
    public static final int pref_menu_homehelper_summary = 2131493084;
    public static final int pref_menu_homehelper_title = 2131493083;
    /**
     * This summary, 2131493088, has no pref_menu_notification_title partner in this table. The
     * value just below it, 2131493087, belongs to pref_menu_title_notification.
     */
    public static final int pref_menu_notification_summary = 2131493088;
    public static final int pref_menu_presentation_summary = 2131493036;
    public static final int pref_menu_presentation_title = 2131493035;
    public static final int pref_menu_reminder_summary = 2131492985;
    public static final int pref_menu_reminder_title = 2131492984;
    /**
     * For the six numbered snooze buttons, the title equals 2131492964 + 2n and the summary is one
     * higher. For example, button 4 has title 2131492964 + 8 = 2131492972 and summary 2131492973.
     * The active, type and snooze_minutes pairs continue the run at 2131492978 through 2131492983.
     */
    public static final int pref_menu_snooze_button_1_summary = 2131492967;
    public static final int pref_menu_snooze_button_1_title = 2131492966;
    public static final int pref_menu_snooze_button_2_summary = 2131492969;
    public static final int pref_menu_snooze_button_2_title = 2131492968;
    public static final int pref_menu_snooze_button_3_summary = 2131492971;
    public static final int pref_menu_snooze_button_3_title = 2131492970;
    public static final int pref_menu_snooze_button_4_summary = 2131492973;
    public static final int pref_menu_snooze_button_4_title = 2131492972;
    public static final int pref_menu_snooze_button_5_summary = 2131492975;
    public static final int pref_menu_snooze_button_5_title = 2131492974;
    public static final int pref_menu_snooze_button_6_summary = 2131492977;
    public static final int pref_menu_snooze_button_6_title = 2131492976;
    public static final int pref_menu_snooze_button_active_summary = 2131492979;
    public static final int pref_menu_snooze_button_active_title = 2131492978;
    public static final int pref_menu_snooze_button_type_summary = 2131492981;
    public static final int pref_menu_snooze_button_type_title = 2131492980;
    public static final int pref_menu_snooze_summary = 2131492959;
    public static final int pref_menu_snooze_title = 2131492958;
    public static final int pref_menu_sound_summary = 2131493052;
    public static final int pref_menu_sound_title = 2131493051;
    public static final int pref_menu_test_alert_title = 2131493339;
    public static final int pref_menu_title = 2131492935;
    public static final int pref_menu_title_actions = 2131493230;
    public static final int pref_menu_title_allday = 2131493232;
    public static final int pref_menu_title_general = 2131493090;
    public static final int pref_menu_title_infocontact = 2131493231;
    public static final int pref_menu_title_interaction = 2131493092;
    public static final int pref_menu_title_led = 2131493089;
    public static final int pref_menu_title_notification = 2131493087;
    public static final int pref_menu_title_other = 2131492936;
    public static final int pref_menu_title_quietmode = 2131493237;
    public static final int pref_menu_title_reminder = 2131493229;
    public static final int pref_menu_title_sensor = 2131493091;
    public static final int pref_menu_vibration_summary = 2131492938;
    public static final int pref_menu_vibration_title = 2131492937;
    public static final int pref_menu_volume = 2131493058;
    public static final int pref_notification_action_summary = 2131493029;
    public static final int pref_notification_action_title = 2131493028;
    public static final int pref_orientation_summary = 2131493013;
    public static final int pref_orientation_title = 2131493012;
    public static final int pref_play_only_once_summary = 2131492949;
    public static final int pref_play_only_once_title = 2131492948;
    public static final int pref_polite_summary = 2131493294;
    public static final int pref_polite_title = 2131493293;
    public static final int pref_postponetime_summary = 2131493236;
    public static final int pref_postponetime_title = 2131493235;
    public static final int pref_prevent_android_summary = 2131493347;
    public static final int pref_prevent_android_title = 2131493346;
    public static final int pref_prevent_declined_summary = 2131493315;
    public static final int pref_prevent_declined_title = 2131493314;
    public static final int pref_prevent_led_manually_summary = 2131493027;
    public static final int pref_prevent_led_manually_title = 2131493026;
    public static final int pref_prevent_notification_manually_summary = 2131493017;
    public static final int pref_prevent_notification_manually_title = 2131493016;
    public static final int pref_prevent_zero_summary = 2131493066;
    public static final int pref_prevent_zero_title = 2131493065;
    public static final int pref_quietapp_summary = 2131493247;
    public static final int pref_quietapp_title = 2131493246;
    public static final int pref_quiettimes_start_summary = 2131493241;
    public static final int pref_quiettimes_start_title = 2131493240;
    public static final int pref_quiettimes_stop_summary = 2131493243;
    public static final int pref_quiettimes_stop_title = 2131493242;
    public static final int pref_quiettimes_summary = 2131493239;
    public static final int pref_quiettimes_title = 2131493238;
    public static final int pref_reminder_enabled_summary = 2131492987;
    public static final int pref_reminder_enabled_title = 2131492986;
    public static final int pref_reminder_minutes_summary = 2131492989;
    public static final int pref_reminder_minutes_title = 2131492988;
    public static final int pref_remove_on_dismiss_summary = 2131493025;
    public static final int pref_remove_on_dismiss_title = 2131493024;
    public static final int pref_repetitions_summary = 2131492991;
    public static final int pref_repetitions_title = 2131492990;
    public static final int pref_restore_prefs_summary = 2131493251;
    public static final int pref_restore_prefs_title = 2131493250;
    public static final int pref_screen_style_summary = 2131493042;
    public static final int pref_screen_style_title = 2131493041;
    public static final int pref_send_to_speaker_summary = 2131492951;
    public static final int pref_send_to_speaker_title = 2131492950;
    public static final int pref_shake_summary = 2131493297;
    public static final int pref_shake_title = 2131493296;
    public static final int pref_show_above_summary = 2131493272;
    public static final int pref_show_above_title = 2131493271;
    public static final int pref_show_below_lockscreen_summary = 2131493003;
    public static final int pref_show_below_lockscreen_title = 2131493002;
    public static final int pref_show_description_lines_summary = 2131493286;
    public static final int pref_show_description_lines_title = 2131493285;
    public static final int pref_show_description_summary = 2131493281;
    public static final int pref_show_description_title = 2131493280;
    public static final int pref_show_edit_summary = 2131493044;
    public static final int pref_show_edit_title = 2131493043;
    public static final int pref_snooze_minutes_summary = 2131492983;
    public static final int pref_snooze_minutes_title = 2131492982;
    /**
     * In this group the title is the highest of the three values, not the lowest. The dialog is
     * 2131493053, the summary 2131493054 and the title 2131493055.
     */
    public static final int pref_sound_when_dialog = 2131493053;
    public static final int pref_sound_when_summary = 2131493054;
    public static final int pref_sound_when_title = 2131493055;
    public static final int pref_standard_snooze_minutes_summary = 2131492961;
    public static final int pref_standard_snooze_minutes_title = 2131492960;
    public static final int pref_stay_open_summary = 2131492997;
    public static final int pref_stay_open_title = 2131492996;
    public static final int pref_stop_condition_summary = 2131492993;
    public static final int pref_stop_condition_title = 2131492992;
    public static final int pref_system_persistent_summary = 2131493305;
    public static final int pref_system_persistent_title = 2131493304;
    public static final int pref_test_vibration_summary = 2131493050;
    public static final int pref_test_vibration_title = 2131493049;
    public static final int pref_turn_on_summary = 2131492999;
    public static final int pref_turn_on_title = 2131492998;
    public static final int pref_usage_guide_summary = 2131493078;
    public static final int pref_usage_guide_title = 2131493077;
    public static final int pref_use_flash_summary = 2131493007;
    public static final int pref_use_flash_title = 2131493006;
    public static final int pref_use_led_summary = 2131493019;
    public static final int pref_use_led_title = 2131493018;
    public static final int pref_use_notification_summary = 2131493015;
    public static final int pref_use_notification_title = 2131493014;
    public static final int pref_use_quietapp_summary = 2131493245;
    public static final int pref_use_quietapp_title = 2131493244;
    public static final int pref_use_tts_summary = 2131492953;
    public static final int pref_use_tts_title = 2131492952;
    public static final int pref_version_summary = 2131492928;
    public static final int pref_version_title = 2131492927;
    public static final int pref_vibrate_only_once_summary = 2131492955;
    public static final int pref_vibrate_only_once_title = 2131492954;
    public static final int pref_vibration_active_summary = 2131492940;
    public static final int pref_vibration_active_title = 2131492939;
    public static final int pref_vibration_intensity_summary = 2131492957;
    public static final int pref_vibration_intensity_title = 2131492956;
    public static final int pref_vibration_off_summary = 2131493048;
    public static final int pref_vibration_off_title = 2131493047;
    public static final int pref_vibration_on_summary = 2131493046;
    public static final int pref_vibration_on_title = 2131493045;
    /**
     * This group is ordered like the sound_when group: dialog 2131492941, summary 2131492942,
     * title 2131492943.
     */
    public static final int pref_vibration_when_dialog = 2131492941;
    public static final int pref_vibration_when_summary = 2131492942;
    public static final int pref_vibration_when_title = 2131492943;
    public static final int pref_volume_type_summary = 2131493060;
    public static final int pref_volume_type_title = 2131493059;
    public static final int pref_website_summary = 2131492930;
    public static final int pref_website_title = 2131492929;
    public static final int read_faq = 2131493291;
    public static final int red = 2131493182;
    public static final int sa_active = 2131493274;
    public static final int sa_blank = 2131493273;
    public static final int sa_home = 2131493275;
    /**
     * By value the sc_ entries run notset 2131493211, stopstart 2131493212, stopend 2131493213.
     */
    public static final int sc_notset = 2131493211;
    public static final int sc_stopend = 2131493213;
    public static final int sc_stopstart = 2131493212;
    /**
     * seconds_text at 2131492893 is the lowest of the time-unit values, and second_text is one
     * above it.
     */
    public static final int second_text = 2131492894;
    public static final int seconds_text = 2131492893;
    public static final int send_mail = 2131493290;
    public static final int settings_for_calendar = 2131492909;
    public static final int settings_for_global_calendar = 2131492910;
    public static final int short_app_name = 2131492885;
    public static final int silent_mode = 2131493174;
    /**
     * The snooze_ values run on_time 2131492916, before_start 2131492917, before_end 2131492918,
     * after_start 2131492919, after_end 2131492920, custom 2131492921, custom_time 2131492922.
     * Note that before_end comes ahead of after_start here.
     */
    public static final int snooze_after_end = 2131492920;
    public static final int snooze_after_start = 2131492919;
    public static final int snooze_before_end = 2131492918;
    public static final int snooze_before_start = 2131492917;
    public static final int snooze_custom = 2131492921;
    public static final int snooze_custom_time = 2131492922;
    public static final int snooze_on_time = 2131492916;
    /**
     * By value the ss_ entries run buttons 2131493214, color_buttons 2131493215, sliderfroyo
     * 2131493216, silderging 2131493217, wheel 2131493218. So sliderfroyo comes before silderging,
     * although the listing puts it after.
     */
    public static final int ss_buttons = 2131493214;
    public static final int ss_color_buttons = 2131493215;
    public static final int ss_silderging = 2131493217;
    public static final int ss_sliderfroyo = 2131493216;
    public static final int ss_wheel = 2131493218;
    /**
     * The st_ values use a different order from the snooze_ block: after 2131493188, ontime
     * 2131493189, beforestart 2131493190, afterstart 2131493191, beforeend 2131493192, afterend
     * 2131493193. Here afterstart comes before beforeend, so the two blocks cannot be matched by
     * offset.
     */
    public static final int st_after = 2131493188;
    public static final int st_afterend = 2131493193;
    public static final int st_afterstart = 2131493191;
    public static final int st_beforeend = 2131493192;
    public static final int st_beforestart = 2131493190;
    public static final int st_ontime = 2131493189;
    public static final int standard_text = 2131492906;
    public static final int test_alarm_description = 2131493342;
    public static final int test_alarm_location = 2131493341;
    public static final int test_alarm_setting_selector = 2131493343;
    public static final int test_alarm_title = 2131493340;
    /**
     * By value the themes run black 2131493317, white 2131493318, black_old 2131493319.
     */
    public static final int theme_black = 2131493317;
    public static final int theme_black_old = 2131493319;
    public static final int theme_white = 2131493318;
    /**
     * The time picker values go minute, then hour, then am/pm, with increment one below decrement
     * in each. The run is 2131493332 and 2131493333 for minutes, 2131493334 and 2131493335 for
     * hours, 2131493336 for set_pm, 2131493337 for set_am and 2131493338 for the separator.
     */
    public static final int time_picker_decrement_hour_button = 2131493335;
    public static final int time_picker_decrement_minute_button = 2131493333;
    public static final int time_picker_decrement_set_am_button = 2131493337;
    public static final int time_picker_increment_hour_button = 2131493334;
    public static final int time_picker_increment_minute_button = 2131493332;
    public static final int time_picker_increment_set_pm_button = 2131493336;
    public static final int time_picker_separator = 2131493338;
    public static final int today = 2131493295;
    /**
     * The base trans_ codes take 2131493125 to 2131493139, in the order de, kr, nl, tw, cn, en,
     * it, fr, es, ptbr, cz, pl, ru, ja, hu. The numbered entries follow from 2131493140 in the
     * same order. For example, trans_fr is 2131493132 while trans_fr_1 to trans_fr_3 are
     * 2131493151 to 2131493153.
     */
    public static final int trans_cn = 2131493129;
    public static final int trans_cn_1 = 2131493144;
    public static final int trans_cn_2 = 2131493145;
    public static final int trans_cz = 2131493135;
    public static final int trans_cz_1 = 2131493156;
    public static final int trans_cz_2 = 2131493157;
    public static final int trans_de = 2131493125;
    public static final int trans_de_1 = 2131493146;
    public static final int trans_en = 2131493130;
    public static final int trans_en_1 = 2131493147;
    public static final int trans_es = 2131493133;
    public static final int trans_es_1 = 2131493154;
    public static final int trans_fr = 2131493132;
    public static final int trans_fr_1 = 2131493151;
    public static final int trans_fr_2 = 2131493152;
    public static final int trans_fr_3 = 2131493153;
    public static final int trans_hu = 2131493139;
    public static final int trans_hu_1 = 2131493164;
    public static final int trans_it = 2131493131;
    public static final int trans_it_1 = 2131493148;
    public static final int trans_it_2 = 2131493149;
    public static final int trans_it_3 = 2131493150;
    public static final int trans_ja = 2131493138;
    public static final int trans_ja_1 = 2131493163;
    public static final int trans_kr = 2131493126;
    public static final int trans_kr_1 = 2131493140;
    public static final int trans_kr_2 = 2131493141;
    public static final int trans_nl = 2131493127;
    public static final int trans_nl_1 = 2131493142;
    public static final int trans_pl = 2131493136;
    public static final int trans_pl_1 = 2131493158;
    public static final int trans_pl_2 = 2131493159;
    public static final int trans_ptbr = 2131493134;
    public static final int trans_ptbr_1 = 2131493155;
    public static final int trans_ru = 2131493137;
    public static final int trans_ru_1 = 2131493160;
    public static final int trans_ru_2 = 2131493161;
    public static final int trans_ru_3 = 2131493162;
    public static final int trans_tw = 2131493128;
    public static final int trans_tw_1 = 2131493143;
    public static final int translation_page = 2131493101;
    /**
     * 2131493219 sits between ss_wheel at 2131493218 and license_warning_title at 2131493220.
     */
    public static final int tts_calendar_reminder = 2131493219;
    public static final int unknown_error = 2131492891;
    public static final int use_general_prefs = 2131493268;
    public static final int vibration_mode = 2131493175;
    public static final int view_entry = 2131493288;
    /**
     * By value the vt_ entries run application 2131493069, system_alert 2131493070,
     * system_notification 2131493071, system_music 2131493072, system_ring 2131493073, system_core
     * 2131493074. The listing shows system_core first among the system_ names, although it has the
     * highest value.
     */
    public static final int vt_application = 2131493069;
    public static final int vt_system_alert = 2131493070;
    public static final int vt_system_core = 2131493074;
    public static final int vt_system_music = 2131493072;
    public static final int vt_system_notification = 2131493071;
    public static final int vt_system_ring = 2131493073;
    public static final int yellow = 2131493177;
    /**
     * 2131492902 is one below no at 2131492903, so yes and no are adjacent by value but far apart
     * in the listing.
     */
    public static final int yes = 2131492902;
}
