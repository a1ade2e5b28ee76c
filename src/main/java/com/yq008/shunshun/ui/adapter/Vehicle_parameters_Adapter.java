/*
 * Fills each row of a vehicle-parameter list: the left text is the row map's "setup_name", and the
 * right text comes from the stored value at the same position in AllSanpDate.getSrtvalues4660(),
 * matched against that position's option children in vehicle_parametersOnes. The adapter's data
 * list, the stored-value list and vehicle_parametersOnes are all read with the same index, so each
 * must have an entry for every row shown. Row clicks go back to the caller through
 * OkbutClickListener, which reads the row position from the view tag set during binding.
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
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters_Adapter extends CommonAdapter<HashMap> {

    /**
     * One listener instance is attached to every row layout, so it can tell rows apart only by the
     * tag on the clicked view.
     */
    private OkbutClickListener mListener;
    Context mcontext;
    /**
     * Entry i holds the options that the stored value of row i is checked against; it is indexed
     * in step with the adapter's data list.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    TextView vehicle_parameters_itemtv2;

    public Vehicle_parameters_Adapter(Context content, List<HashMap> datas, int car_setting_item,
                                      LinkedList<Vehicle_parametersOne> vehicle_parametersOnes,
                                      OkbutClickListener mlistener) {
        super(content, datas, car_setting_item);
        this.vehicle_parametersOnes = vehicle_parametersOnes;
        this.mcontext = content;
        mListener = mlistener;
    }

    /**
     * Picks one of three displays for the right text. "00" gives gray Not_Set_up. A child whose
     * getOption_set() equals the stored value gives that child's option name in black. Any other
     * value gives gray Setting_error_please_reset. An empty child list also gives Not_Set_up.
     */
    @Override
    public void getView(ViewHolder viewHolder, HashMap hashMap, final int i) {
        // Runs on every bind, recycled views included, so the row is rescaled each time it is
        // shown.
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.vehicle_parameters_itemtv1, (String) hashMap.get("setup_name"));
        vehicle_parameters_itemtv2 = (TextView) viewHolder.getView(R.id.vehicle_parameters_itemtv2);
        // Stores the position on the value text as well; no click listener is set on this view
        // here.
        vehicle_parameters_itemtv2.setTag(i);
        if (AllSanpDate.getSrtvalues4660().get(i).equals("00")) {
            vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
            vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));
        } else {
            if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size() > 0) {
                // Example: children with option_set "01" and "02" and a stored value of "02". At
                // y=0 there is no match, so the error text is set. At y=1 the values match, the
                // text is overwritten with the option name and the loop breaks. A stored value of
                // "03" leaves the error text from the last pass.
                for (int y = 0; y < vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); y++) {
                    vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set();
                    String ss = (String) AllSanpDate.getSrtvalues4660().get(i);
                    if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getSrtvalues4660().get(i))) {
                        vehicle_parameters_itemtv2.setText(vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_name());
                        vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.tvBlack));
                        break;
                    } else {
                        vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
                        vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Setting_error_please_reset));
                    }
                }
            } else {
                vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
                vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));
            }
        }

        RelativeLayout vehicle_parameters_itemrl = (RelativeLayout) viewHolder.getView(R.id.vehicle_parameters_itemrl);
        // The tag must be an Integer position, because OkbutClickListener.onClick casts it
        // straight to Integer. Listener and tag are both set on every bind, so a recycled row
        // reports its current position.
        vehicle_parameters_itemrl.setOnClickListener(mListener);
        vehicle_parameters_itemrl.setTag(i);
    }


    /**
     * Turns a plain View click into myOnClick(position, view), taking the position from the
     * clicked view's tag; callers subclass it and implement only myOnClick.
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
