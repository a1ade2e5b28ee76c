/*
 * Binds each row of a vehicle-parameter list to a setup name and a status text. The status comes
 * from comparing the stored code at the same index in AllSanpDate.getStrvalues4690() with the
 * option_set codes of that index's child options. Each row's clickable layout gets the shared
 * listener and is tagged with its position, which OkbutClickListener reads back. Row indexes must
 * line up across datas, vehicle_parametersFour and the 4690 list.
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Vehicle_parameters_Adapter4 extends CommonAdapter<HashMap>  {

  LinkedList<Vehicle_parametersOne> vehicle_parametersOnes;
    Context mcontext;
    private OkbutClickListener mListener;
    /**
     * Reassigned on every getView call, so it only ever refers to the most recently bound row's
     * text view.
     */
    TextView vehicle_parameters_itemtv2;
    public Vehicle_parameters_Adapter4(Context content, List<HashMap> datas, int car_setting_item, LinkedList<Vehicle_parametersOne> vehicle_parametersFour, OkbutClickListener mListener4) {
        super(content, datas,car_setting_item);
        vehicle_parametersOnes=vehicle_parametersFour;
        mcontext=content;
        mListener=mListener4;
    }


    @Override
    public void getView(ViewHolder viewHolder, HashMap hashMap, int i) {
        ScreenAdapterTools.getInstance().loadView(viewHolder.getConvertView());
        //车辆参数
        viewHolder.setText(R.id.vehicle_parameters_itemtv1, (String)hashMap.get("setup_name"));
        vehicle_parameters_itemtv2= (TextView) viewHolder.getView(R.id.vehicle_parameters_itemtv2);
        // A stored "00" short-circuits to the grey Not_Set_up text without looking at the child
        // options.
        if (AllSanpDate.getStrvalues4690().get(i).equals("00")){
            vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
            vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));
        }else {
            if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size()>0){
                // Each miss writes the error text, and a match overwrites it and breaks. For
                // example, with children "01" and "02" and stored "02", the row ends black with
                // the name of "02". With stored "03", the error text stays.
                for (int y=0;y<vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size();y++){
                    if (vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_set().equals(AllSanpDate.getStrvalues4690().get(i))){
                        vehicle_parameters_itemtv2.setText(vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(y).getOption_name());
                        vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.tvBlack));
                        break;
                    }else {
                        vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
                        vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Setting_error_please_reset));
                    }
                }
            }else {
                vehicle_parameters_itemtv2.setTextColor(mcontext.getResources().getColor(R.color.gray999999));
                vehicle_parameters_itemtv2.setText(mcontext.getResources().getString(R.string.Not_Set_up));
            }
        }
        RelativeLayout vehicle_parameters_itemrl= (RelativeLayout) viewHolder.getView(R.id.vehicle_parameters_itemrl);
        vehicle_parameters_itemrl.setOnClickListener(mListener);
        // The position tag is what OkbutClickListener casts back to an Integer to report which row
        // was tapped.
        vehicle_parameters_itemrl.setTag(i);


    }
    /**
     * Its onClick only works on views whose tag is an Integer, as set in getView.
     */
    public static abstract class OkbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }


}
