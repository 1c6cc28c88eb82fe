/*
 * Reacts to audio focus changes. On a permanent loss it abandons its own focus request through the
 * AudioManager it was given. Gains, transient losses and every other change are ignored, and the
 * player is left untouched in every case.
 */
package de.pribevan.calendareventreminder.signal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer player;
    private AudioManager audioManager;

    public AudioFocusListener(MediaPlayer player, AudioManager audioManager) {
        this.audioManager = audioManager;
        this.player = player;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            break;
        case AudioManager.AUDIOFOCUS_LOSS:
            audioManager.abandonAudioFocus(this);
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            break;
        default:
            break;
        }
    }
}
