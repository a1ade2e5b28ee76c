/*
 * Lays its children out left to right in rows and starts a new row when the next child would pass
 * the usable width. onMeasure and onLayout apply the same rule, so the measured height matches the
 * layout. addAll creates one box per text and fixes each box's index when it is created. The tap
 * handler and setItemChecked both read singleChoice when they run, so a mode change applies to
 * later taps.
 */
package com.yq008.shunshun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.List;

/**
 * Group of check boxes that wraps onto as many lines as needed. In single choice mode a tap checks
 * the tapped box and unchecks the others; otherwise a tap toggles it. Each tap is reported to the
 * OnCheckedChangedListener with the box's position and new state.
 */
public class MultiLineRadioGroup extends ViewGroup {

    /**
     * Read at tap time, not when the boxes are added.
     */
    private boolean singleChoice;
    private OnCheckedChangedListener listener;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup buttonView, int position, boolean isChecked);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    /** true: one box at a time (radio group); false: any number of boxes. */
    public void setChoiceMode(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void addAll(List<String> texts) {
        for (String text : texts) {
            final CheckBox box = new CheckBox(getContext());
            box.setText(text);
            // The index this box will have once added; the listener captures it, so it matches the
            // box only while no child is inserted or removed before it.
            final int position = getChildCount();
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself by now, so in single choice mode a
                    // tap on a checked box turns it back on and clears the others; the listener
                    // then gets the final state.
                    if (singleChoice) {
                        setItemChecked(position);
                    }
                    if (listener != null) {
                        listener.onItemChecked(MultiLineRadioGroup.this, position, box.isChecked());
                    }
                }
            });
            addView(box);
        }
    }

    /**
     * Checks the box at position (in single choice mode unchecking the others).
     *
     * @return false when there is no box at position
     */
    public boolean setItemChecked(int position) {
        // Out of range, which includes any index on an empty group, changes nothing.
        if (position < 0 || position >= getChildCount()) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox box = (CheckBox) getChildAt(i);
            if (i == position) {
                box.setChecked(true);
            } else if (singleChoice) {
                box.setChecked(false);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means there is no wrapping limit.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // The usable width excludes the padding.
        maxWidth -= getPaddingLeft() + getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 puts a child wider than the row alone on its row instead of leaving an empty
            // row first. Example: with width 300 and children of 120, 120 and 120, the third would
            // end at 360, so it starts the second row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // The widest row so far decides the wanted width.
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row's height; an empty group measures just its padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within an AT_MOST limit and uses the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the usable area, in the view's own coordinates.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, counted from the left padding.
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
