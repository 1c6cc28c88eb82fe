/*
 * Toggles the owning time picker's AM/PM flag on each tap of its AM/PM button, relabels the button
 * and reports the new time.
 */
package de.pribevan.calendareventreminder.view.pickers;

import android.view.View;

class AmPmClickListener implements View.OnClickListener
{
	final TimePicker timePicker;
	
	AmPmClickListener(TimePicker timePicker)
	{
		this.timePicker = timePicker;
	}
	
	public void onClick(View v)
	{
		v.requestFocus();
		timePicker.isAm = !timePicker.isAm;
		timePicker.updateAmPmControl();
		timePicker.notifyTimeChanged();
	}
}
