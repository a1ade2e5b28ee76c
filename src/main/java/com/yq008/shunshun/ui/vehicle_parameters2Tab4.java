/*
 * Presents the host vehicle_parameters2 activity's vehicle_parametersFour rows and lets the user
 * pick a new option for a row from a bottom popup. A pick is sent to the server, with the option's
 * setup number and value, only while the main service status is "ConnectionChannel". A reply with
 * status 1 puts the option name into the row's text. Refreshes come either from the host's
 * tabhandler4 handler or from the tabhandlerb4 flag when the tab is shown. onCreateView must run
 * first to set tab and the adapter.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.xiay.dialog.BaseDialog;

import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectS2CarListPopupWindow;
import com.yq008.shunshun.ui.adapter.Vehicle_parameters2_Adapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class vehicle_parameters2Tab4 extends AbFragment implements View.OnClickListener {
    private SelectS2CarListPopupWindow popu;
    private Vehicle_parameters2_Adapter adapter;
    private ListView listview1;
    private View v;
    FragmentActivity tab;
    LinearLayout main;
    /**
     * Weak hold on the inflated root, letting onCreateView reuse one view without itself
     * preventing its collection.
     */
    protected WeakReference<View> mRootView;

    /**
     * Rebuilt on each popup. The three lists share indexes, so popup item i maps to
     * option_names[i], setup_nos[i] and option_sets[i] of the tapped row.
     */
    private ArrayList<String> option_names = new ArrayList<String>();
    private ArrayList<String> setup_nos = new ArrayList<String>();
    private ArrayList<String> option_sets = new ArrayList<String>();
    /**
     * Handles a row's button press by finding that row's value TextView, which a successful save
     * later updates with the picked name.
     */
    private Vehicle_parameters2_Adapter.OkbutClickListener mListener = new Vehicle_parameters2_Adapter.OkbutClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            TextView textView = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
            ShowPopu(textView, position);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation happens only when no live cached root exists. A surviving root is returned as
        // is, keeping its adapter and list position.
        if (mRootView == null || mRootView.get() == null) {
            v = inflater.inflate(R.layout.vehicle_parameters2tab, container, false);
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            tab = getActivity();
            intview();
        } else {
            // Detaching the cached root from its former parent is required, because adding a view
            // that still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    private void intview() {
        main = (LinearLayout) v.findViewById(R.id.main);
        listview1 = (ListView) v.findViewById(R.id.listview1);
        adapter = new Vehicle_parameters2_Adapter(tab, ((vehicle_parameters2) tab).Datas4, mListener);
        adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersFour);
        listview1.setAdapter(adapter);

        // The handler installed here rebinds the adapter to the host's current
        // vehicle_parametersFour and redraws it when a message with what 0 arrives.
        if (((vehicle_parameters2) tab).tabhandler4 != null) {
            ((vehicle_parameters2) tab).tabhandler4 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersFour);
                        adapter.notifyDataSetChanged();
                    }
                    super.handleMessage(msg);
                }
            };
        }

    }

    private void ShowPopu(final TextView textView, final int position) {
        // Emptied before refilling so indexes always match the tapped row. Example: with four
        // children, indexes 0 to 3 are filled, and popup item 3 sends setup_nos[3] with
        // option_sets[3].
        option_names.clear();
        setup_nos.clear();
        option_sets.clear();
        for (int i = 0; i < ((vehicle_parameters2) tab).vehicle_parametersFour.get(position).getVehicle_parametersOneChildren()
                .size(); i++) {
            option_names.add(i,
                    ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersFour.get(position)
                            .getVehicle_parametersOneChildren().get(i)).getOption_name());
            setup_nos.add(i,
                    ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersFour.get(position)
                            .getVehicle_parametersOneChildren().get(i)).getSetup_no());
            option_sets.add(i,
                    ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersFour.get(position)
                            .getVehicle_parametersOneChildren().get(i)).getOption_set());
        }
        if (option_names.size() > 0) {
            popu = new SelectS2CarListPopupWindow(tab, option_names);
            popu.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popu.setSexListener(new SelectS2CarListPopupWindow.OnSexListener() {

                // The position here is the popup item index; it shadows the row position passed to
                // ShowPopu.
                @Override
                public void onClick(String option_name, int position) {
                    // Only the exact status "ConnectionChannel" lets the request go out. Otherwise
                    // the host's Btoast is called instead.
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                        CarSetupValueSet(textView, option_name, setup_nos.get(position), option_sets.get(position));
                    } else {
                        ((vehicle_parameters2) tab).Btoast();
                    }
                }
            });
        }
    }

    /**
     * Builds the request from the initParams map plus CarListData.machine_sid and the chosen setup
     * number and value, then sends it with a please-wait message. The row is updated only from the
     * reply.
     */
    private void CarSetupValueSet(final TextView textView, final String option_name, String setup_no,
            String option_setup_value) {
        Map<String, String> pas = initParams("CarSetupValueSet");
        pas.put("machine_sid", CarListData.machine_sid);
        pas.put("setup_no", setup_no);
        pas.put("option_setup_value", option_setup_value);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                // Every parsed reply shows its msg; status 1 also sets the row text to the option
                // name in black. A reply lacking retvalue, status or msg throws JSONException,
                // which is printed and leaves the row untouched.
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        textView.setText(option_name);
                        textView.setTextColor(getResources().getColor(R.color.tvBlack));
                        BToast.showText(tab, retvalue.get("msg").toString(), AllSanpDate.BToast_time);
                    } else {
                        BToast.showText(tab, retvalue.get("msg").toString(), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public BaseDialog getDialog() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * When shown with tabhandlerb4 set, the flag is cleared and the adapter rebound, giving one
     * refresh per set. The adapter comes from onCreateView, which must have run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (((vehicle_parameters2) tab).tabhandlerb4) {
                ((vehicle_parameters2) tab).tabhandlerb4 = false;
                adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersFour);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
