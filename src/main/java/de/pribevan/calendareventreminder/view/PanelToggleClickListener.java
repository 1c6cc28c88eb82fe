/*
 * Handles clicks that expand or collapse an ExpandablePanel. It flips the panel's toggle widget,
 * tells the panel listener, animates the text view's height between the collapsed and expanded
 * heights, and then flips the expanded flag.
 */
package de.pribevan.calendareventreminder.view;

import android.view.View;
import android.view.animation.Animation;

import de.pribevan.calendareventreminder.R;

/**
 * Default handler for clicking buttons
 */
class PanelToggleClickListener implements View.OnClickListener {
    final ExpandablePanel panel;

    PanelToggleClickListener(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The toggle flips itself when it is the clicked view.
        if (v.getId() != R.id.SlidingNext) {
            panel.toggle.toggle();
        }

        Animation a;
        if (panel.expanded) {
            a = new PanelSlideAnimation(panel, panel.expandedHeight, panel.collapsedHeight);
            panel.listener.onCollapsed(panel.handle, panel.textView);
        } else {
            a = new PanelSlideAnimation(panel, panel.collapsedHeight, panel.expandedHeight);
            panel.listener.onExpanded(panel.handle, panel.textView);
        }

        a.setDuration(panel.animDuration);
        panel.textView.startAnimation(a);
        // The flag is flipped only after both branches above have read the state from before the
        // click, so true there means this click collapses.
        panel.expanded = !panel.expanded;
    }
}
