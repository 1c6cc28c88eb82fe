/*
 * Builds a bar of SNOOZE_BUTTON_COUNT snooze buttons, all in one row in landscape and two per row
 * in portrait. Each button gets its index as its view id, and its label and enabled state come
 * from the global calendar preferences, which the constructor reads once. updateVisibility hides
 * the buttons switched off in the preferences and then refreshes every label through a Reminder
 * per button, built from the alert store and alert set beforehand.
 */
package de.pribevan.calendareventreminder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;

import unnamed.Reminder;
import unnamed.ReminderFactory;
import unnamed.ReminderUtils;

public class SnoozeButtonBarView extends LinearLayout {
	private AlertStore alertStore; 

    private CalendarAlert alert;
	
	/**
	 * Public and not final; the buttons array is sized from it when each view is created.
	 */
	public static int SNOOZE_BUTTON_COUNT = 6;
	
	private Button[] buttons = new Button[SNOOZE_BUTTON_COUNT];
	
	private Context context;
	private SharedPreferences preferences;

	public SnoozeButtonBarView(Context context) {
		this(context, null);
	}	
	
	public SnoozeButtonBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		preferences = CalendarPrefs.getCalendarPrefs(context, CalendarPrefs.globalCalendarId.intValue());
		buildButtons(context);
	}
	
	public void setAlertStore(AlertStore alertStore) {
		this.alertStore = alertStore;
	}
	
	public void setAlert(CalendarAlert alert) {
		this.alert = alert;
	}
	
	@SuppressLint("CutPasteId")
	private void buildButtons(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Portrait with 6 buttons gives three rows of two; an odd count would add one more row
		// holding only the last button.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			View rowLayout = inflater.inflate(R.layout.snooze_button_row, null);
			LinearLayout rowInnerLayout = (LinearLayout) rowLayout.findViewById(R.id.snooze_row_inner);
			
			for (int i = 0; i < SNOOZE_BUTTON_COUNT; i++) {
				addButton(inflater, rowInnerLayout, i);
			}
			
			this.addView(rowLayout);
		} else  {
			for (int i = 0; i < SNOOZE_BUTTON_COUNT / 2; i++) {
				View rowLayout = inflater.inflate(R.layout.snooze_button_row, null);
				LinearLayout rowInnerLayout = (LinearLayout) rowLayout.findViewById(R.id.snooze_row_inner);
	
				addButton(inflater, rowInnerLayout, i * 2);
				addButton(inflater, rowInnerLayout, i * 2 + 1);

				this.addView(rowLayout);
			}
			
			if (SNOOZE_BUTTON_COUNT % 2 > 0) {
				View rowLayout = inflater.inflate(R.layout.snooze_button_row, null);
				LinearLayout rowInnerLayout = (LinearLayout) rowLayout.findViewById(R.id.snooze_row_inner);
				
				addButton(inflater, rowInnerLayout, SNOOZE_BUTTON_COUNT - 1);
				
				this.addView(rowLayout);
			}
		}
	}
	
	private void addButton(LayoutInflater inflater, LinearLayout layout, int index)
	{
		// The id is changed right after the lookup so that, for the next button inflated into the
		// same row, findViewById finds that new button rather than this one.
		Button snoozeButton = (Button) inflater.inflate(R.layout.snooze_button, layout, true).findViewById(R.id.snooze_button);
		snoozeButton.setId(index);
		buttons[index] = snoozeButton;
	}
	
	public void updateVisibility() {
        for (int i = 0; i < SNOOZE_BUTTON_COUNT; i++) {
        	// Preference keys count from 1: index 0 reads snooze_button_1_active, which defaults
        	// to visible.
        	boolean active = preferences.getBoolean("snooze_button_" + (i + 1) + "_active", true);
        	buttons[i].setVisibility(active ? View.VISIBLE : View.GONE);
        }

        updateLabels();
	}
	
	public void updateLabels() {
        for (int i = 0; i < SNOOZE_BUTTON_COUNT; i++) {
        	updateButton(buttons[i], "snooze_button_" + (i + 1) + "_type", "snooze_button_" + (i + 1) + "_minutes");
        }
	}
	
	private void updateButton(Button button, String type_prefs_key, String minutes_prefs_key) {
		String type = preferences.getString(type_prefs_key, "after");
		String minutesStr = preferences.getString(minutes_prefs_key, "5");
		// An empty stored value falls back to 5 minutes, the same as a missing one.
		long minutes = Long.parseLong("".equals(minutesStr) ? "5" : minutesStr);
		long manualMinutes = Long.parseLong(preferences.getString("manual_snooze_minutes", "5"));
		
		// A new Reminder is made on every refresh, with the current alert store and alert.
		Reminder reminder = ReminderFactory.createReminder(type, this.context, alertStore, alert, 0, true);
		// A button is enabled only when the reminder reports its minutes as due.
		button.setEnabled(reminder.isDue(minutes));
		String description = reminder.getDescription(minutes, manualMinutes);
		
		button.setText(description);
		
		// The version string is parsed as an int, and the description is applied to the view only
		// above Cupcake.
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
			ReminderUtils.setViewDescription(button, description);
		}
	}

	public void setButtonClickListener(int index, View.OnClickListener listener) {
		buttons[index].setOnClickListener(listener);
	}
}
