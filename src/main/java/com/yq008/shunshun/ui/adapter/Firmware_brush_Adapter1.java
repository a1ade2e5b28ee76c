/*
 * Shows the same firmware-record rows as Firmware_brush_Adapter, built on BaseAdapter with its own
 * holder. setDatas supplies the list of HashMaps, and getView fills in id, model name, version,
 * update time, file and remark. A tap on a row's rl container reports that record's id to the
 * listener set through setOnItemClickListener. setDatas must run before the widget asks for
 * getCount, and it does not notify the widget itself.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

/**
 * 固件更新
 */
public class Firmware_brush_Adapter1 extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    List<HashMap> list;

    public Firmware_brush_Adapter1(Context context) {
        mContext = context;
    }

    public void  setDatas(List<HashMap> mlist) {
        list = mlist;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // New rows are inflated against the parent without being attached, scaled once, and have
        // each child looked up once into the holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.firmware_brush_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
            mViewHolder = new ViewHolder();
            mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            mViewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            mViewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            mViewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            mViewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            mViewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            mViewHolder.rl= (RelativeLayout) convertView.findViewById(R.id.rl);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Firmware_brush_Adapter1.ViewHolder) convertView.getTag();
        }


            if(list.size()>0) {
                mViewHolder.tv.setText("ID:"+(String)list.get(position).get("id"));
                mViewHolder.tv1.setText((String)list.get(position).get("model_name"));
                mViewHolder.tv2.setText("版本:"+(String)list.get(position).get("program_eprom_version"));
                mViewHolder.tv3.setText((String)list.get(position).get("file_update_time"));
                mViewHolder.tv4.setText((String)list.get(position).get("updatefile"));
                // The remark key must be present, since toString is called on it. Both visibility
                // states are set, so a recycled row does not keep an old remark.
                if(list.get(position).get("remark").toString().equals("")){
                    mViewHolder.tv5.setVisibility(View.GONE);
                }else{
                    mViewHolder.tv5.setVisibility(View.VISIBLE);
                    mViewHolder.tv5.setText(list.get(position).get("remark").toString());
                }

                // A new listener is attached on each bind, so a recycled row reports its current
                // position. The id is read from the list when tapped, so it reflects whatever the
                // list holds at that position at that moment.
                mViewHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, (String)list.get(position).get("id"));
                        }
                    }
                });
            }

        return convertView;
    }
    /**
     * It is static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv,tv1,tv2,tv3,tv4,tv5;
        RelativeLayout rl;

    }
    public void setOnItemClickListener(Firmware_brush_Adapter1.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, String id);
    }

}
