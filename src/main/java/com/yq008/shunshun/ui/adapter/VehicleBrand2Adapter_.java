package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.R;

import java.util.HashMap;
import java.util.List;

/**
 * VehicleBrand2Adapter as VehicleBrand2 builds it: made with the context alone, rows set through
 * setDatas.
 */
public class VehicleBrand2Adapter_ extends VehicleBrand2Adapter {
    private final AdapterRows rows;

    public VehicleBrand2Adapter_(Context context) {
        this(context, new AdapterRows());
    }

    private VehicleBrand2Adapter_(Context context, AdapterRows rows) {
        super(context, rows, R.layout.expandablelistview_childitem);
        this.rows = rows;
    }

    public void setDatas(List<HashMap> datas) {
        rows.list = datas;
        notifyDataSetChanged();
    }
}
