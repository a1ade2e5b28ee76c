/*
 * Binds each map to a row of the layout given to the constructor, showing "username" in tv1 and
 * "phone" in tv2, while CommonAdapter handles view recycling and calls getView for each row.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

public class PoewrAdapter extends CommonAdapter<HashMap> {
    public PoewrAdapter(Context content, List<HashMap> datas, int layoutId) {
        super(content, datas, layoutId);
    }

    @Override
    public void getView(ViewHolder viewHolder, HashMap hashMap, int position) {
        // Runs on every bind, including binds of recycled rows.
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.tv1, (String) hashMap.get("username"));
        viewHolder.setText(R.id.tv2, (String) hashMap.get("phone"));
    }
}
