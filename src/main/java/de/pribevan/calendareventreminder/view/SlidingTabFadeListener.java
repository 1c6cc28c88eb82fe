/*
 * Forwards only the end of an animation to the tab; start and repeat are ignored.
 */
package de.pribevan.calendareventreminder.view;

import android.view.animation.Animation;

/**
 * Ends the short fade after a swipe: the slider then reports the release and takes touches again.
 */
class SlidingTabFadeListener implements Animation.AnimationListener {
    final SlidingTab tab;

    SlidingTabFadeListener(SlidingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Called on the UI thread once the animation has run its course.
        tab.finishSwipe();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
