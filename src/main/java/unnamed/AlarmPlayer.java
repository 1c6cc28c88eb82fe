/*
 * Plays an alarm through a volume controller chosen from preferences, then puts the audio state
 * back. start applies the controller and mutes the music stream when the alarm uses another stream
 * and fade-out is on. It may also start a fader that ramps the alarm stream up from zero. stop
 * undoes these steps in reverse order, and reduceVolume lowers the alarm stream by one step. Both
 * stop and reduceVolume skip their work while the controller is still null, so start must run
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

public class AlarmPlayer
{
    /**
     * Player gain, on MediaPlayer's 0 to 1 scale, used while a call is ringing or active.
     */
    private static final float IN_CALL_VOLUME = 0.125f;

    public static final int ALARM_STREAM = AudioManager.STREAM_ALARM;

    private Context context;
    private TelephonyManager telephonyManager;
    /**
     * -1 means start has not saved the music level yet, and stop then leaves the music stream
     * alone.
     */
    private int savedMusicVolume = -1;
    private SharedPreferences preferences;
    private AudioManager audioManager;
    private boolean fadeOutMusic = true;
    private VolumeController volumeController;

    private VolumeFader fader;

    public AlarmPlayer(Context context, SharedPreferences preferences)
    {
        this.context = context;
        this.preferences = preferences;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        fadeOutMusic = this.preferences.getBoolean("fade_out_music", true);
    }

    @SuppressWarnings("deprecation")
    public void start(MediaPlayer player)
    {
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE)
        {
            Logger.verbose("CALENDAR_EVENT_REMINDER", "Using the in-call alarm");
            player.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
        }

        volumeController = VolumeControllerFactory.createVolumeController(context, preferences);
        volumeController.apply(player);

        // Saved on every start, but stop writes it back only under the same two conditions that
        // muted it.
        savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volumeController.getStreamType() != AudioManager.STREAM_MUSIC)
        {
            if (fadeOutMusic)
            {
                // Silence Audio
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        }

        if (preferences.getBoolean("increasing_volume", false))
        {
            fader = new VolumeFader(context, preferences, volumeController.getStreamType());
            fader.start();
        }
    }

    public void stop()
    {
        // The fader is stopped first so that a pending step cannot raise the volume after the
        // controller has restored it.
        if (fader != null)
        {
            fader.stop();
        }

        if (volumeController != null)
        {
            volumeController.restore();

            if (savedMusicVolume != -1)
            {
                // Restore previous volume
                if (volumeController.getStreamType() != AudioManager.STREAM_MUSIC)
                {
                    if (fadeOutMusic)
                    {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
                    }
                }
            }
        }
    }

    public void reduceVolume()
    {
        // Stopping the fader keeps it from climbing back past the lowered level.
        if (fader != null)
            fader.stop();

        if(volumeController != null)
        {
            // Example: stream level 5 becomes 4. At 0 nothing changes, so the level never goes
            // below zero.
            int volume = audioManager.getStreamVolume(volumeController.getStreamType());

            if (volume != 0)
            {
                Logger.log("CALENDAR_EVENT_REMINDER", "Reducing Audio by one");
                volume -= 1;
                audioManager.setStreamVolume(volumeController.getStreamType(), volume, 0);

            }
        }
    }
}
