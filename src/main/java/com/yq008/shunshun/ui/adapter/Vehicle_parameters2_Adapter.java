/*
 * Fills an AdapterView list of vehicle setup rows, each showing a setup name and its chosen value,
 * and sends row taps to a caller-supplied OkbutClickListener. The row count comes from the list
 * given to setDatas, while each row's text is read from the HashMap list given to the constructor
 * at the same position, so setDatas must be called before the list is first laid out. Row views
 * are reused through a holder stored as the view's tag, and each row's position is stored as the
 * tag of its clickable layout so the listener can recover it.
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
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters2_Adapter extends BaseAdapter {
    private Context mContext;
    List<HashMap> datas;
    /**
     * Sets the row count and backs getItem; row text does not come from this list.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    private OkbutClickListener mListener;

    public Vehicle_parameters2_Adapter(Context context, List<HashMap> mdatas, OkbutClickListener mListener) {
        mContext = context;
        this.mListener = mListener;
        datas = mdatas;
    }

    public void setDatas(LinkedList<Vehicle_parametersOne> mvehicle_parametersOne) {
        vehicle_parametersOnes = mvehicle_parametersOne;
    }

    @Override
    public int getCount() {
        return vehicle_parametersOnes.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicle_parametersOnes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows reuse the holder class from Vehicle_parameters_Adapter_, created on first inflation
        // and stored as the convertView tag.
        Vehicle_parameters_Adapter_.ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vehicle_parameters_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
            mViewHolder = new Vehicle_parameters_Adapter_.ViewHolder();
            mViewHolder.vehicle_parameters_itemtv1 = (TextView) convertView.findViewById(R.id.vehicle_parameters_itemtv1);
            mViewHolder.vehicle_parameters_itemtv2 = (TextView) convertView.findViewById(R.id.vehicle_parameters_itemtv2);
            mViewHolder.vehicle_parameters_itemrl = (RelativeLayout) convertView.findViewById(R.id.vehicle_parameters_itemrl);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Vehicle_parameters_Adapter_.ViewHolder) convertView.getTag();
        }
        // With an empty datas list the row is returned without binding, keeping whatever a reused
        // view showed before.
        if (datas.size() > 0) {
            mViewHolder.vehicle_parameters_itemtv1.setText(datas.get(position).get("setup_name").toString());
            mViewHolder.vehicle_parameters_itemtv2.setTag(position);
            // A null name clears the text, so a recycled row does not keep its old value.
            if (datas.get(position).get("option_setup_value_name") != null) {
                mViewHolder.vehicle_parameters_itemtv2.setText(datas.get(position).get("option_setup_value_name").toString());
            } else {
                mViewHolder.vehicle_parameters_itemtv2.setText("");
            }
            // An empty option_setup_value shows the value text in gray and any other value shows
            // it in black, so rows with no choice made look different.
            if (datas.get(position).get("option_setup_value").equals("")) {
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.tvGray));
            } else {
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
            }
            // One listener instance serves every row; it tells rows apart by the position tag set
            // on the next line, which is refreshed on each bind so reused views report their new
            // position.
            mViewHolder.vehicle_parameters_itemrl.setOnClickListener(mListener);
            mViewHolder.vehicle_parameters_itemrl.setTag(position);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView vehicle_parameters_itemtv1;
        TextView vehicle_parameters_itemtv2;
        RelativeLayout vehicle_parameters_itemrl;
    }

    public static abstract class OkbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tapped view must carry an Integer tag, as the row layout does from getView; for
            // example, tapping the row at position 3 calls myOnClick(3, v).
            int position = (int) v.getTag();
            myOnClick(position, v);
        }

        public abstract void myOnClick(int position, View v);
    }

}
