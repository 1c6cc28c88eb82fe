package de.pribevan.calendareventreminder.view.reminderlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the sub views of each view item in the day entry reminder list.
 */
class DayEntryViewHolder {
	/**
	 * One holder is made per inflated row and stored as its tag. getView treats a row with a null
	 * tag as padding and re-inflates it.
	 */
	final DayEntriesAdapter adapter;
	
	FrameLayout dateHeader;
	TextView dateText;
	TextView dayText;
	
	View divider;
	View colorView;
	
	TextView timeText;
	TextView titleText;
	TextView descriptionText;
	View descriptionContainer;
	
	TextView durationText;
	View pastIndicator;
	View repeatIcon;
	
	TextView countNumber;
	TextView countUnit;

	DayEntryViewHolder(DayEntriesAdapter adapter) {
		this.adapter = adapter;
	}
}
