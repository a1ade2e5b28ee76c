/*
 * Shows the second step of a quick-binding form, whose values live in the static fields of
 * SetFastBind and are read and written by this screen. onCreate fills the rows from SetFastBind,
 * the stored user name and UserData.user_type. Clicks then update SetFastBind through popups for
 * gear mode and role, and through CarSim for the alarm number, whose reply arrives in
 * onActivityResult. The confirm row checks that six SetFastBind fields are non-empty before
 * opening FastBinding2GetCode. The back row and the back key both clear SetFastBind.mode and
 * return to FastBinding.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.SetFastBind;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares its state with other screens through static fields instead of Intent extras, so a value
 * set here stays visible to FastBinding2GetCode and FastBinding until it is overwritten.
 */
public class FastBinding2 extends AbActivityLoginAfter implements View.OnClickListener {
    LinearLayout back;
    MyApp application;
    private RelativeLayout vehiclebrand, ehiclemodels, data, carnumber, framenumber, name, mode, rl;
    private TextView tv_vehiclebrand, tv_ehiclemodels, tv_data, tv_carnumber, tv_framenumber, tv_name, tv_mode, tv;
    private RelativeLayout sure;
    private SelectModePopupWindow modepopuwindow;
    private SelectS2TimePopupWindow s2timepopuwindow;
    private ImageView iv_cover;
    /**
     * Points at the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy.
     */
    public static FastBinding2 fastBinding2 = null;
    public SharedPreferences sp;
    boolean isBright = true;
    View butview;
    /**
     * Filled by getcarlist and never cleared, so each call appends the new server rows to those
     * from earlier calls.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding2);
        ActivityScreenAdaptation();

        // Set before initView runs, so code reaching the screen through the static field sees this
        // instance as soon as the views exist.
        fastBinding2 = this;
        application = (MyApp) getApplication();
        // Must be assigned before initView, because initView reads USER_NAME from these
        // preferences.
        sp = application.sp;
        initView();
        setdata();

    }

    @Override
    protected void onDestroy() {
        // Compares with this instance so that destroying an older screen does not clear a
        // reference to a newer one.
        if (fastBinding2 == this) {
            fastBinding2 = null;
        }
        super.onDestroy();
    }

    private void setdata() {
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        vehiclebrand = (RelativeLayout) findViewById(R.id.vehiclebrand);
        ehiclemodels = (RelativeLayout) findViewById(R.id.ehiclemodels);
        data = (RelativeLayout) findViewById(R.id.data);
        carnumber = (RelativeLayout) findViewById(R.id.carnumber);
        framenumber = (RelativeLayout) findViewById(R.id.framenumber);
        mode = (RelativeLayout) findViewById(R.id.mode);
        name = (RelativeLayout) findViewById(R.id.name);

        mode.setOnClickListener(this);
        name.setOnClickListener(this);

        tv_vehiclebrand = (TextView) findViewById(R.id.tv_vehiclebrand);
        tv_ehiclemodels = (TextView) findViewById(R.id.tv_ehiclemodels);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
        tv_framenumber = (TextView) findViewById(R.id.tv_framenumber);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_name = (TextView) findViewById(R.id.tv_name);

        sure = (RelativeLayout) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        iv_cover = (ImageView) findViewById(R.id.iv_cover);

        // A non-empty serial number fills two rows: the models row shows it through
        // StrUtil.hideMachine_sidNum and the brand row shows it unchanged. car_number is also set
        // to the serial number, which satisfies the car_number part of the confirm check without
        // separate input.
        if (!SetFastBind.serial_number.equals("")) {
            tv_ehiclemodels.setText(StrUtil
                    .hideMachine_sidNum(SetFastBind.serial_number));
            tv_vehiclebrand.setText(SetFastBind.serial_number);
            SetFastBind.car_number = SetFastBind.serial_number;
        }

        if (!SetFastBind.sim_number.equals("")) {
            tv_data.setText(SetFastBind.sim_number);
        }
        if (!SetFastBind.sim_password.equals("")) {
            // Shows six asterisks rather than the stored password, whatever its length.
            tv_framenumber.setText("******");
        }
        // USER_NAME defaults to an empty string, so with no stored name both the row and
        // SetFastBind.phono are empty, and pressing confirm then shows the authorization-number
        // message if a mode has been chosen.
        tv_carnumber.setText(sp.getString("USER_NAME",""));
        SetFastBind.phono = sp.getString("USER_NAME","");

        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv);
        // 通过判断是不是车主来选择角色 1车主 2师傅
        if (UserData.user_type.equals("0")) {
            tv.setText(getResources().getString(R.string.The_owner));
            ;
            SetFastBind.is_role = "1";
        }
        if (UserData.user_type.equals("1")) {
            tv.setText(getResources().getString(R.string.Installer));
            ;
            SetFastBind.is_role = "2";
        }

    }

    private void getcarlist() {
        // Sends the UserCarList request for the current user, showing the wait message while it
        // runs.
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas,
                getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Expects the reply wrapped in retvalue. A status of 1 carries the
                            // rows in data, and any other status is shown to the user from msg.
                            if (retvalue.getInt("status") == 1) {
                                JSONArray data = retvalue.getJSONArray("data");

                                ArrayList<String> keys = new ArrayList<String>();
                                List<Map<String, String>> pagelist = new ArrayList<Map<String, String>>();

                                keys.add("car_number");
                                keys.add("id");
                                keys.add("sim_password");
                                keys.add("sim_number");
                                keys.add("machine_sid");
                                keys.add("is_master");
                                // The key list names the fields taken from each element of data,
                                // from car_number through is_master.
                                pagelist = paseJson2List(keys, data);
                                list.addAll(pagelist);
                                for (int i = 0; i < list.size(); i++) {
                                    // Each row whose is_master is "1" overwrites the form and
                                    // SetFastBind. If several rows match, including rows left from
                                    // earlier calls, the last one in the list wins.
                                    if (list.get(i).get("is_master")
                                            .equals("1")) {
                                        tv_ehiclemodels.setText(list.get(i)
                                                .get("machine_sid"));
                                        tv_vehiclebrand.setText(list.get(i)
                                                .get("car_number"));
                                        tv_data.setText(list.get(i).get(
                                                "sim_number"));
                                        // Masks the password in the same way as initView, while
                                        // SetFastBind receives the real value below.
                                        tv_framenumber.setText("******");
                                        tv_carnumber.setText(sp.getString("USER_NAME",""));

                                        SetFastBind.serial_number = list.get(i)
                                                .get("machine_sid");
                                        SetFastBind.car_number = list.get(i)
                                                .get("car_number");
                                        SetFastBind.sim_number = list.get(i)
                                                .get("sim_number");
                                        SetFastBind.phono = sp.getString("USER_NAME","");
                                        SetFastBind.sim_password = list.get(i)
                                                .get("sim_password");

                                    }
                                }
                            } else {
                                BToast.showText(FastBinding2.this,
                                        retvalue.getString("msg"), AllSanpDate.BToast_time);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. Rows and SetFastBind fields
                            // already written before the exception keep their new values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        super.onFailed(what, response);
                        // Runs the base class handling first, then OnFailed.
                        OnFailed();
                    }
                });
    }

    @Override
    public String setTitle() {
        return "快速绑定";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clearing the mode means that returning to this step requires choosing the gear
                // mode again.
                SetFastBind.mode = "";
                openActivityandfinish(FastBinding.class);
                break;

            case R.id.sure:
                // All six values must be non-empty to continue, namely serial number, car number,
                // SIM number, phone, SIM password and mode. The else branch checks mode first,
                // then car number, then phone. When those three are set but serial, SIM number or
                // password is empty, no message appears.
                if (!SetFastBind.serial_number.equals("")
                        && !SetFastBind.car_number.equals("")
                        && !SetFastBind.sim_number.equals("")
                        && !SetFastBind.phono.equals("")
                        && !SetFastBind.sim_password.equals("")
                        && !SetFastBind.mode.equals("")) {
                    openonlyActivity(FastBinding2GetCode.class);
                } else {
                    if (SetFastBind.mode.equals("")) {
                        BToast.showText(this, getResources().getString(R.string.Please_select_the_manual_shift_mode), AllSanpDate.BToast_time);
                    } else if (SetFastBind.car_number.equals("")) {
                        BToast.showText(this, getResources().getString(R.string.Please_input_the_vehicle_number), AllSanpDate.BToast_time);
                    } else if (SetFastBind.phono.equals("")) {
                        BToast.showText(this, getResources().getString(R.string.Please_enter_the_control_authorization_number), AllSanpDate.BToast_time);
                    }
                }
                break;

            case R.id.name:// 报警电话
                Intent i6 = new Intent(this, CarSim.class);
                // CarSim receives a title and an empty data extra, and its result comes back under
                // request code 6.
                i6.putExtra("title", getResources().getString(R.string.Please_enter_the_alarm_number));
                i6.putExtra("data", "");
                startActivityForResult(i6, 6);
                break;

            case R.id.rl:
                // The role picker opens only for user_type "1". For any other user type the click
                // does nothing.
                if (UserData.user_type.equals("1")) {
                    String[] strs;
                    strs = new String[]{getResources().getString(R.string.The_owner), getResources().getString(R.string.Installer), };
                    // Built from the current string resources each time, so the labels compared in
                    // the listener below match the language used to build them.
                    s2timepopuwindow = new SelectS2TimePopupWindow(act,
                            strs);
                    s2timepopuwindow.showAtLocation(
                            (View) act.findViewById(R.id.ll_main),
                            Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                    s2timepopuwindow
                            .setSexListener(new SelectModePopupWindow.OnSexListener() {
                                @Override
                                public void onClick(String choice) {
                                    // The choice is matched against the same resource strings
                                    // shown in the popup. Owner sets is_role to "1" and Installer
                                    // sets it to "2", mirroring initView.
                                    if (choice.equals(getResources().getString(R.string.The_owner))) {
                                        tv.setText(choice);
                                        SetFastBind.is_role = "1";
                                    }
                                    if (choice.equals(getResources().getString(R.string.Installer))) {
                                        tv.setText(choice);
                                        SetFastBind.is_role = "2";
                                    }
                                }
                            });
                }
                break;
            case R.id.mode:
                // A new popup is created on each click and anchored at the bottom of ll_main.
                modepopuwindow = new SelectModePopupWindow(this);
                modepopuwindow.showAtLocation((View) findViewById(R.id.ll_main),
                        Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                modepopuwindow
                        .setSexListener(new SelectModePopupWindow.OnSexListener() {
                            @Override
                            public void onClick(String choice) {
                                // Automatic sets mode "1" and manual sets mode "2". The chosen
                                // label is shown in tv_name, and any other string changes nothing.
                                if (choice.equals(getResources().getString(R.string.Automatic_catch))) {
                                    tv_name.setText(choice);
                                    SetFastBind.mode = "1";
                                } else if (choice.equals(getResources().getString(R.string.Manual_file))) {
                                    tv_name.setText(choice);
                                    SetFastBind.mode = "2";
                                }
                            }
                        });
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the mode and returns to FastBinding, consuming the back key. Every other key
        // returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SetFastBind.mode = "";
            openActivityandfinish(FastBinding.class);
            return true;
        }
        return false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {// 车牌号
            if (data != null) {
                String s = data.getStringExtra("data");
                tv_vehiclebrand.setText(s);
                SetFastBind.car_number = s;
            }
        } else if (requestCode == 3) {// SIM卡号
            if (data != null) {
                String s = data.getStringExtra("data");
                tv_data.setText(s);
                SetFastBind.sim_number = s;
            }
        } else if (requestCode == 4) {// 控制手机号
            if (data != null) {
                String s = data.getStringExtra("data");
                tv_carnumber.setText(s);
                SetFastBind.phono = s;
            }
        } else if (requestCode == 5) {// SIM密码
            if (data != null) {
                String s = data.getStringExtra("data");
                // Shows the returned password as plain text, unlike the asterisks used in initView
                // and getcarlist.
                tv_framenumber.setText(s);
                SetFastBind.sim_password = s;
            }
        } else if (requestCode == 6) {// 报警号码
            if (data != null) {
                String s = data.getStringExtra("data");
                // The alarm number is shown in tv_mode, while the mode choice is shown in tv_name.
                tv_mode.setText(s);
                SetFastBind.warn_phone = s;
            }
        }

    }

}
