package com.melsavel.applib;

import android.view.View;

import com.melsavel.applib.view.recyclerview.RecyclerBaseAdapter;

/**
 * Library base of a list page: RQ is the request type, ADT a row's data and AD the adapter.
 * Subclasses receive the row click callbacks.
 */
public abstract class AppListAct<RQ, ADT, AD extends RecyclerBaseAdapter<ADT>> extends AppActivity {

    public abstract void onItemChildClick(AD adapter, View view, ADT data, int position);

    public abstract void onItemChildLongClick(AD adapter, View view, ADT data, int position);

    public abstract void onItemLongClick(AD adapter, View view, ADT data, int position);
}
