package de.pribevan.calendareventreminder.activity;

import android.content.SharedPreferences;
import android.view.View;

import de.pribevan.calendareventreminder.R;

/**
 * Layout for every style the factory does not match. Only the multi-wave view shows, without
 * vibration, and it reports triggers to the alert activity.
 */
public class MultiWaveScreenStyle implements ScreenStyle {
	@Override
	public void applyLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs,
			final View.OnClickListener mPrimaryButtonListener,
			final View.OnClickListener mEditListener,
			final View.OnClickListener mSecondaryButtonListener, final long endedAt,
			final boolean advancedSnoozeActive, final boolean allowBack,
			final CalendarAlertFullscreen instance) {
		final boolean showEdit = globalPrefs.getBoolean(
				"show_edit", false);
		final boolean hideSnoozeButton = calendarPrefs.getBoolean(
				"hide_snooze_button", false);

		views.snoozeTab.setVisibility(View.GONE);
		views.dismissTab.setVisibility(View.GONE);
		views.topButtonRow.setVisibility(View.GONE);
		views.bottomButtonRow.setVisibility(View.GONE);
		views.multiWaveView.setVisibility(View.VISIBLE);
		views.multiWaveView.setVibrateEnabled(false);
		views.multiWaveView.setOnTriggerListener(instance);

		views.multiWaveView.setDuration(1000);

		// With show_edit off, the snooze arrays are used. Active advanced snooze hides the first target.
		if (!showEdit) {
			views.multiWaveView.setLabelResources(R.array.default_snooze_slider);
			views.multiWaveView.setTargetResources(R.array.default_snooze_slider_safe_targets);
			views.multiWaveView.setTagResources(R.array.default_snooze_slider_untagged);
			if (advancedSnoozeActive) {
				views.multiWaveView.hideFirstTarget();
			}
		} else {
			// With show_edit on, the dismiss arrays replace them only while advanced snooze is
			// active or for an ended alert with hide_snooze_button on. Otherwise the view keeps its
			// current arrays.
			if (advancedSnoozeActive || (!advancedSnoozeActive && 0 != endedAt && hideSnoozeButton)) {
				if (showEdit) {
					views.multiWaveView.setLabelResources(R.array.default_dismiss_slider_labels);
					views.multiWaveView
							.setTargetResources(R.array.default_dismiss_slider_targets);
					views.multiWaveView
							.setTagResources(R.array.default_dismiss_slider_tags);
				}
			}
		}
		// This branch only acts when show_edit is off, so it hides the snooze target for an ended
		// alert without advanced snooze and with the option on.
		if (0 != endedAt && !advancedSnoozeActive && hideSnoozeButton) {
			if (!showEdit) {
				views.multiWaveView.hideFirstTarget();
			}
		}
	}

	@Override
	public void resetLayout(final CalendarAlertViews views,
			final SharedPreferences globalPrefs,
			final SharedPreferences calendarPrefs) {

		// With show_edit on, the dismiss arrays are swapped in. With it off, only the first target
		// of the current arrays is hidden.
		final boolean showEdit = globalPrefs.getBoolean(
				"show_edit", false);
		// Replace targets when snooze hidden
		if (showEdit) {
			views.multiWaveView
					.setLabelResources(R.array.default_dismiss_slider_labels);
			views.multiWaveView
					.setTargetResources(R.array.default_dismiss_slider_targets);
			views.multiWaveView
					.setTagResources(R.array.default_dismiss_slider_tags);
		} else {
			views.multiWaveView.hideFirstTarget();
		}
	}

}
