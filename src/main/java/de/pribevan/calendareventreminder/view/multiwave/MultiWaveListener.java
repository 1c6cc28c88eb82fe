package de.pribevan.calendareventreminder.view.multiwave;

import android.view.View;

import de.pribevan.calendareventreminder.view.ViewStateListener;

/**
 * Callbacks of MultiWaveView. Besides the two below it reports through ViewStateListener:
 * onGrabbedStateChanged(view, STATE_ON or STATE_OFF) when the handle is grabbed or let go,
 * onTrigger(view, target) when the handle is let go on a target, and onTriggerFinished(view, target)
 * once the view is back at rest after that. target is the index of the target in the array given
 * to setTargetResources.
 */
public interface MultiWaveListener extends ViewStateListener {
    /**
     * The handle was grabbed and now follows the finger.
     */
    void onHandleMoved(View view, int whichHandle);

    /**
     * The handle was let go away from every target and goes back to the centre.
     */
    void onHandleReset(View view, int whichHandle);
}
