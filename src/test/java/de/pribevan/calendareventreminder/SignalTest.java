/*
 * Robolectric tests that fire the sample event's reminder through the app's own receiver, alert
 * service, fullscreen alert activity and signal service, then check what the signal does: which
 * tone plays, on which stream and at what volume, vibration, speech, repeats, and reactions to
 * keys, sensors, calls and screen events. Each test writes preferences through prefs(), tells
 * ShadowMediaPlayer which data sources can be played, and calls ring(). ring() finds the event and
 * hands a reminder broadcast to fire(), which stores the alert activity and the signal service
 * controller in fields that the test then inspects or drives. Every MediaPlayer the app creates is
 * collected in players, in the order it was created.
 */
package de.pribevan.calendareventreminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import de.pribevan.calendareventreminder.activity.CalendarAlertFullscreen;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.service.AlertService;
import de.pribevan.calendareventreminder.signal.AlertSignalService;

@RunWith(RobolectricTestRunner.class)
public class SignalTest {

    /**
     * ring() looks the event up by this exact title, and the speech test expects it inside the
     * spoken text.
     */
    private static final String TITLE = "Team meeting";

    /**
     * The create listener in setUp fills this list, so players.get(0) is the first player the
     * signal service made; an empty list means no sound was started.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * Set by fire() to the started activity whose class name begins with the fullscreen alert's
     * class name; tests use it to send keys and to check isFinishing.
     */
    private Activity alertScreen;
    /**
     * Built by fire() from the service intent the app started; tests call destroy or a second
     * startCommand on it to drive the service's lifecycle.
     */
    private ServiceController<AlertSignalService> signal;

    @Before
    public void setUp() throws Exception {
        // This must be registered before ring(), or players created during the alert would not be
        // captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ring() queries the calendar provider for the event, so the sample calendar has to be in
        // place before any test fires.
        AppHost.calendar(AppHost.SAMPLE_CALENDAR);
    }

    /** Closes the alert as the app does, which clears the alert screen's static state. */
    @After
    public void tearDown() throws Exception {
        // Any alert activity or signal service left from the test receives this broadcast.
        AppHost.app().sendBroadcast(new Intent(CalendarAlertFullscreen.ACTION_CLOSE));
        // Runs the pending broadcast now, so the close is handled before the test ends.
        AppHost.idle();
    }

