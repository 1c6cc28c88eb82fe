package de.pribevan.calendareventreminder.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class SlidingTabAnimationListener implements Animation.AnimationListener {
    final SlidingTab tab;

    SlidingTabAnimationListener(SlidingTab slidingtab) {
        tab = slidingtab;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Zero-to-zero alpha keeps the tabs transparent for 100 ms.
        Animation animation1 = new AlphaAnimation(0.0F, 0.0F);
        animation1.setDuration(100L);
        // Cleared before the resets and the follow-up animation.
        tab.animating = false;
        if (tab.activeTab == tab.firstTab) {
            tab.firstTab.reset();
        }
        if (tab.activeTab == tab.secondTab) {
            tab.secondTab.reset();
        }
        if (tab.firstTab.getVisibility() != 8) {
            // Both tabs share one animation instance. The second setAnimationListener replaces the
            // first, so the last listener set is the one attached.
            animation1.setAnimationListener(new SlidingTabFadeListener(tab));
            tab.firstTab.startAnimation(animation1, animation1);
        }
        if (tab.secondTab.getVisibility() != 8) {
            animation1.setAnimationListener(new SlidingTabFadeListener(tab));
            tab.secondTab.startAnimation(animation1, animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
