/*
 * Builds a ViewStyleAdapter over its own AdapterRows holder, then on setDatas swaps the holder's
 * list and asks the view to redraw.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.R;

import java.util.HashMap;
import java.util.List;

/**
 * ViewStyleAdapter as ViewStyle builds it: made with the context alone, rows set through setDatas.
 */
public class ViewStyleAdapter_ extends ViewStyleAdapter {
    /**
     * The same holder object given to the superclass constructor, so setDatas replaces the list in
     * place instead of making a new holder.
     */
    private final AdapterRows rows;

    public ViewStyleAdapter_(Context context) {
        this(context, new AdapterRows());
    }

    private ViewStyleAdapter_(Context context, AdapterRows rows) {
        super(context, rows, R.layout.car_setting_item);
        this.rows = rows;
    }

    public void setDatas(List<HashMap> datas) {
        rows.list = datas;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener extends ViewStyleAdapter.OnItemClickListener {
    }
}
