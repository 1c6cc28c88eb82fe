/*
 * Forwards adapter data events to its WheelView: a change recycles the current item views, and an
 * invalidation clears all caches and resets the scroll offset.
 */
package de.pribevan.calendareventreminder.view;

import android.database.DataSetObserver;

class WheelViewDataObserver extends DataSetObserver {
    final WheelView wheelView;

    WheelViewDataObserver(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        wheelView.invalidateItems(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.invalidateItems(true);
    }
}
