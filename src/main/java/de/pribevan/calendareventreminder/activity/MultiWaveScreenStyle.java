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
			final SharedPreferences prefs,
			final SharedPreferences mainOptions,
			final View.OnClickListener mPrimaryButtonListener,
			final View.OnClickListener mEditListener,
			final View.OnClickListener mSecondaryButtonListener, final long adjustedSnooze,
			final boolean allDay, final boolean isClockTimeDisplay,
			final CalendarAlertFullscreen instance) {
		// Unlike the other styles' flag of the same name, this is not negated: true means
		// show_edit is on.
		final boolean basicEditSnooze = prefs.getBoolean(
				"show_edit", false);
		final boolean pinSnooze = mainOptions.getBoolean(
				"hide_snooze_button", false);

		views.snoozeTab.setVisibility(View.GONE);
		views.dismissTab.setVisibility(View.GONE);
		views.topButtonRow.setVisibility(View.GONE);
		views.bottomButtonRow.setVisibility(View.GONE);
		views.multiWaveView.setVisibility(View.VISIBLE);
		views.multiWaveView.setVibrateEnabled(false);
		views.multiWaveView.setOnTriggerListener(instance);

		views.multiWaveView.setDuration(1000);

		// With show_edit off, the snooze arrays are used. All-day events lose their first target.
		if (!basicEditSnooze) {
			views.multiWaveView.setLabelResources(R.array.default_snooze_slider);
			views.multiWaveView.setTargetResources(R.array.default_snooze_slider_safe_targets);
			views.multiWaveView.setTagResources(R.array.default_snooze_slider_untagged);
			if (allDay) {
				views.multiWaveView.hideFirstTarget();
			}
		} else {
			// With show_edit on, the dismiss arrays replace them only for all-day events or for a
			// snooze offset with hide_snooze_button on. Otherwise the view keeps its current
			// arrays.
			if (allDay || (!allDay && 0 != adjustedSnooze && pinSnooze)) {
				if (basicEditSnooze) {
					views.multiWaveView.setLabelResources(R.array.default_dismiss_slider_labels);
					views.multiWaveView
							.setTargetResources(R.array.default_dismiss_slider_targets);
					views.multiWaveView
							.setTagResources(R.array.default_dismiss_slider_tags);
				}
			}
		}
		// This branch only acts when show_edit is off, so it hides the snooze target for timed
		// events with an offset and the option on.
		if (0 != adjustedSnooze && !allDay && pinSnooze) {
			if (!basicEditSnooze) {
				views.multiWaveView.hideFirstTarget();
			}
		}
	}

	@Override
	public void resetLayout(final CalendarAlertViews views,
			final SharedPreferences prefs,
			final SharedPreferences mainOptions) {

		// With show_edit on, the dismiss arrays are swapped in. With it off, only the first target
		// of the current arrays is hidden.
		final boolean showEdit = prefs.getBoolean(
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
