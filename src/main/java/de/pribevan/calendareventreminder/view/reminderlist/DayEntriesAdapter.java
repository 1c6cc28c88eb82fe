package de.pribevan.calendareventreminder.view.reminderlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.activity.ListType;
import de.pribevan.calendareventreminder.data.CalendarAlert;
import de.pribevan.calendareventreminder.preferences.CalendarPrefs;
import de.pribevan.calendareventreminder.view.growinglistview.GrowingListAdapter;
import de.pribevan.calendareventreminder.view.growinglistview.InsertPosition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CalendarTimeUtils;
import unnamed.Logger;

/**
 * List adapter for the reminder list
 */
public class DayEntriesAdapter extends GrowingListAdapter {
	/**
	 * Loaded range start time
	 */
	private long rangeStart;
	
	/**
	 * Loaded range end time
	 */
	private long rangeEnd;
	
	/**
	 * Earliest loaded time
	 */
	private long earliestLoaded;
	
	/**
	 * Latest loaded time
	 */
	private long latestLoaded;
	
	/**
	 * Earliest and latest loaded time before the running load task advanced them
	 */
	private long[] loadedBeforeTask;
	
	/**
	 * True if range should automatically be scrolled to current time when it was loaded
	 */
	private boolean scrollToNow;
	
	/**
	 * Hash code of the item that should be selected, or -1
	 */
	private long jumpTime;
	
	/**
	 * Offset at which the selected item should be placed in list (in pixels)
	 */
	private int jumpOffset;

	/**
	 * Currently running load task
	 */
	private DayEntriesLoadTask loadTask;
	
	/**
	 * Cached list of shared preferences for each calendar
	 */
	private Map calendarPreferences = new HashMap();

	/**
	 * List of all time entries for every item in the list (even for items in the same day)
	 */
	private ArrayList itemTimes = new ArrayList();
	
	/**
	 * Type of list items to load (upcoming, past...)
	 */
	private ListType listType;
	
	/**
	 * initialPosition is what getInitialPosition() returns. Every load task receives it as the
	 * minimum number of items to collect.
	 */
	public DayEntriesAdapter(Context context, DayEntriesListView listView, int initialPosition) {
		super(context, listView, initialPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Return empty view if applicable
		int size = (hasTop) ? getItems().size() : getItems().size() + 1;		
		// hasTop and hasBottom mean that range limit is reached, so no padding row is needed on
		// that side. Example: with neither set and 3 items, position 0 is the top padding, 1 to 3
		// are items and 4 is the bottom padding.
		if ((position == 0 && !hasTop) || (position == size && !hasBottom)) {
			convertView = new View(context);
			// A null tag marks a padding view, so the check below never reuses it as an entry row.
			convertView.setTag(null);
		} else {
			// Skip the top padding item
			if (!hasTop) {
				position--;
			}
			
			// Get item for the position
			CalendarAlert event = (CalendarAlert) getItems().get(position);
			// itemTimes runs parallel to getItems(). Entry i holds the time of the day its item was
			// loaded for, so items of the same day share a value and a change marks a new day.
			long eventTime = (Long) itemTimes.get(position);
			
			// Does this event start a new day?
			boolean newDay = (position > 0) ? eventTime != ((Long) itemTimes.get(position - 1)).longValue() : false;

			// Not using existing view, or old view is a dummy?
			DayEntryViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				// Create a new holder with all views
				convertView = LayoutInflater.from(context).inflate(R.layout.day_entry, null);
				holder = new DayEntryViewHolder(this);
				holder.dateHeader = (FrameLayout) convertView.findViewById(R.id.dateHeader);
				holder.dateText = (TextView) convertView.findViewById(R.id.date);
				holder.dayText = (TextView) convertView.findViewById(R.id.day);
				holder.colorView = convertView.findViewById(R.id.colorBar);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
				holder.descriptionContainer = convertView.findViewById(R.id.description_layout);
				holder.durationText = (TextView) convertView.findViewById(R.id.duration);
				holder.pastIndicator = convertView.findViewById(R.id.past_indicator);
				holder.repeatIcon = convertView.findViewById(R.id.repeat_icon);
				holder.countNumber = (TextView) convertView.findViewById(R.id.countNumber);
				holder.countUnit = (TextView) convertView.findViewById(R.id.countUnit);
				convertView.setTag(holder);
			} else {
				// Use the existing one
				holder = (DayEntryViewHolder) convertView.getTag();
			}			
			
			// Assigns an item to a view, and recycle views
			bindView(holder, position, event, newDay);
		}

		return convertView;		
	}
	
