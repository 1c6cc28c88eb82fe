/*
 * Plays the audible part of an alert. start either hands the alert to a speech announcer, which
 * later calls playTune with a synthesized file, or calls playTune directly. playTune checks the
 * ringer mode against the sound_when preference and then loops a MediaPlayer. It plays the given
 * tune if there is one, otherwise the alarm_ringtone preference or the default ringtone, and if
 * that fails, a bundled fallback resource. The playing flag, set in startLooping, decides whether
 * stop releases audio. The mediaPlayer field is shared with MediaErrorListener, which clears it
 * after an error.
 */
package de.pribevan.calendareventreminder.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CustomRingtonePreference;
import de.pribevan.calendareventreminder.preferences.ListPreferenceMultiSelect;

import java.io.IOException;
import java.util.Set;

import unnamed.AlarmPlayer;
import unnamed.AppLog;

@SuppressLint("NewApi")
public class AlarmSoundPlayer implements ToneCallback, AlertOutput {

    private SharedPreferences preferences;
    private Context context;
    /**
     * Set only by startLooping and cleared only by stop; stop silences audio only while it is
     * true.
     */
    private boolean playing = false;
    private AlarmPlayer alarmPlayer;
    private AudioManager audioManager;
    private SpeechAnnouncer speechAnnouncer;
    /**
     * Remembered from start so the announcer's later callback plays with the same override.
     */
    private boolean forcePlay;
    /**
     * Package-visible so MediaErrorListener can null it after releasing the player on an error.
     */
    MediaPlayer mediaPlayer;

    public AlarmSoundPlayer(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        alarmPlayer = new AlarmPlayer(context, preferences);
    }

    /*
     * Stop any current alarm, then play the alarm alert or announce it via TTS.
     */
    @Override
    public void start(CalendarAlert alert, boolean force) {
        forcePlay = force;
        // Stopping first releases any earlier announcer and silences a playing player before a new
        // one is created.
        stop();
        if (preferences.getBoolean("tts", false)) {
            // With TTS on, playback is deferred: the announcer calls playTune later with its
            // synthesized file, or with null if the engine or synthesis fails.
            speechAnnouncer = new SpeechAnnouncer(context, alert, this, forcePlay);
        } else {
            playTune(forcePlay, null);
        }
    }

    @Override
    public void playTune(boolean force, String tune) {
        // sound_when is parsed into a set of ringer-mode names. For example, a set {normal,
        // vibration} plays in normal and vibrate modes but stays quiet in silent mode unless force
        // is set.
        Set<String> values = ListPreferenceMultiSelect.parseValues(preferences.getString("sound_when",
                "normal"));

        if (force ||
                (values.contains("vibration") && audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) ||
                (values.contains("normal") && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) ||
                (values.contains("silent") && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
            AppLog.verbose("CALENDAR_EVENT_REMINDER", "playing alarm!");

            // An empty or missing alarm_ringtone falls back to the default ringtone from
            // CustomRingtonePreference.
            String ringtone = preferences.getString("alarm_ringtone", "");
            if (TextUtils.isEmpty(ringtone)) {
                ringtone = CustomRingtonePreference.getDefaultRingtone(context).toString();
            }

            if (tune != null) {
                AppLog.verbose("CALENDAR_EVENT_REMINDER", "Using tune: " + tune);
            } else {
                AppLog.verbose("CALENDAR_EVENT_REMINDER", "Using tune: " + ringtone);
            }
            // Nothing is played when no ringtone string could be obtained at all.
            if (!"".equals(ringtone)) {
                // Check if we can use a media player.
                Uri alarmNoise = Uri.parse(ringtone);

                if (alarmNoise == null) {
                    // Use the default alarm.
                    alarmNoise = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_ALARM);
                    AppLog.verbose("CALENDAR_EVENT_REMINDER", "Using default alarm");
                }

                // A fresh player is created on every call; the error listener releases it and
                // clears the field if playback fails later.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
                try {
                    // A synthesized speech file takes priority over the ringtone and is set as a
                    // plain path rather than a content URI.
                    if (tune != null) {
                        mediaPlayer.setDataSource(tune);
                    } else {
                        mediaPlayer.setDataSource(context, alarmNoise);
                    }
                    startLooping(mediaPlayer);
                } catch (Exception ex) {
                    // Use the fallback ringtone.
                    AppLog.verbose("CALENDAR_EVENT_REMINDER", "Using the fallback ringtone");
                    // Resource id of the fallback ringtone.
                    int soundValue = 2131034114;
                    try {
                        // reset returns the failed player to its idle state so a new data source
                        // can be set on it.
                        mediaPlayer.reset();
                        setFallbackSource(context.getResources(), mediaPlayer, soundValue);
                        startLooping(mediaPlayer);
                    } catch (Exception ex2) {
                        // At this point we just don't play anything.
                        AppLog.info("CALENDAR_EVENT_REMINDER",
                                "Failed to play fallback ringtone", ex2);
                    }
                }
            }
        }
    }

    /**
     * Stop playing alarm
     */
    @Override
    public void stop() {
        // Releasing the announcer stops any speech still in progress and deletes its temporary
        // file.
        if (speechAnnouncer != null) {
            speechAnnouncer.release();
        }
        // Stop audio playing
        if (playing) {
            AppLog.verbose("CALENDAR_EVENT_REMINDER", "Stopping to play alarm sound!");
            playing = false;
            silence();
        }
    }

    /*
     * Stops alarm audio
     */
    @Override
    public void silence() {
        // Guarded because MediaErrorListener may already have released and cleared the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (alarmPlayer != null) {
            alarmPlayer.stop();
        }
    }

    /*
     * Called when the device is grabbed.
     */
    public void onDeviceGrabbed() {
        // The service calls this on every sixth grab.
        if (alarmPlayer != null) {
            alarmPlayer.reduceVolume();
        }
    }

    /*
     * Do the common stuff when starting the alarm.
     */
    private void startLooping(MediaPlayer player) throws IOException {
        // do not loop, if user has selected "play only once"
        boolean loop = !preferences.getBoolean("play_alarm_only_once", false);

        // playing is set before prepare, so if prepare throws, stop can still silence and release
        // the player.
        playing = true;
        // alarmPlayer gets the same player that silence and onDeviceGrabbed later act on through
        // it.
        alarmPlayer.start(player);

        AppLog.info("CALENDAR_EVENT_REMINDER", "Looping is " + (loop ? "enaled" : "disabled"));
        player.setLooping(loop);
        // prepare is synchronous, so start runs only once the source is ready. An IOException from
        // either call goes to playTune's fallback path.
        player.prepare();
        player.start();
    }

    /*
     * Set the MediaPlayer's data source to the given raw resource.
     */
    private void setFallbackSource(Resources resources, MediaPlayer player, int soundValue)
            throws IOException {
        AssetFileDescriptor alarmNoise = resources
                .openRawResourceFd(soundValue);

        // The descriptor is closed right after setDataSource, which has already taken the offset
        // and length it needs.
        if (alarmNoise != null) {
            player.setDataSource(alarmNoise.getFileDescriptor(),
                    alarmNoise.getStartOffset(), alarmNoise.getLength());
            alarmNoise.close();
        }
    }
}
