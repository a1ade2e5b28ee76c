/*
 * Runs the task chosen in `Other1` against the current vehicle and shows its progress lines.
 * Tapping confirm only starts a run when the service status is "ConnectionChannel" and no run is
 * active. A run clears the log, sets `isBrushMachine`, shows a modal progress dialog, and posts
 * `func_method` to `func_method_url` with the vehicle's machine_sid and the func_value_field JSON.
 * Progress arrives as local broadcasts with action "Other2", whose type and text are read from
 * static `AllSanpDate` fields. Types "1001" and "1002" end the run with a success or failure
 * dialog. While `isBrushMachine` is true, both leaving the screen and starting again are refused;
 * only dismiss() clears it.
 */
package com.yq008.shunshun.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.BrushMachine2Adapter;
import com.yq008.shunshun.ui.dialog.CustomDialog3;
import com.yq008.shunshun.util.MyProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Other2 extends Vehicle_StatusMethod implements View.OnClickListener {
    private ListView list;
    private RelativeLayout suretv, sure;
    private LinearLayout back;
    private TextView tv1;
    private TextView tvname;
    /**
     * One line per progress broadcast, shared with the adapter.
     */
    private List<String> mbrushMachineDatas = new ArrayList<>();
    BrushMachine2Adapter adapter;
    /**
     * Set when a run starts and cleared only in dismiss(), which runs on a failed or rejected
     * request or on a final broadcast.
     */
    private boolean isBrushMachine = false;
    /**
     * The manager and `br` are both set in gethander(). So whenever the manager is non-null, `br`
     * is registered and can be unregistered in onDestroy.
     */
    LocalBroadcastManager localBroadcastManager = null;
    BroadcastReceiver br;
    MyProgress bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other2);
        ActivityScreenAdaptation();
        intentview();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean iskey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iskey = true;
            // The back key is always consumed, even when backActivity refuses to leave.
            backActivity();
        }
        return iskey;
    }

    private void backActivity() {
        if (isBrushMachine) {
            // While a run is active the user gets a toast and the screen stays open.
            BToast.showText(act, "任务正在执行中，请稍等！", AllSanpDate.BToast_time3);
        } else {
            // `CarFlash` constructs `ConfigUrl` with the task's URL. Here it is constructed again
            // from the app's own URL pieces before the screen closes.
            new ConfigUrl(AppAphUrl.URLtop + AppAphUrl.URLcontent + AppAphUrl.URLHTTP_APHbottom);
            mbrushMachineDatas.clear();
            finish();
        }
    }

    private void intentview() {
        tvname = (TextView) findViewById(R.id.tvname);
        tvname.setText(AllSanpDate.other3name);
        bar = (MyProgress) findViewById(R.id.bar);
        bar.setTextColor(getResources().getColor(R.color.white));
        list = (ListView) findViewById(R.id.list);
        adapter = new BrushMachine2Adapter(act);
        adapter.setdata(mbrushMachineDatas);
        list.setAdapter(adapter);
        suretv = (RelativeLayout) findViewById(R.id.suretv);
        sure = (RelativeLayout) findViewById(R.id.sure);
        back = (LinearLayout) findViewById(R.id.back);
        suretv.setOnClickListener(this);
        back.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        // Shows the plate and machine id, e.g. car_number "A1" with machine_sid "99" gives
        // "A1(99)".
        tv1.setText(CarListData.car_number + "(" + CarListData.machine_sid + ")");
    }

    /**
     * `b` picks the positive button's action. True leaves through backActivity, which succeeds
     * because dismiss() has already cleared the flag. False clears the log so the user can run the
     * task again. The negative button only closes the dialog.
     */
    public void OkAndCanceldialog(String PromptText, String btnname1, final boolean b) {
        CustomDialog3.Builder builder = new CustomDialog3.Builder(act);
        builder.setMessage(PromptText);
        builder.setTitle(getResources().getString(R.string.Prompt_message));
        builder.setPositiveButton(btnname1,
                new android.content.DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (b) {
                            backActivity();
                        } else {
                            mbrushMachineDatas.clear();
                            list.removeAllViewsInLayout();
                        }
                    }
                });

        builder.setNegativeButton("我知道了",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.suretv:
                // Without a "ConnectionChannel" status nothing is sent and the inherited Btoast
                // message is shown instead.
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (isBrushMachine) {
                        BToast.showText(act, "任务正在执行中，不要重复！", AllSanpDate.BToast_time);
                    } else {
                        mbrushMachineDatas.clear();
                        list.removeAllViewsInLayout();
                        // The flag is set before the request, so a second tap during the run only
                        // shows the "do not repeat" toast.
                        isBrushMachine = true;
                        StartBrush();
                        CarFlash();
                    }
                } else {
                    Btoast();
                }
                break;
        }
    }

    private void CarFlash() {
        // `ConfigUrl` is constructed with the URL that `Other1` stored for this entry before the
        // request is built.
        new ConfigUrl(AllSanpDate.func_method_url);
        // The inherited initParams gives the base map for the method name. The vehicle id and the
        // func_value_field JSON string are added to it.
        Map<String, String> pas = initParams(AllSanpDate.func_method);
        pas.put("machine_sid", CarListData.machine_sid);
        pas.put("func_value_field", AllSanpDate.func_value_field);
        sendJsonObjectPost(pas, getResources()
                .getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status 1 means the request was accepted: the dialog and flag stay until a
                    // final broadcast arrives. Any other status ends the run at once and shows the
                    // server's msg.
                    if (retvalue.getInt("status") == 1) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    } else {
                        dismiss();
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    // A response without the expected retvalue fields ends the run silently.
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // A failed request ends the run, then defers to the inherited OnFailed.
                dismiss();
                OnFailed();
            }
        });
    }

    private void StartBrush() {
        mbuilder.setMessage("任务正在执行中，请稍后...");
        mbuilder.setTitle("");
        // The inherited dialog is created and shown only when none exists. dismiss() nulls it, so
        // each run gets a fresh one.
        if (mbuilderdialog == null) {
            mbuilderdialog = mbuilder.create();
            mbuilderdialog.show();
        }
    }

    private void dismiss() {
        // The flag is cleared even when no dialog exists, so the screen is never left locked.
        isBrushMachine = false;
        if (mbuilderdialog != null) {
            if (mbuilderdialog.isShowing()) {
                mbuilderdialog.dismiss();
            }
            mbuilderdialog = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // `br` stays non-null after the first registration, so later onStart calls do not register
        // a second receiver.
        if (br == null) {
            gethander();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
    }

    private void gethander() {
        localBroadcastManager = LocalBroadcastManager.getInstance(act);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Other2");
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The progress text is read from `AllSanpDate`, not from the intent. "1000" only
                // appends a line and the run continues, while "1001" and "1002" append and then
                // finish. Any other type is ignored.
                if (AllSanpDate.BrushMachine2type.equals("1000")) {
                    mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
                    adapter.setdata(mbrushMachineDatas);
                    adapter.notifyDataSetChanged();
                } else if (AllSanpDate.BrushMachine2type.equals("1001")) {
                    mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
                    adapter.setdata(mbrushMachineDatas);
                    adapter.notifyDataSetChanged();
                    dismiss();
                    // Success: the positive button returns to the previous screen.
                    OkAndCanceldialog("任务执行成功", "返回上级界面", true);
                } else if (AllSanpDate.BrushMachine2type.equals("1002")) {
                    mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
                    adapter.setdata(mbrushMachineDatas);
                    adapter.notifyDataSetChanged();
                    dismiss();
                    // Failure: the positive button clears the log so the task can be confirmed
                    // again.
                    OkAndCanceldialog("任务执行失败", "继续执行任务", false);
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }
}
