/*
 * Holds 53 int constants naming color resources. Together they take each value from 0x7f060000 to
 * 0x7f060034 exactly once, so no two names share an id. The class has no methods or state; other
 * code only reads its fields. Because the list is ordered by name, neighbouring lines seldom hold
 * neighbouring ids. The values are compile-time constants, so they are inlined into the classes
 * that read them and reach those classes only on recompilation.
 */
package unnamed;

/**
 * Resource ids of the color resources.
 */
public final class ColorResourceIds {
	/**
	 * Each abs__* and vpi__* entry has a dark/light partner with the adjacent id, dark first, for
	 * example 0x7f060012 and 0x7f060013 here. Swapping the two names at a call site would still
	 * compile, since both are ints.
	 */
	public static final int abs__background_holo_dark = 0x7f060012;

	public static final int abs__background_holo_light = 0x7f060013;

	public static final int abs__bright_foreground_disabled_holo_dark = 0x7f060016;

	public static final int abs__bright_foreground_disabled_holo_light = 0x7f060017;

	public static final int abs__bright_foreground_holo_dark = 0x7f060014;

	public static final int abs__bright_foreground_holo_light = 0x7f060015;

	public static final int abs__primary_text_disable_only_holo_dark = 0x7f06002f;

	public static final int abs__primary_text_disable_only_holo_light = 0x7f060030;

	public static final int abs__primary_text_holo_dark = 0x7f060031;

	public static final int abs__primary_text_holo_light = 0x7f060032;

	public static final int black = 0x7f060018;

	public static final int blue_dark = 0x7f06002a;

	public static final int blue_darker = 0x7f06002d;

	public static final int default_circle_indicator_fill_color = 0x7f060009;

	public static final int default_circle_indicator_page_color = 0x7f06000a;

	public static final int default_circle_indicator_stroke_color = 0x7f06000b;

	public static final int default_line_indicator_selected_color = 0x7f06000c;

	public static final int default_line_indicator_unselected_color = 0x7f06000d;

	public static final int default_title_indicator_footer_color = 0x7f06000e;

	public static final int default_title_indicator_selected_color = 0x7f06000f;

	public static final int default_title_indicator_text_color = 0x7f060010;

	public static final int default_underline_indicator_selected_color = 0x7f060011;

	/**
	 * grey and the eleven grey_* fields take 0x7f06001b to 0x7f060026. By value they run from
	 * grey_absolute_light to grey_not_quite_black, while the name order here mixes them.
	 */
	public static final int grey = 0x7f060020;

	public static final int grey_absolute_light = 0x7f06001b;

	public static final int grey_dark = 0x7f060023;

	public static final int grey_dark_grey = 0x7f060025;

	public static final int grey_darker = 0x7f060021;

	public static final int grey_light = 0x7f06001c;

	public static final int grey_little_lighter = 0x7f06001f;

	public static final int grey_medium = 0x7f060022;

	public static final int grey_not_quite_black = 0x7f060026;

	public static final int grey_tombstone = 0x7f060024;

	public static final int grey_very_light = 0x7f06001e;

	public static final int grey_very_very_light = 0x7f06001d;

	public static final int holo_dark = 0x7f060027;

	public static final int holo_light = 0x7f060028;

	public static final int orange_dark = 0x7f06002b;

	public static final int orange_darker = 0x7f06002e;

	public static final int red_dark = 0x7f060029;

	public static final int red_darker = 0x7f06002c;

	public static final int sliding_tab_text_color_active = 0x7f060019;

	public static final int sliding_tab_text_color_shadow = 0x7f06001a;

	/**
	 * transparent holds 0x7f060000, the lowest id in the class.
	 */
	public static final int transparent = 0x7f060000;

	public static final int vpi__background_holo_dark = 0x7f060001;

	public static final int vpi__background_holo_light = 0x7f060002;

	public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060005;

	public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060006;

	public static final int vpi__bright_foreground_holo_dark = 0x7f060003;

	public static final int vpi__bright_foreground_holo_light = 0x7f060004;

	public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060007;

	public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060008;

	public static final int vpi__dark_theme = 0x7f060033;

	public static final int vpi__light_theme = 0x7f060034;

}
