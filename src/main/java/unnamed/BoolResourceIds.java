/*
 * Gives eleven boolean resources their int ids, which take each value from 0x7f090000 to
 * 0x7f09000a exactly once, so no two names share an id. As compile-time constants, the values are
 * copied into each reading class when that class is compiled.
 */
package unnamed;

/**
 * Resource ids of the boolean resources.
 */
public final class BoolResourceIds {
	public static final int abs__action_bar_embed_tabs = 0x7f090005;

	public static final int abs__action_bar_expanded_action_views_exclusive = 0x7f090007;

	public static final int abs__split_action_bar_is_narrow = 0x7f090006;

	public static final int abs__config_actionMenuItemAllCaps = 0x7f090009;

	public static final int abs__config_allowActionMenuItemTextWithIcon = 0x7f09000a;

	public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 0x7f090008;

	public static final int default_circle_indicator_centered = 0x7f090000;

	public static final int default_circle_indicator_snap = 0x7f090001;

	public static final int default_line_indicator_centered = 0x7f090002;

	public static final int default_title_indicator_selected_bold = 0x7f090003;

	public static final int default_underline_indicator_fades = 0x7f090004;

}
