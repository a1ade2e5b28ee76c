/*
 * Shows the settings screen for the car whose id is in CarListData2, first posting a "carInfo"
 * request and storing the returned data through BeanUtil. The outcome is recorded in issuccsee and
 * passed to handler, whose message 1 calls initView to find the rows and attach this activity as
 * their click listener, so no row reacts before an answer arrives. onClick gates every row except
 * back on issuccsee: "1" lets the action proceed, "2" shows a failure toast, and "" does nothing.
 * The "next" row chains a "UserCarList" request, and for some cars setdataimg's
 * "getBrandInfoByCarid" request, before opening TabActivity. getData runs again on each onRestart,
 * so the data and listeners are refreshed when the user returns from a child screen.
 */
package com.yq008.shunshun.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfo3 extends AbActivityLoginAfter implements View.OnClickListener {
    private LinearLayout back;
    private RelativeLayout obu_set, info, authorizedphone, next, order, rl1, code, bluetooth, car, poewr;
    /**
     * Result of the latest carInfo request: "" until a status 1 or 0 answer arrives, "1" after
     * status 1, "2" after status 0; a JSONException or network failure leaves the previous value
     * in place.
     */
    String issuccsee = "";
    /**
     * Receiver waiting for the "Bluetooth_" local broadcast, or null when none is registered.
     */
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Created on the thread that builds the activity, so initView runs there after the HTTP
     * callback posts message 1; any other what value goes to the superclass unchanged.
     */
    Handler handler = new Handler() {
        //重写消息处理函数，通过what识别消息
        public void handleMessage(Message msg) {
            //获取数据后，更新界面
            if (msg.what == 1) {
                initView();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.car_info3);
        ActivityScreenAdaptation();
        getData();
    }

    /**
     * Posts carInfo with the current car id and a wait message. On status 1 the data object is
     * stored before issuccsee becomes "1", and both status 1 and status 0 end by posting message 1
     * so initView runs. Any other status also posts message 1 without changing issuccsee. A
     * JSONException skips the message, so on the first load the rows are left without listeners.
     */
    private void getData() {
        Map<String, String> pas = initParams("carInfo");
        pas.put("car_id", CarListData2.id);//车辆id
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        //获取成功

                        JSONObject data = retvalue.getJSONObject("data");
                        BeanUtil.setCarData(act, data);
                        issuccsee = "1";

                    } else if (retvalue.getInt("status") == 0) {
                        issuccsee = "2";
                        BToast.showText(CarInfo3.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    /**
     * Runs after every carInfo answer, so on onRestart the same views are looked up and this
     * listener is set on them again.
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        bluetooth = (RelativeLayout) findViewById(R.id.bluetooth);
        authorizedphone = (RelativeLayout) findViewById(R.id.authorizedphone);
        info = (RelativeLayout) findViewById(R.id.info);
        obu_set = (RelativeLayout) findViewById(R.id.obu_set);
        next = (RelativeLayout) findViewById(R.id.next);
        code = (RelativeLayout) findViewById(R.id.code);
        order = (RelativeLayout) findViewById(R.id.order);
        poewr = (RelativeLayout) findViewById(R.id.poewr);
        info.setOnClickListener(this);
        obu_set.setOnClickListener(this);
        back.setOnClickListener(this);
        order.setOnClickListener(this);
        code.setOnClickListener(this);
        poewr.setOnClickListener(this);
        authorizedphone.setOnClickListener(this);
        bluetooth.setOnClickListener(this);
        next.setOnClickListener(this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);

    }

    /**
     * The back row and the hardware back key both replace this screen with Car_Setting.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                openActivityandfinish(Car_Setting.class);
                break;
            case R.id.next:
                // "next" posts UserCarList for the logged-in user only when car details were
                // loaded; with "2" a toast explains, and with "" the click is ignored.
                if (issuccsee.equals("1")) {
                    Map<String, String> pas = initParams("UserCarList");
                    pas.put("user_id", UserData.user_id);
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                if (retvalue.getInt("status") == 1) {
                                    // Three outcomes on status 1: a pending Bluetooth switch
                                    // clears its flag and opens TabActivity through the Bluetooth
                                    // variant, an isactivity of "2" continues with setdataimg, and
                                    // otherwise the first car's style id is stored before
                                    // TabActivity opens.
                                    if (AllSanpDate.isBlutooth_()) {
                                        AllSanpDate.setVehicle(true);
                                        AllSanpDate.setBlutooth_(false);
                                        AllSanpDate.setCar_SettingNums(0);

                                        openActivityandfinishandsetMinaDataBluetooth_Tab1(TabActivity.class);
                                    } else if (CarListData2.isactivity.equals("2")) {

                                        // The last car in the list is used; for example, a data
                                        // array of 3 entries gives num 2. An empty array gives -1
                                        // here and index 0 in the else branch, and both lookups
                                        // then throw a JSONException that is only printed.
                                        int num = retvalue.getJSONArray("data").length() - 1;
                                        String carset_app_sytle = retvalue.getJSONArray("data").getJSONObject(num).getString("set_app_style_id");
                                        setdataimg(carset_app_sytle, num);
                                    } else {
                                        String carset_app_sytle = retvalue.getJSONArray("data").getJSONObject(0).getString("set_app_style_id");
                                        AllSanpDate.setSet_app_style_id(carset_app_sytle);
                                        AllSanpDate.setCar_SettingNums(0);
                                        openActivityandfinishandsetMinaDataTab1(TabActivity.class);
                                    }
                                } else {
                                    // Any status other than 1 marks no vehicle, leaves the current
                                    // interface and sends the user to FirstCarList.
                                    AllSanpDate.setVehicle(false);
                                    Leave_the_interface();
                                    openActivityandfinish(FirstCarList.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<JSONObject> responseData) {
                            super.onFailed(what, responseData);
                            OnFailed();
                        }
                    });
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            case R.id.code:
                if (issuccsee.equals("1")) {
                    // The code, rl1 and poewr rows also need CarListData2.is_master to equal "1";
                    // other users get a toast instead.
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(AuthorizedPhone_1_Show.class, "CarInfo3");
                    } else {
                        BToast.showText(this, this.getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, "获取车辆详情失败！", AllSanpDate.BToast_time);
                }
                break;
            case R.id.rl1:
                if (issuccsee.equals("1")) {
                    if (CarListData2.is_master.equals("1")) {
                        Intent intent = new Intent(act, CarInfo3rl.class);
                        // Request code 100 is the value onActivityResult matches; CarInfo3rl
                        // reports back through the "data" extra.
                        startActivityForResult(intent, 100);
                    } else {
                        BToast.showText(this, this.getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, "获取车辆详情失败！", AllSanpDate.BToast_time);
                }

                break;
            case R.id.info:
                if (issuccsee.equals("1")) {
                    openOnlyActivity(CarInfo4.class, "CarInfo3");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            case R.id.obu_set:
                if (issuccsee.equals("1")) {
                    openOnlyActivity(Obu_Set.class, "CarInfo3");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            case R.id.authorizedphone:
                if (issuccsee.equals("1")) {
                    openOnlyActivity(AuthorizedPhone_1.class, "CarInfo3");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            case R.id.bluetooth:
                if (issuccsee.equals("1")) {
                    // While the main service reports ConnectionChannel or EstablishChannel, the
                    // Bluetooth screen is not opened at once. Instead the timer task is cancelled,
                    // flags ask the long link to disconnect and stop, and a receiver waits for the
                    // "Bluetooth_" local broadcast before opening it. In any other state
                    // Bluetooth_ opens directly.
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel") || AllSanpDate.getMianServiceStatus().equals("EstablishChannel")) {
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        AllSanpDate.setDisconnect_Long_Link(true);
                        AllSanpDate.setStop_Long_Link(true);
                        Leave_the_interface();
                        AllSanpDate.setBlutooth_(true);
                        // setBlutooth_(true) is the flag the "next" row later checks to take its
                        // Bluetooth branch, which clears it again.
                        AllSanpDate.setGoToBlutooth_(false);
                        AllSanpDate.setSuccessful_networking_vehicles(true);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(act);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("Bluetooth_");
                        // Unregistering the previous receiver first keeps at most one pending;
                        // otherwise each repeated click would add another receiver that opens
                        // Bluetooth_.
                        if (bluetoothReceiver != null) {
                            localBroadcastManager.unregisterReceiver(bluetoothReceiver);
                        }
                        BroadcastReceiver br = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // The receiver removes itself on the first broadcast, so one click
                                // opens Bluetooth_ at most once. It also clears the field so
                                // onDestroy does not unregister it a second time.
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                bluetoothReceiver = null;
                                openOnlyActivity(Bluetooth_.class, "CarInfo3");
                            }
                        };
                        bluetoothReceiver = br;
                        // A new receiver is registered on every such click, replacing any earlier one.
                        localBroadcastManager.registerReceiver(br, intentFilter);
                    } else {
                        openOnlyActivity(Bluetooth_.class, "CarInfo3");
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(act, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }

                break;
            case R.id.order:
                if (issuccsee.equals("1")) {
                    AllSanpDate.setGetNotes(true);
                    openOnlyActivity(Order.class, "CarInfo3");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            case R.id.poewr:
                if (issuccsee.equals("1")) {
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(Poewr.class, "CarInfo3");
                    } else {
                        BToast.showText(this, this.getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, this.getResources().getString(R.string.Failure_to_obtain_vehicle_details), AllSanpDate.BToast_time);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts getBrandInfoByCarid and, on status 1, stores the brand image url. If the stored style
     * id already equals carset_app_sytle, TabActivity opens through
     * openActivityandfinishandsetMinaDataTab1 and the builder dialog flag is set afterwards.
     * Otherwise the url is cleared, num and the new style id are stored, the TabActivity reference
     * is reset, IsLogin.mislogin becomes "2", and TabActivity opens through the LoginNum variant.
     * Other statuses do nothing.
     */
    private void setdataimg(final String carset_app_sytle, final int num) {
        Map<String, String> pas = initParams("getBrandInfoByCarid");
        pas.put("car_id", CarListData2.id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {

                        AllSanpDate.setCarUrl(retvalue.getString("img"));

                        if (AllSanpDate.getSet_app_style_id().equals(carset_app_sytle)) {
                            AllSanpDate.setSuccessful_networking_vehicles(true);
                            AllSanpDate.setIsupdate_usercode(false);
                            Leave_the_interface();
                            openActivityandfinishandsetMinaDataTab1(TabActivity.class);
                            AllSanpDate.setShowmbuilderdialog(true);
                        } else {
                            AllSanpDate.setSuccessful_networking_vehicles(true);
                            AllSanpDate.setCarUrl(null);
                            iscount_GetUser_code = false;
                            AllSanpDate.setShowOnlyOnce(true);
                            AllSanpDate.setSet_app_style_idCarNum(num);
                            AllSanpDate.setSet_app_style_id(carset_app_sytle);
                            AllSanpDate.setTabActivity(null);
                            IsLogin.mislogin = "2";
                            Leave_the_interface();
                            AllSanpDate.setGetbleDevice_f_(true);
                            openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, replacing this screen with Car_Setting; every other key
        // returns false without calling super, so it is reported as unhandled.
        boolean flag = false;
        if (keyCode == event.KEYCODE_BACK) {
            openActivityandfinish(Car_Setting.class);
            flag = true;
        }
        return flag;

    }


    @Override
    public String setTitle() {
        return "车辆设置";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches car details after returning from another screen, which re-runs initView
        // through the handler.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Drops a receiver still waiting for "Bluetooth_", so it cannot open Bluetooth_ after this
        // activity is gone.
        if (bluetoothReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CarInfo3rl always sends an intent with "data": "" from its back row and the hardware
        // back key, "str" after a transfer. Only a non-empty value leaves for Car_Setting. The
        // result code is not checked.
        if (requestCode == 100) {
            if (data == null || data.getStringExtra("data").equals("")) {

            } else {
                openActivityandfinish(Car_Setting.class);
            }
        }
    }
}
