/*
 * Lets a subclass offer a volume slider whose position is applied live while dragging and stored
 * only on OK. onBindDialogView loads the stored volume into the slider; drags post run() on the
 * slider; onDialogClosed cancels any pending run, saves on OK and then calls the subclass's
 * onDialogClosed() hook.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog with a slider from 0 to getMaxVolume() that stores the chosen volume as an int.
 * While the user drags, the subclass's run() is posted to apply the slider position live.
 */
public abstract class SignalSeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, Runnable {

	private static final int PADDING = 20;

	protected Context context;

	/**
	 * The volume shown when none is stored; the subclass sets it.
	 */
	protected int initialVolume;

	/**
	 * The stored volume.
	 */
	protected int volume;

	/**
	 * The slider position.
	 */
	protected int progress;

	private SeekBar seekBar;

	public SignalSeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected View onCreateDialogView() {
		SeekBar slider = new SeekBar(context);
		slider.setPadding(PADDING, PADDING, PADDING, PADDING);
		return slider;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Read fresh at every opening, so a position left by a cancelled dialog is not shown.
		volume = getPersistedInt(initialVolume);
		progress = volume;
		seekBar = (SeekBar) view;
		seekBar.setMax(getMaxVolume());
		seekBar.setProgress(volume);
		// The listener is attached only after the initial setProgress, so opening never posts
		// run().
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		this.progress = progress;
		if (fromUser) {
			// Removing before posting keeps at most one run() queued, and it reads the latest
			// progress when it runs.
			seek.removeCallbacks(this);
			seek.post(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A pending live update must not run after the subclass restores the signal.
		seekBar.removeCallbacks(this);
		// progress is the last slider position, whether or not the user moved it.
		if (positiveResult && callChangeListener(progress)) {
			volume = progress;
			persistInt(volume);
		}
		onDialogClosed();
	}

	/**
	 * Called after every close of the dialog, whether the volume was kept or not.
	 */
	public void onDialogClosed() {
	}

	protected abstract int getMaxVolume();
}
