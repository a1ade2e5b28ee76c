/*
 * Reserves a gap after each child of a RecyclerView and paints the divider drawable into it.
 * getItemOffsets adds the gap at the bottom of each child in a vertical list, or at the right in a
 * horizontal one, and onDraw paints a strip of the same size at that edge of each attached child.
 * Both use thickness(), so the reserved gap and the painted strip always match. Until setDivider
 * supplies a drawable, no space is reserved and nothing is drawn.
 */
package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable after every row of a vertical list, or after every column of a
 * horizontal one (orientation as LinearLayoutManager's).
 */
public class MDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final int orientation;
    private Drawable divider;

    public MDividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * Nothing here requests a new layout, so a divider set after the list is shown only changes
     * the offsets on the list's next layout pass.
     */
    public void setDivider(int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
    }

    private int thickness() {
        if (divider == null) {
            return 0;
        }
        // The thickness is measured along the list's direction: the drawable's intrinsic height
        // for a vertical list and its width otherwise.
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a color drawable, which reports -1, still
        // gets 1 px so the divider stays visible.
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int t = thickness();
        // Only the attached children are visited, and each strip spans the parent's width (or
        // height) minus its padding, starting at the child's bottom (or right) edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + t);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + t, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
