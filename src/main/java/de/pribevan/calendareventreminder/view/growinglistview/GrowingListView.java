package de.pribevan.calendareventreminder.view.growinglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that accepts only a GrowingListAdapter. setAdapter casts, so any other adapter type
 * throws ClassCastException.
 */
public class GrowingListView extends ListView {

	/** The caller's scroll listener, which setting an adapter keeps. */
	private AbsListView.OnScrollListener scrollListener;

	@Override
	public android.widget.ListAdapter getAdapter() {
		return getGrowingAdapter();
	}


	/*
	 * Constructors
	 */

	public GrowingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GrowingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrowingListView(Context context) {
		super(context);
	}


	/**
	 * Makes this extended {@link ListView} accept a {@link GrowingListAdapter}.
	 * 
	 * @param adapter the {@link GrowingListAdapter} to plug to this {@link GrowingListView}.
	 */
	public void setGrowingAdapter(GrowingListAdapter adapter) {
		super.setAdapter(adapter);
		// Installs the loading wrapper around the caller's listener (none if not set yet). A later
		// setOnScrollListener call replaces it with a wrapper around that listener.
		setOnScrollListener(scrollListener);
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		setGrowingAdapter((GrowingListAdapter) adapter);
	};


	/**
	 * @return the attached growing list adapter
	 */
	public GrowingListAdapter getGrowingAdapter() {
		return (GrowingListAdapter) super.getAdapter();
	}


	/**
	 * Wraps the given listener so that scrolling to either end loads more items.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Always wraps, even null, so loading on scroll works without a caller listener.
		scrollListener = l;
		super.setOnScrollListener(new GrowingScrollListener(this, l));
	}
}
