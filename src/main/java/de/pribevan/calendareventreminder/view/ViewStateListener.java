package de.pribevan.calendareventreminder.view;

import android.view.View;

/**
 * Listener (callback) for learning about grabbing and triggering a handle
 */
public interface ViewStateListener {
    /** Panel in hidden state */
    public static final int STATE_OFF = 0;

    /** Panel in opened/on state */
    public static final int STATE_ON = 1;

    /** Panel in animation into one state or another */
    public static final int STATE_ANIMATING = 3;

    /**
     * Called when the grabbed state changes
     *
     * @param view
     *            view which is initiator (where user clicked)
     * @param grabbedState
     *            the new grabbed state
     */
    void onGrabbedStateChanged(View view, int grabbedState);

    /**
     * Called when a handle is triggered
     */
    void onTrigger(View view, int whichHandle);

    /**
     * Called when the view is back at rest after a trigger
     *
     * @param view
     *            initiator
     * @param whichHandle
     *            the handle that was triggered
     */
    void onTriggerFinished(View view, int whichHandle);
}
