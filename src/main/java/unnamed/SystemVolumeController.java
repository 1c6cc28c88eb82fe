/*
 * Plays the alarm on a system stream named by volumeType, keeping the user's level for it. apply
 * maps the name to a stream. If prevent_zero_volume is on and that stream is silent, apply
 * switches to the alarm stream at full level instead. The level that stream had before is saved in
 * apply and written back by restore.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

class SystemVolumeController implements VolumeController
{
    private AudioManager audioManager;
    private SharedPreferences preferences;
    private int savedVolume = -1;
    private int streamType = AlarmPlayer.ALARM_STREAM;
    private String volumeType;

    SystemVolumeController(AudioManager audioManager, SharedPreferences preferences, String volumeType)
    {
        this.audioManager = audioManager;
        this.preferences = preferences;
        this.volumeType = volumeType;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void apply(MediaPlayer player)
    {
        Logger.info("CALENDAR_EVENT_REMINDER", "Using system volume: " + volumeType);
        int type = streamTypeFor(volumeType);

        // Example: volume_type "system_ring" with the ring stream at 0 moves playback to the alarm
        // stream and raises that stream to its maximum. With the ring stream at 3, nothing is
        // raised and 3 is saved.
        if (preferences.getBoolean("prevent_zero_volume", true) && audioManager.getStreamVolume(type) == 0)
        {
            Logger.log("CALENDAR_EVENT_REMINDER", "Preventing zero volume, changing streamtype to system_alert!");
            type = AlarmPlayer.ALARM_STREAM;
            // volumeType changes as well, so getMaxVolume and getDefaultVolume later map to the
            // alarm stream too.
            volumeType = "system_alert";
            player.setVolume(10, 10);
            // The alarm stream's level is saved before it is raised, so restore puts it back.
            savedVolume = audioManager.getStreamVolume(type);
            audioManager.setStreamVolume(AlarmPlayer.ALARM_STREAM, audioManager.getStreamMaxVolume(AlarmPlayer.ALARM_STREAM), 0);
        }
        else
        {
            savedVolume = audioManager.getStreamVolume(type);
        }
        streamType = type;
        player.setAudioStreamType(streamType);
    }

    @Override
    public void restore()
    {
        if (savedVolume != -1)
        {
            audioManager.setStreamVolume(streamType, savedVolume, 0);
        }
    }

    private int streamTypeFor(String type)
    {
        int ret = AlarmPlayer.ALARM_STREAM;
        // Unknown or null names fall through to the alarm stream, the same as "system_alert".
        if ("system_alert".equals(type))
        {
            ret = AlarmPlayer.ALARM_STREAM;
        } else
        if ("system_music".equals(type))
        {
            ret = AudioManager.STREAM_MUSIC;
        } else if ("system_ring".equals(type))
        {
            ret = AudioManager.STREAM_RING;
        } else if ("system_notification".equals(type))
        {
            ret = AudioManager.STREAM_NOTIFICATION;
        } else if ("system_core".equals(type))
        {
            ret = AudioManager.STREAM_SYSTEM;
        }
        return ret;
    }

    @Override
    public int getStreamType()
    {
        return streamType;
    }

    @Override
    public int getMaxVolume()
    {
        // Also resets streamType from volumeType; after a zero-volume fallback this still yields
        // the alarm stream.
        streamType = streamTypeFor(volumeType);
        return audioManager.getStreamMaxVolume(streamType);
    }

    @Override
    public int getDefaultVolume()
    {
        // The stream keeps the user's level.
        return audioManager.getStreamVolume(streamTypeFor(volumeType));
    }
}
