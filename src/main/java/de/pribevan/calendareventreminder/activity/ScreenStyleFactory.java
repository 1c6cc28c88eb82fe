/*
 * Maps a screen_style value to a layout: the two button styles, the two sliding-tab styles, and
 * the multi-wave layout for any other value. A null value also gets the multi-wave layout, because
 * equals is called on the literal.
 */
package de.pribevan.calendareventreminder.activity;

public class ScreenStyleFactory {
	public static ScreenStyle createScreenStyle(final String style) {
		if ("buttons".equals(style)
				|| "colorbuttons".equals(style)) {
			// simple button layout
			return new ButtonsScreenStyle();
		} else if ("slider_gbrd".equals(style)
				|| "slider_froyo".equals(style)) {
			return new SlidingTabScreenStyle();
		} else
			return new MultiWaveScreenStyle();
	}
}
