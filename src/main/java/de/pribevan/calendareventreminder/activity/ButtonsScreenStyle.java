/*
 * Lays out the alert screen in its button form. It hides the sliders, the multi-wave view and the
 * hints, shows both button rows, and wires the three click listeners. Preferences decide whether
 * the edit button appears and whether coloured backgrounds are set. Active advanced snooze, or an
 * ended alert with the snooze button hidden, disables the primary button. resetLayout only
 * disables the primary button.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.SharedPreferences;
import android.view.View;

import de.pribevan.calendareventreminder.R;

import unnamed.ReminderUtils;

public class ButtonsScreenStyle implements ScreenStyle {
	@Override
	public void applyLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs,
			final View.OnClickListener mPrimaryButtonListener,
			final View.OnClickListener mEditListener,
			final View.OnClickListener mSecondaryButtonListener, final long endedAt,
			final boolean advancedSnoozeActive, final boolean allowBack,
			final CalendarAlertFullscreen instance) {
		// The default comes from ReminderUtils.getSliderStyle(). Only the value "colorbuttons"
		// changes the look here.
		final String style = globalPrefs.getString(
				"screen_style",
				ReminderUtils.getSliderStyle());
		// This key is read from calendarPrefs, while the other keys come from globalPrefs.
		final boolean hideSnoozeButton = calendarPrefs.getBoolean(
				"hide_snooze_button", false);
		// show_edit defaults to false, so the edit button stays hidden unless that preference is
		// set.
		final boolean hideEdit = !globalPrefs.getBoolean(
				"show_edit", false);

		views.snoozeTab.setVisibility(View.GONE);
		views.dismissTab.setVisibility(View.GONE);
		views.topButtonRow.setVisibility(View.VISIBLE);
		views.bottomButtonRow.setVisibility(View.VISIBLE);
		views.multiWaveView.setVisibility(View.GONE);
		views.snoozeHintView.setVisibility(View.GONE);
		views.dismissHintView.setVisibility(View.GONE);

		if (hideEdit) {
			views.editButton.setVisibility(View.GONE);
		} else {
			views.editButton.setOnClickListener(mEditListener);
		}
		// Attach actions to each button.
		views.primaryButton.requestFocus();
		views.primaryButton.setOnClickListener(mPrimaryButtonListener);
		views.secondaryButton.setOnClickListener(mSecondaryButtonListener);
		// Active advanced snooze disables the primary button whatever the style or end state.
		if (advancedSnoozeActive) {
			views.primaryButton.setEnabled(false);
		}
		if ("colorbuttons".equals(style)) {
			views.secondaryButton
					.setBackgroundResource(R.drawable.blue_buttons_middle_selector);
			views.primaryButton
					.setBackgroundResource(R.drawable.green_buttons_right_selector);
			views.editButton
					.setBackgroundResource(R.drawable.orange_buttons_left_selector);
		}
		// An ended alert without advanced snooze and with hide_snooze_button on also gets a
		// disabled primary button.
		if (0 != endedAt && !advancedSnoozeActive && hideSnoozeButton) {
			views.primaryButton.setEnabled(false);
		}
	}

	@Override
	public void resetLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs) {
		// Visibility and listeners stay as applyLayout left them. Only the primary button is
		// disabled.
		views.primaryButton.setEnabled(false);
	}

}
