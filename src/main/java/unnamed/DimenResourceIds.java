/*
 * Maps 41 dimension resource names to int ids that take each value from 0x7f0b0000 to 0x7f0b0028
 * exactly once. Nothing here computes anything: other code reads a field and hands the number on.
 * Like the other id classes, these are compile-time constants that get inlined into the code that
 * reads them.
 */
package unnamed;

/**
 * Resource ids of the dimension resources.
 */
public final class DimenResourceIds {
	/**
	 * The fifteen abs__* fields hold 0x7f0b000d to 0x7f0b001b. abs__config_prefDialogWidth has the
	 * lowest of them, even though it is listed eighth.
	 */
	public static final int abs__action_bar_default_height = 0x7f0b000e;

	public static final int abs__action_bar_icon_vertical_padding = 0x7f0b000f;

	public static final int abs__action_bar_subtitle_bottom_margin = 0x7f0b0013;

	public static final int abs__action_bar_subtitle_text_size = 0x7f0b0011;

	public static final int abs__action_bar_subtitle_top_margin = 0x7f0b0012;

	public static final int abs__action_bar_title_text_size = 0x7f0b0010;

	public static final int abs__action_button_min_width = 0x7f0b0014;

	public static final int abs__config_prefDialogWidth = 0x7f0b000d;

	public static final int abs__dialog_min_width_major = 0x7f0b001a;

	public static final int abs__dialog_min_width_minor = 0x7f0b001b;

	public static final int abs__dropdownitem_icon_width = 0x7f0b0017;

	public static final int abs__dropdownitem_text_padding_left = 0x7f0b0015;

	public static final int abs__dropdownitem_text_padding_right = 0x7f0b0016;

	public static final int abs__search_view_preferred_width = 0x7f0b0019;

	public static final int abs__search_view_text_min_width = 0x7f0b0018;

	/**
	 * The thirteen default_* fields hold the lowest ids, 0x7f0b0000 to 0x7f0b000c, in an order
	 * that differs from their name order.
	 */
	public static final int default_circle_indicator_radius = 0x7f0b0000;

	public static final int default_circle_indicator_stroke_width = 0x7f0b0001;

	public static final int default_line_indicator_gap_width = 0x7f0b0003;

	public static final int default_line_indicator_line_width = 0x7f0b0002;

	public static final int default_line_indicator_stroke_width = 0x7f0b0004;

	public static final int default_title_indicator_clip_padding = 0x7f0b0005;

	public static final int default_title_indicator_footer_indicator_height = 0x7f0b0007;

	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0b0008;

	public static final int default_title_indicator_footer_line_height = 0x7f0b0006;

	public static final int default_title_indicator_footer_padding = 0x7f0b0009;

	public static final int default_title_indicator_text_size = 0x7f0b000a;

	public static final int default_title_indicator_title_padding = 0x7f0b000b;

	public static final int default_title_indicator_top_padding = 0x7f0b000c;

	/**
	 * indicator_radius (0x7f0b0021) is a different id from default_circle_indicator_radius
	 * (0x7f0b0000). Both are ints, so the compiler cannot catch one used for the other.
	 */
	public static final int indicator_radius = 0x7f0b0021;

	public static final int multiwave_outerring_diameter = 0x7f0b001f;

	public static final int multiwave_viewheight = 0x7f0b0020;

	public static final int multiwaveview_hit_radius = 0x7f0b001e;

	public static final int multiwaveview_snap_margin = 0x7f0b001d;

	public static final int multiwaveview_target_placement_radius = 0x7f0b001c;

	/**
	 * The seven reminder_list_* fields fill 0x7f0b0022 to 0x7f0b0028, the top of the range; the
	 * multiwave* fields sit just below at 0x7f0b001c to 0x7f0b0020.
	 */
	public static final int reminder_list_clock_text_condensed_size = 0x7f0b0027;

	public static final int reminder_list_clock_text_size = 0x7f0b0024;

	public static final int reminder_list_item_height = 0x7f0b0028;

	public static final int reminder_list_small_text_condensed_size = 0x7f0b0026;

	public static final int reminder_list_small_text_size = 0x7f0b0023;

	public static final int reminder_list_time_to_start_text_size = 0x7f0b0025;

	public static final int reminder_list_very_small_text_size = 0x7f0b0022;

}
