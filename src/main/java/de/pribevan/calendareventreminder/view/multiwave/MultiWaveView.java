/*
 * Draws target drawables on a ring around a draggable circle and turns a drag and release into
 * listener calls. onTouchEvent works in coordinates relative to the centre. moveHandle clamps the
 * handle to the ring and picks the target it overlaps. release either parks the handle on that
 * target and posts finishTrigger after duration ms, or slides it back through reset. grabbed,
 * triggered, activeTarget and the handle position are shared by touch handling, onDraw and the
 * return animator; reset clears them together and cancels both the pending finish and the
 * animation.
 */
package de.pribevan.calendareventreminder.view.multiwave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.pribevan.calendareventreminder.R;
import de.pribevan.calendareventreminder.view.ViewStateListener;

/**
 * A handle in the centre with targets on a ring around it. Dragging the handle onto a target and
 * letting go there triggers the target. Targets are numbered by their place in the array given to
 * setTargetResources; they sit counter-clockwise from the right, so with four targets 0 is right,
 * 1 top, 2 left and 3 bottom. An @null entry leaves its place empty. Set up from code only; it
 * starts with the default_dismiss_slider arrays (1 dismiss, 2 open event, 3 snooze).
 */
public class MultiWaveView extends View {
    /** The one handle, as reported to onHandleMoved and onHandleReset. */
    private static final int CENTER_HANDLE = 1;

    /** The target of the first action (snooze): 3, the number the first tab of SlidingTab reports. */
    private static final int FIRST_TARGET = 3;

    private static final float HANDLE_RADIUS_DP = 28;
    private static final float HANDLE_STROKE_DP = 3;
    private static final float DEFAULT_SIZE_DP = 280;
    private static final float LABEL_TEXT_SIZE_SP = 14;
    private static final long GRAB_VIBRATE_MS = 30;
    private static final int IDLE_TARGET_ALPHA = 96;
    /**
     * The pressed state marks the active target so stateful drawables can highlight it; the empty
     * set is the normal state.
     */
    private static final int[] STATE_ACTIVE = {android.R.attr.state_pressed};
    private static final int[] STATE_NORMAL = {};

    private MultiWaveListener listener;
    private boolean vibrateEnabled = true;
    private Vibrator vibrator;
    /** How long a triggered target is shown before the view resets; also the handle's way back. */
    private int duration = 500;

    /**
     * Empty until the constructor loads the default arrays. Labels and tags are matched to targets
     * by index and may be shorter.
     */
    private Drawable[] targets = new Drawable[0];
    private String[] labels = new String[0];
    /** Spoken for accessibility when the handle reaches the target. */
    private String[] tags = new String[0];

    /**
     * In pixels. It is also the least hit radius and the half size of targets without an intrinsic
     * size.
     */
    private final float handleRadius;
    private final Paint handlePaint;
    private final Paint labelPaint;

    /** Handle position relative to the centre. */
    private float handleX;
    private float handleY;
    /**
     * True from a down on the handle until release or reset; moves reach the handle only while it
     * is set.
     */
    private boolean grabbed;
    /** Set from the release on a target until the view resets. */
    private boolean triggered;
    /**
     * Index of the target the handle overlaps, -1 for none.
     */
    private int activeTarget = -1;
    private ValueAnimator returnAnimator;

    private final Runnable finishTrigger = new Runnable() {
        @Override
        public void run() {
            // Read before reset, which sets activeTarget to -1.
            int target = activeTarget;
            reset(false);
            if (listener != null) {
                listener.onTriggerFinished(MultiWaveView.this, target);
            }
        }
    };

    public MultiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = HANDLE_RADIUS_DP * density;

        // The theme's primary text colour draws both the handle and the labels, with white when
        // the theme has none.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(color);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(HANDLE_STROKE_DP * density);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(color);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the labels follow the user's font size setting.
        labelPaint.setTextSize(LABEL_TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
        setLabelResources(R.array.default_dismiss_slider_labels);
        setTargetResources(R.array.default_dismiss_slider_targets);
        setTagResources(R.array.default_dismiss_slider_tags);
    }

