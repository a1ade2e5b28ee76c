/*
 * Binds firmware records, each a HashMap of strings, into rows of the layout given to the
 * constructor: id, model name, version, update time, file and an optional remark. Tapping a row's
 * rl container reports that record's id to the listener registered through setOnItemClickListener.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

/**
 * 固件更新
 */
public class Firmware_brush_Adapter extends CommonAdapter<HashMap> {


    public Firmware_brush_Adapter(Context context, List<HashMap> list, int layoutId) {
        super(context, list, layoutId);
    }
    @Override
    public void getView(ViewHolder viewHolder, HashMap data, int position) {
        // Scaling runs on every bind, recycled rows included.
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.tv,"ID:"+(String)data.get("id"));
        viewHolder.setText(R.id.tv1,(String)data.get("model_name"));
        viewHolder.setText(R.id.tv2,"版本:"+(String)data.get("program_eprom_version"));
        viewHolder.setText(R.id.tv3,(String)data.get("file_update_time"));
        viewHolder.setText(R.id.tv4,(String)data.get("updatefile"));
        TextView tv5= (TextView)viewHolder.getView(R.id.tv5);
        // The remark key must hold a value, since toString is called on it. An empty remark hides
        // tv5 and a non-empty one shows it, which also resets recycled rows.
        if(data.get("remark").toString().equals("")){
            tv5.setVisibility(View.GONE);
        }else{
            tv5.setVisibility(View.VISIBLE);
            tv5.setText((String)data.get("remark"));
        }
        RelativeLayout rl= (RelativeLayout) viewHolder.getView(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so registering it after binding still works.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (String)data.get("id"));
                }
            }
        });
    }
    public void setOnItemClickListener(Firmware_brush_Adapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    private Firmware_brush_Adapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, String id);
    }

}
