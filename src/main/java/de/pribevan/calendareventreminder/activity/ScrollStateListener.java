/*
 * Scroll listener for MainActivityNew's list. It starts the activity's refresh whenever scrolling
 * comes to rest and stops it whenever the list is moving. Per-frame scroll positions are ignored.
 */
package de.pribevan.calendareventreminder.activity;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final MainActivityNew activity;

    ScrollStateListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both stop the refresh.
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.startRefresh();
        } else {
            this.activity.stopRefresh();
        }
    }

}