	/**
	 * Bind an alert represented by 'alert' to a set of view (holder). Reuse as many of the views as possible to 
	 * speed up the list scrolling.
	 * @param holder Set of views
	 * @param position Position in the list
	 * @param alert The alert to bind to the set of views
	 * @param newDay Is this the first alert of a new day?
	 */
	@SuppressLint("DefaultLocale")
	private void bindView(DayEntryViewHolder holder, int position, CalendarAlert alert, 
			boolean newDay) {
		// Set the color of the event
		holder.colorView.setBackgroundColor(alert.getCalendarColor());

		// Display or hide the date header based on if it's the first event of the day or not
		if (position == 0 || newDay) {
			// Item 0 always gets a header, since newDay is false there.
			holder.dateHeader.setVisibility(View.VISIBLE);		
			holder.divider.setVisibility(View.VISIBLE);			
		} else {
			holder.dateHeader.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}			

		Time time;
		// cachePreferences fills this map for every item in onDataLoaded before the list is
		// notified.
		SharedPreferences prefs = (SharedPreferences) calendarPreferences.get(alert.getCalendarId());
				
		time = CalendarTimeUtils.alertTime(context, alert, prefs);
		
		// Handle event that is in the past, or disabled
		boolean past = (alert.getEffectiveAlarmTime().toMillis(false) < System.currentTimeMillis());
		boolean isPast = ("2".equals(alert.getState()) || !alert.isAlarmEnabled() || past);
		if (isPast) {
			holder.pastIndicator.setVisibility(View.VISIBLE);			
		} else {
			holder.pastIndicator.setVisibility(View.GONE);
		}
		
		if (alert.getOriginalAlarmId() > 0 && !"2".equals(alert.getState())) {
			holder.repeatIcon.setVisibility(View.VISIBLE);
		} else {
			holder.repeatIcon.setVisibility(View.GONE);
		}
		
		// Get name of the weekday
		String weekday = CalendarTimeUtils.formatWeekday(time);
		String date;
		if (CalendarTimeUtils.isSameDay(time,
				CalendarTimeUtils.currentStartOfDayTime())) {
			date = weekday
					+ " ("
					+ context.getString(R.string.dayentries_today) + ")";
		} else {
			date = weekday;
		}
		holder.dateText.setText(date.toUpperCase());
				
		// Show the duration, or the all day text for all day events
		String duration;
		if (alert.isAllDay()) {
			String allDayText = context.getString(R.string.duration_all_day);
			if (prefs.getBoolean("handle_allday", false)) {
				allDayText += ", (" + context.getString(R.string.allf_with_reminders) + ")";
			}
			duration = allDayText;
		} else {
			duration = CalendarTimeUtils.formatTimeRange(context, alert.getBegin(), alert.getEnd(), alert.getEffectiveAlarmTime(), true);
		}
		holder.durationText.setText(duration);
		
		// Set time, title and description texts
		holder.timeText.setText(CalendarTimeUtils.formatDateTime(context, time, false));
		holder.titleText.setText(alert.getTitle());
		holder.descriptionText.setText(alert.getEventLocation());
		
		// Hide description if we don't have one			
		if (TextUtils.isEmpty(alert.getEventLocation())) {
			holder.descriptionContainer.setVisibility(View.GONE);
		} else {
			holder.descriptionContainer.setVisibility(View.VISIBLE);
		}			
		
		// Get long date format for date header
		String day = CalendarTimeUtils.formatLongDate(context, time);			
		holder.dayText.setText(day.toUpperCase());
		
		// Time remaining until the event
		int minutesUntil = CalendarTimeUtils.minutesUntil(time);
		int secondsUntil = CalendarTimeUtils.secondsUntil(time);
		
		// Display a counter in the view if event is in the future, does not
		// display a counter if the event
		// is more than 120 minutes in the future
		if (secondsUntil > 0 && minutesUntil <= 120 && !isPast) {
			// Example: with minutesUntil at 90 the counter shows, at 121 it is hidden. A past or
			// disabled alert never shows one.
			holder.countNumber.setVisibility(View.VISIBLE);
			holder.countUnit.setVisibility(View.VISIBLE);
			
			// Display seconds within the last minute, otherwise minutes
			if (minutesUntil == 1) {
				holder.countNumber.setText(String.valueOf(secondsUntil));
				if (secondsUntil == 1) {
					holder.countUnit.setText(context.getString(R.string.seventh_of_countdown_second).toUpperCase());
				} else {
					holder.countUnit.setText(context.getString(R.string.seventh_of_countdown_seconds).toUpperCase());
				}
			} else {					
				holder.countNumber.setText(String.valueOf(minutesUntil));
				if (minutesUntil == 1) {
					holder.countUnit.setText(context.getString(R.string.seventh_of_countdown_minute).toUpperCase());
				} else {
					holder.countUnit.setText(context.getString(R.string.seventh_of_countdown_minutes).toUpperCase());
				}
			}
		} else {				
			holder.countNumber.setVisibility(View.GONE);
			holder.countUnit.setVisibility(View.GONE);
		}				
	}
	
