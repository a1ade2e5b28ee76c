/*
 * Click and long-click callbacks for a whole list item or a view inside it, each given the
 * adapter, view, item data and position.
 */
package com.melsavel.applib.view.recyclerview.listener;

import android.view.View;

public interface OnListItemClickListener<ADT, AD> {
    void onItemClick(AD mAdapter, View view, ADT data, int position);

    void onItemLongClick(AD mAdapter, View view, ADT data, int position);

    void onItemChildClick(AD mAdapter, View view, ADT data, int position);

    void onItemChildLongClick(AD mAdapter, View view, ADT data, int position);
}
