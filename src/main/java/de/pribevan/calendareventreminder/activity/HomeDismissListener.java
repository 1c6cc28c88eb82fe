/*
 * Finishes the helper once its dialog is dismissed, whether by a choice or by cancelling.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnDismissListener {
	final CalendarEventReminderHomeHelper helper;

	HomeDismissListener(CalendarEventReminderHomeHelper helper) {
		this.helper = helper;
	}


	@Override
	public void onDismiss(DialogInterface dialog)
	{
		helper.finish();
	}
}
