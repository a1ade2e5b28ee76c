/*
 * A hand-written BaseAdapter for the vehicle-parameter rows backed by
 * AllSanpDate.getStrvalues4670(). Row count and items come from the vehicle_parametersOnes list
 * given through setDatas, while the labels come from the datas maps passed to the constructor.
 * Each row looks up the stored value at its position and matches it against that position's option
 * children to choose the right-hand text. Inflated rows cache their child views in a ViewHolder
 * kept in the view tag. Clicks reach OkbutClickListener with the position stored on the row
 * layout.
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

public class Vehicle_parameters_Adapter2_ extends BaseAdapter {
    private Context mContext;
    private OkbutClickListener mListener;
    /**
     * Supplies only the "setup_name" labels; it needs an entry for every position that
     * vehicle_parametersOnes reports.
     */
    List<HashMap> datas;

    public Vehicle_parameters_Adapter2_(Context context, List<HashMap> mdatas, OkbutClickListener mlistener) {
        mContext = context;
        mListener = mlistener;
        datas = mdatas;
    }

    /**
     * Stays null until setDatas is called, and getCount dereferences it, so setDatas has to run
     * before the list first asks for its count.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * are seen on the next redraw.
     */
    public void setDatas(LinkedList<Vehicle_parametersOne> mvehicle_parametersOne) {
        vehicle_parametersOnes = mvehicle_parametersOne;
    }

    /**
     * The row count follows vehicle_parametersOnes, not datas, so the two lists must stay the same
     * length.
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
     * The row position doubles as the id, so ids are not stable if rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a row only when no recycled view is offered, then binds label, value text, listener
     * and tag from position i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.vehicle_parameters_item,
                    viewGroup, false);
            // Screen scaling runs once per inflated view, and recycled views keep their earlier
            // scaling.
            ScreenAdapterTools.getInstance().loadView(view);
            mViewHolder = new ViewHolder();
            mViewHolder.vehicle_parameters_itemtv1 = (TextView) view.findViewById(R.id.vehicle_parameters_itemtv1);
            mViewHolder.vehicle_parameters_itemtv2 = (TextView) view.findViewById(R.id.vehicle_parameters_itemtv2);
            mViewHolder.vehicle_parameters_itemrl = (RelativeLayout) view.findViewById(R.id.vehicle_parameters_itemrl);
            // The holder is stored as the view's tag, so the findViewById lookups happen only when
            // the row is first inflated.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // With an empty datas list nothing is bound, so the returned view keeps whatever a
        // recycled row last showed.
        if (datas.size() > 0) {
            // toString() needs a non-null "setup_name" in the map at index i.
            mViewHolder.vehicle_parameters_itemtv1.setText(datas.get(i).get("setup_name").toString());
            if (AllSanpDate.getStrvalues4670().get(i).equals("00")) {
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));
            } else {
                if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size() > 0) {
                    // Example: stored value "02" with children "01" and "02". At y=0 the error
                    // text is written, then at y=1 the "02" child's option name replaces it in
                    // black and the loop stops. With no matching child the error text stays.
                    for (int y = 0; y < vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); y++) {
                        vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set();
                        String ss = (String) AllSanpDate.getSrtvalues4660().get(i);
                        if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getStrvalues4670().get(i))) {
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
            // The position tag is read back by OkbutClickListener.onClick as an Integer; it is
            // refreshed here so recycled rows report their current index.
            mViewHolder.vehicle_parameters_itemrl.setTag(i);
        }
        return view;
    }

    /**
     * Caches the three child views of one inflated row so rebinding skips the view lookups.
     */
    static class ViewHolder {

        TextView vehicle_parameters_itemtv1;
        TextView vehicle_parameters_itemtv2;
        RelativeLayout vehicle_parameters_itemrl;
    }

    /**
     * Converts a click into myOnClick(position, view) by casting the clicked view's tag to
     * Integer.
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
