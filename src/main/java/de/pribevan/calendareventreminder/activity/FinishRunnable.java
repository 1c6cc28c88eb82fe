/*
 * Wraps a finish() call on a target helper in a Runnable, so it can be handed to code that runs
 * tasks later.
 */
package de.pribevan.calendareventreminder.activity;

public class FinishRunnable implements Runnable
{
	private CalendarEventReminderHomeHelper finishTarget;
	private String targetKey;
	private String targetValue;
	final CalendarEventReminderHomeHelper helper;

	public FinishRunnable(CalendarEventReminderHomeHelper helper, CalendarEventReminderHomeHelper finishTarget, String targetKey, String targetValue)
	{
		this.helper = helper;
		this.finishTarget = finishTarget;
		this.targetKey = targetKey;
		this.targetValue = targetValue;
	}

	@Override
	public void run()
	{
		// finishTarget can differ from helper. Only finishTarget is finished.
		finishTarget.finish();
	}
}
