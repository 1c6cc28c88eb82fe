/*
 * Seek-bar dialog preference for alarm-stream volume that plays, as a sample, the ringtone chosen
 * in a linked CustomRingtonePreference. The linked preference's key comes from an XML attribute.
 * Its URI is resolved each time the dialog view is bound, falling back to the system default
 * ringtone. run() applies the slider progress to the alarm stream; on close the sample stops and
 * the stream volume captured at construction is restored.
 */
package de.pribevan.calendareventreminder.preferences;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class VolumeSeekBarPreference extends SignalSeekBarPreference implements SeekBar.OnSeekBarChangeListener, Runnable {
	/**
	 * The sample and the volume changes use the same alarm stream, so the sample is heard at the
	 * volume being set.
	 */
	private final int streamType = AudioManager.STREAM_ALARM;
	
	private String ringtonePreferenceKey;
	private static String schemaNamespace = "http://schemas.android.com/apk/res/de.pribevan.calendareventreminder";
	private static String ringtoneAttributeName = "ringtonePreference";
	
	private CustomRingtonePreference ringtonePreference;
	
	private Ringtone ringtone;	
	private Uri ringtoneUri;
		
	// save the correct start-value of the volume when moving the slider inside
	// the dialog (which sets the actual volume shortly)
	private int originalVolume;
	private AudioManager audioManager;

	public VolumeSeekBarPreference(Context context, AttributeSet attrs) {		super(context, attrs);

		this.ringtonePreferenceKey = attrs.getAttributeValue(schemaNamespace, ringtoneAttributeName);
		this.ringtone = null;
		this.ringtoneUri = null;
		this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
	
		// This is captured once, at construction; onDialogClosed restores this value even if the
		// system volume changes afterwards.
		initialVolume = audioManager.getStreamVolume(streamType);		
		originalVolume = initialVolume;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		this.ringtonePreference = (CustomRingtonePreference) findPreferenceInHierarchy(this.ringtonePreferenceKey);
		// Binding replaces any URI set earlier through setRingtoneUri.
		this.ringtoneUri = this.ringtonePreference.getRingtoneUri(this.getContext());

		if (this.ringtoneUri != null) {
			this.ringtone = RingtoneManager.getRingtone(getContext(), ringtoneUri);
		} else {
			// The user does not want a ringtone.
			// Use the default ringtone for playing the sample
		    ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
			this.ringtone = RingtoneManager.getRingtone(getContext(), ringtoneUri);
		}

		// RingtoneManager.getRingtone returns null when the URI cannot be resolved, which is why
		// every use of ringtone checks for null first.
		if (this.ringtone != null) {
			this.ringtone.setStreamType(streamType);
		}

		
		if (ringtone != null && !ringtone.isPlaying()) {
			playRingtone();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		super.onProgressChanged(seek, progress, fromUser);

		// Only drags by the user start the sample; progress changes made in code do not.
		if (fromUser) {
			if (ringtone != null && !ringtone.isPlaying()) {
				playRingtone();
			}
		}
	}

	
	@Override
	public void onStopTrackingTouch(SeekBar seek) {		
		if (ringtone != null && !ringtone.isPlaying()) {
			playRingtone();
		}		
	}

	
	public void setVolume(int value) {
		volume = value;
	}
	
	public int getVolume() {
		return volume;
	}
	
	public void setRingtoneUri(Uri value) {
		this.ringtoneUri = value;
	}	


	@Override
	public void run() {
		// Flags of 0 ask AudioManager for no volume panel or feedback sound.
		audioManager.setStreamVolume(streamType, progress, 0);		
	}

	@Override
	public void onDialogClosed() {
		super.onDialogClosed();
		stopRingtone();		
		// This runs after the superclass handling, so the live preview volume never outlasts the
		// dialog.
		audioManager.setStreamVolume(streamType, originalVolume, 0);	
	}
    
    /**
     * Stops the playing Ringtone.
     */
    private void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }
    
	public void playRingtone() {
		// Stopping first makes each call restart the sample from its beginning.
		stopRingtone();
		if (ringtone != null && !ringtone.isPlaying()) {
			ringtone.play();			
		}
	}

	@Override
	protected int getMaxVolume() {		
		// The slider's range follows the alarm stream's maximum volume on the device.
		return audioManager.getStreamMaxVolume(streamType);
	}
}
