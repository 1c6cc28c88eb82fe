/*
 * Settings screen for either the global settings or one calendar. The calendar id from
 * EXTRA_CALENDAR decides which preferences file backs the screen. Change listeners keep dependent
 * options consistent: LED with notifications, flash screen with turning on, ringtone with
 * text-to-speech, and custom volume with volume type. onStart loads the quiet-apps list in the
 * background, and onStop dismisses that list's loading dialog. The test option starts
 * AlertSignalService in test mode and shows a dialog to stop it.
 */
package de.pribevan.calendareventreminder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.AppLoadTask;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.preferences.ListPreferenceAppSelector;
import de.pribevan.calendareventreminder.preferences.ListPreferenceLocale;
import de.pribevan.calendareventreminder.preferences.LocaleLoadTask;
import de.pribevan.calendareventreminder.signal.AlertSignalService;
import de.pribevan.calendareventreminder.signal.VibrationController;

import unnamed.Logger;

public class CalendarPreferencesActivity extends SherlockPreferenceActivity implements OnPreferenceChangeListener, OnPreferenceClickListener
{

	/**
	 * Taken from EXTRA_CALENDAR and passed to the test service and to SettingsMenuHandler; getInt
	 * yields 0 when the key is missing.
	 */
	private Integer calendarId;
	public static final String EXTRA_CALENDAR = "extra_calendar";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme always comes from the global preferences and must be set before super.onCreate
		// to take effect.
		SharedPreferences sharedPreferences = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);
		String mainTheme = sharedPreferences.getString("main_theme", "theme_white");
		if("theme_black".equals(mainTheme))
		{
			this.setTheme(R.style.CERTheme);	
		}
		super.onCreate(savedInstanceState);
		
		// If anything fails here, such as missing extras, the rest of the setup is skipped and the
		// error is only logged.
		try
		{
			Bundle extras = getIntent().getExtras();
			this.calendarId = extras.getInt(EXTRA_CALENDAR);
			Logger.debug("CALENDAR_EVENT_REMINDER", "CalendarPreference started for calendar " + this.calendarId);
			
			ActionBar actionBar = this.getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			
			if (this.calendarId != CalendarPrefs.globalCalendarId)
			{
				// The file name must be set before addPreferencesFromResource, so the inflated
				// preferences read and write this calendar's own file.
				this.getPreferenceManager().setSharedPreferencesName(CalendarPrefs.calendarPrefsName(this.calendarId));
				this.setTitle(AlertStoreFactory.createAlertStore(this, CalendarSource.ANDROID_CALENDAR).getCalendarInfo(this.calendarId).getDisplayName());
			}
			else
			{
				this.setTitle(getString(R.string.activity_settings));
			}
			this.addPreferencesFromResource(R.xml.preferences);
			
			Preference preference = this.findPreference("test_vibration");
			preference.setOnPreferenceClickListener(this);
			preference = this.findPreference("use_notification");
			preference.setOnPreferenceChangeListener(this);
			preference = this.findPreference("turn_on");
			preference.setOnPreferenceChangeListener(this);
			
			ListPreferenceLocale languagePref = (ListPreferenceLocale) this.findPreference("language");
			LocaleLoadTask llt = new LocaleLoadTask(languagePref);
			llt.execute(new Void[0]);
			
			CheckBoxPreference manuallyPrevent = (CheckBoxPreference) this.findPreference("prevent_notification_manually");
			manuallyPrevent.setOnPreferenceChangeListener(this);
			// Sets the initial LED state; onPreferenceChange applies the same rule on later
			// changes.
			updateLedOptions(manuallyPrevent.isChecked());
			
			Preference intensitySetting = this.findPreference("vibration_intensity");
			if (VibrationController.supportsIntensity(this))
			{
				intensitySetting.setEnabled(true);
			}
			else
			{
				intensitySetting.setEnabled(false);
			}
			
			Preference ringtone = this.findPreference("alarm_ringtone");
			CheckBoxPreference useTts = (CheckBoxPreference) this.findPreference("tts");
			useTts.setOnPreferenceChangeListener(this);
			// Text-to-speech replaces the ringtone, so the ringtone option starts disabled when
			// text-to-speech is on.
			if (useTts.isChecked())
			{
				ringtone.setEnabled(false);
			}
			
			ListPreference ringtoneVolume = (ListPreference) this.findPreference("volume_type");
			ringtoneVolume.setOnPreferenceChangeListener(this);
			updateVolumeOptions(ringtoneVolume.getValue());
			
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Exception!!", e);
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		ListPreferenceAppSelector preferenceApps = (ListPreferenceAppSelector) this.findPreference("quietapps");
		
		// A new background load runs on every start, and onStop dismisses its loading dialog.
		new AppLoadTask(this, preferenceApps).execute(new Void[0]);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		((ListPreferenceAppSelector) this.findPreference("quietapps")).dismissLoadingDialog();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
			getSupportMenuInflater().inflate(R.menu.alert_fullscreen, menu);
			
		return true;
	}
	
	@Override

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		int itemId = item.getItemId();
		
		if (itemId == android.R.id.home)
		{
			this.finish();
			handled = true;
		}
		else
		{
			// Menu items other than Up are handled by SettingsMenuHandler for this calendar.
			SettingsMenuHandler menuHandler = new SettingsMenuHandler(this, calendarId);
			handled = menuHandler.handleMenuItem(itemId);
		}
		return handled;
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference)
	{
		super.onPreferenceTreeClick(preferenceScreen, preference);
		// Give sub screen dialogs the background of this window
		try
		{
			if (preference != null)
			{
				if (preference instanceof PreferenceScreen)
				{
					if (((PreferenceScreen) preference).getDialog() != null)
					{
						((PreferenceScreen) preference).getDialog().getWindow().getDecorView().setBackgroundDrawable(this.getWindow().getDecorView().getBackground().getConstantState().newDrawable());
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Unknown error", e);
		}
		// Returning false after super has run leaves the default handling of the click in place.
		return false;
	}
	
	private void updateVolumeOptions(String volumeType)
	{
		Preference customVolume = this.findPreference("ringtone_volume");
		// A null, empty or "application" volume type enables the custom volume and disables
		// prevent_zero_volume; any other type reverses both.
		if (volumeType == null || "".equals(volumeType) || "application".equals(volumeType))
		{
			customVolume.setEnabled(true);
		}
		else
		{
			customVolume.setEnabled(false);
		}
		
		CheckBoxPreference preventVolume = (CheckBoxPreference) this.findPreference("prevent_zero_volume");
		if (volumeType == null || "".equals(volumeType) || "application".equals(volumeType))
		{
			preventVolume.setEnabled(false);
		}
		else
		{
			preventVolume.setEnabled(true);
		}
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try
		{
			if ("test_vibration".equals(preference.getKey()))
			{
				// The service is started in test mode for this calendar, and the dialog's stop
				// button goes to StopAlertClickListener.
				Intent intent = new Intent(this, AlertSignalService.class);
				intent.putExtra("test", true);
				intent.putExtra("enable_killer", false);
				intent.putExtra("calendar_id", this.calendarId);
				Logger.debug("CALENDAR_EVENT_REMINDER", "testing alarm vibration");
				this.startService(intent);
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage(R.string.testing_alarm);
				alertbox.setPositiveButton(this.getString(R.string.stop_alarm)
						, new StopAlertClickListener(this));
				AlertDialog dialog = alertbox.create();
				dialog.show();
			}
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Error occured!", e);
		}
		// The click counts as handled even if starting the test failed.
		return true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		try
		{
			if ("use_notification".equals(preference.getKey()))
			{
				CheckBoxPreference useLed = (CheckBoxPreference) this.findPreference("use_led");
				Boolean checked = (Boolean) newValue;
				if (checked)
				{
					useLed.setEnabled(true);
				}
				else
				{
					// Turning notifications off also unchecks the LED option and locks it.
					useLed.setChecked(false);
					useLed.setEnabled(false);
				}
			}
			else if ("turn_on".equals(preference.getKey()))
			{
				Boolean checked = (Boolean) newValue;
				if (!checked)
				{
					// flash_screen is unchecked but stays enabled.
					Preference flashScreen = this.findPreference("flash_screen");
					((CheckBoxPreference) flashScreen).setChecked(false);
				}
			}
			else if ("volume_type".equals(preference.getKey()))
			{
				this.updateVolumeOptions((String) newValue);
			}
			else if ("tts".equals(preference.getKey()))
			{
				Boolean checked = (Boolean) newValue;
				Preference ringtone = this.findPreference("alarm_ringtone");
				if (checked)
				{
					ringtone.setEnabled(false);
				}
				else
				{
					ringtone.setEnabled(true);
				}
			}
			else if ("prevent_notification_manually".equals(preference.getKey()))
			{
				this.updateLedOptions((Boolean) newValue);
			}
		}
		catch (Exception e)
		{
			Logger.debug("CALENDAR_EVENT_REMINDER", "Error occured!", e);
		}
		
		// Returning true stores the new value, even when the dependent update failed.
		return true;
	}
	
	/**
	 * When true, the LED option is forced on and locked. When false, it is only unlocked and keeps
	 * its current check state.
	 */
	private void updateLedOptions(boolean newValue)
	{
		CheckBoxPreference manuallyPrevent = (CheckBoxPreference) this.findPreference("prevent_led_manually");
		if (newValue)
		{
			manuallyPrevent.setChecked(true);
			manuallyPrevent.setEnabled(false);
		}
		else
		{
			manuallyPrevent.setEnabled(true);
		}
	}
}
