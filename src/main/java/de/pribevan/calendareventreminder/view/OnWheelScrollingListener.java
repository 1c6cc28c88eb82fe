package de.pribevan.calendareventreminder.view;

/**
 * Wheel scrolled listener interface. <br>
 * The onScrollingStarted() and onScrollingFinished() methods are called whenever the wheel's scrolling is
 * started/finished.
 */
public interface OnWheelScrollingListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
