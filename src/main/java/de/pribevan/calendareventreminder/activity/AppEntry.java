/*
 * Holds one launcher choice: its resolved activity info plus a display label and a title, tied to
 * the helper that owns the chooser.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.pm.ResolveInfo;

final class AppEntry {
	final CalendarEventReminderHomeHelper helper;

	ResolveInfo resolveInfo;

	CharSequence label;

	CharSequence title;

	AppEntry(CalendarEventReminderHomeHelper helper, ResolveInfo resolveInfo,
			CharSequence label, CharSequence title) {
		this.helper = helper;
		this.resolveInfo = resolveInfo;
		this.label = label;
		this.title = title;
	}
}
