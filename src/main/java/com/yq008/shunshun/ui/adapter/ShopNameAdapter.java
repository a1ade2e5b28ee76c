/*
 * Shows shops from a list of maps through CommonAdapter, with "cshop_name" in tv1. Tapping a row's
 * main container passes that row's "sp_sn" and "cshop_id" to the listener set with
 * setokClickListener.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

public class ShopNameAdapter extends CommonAdapter<HashMap> {

    public interface OkClickListener {
        public void okClick(String sp_sn, String cshop_id);
    }

    private OkClickListener okClickListener;

    public ShopNameAdapter(Context content, List<HashMap> datas, int layoutId) {
        super(content, datas, layoutId);

    }

    @Override
    public void getView(ViewHolder viewHolder, final HashMap hashMap, int position) {

        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.tv1, (String) hashMap.get("cshop_name"));
        RelativeLayout mian = (RelativeLayout) viewHolder.getView(R.id.main);
        // The handler captures this row's map, which is why the parameter is final, and each bind
        // replaces the handler left by the view's previous row.
        mian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so taps are ignored until one is set, and a
                // listener set after binding still works.
                if (okClickListener != null)
                    okClickListener.okClick((String) hashMap.get("sp_sn"), (String) hashMap.get("cshop_id"));
            }
        });
    }

    public void setokClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }
}
