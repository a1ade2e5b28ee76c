/*
 * Binds rows of a vehicle-parameter list the same way as the other CommonAdapter variants, but
 * resolves each row's value from AllSanpDate.getStrvalues4670(). The row map supplies the
 * "setup_name" label. The value at index i is compared with the option_set of each child of
 * vehicle_parametersOnes entry i to choose the text shown on the right. Clicks on the row layout
 * reach OkbutClickListener with the row position taken from the layout's tag.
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

public class Vehicle_parameters_Adapter2 extends CommonAdapter<HashMap> {
    /**
     * Shared by all rows; it relies on the Integer tag set on each row layout to know which row
     * was clicked.
     */
    private OkbutClickListener mListener;
    /**
     * Must have at least as many entries as the adapter's data list, since getView looks up the
     * same index here.
     */
    LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    TextView vehicle_parameters_itemtv2;
    Context mcontext;

    public Vehicle_parameters_Adapter2(Context content, List<HashMap> datas, int car_setting_item,
                                       LinkedList<Vehicle_parametersOne> vehicle_parametersOnes,
                                       OkbutClickListener mlistener) {
        super(content, datas, car_setting_item);
        this.vehicle_parametersOnes = vehicle_parametersOnes;
        this.mcontext = content;
        mListener = mlistener;
    }

    /**
     * The right-hand text ends as exactly one of three states. Gray Not_Set_up means the stored
     * value is "00" or there are no children. A black option name means a child matched. Gray
     * Setting_error_please_reset means no child matched.
     */
    @Override
    public void getView(ViewHolder viewHolder, HashMap hashMap, int i) {
        // Called on every bind rather than once per inflated view, so reused rows are rescaled
        // again.
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        viewHolder.setText(R.id.vehicle_parameters_itemtv1, (String) hashMap.get("setup_name"));
        vehicle_parameters_itemtv2 = (TextView) viewHolder.getView(R.id.vehicle_parameters_itemtv2);
        if (AllSanpDate.getStrvalues4670().get(i).equals("00")) {
            vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
            vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));
        } else {
            if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size() > 0) {
                // The else branch writes the error text on each mismatch, and a later match
                // replaces it before break. Example: a stored value "05" against children "01" and
                // "05" gives the error text at y=0, then the name of the "05" child at y=1.
                for (int y = 0; y < vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); y++) {
                    vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set();
                    String ss = (String) AllSanpDate.getSrtvalues4660().get(i);
                    // The comparison is String.equals on the child's option_set, so a null
                    // option_set would throw here rather than count as a mismatch.
                    if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getStrvalues4670().get(i))) {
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
        // Listener and position tag are reassigned on each bind, so a recycled row never reports
        // the position it had before.
        vehicle_parameters_itemrl.setOnClickListener(mListener);
        vehicle_parameters_itemrl.setTag(i);
    }


    /**
     * Casts the clicked view's tag to Integer and passes it on as the position; a view without an
     * Integer tag would fail in onClick.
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