	public void loadRange(long startTime, int futureOffset, int pastOffset, boolean selectNow, long jumpToTime, int offset, ListType listType) {
		// Initialize parameters
		this.scrollToNow = selectNow;
		
		// Disable list padding (top and bottom items)
		hasBottom = false;
		hasTop = false;
				
		// If a jump item is given, scroll to this item when loading is complete
		this.jumpTime = jumpToTime;
		this.jumpOffset = offset;
		this.listType = listType;
						
		// Compute the allowed range			
		Calendar cal = Calendar.getInstance();
		
		// Use the start of the current day as the reference of the range
		cal.setTimeInMillis(CalendarTimeUtils.startOfCurrentDayMillis());
		// Include 12 months in the past
		cal.add(Calendar.MONTH, -12);
		// The allowed range spans 12 months either side of the start of the current day. loadMore
		// and the load task never go past it.
		rangeStart = cal.getTimeInMillis();
		
		// Include 12 months in the future
		cal.add(Calendar.MONTH, 24);
		rangeEnd = cal.getTimeInMillis();
		
		// Make sure the range includes the start time
		if (rangeStart > startTime) {
			// Only the side that startTime falls outside of is widened, so a distant highlight
			// time stays reachable.
			rangeStart = startTime;
		} else if (rangeEnd < startTime) {
			rangeEnd = startTime;
		}
				
		// The time range for the first batch to load
		cal.setTimeInMillis(startTime);				
		cal.add(Calendar.DATE, -pastOffset);
		earliestLoaded = cal.getTimeInMillis();			
		cal.add(Calendar.DATE, futureOffset);
		// The end is counted from the already shifted start. Example: pastOffset 2 and
		// futureOffset 7 give startTime minus 2 days to startTime plus 5 days.
		latestLoaded = cal.getTimeInMillis();			
		// Nothing of this batch is loaded until it lands
		loadedBeforeTask = new long[] {earliestLoaded, earliestLoaded - 1};
								
		// Start loading entries
		loadTask = new DayEntriesLoadTask(context, earliestLoaded, latestLoaded,
				InsertPosition.BOTTOM, true, this, rangeStart, rangeEnd, getInitialPosition(), this.listType);

		// Marking loading before execute makes loadMore ignore requests until this first batch is
		// delivered. The first task loads lazily, so it may extend its range until it finds items.
		setLoading(true);
		loadTask.execute(new Void[0]);
		notifyDataSetChanged();
	}
	
