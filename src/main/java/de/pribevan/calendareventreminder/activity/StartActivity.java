/*
 * Launches MainActivityNew when the main theme is theme_black and MainActivityLight otherwise,
 * including when the theme is unset, since the default is theme_white. It forwards all launch
 * extras and then finishes. CLEAR_TOP with SINGLE_TOP brings an existing instance of the chosen
 * class to the top instead of stacking a new one.
 */
package de.pribevan.calendareventreminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.Logger;

public class StartActivity extends Activity {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        preferences = CalendarPrefs.getCalendarPrefs(this, CalendarPrefs.globalCalendarId);

        Intent resolveIntent = null;
        // Pick the main activity matching the chosen theme
        if ("theme_black".equals(preferences.getString("main_theme", "theme_white"))) {
        	resolveIntent = new Intent(StartActivity.this, MainActivityNew.class);
        } else {
        	resolveIntent = new Intent(StartActivity.this, MainActivityLight.class);
        }
        
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			resolveIntent.putExtras(getIntent().getExtras());
		}
		
		resolveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
 		Logger.log("CALENDAR_EVENT_REMINDER", "Starting activity: " + resolveIntent);
        startActivity(resolveIntent);
    	// Finishing right after the start keeps StartActivity out of the back stack.
    	finish();
  }
}
