package de.pribevan.calendareventreminder.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.pribevan.calendareventreminder.R;

import unnamed.NumericWheelAdapter;
import unnamed.WheelAdapter;

/**
 * Numeric wheel view.
 */
public class WheelView extends View {
    /**
     * left and right padding value
     */
    private static final int ITEM_PADDING = 10;

    /**
     * default visible items count
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 3;

    // Wheel Values
    private int currentItem = 0;

    // The number of first item in layout
    private int firstItem;

    // Count of visible items
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    // Item height
    private int itemHeight = 0;

    // Center Line
    private Drawable centerDrawable;

    // Shadows drawables
    private GradientDrawable topShadow;

    private GradientDrawable bottomShadow;

    // Scrolling
    WheelScroller scroller;

    /**
     * Checked on ACTION_UP so that lifting the finger at the end of a scroll is not reported as a
     * click.
     */
    boolean isScrolling;

    // Scrolling offset
    int scrollOffset;

    // Cyclic
    boolean isCyclic = false;

    // Items layout
    private LinearLayout itemsLayout;

    // The view adapter
    private WheelAdapter viewAdapter;

    // Recycle
    private ItemRecycler recycler = new ItemRecycler(this);

    // Listeners
    private List changingListeners = new LinkedList();

    private List scrollingListeners = new LinkedList();

    private List clickListeners = new LinkedList();

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * init() passes it to the scroller.
     */
    ScrollerCallback scrollerCallback = new WheelScrollCallback(this);

    /**
     * init() assigns its default adapter directly, so this observer is registered only with
     * adapters passed to setViewAdapter.
     */
    private DataSetObserver dataObserver = new WheelViewDataObserver(this);

    // Drawing shadows colors
    private static final int[] SHADOW_COLORS = new int[] { 0xFF111111, 0xAAAAAA, 0xAAAAAA };

    // Share of one item height (in fiftieths) taken off the desired height
    private static final int ITEM_HEIGHT_FACTOR = 40;

    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initializes class data
     *
     * @param context
     *            the context
     */
    private void init(Context context) {
        scroller = new WheelScroller(getContext(), scrollerCallback);

        // Used until setViewAdapter is called. It is created with 0, 23 and the format "%02d".
        viewAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
    }

    /**
     * Set the the specified scrolling interpolator
     *
     * @param interpolator
     *            the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    /**
     * Gets count of visible items
     *
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets the desired count of visible items. Actual amount of visible items depends on wheel layout parameters. To
     * apply changes and rebuild view call measure().
     *
     * @param count
     *            the desired count for visible items
     */
    public void setVisibleItems(int count) {
        // Nothing is rebuilt here. The count must be positive, because getItemHeight divides by it
        // when no item has been measured yet.
        visibleItems = count;
    }

    /**
     * Gets view adapter
     *
     * @return the view adapter
     */
    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets view adapter. Usually new adapters contains different views, so it needs to rebuild view by calling
     * measure().
     */
    public void setViewAdapter(WheelAdapter viewAdapter) {
        // Unregister from the old adapter first so it stops calling back into this view. The
        // cached views came from that adapter, so invalidateItems(true) drops them.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems(true);
    }

