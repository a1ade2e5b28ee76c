/*
 * A BaseAdapter for the vehicle-parameter rows whose values come from
 * AllSanpDate.getStrvalues4680(). Row count and items follow the vehicle_parametersOnes list given
 * through setDatas. The "setup_name" labels come from the datas maps passed to the constructor.
 * For each position the stored value is matched against that entry's option children to pick the
 * right-hand text. Child views of each inflated row are cached in a ViewHolder on the view tag,
 * and clicks report the position through OkbutClickListener.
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
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters_Adapter3_ extends BaseAdapter {
    private Context mContext;
    private OkbutClickListener mListener;
    /**
     * Provides the row labels only; it must cover every position counted from
     * vehicle_parametersOnes.
     */
    List<HashMap> datas;

    public Vehicle_parameters_Adapter3_(Context context, List<HashMap> mdatas, OkbutClickListener mlistener) {
        mContext = context;
        mListener = mlistener;
        datas = mdatas;
    }

    /**
     * Null until setDatas runs; getCount and getItem read it, so it must be set before the adapter
     * is attached or refreshed.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;

    /**
     * Keeps the given list itself, so the caller's later edits to it show up on the next redraw.
     */
    public void setDatas(LinkedList<Vehicle_parametersOne> mvehicle_parametersOne) {
        vehicle_parametersOnes = mvehicle_parametersOne;
    }

    /**
     * Counts rows from vehicle_parametersOnes, so datas and the stored-value list need at least
     * this many entries.
     */
    @Override
    public int getCount() {
        return vehicle_parametersOnes.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicle_parametersOnes.get(position);
    }

    /**
     * Uses the position as the id, so ids change when rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the offered view when there is one, otherwise inflates and caches a new row, then
     * binds it for position i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Vehicle_parameters_Adapter3_.ViewHolder mViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.vehicle_parameters_item,
                    viewGroup, false);
            // Scaling is applied once, right after inflation; reused views are not rescaled.
            ScreenAdapterTools.getInstance().loadView(view);
            mViewHolder = new Vehicle_parameters_Adapter3_.ViewHolder();
            mViewHolder.vehicle_parameters_itemtv1 = (TextView) view.findViewById(R.id.vehicle_parameters_itemtv1);
            mViewHolder.vehicle_parameters_itemtv2 = (TextView) view.findViewById(R.id.vehicle_parameters_itemtv2);
            mViewHolder.vehicle_parameters_itemrl = (RelativeLayout) view.findViewById(R.id.vehicle_parameters_itemrl);
            // Keeping the holder in the tag lets later binds skip findViewById.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (Vehicle_parameters_Adapter3_.ViewHolder) view.getTag();
        }

        // When datas is empty the row is left unbound and returned as it is, so a recycled view
        // keeps its previous contents.
        if (datas.size() > 0) {
            // Calls toString() on the "setup_name" value, so the map at index i must contain that
            // key with a non-null value.
            mViewHolder.vehicle_parameters_itemtv1.setText(datas.get(i).get("setup_name").toString());
            if (AllSanpDate.getStrvalues4680().get(i).equals("00")) {
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));

            } else {
                if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size() > 0) {
                    // Example: stored value "01" with children "01" and "02" matches at y=0, shows
                    // the first child's name in black and breaks. A stored value "09" misses both
                    // and ends on the gray error text.
                    for (int y = 0; y < vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); y++) {
                        if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getStrvalues4680().get(i))) {
                            mViewHolder.vehicle_parameters_itemtv2.setText(vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_name());
                            mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            break;
                        } else {
                            mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                            mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Setting_error_please_reset));
                        }
                    }
                } else {
                    mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                    mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));
                }
            }

            mViewHolder.vehicle_parameters_itemrl.setOnClickListener(mListener);
            // This tag is what OkbutClickListener.onClick casts to Integer; resetting it on each
            // bind keeps reused rows reporting the right position.
            mViewHolder.vehicle_parameters_itemrl.setTag(i);
        }
        return view;
    }

    /**
     * Holds the two texts and the clickable layout of one inflated row.
     */
    static class ViewHolder {

        TextView vehicle_parameters_itemtv1;
        TextView vehicle_parameters_itemtv2;
        RelativeLayout vehicle_parameters_itemrl;
    }

    /**
     * Routes a click to myOnClick with the position taken from the clicked view's Integer tag.
     */
    public static abstract class OkbutClickListener implements View.OnClickListener {
        public OkbutClickListener() {
        }

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
