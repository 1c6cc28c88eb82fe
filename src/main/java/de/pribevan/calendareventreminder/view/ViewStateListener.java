package de.pribevan.calendareventreminder.view;

import android.view.View;

/**
 * Listener (callback) for learning about panel open and close
 */
public interface ViewStateListener {
    /** Panel in hidden state */
    public static final int STATE_OFF = 0;

    /** Panel in opened/on state */
    public static final int STATE_ON = 1;

    /** Panel in animation into one state or another */
    public static final int STATE_ANIMATING = 3;

    /**
     * Called when start opening panel
     *
     * @param view
     *            view which is initiator (where user clicked)
     * @param nextState
     *            state the panel moves to
     */
    void onShow(View view, int nextState);

    /**
     * Called when a panel starts closing
     */
    void onHide(View view, int nextState);

    /**
     * Called when a state changed as a result of this panel operation
     *
     * @param view
     *            initiator
     * @param state
     *            new state
     */
    void onStateChanged(View view, int state);
}
