package de.pribevan.calendareventreminder.view.reminderlist;

import android.content.Context;
import android.util.AttributeSet;

import de.pribevan.calendareventreminder.activity.ListType;
import de.pribevan.calendareventreminder.view.growinglistview.GrowingListView;
import de.pribevan.calendareventreminder.view.growinglistview.LoadingStateListener;

import unnamed.Logger;

/**
 * Reminder list view that displays events grouped by day
 * 
 */
public class DayEntriesListView extends GrowingListView {
	/**
	 * This number of days will be loaded in one batch.
	 */
	private static final int DAYS_TO_LOAD = 7;
	
	DayEntriesAdapter adapter;
	
	Context context;
	
	public DayEntriesListView(Context context, AttributeSet attributes) {
		super(context, attributes);		
		// Kept so initialize can create the adapter. initialize must run before reload, because
		// reload uses that adapter.
		this.context = context;
	}
	
	public void initialize(LoadingStateListener loadingStateListener, long highlightTime, int offset, ListType listType) {
		setFooterDividersEnabled(false);
		setFocusable(false);
				
		// Create list adapter
		adapter = new DayEntriesAdapter(context, this, offset);		
		adapter.setStateListener(loadingStateListener);
		
		// Start loading list asynchronously...
		loadList(highlightTime, false, -1, 0, listType);
		
		// Set the adapter and onItemClickListener for the list
		setGrowingAdapter(adapter);		
		setOnItemClickListener(new EntryClickListener(this));
	}

	public void reload(long highlightTime, boolean selectNow, long jumpToTime, int jumpOffset, ListType listType, boolean cancelLoading) {
		Logger.log("CALENDAR_EVENT_REMINDER", "Reloading...");
		
		if (cancelLoading) {		
			adapter.cancelLoading();
		}
		// Without cancelLoading, a task that is still running keeps its reference to this adapter
		// and inserts its batch into the cleared list when it finishes.
		adapter.clearItems();		
		loadList(highlightTime, selectNow, jumpToTime, jumpOffset, listType);
	}
	
	private void loadList(long highlightTime, boolean selectNow, long jumpToTime, int jumpOffset, ListType listType) {
		// Past offset is 0, so the first batch covers highlightTime up to DAYS_TO_LOAD (7) days
		// after it.
		Logger.log("CALENDAR_EVENT_REMINDER", "Initializing list with type " + listType);
		
		// Offset is the number of days that will be additionally loaded previous to the currently visible days
		adapter.loadRange(highlightTime, DAYS_TO_LOAD, 0, selectNow, jumpToTime, jumpOffset, listType);
	}
}