	public void cancelLoading() {
		// Clearing the flag lets loadMore start again. A cancelled AsyncTask does not run
		// onPostExecute, so its batch is not inserted, and the bounds advanced for it go back so
		// that loadMore loads its span again.
		setLoading(false);
		
		if (loadTask != null) {
			loadTask.cancel(true);
			earliestLoaded = loadedBeforeTask[0];
			latestLoaded = loadedBeforeTask[1];
		}
	}

	@Override
	public void loadMore(InsertPosition direction) {
		// Don't load if already loading
		if (isLoading() || isAtEdge(direction)) {
			return;
		}
		loadedBeforeTask = new long[] {earliestLoaded, latestLoaded};
		
		Calendar cal = Calendar.getInstance();
		
		if (direction == InsertPosition.BOTTOM || earliestLoaded <= rangeStart) {
			Logger.log("CALENDAR_EVENT_REMINDER", "Loading 7 days down");
			
			// Load next range (down)
			cal.setTimeInMillis(latestLoaded);
			// Each step is 7 days, clamped to rangeEnd so that isAtEdge turns true once the limit
			// is reached.
			cal.add(Calendar.DATE, 7);
			
			if (cal.getTimeInMillis() > rangeEnd) {
				cal.setTimeInMillis(rangeEnd);
			}
						
			// The batch starts 1 ms after the last loaded end, so consecutive batches never load
			// the same instant twice.
			loadTask = new DayEntriesLoadTask(context, latestLoaded + 1, cal.getTimeInMillis(),
					InsertPosition.BOTTOM, false, this, rangeStart, rangeEnd, getInitialPosition(), this.listType);
			// This is advanced before the task finishes (cancelLoading puts it back). onDataLoaded
			// widens it further if the task extended its range.
			latestLoaded = cal.getTimeInMillis();
			setLoading(true);
			
			loadTask.execute(new Void[0]);
		} else {
			Logger.log("CALENDAR_EVENT_REMINDER", "Loading 7 days up");
			
			// Load previous range (up)
			cal.setTimeInMillis(earliestLoaded);
			cal.add(Calendar.DATE, -7);
			
			if (cal.getTimeInMillis() < rangeStart) {
				cal.setTimeInMillis(rangeStart);
			}
			
			// The batch ends 1 ms before the earliest loaded time, mirroring the downward case.
			loadTask = new DayEntriesLoadTask(context, cal.getTimeInMillis(), earliestLoaded - 1,
					InsertPosition.TOP, false, this, rangeStart, rangeEnd, getInitialPosition(), this.listType);
			earliestLoaded = cal.getTimeInMillis();
			
			setLoading(true);
			loadTask.execute(new Void[0]);
		}		
	}
	
	/**
	 * Decide if we are already at an edge position (top or bottom)
	 * @param direction Edge position
	 * @return True if already at top or bottom
	 */
	private boolean isAtEdge(InsertPosition direction) {
		return (direction == InsertPosition.TOP && earliestLoaded <= rangeStart) || (direction == InsertPosition.BOTTOM && latestLoaded >= rangeEnd); 
	}

	/**
	 * Clear all data from the list
	 */
	@Override
	public void clearItems() {
		super.clearItems();
		
		// Cleared together with the items so both lists stay index-aligned.
		itemTimes.clear();
	}

