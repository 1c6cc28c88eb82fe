/*
 * Defines six int constants that share the prefix 0x7f0a and use each low value from 0x0000 to
 * 0x0005 once, though they are not declared in numeric order.
 */
package unnamed;

public final class IntegerResources {
    public final static int abs__max_action_buttons = 0x7f0a0005;
    public final static int default_title_indicator_footer_indicator_style = 0x7f0a0001;
    public final static int default_underline_indicator_fade_length = 0x7f0a0004;
    public final static int default_title_indicator_line_position = 0x7f0a0002;
    public final static int default_underline_indicator_fade_delay = 0x7f0a0003;
    public final static int default_circle_indicator_orientation = 0x7f0a0000;
}
