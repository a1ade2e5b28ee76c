/*
 * Callbacks during a swipe on a list item: its start, each drawing step with x and y offsets, the
 * completed swipe, clearing the view, and a final finish call.
 */
package com.melsavel.applib.view.recyclerview.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);
    
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

	void onItemSwipedFinish();
}
