/*
 * Fills a vehicle-parameter list with plain BaseAdapter view recycling, using the stored codes
 * from AllSanpDate.getSrtvalues4660() instead of the 4690 list. setDatas must supply the option
 * tree before the list first asks for its count. Row text comes from datas, and the status comes
 * from matching the stored code against the child option_set codes at the same index. Clicks on a
 * row go through OkbutClickListener with the row position carried in the view tag.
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters_Adapter_ extends BaseAdapter {

    private OkbutClickListener mListener;
    private Context mContext;
    /**
     * Stays null until setDatas is called, and getCount and getItem read it directly.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    List<HashMap> datas;
    public Vehicle_parameters_Adapter_(Context context, List<HashMap> mdatas, OkbutClickListener mListener) {
        mContext = context;
        this.mListener = mListener;
        datas=mdatas;
    }
    public void setDatas(LinkedList<Vehicle_parametersOne> mvehicle_parametersOne){
        vehicle_parametersOnes=mvehicle_parametersOne;
    }

    @Override
    public int getCount() {
        // The count comes from the option tree rather than datas, so datas must hold at least this
        // many entries, or the row lookup fails.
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
        // A new row is inflated and scaled once, and its child views are cached in a ViewHolder
        // stored as the tag. Recycled rows reuse the holder and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vehicle_parameters_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(convertView);
            mViewHolder = new ViewHolder();
            mViewHolder.vehicle_parameters_itemtv1=(TextView)convertView.findViewById(R.id.vehicle_parameters_itemtv1);
            mViewHolder.vehicle_parameters_itemtv2=(TextView)convertView.findViewById(R.id.vehicle_parameters_itemtv2);
            mViewHolder.vehicle_parameters_itemrl=(RelativeLayout)convertView.findViewById(R.id.vehicle_parameters_itemrl);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // If datas is empty, no binding happens and the row is returned as inflated or as last
        // recycled.
        if (datas.size()>0){
            mViewHolder.vehicle_parameters_itemtv1.setText(datas.get(position).get("setup_name").toString());
            mViewHolder.vehicle_parameters_itemtv2.setTag(position);
            // "00" means the row shows the grey Not_Set_up text, whatever the children hold.
            if (AllSanpDate.getSrtvalues4660().get(position).equals("00")){
                mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));
            }else {
                if (vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().size()>0){
                    // Same matching as the 4690 adapter: every non-matching child sets the error
                    // text, and the first matching child replaces it with its option name in black
                    // and stops the loop.
                    for (int y=0;y<vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().size();y++){
                        String option_set = vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().get(y).getOption_set();
                        String s = AllSanpDate.getSrtvalues4660().get(position);
                        if (vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getSrtvalues4660().get(position))){
                            mViewHolder.vehicle_parameters_itemtv2.setText(vehicle_parametersOnes.get(position).getVehicle_parametersOneChildren().get(y).getOption_name());
                            mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            break;
                        }else {
                            mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                            mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Setting_error_please_reset));
                        }
                    }
                }else {
                    mViewHolder.vehicle_parameters_itemtv2.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                    mViewHolder.vehicle_parameters_itemtv2.setText(mContext.getResources().getString(R.string.Not_Set_up));
                }
            }
            mViewHolder.vehicle_parameters_itemrl.setOnClickListener(mListener);
            // Rebinding the tag on each call keeps a recycled row reporting its current position,
            // not the one it was first built for.
            mViewHolder.vehicle_parameters_itemrl.setTag(position);
        }

        return convertView;
    }



    /**
     * Caches the two text views and the clickable layout so that recycled rows are not searched
     * again.
     */
    static class ViewHolder {
        TextView vehicle_parameters_itemtv1,vehicle_parameters_itemtv2;
        RelativeLayout vehicle_parameters_itemrl;
    }

    public static abstract class OkbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }
}
