package de.pribevan.calendareventreminder.view;

import android.view.View;

/**
 * Panel listener that does nothing
 */
class EmptyPanelListener implements PanelListener {
    /**
     * Both callbacks leave the panel untouched. Neither one reads this field, so expanding and
     * collapsing have no side effects.
     */
    final ExpandablePanel panel;

    /**
     * Create a listener
     *
     * @param panel
     *            the owning panel
     */
    EmptyPanelListener(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpanded(View handle, View content) {
    }

    @Override
    public void onCollapsed(View handle, View content) {
    }

}
