package de.pribevan.calendareventreminder.view.reminderlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;

import de.pribevan.calendareventreminder.activity.ListType;
import de.pribevan.calendareventreminder.data.AlertDayLoader;
import de.pribevan.calendareventreminder.data.AlertStore;
import de.pribevan.calendareventreminder.data.AlertStoreFactory;
import de.pribevan.calendareventreminder.data.CalendarInfo;
import de.pribevan.calendareventreminder.data.CalendarSource;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.view.growinglistview.InsertPosition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.Logger;

/**
 * Task that loads all event alerts in a specific time range and puts them into the provided adapter. Load task can be
 * set for either the top or bottom of an existing list.
 */
public class DayEntriesLoadTask extends AsyncTask {
	/**
	 * Written on the background thread and read in publishResults on the UI thread. It holds one
	 * time per item, in the same order as the returned items.
	 */
	private ArrayList resultTimes;
	/**
	 * Date range start
	 */
	private long rangeStart;
	/**
	 * Date range end
	 */
	private long rangeEnd;
	
	private InsertPosition direction;
	private boolean lazyLoad;
	private DayEntriesAdapter adapter;
	private Context context;
	
	/**
	 * Start of time range in which data is allowed to be loaded
	 */
	private long limitStart;
	
	/**
	 * End of time range in which data is allowed to be loaded
	 */
	private long limitEnd;
	
	/**
	 * Minimum number of items for result list
	 */
	private int minCount;
	
	/**
	 * Type of list items to load (upcoming, past...)
	 */
	private ListType listType;
	
	/**
	 * Number of days by which the range is extended if not enough alerts were found.
	 * Doubled with every extension.
	 */
	private int daysStep = 14;
			
	/**
	 * Runs off the UI thread. onPostExecute then hands the result to the adapter on the UI thread.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadAlerts((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		publishResults((List) result);
	}

	public DayEntriesLoadTask(Context context, long rangeStart, long rangeEnd, InsertPosition direction, boolean lazyLoad, DayEntriesAdapter adapter,
			long limitStart, long limitEnd, int minCount, ListType listType) {
		// Initialize the class
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.direction = direction;
		this.lazyLoad = lazyLoad;
		this.adapter = adapter;
		this.limitStart = limitStart;
		this.limitEnd = limitEnd;
		this.context = context;
		this.minCount = minCount;
		this.listType = listType;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		adapter.setLoading(true);
	}
	
	/**
	 * Load all alerts from the alert store for a given time range
	 * @param args Unused
	 * @return List of alert items for time range that should be displayed in the adapter
	 */
	protected List loadAlerts(Void... args) {
		List items = new ArrayList();
		
		// Any exception is logged and the items gathered so far are returned, so the adapter still
		// receives a result.
		try {
			resultTimes = new ArrayList();
			
			long origStart = rangeStart;				
			long origEnd = rangeEnd; 
			
			AlertStore alertStore = AlertStoreFactory.createAlertStore(context, CalendarSource.ANDROID_CALENDAR);
			List calendars = alertStore.queryAllCalendars();
			List availableAlerts = alertStore.queryOwnAlerts(calendars);
			
			SparseArray calendarPrefs = new SparseArray();			
			for (Iterator i = calendars.iterator(); i.hasNext(); ) {
				CalendarInfo calendar = (CalendarInfo) i.next();
				
				int id = calendar.getId();
				SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, id);					
				calendarPrefs.put(id, prefs);
			}

			// Loop through the days between start and end time, extending the range
			// until enough items were found or the limits are reached
			Calendar cal = Calendar.getInstance();
			boolean done = false;
			do {
				// Create a new loader for the current range
				AlertDayLoader loader = new AlertDayLoader(context, rangeStart, rangeEnd, listType, calendars, availableAlerts, calendarPrefs);

				cal.setTimeInMillis(rangeStart);

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH); // 0 - 11
				int day = cal.get(Calendar.DAY_OF_MONTH); // 1 - 31
				int insertIndex;
				
				List newItems = new ArrayList();
				List newTimes = new ArrayList();
				
				// For the top direction, each newly found batch goes ahead of what earlier passes
				// found, which keeps the list in time order.
				if (direction == InsertPosition.TOP) {
					insertIndex = 0;
				} else {
					insertIndex = items.size();
				}
								
				while (cal.getTimeInMillis() < rangeEnd) {				
					List dayItems = loader.getAlertsForDate(year, month, day);
					if (dayItems.size() > 0) {
						newItems.addAll(dayItems);
					}
									
					for (int i = 0; i < dayItems.size(); i++) {
						// One day time is recorded per item. The adapter compares these values to
						// detect day changes.
						newTimes.add(cal.getTimeInMillis());
					}
					
					// After a DST change, one day can land on 23:00 or 01:00. Both are moved to a
					// midnight, so each step keeps landing on full days.
					cal.add(Calendar.DATE, 1);
										
					// Adding a day might immediately result in a change of almost
					// a full hour because of DST. Make sure we're getting a full-hour
					if (cal.get(Calendar.HOUR_OF_DAY) == 23) {
						cal.add(Calendar.DATE, 1);
						cal.set(Calendar.HOUR_OF_DAY, 0);
					} else if (cal.get(Calendar.HOUR_OF_DAY) == 1) {
						// Sometimes we can also get one o'clock, not only 23 o'clock.
						cal.set(Calendar.HOUR_OF_DAY, 0);					
					}
					
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH); // 0 - 11
					day = cal.get(Calendar.DAY_OF_MONTH); // 1 - 31
				}

