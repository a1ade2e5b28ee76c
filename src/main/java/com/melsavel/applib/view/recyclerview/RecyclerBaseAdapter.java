/*
 * Adapts a list to a RecyclerView. The row count is the list size. getItemViewType and
 * onCreateViewHolder pass to the Def hooks, which give type 0 and a holder inflated from
 * mLayoutResId. onBindViewHolder hands each row's item to convert.
 */
package com.melsavel.applib.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: every row is inflated from one layout and bound by convert.
 * Subclasses may add view types through getDefItemViewType / onCreateDefViewHolder.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected int mLayoutResId;
    protected List<T> mData;

    public RecyclerBaseAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one, so the count and lookups never see null. A given list
        // is kept by reference, not copied.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Subclasses return other types here and build their holders in onCreateDefViewHolder.
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    protected RecyclerViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Unless overridden, every view type uses the same row layout.
        return new RecyclerViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Passing parent supplies the layout params. attachToRoot is false because the
        // RecyclerView adds the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // position indexes mData directly, so the list must not change without a notify call.
        convert(holder, mData.get(position));
    }

    /** Lets the row span every column of a staggered grid. */
    protected void setFullSpan(RecyclerViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Other layout managers' params are left unchanged, so calling this outside a staggered
        // grid does nothing.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Binds one item's data to the views of its row holder.
     */
    protected abstract void convert(RecyclerViewHolder helper, T item);
}
