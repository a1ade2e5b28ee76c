package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets rows be dragged up and down once their screen starts the drag (onStartDrags); each move is
 * handed to the screen's OnItemSortListener.onItemMove. No long-press drag, no swipe.
 */
public class EditTouchHelperCallback extends ItemTouchHelper.Callback {

    private final EditLayout.OnItemSortListener sortListener;

    public EditTouchHelperCallback(Context context) {
        sortListener = context instanceof EditLayout.OnItemSortListener ? (EditLayout.OnItemSortListener) context : null;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        if (sortListener == null) {
            return false;
        }
        sortListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
