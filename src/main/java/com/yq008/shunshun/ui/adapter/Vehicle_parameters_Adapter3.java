/*
 * Binds the rows of a vehicle-parameter list from AllSanpDate.getStrvalues4680(). The row map
 * gives the "setup_name" label. The stored value at index i is checked against the option children
 * of vehicle_parametersOnes entry i to decide what the right text shows. The same index is used
 * across all three lists. Row clicks are sent to OkbutClickListener together with the position
 * saved as the row layout's tag.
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

public class Vehicle_parameters_Adapter3 extends CommonAdapter<HashMap> {

    /**
     * One instance serves every row and tells rows apart only by the tag set in getView.
     */
    private OkbutClickListener mListener;
    /**
     * Its entries must line up with the adapter's data list, because getView looks up both with
     * the same position.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    TextView vehicle_parameters_itemtv2;
    Context mcontext;

    public Vehicle_parameters_Adapter3(Context content, List<HashMap> datas, int car_setting_item,
                                       LinkedList<Vehicle_parametersOne> vehicle_parametersOnes,
                                       OkbutClickListener mlistener) {
        super(content, datas, car_setting_item);
        this.vehicle_parametersOnes = vehicle_parametersOnes;
        this.mcontext = content;
        mListener = mlistener;
    }

    /**
     * "00" or an empty child list shows gray Not_Set_up. A child with an equal getOption_set()
     * shows its option name in black. Otherwise the text is gray Setting_error_please_reset.
     */
    @Override
    public void getView(ViewHolder viewHolder, HashMap hashMap, int i) {
        // Rescales the row view on each bind, including when the view is reused.
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.vehicle_parameters_itemtv1, (String) hashMap.get("setup_name"));
        vehicle_parameters_itemtv2 = (TextView) viewHolder.getView(R.id.vehicle_parameters_itemtv2);
        if (AllSanpDate.getStrvalues4680().get(i).equals("00")) {
            vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
            vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));

        } else {
            if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size() > 0) {
                // Each mismatch writes the error text, and a later match overwrites it before
                // breaking. Example: stored "03" against children "01", "02" and "03" gives error,
                // error, then the third child's name.
                for (int y = 0; y < vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); y++) {
                    if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getStrvalues4680().get(i))) {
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
        // Listener and tag are set on every bind, so a reused row reports the position it now
        // shows.
        vehicle_parameters_itemrl.setOnClickListener(mListener);
        vehicle_parameters_itemrl.setTag(i);
    }


    /**
     * Passes the clicked view's tag, cast to Integer, to myOnClick as the row position.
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
