/*
 * Defines the data source contract for a wheel picker: item count, a view per index that may reuse
 * convertView, a view for empty slots, and DataSetObserver registration for change notices.
 */
package com.yq008.shunshun.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
