/*
 * Raises a stream from 0 to a target level one step at a time on a background HandlerThread. The
 * constructor sets the target and zeroes the stream at once. start posts the first delayed
 * message, and each FadeHandler message calls increaseVolume, which raises the level one step and
 * schedules the next until the target is reached. stop removes pending messages and quits the
 * looper.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class VolumeFader
{
    private SharedPreferences preferences;
    private int streamType;
    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume = 0;

    private volatile Looper looper;
    private volatile FadeHandler handler;
    private long interval = 0;

    VolumeFader(Context context, SharedPreferences prefs, int streamType)
    {
        this.preferences = prefs;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        currentVolume = 0;

        this.streamType = streamType;

        String volumeType = preferences.getString("volume_type", "application");
        if("application".equals(volumeType) && streamType == AlarmPlayer.ALARM_STREAM)
        {
            // The target is the app's ringtone_volume only for the application volume type on the
            // alarm stream. Otherwise it is the stream's current level, read before the write
            // below sets it to zero.
            maxVolume = preferences.getInt("ringtone_volume", audioManager.getStreamMaxVolume(AlarmPlayer.ALARM_STREAM));
        }else {
            maxVolume = audioManager.getStreamVolume(streamType);
        }
        // Zeroed in the constructor rather than in start, so the stream is silent even when no
        // fade runs.
        audioManager.setStreamVolume(streamType, currentVolume, 0);

        Long fadeInTimeMs = Long.valueOf(preferences.getString("fade_in_time", "20")) * 1000;

        if (maxVolume != 0)
        {
            // Example: fade_in_time "20" gives 20000 ms, and with a target of 7 the interval is
            // 2857 ms after integer division, so the 7 steps take about 20 s. A target of 0 leaves
            // the interval at 0.
            interval = fadeInTimeMs / maxVolume;
        }
        Logger.log("CALENDAR_EVENT_REMINDER", "Fader: Uses streamtype : " + streamType);
        Logger.log("CALENDAR_EVENT_REMINDER", "Fader: Maxvolume : " + maxVolume);
        Logger.log("CALENDAR_EVENT_REMINDER", "Fader: Fadein Time : " + fadeInTimeMs);
        Logger.log("CALENDAR_EVENT_REMINDER", "Fader: Calculated interval for fade in : " + interval);
    }

    public void start()
    {
        Logger.info("CALENDAR_EVENT_REMINDER", "Fading in volume");
        // An interval of 0 comes from a target of 0 or from a fade time of fewer milliseconds than
        // steps; either way the stream stays at the 0 set in the constructor.
        if(interval == 0)
        {
            Logger.log("CALENDAR_EVENT_REMINDER", "Volume is 0 so interval is 0, too. Don't fade!");
            return;
        }
        HandlerThread thread = new HandlerThread("SoundFader", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new FadeHandler(this, looper);
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), interval);
    }

    public void stop()
    {
        if (handler != null)
        {
            handler.removeMessages(0);
            // Quitting the looper ends the HandlerThread, and start creates a new thread each time
            // it runs.
            looper.quit();
            handler = null;
        }
    }

    final void increaseVolume()
    {
        try
        {
            handler.removeMessages(0);
            if (currentVolume < maxVolume)
            {
                currentVolume++;
                audioManager.setStreamVolume(streamType, currentVolume, 0);
                Logger.verbose("CALENDAR_EVENT_REMINDER", "Volume is set to: " + currentVolume);
                // The next step is scheduled only while the level is below the target, so the
                // chain ends at maxVolume.
                handler.sendMessageDelayed(handler.obtainMessage(0), interval);
            }
        } catch (Exception e)
        {
            // Any exception is logged and ends the fade, since no next step has been scheduled.
            Logger.log("CALENDAR_EVENT_REMINDER", "Cannot increase volume!", e);
        }
    }
}
