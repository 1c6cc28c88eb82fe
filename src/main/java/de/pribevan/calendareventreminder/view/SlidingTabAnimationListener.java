/*
 * Runs when a sliding tab animation ends. It clears the animating flag and resets whichever of the
 * two tabs is active. It then starts a 100 ms fully transparent alpha animation on each tab that
 * is not GONE, each with a SlidingTabFadeListener attached.
 */
package de.pribevan.calendareventreminder.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class SlidingTabAnimationListener implements Animation.AnimationListener {
    final SlidingTab tab;

    SlidingTabAnimationListener(SlidingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alpha runs from 0 to 0, so the tabs stay fully invisible for the whole 100 ms.
        Animation transparent = new AlphaAnimation(0.0F, 0.0F);
        transparent.setDuration(100L);
        tab.animating = false;
        if (tab.activeTab == tab.firstTab) {
            tab.firstTab.reset();
        }
        if (tab.activeTab == tab.secondTab) {
            tab.secondTab.reset();
        }
        if (tab.firstTab.getVisibility() != View.GONE) {
            transparent.setAnimationListener(new SlidingTabFadeListener(tab));
            tab.firstTab.startAnimation(transparent, transparent);
        }
        if (tab.secondTab.getVisibility() != View.GONE) {
            transparent.setAnimationListener(new SlidingTabFadeListener(tab));
            tab.secondTab.startAnimation(transparent, transparent);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
