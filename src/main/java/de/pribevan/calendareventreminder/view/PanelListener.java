package de.pribevan.calendareventreminder.view;

import android.view.View;

/**
 * Listener that is called when user expands or collapses panel
 */
public interface PanelListener {
    /**
     * Called after user expands panel
     *
     * @param handle
     *            panel handle view
     * @param content
     *            panel content view
     */
    void onExpanded(View handle, View content);

    /**
     * Called after user collapses panel
     *
     * @param handle
     *            panel handle view
     * @param content
     *            panel content view
     */
    void onCollapsed(View handle, View content);
}