    public void setOnTriggerListener(MultiWaveListener listener) {
        this.listener = listener;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * An array of drawables, one per target; @null leaves a place empty.
     */
    public void setTargetResources(int resourceId) {
        TypedArray array = getResources().obtainTypedArray(resourceId);
        targets = new Drawable[array.length()];
        for (int i = 0; i < targets.length; i++) {
            int drawableId = array.getResourceId(i, 0);
            // An @null entry yields id 0 and leaves an empty place. mutate gives this view its own
            // drawable state, so the setAlpha and setState calls in onDraw leave other users of
            // the resource untouched.
            targets[i] = drawableId != 0 ? getResources().getDrawable(drawableId).mutate() : null;
        }
        array.recycle();
        invalidate();
    }

    /**
     * A string array: the text shown under each target while the handle is held.
     */
    public void setLabelResources(int resourceId) {
        labels = getResources().getStringArray(resourceId);
        invalidate();
    }

    /**
     * A string array: the text spoken for accessibility when the handle reaches each target.
     */
    public void setTagResources(int resourceId) {
        tags = getResources().getStringArray(resourceId);
    }

    /**
     * Removes the first action's target (FIRST_TARGET) until the next setTargetResources.
     */
    public void hideFirstTarget() {
        // With four or fewer entries there is no place 3 to clear.
        if (targets.length > FIRST_TARGET) {
            targets[FIRST_TARGET] = null;
            invalidate();
        }
    }

    /**
     * Drops a grab or a pending trigger and puts the handle back in the centre, sliding with
     * animate.
     */
    public void reset(boolean animate) {
        // A trigger dropped here never gets onTriggerFinished, since finishTrigger is removed.
        removeCallbacks(finishTrigger);
        if (returnAnimator != null) {
            returnAnimator.cancel();
            returnAnimator = null;
        }
        grabbed = false;
        triggered = false;
        activeTarget = -1;

        if (animate && (handleX != 0 || handleY != 0)) {
            final float startX = handleX;
            final float startY = handleY;
            // The value falls from 1 to 0 and scales the starting position, so the handle slides
            // straight back: from (100, -40), halfway is (50, -20).
            returnAnimator = ValueAnimator.ofFloat(1f, 0f);
            returnAnimator.setDuration(duration);
            returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = (Float) animator.getAnimatedValue();
                    handleX = startX * fraction;
                    handleY = startY * fraction;
                    invalidate();
                }
            });
            returnAnimator.start();
        } else {
            handleX = 0;
            handleY = 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize keeps the 280 dp default unless the parent asks for an exact size or allows
        // less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float ringRadius = getRingRadius();

        for (int i = 0; i < targets.length; i++) {
            Drawable target = targets[i];
            if (target == null) {
                continue;
            }
            float x = centerX + getTargetX(i, ringRadius);
            float y = centerY + getTargetY(i, ringRadius);
            float half = getHalfSize(target);
            // The bounds are a square of the drawable's larger side, centred on its ring spot. A
            // 48 by 32 px drawable gives half 24, so the square runs from x - 24 to x + 24 and
            // from y - 24 to y + 24.
            target.setBounds((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
            target.setState(i == activeTarget ? STATE_ACTIVE : STATE_NORMAL);
            target.setAlpha(grabbed || triggered ? 255 : IDLE_TARGET_ALPHA);
            target.draw(canvas);

            if (grabbed && i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], x, y + half + labelPaint.getTextSize(), labelPaint);
            }
        }

        // The handle is drawn last, above the targets.
        canvas.drawCircle(centerX + handleX, centerY + handleY, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while a triggered target is shown.
        if (triggered) {
            return true;
        }
        // Coordinates relative to the centre, the frame used by handleX and handleY.
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down counts only within 1.5 handle radii of the handle's current spot, which is 84
            // px at density 2. Otherwise returning false gives the gesture away.
            if (Math.hypot(x - handleX, y - handleY) > handleRadius * 1.5f) {
                return false;
            }
            if (returnAnimator != null) {
                // Grabbing during the return slide stops it, and the handle jumps to the finger.
                returnAnimator.cancel();
                returnAnimator = null;
            }
            grabbed = true;
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            vibrate();
            moveHandle(x, y);
            if (listener != null) {
                listener.onHandleMoved(this, CENTER_HANDLE);
                listener.onGrabbedStateChanged(this, ViewStateListener.STATE_ON);
            }
            return true;

        case MotionEvent.ACTION_MOVE:
            if (grabbed) {
                moveHandle(x, y);
            }
            break;

        case MotionEvent.ACTION_UP:
            if (grabbed) {
                // The target the last move overlapped decides the outcome; -1 sends the handle
                // back.
                release(activeTarget);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (grabbed) {
                release(-1);
            }
            break;
        }
        // After a trigger the gesture stays consumed; otherwise the default View handling decides.
        return grabbed || triggered || super.onTouchEvent(event);
    }

    /**
     * On a target the handle stays there, the listener gets onTrigger now and onTriggerFinished after
     * duration ms. Elsewhere the handle goes back to the centre.
     */
    private void release(int target) {
        grabbed = false;
        if (target >= 0) {
            triggered = true;
            // The handle snaps to the target's centre, wherever inside the hit radius it was let
            // go.
            handleX = getTargetX(target, getRingRadius());
            handleY = getTargetY(target, getRingRadius());
            if (listener != null) {
                listener.onTrigger(this, target);
                listener.onGrabbedStateChanged(this, ViewStateListener.STATE_OFF);
            }
            // Touches are ignored until finishTrigger resets the view without animation.
            postDelayed(finishTrigger, duration);
        } else {
            if (listener != null) {
                listener.onHandleReset(this, CENTER_HANDLE);
                listener.onGrabbedStateChanged(this, ViewStateListener.STATE_OFF);
            }
            reset(true);
        }
        invalidate();
    }

    /**
     * The handle follows the finger but stays within the ring. The active target is the one the
     * handle overlaps.
     */
    private void moveHandle(float x, float y) {
        float ringRadius = getRingRadius();
        float distance = (float) Math.hypot(x, y);
        if (distance > ringRadius) {
            x = x * ringRadius / distance;
            // Beyond the ring the point is pulled back along its direction. With ring radius 100,
            // a finger at (120, 160) is 200 away, so the handle goes to (60, 80).
            y = y * ringRadius / distance;
        }
        handleX = x;
        handleY = y;

        int newTarget = -1;
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                // The hit radius is the larger of the target's half size and the handle radius;
                // the first hit in index order wins.
                float hitRadius = Math.max(getHalfSize(targets[i]), handleRadius);
                if (Math.hypot(x - getTargetX(i, ringRadius), y - getTargetY(i, ringRadius)) <= hitRadius) {
                    newTarget = i;
                    break;
                }
            }
        }
        // Announces only on reaching a different target that has a tag, and only from API 16,
        // where announceForAccessibility exists.
        if (newTarget != activeTarget && newTarget >= 0 && newTarget < tags.length
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            announceForAccessibility(tags[newTarget]);
        }
        activeTarget = newTarget;
        invalidate();
    }

    private float getRingRadius() {
        float maxHalf = handleRadius;
        for (Drawable target : targets) {
            if (target != null) {
                maxHalf = Math.max(maxHalf, getHalfSize(target));
            }
        }
        // The ring leaves room for the biggest target plus one label line. A 560 px view with half
        // size 48 and 28 px text gives 280 - 48 - 28 = 204. The radius is never below two handle
        // radii.
        float radius = Math.min(getWidth(), getHeight()) / 2f - maxHalf - labelPaint.getTextSize();
        return Math.max(radius, handleRadius * 2);
    }

    private float getTargetX(int index, float ringRadius) {
        // Targets are evenly spaced by index: with n targets, index i sits at angle 2πi/n counted
        // from the right.
        return (float) (ringRadius * Math.cos(2 * Math.PI * index / targets.length));
    }

    private float getTargetY(int index, float ringRadius) {
        // Negated because screen y grows downward, so index 1 of 4, at 90°, lands above the
        // centre.
        return (float) (-ringRadius * Math.sin(2 * Math.PI * index / targets.length));
    }

    /**
     * Half the larger side of the drawable; a drawable without a size counts as big as the handle.
     */
    private float getHalfSize(Drawable drawable) {
        int size = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return size > 0 ? size / 2f : handleRadius;
    }

    private void vibrate() {
        if (vibrator == null) {
            // Fetched on the first grab and kept. Without the service it stays null and vibration
            // is skipped.
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrateEnabled && vibrator != null) {
            vibrator.vibrate(GRAB_VIBRATE_MS);
        }
    }
}