	/**
	 * Alert data has been loaded and can be inserted into the list
	 * @param items New alert data that has been loaded.
	 * @param resultTimes Date and time for every alert that has been loaded (even for items on the same day)
	 * @param direction Position at which the data is inserted
	 * @param start Start time of the new data range
	 * @param end End time of the new data range
	 * @param lazyLoad True if the data was loaded lazily
	 */
	public void onDataLoaded(List items, ArrayList resultTimes, InsertPosition direction, long start, long end, boolean lazyLoad) {
		// Update loaded range
		earliestLoaded = Math.min(earliestLoaded, start);
		// start and end are the task's final range, which may reach past the request. min and max
		// keep the widest span loaded.
		latestLoaded = Math.max(latestLoaded, end);		

		// Update padding
		if (earliestLoaded <= rangeStart) {
			// Once a limit is reached, getView drops that padding row and isAtEdge stops further
			// loads in that direction.
			hasTop = true;
		} 
		if (latestLoaded >= rangeEnd) {
			hasBottom = true;
		}
		
		// Restore position
		final int position;
		int offset = 0;
		if (direction != InsertPosition.BOTTOM && items.size() > 0) {
			int sel = getListView().getSelectedItemPosition();
			if (sel <= 0) {
				sel = 0;
			}
			// Rows inserted above push the current selection down. Example: selection 3 and 10 new
			// items give position 14.
			position = sel + items.size() + 1;
		} else if (direction == InsertPosition.BOTTOM && items.size() > 0 && lazyLoad) {
			// When loading lazily, start at the first item after the top padding
			position = 1;
		} else {
			position = -1;
		}

		// addItems returns where the batch landed. The times go to the same index to keep itemTimes
		// aligned with the items.
		int baseIndex = addItems(items, direction);
		// Cache calendar preferences for new items
		cachePreferences(items);
		
		// Update the item times
		itemTimes.addAll(baseIndex, resultTimes);			
		
		loadTask = null;
		int pos = position;

		// Scroll to 'now' and/or jump to a specified item, will only happen once after initial load
		if (scrollToNow) {
			int i;
			long currentTime = CalendarTimeUtils.startOfCurrentDayMillis();
			// Counts the entries before the start of the current day and moves pos past them.
			// Example: pos -1 and 4 such entries give 3.
			for (i = 0; ; i++) {
				if (i >= itemTimes.size() || (Long) itemTimes.get(i) >= currentTime) {
					break;
				}
			}
			pos += i;
		}
		// jumpTime is compared with item hash codes. It is only cleared once found, so a later
		// batch can still perform the jump.
		if (jumpTime != -1) {
			int newPos = findPosition(jumpTime);
			if (newPos != -1) {
				pos = newPos + 1; // One for the top padding
				offset = jumpOffset; 
				// reset scrolling options
				jumpOffset = 0;
				jumpTime = -1;
			}
		} 
				
		// Reset even without a match, so only the first delivered batch scrolls to now.
		scrollToNow = false;
		
		// Notify before selecting so the new rows exist at the chosen position.
		notifyDataSetChanged();
		// Set selection and offset for newly loaded content
		getListView().setSelectionFromTop(pos, offset);
		setLoading(false);
	}
	
	/**
	 * Cache the calendar preferences for the calendars of all 'alerts'
	 * @param alerts Alerts whose calendars' preferences should be loaded and cached
	 */
	private void cachePreferences(List alerts) {
		for (Iterator i = alerts.iterator(); i.hasNext();) {
			CalendarAlert alert = (CalendarAlert) i.next();
									
			int calendarId = alert.getCalendarId();
			// One lookup per calendar id. Entries stay cached for the adapter's lifetime, and
			// clearItems does not drop them.
			if (!calendarPreferences.containsKey(calendarId)) {
				SharedPreferences prefs = CalendarPrefs.getCalendarPrefs(context, calendarId);
				calendarPreferences.put(calendarId, prefs);	
			}
		}
	}
	
	/**
	 * Return the start time of a specific item in the list
	 * @param position The position for which the start time should be returned
	 * @return Start time in millis
	 */
	public long getItemTime(int position) {
		// Guard against positions out of range
		if (position >= itemTimes.size()) {
			return 0;
		} else if (itemTimes.size() != 0) {
			if (!hasTop) {
				position--;
			}
			
			if (position < 0) {
				position = 0;
			} else if (position > getItems().size()) {
				position = getItems().size();
			}
			
			return (Long) itemTimes.get(position);
		} else {
			return CalendarTimeUtils.startOfCurrentDayMillis();
		}
	}
	
	/**
	 * Find the position of a specific item in the list
	 * @param hashCode Hash code of item for which the position should be returned
	 * @return Position of the item or -1 if hash code wasn't found
	 */
	public int findPosition(long hashCode) {
		// Linear scan where the first match wins. The returned index does not count the top
		// padding row.
		for (int i = 0; i < getItems().size(); i++) {
			if (hashCode == ((CalendarAlert) getItems().get(i)).hashCode()) {
				return i;
			}
		}		
		
		return -1;
	}
}
