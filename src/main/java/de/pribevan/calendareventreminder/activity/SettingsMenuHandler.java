/*
 * Carries out options-menu actions for a context. It can open settings, the guide, the market page
 * and the website, run a reload, and show the feedback, help and about dialogs. The optional
 * calendar id decides whether a test alert goes straight to that calendar or first shows a picker
 * of all Android calendars. The picker and the feedback dialog call back into this object through
 * small listener classes that read its context.
 */
package de.pribevan.calendareventreminder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.receiver.TestAlertReceiver;
import de.pribevan.calendareventreminder.service.ReloadTask;
import de.pribevan.calendareventreminder.view.ConfirmDialogBuilder;

import java.util.List;

import unnamed.AboutDialogListener;
import unnamed.CalendarAdapter;
import unnamed.HelpDialogListener;

public class SettingsMenuHandler {
	Context context;
	/**
	 * This is null when the one-argument constructor is used, and then a test alert goes through
	 * the picker.
	 */
	private Integer calendarId;

	public SettingsMenuHandler(Context context) {
		this.context = context;
	}

	public SettingsMenuHandler(Context context, int calendarId) {
		this(context);
		this.calendarId = calendarId;
	}

	/**
	 * Ids that match no case do nothing. The method returns false for every id, whether it was
	 * handled or not.
	 */
	public boolean handleMenuItem(int id) {
		switch (id) {
		case R.id.menu_download_ios:
			AlertActions.createEvent(context);
			break;
		case R.id.menu_settings:
			context.startActivity(new Intent(context, SettingsActivity.class));
			break;
		case R.id.menu_guide: {
			// The intent carries only an action, so the system resolves the activity. The copy
			// made below has the same action.
			Intent i = new Intent("de.pribevan.calendareventreminder.action.GUIDE");
			context.startActivity(new Intent(i));
			break;
		}
		case R.id.menu_check_for_update:
			new ReloadTask(context, true, true).execute();
			break;
		case 2131165352:
			// open the website
			AlertActions.openWebsite(context);
			break;
		case R.id.menu_check_version: {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(context.getString(R.string.market_url)));
			context.startActivity(i);
			break;
		}
		case R.id.menu_feedback_suggestions: {
			// Cancel only closes the dialog. The neutral button opens the website and the positive
			// button starts a feedback email, both through listeners that hold this handler.
			new AlertDialog.Builder(context)
					.setMessage(R.string.feedback_support)
					.setNegativeButton(context.getString(R.string.cancel), null)
					.setNeutralButton(
							context.getString(R.string.feedback_show_site),
							new SettingsMenuNeutralListener(this))
					.setPositiveButton(
							context.getString(R.string.feedback_send_email),
							new SettingsMenuPositiveListener(this))
					.setTitle(context.getString(R.string.about))
					.create().show();
			break;
		}
		case R.id.menu_help:
			showHelpDialog(context);
			break;
		case R.id.menu_about:
			showAboutDialog(context);
			break;
		case R.id.menu_test_alert: {
			// send a test alert for the given calendar, or let the user pick one
			if (calendarId == null) {
				showCalendarPicker();
			} else {
				sendTestBroadcast(calendarId);
			}
			break;
		}
		}

		return false;
	}

	private void showCalendarPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.select_calendar));
		// The list holds every calendar from the Android calendar source. Its items must be
		// Integer ids, because CalendarPickListener casts them.
		final List calendars = AlertStoreFactory.createAlertStore(
				context, CalendarSource.ANDROID_CALENDAR).queryAllCalendars();
		final CalendarAdapter adapter = new CalendarAdapter(context, calendars);
		builder.setNegativeButton(context.getString(R.string.cancel),
				new SettingsMenuCancelListener(this));
		builder.setAdapter(adapter, new CalendarPickListener(this, adapter));
		builder.show();
	}

	/**
	 * Also called from CalendarPickListener. The id is sent as a string extra together with the
	 * source type name, in a broadcast addressed directly to TestAlertReceiver.
	 */
	void sendTestBroadcast(final int calendarId) {
		final Intent intent = new Intent(context, TestAlertReceiver.class);
		intent.putExtra("de.pribevan.calendareventreminder.calendarid",
				String.valueOf(calendarId));
		intent.putExtra("de.pribevan.calendareventreminder.TYPE",
				CalendarSource.ANDROID_CALENDAR.name());
		context.sendBroadcast(intent);
	}

	/**
	 * Help and about share the about title but use different body texts, each with its own
	 * listener.
	 */
	private void showHelpDialog(Context context) {
		final HelpDialogListener helpListener = new HelpDialogListener(context);

		final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context,
				R.string.about, R.string.infoText, helpListener);
		builder.show();
	}

	private void showAboutDialog(Context context) {
		final AboutDialogListener aboutListener = new AboutDialogListener(
				context);

		final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context,
				R.string.about, R.string.aboutText, aboutListener);
		builder.show();
	}

}
