/*
 * Binds each style map to a row showing its style_name. A tap on the row reports the map's id and
 * its numeric carset_app_sytle, as a string, to an optional listener.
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

public class ViewStyleAdapter extends CommonAdapter<HashMap> {
    private OnItemClickListener mOnItemClickListener;
    public ViewStyleAdapter(Context context, List<HashMap> list, int layoutId) {
        super(context, list, layoutId);
    }
    @Override
    public void getView(ViewHolder holder, final HashMap hashMap, final int i) {
        ScreenAdapterTools.getInstance().loadView(holder.getConvertView());
        holder.setText(R.id.tv,(String) hashMap.get("style_name"));
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl);
        // The listener is read at click time, so one set after binding still receives taps, and a
        // null listener silently ignores them.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The map must hold a String under "id" and an Integer under
                    // "carset_app_sytle", or the casts throw. For example, 3 is reported as "3".
                    mOnItemClickListener.onItemClick(v, (String) hashMap.get("id"),String.valueOf(((Integer)hashMap.get("carset_app_sytle")).intValue()));
                }
            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, String id,String style_id);
    }
}
