/*
 * Binds vehicle model rows from HashMaps for a CommonAdapter list: each row shows the "model_name"
 * text and loads the "img" value into an image view with Glide, cropped to fill.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.bumptech.glide.Glide;
import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

public class VehicleBrand1Adapter extends CommonAdapter<HashMap> {
    Context context;

    public VehicleBrand1Adapter(Context context, List<HashMap> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    public VehicleBrand1Adapter(Context context, List<HashMap> datas, int layoutId, boolean multiItemSupport) {
        super(context, datas, layoutId, multiItemSupport);
        this.context = context;
    }

    @Override
    public void getView(ViewHolder holder, HashMap data, int position) {
        ScreenAdapterTools.getInstance().loadView(holder.getConvertView());
        holder.setText(R.id.tv, (String) data.get("model_name"));
        ImageView img = (ImageView) holder.getView(R.id.img);
        Glide.with(context).load(data.get("img")).centerCrop().into(img);
    }


}
