/*
 * Lists the logged-in user's cars from "UserCarList" and lets the user pick one, add one, enter
 * the app or log out. getcarlist runs on create and on each pull-to-refresh. On status 1 it shows
 * the list: fastjson turns the array into HashMaps for Car_SettingAdapter1, and the raw JSONArray
 * is kept in jsondata so that a tapped row's entry can be stored in the car-list beans and
 * CarData.id before FirstCarInfo opens. On any other status it shows the empty-state content. The
 * back row logs in with the saved credentials and opens TabActivity; the next row and the hardware
 * back key ask whether to quit and go to LoginNum_.
 */
package com.yq008.shunshun.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Car_SettingAdapter1;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.view.PullScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstCarList extends AbActivityLoginBefore implements View.OnClickListener {
    private LinearLayout add_car, back, centent;
    private ListView lv;
    Handler handler;
    Car_SettingAdapter1 adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never reassigned,
     * because the adapter was given this list object.
     */
    List<HashMap> Datas = new ArrayList<>();
    /**
     * Raw rows from the last successful reply. Row positions index into it, and it stays in the
     * same order as Datas because both come from the same array.
     */
    JSONArray jsondata;
    private LinearLayout next;
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only when
     * it still points to this instance.
     */
    public static FirstCarList firstCarList = null;
    private LinearLayout experience_show;
    PullScrollView test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstcarlist);
        ActivityScreenAdaptation();
        // Records the saved phone number from "USER_NAME", or "" when none is stored.
        AllSanpDate.setPhonoNum(sp.getString("USER_NAME", ""));
        firstCarList = this;
        handler = new Handler();
        test = (PullScrollView) findViewById(R.id.test);
        test.setOnRefreshListener(new PullScrollView.onRefreshListener() {

            @Override
            public void refresh() {
                // Hides the refresh indicator and reloads the list after a 1000 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        test.stopRefresh();
                        getcarlist();
                    }
                }, 1000);

            }
        });
        next = (LinearLayout) this.findViewById(R.id.next);
        next.setOnClickListener(this);
        add_car = (LinearLayout) this.findViewById(R.id.add_car);
        back = (LinearLayout) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        centent = (LinearLayout) this.findViewById(R.id.centent);
        lv = (ListView) this.findViewById(R.id.lv);
        add_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets CaptureActivityDate.str0 before the add-car screen opens.
                CaptureActivityDate.str0 = "1";
                openonlyActivity(Car_SettingShow.class);
            }
        });
        experience_show = (LinearLayout) this.findViewById(R.id.experience_show);
        experience_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openonlyActivity(Experience_Show.class);
            }
        });
        getcarlist();

    }

    private void getcarlist() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    if (retvalue.getInt("status") == 1) {
                        // Status 1 shows the list and the back row and hides the empty-state
                        // content. The else branch does the reverse.
                        back.setVisibility(View.VISIBLE);
                        centent.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        jsondata = retvalue.getJSONArray("data");
                        // Each JSON object becomes a HashMap row for the adapter. For example,
                        // [{"id":"5"}] becomes one map with key "id".
                        List<HashMap> hashMaps = JSON.parseArray(jsondata.toString(), HashMap.class);
                        // Replace the old list so a refresh does not duplicate entries
                        Datas.clear();
                        Datas.addAll(hashMaps);
                        // The adapter is created on the first successful load only. Later loads
                        // just notify it of the refilled Datas.
                        if (adapter == null) {
                            adapter = new Car_SettingAdapter1(act);
                            adapter.setDatas(Datas);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        BToast.showText(FirstCarList.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        back.setVisibility(View.GONE);
                        centent.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        // Drops stale rows so that they are not shown again with old data when a
                        // later load succeeds.
                        if (Datas.size() != 0) {
                            Datas.clear();
                        }
                    }
                    // The listener is set again after every reply, including failures. Taps read
                    // jsondata from the last successful load.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                BeanUtil.setCarListData2(act, jsondata.getJSONObject(position));
                                BeanUtil.setCarListData(act, jsondata.getJSONObject(position));
                                // The id is copied from the selected entry so that FirstCarInfo
                                // requests details for this car.
                                CarData.id = CarListData2.id;
                                openActivityandfinish(FirstCarInfo.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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
     * Confirms logout. The button labelled cancel only dismisses; the one labelled Determine sets
     * the login flags and opens the login screen.
     */
    private void backActivity() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.Whether_to_quit));
        builder.setTitle(getResources().getString(R.string.Prompt_message));
        builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.Determine), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                IsLogin.mislogin = "2";
                AllSanpDate.setGetbleDevice_f_(true);
                openActivityandfinishA(LoginNum_.class, "LoginNum_");

            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens the quit dialog and is consumed; other keys return false
        // without calling super.
        boolean f = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            f = true;
            backActivity();
        }
        return f;
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's static reference from being cleared by an
        // older instance being destroyed.
        if (firstCarList == this) {
            firstCarList = null;
        }
        finish();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                login();
                break;

            case R.id.next:
                backActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Logs in again with the saved phone and password, then sets the AllSanpDate flags before
     * opening TabActivity, so the flags are in place when it starts.
     */
    private void login() {
        Map<String, String> pas = initParams("userLogin");
        pas.put("phone", sp.getString("USER_NAME", ""));
        pas.put("password", sp.getString("USER_PassWard", ""));
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getString("status").equals("1")) {
                        BeanUtil.setUserData(act, retvalue);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_user_type", UserData.user_type);
                        // commit is synchronous, so the user type is stored before navigation.
                        editor.commit();
                        AllSanpDate.setVehicle(true);
                        AllSanpDate.setCar_SettingNums(0);
                        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
                        AllSanpDate.setIsLoginApp(true);
                        openActivityandfinishandsetMinaDataTab1Experience(TabActivity.class);
                    } else if (retvalue.getString("status").equals("0")) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
}
