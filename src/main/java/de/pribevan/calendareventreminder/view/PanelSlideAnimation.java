package de.pribevan.calendareventreminder.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Simple slide (expand/collapse) animation
 */
class PanelSlideAnimation extends Animation {
    final ExpandablePanel panel;
    private final int startHeight;
    private final int heightDelta;

    /**
     * Create a new slide animation
     *
     * @param panel
     *            target panel view
     * @param startHeight
     *            animation start height
     * @param endHeight
     *            animation end height
     */
    public PanelSlideAnimation(ExpandablePanel panel, int startHeight, int endHeight) {
        this.panel = panel;
        this.startHeight = startHeight;
        // Storing the delta makes each frame start + delta * time. From 100 to 300 at time 0.5
        // gives 200, and collapsing gives a negative delta.
        heightDelta = endHeight - startHeight;
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        ViewGroup.LayoutParams lp = panel.textView.getLayoutParams();
        lp.height = (int) (startHeight + heightDelta * interpolatedTime);
        // The params are set again so the new height triggers a layout pass.
        panel.textView.setLayoutParams(lp);
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation#willChangeBounds()
     */
    @Override
    public boolean willChangeBounds() {
        // Returns true because every frame changes the view's height.
        return true;
    }
}
