/*
 * Contract between a WheelView and its data. The wheel asks for a count, then for item or filler
 * views, passing a recycled view when it has one, and it may register observers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * @param convertView a recycled item view to reuse, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * The view shown above the first and below the last item of a non-cyclic wheel.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
