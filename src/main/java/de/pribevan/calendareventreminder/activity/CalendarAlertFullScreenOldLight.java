/*
 * Separate alert activity class with no code of its own; onCreate passes straight through to
 * CalendarAlertFullscreen.
 */
package de.pribevan.calendareventreminder.activity;

import android.os.Bundle;

public class CalendarAlertFullScreenOldLight extends CalendarAlertFullscreen
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
	}
}
