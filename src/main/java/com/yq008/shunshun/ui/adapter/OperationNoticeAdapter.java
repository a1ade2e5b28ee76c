/*
 * Binds each notice record's notes_message text into the tv view of the given row layout, scaling
 * the row through ScreenAdapterTools on every bind.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

public class OperationNoticeAdapter extends CommonAdapter<HashMap> {
    public OperationNoticeAdapter (Context context, List<HashMap> list, int layoutId) {
        super(context, list, layoutId);

    }
    @Override
    public void getView(ViewHolder viewHolder, HashMap data, int position) {
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        // The cast expects notes_message to hold a String.
        viewHolder.setText(R.id.tv,(String)data.get("notes_message"));
    }


}
