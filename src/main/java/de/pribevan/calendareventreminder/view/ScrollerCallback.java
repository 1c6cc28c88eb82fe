/*
 * Lets the scroller hand movement and its start, end and settling points to the wheel.
 */
package de.pribevan.calendareventreminder.view;

/**
 * What a WheelScroller reports while it moves the wheel.
 */
public interface ScrollerCallback {

    /**
     * @param distance the pixels moved since the last call
     */
    void onScroll(int distance);

    void onStarted();

    void onFinished();

    /**
     * The finger is up and any fling is over: the wheel should settle on an item.
     */
    void onJustify();
}
