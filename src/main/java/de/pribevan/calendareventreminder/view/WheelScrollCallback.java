/*
 * Applies WheelScroller events to a WheelView by writing the wheel's shared fields isScrolling,
 * scrollOffset and scroller directly. onStarted and onFinished bracket each movement, so the
 * wheel's started and finished notifications come in pairs; onFinished also zeroes the offset and
 * redraws.
 */
package de.pribevan.calendareventreminder.view;

/**
 * Applies the scroller's movement to a WheelView.
 */
public class WheelScrollCallback implements ScrollerCallback {

    private final WheelView wheel;

    public WheelScrollCallback(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onStarted() {
        wheel.isScrolling = true;
        wheel.notifyScrollingStarted();
    }

    @Override
    public void onScroll(int distance) {
        wheel.doScroll(distance);

        // At the ends of a non-cyclic wheel the offset grows as overscroll; it is held to one
        // view height.
        int height = wheel.getHeight();
        if (wheel.scrollOffset > height) {
            wheel.scrollOffset = height;
            wheel.scroller.stopScrolling();
        } else if (wheel.scrollOffset < -height) {
            wheel.scrollOffset = -height;
            wheel.scroller.stopScrolling();
        }
    }

    @Override
    public void onFinished() {
        if (wheel.isScrolling) {
            wheel.notifyScrollingFinished();
            wheel.isScrolling = false;
        }
        wheel.scrollOffset = 0;
        wheel.invalidate();
    }

    @Override
    public void onJustify() {
        // Scrolls the remaining offset back, so the nearest item ends centred.
        if (Math.abs(wheel.scrollOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
            // Time 0 picks the scroller's default duration. The justify message sent right after
            // this call runs that scroll to its end and then finishes.
            wheel.scroller.scroll(wheel.scrollOffset, 0);
        }
    }
}
