/*
 * Supplies rows for a calendar list in which each row carries a spinner for choosing which stored
 * calendar preferences that calendar uses. A row's choice is an index into items: 0 for "don't
 * show", 1 for "use defaults", and 2 onward for the stored calendar preferences in order. The
 * constructor inserts a defaults pseudo-calendar at the head of the owner's calendar list, then
 * computes each calendar's starting index into selections. SpinnerSelectionListener later writes
 * choices back into selections by row position, and getSelections hands the list out.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.data.CalendarInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class CalendarSpinnerAdapter extends BaseAdapter {

	/**
	 * Spinner labels. The two fixed entries come first, so stored preference i appears at index i
	 * + 2.
	 */
	private List items = new ArrayList(); 
	private GlobalPreferences preferences;
	private Context context;
	/**
	 * One chosen label index per row of owner.calendars. After the constructor this comes from
	 * Arrays.asList, so set works but add or remove throws.
	 */
	List selections = new ArrayList();
	final LoadPreferencesTask owner;
	
	public CalendarSpinnerAdapter(LoadPreferencesTask loadPreferencesTask, Context context, GlobalPreferences globalPreferences) {
		owner = loadPreferencesTask;
		this.preferences = globalPreferences;
		this.context = context;
		
		items.add(context.getString(R.string.dont_show));
		items.add(context.getString(R.string.use_defaults));
		
		for (CalendarPreferences calPref : (List<CalendarPreferences>) globalPreferences.getCalendarPrefs()) {
			items.add(calPref.getCalendarName() + " (" + calPref.getAccountName() + ")");
		}
		
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// Inserts an id -1 entry at row 0 of the list shared with the owner, which shifts every
		// real calendar down by one row. getCount and getView read this same list, and
		// findPosition treats id -1 specially.
		owner.calendars.add(0, new CalendarInfo(-1, context.getString(R.string.use_defaults), "", "", Integer.valueOf(0), locale));

		// Sized after the insertion, so the defaults row also gets a selection slot.
		Integer[] selectionArray = new Integer[owner.calendars.size()];
		for (int i = 0; i < owner.calendars.size(); i++) {
			selectionArray[i] = findPosition((CalendarInfo) owner.calendars.get(i));
		}
		selections = Arrays.asList(selectionArray);
	}
	
	public List getSelections() {
		return selections;
	}
	
	@Override
	public int getCount() {
		// The row count follows the calendar list, not the spinner labels.
		return owner.calendars.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a calendar, matching getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarInfo currentCalendar = (CalendarInfo) owner.calendars.get(position);
		
		SpinnerViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_spinner_item, null);

			// Only a freshly inflated row builds its own label adapter and listener; a recycled
			// row reuses the ones stored in its tag.
			holder = new SpinnerViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.spinner = (Spinner) convertView.findViewById(R.id.alert_selection_spinner);

            ArrayAdapter spinnerItemsAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, items);
            spinnerItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			holder.spinner.setAdapter(spinnerItemsAdapter);
			holder.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
			
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}

		holder.titleView.setText(currentCalendar.getDisplayName());
		holder.subtitleView.setText(currentCalendar.getAccountName());

		// With no stored preferences, the spinner's position is not set here, so a recycled row
		// keeps whichever label it showed before.
		if (this.preferences.getCalendarPrefs().size() > 0 ) {
			holder.spinner.setSelection((Integer) selections.get(position));
		}
		
		// SpinnerSelectionListener reads this tag to know which selections slot to overwrite.
		holder.spinner.setTag(position);

		return convertView;
	}

	/**
	 * Returns 1 for the id -1 row when at least one stored preference exists, i + 2 for the first
	 * stored preference whose name and account match ignoring case, and 0 otherwise. For example,
	 * with preferences [Work (a), Home (b)], a calendar Home with account b matches at i = 1 and
	 * gets 3, the index of "Home (b)" in items. With no stored preferences the loop never runs and
	 * every row gets 0.
	 */
	public int findPosition(CalendarInfo calendarInfo) {
		int position = 0;	

		String name = calendarInfo.getDisplayName();
		String account = calendarInfo.getAccountName();
		List<CalendarPreferences> allCalPrefs = preferences.getCalendarPrefs();

		for (int i = 0; i < allCalPrefs.size(); i++) {
			CalendarPreferences prefs = allCalPrefs.get(i);
			if (calendarInfo.getId() == -1) {
				position = i + 1;
				break;
			} else if (name.equalsIgnoreCase(prefs.getCalendarName())
					&& account.equalsIgnoreCase(prefs.getAccountName())) {
				position = i + 2;
				break;
			}
		}

		return position;
	}
}
