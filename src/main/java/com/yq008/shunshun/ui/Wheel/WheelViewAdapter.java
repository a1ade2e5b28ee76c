package com.yq008.shunshun.ui.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Numeric Wheel adapter.     //  数字轮适配器。
 */

public interface WheelViewAdapter {


    /**
     * Returns the view for the item at index. convertView is an earlier view that may be reused
     * instead of inflating a new one; parent is the group the view will later be attached to.
     */
    View getItem(final int index, View convertView, final ViewGroup parent, final int wheelViewType);

    /**
     * Gets items count count
     * @return the items count
     */
    int getItemsCount();

    /**
     * Gets a empty item view
     * byconvertview the old view to reuse if possible
     * byparent the parent that this view will eventually be attached to
     * by View object, can be null
     */
    View getEmptyItem(final View convertView, final ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter
     * by observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver
     * by observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
