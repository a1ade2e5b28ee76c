/*
 * Shows the settings menu for the car whose id is in CarData.id, and routes each menu row to its
 * own screen. getData posts "carInfo" when the screen is created and again on every restart. On
 * status 1 it hands the details to BeanUtil, sets issuccsee to "1" and calls getis_master, which
 * picks the matching entry from "UserCarList" so that CarListData2.is_master can gate the
 * master-only rows. onClick reads issuccsee: "1" opens the chosen screen and "2" shows a failure
 * toast. The "next" row runs login, which chains a car-list check, a credential login and the jump
 * to the tab screen.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstCarInfo extends AbActivityLoginBefore implements View.OnClickListener {
    /**
     * Clickable rows wired in initView; each one routes to a case in onClick by its view id.
     */
    private RelativeLayout next, info, bluetooth, authorizedphone, obu_set, poewr, order, code;
    MyApp application;
    public SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Load state of the car details: "" until a carInfo reply sets it, "1" after status 1, "2"
     * after status 0. onRestart does not reset it, so the previous value stays until the new reply
     * arrives.
     */
    String issuccsee = "";
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstcarinfo);
        // Screen adaptation runs after setContentView so that the inflated layout exists.
        ActivityScreenAdaptation();
        application = (MyApp) this.getApplication();
        sp = application.sp;
        // Preferences come from the application object, so this activity shares them with the
        // other screens.
        editor = sp.edit();
        initView();
        // Views are bound before the request, so the click listeners are in place while the reply
        // is pending.
        getData();
    }

    private void getData() {
        // Requests the details of the car selected in CarData.id.
        Map<String, String> pas = initParams("carInfo");
        pas.put("car_id", CarData.id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {


            @Override
            public void onSucceed(int what, JSONObject jObj) {

                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // A status other than 1 or 0, or a JSONException, leaves issuccsee unchanged,
                    // so the rows stay silent or keep their earlier outcome.
                    if (retvalue.getInt("status") == 1) {
                        JSONObject data = retvalue.getJSONObject("data");
                        BeanUtil.setCarData(act, data);
                        issuccsee = "1";
                        // The list lookup runs only after the details are stored, and it matches
                        // entries against CarData.id.
                        getis_master();
                    } else if (retvalue.getInt("status") == 0) {
                        issuccsee = "2";
                        BToast.showText(FirstCarInfo.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // A failed request leaves issuccsee as it was, so a first load that fails makes
                // every row do nothing.
                OnFailed();
            }
        });
    }

    /**
     * Finds this car's entry in the user's car list so that CarListData2, including is_master,
     * describes the current car.
     */
    private void getis_master() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray jsondata = retvalue.getJSONArray("data");
                        // The first entry is the fallback when no id matches. An empty array makes
                        // getJSONObject(0) throw, the catch swallows it, and nothing is stored.
                        JSONObject item = jsondata.getJSONObject(0);
                        for (int i = 0; i < jsondata.length(); i++) {
                            JSONObject o = jsondata.getJSONObject(i);
                            // An entry matches on "car_id", or on "id" when "car_id" is absent.
                            // For example, CarData.id "12" matches either {"car_id":"12"} or
                            // {"id":"12"}.
                            if (CarData.id != null && CarData.id.equals(o.optString("car_id", o.optString("id")))) {
                                item = o;
                                break;
                            }
                        }
                        // The same entry feeds both CarListData2 and the other car-list bean.
                        BeanUtil.setCarListData2(act, item);
                        BeanUtil.setCarListData(act, item);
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

    private void initView() {
        next = (RelativeLayout) this.findViewById(R.id.next);
        bluetooth = (RelativeLayout) this.findViewById(R.id.bluetooth);
        authorizedphone = (RelativeLayout) this.findViewById(R.id.authorizedphone);
        info = (RelativeLayout) this.findViewById(R.id.info);
        obu_set = (RelativeLayout) this.findViewById(R.id.obu_set);
        order = (RelativeLayout) this.findViewById(R.id.order);
        poewr = (RelativeLayout) this.findViewById(R.id.poewr);
        code = (RelativeLayout) this.findViewById(R.id.code);
        poewr.setOnClickListener(this);
        code.setOnClickListener(this);
        info.setOnClickListener(this);
        obu_set.setOnClickListener(this);
        order.setOnClickListener(this);
        next.setOnClickListener(this);
        authorizedphone.setOnClickListener(this);
        bluetooth.setOnClickListener(this);
        back = (LinearLayout) this.findViewById(R.id.back);
        // The on-screen back button goes to the car list instead of simply closing, just as the
        // hardware back key does in onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivityandfinish(FirstCarList.class);
            }
        });
    }

    @Override
    public String setTitle() {
        return "车辆设置";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and replaced by navigation to FirstCarList. Any other key
        // returns false without calling super.
        boolean f = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            f = true;
            openActivityandfinish(FirstCarList.class);
        }
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // With issuccsee still "" (details not loaded yet), the tap does nothing and shows
                // no toast.
                if (issuccsee.equals("1")) {
                    login();
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.code:
                if (issuccsee.equals("1")) {
                    // Here any is_master value other than "1" gets the not-master toast.
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(AuthorizedPhone_1_Show.class, "FirstCarInfo");
                    } else {
                        BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user),
                                AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, "获取车辆详情失败！", AllSanpDate.BToast_time);
                }
                break;
            case R.id.info:
                if (issuccsee.equals("1")) {
                    openOnlyActivity(CarInfo4.class, "FirstCarInfo");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.obu_set:
                if (issuccsee.equals("1")) {
                    openOnlyActivity(Obu_Set.class, "FirstCarInfo");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.authorizedphone:
                if (issuccsee.equals("1")) {
                    // Unlike the code row, only is_master "2" shows the toast. Any other value
                    // that is not "1" does nothing.
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(AuthorizedPhone_1.class, "FirstCarInfo");
                    } else if (CarListData2.is_master.equals("2")) {
                        BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user),
                                AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.bluetooth:
                if (issuccsee.equals("1")) {
                    // Both flags are set before the Bluetooth screen opens, so they are already in
                    // place when it starts.
                    AllSanpDate.setBlutooth_(true);
                    AllSanpDate.setGoToBlutooth_(false);
                    openOnlyActivity(Bluetooth_.class, "FirstCarInfo");
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.order:
                if (issuccsee.equals("1")) {
                    // Order requires is_master "1"; every other value shows the not-master toast.
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(Order.class, "FirstCarInfo");
                    } else {
                        BToast.showText(act, getResources().getString(R.string.You_are_not_a_master_user),
                                AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(act, "获取车辆详情失败！", AllSanpDate.BToast_time);
                }
                break;
            case R.id.poewr:
                if (issuccsee.equals("1")) {
                    // As with authorizedphone, only "2" is told it is not the master, and other
                    // values are ignored.
                    if (CarListData2.is_master.equals("1")) {
                        openOnlyActivity(Poewr.class, "FirstCarInfo");
                    } else if (CarListData2.is_master.equals("2")) {
                        BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user),
                                AllSanpDate.BToast_time);
                    }
                } else if (issuccsee.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.Failure_to_obtain_vehicle_details),
                            AllSanpDate.BToast_time);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks that the user still has cars before logging in again. If the list request returns any
     * status other than 1, the vehicle flag is cleared and the user goes back to the car list.
     */
    private void login() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    if (retvalue.getInt("status") == 1) {
                        // The login uses the phone and password saved in preferences, and sends ""
                        // for any key that was never saved.
                        Map<String, String> pas = initParams("userLogin");
                        pas.put("phone", sp.getString("USER_NAME", ""));
                        pas.put("password", sp.getString("USER_PassWard", ""));
                        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                            @Override
                            public void onSucceed(int what, JSONObject jObj) {
                                try {
                                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                                    // The login status is compared as a string, unlike the int
                                    // reads used elsewhere in this class.
                                    if (retvalue.getString("status").equals("1")) {
                                        BeanUtil.setUserData(act, retvalue);
                                        // commit writes the user type synchronously, so it is on
                                        // disk before FirstToTabActivity leaves this screen.
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("USER_user_type", UserData.user_type);
                                        editor.commit();
                                        FirstToTabActivity();
                                    } else if (retvalue.getString("status").equals("0")) {
                                        BToast.showText(FirstCarInfo.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
                    } else {
                        // A non-1 list status means no usable car list, so the user goes back to
                        // pick or add a car.
                        AllSanpDate.setVehicle(false);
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
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the details each time the user returns from a sub-screen, so changes made there
        // show up and issuccsee is updated.
        getData();
    }
}
