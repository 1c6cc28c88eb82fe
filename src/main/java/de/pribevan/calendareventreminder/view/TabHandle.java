/*
 * Holds and positions the two views of one slider tab: the tab itself and the target image beside
 * it, both added to the SlidingTab on construction. layout places them at the chosen edge and
 * remembers the tab's resting position and the parent's bounds. Once the views have been moved
 * away, reset, setLocked and moveToRest shift them back by the difference. Resources can be staged
 * ahead and applied together, after which a tab that was already laid out is measured and placed
 * again.
 */
package de.pribevan.calendareventreminder.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One tab of a SlidingTab. The tab shows a text and an icon on a background that changes while the
 * tab is pressed. The target image sits on the tab's inner side, shows only while the tab is
 * dragged and moves with it. Both are children of the SlidingTab.
 */
class TabHandle {
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_RIGHT = 1;
    /**
     * The else branches in layout treat any other value, 3, as the bottom edge.
     */
    private static final int ALIGN_TOP = 2;

    /**
     * The only named state; setState treats every other value as pressed.
     */
    private static final int STATE_IDLE = 0;

    private static final int ANIMATION_DURATION_MS = 250;

    final TextView tabView;

    final ImageView targetView;

    private final SlidingTab parent;

    private int backgroundResource;

    private int pressedBackgroundResource;

    /**
     * Kept so applyStagedResources can reapply the background for the current state.
     */
    private int state = STATE_IDLE;

    /**
     * The wanted visibility, which may differ from the tab view's while it is GONE.
     */
    private boolean visible = true;

    private int alignment = ALIGN_LEFT;

    /** Distance of a horizontal tab from its edge. */
    private int offset;

    /** Resources staged by stageBackground, stagePressedBackground, stageTarget and stageIcon. */
    private int stagedBackground;
    private int stagedPressedBackground;
    private int stagedTarget;
    private int stagedIcon;

    /** Where layout put the tab; drags and animations return it there. */
    private int restLeft;
    private int restTop;

    /** The parent's bounds from the last layout, or all 0 before the first. */
    private int parentLeft;
    private int parentTop;
    private int parentRight;
    private int parentBottom;