    @Test
    public void withoutAChosenToneTheDefaultAlarmLoopsOnTheAlarmStreamAtTheAppVolume() throws Exception {
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Only the default alarm URI is given media info (5000 ms long, no preparation delay), so
        // the app must fall back to that URI when no tone is chosen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(), tone), new MediaInfo(5000, 0));
        prefs().putString("volume_type", "application").putInt("ringtone_volume", 4).commit();

        ring();

        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(AppHost.app(), tone), player.getDataSource());
        assertTrue(players.get(0).isLooping());
        assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
        // With volume_type "application", the stored ringtone_volume of 4 is applied to the alarm
        // stream, which is the stream the player uses.
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void aPlaybackErrorReleasesThePlayer() throws Exception {
        // Every data source gets media info, so whatever tone the app picks can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        ring();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // As on a phone, a call that the error state does not allow throws.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Sends MEDIA_ERROR_UNKNOWN with extra 0. END means the player was released; with ASSERT
        // behaviour set, any other call that the error state does not allow would have failed the
        // test first.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void anUnplayableToneFallsBackToTheRawSoundOnTheSystemStreamChosen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new MediaInfo(5000, 0));
        // File-descriptor data sources are turned into "raw@<offset>" strings, which lets the raw
        // resource be registered and recognised by its offset alone.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Reads the same start offset that the app's descriptor for this raw resource will carry,
        // so the key registered below matches what the player is given.
        long rawOffset = AppHost.app().getResources().openRawResourceFd(2131034114).getStartOffset();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw@" + rawOffset), new MediaInfo(1000, 0));
        // The ring stream is set to 5 beforehand, so the assertion at the end shows that the level
        // of the chosen system stream is left as it was.
        audio().setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        prefs().putString("alarm_ringtone", "content://media/external/audio/media/99")
                .putString("volume_type", "system_ring").commit();

        ring();

        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playing the raw sound rather than the default alarm shows that the fallback goes
        // straight to the bundled sound.
        assertEquals(DataSource.toDataSource("raw@" + rawOffset), player.getDataSource());
        assertEquals(AudioManager.STREAM_RING, player.getTheAudioStreamType());
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void aSilentChosenStreamRingsOnTheAlarmStreamAtFullVolumeAndItsLevelComesBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // The chosen ring stream is silent (0), while the alarm stream is at 3. The app then
        // switches to the alarm stream, raises it to its maximum, and must restore 3 afterwards.
        audio().setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audio().setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        prefs().putString("volume_type", "system_ring").commit();

        ring();

        assertEquals(AudioManager.STREAM_ALARM, shadowOf(players.get(0)).getTheAudioStreamType());
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_ALARM), audio().getStreamVolume(AudioManager.STREAM_ALARM));
        // Destroying the service is what puts the saved alarm level of 3 back.
        signal.destroy();
        assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void inVibrateModeTheSetPatternVibratesAndNoSoundPlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // In vibrate mode no MediaPlayer may be created at all, only the vibrator pattern.
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs().putString("vibrate_on", "300").putString("vibrate_off", "700").commit();

        ring();

        Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern {1, 300, 700} is read as wait 1 ms, vibrate 300 ms, pause 700 ms. The values
        // come from the vibrate_on and vibrate_off strings.
        assertArrayEquals(new long[] {1, 300, 700}, shadowOf(vibrator).getPattern());
        // A repeat index of 0 loops the whole pattern from its first entry until the vibration is
        // cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(players.isEmpty());
    }

    @Test
    public void withSpeechOnTheEventIsSynthesizedAndThenPlayed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putBoolean("tts", true).commit();

        ring();
        // No tone may start before the speech engine reports init, because the spoken file is what
        // gets played.
        assertTrue(players.isEmpty());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        String spoken = shadowOf(tts).getLastSynthesizeToFileText();
        // Only the start and the end are checked, because the middle part, between the commas, is
        // formatted by the app from the event's time.
        assertTrue(spoken, spoken.startsWith("Reminder: " + TITLE + ", ") && spoken.endsWith(", at Room 4.12"));
        // The utterance id "speech" must match the id the app gave to synthesizeToFile, or the app
        // would not react to the completion.
        shadowOf(tts).getUtteranceProgressListener().onDone("speech");
        // The player's data source must be the exact path of the file that was synthesized.
        assertEquals(DataSource.toDataSource(shadowOf(tts).getLastSynthesizeToFile().getAbsolutePath()),
                shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void whenTheSpeechEngineFailsToStartTheToneRingsInstead() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putBoolean("tts", true).commit();

        ring();
        // An ERROR at init has to lead straight to the normal tone, with no synthesis step.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aSecondStartWhileRingingLeavesTheRingingStoppable() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        ring();
        // The same start comes again while the tone plays.
        signal.startCommand(0, 2);
        signal.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void afterTheRingTimeTheAlertRepeatsLaterUntilTheRepetitionsAreUsed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // The tone rings for 30 s. On timeout the alert is rescheduled 7 minutes later, and only 1
        // repetition is allowed.
        prefs().putString("alarm_seconds", "30").putString("reminder_minutes", "7").putString("repetitions", "1").commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));

        ring();
        // At 29 s, one second short of alarm_seconds, no repeat alarm may be scheduled yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
        assertTrue(shadowOf(signal.get()).isStoppedBySelf());
        ShadowAlarmManager.ScheduledAlarm repeat = alarms.getNextScheduledAlarm();
        // The tolerance of 5000 ms covers the time between scheduling and this read of the wall
        // clock: the expected trigger is now plus 7 × 60000 = 420000 ms.
        assertEquals(System.currentTimeMillis() + 7 * 60000, repeat.getTriggerAtMs(), 5000.0);

        // The repeat alarm comes 7 minutes later; the app's clock is the wall clock, so the
        // 50 s duplicate window is cleared as a clock change would.
        signal.destroy();
        AlertService.clearRecentAlerts();
        // Replays the intent saved in the repeat alarm's PendingIntent, so the second alert comes
        // through the same path as the first.
        fire(shadowOf(repeat.operation).getSavedIntent());
        assertFalse(alertScreen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppHost.idle();
        assertTrue(shadowOf(signal.get()).isStoppedBySelf());
        // The single allowed repetition has now been used, so a second timeout schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(AppHost.screenText(alertScreen).contains("Ended"));
    }

    @Test
    public void aVolumeKeyMutesOrSnoozesAsSet() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putString("button_behaviour", "mute").putString("reminder_minutes", "7").commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ring();

        // With "mute", volume down releases the player but leaves the alert screen open and
        // schedules no snooze.
        alertScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppHost.idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertFalse(alertScreen.isFinishing());
        assertNull(alarms.peekNextScheduledAlarm());

        // The preference is changed while the alert is running. The next key press has to act on
        // the new value, so the behaviour is read again for each key event.
        prefs().putString("button_behaviour", "always_during_alarm").commit();
        alertScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppHost.idle();
        // The snooze uses reminder_minutes (7 × 60000 ms ahead), and the signal service is stopped
        // from outside.
        assertEquals(System.currentTimeMillis() + 7 * 60000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 5000.0);
        assertEquals(AlertSignalService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void flippingThePhoneSnoozes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // Flipping snoozes for manual_snooze_minutes (9), not for reminder_minutes.
        prefs().putString("flip", "snooze").putString("manual_snooze_minutes", "9").commit();
        SensorManager sensors = sensors();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ring();

        // face up and a little tilted, then face down three times
        sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.7f);
        for (int i = 0; i < 3; i++) {
            // z of -9.8 is gravity pointing out of the screen, that is, the phone face down. The
            // test sends three such readings, each followed by a magnetic reading.
            sense(sensors, Sensor.TYPE_ACCELEROMETER, 0.1f, 0f, -9.8f);
            sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, 40f);
        }
        AppHost.idle();
        assertTrue(shadowOf(signal.get()).isStoppedBySelf());
        assertEquals(System.currentTimeMillis() + 9 * 60000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 5000.0);
        // A snooze by flipping also finishes the alert screen, not only the sound.
        assertTrue(alertScreen.isFinishing());
    }

    @Test
    public void shakingThePhoneDismisses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putString("shake", "dismiss").commit();
        SensorManager sensors = sensors();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ring();

        for (int i = 0; i < 5; i++) {
            // x alternates 0 and 12 across five readings, about 12 m/s² of swing each time, while
            // z stays at gravity.
            sense(sensors, Sensor.TYPE_ACCELEROMETER, i % 2 == 0 ? 0f : 12f, 0f, 9.8f);
            // The sleeps spread the readings over real time, since sensor events delivered this
            // way are not tied to the paused looper clock.
            Thread.sleep(110);
        }
        AppHost.idle();
        assertTrue(shadowOf(signal.get()).isStoppedBySelf());
        assertTrue(alertScreen.isFinishing());
        // Dismissing schedules no repeat alarm, unlike a snooze or a timeout.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void anIncomingCallStopsTheSoundAndTheAlertComesBackLater() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putString("reminder_minutes", "7").commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ring();

        TelephonyManager telephony = (TelephonyManager) AppHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call makes the service stop itself. The destroy that follows releases the
        // player, and a repeat is booked reminder_minutes later.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppHost.idle();
        assertTrue(shadowOf(signal.get()).isStoppedBySelf());
        signal.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(System.currentTimeMillis() + 7 * 60000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 5000.0);
    }

    @Test
    public void grabbingThePhoneStopsTheVibrationAndLowersTheVolume() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // "polite" together with vibration_when "normal" makes the alert vibrate while sounding.
        // Picking the phone up then stops the vibration and lowers the volume.
        prefs().putBoolean("polite", true).putString("vibration_when", "normal")
                .putString("volume_type", "application").putInt("ringtone_volume", 4).commit();
        SensorManager sensors = sensors();
        ring();
        Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // lying flat and still, then picked up and tilted
        sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
        // Two flat, still readings set the resting position that the later tilt is measured
        // against.
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.7f);
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.7f);
        // y and z of 7 each is a tilt of about 45°; this first held reading stops the vibration
        // but leaves the volume at 4.
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 7f, 7f);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_ALARM));
        // every sixth reading while held lowers the volume by one step
        for (int i = 0; i < 5; i++) {
            sense(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 7f, 7f);
        }
        assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aPhoneHeldWhenTheAlertStartsIsGrabbedOnceLaidDownAndPickedUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        prefs().putBoolean("polite", true).putString("vibration_when", "normal").commit();
        SensorManager sensors = sensors();
        ring();
        Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);

        // held tilted, then laid flat, then picked up
        sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
        // The phone starts out tilted, so these readings must not count as a grab, because no flat
        // rest has been seen yet.
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 3f, 7f, 6f);
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 3f, 7f, 6f);
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.7f);
        // Lying flat alone does not stop the vibration; only the tilt after it does.
        assertTrue(shadowOf(vibrator).isVibrating());
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 7f, 7f);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theScreenTurningOnShowsTheAlertAgainOnceACallHasEnded() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        TelephonyManager telephony = (TelephonyManager) AppHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        // Off hook means a call is already in progress when the alert fires.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ring();

        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppHost.idle();
        // fire() has already drained the started activities, so null here means the screen-on
        // broadcast started nothing during the call.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // When the call state returns to idle, the alert screen is started again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppHost.idle();
        assertEquals(CalendarAlertFullscreen.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // Unlocking (USER_PRESENT) also brings the alert screen back.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppHost.idle();
        assertEquals(CalendarAlertFullscreen.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registers proximity, accelerometer and magnetic sensors. Tests call this before ring(), so
     * the sensors exist when the alert starts; sense() also needs them to find a default sensor.
     */
    private static SensorManager sensors() {
        SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_PROXIMITY, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        return sensors;
    }

    private static void sense(SensorManager sensors, int type, float x, float y, float z) {
        Sensor sensor = sensors.getDefaultSensor(type);
        // The event goes only to listeners registered for this sensor, and its values are x, y, z
        // in that order.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build(), sensor);
    }

    private SharedPreferences.Editor prefs() {
        // Edits the global calendar's preferences. Callers use commit(), which writes at once, so
        // the values are stored before ring() runs.
        return CalendarPrefs.getCalendarPrefs(AppHost.app(), CalendarPrefs.globalCalendarId).edit();
    }

    private AudioManager audio() {
        return (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Fires the reminder of "Team meeting" as the calendar provider does. */
    private void ring() throws Exception {
        long eventId;
        long begin;
        long end;
        try (Cursor c = AppHost.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id", "dtstart", "dtend"}, "title = ?", new String[] {TITLE}, null)) {
            // The sample calendar is expected to hold an event with this title; the result of
            // moveToFirst is not checked.
            c.moveToFirst();
            eventId = c.getLong(0);
            begin = c.getLong(1);
            end = c.getLong(2);
        }
        // The event's id, start and end, together with 15, go to AppHost.dueAlert, which returns
        // the alarm time the reminder is built for.
        long alarmTime = AppHost.dueAlert(eventId, begin, end, 15);
        Intent reminder = new Intent("android.intent.action.EVENT_REMINDER",
                ContentUris.withAppendedId(CalendarContract.CONTENT_URI, alarmTime));
        reminder.putExtra("alarmTime", alarmTime);
        fire(reminder);
    }

    /**
     * Delivers a reminder broadcast to the app's receiver and starts the service, alert screen
     * and signal service it leads to.
     */
    private void fire(Intent reminder) throws Exception {
        AppHost.deliver(reminder);
        // The receiver is expected to have started the alert service; that intent is taken from
        // the started-service queue and run.
        AppHost.runAlertService(shadowOf(AppHost.app()).getNextStartedService());
        Intent next;
        // Drains every started activity, so later calls to getNextStartedActivity only see
        // activities started after this point.
        while ((next = shadowOf(AppHost.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().startsWith(CalendarAlertFullscreen.class.getName())) {
                alertScreen = AppHost.start(next);
            }
        }
        // Drains the started services in the same way, and builds a controller only for the signal
        // service.
        while ((next = shadowOf(AppHost.app()).getNextStartedService()) != null) {
            if (AlertSignalService.class.getName().equals(next.getComponent().getClassName())) {
                // create() followed by startCommand with flags 0 and start id 1, as the system
                // would do for a first start.
                signal = Robolectric.buildService(AlertSignalService.class, next).create().startCommand(0, 1);
            }
        }
        // Both must exist, or the test's later assertions would fail on a null field.
        assertNotNull(alertScreen);
        assertNotNull(signal);
    }
}
