/*
 * Keeps views a wheel has scrolled out of sight so new items can be drawn into them instead of
 * creating fresh views. recycleItems takes out-of-range children out of the layout and sorts them
 * into real and empty caches; getItem and getEmptyItem hand them back first in, first out.
 */
package de.pribevan.calendareventreminder.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Cache of the item views a WheelView took out of its layout, for the adapter to reuse.
 */
public class ItemRecycler {

    private final WheelView wheel;

    private final List<View> items = new LinkedList<View>();

    private final List<View> emptyItems = new LinkedList<View>();

    public ItemRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes from the layout, and caches, every child whose index lies outside the range. The
     * children hold the indices firstItem, firstItem + 1, ... in order.
     *
     * @return the index of the layout's first child afterwards
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        // Example: firstItem 3, children 3 to 6, range 4 and 5: child 3 is removed at position 0
        // so firstItem becomes 4, then 4 and 5 stay and 6 is removed, returning 4.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            // index advances for removed and kept children alike, since it tracks the child's item
            // index, not the position i.
            index++;
        }
        return firstItem;
    }

    /**
     * @return a cached item view, or null
     */
    public View getItem() {
        return takeCachedView(items);
    }

    /**
     * @return a cached empty view, or null
     */
    public View getEmptyItem() {
        return takeCachedView(emptyItems);
    }

    public void clearAll() {
        items.clear();
        emptyItems.clear();
    }

    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();
        // The same test as WheelView.isItemValid: outside the items of a non-cyclic wheel, the
        // view was an empty one.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems.add(view);
        } else {
            items.add(view);
        }
    }

    private View takeCachedView(List<View> cache) {
        if (cache.isEmpty()) {
            return null;
        }
        return cache.remove(0);
    }
}
