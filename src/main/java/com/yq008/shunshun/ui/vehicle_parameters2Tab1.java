/*
 * Shows the first group of car unit settings as a list and lets the user change one option at a
 * time. Its data lives in the host vehicle_parameters2 activity: the adapter gets Datas1 and
 * vehicle_parametersOnes. The fragment swaps in its own tabhandler1 and watches tabhandlerb1, so
 * reloads done by the activity reach it whether it is visible or hidden. A row click opens a popup
 * of that setting's options, and a chosen option is posted to the server and written into the
 * row's text on success.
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

public class vehicle_parameters2Tab1 extends AbFragment implements View.OnClickListener {

    /**
     * View复用
     */
    protected WeakReference<View> mRootView;
    /**
     * Host activity, cast to vehicle_parameters2 wherever shared data is read, so this fragment
     * only works inside that activity.
     */
    FragmentActivity tab;
    private View v;

    LinearLayout main;

    private ListView listview1;


    /**
     * Parallel lists rebuilt for each popup; index j in all three refers to the same child option
     * of the tapped row.
     */
    private ArrayList<String> option_names = new ArrayList<String>();
    private ArrayList<String> setup_nos = new ArrayList<String>();
    private ArrayList<String> option_sets = new ArrayList<String>();



    private Vehicle_parameters2_Adapter adapter;
    private SelectS2CarListPopupWindow popu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built earlier while the weak reference still holds it. The old parent
        // must drop it first, since a view that already has a parent cannot be added to another;
        // intview runs only for a newly inflated view.
        if (mRootView == null || mRootView.get() == null) {
            v = inflater.inflate(R.layout.vehicle_parameters2tab, container, false);
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            tab = getActivity();
            intview();
        } else {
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


        // The adapter gets the shared Datas1 list itself, which the activity refills in place,
        // plus the listener that opens the popup.
        adapter = new Vehicle_parameters2_Adapter(tab, ((vehicle_parameters2) tab).Datas1, mListener);
        adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersOnes);
        listview1.setAdapter(adapter);

        // tabhandler1 is set in the activity's onCreate, so this replaces it. Message 0 from the
        // activity's reload re-reads vehicle_parametersOnes, which is needed because the activity
        // assigns a new list object on each load.
        if (((vehicle_parameters2) tab).tabhandler1 != null) {
            ((vehicle_parameters2) tab).tabhandler1 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersOnes);
                        adapter.notifyDataSetChanged();
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }


    private void ShowPopu(final TextView textView, final int i) {
        option_names.clear();
        setup_nos.clear();
        option_sets.clear();
        // Copies name, setup_no and option_set of every child of row i. For example, children A
        // and B give option_names [A, B], and picking y = 1 later sends setup_nos[1] and
        // option_sets[1].
        for (int j = 0; j < ((vehicle_parameters2) tab).vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size(); j++) {

            option_names.add(j, ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j)).getOption_name());
            setup_nos.add(j, ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j)).getSetup_no());
            option_sets.add(j, ((Vehicle_parametersOneChild) ((vehicle_parameters2) tab).vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j)).getOption_set());
        }
        // A row with no options opens no popup.
        if (option_names.size() > 0) {
            popu = new SelectS2CarListPopupWindow(tab, option_names);
            popu.showAtLocation(main,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            popu.setSexListener(new SelectS2CarListPopupWindow.OnSexListener() {
                @Override
                public void onClick(String mode, int y) {

                    // The value is posted only when AllSanpDate reports the status
                    // ConnectionChannel; otherwise the activity's Btoast is called and nothing is
                    // sent.
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                        CarSetupValueSet(textView, mode, setup_nos.get(y), option_sets.get(y));
                    }
                    else{
                        ((vehicle_parameters2)tab).Btoast();
                    }
                }
            });
        }
    }


    /**
     * Posts machine_sid, setup_no and the option value. Only status 1 changes the row's text to
     * the chosen name and turns it black; the server msg is shown either way. No onFailed is given
     * here, and the row is left as it was.
     */
    private void CarSetupValueSet(final TextView textView, final String option_name,
                                  String setup_no, String option_set) {
        Map<String, String> pas = initParams("CarSetupValueSet");
        pas.put("machine_sid", CarListData.machine_sid);
        pas.put("setup_no", setup_no);
        pas.put("option_setup_value", option_set);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        JSONObject retvalue = null;
                        try {
                            retvalue = jObj.getJSONObject("retvalue");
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
     * Finds vehicle_parameters_itemtv2 in the clicked row view so the popup result can be written
     * back into that row.
     */
    private Vehicle_parameters2_Adapter.OkbutClickListener mListener = new Vehicle_parameters2_Adapter.OkbutClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            TextView view = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
            ShowPopu(view, position);
        }
    };



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, reloads only if the activity flagged a reload, and clears the flag
        // so the next show does not reload again.
        if (!hidden) {
            if (((vehicle_parameters2) tab).tabhandlerb1){
                ((vehicle_parameters2) tab).tabhandlerb1 = false;
                adapter.setDatas(((vehicle_parameters2) tab).vehicle_parametersOnes);
                adapter.notifyDataSetChanged();
            }


        }
    }

}
