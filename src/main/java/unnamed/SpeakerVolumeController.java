/*
 * Routes alarm audio to the loudspeaker on the voice-call stream. apply records the speakerphone
 * flag, the current-mode routing and the stream level before changing routing, and restore writes
 * all three back.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

class SpeakerVolumeController implements VolumeController
{
    private AudioManager audioManager;
    private int savedVolume = -1;
    private int streamType = AudioManager.STREAM_VOICE_CALL;
    private boolean speakerOn;
    private int routing;

    SpeakerVolumeController(AudioManager audioManager)
    {
        this.audioManager = audioManager;
    }

    @Override
    public void apply(MediaPlayer player)
    {
        Logger.info("CALENDAR_EVENT_REMINDER", "Using speaker with voice call volume");
        speakerOn = audioManager.isSpeakerphoneOn();
        // Read before the two calls below change it, so that restore can return to the earlier
        // route.
        routing = audioManager.getRouting(AudioManager.MODE_CURRENT);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setRouting(AudioManager.MODE_CURRENT, AudioManager.ROUTE_SPEAKER, AudioManager.ROUTE_ALL);
        player.setAudioStreamType(streamType);
        // The level is only read here, not changed, so restore rewrites the same value unless
        // something changed it in between.
        savedVolume = audioManager.getStreamVolume(streamType);
    }

    @Override
    public void restore()
    {
        audioManager.setSpeakerphoneOn(speakerOn);
        audioManager.setRouting(AudioManager.MODE_CURRENT, routing, AudioManager.ROUTE_ALL);
        if (savedVolume != -1)
        {
            audioManager.setStreamVolume(streamType, savedVolume, 0);
        }
    }

    @Override
    public int getStreamType()
    {
        return streamType;
    }

    @Override
    public int getMaxVolume()
    {
        return audioManager.getStreamMaxVolume(streamType);
    }

    @Override
    public int getDefaultVolume()
    {
        // The voice-call stream keeps the user's level.
        return audioManager.getStreamVolume(streamType);
    }
}
