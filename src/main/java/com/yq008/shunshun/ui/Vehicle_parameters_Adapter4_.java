/*
 * Fills a ListView of vehicle settings: each row shows a setting name from the datas list and, on
 * the right, the option currently chosen for it. The chosen value comes from
 * AllSanpDate.getStrvalues4690() at the same position. It is matched against the option_set of
 * that row's Vehicle_parametersOne children to find the option name to show. The three lists are
 * read by the same index, so they must line up row by row. Taps on a row go to the
 * OkbutClickListener given to the constructor, which receives the row position stored as the
 * view's tag.
 */
package com.yq008.shunshun.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters_Adapter4_ extends BaseAdapter {
    private Context mContext;
    private OkbutClickListener mListener;
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    List<HashMap> datas;

    public Vehicle_parameters_Adapter4_(Context mContext, List<HashMap> mdatas,
                                        OkbutClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        this.datas = mdatas;
    }

    /**
     * Must be called before the list first asks for its count, because getCount and getItem read
     * this list directly.
     */
    public void setDatas(LinkedList<Vehicle_parametersOne> mvehicle_parametersOne) {
        this.vehicle_parametersOnes = mvehicle_parametersOne;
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

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row view is inflated and scaled by ScreenAdapterTools only when there is none to
        // reuse; a reused view brings its ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.vehicle_parameters_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
            mViewHolder = new ViewHolder();

            mViewHolder.vehicle_parameters_itemtv1 = (TextView) convertView
                    .findViewById(R.id.vehicle_parameters_itemtv1);
            mViewHolder.vehicle_parameters_itemtv2 = (TextView) convertView
                    .findViewById(R.id.vehicle_parameters_itemtv2);
            mViewHolder.vehicle_parameters_itemrl = (RelativeLayout) convertView
                    .findViewById(R.id.vehicle_parameters_itemrl);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // When datas is empty, the row is returned as inflated or as last filled, with no texts or
        // click listener set.
        if (datas.size() > 0) {
            mViewHolder.vehicle_parameters_itemtv1.setText(datas.get(position).get("setup_name").toString());

            // "00" marks a setting that has no value, and it is shown in gray as not set.
            if (((String) AllSanpDate.getStrvalues4690().get(position)).equals("00")) {
                //未设置
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));

            } else if (vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().size() > 0) {
                //已设置
                for (int y = 0; y < vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().size(); y++) {
                    if (((Vehicle_parametersOneChild) vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().get(y)).getOption_set()
                            .equals(AllSanpDate.getStrvalues4690().get(position))) {
                        mViewHolder.vehicle_parameters_itemtv2.setText(((Vehicle_parametersOneChild) vehicle_parametersOnes.get(position)
                                .getVehicle_parametersOneChildren().get(y)).getOption_name());
                        mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources()
                                .getColor(R.color.tvBlack));
                        break;
                    } else {
                        mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources()
                                .getColor(R.color.gray999999));
                        mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources()
                                .getString(R.string.Setting_error_please_reset));
                    }
                }

            } else {
                //未设置
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));
            }

            // The position tag is set on every bind, so a recycled row reports its new position
            // when tapped.
            mViewHolder.vehicle_parameters_itemrl.setOnClickListener(mListener);
            mViewHolder.vehicle_parameters_itemrl.setTag(position);

        }
        return convertView;

    }

    /**
     * Subclasses implement only myOnClick. onClick casts the view's tag to Integer, so it is meant
     * for views tagged with a position, as getView does.
     */
    public abstract static class OkbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);

    }

    static class ViewHolder {

        TextView vehicle_parameters_itemtv1, vehicle_parameters_itemtv2;
        RelativeLayout vehicle_parameters_itemrl;

    }

}
