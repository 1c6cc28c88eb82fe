/*
 * A two-handle slider: touching a handle starts a drag, the handle follows the finger along the
 * slider's axis, and passing a fraction of the slider's length fires the listener's trigger
 * callback and animates the handle out. onInterceptTouchEvent picks the active and other tab on
 * ACTION_DOWN and sets tracking; onTouchEvent then moves the tab, tests the threshold, and
 * restores the tabs on release or cancel. While the exit animation runs, animating blocks new
 * grabs until finishSwipe reports the end and clears it. Grabbing and triggering both vibrate when
 * vibration is enabled.
 */
package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import de.pribevan.calendareventreminder.R;

import unnamed.AppLog;
import unnamed.Styleables;

public class SlidingTab extends ViewGroup {
	private static final boolean DEBUG = false;

	private static final long TICK_VIBRATE_MS = 30;

	private static final long CLICK_VIBRATE_MS = 40;

	/**
	 * Pixels a move may stray past the slider's cross-axis edges and still drag the tab; further
	 * out, the drag is cancelled as on release.
	 */
	private static final int EDGE_SLOP = 50;

	private static final int STATE_IDLE = 0;
	private static final int STATE_MOVING = 1;

	/**
	 * Fraction of the slider length a handle must travel before it triggers.
	 */
	private static final float SWIPE_THRESHOLD = 2.0f / 3;

	private static final int ANIMATION_DURATION_MS = 250;

	private static final int DEFAULT_DURATION = 500;

	// The current swipe animation
	boolean animating;

	/**
	 * Passed to animateTabOut when the first tab triggers; when false, finishSwipe resets the
	 * first tab to enabled.
	 */
	private boolean leftPinned = true;

	private boolean rightPinned = true;

	/**
	 * Last state reported to the listener; setState notifies only when the state changes.
	 */
	private int state;

	// Whether we've notified the listener that the threshold for a tab was
	// reached.
	// Set to true when the threshold is reached and reset on MotionEvent.ACTION_DOWN.
	private boolean triggered = false; // Whether the tab has been triggered,

	// regardless of whether the listener
	// cares.

	// Listener we call back when the user triggers an action by sliding a tab
	// past a threshold.
	private ViewStateListener listener;

	// Whether grabbing and triggering a tab vibrates.
	private boolean vibrateEnabled = true;

	private Vibrator vibrator;
	
	private int orientation;
	
	TabHandle firstTab;
	
	TabHandle secondTab;
	
	TabHandle activeTab;
	
	private TabHandle otherTab;
	private boolean tracking;
	/**
	 * Fraction of the slider length, chosen on ACTION_DOWN from the grabbed tab and the
	 * orientation.
	 */
	private float threshold;
	/**
	 * Reused for each hit test in onInterceptTouchEvent.
	 */
	private Rect hitRect = new Rect();
	private float density;

