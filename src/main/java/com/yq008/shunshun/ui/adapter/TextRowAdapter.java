/*
 * Base for list adapters that show one string per HashMap row in an inflated car_setting_item
 * view, with the string supplied by a subclass through text(row). The list starts null, so
 * getCount reports zero rows until setDatas runs.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

/**
 * One line of text per row of the caller's list, which it keeps and refreshes with
 * notifyDataSetChanged. Taps are left to the list's item click listener.
 */
abstract class TextRowAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced by reference in setDatas; getView and getItem read it directly, so changes to the
     * caller's list show after the next notifyDataSetChanged.
     */
    private List<HashMap> list;

    TextRowAdapter(Context context) {
        this.context = context;
    }

    abstract String text(HashMap row);

    public void setDatas(List<HashMap> datas) {
        this.list = datas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_setting_item, parent, false);
            // Screen scaling runs only on newly inflated views; recycled views were scaled when
            // they were first made.
            ScreenAdapterTools.getInstance().loadView(convertView);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(text(list.get(position)));
        return convertView;
    }
}
