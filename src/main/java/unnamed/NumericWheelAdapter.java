/*
 * Computes each item from its index instead of storing a list: index 0 is minValue and the last
 * index is maxValue. Item views and empty views share one TextView setup and reuse a recycled view
 * when it is a TextView, so only the text changes. The observer methods do nothing.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the numbers min..max, each shown with the given format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

    private static final int TEXT_SIZE_SP = 24;

    private final Context context;

    private final int minValue;

    private final int maxValue;

    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Inclusive on both ends: 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        // Example: minValue 1, index 4 and format "%02d" show "05".
        view.setText(String.format(format, minValue + index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty text keeps the height of a line, so empty rows are as high as the items.
        TextView view = getTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView) {
        // Any other kind of recycled view is ignored and a new TextView is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The size is set in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        return view;
    }

    /** The numbers never change, so there is nothing to tell an observer. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
