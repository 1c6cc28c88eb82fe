/*
 * Plays the alarm on the alarm stream at the level stored in the ringtone_volume preference, which
 * defaults to the stream's maximum. apply saves the previous alarm-stream level before changing
 * it, and restore writes that level back. restore does nothing until apply has run, because
 * savedVolume keeps its -1 marker until then.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

class ApplicationVolumeController implements VolumeController
{
    private AudioManager audioManager;
    private SharedPreferences preferences;
    private int savedVolume = -1;
    private int streamType = AlarmPlayer.ALARM_STREAM;

    ApplicationVolumeController(AudioManager audioManager, SharedPreferences preferences)
    {
        this.audioManager = audioManager;
        this.preferences = preferences;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void apply(MediaPlayer player)
    {
        Logger.info("CALENDAR_EVENT_REMINDER", "Using CER volume");
        // Read before the write below; otherwise restore would put back the preference level
        // rather than the user's.
        savedVolume = audioManager.getStreamVolume(AlarmPlayer.ALARM_STREAM);

        int volume = preferences.getInt("ringtone_volume", audioManager.getStreamMaxVolume(AlarmPlayer.ALARM_STREAM));
        Logger.verbose("CALENDAR_EVENT_REMINDER", "Volume is set to: " + volume);
        streamType = AlarmPlayer.ALARM_STREAM;
        audioManager.setStreamVolume(streamType, volume, 0);
        player.setAudioStreamType(AlarmPlayer.ALARM_STREAM);
    }

    @Override
    public void restore()
    {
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
        return audioManager.getStreamMaxVolume(AlarmPlayer.ALARM_STREAM);
    }

    @Override
    public int getDefaultVolume()
    {
        // apply's default for a missing ringtone_volume
        return audioManager.getStreamMaxVolume(AlarmPlayer.ALARM_STREAM);
    }
}
