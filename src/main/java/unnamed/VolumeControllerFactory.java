/*
 * Picks how the alarm's volume is handled, using preferences and the current audio routing. The
 * speaker controller is used only when send_to_speaker is on and a wired headset or A2DP output is
 * active. Otherwise, volume_type "application" (the default) selects the app's own alarm-stream
 * level, and any other value is passed to the system-stream controller as its stream name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;

public class VolumeControllerFactory
{
    public static VolumeController createVolumeController(Context context, SharedPreferences preferences)
    {
        VolumeController volumeController;
        AudioManager audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
        boolean speaker = preferences.getBoolean("send_to_speaker", false);

        // Example: a wired headset with send_to_speaker off still takes the else branch.
        if(isHeadsetRouted(audioManager) && speaker)
        {
            volumeController = new SpeakerVolumeController(audioManager);
        }else
        {
            String volumeType = preferences.getString("volume_type", "application");
            if("application".equals(volumeType))
            {
                volumeController = new ApplicationVolumeController(audioManager, preferences);
            }else
            {
                volumeController = new SystemVolumeController(audioManager, preferences, volumeType);
            }
        }
        return volumeController;
    }

    @SuppressLint("NewApi")
    private static boolean isHeadsetRouted(AudioManager audioManager)
    {
        boolean headsetRouted = false;
        // Build.VERSION.SDK is a string and must parse as an integer. Above 4 the headset and A2DP
        // checks are used. At 4 and below, the current mode's routing is tested for ROUTE_HEADSET.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT)
        {
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn())
            {
                headsetRouted = true;
            }
        } else if ((audioManager.getRouting(audioManager.getMode()) & AudioManager.ROUTE_HEADSET) == AudioManager.ROUTE_HEADSET)
        {
            headsetRouted = true;
        }
        return headsetRouted;
    }
}
