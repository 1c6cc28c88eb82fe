/*
 * Wraps a list of CalendarInfo: the count, item, item id and row text all come from the same list
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import de.pribevan.calendareventreminder.data.CalendarInfo;

/**
 * Lists calendars by display name; an item is the calendar's Integer id.
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final List<CalendarInfo> calendars;

    public CalendarAdapter(Context context, List<CalendarInfo> calendars) {
        this.context = context;
        this.calendars = calendars;
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public Object getItem(int position) {
        // The id is boxed, so a click handler receives the calendar id rather than the
        // CalendarInfo.
        return Integer.valueOf(calendars.get(position).getId());
    }

    @Override
    public long getItemId(int position) {
        return calendars.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            // Inflated only when no view is recycled. The cast relies on select_dialog_item's root
            // being a TextView, which also lets a recycled view be cast above.
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.select_dialog_item, parent, false);
        }
        view.setText(calendars.get(position).getDisplayName());
        return view;
    }
}
