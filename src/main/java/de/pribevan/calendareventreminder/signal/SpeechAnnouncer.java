/*
 * Speaks an alert by synthesizing its text to a temporary file and then asking the ToneCallback to
 * play that file. Construction starts the TTS engine. onInit picks a language, builds the text and
 * starts synthesis, and onUtteranceCompleted passes the file path to playTune. If the engine fails
 * to initialize or synthesis cannot start, playTune gets null so the normal ringtone plays
 * instead. release stops the engine and deletes the file.
 */
package de.pribevan.calendareventreminder.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.CalendarTimeUtils;

@SuppressLint("NewApi")
public class SpeechAnnouncer implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Used when the language preference is unset or cannot be parsed.
     */
    private static final Locale DEFAULT_LOCALE = Locale.US;

    private Context context;
    private CalendarAlert alert;
    private TextToSpeech tts;
    private ToneCallback listener;
    private SharedPreferences preferences;
    private boolean forcePlay;
    /**
     * One fixed file in the private soundfiles directory, so each announcement overwrites the
     * previous one.
     */
    private File tempFile;

    SpeechAnnouncer(Context context, CalendarAlert alert,
            ToneCallback listener, boolean force) {

        this.context = context;
        // Preferences come from the alert's own calendar, not from the caller.
        this.preferences = CalendarPrefs.getCalendarPrefs(context, alert.getCalendarId());

        // The engine starts asynchronously and reports back through onInit on this object.
        tts = new TextToSpeech(context, this);
        forcePlay = force;

        this.listener = listener;

        File filesDir = context.getDir("soundfiles", Context.MODE_PRIVATE);
        tempFile = new File(filesDir, "speech.tmp");
        this.alert = alert;
    }

    @Override
    public void onInit(int status) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Initialized TTS Engine");
        if (status == TextToSpeech.SUCCESS) {
            // check if the selected locale is available
            boolean canSpeak = isLanguageAvailable();

            String text = buildSpokenText(canSpeak);

            HashMap<String, String> params = new HashMap<String, String>();
            // An utterance id is needed for onUtteranceCompleted to be called for this synthesis.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speech");
            tts.setOnUtteranceCompletedListener(this);

            // SUCCESS here only means synthesis was accepted; playback waits for
            // onUtteranceCompleted.
            if (tts.synthesizeToFile(text, params, tempFile.getAbsolutePath()) == TextToSpeech.SUCCESS) {
                AppLog.info("CALENDAR_EVENT_REMINDER", "TTS suuccessfully synthesized file");
            } else {
                AppLog.warning("CALENDAR_EVENT_REMINDER", "TTS failed to synthesize file");
                listener.playTune(forcePlay, null);
            }
        } else {
            Toast.makeText(context, "TTS Engine failed to initialize, maybe not configured!", Toast.LENGTH_LONG).show();
            AppLog.warning("CALENDAR_EVENT_REMINDER", "Initilization Failed!");
            listener.playTune(forcePlay, null);
        }
    }

    private boolean isLanguageAvailable() {
        boolean canSpeak;
        int availability = 0;

        // Checks the engine's current language, not the language preference.
        Locale locale = tts.getLanguage();
        AppLog.info("CALENDAR_EVENT_REMINDER", "Locale is set to: " + locale
                + ", default: " + Locale.getDefault());
        try {
            availability = tts.isLanguageAvailable(locale);
        } catch (Exception e) {
            AppLog.warning("CALENDAR_EVENT_REMINDER", "Cannot get the language available for: "
                    + locale);
            availability = -1;
        }
        // Missing data or an unsupported language means the engine's language cannot be used.
        // Every other result, including unlisted codes, counts as speakable.
        switch (availability) {
        case TextToSpeech.LANG_MISSING_DATA:
        case TextToSpeech.LANG_NOT_SUPPORTED:
            canSpeak = false;
            break;
        case TextToSpeech.LANG_AVAILABLE:
        case TextToSpeech.LANG_COUNTRY_AVAILABLE:
        case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
        default:
            canSpeak = true;
            break;
        }
        return canSpeak;
    }

    private Locale getSelectedLocale() {
        Locale selectedLocale = DEFAULT_LOCALE;
        try {
            String language = preferences.getString("language", "default");

            if (language != null && !"default".equals(language)) {
                // Expects language_country. For example, de_AT gives Locale(de, AT), while en_
                // gives an empty country and so Locale(en). A value without an underscore makes
                // substring throw, and DEFAULT_LOCALE is kept.
                String lang = language.substring(0, language.indexOf("_"));
                String country = language.substring(language.indexOf("_") + 1,
                        language.length());
                if (country.length() > 0) {
                    selectedLocale = new Locale(lang, country);
                } else {
                    selectedLocale = new Locale(lang);
                }
            }
        } catch (Exception e) {
            AppLog.info("CALENDAR_EVENT_REMINDER", "Error occured!", e);
        }
        return selectedLocale;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        AppLog.debug("CALENDAR_EVENT_REMINDER", "Finished TTS, start playing...");
        // Plays the synthesized file with the same force setting the alert was started with.
        listener.playTune(forcePlay, tempFile.getAbsolutePath());
    }

    private String buildSpokenText(boolean canSpeak) {
        String language = preferences.getString("language", "default");
        StringBuffer text = new StringBuffer();
        Locale currentLocale = Locale.getDefault();

        // The chosen locale replaces the engine's language when that language is unusable or a
        // language preference is set.
        if (!canSpeak || (language != null && !"default".equals(language))) {
            // use the selected locale if the engine's language is unavailable
            // or a language has been chosen

            Locale locale = getSelectedLocale();
            AppLog.info("CALENDAR_EVENT_REMINDER", "Using locale: " + locale);
            // Changes both the JVM default and the resource configuration, because
            // context.getString reads the configuration.
            applyLocale(locale);

            // The engine is switched too, so the voice matches the text.
            tts.setLanguage(locale);
        }
        text.append(context.getString(R.string.speech_notification,
                alert.getTitle(),
                CalendarTimeUtils.formatDateTimeWithWeekday(context,
                        alert.getBegin(), alert.isAllDay()),
                alert.getEventLocation()));
        if (alert.getEventLocation() != null && !"".equals(alert.getEventLocation())) {
            text.append(", ");
            text.append(context.getString(R.string.att_subject));
            text.append(" ");
            text.append(alert.getEventLocation());
        }
        // Restores the default captured before the change, and only when the locale was changed
        // above.
        if (!canSpeak || (language != null && !"default".equals(language))) {
            applyLocale(currentLocale);
        }
        return text.toString();
    }

    private void applyLocale(Locale locale) {
        // set the default locale
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }
}
