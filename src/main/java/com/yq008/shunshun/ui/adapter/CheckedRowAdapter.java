/*
 * Turns a list of T into radio-button rows. Subclasses supply text and checked, and getView
 * inflates R.layout.checked_item, scales it through ScreenAdapterTools and fills its label and
 * radio button. The list is held by reference, so the rows reflect the caller's current list on
 * each refresh.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.List;

/**
 * A one-choice list: each row shows an item's text and whether it is the checked one. The caller
 * keeps the items, changes their checked flags and calls notifyDataSetChanged.
 */
abstract class CheckedRowAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> list;

    CheckedRowAdapter(Context context) {
        this.context = context;
    }

    abstract String text(T item);

    abstract boolean checked(T item);

    /**
     * Stores the reference, not a copy, and refreshes the view. A null list is allowed and shows
     * no rows.
     */
    void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so a row's ID changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row goes through loadView. Recycled rows were already scaled and
        // are only refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.checked_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
        }
        T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv1)).setText(text(item));
        ((RadioButton) convertView.findViewById(R.id.rb)).setChecked(checked(item));
        return convertView;
    }
}
