/*
 * An adapter for lists that mix section headers with ordinary rows. An item whose isHeader flag is
 * set gets its own view type, is inflated from the header layout and is bound by convertHead.
 * Every other item uses the base layout and the typed convert, and subclasses supply both.
 */
package com.melsavel.applib.view.recyclerview;

import android.view.ViewGroup;

import com.melsavel.applib.view.recyclerview.entity.SectionEntity;

import java.util.List;

public abstract class RecyclerSectionQuickAdapter<T extends SectionEntity> extends RecyclerBaseAdapter {
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public RecyclerSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }


    @Override
    protected int getDefItemViewType(int position) {
        // The cast is unchecked, so every entry in mData must be a T.
        T item = (T) mData.get(position);
        if (item.isHeader) {
            return SECTION_HEADER_VIEW;
        }
        // All non-header items share view type 0, so one row layout serves them all.
        return 0;
    }


    @Override
    protected RecyclerViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return new RecyclerViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }


    @Override
    protected void convert(RecyclerViewHolder baseViewHolder, Object data) {
        switch (baseViewHolder.getItemViewType()) {
            case SECTION_HEADER_VIEW:
                // setFullSpan runs before the header's content is bound.
                setFullSpan(baseViewHolder);
                convertHead(baseViewHolder, (T) (data));
                break;
            default:
                // Casts to T and calls the abstract overload, which subclasses implement.
                convert(baseViewHolder, (T) (data));
                break;
        }
    }

    protected abstract void convertHead(RecyclerViewHolder helper, T item);

    /**
     * Binds a non-header section item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    protected abstract void convert(RecyclerViewHolder helper, T item);
}
