package de.pribevan.calendareventreminder.activity;

import android.content.SharedPreferences;
import android.view.View;

import de.pribevan.calendareventreminder.R;

import unnamed.ReminderUtils;

/**
 * Slider layout for slider_gbrd and slider_froyo. Both button rows and the multi-wave view are
 * hidden, and the snooze slider is shown.
 */
public class SlidingTabScreenStyle implements ScreenStyle {
	@Override
	public void applyLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs,
			final View.OnClickListener mPrimaryButtonListener,
			final View.OnClickListener mEditListener,
			final View.OnClickListener mSecondaryButtonListener, final long endedAt,
			final boolean advancedSnoozeActive, final boolean allowBack,
			final CalendarAlertFullscreen instance) {
		final boolean hideSnoozeButton = calendarPrefs.getBoolean(
				"hide_snooze_button", false);
		final boolean advancedSnooze = globalPrefs.getBoolean(
				"advanced_snooze", false);
		final boolean hideEdit = !globalPrefs.getBoolean(
				"show_edit", false);
		// style.equals is called below, so a null stored value throws.
		final String style = globalPrefs.getString(
				"screen_style",
				ReminderUtils.getSliderStyle());

		views.topButtonRow.setVisibility(View.GONE);
		views.bottomButtonRow.setVisibility(View.GONE);
		views.snoozeTab.setVisibility(View.VISIBLE);
		views.multiWaveView.setVisibility(View.GONE);

		// Without advanced_snooze, both pin flags are true. With it, the first flag is true only
		// when show_edit is off, and the second is false.
		if (advancedSnooze) {
			if (hideEdit) {
				views.snoozeTab.setPinned(true, false);
			} else {
				views.snoozeTab.setPinned(false, false);
			}
		} else {

			views.snoozeTab.setPinned(true, true);
		}
		// Hide dismiss slider if 'Edit' button is hidden
		if ((hideEdit) || (advancedSnoozeActive)
				|| ((!advancedSnoozeActive) && (0 != endedAt) && (!advancedSnoozeActive) && (hideSnoozeButton))) {
			// The dismiss slider is hidden when show_edit is off, while advanced snooze is active,
			// or for an ended alert with hide_snooze_button on.
			views.dismissTab.setVisibility(View.GONE);
		}
		// Set the slider graphics for the chosen style.
		if (style.equals("slider_gbrd")) {
			// The unlocked first-tab graphic is used without advanced snooze while the alert has
			// not ended or hide_snooze_button is off, and always when show_edit is off.
			if (((!advancedSnoozeActive) && ((0 == endedAt) || (!hideSnoozeButton)))
					|| ((hideEdit))) {
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_gray, R.drawable.jog_marker);
			} else {
				// Disable 'Snooze' option
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic_locked,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_gray, R.drawable.jog_marker);
			}
			views.snoozeTab.setSecondTabResources(R.drawable.jog_tab_right_generic,
					R.drawable.jog_bg_left_generic,
					2130837709, 2130837721);
			views.dismissTab.setSecondTabResources(
					R.drawable.jog_tab_left_generic_locked,
					R.drawable.jog_bg_left_generic,
					2130837709, 2130837721);
		} else {
			// The rule is the same as in the gbrd branch; only the target and marker drawables are
			// the green ones.
			if (((!advancedSnoozeActive) && ((0 == endedAt) || (!hideSnoozeButton)))
					|| ((hideEdit))) {
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_green,
						R.drawable.jog_marker_green);
			} else {
				// Disable 'Snooze' option
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic_locked,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_green,
						R.drawable.jog_marker_green);
			}
			views.snoozeTab.setSecondTabResources(R.drawable.jog_tab_right_generic,
					R.drawable.jog_bg_left_generic,
					2130837708,
					2130837720);
			views.dismissTab.setSecondTabResources(
					R.drawable.jog_tab_left_generic_locked,
					R.drawable.jog_bg_left_generic,
					2130837708,
					2130837720);
		}
		// Both sliders report to the alert activity, including a dismiss slider hidden above.
		views.snoozeTab.setListener(instance);
		views.dismissTab.setListener(instance);
		// Handle active advanced snooze
		if (advancedSnoozeActive && hideEdit) {
			// With show_edit off, active advanced snooze removes the snooze tab entirely.
			views.snoozeTab.setFirstTabVisible(false);
		}
		// Handle an ended alert with snooze hidden
		if ((0 != endedAt) && (!advancedSnoozeActive) && (hideSnoozeButton)
				&& hideEdit) {
			// The same applies to an ended alert without advanced snooze and with
			// hide_snooze_button on, again only when show_edit is off.
			views.snoozeTab.setFirstTabVisible(false);
		}
	}

	@Override
	public void resetLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs) {

		// With show_edit on and a dismiss slider present, the snooze tab is redrawn with the
		// locked graphic and locked. Otherwise it is hidden.
		final boolean showEdit = globalPrefs.getBoolean(
				"show_edit", false);

		// Show the dismiss button if necessary
		if (showEdit && (views.dismissTab != null)) {
			views.dismissTab.setSecondTabVisible(true);
			// A missing key defaults to slider_froyo here rather than
			// ReminderUtils.getSliderStyle(), so it picks the green graphics.
			String screenStyle = globalPrefs.getString(
					"screen_style",
					"slider_froyo");
			if (screenStyle.equals("slider_gbrd")) {
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic_locked,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_gray, R.drawable.jog_marker);
			} else {
				views.snoozeTab.setFirstTabResources(
						R.drawable.jog_tab_left_generic_locked,
						R.drawable.jog_bg_left_generic,
						R.drawable.jog_tab_target_green,
						R.drawable.jog_marker_green);
			}
			views.snoozeTab.setFirstTabLocked(true);
		} else {
			views.snoozeTab.setFirstTabVisible(false);
		}
	}

}
