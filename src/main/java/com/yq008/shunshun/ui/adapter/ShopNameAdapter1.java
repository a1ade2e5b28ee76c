/*
 * Shows the same shop rows as ShopNameAdapter but on a plain BaseAdapter with its own recycling:
 * it inflates shopname_item and keeps tv1 and main in a holder stored on the view's tag. Data
 * comes from setDatas, and a tap on a row's main container passes "sp_sn" and "cshop_id" to the
 * listener set with setokClickListener.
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

public class ShopNameAdapter1 extends BaseAdapter {
    /**
     * Shared by every method here and set only by setDatas, which must run before the adapter is
     * attached because getCount reads it directly.
     */
    List<HashMap> list;
    private Context mContext;

    public interface OkClickListener {
        public void okClick(String sp_sn, String cshop_id);
    }

    private OkClickListener okClickListener;

    public ShopNameAdapter1(Context content) {
        super();
        this.mContext = content;
    }

    public void setDatas(List<HashMap> mlist) {
        this.list = mlist;
    }

    @Override
    public int getCount() {
        return list.size();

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Inflation and child lookup happen only for new views, while recycled views take their
        // holder from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shopname_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
            mViewHolder = new ViewHolder();
            TextView tv1 = (TextView) convertView
                    .findViewById(R.id.tv1);
            mViewHolder.tv1 = tv1;
            RelativeLayout main = (RelativeLayout) convertView
                    .findViewById(R.id.main);
            mViewHolder.main = main;
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Text and handler are set only when the list has entries.
        if (list.size() > 0) {
            mViewHolder.tv1.setText((String) list.get(position)
                    .get("cshop_name"));
            // Replaces the handler on every bind so that a recycled view reports its current
            // position.
            mViewHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's values are read from list at tap time, so if setDatas has swapped
                    // the list after binding, the position indexes the new list.
                    if (okClickListener != null)
                        okClickListener.okClick((String) list.get(position).get("sp_sn"), (String) list.get(position).get("cshop_id"));
                }
            });

        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv1;
        RelativeLayout main;
    }

    public void setokClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

}
