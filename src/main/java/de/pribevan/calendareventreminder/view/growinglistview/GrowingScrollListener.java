/*
 * Asks the list's GrowingListAdapter to load more rows when the view touches either end. It then
 * forwards every callback to the caller's own listener, which may be null.
 */
package de.pribevan.calendareventreminder.view.growinglistview;

import android.widget.AbsListView;

/**
 * As user scrolls and list reaches top or bottom, loads more entries.
 */
class GrowingScrollListener implements AbsListView.OnScrollListener {


    /*
     * Members
     */
	final GrowingListView listView;

    /**
     * Listener passed to {@link GrowingListView#setOnScrollListener(AbsListView.OnScrollListener)}, called after the loading check.
     */
    private AbsListView.OnScrollListener delegate;


    /*
     * Construction
     */
    public GrowingScrollListener(GrowingListView listView, AbsListView.OnScrollListener delegate) {
        this.listView = listView;
        this.delegate = delegate;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
        // Skipped while the adapter reports loading, so repeated onScroll calls start no
        // overlapping loads as long as loadMore sets the loading flag.
        if (!listView.getGrowingAdapter().isLoading()) {
	    	// Top wins over bottom: if every row fits on screen the index is 0 and only TOP loads.
	    	// For example, first 10, visible 5 and total 15 loads BOTTOM.
	    	if (firstVisibleItemIndex == 0) {
	            listView.getGrowingAdapter().loadMore(InsertPosition.TOP);
	    	} else if (firstVisibleItemIndex + visibleItemCount == totalItemCount) {
	            listView.getGrowingAdapter().loadMore(InsertPosition.BOTTOM);
	        }
        }

        if (delegate != null) {
        	delegate.onScroll(view, firstVisibleItemIndex, visibleItemCount, totalItemCount);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegate != null) {
        	delegate.onScrollStateChanged(view, scrollState);
        }
    }
}
