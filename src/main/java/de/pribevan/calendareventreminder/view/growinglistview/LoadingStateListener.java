/*
 * Called by GrowingListAdapter.setLoading only when the loading flag changes.
 */
package de.pribevan.calendareventreminder.view.growinglistview;

public interface LoadingStateListener {

	void onLoadingStarted();
	
	void onLoadingFinished();
}
