/*
 * Places every adapter item as a child of a vertical LinearLayout. It rebuilds all the children
 * whenever the adapter, the current index or the border colour changes. currentItem is the only
 * selection state. refresh draws a stroked frame on that item and gives each item a click listener
 * that selects it. Nothing scrolls or recycles, so every item view is created again on each
 * change.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yq008.shunshun.ui.adapter.WheelViewAdapter;

/**
 * Simple wheel over a ui.adapter.WheelViewAdapter: the items in a column; a tap makes an item the
 * current one, which is framed in the item border colour.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    /**
     * An index into the adapter's items. It starts at 0, and setCurrentItem accepts only 0 to
     * count-1.
     */
    private int currentItem;
    private int borderColor = 0xff999999;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** @param colorRes a colour resource id */
    public void setItemBoderColor(int colorRes) {
        // Takes a resource id, not a colour value, and redraws at once so the frame uses the new
        // colour.
        borderColor = getResources().getColor(colorRes);
        refresh();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Keeps the selection in range when the new adapter is shorter. For example, current 5
        // with 3 items resets to 0.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Calls made before an adapter is set, or with an index out of range, are ignored and keep
        // the old selection.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            // convertView is always null, so the adapter creates a new view for every item on
            // every refresh.
            View item = adapter.getItem(i, null, this);
            if (i == currentItem) {
                GradientDrawable frame = new GradientDrawable();
                // A 2 px stroke. The frame replaces whatever background the item view had.
                frame.setStroke(2, borderColor);
                item.setBackgroundDrawable(frame);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}