    /**
     * Add wheel changing listener
     *
     * @param listener
     *            the listener
     */
    public void addChangingListener(OnWheelChangingListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Remove wheel changing listener
     *
     * @param listener
     *            the listener
     */
    public void removeChangingListener(OnWheelChangingListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Notifies changing listeners
     *
     * @param oldValue
     *            the old wheel value
     * @param newValue
     *            the new wheel value
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (Iterator it = changingListeners.iterator(); it.hasNext();) {
            OnWheelChangingListener listener = (OnWheelChangingListener) it.next();
            listener.onChanging(this, oldValue, newValue);
        }
    }

    /**
     * Adds wheel scrolling listener
     *
     * @param listener
     *            the listener
     */
    public void addScrollingListener(OnWheelScrollingListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Removes wheel scrolling listener
     *
     * @param listener
     *            the listener
     */
    public void removeScrollingListener(OnWheelScrollingListener listener) {
        scrollingListeners.remove(listener);
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (Iterator it = scrollingListeners.iterator(); it.hasNext();) {
            OnWheelScrollingListener listener = (OnWheelScrollingListener) it.next();
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (Iterator it = scrollingListeners.iterator(); it.hasNext();) {
            OnWheelScrollingListener listener = (OnWheelScrollingListener) it.next();
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Adds wheel clicking listener
     *
     * @param listener
     *            the listener
     */
    public void addClickListener(OnWheelClickListener listener) {
        clickListeners.add(listener);
    }

    /**
     * Removes wheel clicking listener
     *
     * @param listener
     *            the listener
     */
    public void removeClickListener(OnWheelClickListener listener) {
        clickListeners.remove(listener);
    }

    /**
     * Notifies listeners about clicking
     */
    protected void notifyClicked(int item) {
        for (Iterator it = clickListeners.iterator(); it.hasNext();) {
            OnWheelClickListener listener = (OnWheelClickListener) it.next();
            listener.onClicked(this, item);
        }
    }

    /**
     * Gets current value
     *
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item. Does nothing when index is wrong.
     *
     * @param index
     *            the item index
     * @param animated
     *            the animation flag
     */
    public void setCurrentItem(int index, boolean animated) {
        // An empty or missing adapter makes this a no-op, even in cyclic mode.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }

        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps out-of-range indices: with 24 items, -1 becomes 23 and 25 becomes 1.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                int itemsToScroll = index - currentItem;
                if (isCyclic) {
                    // Takes the shorter way around the cycle. From 22 to 1 with 24 items, the
                    // direct path is -21, but scroll = 24 + 1 - 22 = 3, so the wheel moves 3 items
                    // forward through 23 and 0.
                    int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                // Does not set currentItem here; only the non-animated branch assigns it directly.
                scroll(itemsToScroll, 0);
            } else {
                // The offset is cleared so the redraw centres exactly on the new item. doScroll
                // relies on this reset and saves its offset beforehand.
                scrollOffset = 0;

                int old = currentItem;
                currentItem = index;

                // Runs after currentItem is assigned, so getCurrentItem() inside a listener
                // already returns the new value.
                notifyChangingListeners(old, currentItem);

                invalidate();
            }
        }
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     *
     * @param index
     *            the item index
     */
    public void setCurrentItemNoScroll(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Tells wheel to cycle
     */
    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Set wheel cycling enabled
     *
     * @param isCyclic
     *            the flag to set
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateItems(false);
    }

    /**
     * Rebuild item list
     *
     * @param clearCaches
     *            if true we should clear all layouts (when new adapter set)
     */
    public void invalidateItems(boolean clearCaches) {
        if (clearCaches) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemsLayout != null) {
            // cache all items
            recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
        }
        invalidate();
    }

    /**
     * Initializes the resources used for drawing
     */
    private void initDrawables() {
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val_alarm_dialog);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }

        setBackgroundResource(R.drawable.slidingtabs_bottom_bg);
    }

    /**
     * Calculates desired height for layout
     *
     * @param layout
     *            the source layout
     * @return the desired layout height
     */
    private int getItemsHeight(LinearLayout layout) {
        if ((layout != null) && layout.getChildAt(0) != null) {
            // Caches the measured height of the first child. getItemHeight and every offset
            // calculation reuse it.
            itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }

        // The desired height is visibleItems minus 0.8 of an item. With itemHeight 50 and 3 items:
        // 150 - 50*40/50 = 110.
        return Math.max(itemHeight * visibleItems - (itemHeight * ITEM_HEIGHT_FACTOR / 50),
                getSuggestedMinimumHeight());
    }

    /**
     * Returns height of wheel item
     *
     * @return the item height
     */
    private int getItemHeight() {
        // A nonzero cached height wins. The getHeight()/visibleItems fallback is not cached, so it
        // is recomputed on each call.
        if (itemHeight != 0) {
            return itemHeight;
        }

        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }

        return getHeight() / visibleItems;
    }

    /**
     * Calculates control width and creates text layouts
     *
     * @param widthSize
     *            the input layout width
     * @param mode
     *            the layout mode
     * @return the calculated control width
     */
    private int measureWidth(int widthSize, int mode) {
        initDrawables();

        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass runs without limits to find the natural width of the widest item.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();

        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // ITEM_PADDING is added on both sides, so a natural width of 80 becomes 100.
            width += 2 * ITEM_PADDING;

            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }

        // The second pass fixes the children to the final width minus both paddings, matching the
        // frame used in layoutItems.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * ITEM_PADDING, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Must run before measureWidth, which dereferences itemsLayout and measures its children.
        buildItems();

        int width = measureWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getItemsHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(right - left, bottom - top);
    }