				// Add extracted items
				resultTimes.addAll(insertIndex, newTimes);
				items.addAll(insertIndex, newItems);	

				// Non-lazy loads stop at the first pass that finds anything. Lazy loads keep
				// extending until minCount items are found or a limit is hit.
				if (!lazyLoad && items.size() > 0) {
					done = true;
				} else if (items.size() < minCount) {
					if (direction != InsertPosition.BOTTOM && rangeStart <= limitStart) {
						done = true;
					} else if (direction != InsertPosition.TOP && rangeEnd >= limitEnd
							&& ((lazyLoad && items.size() > 0) || !lazyLoad)) {
						done = true;
					} else if (direction == InsertPosition.BOTTOM && rangeEnd >= limitEnd && lazyLoad) {
						// Nothing found up to the end limit, continue searching towards the top
						direction = InsertPosition.TOP;
						// publishResults also reports the switched direction, so these items are
						// inserted at the top. Keeping origEnd here preserves the searched end in
						// the final range.
						origEnd = rangeEnd;
					}
				} else {
					done = true;
				}

				if (!done) {
					if (direction == InsertPosition.BOTTOM) {
						// Add this step to the rangeEnd in order to load the next days
						Logger.log("CALENDAR_EVENT_REMINDER", "Extending bottom");

						rangeStart = rangeEnd + 1;						
						cal.setTimeInMillis(rangeEnd);
						// Extensions double in size: 14, then 28, then 56 days, each clamped to
						// the limit.
						cal.add(Calendar.DATE, daysStep);
						
						// Extend search factor
						daysStep *= 2;
						
						// Make sure we don't include days beyond limitEnd
						rangeEnd = cal.getTimeInMillis();
						if (rangeEnd > limitEnd) {
							rangeEnd = limitEnd;
						}
					} else {
						// Subtract the steps to extend into the past
						Logger.log("CALENDAR_EVENT_REMINDER", "Extending top");
						
						// The new range ends 1 ms before the previous start, so no day is loaded
						// twice.
						rangeEnd = rangeStart - 1;
						cal.setTimeInMillis(rangeStart);
						cal.add(Calendar.DATE, -daysStep);

						// Extend search factor
						daysStep *= 2;
						
						// Extend search to the past
						rangeStart = cal.getTimeInMillis();
						
						// Make sure we don't include days before limitStart
						if (rangeStart < limitStart) {
							rangeStart = limitStart;
						}
					}
				}
			} while (!done);
			
			Logger.log("CALENDAR_EVENT_REMINDER", "Finished building list");
			
			// Return at least the originally requested time range
			rangeStart = Math.min(rangeStart, origStart);				
			rangeEnd = Math.max(rangeEnd, origEnd);
		} catch (Exception e) {
			Logger.log("CALENDAR_EVENT_REMINDER", "Unkown error", e);
		} 
		
		return items;
	}
	
	/**
	 * Load results are available, insert them into the list and notify the listener.
	 * @param items Loaded alert items
	 */
	protected void publishResults(List items) {
		// Send the result to the calling object
		adapter.onDataLoaded(items, resultTimes, direction, rangeStart,	rangeEnd, lazyLoad);
		adapter.setLoading(false);
	}
}
