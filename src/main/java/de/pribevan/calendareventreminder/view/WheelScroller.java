/*
 * Feeds a ScrollerCallback from two sources: finger moves give distances directly, while flings
 * and scroll() start an android Scroller. Handler messages on the main looper sample that Scroller
 * about once a frame. When a scroll animation ends, justify asks the callback to settle and starts
 * a justify loop, and the end of that loop calls onFinished. isScrollingPerformed pairs onStarted
 * with onFinished, and lastScrollY must be zeroed whenever the Scroller restarts at 0.
 */
package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Turns drags and flings on a WheelView into vertical scroll distances for its ScrollerCallback,
 * animates programmatic scrolls, and asks for justification once the movement ends.
 */
public class WheelScroller implements GestureDetector.OnGestureListener, Handler.Callback {

    /**
     * Duration of a scroll started with time 0.
     */
    private static final int SCROLLING_DURATION = 400;

    /**
     * Offsets up to this many pixels count as no offset.
     */
    static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Pause between two animation steps, about one frame.
     */
    private static final int STEP_DELAY = 10;

    private static final int MESSAGE_SCROLL = 0;

    private static final int MESSAGE_JUSTIFY = 1;

    private final Context context;

    private final ScrollerCallback listener;

    private final GestureDetector gestureDetector;

    private final Handler animationHandler;

    private Scroller scroller;

    /**
     * Scroller position at the last animation step; each step passes on the difference from it.
     */
    private int lastScrollY;

    /**
     * Y of the last move that produced a distance. It stays put while the whole-pixel distance is
     * 0, so moves of 0.4 px add up: 0.4 and 0.8 give nothing, 1.2 gives 1.
     */
    private float lastTouchedY;

    private boolean isScrollingPerformed;

    public WheelScroller(Context context, ScrollerCallback listener) {
        this.context = context;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Animation steps run on the main looper, the thread that delivers touch events.
        animationHandler = new Handler(context.getMainLooper(), this);
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls by the distance in pixels; a positive distance moves toward later items.
     *
     * @param time the duration in ms, 0 for the default
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        // The new scroll starts at 0, so the first step measures from there.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchedY = event.getY();
            scroller.forceFinished(true);
            // A touch stops any fling or settling scroll and drops its pending steps, so the
            // finger takes over at once.
            clearMessages();
            break;

        case MotionEvent.ACTION_MOVE:
            // A drag downward gives a positive distance, which moves toward earlier items.
            int distanceY = (int) (event.getY() - lastTouchedY);
            if (distanceY != 0) {
                startScrolling();
                listener.onScroll(distanceY);
                lastTouchedY = event.getY();
            }
            break;
        }

        // A release without a fling settles the wheel at once; a fling settles when it ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false lets a tap's ACTION_UP reach justify in onTouchEvent.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are handled in onTouchEvent.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastScrollY = 0;
        // A downward fling has a positive velocityY. Negated, it drives y downward, so
        // handleMessage yields positive deltas, the same sign a downward drag gives. The bounds
        // leave the range open; WheelScrollCallback holds the ends.
        scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        setNextMessage(MESSAGE_SCROLL);
        return true;
    }

    /**
     * One animation step: passes the scroller's movement since the last step to the callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        // With scroll(distance), currY climbs toward distance, so a positive distance gives
        // negative deltas: samples 0, 30, 70 pass -30 then -40.
        int delta = lastScrollY - currY;
        lastScrollY = currY;
        if (delta != 0) {
            listener.onScroll(delta);
        }

        // The scroller may stop short of its final position; the last pixel ends it.
        if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
            // Since the limit is 1, this is reached only when currY equals the final y.
            scroller.forceFinished(true);
        }

        if (!scroller.isFinished()) {
            animationHandler.sendEmptyMessageDelayed(msg.what, STEP_DELAY);
        } else if (msg.what == MESSAGE_SCROLL) {
            justify();
        } else {
            finishScrolling();
        }
        return true;
    }

    private void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * The callback may start a settling scroll; the justify message then runs it to the end and
     * finishes.
     */
    private void justify() {
        listener.onJustify();
        // onJustify may have called scroll(), which posts MESSAGE_SCROLL. This call replaces it
        // with MESSAGE_JUSTIFY, so the settling scroll ends in finishScrolling instead of
        // justifying again.
        setNextMessage(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
