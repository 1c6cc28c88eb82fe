package de.pribevan.calendareventreminder.view.growinglistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.pribevan.calendareventreminder.view.reminderlist.DayEntriesListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended {@link BaseAdapter} providing a dynamic loading of the list's content as the user scrolls.
 */
public abstract class GrowingListAdapter extends BaseAdapter {
	
	
	/*
	 * Members
	 */
	protected Context context;
	private DayEntriesListView listView;
	
	private boolean loading;
	
	private LoadingStateListener stateListener;
	
	
	/**
	 * Whether the beginning of the data has been reached.
	 */
	protected boolean hasTop;


	/**
	 * Whether the end of the data has been reached.
	 */
	protected boolean hasBottom;
	
	private int initialPosition;



	/*
	 * Constructors
	 */
	
	public GrowingListAdapter(Context context, DayEntriesListView listView, int initialPosition) {
		items = new ArrayList<Object>();
		this.context = context;
		this.listView = listView;
		this.initialPosition = initialPosition;
	}


	/**
	 * Adds one extra row for each end of the list that has not been reached yet.
	 */
	@Override
	public int getCount() {
		// One extra row for each end not yet reached. For example, 10 items with neither end
		// reached gives 12 rows, and with both ends reached gives 10.
		if ((hasTop && !hasBottom) || (!hasTop && hasBottom)) {
			return items.size() + 1;
		} else if (hasTop && hasBottom) {
			return items.size();
		} else {
			return items.size() + 2;
		}
	}
	
	
	public void clearItems() {
		items.clear();
	}


	@Override
	public Object getItem(int position) {
		// Raw list index, without the shift for the top row that getItemAt applies.
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	
	private List items;
	
	/**
	 * Returns where newItems start: 0 for TOP, the old size for BOTTOM. For example, 5 items plus
	 * BOTTOM returns 5.
	 */
	public int addItems(List newItems, InsertPosition position) {
		int insertIndex = 0;
		if (position == InsertPosition.BOTTOM) {
			insertIndex = items.size();
		}
		
		items.addAll(insertIndex, newItems);
		
		return insertIndex;
	}


	public Object getItemAt(int position) {

		if (!hasTop) {
			// While the top is not reached, an extra row occupies position 0.
			position--;
		}
		
		// The top row maps to the first item. The bottom row and any later position return null,
		// as does an empty list.
		if (position < 0) {
			position = 0;
		} else if (position > items.size()) {
			position = items.size();
		}

		if (position >= items.size()) {
			return null;
		}
		
		return items.get(position);
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);


	/**
	 * Specifies what to do when more data shall be loaded in the given position. Can be either in the beginning or the end.
	 */
	public abstract void loadMore(InsertPosition insertPosition);
	
	
	/*
	 * Custom Getters and Setters
	 */
	public List getItems() {
		return items;
	}
	
	/**
	 * Replaces the backing list that getCount, addItems and getItemAt use.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public boolean isLoading() {
		return loading;
	}


	public void setLoading(boolean loading) {
		// The listener fires only on a real change. It must be set before the first change.
		if (loading != this.loading) {
			this.loading = loading;
			if (loading) {
				stateListener.onLoadingStarted();
			} else {
				stateListener.onLoadingFinished();
			}	
		}
	}
	
	public final LoadingStateListener getStateListener() {
		return stateListener;
	}


	public final void setStateListener(LoadingStateListener stateListener) {
		this.stateListener = stateListener;
	}


	public final ListView getListView() {
		return listView;
	}
	
	public int getInitialPosition() {
		return initialPosition;
	}
}