    private void layoutItems(int width, int height) {
        // The items are two paddings narrower than the view. drawItems shifts them right by
        // ITEM_PADDING, which centres them.
        itemsLayout.layout(0, 0, width - 2 * ITEM_PADDING, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Items and the centre band need at least one item, but shadows are always drawn. Drawing
        // relies on onMeasure having already run initDrawables.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            updateLayout();
            drawItems(canvas);
            drawCenterDrawable(canvas);
        }

        drawShadows(canvas);
    }

    /**
     * Draws shadows on top and bottom of control
     *
     * @param canvas
     *            the canvas for drawing
     */
    private void drawShadows(Canvas canvas) {
        // Use 1.5 to smooth gradient.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.setCornerRadius(7);
        topShadow.draw(canvas);

        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());

        bottomShadow.setCornerRadius(7);
        bottomShadow.draw(canvas);
    }

    /**
     * Draws items
     *
     * @param canvas
     *            the canvas for drawing
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        // Shifts the layout so the current item sits centred. With itemHeight 50, height 150 and
        // currentItem one past firstItem: 50 + (50 - 150)/2 = 0, so that item occupies 50..100.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(ITEM_PADDING, -top + scrollOffset);

        itemsLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws rect for current value
     *
     * @param canvas
     *            the canvas for drawing
     */
    private void drawCenterDrawable(Canvas canvas) {
        final int center = getHeight() / 2;
        // We slim down the size a little by factor of 0.9.
        final int delta = (int) (getItemHeight() / 2 * 0.9);
        // The band is 90% of an item. The halving is integer division first: 50/2 = 25, 25*0.9 →
        // 22, giving a 44 px band.
        centerDrawable.setBounds(0, center - delta, getWidth(), center + delta);
        centerDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            // Events are still consumed here, so a disabled wheel or one without an adapter
            // swallows touches without reacting.
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over vertical drags that start on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;

        case MotionEvent.ACTION_UP:
            if (!isScrolling) {
                // Click processing

                // current coordinates
                int eventY = (int) event.getY();
                int center = getHeight() / 2;
                // Rounds the tap distance from the centre to the nearest item, with division
                // truncating toward zero. With itemHeight 50 and height 150: y=140 gives 1, y=90
                // gives 0, y=10 gives -1.
                int wheelOffset = (eventY > center ? eventY - center + getItemHeight() / 2
                        : eventY - center - getItemHeight() / 2)
                        / getItemHeight();

                // Taps on the centre item (offset 0) are never reported as clicks.
                if (wheelOffset != 0 && isItemValid(currentItem + wheelOffset)) {
                    notifyClicked(wheelOffset + currentItem);
                }
            }
            break;
        }

        // Every event, clicks included, still goes to the scroller.
        return scroller.onTouchEvent(event);
    }

    /**
     * Scrolls the wheel
     *
     * @param delta
     *            the scrolling value
     */
    final void doScroll(int delta) {
        scrollOffset += delta;

        int itemHeight = getItemHeight();
        // count is the number of whole items passed, truncated toward zero. A positive offset
        // moves toward smaller indices.
        int count = scrollOffset / itemHeight;

        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        int fixPos = scrollOffset % itemHeight;
        // A remainder over half an item rounds to the next item. With itemHeight 50 and offset 80:
        // count 1, remainder 30 > 25, so count becomes 2 and the offset ends at 80 - 100 = -20.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // fix position by rotating
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Non-cyclic wheels clamp at the ends. count is reduced to the items actually
            // available, so the leftover offset stays as overscroll.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // Saved first because setCurrentItem(pos, false) resets scrollOffset to 0.
        int offset = scrollOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = offset - count * itemHeight;
        // Caps a positive offset at under two view heights. With height 150, 400 becomes 400 % 150
        // + 150 = 250.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Scrolls the wheel
     *
     * @param items
     *            the scrolling items count
     * @param time
     *            scrolling duration
     */
    public void scroll(int items, int time) {
        // Subtracts the current offset so the scroll ends aligned on the target item rather than
        // carrying a partial offset.
        int distance = items * getItemHeight() - scrollOffset;
        scroller.scroll(distance, time);
    }

    /**
     * Calculates range for wheel items
     *
     * @return the items range
     */
    private ItemsRange getItemsRange() {
        // No range can be computed before an item height is known, so null is returned.
        if (getItemHeight() == 0) {
            return null;
        }

        int first = currentItem;
        int count = 1;

        // Grows one item above and below until the height is covered. With height 150 and
        // itemHeight 50, this gives first = currentItem - 1 and count 3.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2; // top + bottom items
        }

        // A partial scroll exposes one more item. A positive offset reveals it above the first.
        if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                first--;
            }
            count++;

            // process empty items above the first or below the second
            int emptyItems = scrollOffset / getItemHeight();
            first -= emptyItems;

            count += Math.abs(emptyItems);
        }
        return new ItemsRange(first, count);
    }

    /**
     * Rebuilds wheel items if necessary. Caches all unused items.
     *
     * @return true if items are rebuilt
     */
    private boolean rebuildItems() {
        boolean updated;
        ItemsRange range = getItemsRange();

        if (itemsLayout != null) {
            int first = recycler.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }

        // we don't want to rebuild the items that are already in the wheel
        if (!updated) {
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }

        // If the old first index lies inside the new range, missing items are prepended above it,
        // stopping at the first index without a view. Otherwise the layout restarts at the range
        // start.
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (addItemView(i, true)) {
                    firstItem = i;
                } else {
                    break;
                }
            }
        } else {
            firstItem = range.getFirst();
        }

        int first = firstItem;
        // Appends items until the layout holds range.getCount() children.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addItemView(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        // Keep firstItem.
        firstItem = first;

        return updated;
    }

    /**
     * Updates view. Rebuilds items and label if necessary, recalculate items sizes.
     */
    private void updateLayout() {
        if (rebuildItems()) {
            measureWidth(getWidth(), MeasureSpec.EXACTLY);
            layoutItems(getWidth(), getHeight());
        }
    }

    /**
     * Creates item layouts if necessary
     */
    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Builds layouts for wheel items
     */
    private void buildItems() {
        if (itemsLayout != null) {
            // An empty range recycles every existing child before the items are added again.
            recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
        } else {
            createItemsLayout();
        }

        // Add the current item plus half of the visible items above and below it.
        int halfVisible = visibleItems / 2;
        // Walks downward and inserts each view at position 0, so the children end up in ascending
        // order. With currentItem 5 and 3 visible items, the order is 4, 5, 6 and firstItem is 4.
        for (int i = currentItem + halfVisible; i >= currentItem - halfVisible; i--) {
            if (addItemView(i, true)) {
                firstItem = i;
            }
        }
    }

    /**
     * Adds view for some item
     *
     * @param index
     *            the item index
     * @param first
     *            the flag indicates if view should be first
     * @return true if corresponding item exists and is added
     */
    private boolean addItemView(int index, boolean first) {
        View view = getItemView(index);
        boolean added;
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            added = true;
        } else {
            added = false;
        }
        return added;
    }

    /**
     * Checks whether item index is valid
     *
     * @param index
     *            the item index
     * @return true if item index is not out of bounds or the wheel is cyclic
     */
    private boolean isItemValid(int index) {
        // A cyclic wheel accepts any index as long as the adapter has items.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
            && (isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
    }

    /**
     * Returns view for specified item
     *
     * @param index
     *            the item index
     * @return item view or empty view if index is out of bounds
     */
    private View getItemView(int index) {
        View result;
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            result = null;

        } else if (isItemValid(index)) {
            int count = viewAdapter.getItemsCount();

            // Wraps negative indices first, because Java's % keeps the sign. Invalid non-cyclic
            // indices get an empty item instead, so blank rows still take up space.
            while (index < 0) {
                index += count;
            }
            index %= count;
            result = viewAdapter.getItem(index, recycler.getItem(), itemsLayout);
        } else {
            // Create empty items
            result = viewAdapter.getEmptyItem(recycler.getEmptyItem(), itemsLayout);
        }

        return result;
    }

    public void stopScrolling() {
        scroller.stopScrolling();
    }
}