	/**
	 * Constructor used when instantiating views from XML
	 */
	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SlidingTab);
		
		// Orientation 0 means horizontal; the left label comes from index 2 and the right from
		// index 1, and the icons come from indexes 4 and 3.
		orientation         = a.getInt(0, 0);
		String leftLabel    = a.getString(2);
		String rightLabel   = a.getString(1);
		Drawable leftIcon   = a.getDrawable(4);
		Drawable rightIcon  = a.getDrawable(3);
		boolean leftTabHidden   = a.getBoolean(5, false);
		boolean rightTabHidden  = a.getBoolean(6, false);
		a.recycle();
		
		density = getResources().getDisplayMetrics().density;

		firstTab  = new TabHandle(this, R.drawable.sliding_tab_left, R.drawable.sliding_tab_left_pressed, R.drawable.sliding_tab_target);
		secondTab = new TabHandle(this, R.drawable.sliding_tab_right, R.drawable.sliding_tab_right_pressed, R.drawable.sliding_tab_target);
		
		firstTab.setText(leftLabel);
		secondTab.setText(rightLabel);
		firstTab.setIcon(leftIcon);
		secondTab.setIcon(rightIcon);
		
		if (leftTabHidden) {
			setFirstTabVisible(false);
		}
		if (rightTabHidden) {
			setSecondTabVisible(false);
		}
	}

	/**
	 * Constructor used when instantiating views programmatically
	 * 
	 * @param context
	 */
	public SlidingTab(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int handleWidth   = 0;
		int handleHeight  = 0;
		
		int widthSpecMode   = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize   = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode  = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize  = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			// The error is only logged, with a new exception for its stack trace; measuring
			// continues with the spec sizes.
			AppLog.error("SlidingTab", "SlidingTab cannot have UNSPECIFIED MeasureSpec" + "(wspec=" + widthSpecMode + ", hspec=" + heightSpecMode + ")", new RuntimeException("CALENDAR_EVENT_REMINDER" + "stack:"));
		}

		firstTab.measure();
		secondTab.measure();
		
		int firstOverhang   = firstTab.getTabWidth();
		int secondOverhang  = secondTab.getTabWidth();
		
		int firstTabSize    = firstTab.getTabHeight();
		int secondTabSize   = secondTab.getTabHeight();
		
		// Horizontal: width is the larger of the offered width and both tab widths side by side,
		// and height is the taller tab; for example, an offered width of 200 with tabs 120 and 100
		// wide gives 220. Vertical swaps the roles.
		if (isHorizontal()) {
			handleWidth   = Math.max(widthSpecSize, firstOverhang + secondOverhang);
			handleHeight  = Math.max(firstTabSize, secondTabSize);
		} else {
			handleWidth   = Math.max(firstOverhang, secondOverhang);
			handleHeight  = Math.max(heightSpecSize, firstTabSize + secondTabSize);
		}

		setMeasuredDimension(handleWidth, handleHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action      = event.getAction();
		float x         = event.getX();
		float y         = event.getY();
		
		boolean firstTabHit   = false;
		boolean secondTabHit  = false;
		
		// While a tab animates out, no touch is claimed, so a new grab waits for finishSwipe or
		// setTabsEnabled(false) to clear animating.
		if (!animating) {
			firstTab.tabView.getHitRect(hitRect);
			// A GONE tab is never hit, whatever its bounds.
			firstTabHit = hitRect.contains((int) x, (int) y) && firstTab.getVisibility() != View.GONE;
			
			secondTab.tabView.getHitRect(hitRect);
			secondTabHit = hitRect.contains((int) x, (int) y) && secondTab.getVisibility() != View.GONE; 
		
			// Once tracking, every event is intercepted so the rest of the drag reaches
			// onTouchEvent; only ACTION_DOWN picks the tabs and the threshold.
			if (tracking || firstTabHit || secondTabHit) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					tracking   = true;
					triggered  = false;
					
					vibrate(TICK_VIBRATE_MS);
					
					if (firstTabHit) {
						activeTab   = firstTab;
						otherTab    = secondTab;
						// The first tab triggers moving right when horizontal and moving up when
						// vertical, so it uses 2/3 horizontally and 1/3 vertically; the second tab
						// takes the complement.
						threshold   = isHorizontal() ? SWIPE_THRESHOLD : 1.0f - SWIPE_THRESHOLD;
						setState(3);
					} else {
						activeTab   = secondTab;
						otherTab    = firstTab;
						threshold   = isHorizontal() ? 1.0f - SWIPE_THRESHOLD : SWIPE_THRESHOLD;
						setState(STATE_MOVING);
					}
					
					activeTab.setState(STATE_MOVING);
					activeTab.showTarget();
					if (otherTab.getVisibility() != View.GONE) {
						otherTab.setVisible(false);
					}
					break;
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Reset the visible tabs.
	 */
	public void setTabsEnabled(boolean enabled) {
		if (firstTab.getVisibility() != View.GONE)
			firstTab.reset(enabled);
		if (secondTab.getVisibility() != View.GONE)
			secondTab.reset(enabled);
		// Disabling also clears animating, so a pending exit animation no longer blocks grabs.
		if (!enabled) {
			animating = false;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		int previousVisibility = getVisibility();
		if (visibility != previousVisibility) {
			// Only a change to INVISIBLE disables the tabs and clears animating; GONE and VISIBLE
			// pass straight to the superclass.
			if (visibility == View.INVISIBLE) {
				setTabsEnabled(false);
			}
		}
		super.setVisibility(visibility);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (tracking) {

			int action    = event.getAction();
			float x       = event.getX();
			float y       = event.getY();
			
			switch (action) {

			case MotionEvent.ACTION_MOVE:
				// A move outside the swipe area breaks out of the switch and ends the drag the
				// same way as ACTION_UP.
				if (isInSwipeArea(x, y, this)) {
					offsetTab(x, y);
					float coord = isHorizontal() ? x : y;
					
					float thresh  = threshold;
					float size    = isHorizontal() ? getWidth() : getHeight();
					float gap     = 0.0f;
					
					boolean pastThreshold = false;
					if (isHorizontal()) {
						gap = size * thresh;
						// With a width of 300, the first tab's gap is 200, so x = 210 is past it;
						// for the second tab the gap is 100, and x must drop below it.
						pastThreshold = (activeTab == firstTab) ? coord > gap : coord < gap;
					} else {
						gap = size * thresh;
						pastThreshold = (activeTab == firstTab) ? coord < gap : coord > gap;        
					}
					
					// Trigger the tab once it passes the threshold.
					if (!triggered && pastThreshold) {
						triggered  = true;
						// Clearing tracking makes later events skip the drag logic, and the return
						// below skips the reset block, so activeTab stays set for finishSwipe.
						tracking   = false;
						
						boolean first = activeTab == firstTab;
						// The handle code is 3 for the first tab and 1 for the second; finishSwipe
						// sends the same codes on release.
						dispatchTrigger(first ? 3 : 1);
						
						animateTabOut(first ? leftPinned : rightPinned);
						setState(STATE_IDLE);
					}

					// Returns true while the drag continues; after a trigger, tracking is false
					// and the event goes to the default handler.
					return tracking || handled || super.onTouchEvent(event);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				break;

			default:
				return tracking || handled || super.onTouchEvent(event);
			}

			// Restores the slider after release, cancel, or leaving the swipe area: the other tab
			// is locked if shown, the dragged tab is reset disabled, and its target is hidden.
			tracking = false;
			triggered = false;
			if (otherTab.getVisibility() != View.GONE) {
				otherTab.setLocked(true);
			}
			activeTab.reset(false);
			activeTab.hideTarget();
			activeTab = otherTab = null;
			setState(STATE_IDLE);
		}
		return tracking || handled || super.onTouchEvent(event);
	}
	
	void animateTabOut(boolean pinned) {
		int dx = 0;
		int dy = 0;
		
		// Set before the animation starts so that onInterceptTouchEvent ignores touches until
		// finishSwipe.
		animating = true;        
		TabHandle tab = activeTab;
		int tabWidth, tabHeight;
		if (isHorizontal()) {
			int right = tab.tabView.getRight();
			tabWidth  = tab.tabView.getWidth();
			int left  = tab.tabView.getLeft();
			// The first tab is moved on until its right edge reaches the slider's right end. For
			// example, slider width 300, left 150 and width 100 give dx = 50.
			dx        = (tab == secondTab) ? -(right - tabWidth) : getWidth() - left - tabWidth;
		} else {
			int top     = tab.tabView.getTop();
			int bottom  = tab.tabView.getBottom();
			tabHeight   = tab.tabView.getHeight();
			int height  = getHeight();
			dy          = (tab == secondTab) ? top + height - tabHeight : -(height - bottom + height - tabHeight);
		}
			
		// Both animations use the same offset, duration and linear timing; setFillAfter keeps the
		// handle at its end position after the 250 ms run.
		Animation anim1 = new TranslateAnimation(0, dx, 0, dy);
		anim1.setDuration(ANIMATION_DURATION_MS);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setFillAfter(true);
				
		Animation anim2 = new TranslateAnimation(0, dx, 0, dy);
		anim2.setDuration(ANIMATION_DURATION_MS);
		anim2.setInterpolator(new LinearInterpolator());
		anim2.setFillAfter(true);
		
		// Only anim1 carries the completion listener.
		anim1.setAnimationListener(new SlidingTabAnimationListener(this));
		tab.hideTarget();
		tab.startAnimation(anim1, anim2);
	}

	/** Called to finish a swipe */
	final void finishSwipe() {
		// Uses the activeTab that the trigger path left in place; clearing animating last
		// re-enables grabs.
		boolean first = activeTab == firstTab;
		dispatchTriggerFinished(first ? 3 : 1);
		showPinnedTabs();
		animating = false;
	}

	private boolean isInSwipeArea(float x, float y, View tabContainer) {
		// Only the cross-axis coordinate is tested: a horizontal drag may move freely along x but
		// must keep y within the height plus 50 pixels on either side.
		return (isHorizontal() && y > -EDGE_SLOP && y < tabContainer.getHeight() + EDGE_SLOP) || (!isHorizontal() && x > -EDGE_SLOP && x < tabContainer.getWidth() + EDGE_SLOP);
	}

	private boolean isHorizontal() {
		return this.orientation == 0;
	}

	private void showPinnedTabs() {
		if (!leftPinned)
			firstTab.reset(true);
		if (!rightPinned)
			secondTab.reset(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Tabs are laid out again only when the slider's bounds change, and GONE tabs are skipped.
		if (changed) {
			if (firstTab.getVisibility() != View.GONE) {
				firstTab.layout(l, t, r, b, isHorizontal() ? 0 : 3);
			}
				
			if (secondTab.getVisibility() != View.GONE) {
				secondTab.layout(l, t, r, b, isHorizontal() ? 1 : 2);
			}
		}
	}

	private void offsetTab(float x, float y) {
		View tab        = activeTab.tabView;
		View targetTab  = activeTab.targetView;
		if (isHorizontal()) {
			// Centres the tab on the finger: left 20, width 100 and x = 150 give an offset of 80,
			// moving the left edge to 100 and the centre to 150; the target moves by the same
			// amount.
			int left = (int) x - tab.getLeft() - tab.getWidth() / 2;
			tab.offsetLeftAndRight(left);
			targetTab.offsetLeftAndRight(left);
		} else {
			int top = (int) y - tab.getTop() - tab.getHeight() / 2;
			tab.offsetTopAndBottom(top);
			targetTab.offsetTopAndBottom(top);
		}
		invalidate();
	}

	public void setFirstTabResources(int background, int pressedBackground, int target, int icon) {
		firstTab.stageBackground(background);
		firstTab.stagePressedBackground(pressedBackground);
		firstTab.stageTarget(target);
		firstTab.stageIcon(icon);
		// Resources are staged one by one and then applied together.
		firstTab.applyStagedResources();
	}

	/**
	 * Applied only to horizontal sliders; a vertical slider ignores the offset.
	 */
	public void setFirstTabOffset(int offset) {
		if (isHorizontal()) {
			firstTab.setOffset(offset);
		}
	}

	public void setSecondTabResources(int background, int pressedBackground, int target, int icon) {
		secondTab.stageBackground(background);
		secondTab.stagePressedBackground(pressedBackground);
		secondTab.stageTarget(target);
		secondTab.stageIcon(icon);
		secondTab.applyStagedResources();
	}

	public void setSecondTabOffset(int offset) {
		if (isHorizontal()) {
			secondTab.setOffset(offset);
		}
	}

	public void setPinned(boolean left, boolean right) {
		leftPinned = left;
		rightPinned = right;
	}

	private synchronized void vibrate(long duration) {
		// The vibrator is looked up on first use, even when vibration is disabled.
		if (vibrator == null) {
			vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}

		if (vibrateEnabled) {
			vibrator.vibrate(duration);
		}
	}

	public void setListener(ViewStateListener listener) {
		this.listener = listener;
	}
	
	private void dispatchTrigger(int whichHandle) {
		vibrate(CLICK_VIBRATE_MS);
		if (listener != null) {
			listener.onTrigger(this, whichHandle);
		}
	}

	private void dispatchTriggerFinished(int whichHandle) {
		if (listener != null) {
			listener.onTriggerFinished(this, whichHandle);
		}
	}

	private void setState(int state) {
		if (state != this.state) {
			this.state = state;
			if (listener != null) {
				listener.onGrabbedStateChanged(this, state);
			}
		}
	}

	@SuppressWarnings("unused")
	private void log(String message) {
		AppLog.debug("CALENDAR_EVENT_REMINDER", message);
	}

	public void setFirstTabVisible(boolean visible) {
		firstTab.setVisible(visible);
		firstTab.updateVisibility();
	}

	public void setSecondTabVisible(boolean visible) {
		secondTab.setVisible(visible);
		secondTab.updateVisibility();
	}

	public void setFirstTabLocked(boolean locked) {
		firstTab.setLocked(locked);
	}

	public void setSecondTabLocked(boolean locked) {
		secondTab.setLocked(locked);
	}

	public void setVibrateEnabled(boolean enabled) {
		vibrateEnabled = enabled;
	}
}