    TabHandle(SlidingTab parent, int backgroundResource, int pressedBackgroundResource, int targetResource) {
        this.parent = parent;
        this.backgroundResource = backgroundResource;
        this.pressedBackgroundResource = pressedBackgroundResource;

        tabView = new TextView(parent.getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setBackgroundResource(backgroundResource);
        parent.addView(tabView);

        targetView = new ImageView(parent.getContext());
        targetView.setImageResource(targetResource);
        targetView.setVisibility(View.INVISIBLE);
        parent.addView(targetView);
    }

    void setText(String text) {
        tabView.setText(text);
    }

    void setIcon(Drawable icon) {
        tabView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    void measure() {
        // UNSPECIFIED lets both views take the size their content asks for; the parent's size
        // plays no part.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tabView.measure(unspecified, unspecified);
        targetView.measure(unspecified, unspecified);
    }

    int getTabWidth() {
        return tabView.getMeasuredWidth();
    }

    int getTabHeight() {
        return tabView.getMeasuredHeight();
    }

    int getVisibility() {
        return tabView.getVisibility();
    }

    /**
     * STATE_IDLE shows the normal background; any other state the pressed one.
     */
    void setState(int state) {
        this.state = state;
        tabView.setBackgroundResource(state == STATE_IDLE ? backgroundResource : pressedBackgroundResource);
        tabView.setPressed(state != STATE_IDLE);
    }

    void showTarget() {
        targetView.setVisibility(View.VISIBLE);
    }

    void hideTarget() {
        targetView.clearAnimation();
        targetView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows or hides the tab but keeps its place; a tab that is GONE stays GONE until
     * updateVisibility.
     */
    void setVisible(boolean visible) {
        this.visible = visible;
        // A GONE tab is left GONE; only the flag changes, to take effect in updateVisibility.
        if (tabView.getVisibility() != View.GONE) {
            tabView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (!visible) {
            hideTarget();
        }
    }

    /**
     * Makes the last setVisible final: a hidden tab becomes GONE and takes no touches or layout.
     */
    void updateVisibility() {
        tabView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A shown tab keeps its target INVISIBLE, still taking layout space, until showTarget; a
        // hidden tab's target goes GONE with it.
        targetView.setVisibility(visible ? View.INVISIBLE : View.GONE);
    }

    /**
     * Puts the tab back in its resting place at once, idle and shown (unless GONE), with the target
     * hidden.
     */
    void reset() {
        setState(STATE_IDLE);
        hideTarget();
        tabView.clearAnimation();
        moveToRest();
        // A GONE tab stays GONE and keeps its visible flag.
        if (tabView.getVisibility() != View.GONE) {
            visible = true;
            tabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like reset(); with animate the tab slides from where it was back to its resting place.
     */
    void reset(boolean animate) {
        // The offsets are taken before reset() moves the tab home. Example: a tab dragged to 120
        // px right of its rest gives dx 120, so the animation starts at +120 and slides to 0 in
        // 250 ms.
        int dx = tabView.getLeft() - restLeft;
        int dy = tabView.getTop() - restTop;
        reset();
        if (animate) {
            Animation slideBack = new TranslateAnimation(dx, 0, dy, 0);
            slideBack.setDuration(ANIMATION_DURATION_MS);
            tabView.startAnimation(slideBack);
        }
    }

    /**
     * Locks the tab into its resting place, shown (true) or hidden (false).
     */
    void setLocked(boolean locked) {
        // The animation is cleared before the move so the tab is shown at rest at once.
        tabView.clearAnimation();
        moveToRest();
        setVisible(locked);
    }

    void startAnimation(Animation tabAnimation, Animation targetAnimation) {
        tabView.startAnimation(tabAnimation);
        targetView.startAnimation(targetAnimation);
    }

    /**
     * l, t, r, b are the SlidingTab's bounds. The alignment is 0 left, 1 right, 2 top or 3 bottom:
     * the edge the tab rests at, centred along it; the target sits on the tab's inner side.
     */
    void layout(int l, int t, int r, int b, int alignment) {
        // The bounds and alignment are kept so relayout can repeat this call later.
        this.alignment = alignment;
        parentLeft = l;
        parentTop = t;
        parentRight = r;
        parentBottom = b;

        int width = r - l;
        int height = b - t;
        int tabWidth = tabView.getMeasuredWidth();
        int tabHeight = tabView.getMeasuredHeight();
        int targetWidth = targetView.getMeasuredWidth();
        int targetHeight = targetView.getMeasuredHeight();

        int tabLeft;
        int tabTop;
        int targetLeft;
        int targetTop;
        // Positions are relative to the parent, so only its width and height are used. Example:
        // width 480, height 100, tab 80 by 60, target 40 by 40, offset 10: left gives the tab at
        // (10, 20) and the target at (90, 30); right gives the tab at x 390 and the target at x
        // 350.
        if (alignment == ALIGN_LEFT || alignment == ALIGN_RIGHT) {
            tabTop = (height - tabHeight) / 2;
            targetTop = (height - targetHeight) / 2;
            if (alignment == ALIGN_LEFT) {
                tabLeft = offset;
                targetLeft = tabLeft + tabWidth;
            } else {
                tabLeft = width - tabWidth - offset;
                targetLeft = tabLeft - targetWidth;
            }
        } else {
            // Top and bottom ignore offset: the tab touches that edge and the target sits just
            // inside it.
            tabLeft = (width - tabWidth) / 2;
            targetLeft = (width - targetWidth) / 2;
            if (alignment == ALIGN_TOP) {
                tabTop = 0;
                targetTop = tabHeight;
            } else {
                tabTop = height - tabHeight;
                targetTop = tabTop - targetHeight;
            }
        }

        tabView.layout(tabLeft, tabTop, tabLeft + tabWidth, tabTop + tabHeight);
        targetView.layout(targetLeft, targetTop, targetLeft + targetWidth, targetTop + targetHeight);
        // Stored after every layout, so later moves return to this position.
        restLeft = tabLeft;
        restTop = tabTop;
    }

    void stageBackground(int backgroundResource) {
        stagedBackground = backgroundResource;
    }

    void stagePressedBackground(int pressedBackgroundResource) {
        stagedPressedBackground = pressedBackgroundResource;
    }

    void stageTarget(int targetResource) {
        stagedTarget = targetResource;
    }

    void stageIcon(int iconResource) {
        stagedIcon = iconResource;
    }

    /**
     * Applies the staged resources: background, pressed background, target image and icon. A tab
     * already laid out is measured and laid out again, since the new images may differ in size.
     */
    void applyStagedResources() {
        // Each staged field holds 0 until its stage method is called, and is applied as it stands.
        backgroundResource = stagedBackground;
        pressedBackgroundResource = stagedPressedBackground;
        targetView.setImageResource(stagedTarget);
        tabView.setCompoundDrawablesWithIntrinsicBounds(stagedIcon, 0, 0, 0);
        // Reapplies the background for the current state, so a pressed tab shows the new pressed
        // background at once.
        setState(state);
        relayout();
    }

    void setOffset(int offset) {
        this.offset = offset;
        relayout();
    }

    private void relayout() {
        // Right is greater than left only after a first layout with a non-empty width; before
        // that, or while the tab is GONE, nothing is laid out.
        if (parentRight > parentLeft && tabView.getVisibility() != View.GONE) {
            measure();
            layout(parentLeft, parentTop, parentRight, parentBottom, alignment);
        }
    }

    private void moveToRest() {
        int dx = restLeft - tabView.getLeft();
        int dy = restTop - tabView.getTop();
        // Both views shift by the same amount so the target keeps its place beside the tab;
        // offsetting keeps their sizes, and the invalidate redraws them.
        tabView.offsetLeftAndRight(dx);
        tabView.offsetTopAndBottom(dy);
        targetView.offsetLeftAndRight(dx);
        targetView.offsetTopAndBottom(dy);
        parent.invalidate();
    }
}
