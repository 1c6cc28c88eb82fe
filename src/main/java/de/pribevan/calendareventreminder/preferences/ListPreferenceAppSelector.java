/*
 * Shows the apps as a checkable list once a loader hands them over, with a progress dialog if the
 * user opens it earlier. The loader calls onLoadingStarted, setAppCount and setLoadingProgress
 * while it runs, then onAppsLoaded. showDialog picks the progress dialog or the list by the
 * loading flag, and onAppsLoaded swaps one for the other. The selection is stored through
 * ListPreferenceMultiSelect as joined package names.
 */
package de.pribevan.calendareventreminder.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import de.pribevan.calendareventreminder.R;

/**
 * Multi-select list of the launchable apps (label, icon, checkbox), filled by an AppLoadTask.
 * Opened while the apps are still loading, it shows the loading progress first.
 */
public class ListPreferenceAppSelector extends ListPreferenceMultiSelect {

	/**
	 * Aligned by index with the entries and entry values set in onAppsLoaded; null until then.
	 */
	private Drawable[] icons;

	private boolean loading;

	/**
	 * Set on the loading task's worker thread.
	 */
	private volatile int appCount;

	private ProgressDialog progressDialog;

	public ListPreferenceAppSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onLoadingStarted() {
		loading = true;
	}

	public void setAppCount(int count) {
		appCount = count;
	}

	/**
	 * @param index the zero-based index of the app being loaded
	 */
	public void setLoadingProgress(int index) {
		if (progressDialog != null) {
			// The maximum is set again on each step because the count may arrive after the dialog
			// was built. Example: appCount 40, index 0 shows 1 of 40 and index 39 shows 40 of 40.
			progressDialog.setMax(appCount);
			progressDialog.setProgress(index + 1);
		}
	}

	public void onAppsLoaded(List<AppInfo> apps) {
		// The apps already selected are listed first.
		Set<String> selected = parseValues(getValue());
		// Collections.sort reorders the list passed in, so the caller's list changes order too.
		Collections.sort(apps, new AppInfoComparator(selected.toArray(new String[selected.size()])));

		CharSequence[] labels = new CharSequence[apps.size()];
		CharSequence[] packageNames = new CharSequence[apps.size()];
		icons = new Drawable[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = apps.get(i);
			labels[i] = app.getLabel();
			packageNames[i] = app.getPackageName();
			icons[i] = app.getIcon();
		}
		setEntries(labels);
		setEntryValues(packageNames);
		loading = false;

		// A user still watching the progress gets the list now.
		boolean waiting = progressDialog != null && progressDialog.isShowing();
		dismissLoadingDialog();
		if (waiting) {
			// loading is false by now, so this opens the real list.
			showDialog(null);
		}
	}

	/**
	 * Closes the progress dialog, if any; called when the activity stops.
	 */
	public void dismissLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		if (loading) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getContext().getString(R.string.loading_apps));
			progressDialog.setMax(appCount);
			progressDialog.show();
		} else {
			super.showDialog(state);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		restoreCheckedItems();
		// The rows toggle checkedItems themselves (ItemClickListener), so the list gets no
		// click listener and the dialog stays open until OK or Cancel.
		builder.setAdapter(new ChoiceListAdapter(getContext(), R.layout.listpreference_multiselect_item,
				getEntries(), getEntryValues(), icons, checkedItems), null);
	}
}
