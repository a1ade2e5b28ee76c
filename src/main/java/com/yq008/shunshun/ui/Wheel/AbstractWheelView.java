/*
 * Rebuilds its children on every change. showItems clears the layout and asks the adapter for one
 * view per slot, from currentItem minus half of visibleItems to currentItem plus half. The setters
 * for the adapter, cyclic mode, visible count and fade coefficients each call showItems, and so
 * does setCurrentItem in the base class. The middle view is kept in currentView so that
 * dispatchDraw can frame it with the selection divider once the children are drawn.
 */
package com.yq008.shunshun.ui.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel shown as a column of the visible items around the current one, which sits in the middle
 * between two selection dividers. Items fade by the active/passive coefficients. A tap on an item
 * moves the wheel to it (a scroll: scrolling listeners hear it start and finish) and then tells
 * the clicking listeners.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    /**
     * showItems puts visibleItems / 2 slots on each side, so an even value such as 4 still shows 5
     * rows (offsets -2 to 2).
     */
    private int visibleItems = 5;
    /**
     * Alpha of the middle view; passiveCoeff is the alpha of every other view.
     */
    private float activeCoeff = 1f;
    private float passiveCoeff = 0.6f;
    private Drawable selectionDivider;
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    /**
     * If the new adapter has fewer items, the current index is clamped to the last item, or to 0
     * when the adapter is empty. For example, item 7 with 5 items becomes 4. Change listeners are
     * not told about this clamp.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = adapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setActiveCoeff(float coeff) {
        activeCoeff = coeff;
        showItems();
    }

    public void setPassiveCoeff(float coeff) {
        passiveCoeff = coeff;
        showItems();
    }

    public void setSelectionDivider(Drawable divider) {
        selectionDivider = divider;
        invalidate();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * The view at offset 0, or null when there are no items; only showItems sets it.
     */
    private View currentView;

    @Override
    protected void showItems() {
        removeAllViews();
        currentView = null;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: 5 visible items, current item 0, a non-cyclic wheel of 10. Offsets -2 and -1
        // fall before the start and become invisible placeholders, so item 0 still lands in the
        // middle slot.
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                // The wrap keeps negative indexes in range: with 10 items, index -2 becomes ((-2 %
                // 10) + 10) % 10 = 8.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // The placeholder is a copy of the nearest edge item, made INVISIBLE rather than
                // GONE so it keeps that item's height and the centre row stays centred.
                View placeholder = viewAdapter.getItem(index < 0 ? 0 : count - 1, null, this, 0);
                if (placeholder != null) {
                    placeholder.setVisibility(View.INVISIBLE);
                    addView(placeholder);
                }
                continue;
            }
            View item = viewAdapter.getItem(index, null, this, 0);
            if (item == null) {
                continue;
            }
            item.setAlpha(offset == 0 ? activeCoeff : passiveCoeff);
            // The wrapped index is captured so that a tap selects exactly this item.
            final int target = index;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTapped(target);
                }
            });
            addView(item);
            if (offset == 0) {
                currentView = item;
            }
        }
    }

    /**
     * Tapping the current item still fires scrolling started and finished and the click.
     * setCurrentItem then changes nothing and tells no change listener.
     */
    private void onItemTapped(int index) {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        setCurrentItem(index, true);
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectionDivider != null && currentView != null) {
            int w = getWidth();
            // Each divider is a 2-pixel strip centred on the middle view's top or bottom edge. It
            // is drawn after super.dispatchDraw so it lies over the children.
            selectionDivider.setBounds(0, currentView.getTop() - 1, w, currentView.getTop() + 1);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, currentView.getBottom() - 1, w, currentView.getBottom() + 1);
            selectionDivider.draw(canvas);
        }
    }
}
