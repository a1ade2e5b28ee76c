/*
 * A RecyclerView subclass that adds no behaviour of its own; the one-argument constructor passes
 * null attributes so the list can also be built in code.
 */
package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView holding EditLayout rows.
 */
public class EditRecyclerView extends RecyclerView {

    public EditRecyclerView(Context context) {
        this(context, null);
    }

    public EditRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
