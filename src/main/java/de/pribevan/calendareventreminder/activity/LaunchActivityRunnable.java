/*
 * Starts the given component with the helper's home intent, kept out of the recents list, and can
 * then finish a target helper.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

public class LaunchActivityRunnable implements Runnable
{
	private CalendarEventReminderHomeHelper finishTarget;
	private ComponentName component;
	private boolean finishAfter;
	final CalendarEventReminderHomeHelper helper;

	public LaunchActivityRunnable(CalendarEventReminderHomeHelper helper, CalendarEventReminderHomeHelper finishTarget, ComponentName component, boolean finishAfter)
	{
		this.helper = helper;
		this.finishTarget = finishTarget;
		this.component = component;
		this.finishAfter = finishAfter;
	}

	@Override
	public void run()
	{
		Intent intent = CalendarEventReminderHomeHelper.createHomeIntent();
		intent.setComponent(component);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		try
		{
			helper.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// If no activity matches the component, the launcher chooser is shown instead, with
			// true passed to it.
			helper.showLauncherChooser(true);
		}
		// The finish runs whether the start succeeded or fell back to the chooser.
		if (finishAfter)
		{
			finishTarget.finish();
		}
	}
}
