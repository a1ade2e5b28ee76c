package com.melsavel.applib.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of one RecyclerBaseAdapter row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
