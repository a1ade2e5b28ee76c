/*
 * Login screen where the user types an 11-digit phone number and a 6-digit password on an
 * on-screen numeric keypad, one digit per box. onCreate builds the views through initView, which
 * prefills the phone boxes from the saved USER_NAME if there is one, and then calls initListener.
 * initListener routes keypad digits into the phone boxes until the last box holds a number
 * StrUtil.isMobileNO accepts, then initPasswordListen routes them into the password boxes. Filling
 * the sixth password box calls login, which posts a "userLogin" request; on success getcarlist
 * saves the credentials and opens FirstCarList or TabActivity. The fields inputphono,
 * inputpassword, hasphono and ishasphono carry state between these steps, and the
 * foreground/background callbacks time how long the app was away from this screen.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Bluetooth_All;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.loginnum.MyPasswordTextView;
import com.yq008.shunshun.ui.loginnum.MyTeleTextView;
import com.yq008.shunshun.ui.loginnum.NumericKeyboard;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.ForegroundCallbacks;
import com.yq008.shunshun.util.StrUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Activity relying on members it inherits from Bluetooth_All, such as sp, initParams,
 * sendJsonObjectPost, openActivityandfinish and the Bluetooth helpers, and receiving app-level
 * foreground/background events through ForegroundCallbacks.
 */
public class LoginNum_ extends Bluetooth_All implements View.OnClickListener, ForegroundCallbacks.Listener {

    /**
     * tv_delete removes the last phone digit and tv_delete1 the last password digit (see onClick).
     */
    private TextView tv_delete, tv_delete1;

    /**
     * Six password boxes, filled in numeric order 1 to 6 by setpasswordText whatever the order of
     * declaration here.
     */
    private MyPasswordTextView et_pwd1, et_pwd2, et_pwd4, et_pwd5, et_pwd6, et_pwd3;

    /**
     * Eleven phone digit boxes, filled left to right by setphonoText and emptied right to left by
     * deleteText.
     */
    private MyTeleTextView et_num1, et_num2, et_num3, et_num4, et_num5, et_num6, et_num7, et_num8, et_num9, et_num10,
            et_num11;
    /**
     * nk has one number-click listener at a time, so whichever of initListener or
     * initPasswordListen set it last decides whether a tapped digit goes into the phone boxes or
     * the password boxes.
     */
    private NumericKeyboard nk;

    /**
     * Holds the digits typed so far; rebuilt when box 11 changes and in deleteText, or copied from
     * the saved USER_NAME in initView.
     */
    private String inputphono = ""; // 电话框的值

    /**
     * Rebuilt from the six boxes by the box-6 watcher and by deletepassText; login requires
     * exactly 6 characters.
     */
    private String inputpassword = ""; // 密码框的值

    private TextView tv, tv_other, tv_forget_pwd;

    private LinearLayout ll_pass;

    /**
     * Set true the first time box 1 gets a digit and never cleared on this screen; onClick ignores
     * tv_delete until it is true.
     */
    boolean isphono = false;// 判断tv_delete所在椭圆框是否显示

    /**
     * Same role for the password: set when password box 1 gets a digit, and it gates tv_delete1 in
     * onClick.
     */
    boolean ispassword = false;

    /**
     * Becomes true once a valid phone number is typed or a saved one is used; login refuses to
     * send a request while it is false.
     */
    boolean issuerphono = false;


    private TextView tv_name1;

    /**
     * True only when initView loaded a saved number and false again after "other account"; it
     * decides whether initListener wires phone entry at all and whether tv_other is toggled with
     * password input.
     */
    boolean hasphono = false;

    /**
     * Set to "2" by initView when a saved number exists and back to "1" by tv_other; after a
     * failed login it selects which of the other-account and delete buttons show.
     */
    String ishasphono = "1"; // 1为没有，2为有的情况下就用户

    private TextView back;

    String url;

    private LinearLayout bluetooth;
    Toast toast;

    private LinearLayout phononum;

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before initListener because it sets hasphono, which chooses the listener path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginnum);
        ActivityScreenAdaptation();
        // The LogiNum flag is what onBecameForeground and onBecameBackground check, so the
        // background timing only runs while this flag is set.
        AllSanpDate.setBackgroundLogo(true);
        AllSanpDate.setBackgroundLogiNum(true);
        //退出全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered here and removed in onDestroy, so the activity stops receiving app foreground
        // events once destroyed.
        ForegroundCallbacks.get(this).addListener(this);
        initView();
        initListener();
    }

    /**
     * 自动登录
     */
    private void Automatic_login() {

        // Acts only when IsLogin.islogin is "2", at least one Blue_Nmae row is stored through
        // LitePal, Onlyblue_sets for the saved USER_NAME with "Str1" returns "1", IsLogin.mislogin
        // is "1" and _getbleDevice_f() is true; only then does it open Bluetooth_System_f with the
        // default Bluetooth connection turned off.
        if (IsLogin.islogin.equals("2")) {
            List<Blue_Nmae> mbluettoth_nmaesall = DataSupport
                    .findAll(Blue_Nmae.class);
            if (mbluettoth_nmaesall.size() != 0) {
                if (Onlyblue_sets(sp.getString("USER_NAME", ""), "Str1").equals("1")) {
                    if (IsLogin.mislogin.equals("1")) {
                        if (_getbleDevice_f()) {
                            AllSanpDate.setNotStartTime("1");
                            AllSanpDate.setDefaultConnectionBluetooth(false);
                            openActivityandfinish(Bluetooth_System_f.class);
                        }

                    }

                }
            }

        }


    }


    /**
     * Sets up phone-number entry when no saved number is loaded, and otherwise marks the phone as
     * accepted and goes straight to password entry. It also runs after every login attempt, from
     * deleteText and from the other-account button, so it is the point that rebinds the keypad to
     * the phone boxes.
     */
    private void initListener() {
        // 电话号码第一次走这里
        if (hasphono == false) {
            // The tapped digit becomes a one-character string, e.g. 7 becomes "7", and goes into
            // the first empty phone box.
            nk.setOnNumberClick(new NumericKeyboard.OnNumberClick() {

                @Override
                public void onNumberReturn(int number) {
                    setphonoText(number + "");
                }
            });


            // Box 1 tells whether any phone digit exists: when it is empty the prompt and the
            // forgot/other-account links show, and once it has a digit they hide and the delete
            // button appears.
            et_num1.setOnMyTextChangedListener(new MyTeleTextView.OnMyTextChangedListener() {
                @Override
                public void textChanged(String content) {
                    if (TextUtils.isEmpty(content) == true) {
                        tv_delete.setVisibility(View.INVISIBLE);
                        tv.setVisibility(View.VISIBLE);
                        tv_forget_pwd.setVisibility(View.VISIBLE);
                        tv_other.setVisibility(View.VISIBLE);
                    } else {
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_forget_pwd.setVisibility(View.INVISIBLE);
                        tv_other.setVisibility(View.INVISIBLE);
                        isphono = true;
                    }
                }
            });

            // The watcher sits on the last box, so the number is checked only when the eleventh
            // digit arrives or that box is cleared.
            et_num11.setOnMyTextChangedListener(new MyTeleTextView.OnMyTextChangedListener() {

                @Override
                public void textChanged(String content) {
                    // Joins all eleven boxes; with every box filled this gives an 11-character
                    // string for StrUtil.isMobileNO.
                    inputphono = et_num1.getTextContent()
                            + et_num2.getTextContent()
                            + et_num3.getTextContent()
                            + et_num4.getTextContent()
                            + et_num5.getTextContent()
                            + et_num6.getTextContent()
                            + et_num7.getTextContent()
                            + et_num8.getTextContent()
                            + et_num9.getTextContent()
                            + et_num10.getTextContent()
                            + et_num11.getTextContent();
                    // An accepted number shows the password row and moves the keypad to the
                    // password boxes; the error toast appears only when box 11 has content, so
                    // clearing it from deleteText shows no toast.
                    if (StrUtil.isMobileNO(inputphono)) {
                        tv.setText(getResources().getString(R.string.Click_the_numeric_keypad_to_enter_your_password));
                        tv.setVisibility(View.VISIBLE);
                        issuerphono = true;

                        ll_pass.setVisibility(View.VISIBLE);
                        initPasswordListen();
                    } else if (!TextUtils.isEmpty(content)) {

                        BToast.showText(LoginNum_.this,
                                getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
                    }

                }
            });
            tv_delete.setOnClickListener(this);

        } else {
            // A saved number was already put into the boxes by initView, so phone entry is skipped
            // and only the password listeners are wired.
            issuerphono = true;
            initPasswordListen();
        }
    }

    /**
     * Rebinds the keypad to the password boxes and installs two watchers: box 1 toggles the delete
     * button and box 6 starts the login. Callers are initListener, login failure handling and
     * deletepassText.
     */
    private void initPasswordListen() {
        // 密码第一次走这里
        nk.setOnNumberClick(new NumericKeyboard.OnNumberClick() {

            @Override
            public void onNumberReturn(int number) {
                setpasswordText(number + "");
            }
        });


        et_pwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String content) {
                // With a saved number the other-account link is shown only while the password is
                // empty; without one the link stays as phone entry left it.
                if (hasphono) {
                    if (TextUtils.isEmpty(content) == true) {
                        tv_delete1.setVisibility(View.INVISIBLE);
                        tv_other.setVisibility(View.VISIBLE);
                    } else {
                        tv_delete1.setVisibility(View.VISIBLE);
                        tv_other.setVisibility(View.INVISIBLE);
                        ispassword = true;
                    }
                } else {
                    if (TextUtils.isEmpty(content) == true) {
                        tv_delete1.setVisibility(View.INVISIBLE);
                    } else {
                        tv_delete1.setVisibility(View.VISIBLE);
                        ispassword = true;
                    }

                }
            }
        });

        // Box 6 is the last password box, so a change here means either a full six-digit password
        // or a cleared final box.
        et_pwd6.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {

            @Override
            public void textChanged(String content) {
                // Rebuilt before the empty check, so clearing box 6 still leaves inputpassword
                // matching the boxes.
                inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent()
                        + et_pwd3.getTextContent() + et_pwd4.getTextContent()
                        + et_pwd5.getTextContent() + et_pwd6.getTextContent();
                // Empty content means box 6 was cleared, so no request is sent in that case.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                login();

                // After each submission the keypad is rebound: back to phone entry when no saved
                // number is used, or to password entry otherwise.
                initListener();
            }
        });
        tv_delete1.setOnClickListener(this);

    }

    /**
     * Checks run in order: phone accepted, phone length 11, password non-empty, password length 6;
     * the first failed check shows a toast and nothing is sent. A 5-digit password, for example,
     * passes the first three checks and gets the 6-digit message.
     */
    private void login() {
        if (issuerphono == true) {
            if (inputphono.length() == 11) {

                if (!inputpassword.equals("")) {
                    // 必须为6位数的密码
                    if (inputpassword.length() == 6) {

                        // The request named "userLogin" carries the typed phone and password in
                        // the map initParams returns.
                        Map<String, String> pas = initParams("userLogin");
                        pas.put("phone", inputphono);
                        pas.put("password", inputpassword);
                        sendJsonObjectPost(pas,
                                getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {

                                    @Override
                                    public void onSucceed(int what, JSONObject jObj) {
                                        try {
                                            JSONObject retvalue = jObj
                                                    .getJSONObject("retvalue");
                                            // Only status "1" and status "0" are handled; any
                                            // other status value leaves the screen unchanged.
                                            if (retvalue.getString("status").equals("1")) {// 登陆成功
                                                GetBlue_setPhoneNum(inputphono);
                                                // When the account that logged in differs from the
                                                // saved USER_NAME, the stored SwitchMachine_sid is
                                                // cleared before anything else is set up.
                                                if (!inputphono.equals(sp.getString("USER_NAME", ""))) {
                                                    AllSanpDate.setSwitchMachine_sid(null);
                                                }

                                                // Clock offset in seconds: UserData.Mtime is device
                                                // time minus server time, e.g. device 1000 and
                                                // server 990 give 10, positive when the device clock
                                                // is ahead.
                                                String systemtime = retvalue.getString("systemtime");
                                                long t1 = System.currentTimeMillis() / 1000;
                                                String t2 = String.valueOf(t1); // 自己时间戳
                                                int a = Integer.parseInt(t2);
                                                int b = Integer.parseInt(systemtime);
                                                UserData.Mtime = a - b;
                                                // Runs before the preferences are written because
                                                // UserData.user_type is read right after the
                                                // response has been handed to BeanUtil.setUserData.
                                                BeanUtil.setUserData(act,
                                                        retvalue);
                                                SharedPreferences.Editor editor = sp
                                                        .edit();
                                                editor.putString("USER_user_id",
                                                        retvalue.getString("user_id"));
                                                editor.putString("USER_user_type", UserData.user_type);
                                                editor.commit();
                                                // "1" tells getcarlist this is a manual login, so it
                                                // saves the typed number and password.
                                                getcarlist("1");

                                            } else if (retvalue.getString("status").equals("0")) { // 登陆失败
                                                // On failure the server's message is shown, the
                                                // password boxes are cleared and password entry is
                                                // armed again; ishasphono only changes which buttons
                                                // stay visible.
                                                BToast.showText(LoginNum_.this,
                                                        retvalue.getString("msg"), AllSanpDate.BToast_time);
                                                clearText();
                                                // Typed-number case: the phone delete button stays
                                                // so the number can still be edited.
                                                if (ishasphono.equals("1")) {
                                                    tv_other.setVisibility(View.GONE);
                                                    tv_delete1.setVisibility(View.GONE);
                                                    tv_delete.setVisibility(View.VISIBLE);
                                                    initPasswordListen();
                                                }

                                                // Saved-number case: the other-account link shows
                                                // and both delete buttons hide.
                                                if (ishasphono.equals("2")) {
                                                    tv_other.setVisibility(View.VISIBLE);
                                                    tv_delete1.setVisibility(View.GONE);
                                                    tv_delete.setVisibility(View.GONE);
                                                    initPasswordListen();
                                                }


                                            }
                                        } catch (JSONException e) {
                                            // A missing or malformed field in the response lands
                                            // here and its message is shown as a toast.
                                            e.printStackTrace();

                                            BToast.showText(LoginNum_.this, e.getMessage(), AllSanpDate.BToast_time);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what,
                                                         Response<JSONObject> responseData) {
                                        super.onFailed(what,
                                                responseData);

                                        // After the base handler runs, the activity's own
                                        // OnFailed, inherited from Bluetooth_All, is called.
                                        LoginNum_.this.OnFailed();
                                    }
                                });
                    } else {
                        BToast.showText(this,
                                getResources().getString(R.string.Please_enter_a_6_bit_password), AllSanpDate.BToast_time);
                    }
                } else {
                    BToast.showText(
                            this, getResources().getString(R.string.Please_enter_a_6_bit_password), AllSanpDate.BToast_time);
                }
            } else {
                BToast.showText(this,
                        getResources().getString(R.string.Please_input_11_cell_phone_number), AllSanpDate.BToast_time);
            }
        } else {
            BToast.showText(this,
                    getResources().getString(R.string.Please_input_11_cell_phone_number), AllSanpDate.BToast_time);
        }
    }

    /**
     * Routes after a successful login. str "1" saves the typed number and password, and "2"
     * rewrites the saved values unchanged; any other value only sets the flags and opens nothing.
     * A car-list count of "0" leads to FirstCarList, any other count to TabActivity.
     */
    private void getcarlist(String str) {

        // The phone is stored in AllSanpDate first because onBecameForeground reads it from there
        // to decide on automatic login.
        AllSanpDate.setPhonoNum(inputphono);
        // The count is compared as the string "0", so the check depends on BeanUtil.setUserData
        // having filled UserData.user_car_list_count.
        if (UserData.user_car_list_count.equals("0")) {
            // 还没有绑定过车，进入输入车牌
            AllSanpDate.setVehicle(false);
            if (str.equals("1")) { // 正常登陆初始化数据
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME", inputphono);// 数据保存本地
                editor.putString("USER_PassWard", inputpassword);// 数据保存本地
                editor.commit();
                openActivityandfinish(FirstCarList.class);
            } else if (str.equals("2")) { // 启动判断是否能自动登陆初始化数据
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME", sp.getString("USER_NAME",
                        ""));// 数据保存本地
                editor.putString("USER_PassWard",
                        sp.getString("USER_PassWard", ""));// 数据保存本地
                editor.commit();
                openActivityandfinish(FirstCarList.class);
            }

        } else {
            // 已经绑定过车自动连接蓝牙，跳转到Tab页面
            AllSanpDate.setVehicle(true);
            AllSanpDate.setIsLoginApp(true);
            if (str.equals("1")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME", inputphono);// 数据保存本地
                editor.putString("USER_PassWard", inputpassword);// 数据保存本地
                editor.commit();
                AllSanpDate.setGetbleDevice_f_(true);
                openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);

            } else if (str.equals("2")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME", sp.getString("USER_NAME",
                        ""));// 数据保存本地
                editor.putString("USER_PassWard",
                        sp.getString("USER_PassWard", ""));// 数据保存本地
                editor.commit();
                AllSanpDate.setGetbleDevice_f_(true);
                openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);

            }

        }

    }

    /*
     * 密码******
     */
    private void setpasswordText(String text) {
        // Puts the digit into the first empty password box, e.g. with boxes 1 and 2 filled it goes
        // into box 3; when all six are full the digit is dropped.
        if (TextUtils.isEmpty(et_pwd1.getTextContent()) == true) {
            et_pwd1.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd2.getTextContent()) == true) {
            et_pwd2.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd3.getTextContent()) == true) {
            et_pwd3.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd4.getTextContent()) == true) {
            et_pwd4.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd5.getTextContent()) == true) {
            et_pwd5.setTextContent(text);
        } else if (TextUtils.isEmpty(et_pwd6.getTextContent()) == true) {
            et_pwd6.setTextContent(text);
        }
    }

    private void clearText() {
        // Empties all six boxes after a failed login so the next six digits start again at box 1.
        et_pwd1.setTextContent(""); // 清空登陆失败的密码
        et_pwd2.setTextContent("");
        et_pwd3.setTextContent("");
        et_pwd4.setTextContent("");
        et_pwd5.setTextContent("");
        et_pwd6.setTextContent("");
    }

    private void setphonoText(String text) {
        // Same first-empty-box rule over the eleven phone boxes; a twelfth digit is dropped.
        if (TextUtils.isEmpty(et_num1.getTextContent()) == true) {
            et_num1.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num2.getTextContent()) == true) {
            et_num2.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num3.getTextContent()) == true) {
            et_num3.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num4.getTextContent()) == true) {
            et_num4.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num5.getTextContent()) == true) {
            et_num5.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num6.getTextContent()) == true) {
            et_num6.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num7.getTextContent()) == true) {
            et_num7.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num8.getTextContent()) == true) {
            et_num8.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num9.getTextContent()) == true) {
            et_num9.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num10.getTextContent()) == true) {
            et_num10.setTextContent(text);
        } else if (TextUtils.isEmpty(et_num11.getTextContent()) == true) {
            et_num11.setTextContent(text);
        }
    }

    /**
     * Looks up every view and decides the starting mode from the saved USER_NAME: empty means
     * phone entry with the password row hidden, otherwise the number is prefilled and the password
     * row shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {
        bluetooth = (LinearLayout) findViewById(R.id.bluetooth);
        bluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the Bluetooth area drops the current device, stops any running scan and
                // clears the stored device before getbleDevice_f_ starts the lookup again.
                DissDleDevice();
                AllSanpDate.setIsstartScan(false);
                BleManager.getInstance().cancelScan();
                AllSanpDate.setMbleDevice(null);
                getbleDevice_f_();
            }
        });

        phononum = (LinearLayout) findViewById(R.id.phononum);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
        et_num1 = (MyTeleTextView) findViewById(R.id.et_num1);
        et_num2 = (MyTeleTextView) findViewById(R.id.et_num2);
        et_num3 = (MyTeleTextView) findViewById(R.id.et_num3);
        et_num4 = (MyTeleTextView) findViewById(R.id.et_num4);
        et_num5 = (MyTeleTextView) findViewById(R.id.et_num5);
        et_num6 = (MyTeleTextView) findViewById(R.id.et_num6);
        et_num7 = (MyTeleTextView) findViewById(R.id.et_num7);
        et_num8 = (MyTeleTextView) findViewById(R.id.et_num8);
        et_num9 = (MyTeleTextView) findViewById(R.id.et_num9);
        et_num10 = (MyTeleTextView) findViewById(R.id.et_num10);
        et_num11 = (MyTeleTextView) findViewById(R.id.et_num11);

        et_pwd1 = (MyPasswordTextView) findViewById(R.id.et_pwd1);
        et_pwd2 = (MyPasswordTextView) findViewById(R.id.et_pwd2);
        et_pwd3 = (MyPasswordTextView) findViewById(R.id.et_pwd3);
        et_pwd4 = (MyPasswordTextView) findViewById(R.id.et_pwd4);
        et_pwd5 = (MyPasswordTextView) findViewById(R.id.et_pwd5);
        et_pwd6 = (MyPasswordTextView) findViewById(R.id.et_pwd6);

        nk = (NumericKeyboard) findViewById(R.id.nk);

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete1 = (TextView) findViewById(R.id.tv_delete1);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        tv_other.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);

        tv = (TextView) findViewById(R.id.tv_name);

        // An empty saved name means no earlier login on this device, so the user starts with phone
        // entry.
        if (sp.getString("USER_NAME", "").length() == 0) {
            tv.setText(getResources().getString(R.string.Enter_your_account_number_by_clicking_on_the_numeric_keypad));
            hasphono = false;
            tv.setVisibility(View.VISIBLE);
            ll_pass.setVisibility(View.GONE);
        } else {

            tv.setText(getResources().getString(R.string.Click_the_numeric_keypad_to_enter_your_password));
            // Character i of the saved name goes into box i+1, so the first eleven characters fill
            // boxes 1 to 11.
            char[] phononum = sp.getString("USER_NAME", "").toCharArray();
            et_num1.setTextContent(phononum[0] + "");
            et_num2.setTextContent(phononum[1] + "");
            et_num3.setTextContent(phononum[2] + "");
            et_num4.setTextContent(phononum[3] + "");
            et_num5.setTextContent(phononum[4] + "");
            et_num6.setTextContent(phononum[5] + "");
            et_num7.setTextContent(phononum[6] + "");
            et_num8.setTextContent(phononum[7] + "");
            et_num9.setTextContent(phononum[8] + "");
            et_num10.setTextContent(phononum[9] + "");
            et_num11.setTextContent(phononum[10] + "");
            // inputphono is set directly here because filling the boxes in code is not relied on
            // to rebuild it.
            inputphono = sp.getString("USER_NAME", "");

            hasphono = true;
            // Marks the saved-number mode that login failure handling and deletepassText check.
            ishasphono = "2";
            ll_pass.setVisibility(View.VISIBLE);
        }

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Calls initListener first to put the keypad back on phone entry, then empties the rightmost
     * filled box and rebuilds inputphono from the boxes left. Removing digit 11 hides the password
     * row because the number is no longer complete; removing digit 1 brings back the prompt and
     * links.
     */
    private void deleteText() {

        initListener();
        if (TextUtils.isEmpty(et_num11.getTextContent()) == false) {
            et_num11.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent() + et_num6.getTextContent()
                    + et_num7.getTextContent() + et_num8.getTextContent()
                    + et_num9.getTextContent() + et_num10.getTextContent();
            ll_pass.setVisibility(View.INVISIBLE);
            tv.setText(getResources().getString(R.string.Enter_your_account_number_by_clicking_on_the_numeric_keypad));
        } else if (TextUtils.isEmpty(et_num10.getTextContent()) == false) {
            et_num10.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent() + et_num6.getTextContent()
                    + et_num7.getTextContent() + et_num8.getTextContent()
                    + et_num9.getTextContent();
        } else if (TextUtils.isEmpty(et_num9.getTextContent()) == false) {
            et_num9.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent() + et_num6.getTextContent()
                    + et_num7.getTextContent() + et_num8.getTextContent();
        } else if (TextUtils.isEmpty(et_num8.getTextContent()) == false) {
            et_num8.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent() + et_num6.getTextContent()
                    + et_num7.getTextContent();
        } else if (TextUtils.isEmpty(et_num7.getTextContent()) == false) {
            et_num7.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent() + et_num6.getTextContent();
        } else if (TextUtils.isEmpty(et_num6.getTextContent()) == false) {
            et_num6.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent()
                    + et_num5.getTextContent();
        } else if (TextUtils.isEmpty(et_num5.getTextContent()) == false) {
            et_num5.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent() + et_num4.getTextContent();
        } else if (TextUtils.isEmpty(et_num4.getTextContent()) == false) {
            et_num4.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent()
                    + et_num3.getTextContent();
        } else if (TextUtils.isEmpty(et_num3.getTextContent()) == false) {
            et_num3.setTextContent("");
            inputphono = et_num1.getTextContent() + et_num2.getTextContent();
        } else if (TextUtils.isEmpty(et_num2.getTextContent()) == false) {
            et_num2.setTextContent("");
            inputphono = et_num1.getTextContent();
        } else if (TextUtils.isEmpty(et_num1.getTextContent()) == false) {
            // Last digit gone: the screen returns to its empty-phone state, matching what the
            // box-1 watcher shows for empty content.
            et_num1.setTextContent("");
            inputphono = "";
            tv_delete.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv_forget_pwd.setVisibility(View.VISIBLE);
            tv_other.setVisibility(View.VISIBLE);
            tv.setText(getResources().getString(R.string.Enter_your_account_number_by_clicking_on_the_numeric_keypad));
        }
    }

    /**
     * Handles the back, other-account, delete, delete-password and forgot-password buttons by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clearing the Logo flag before leaving for Login, as the forgot-password and
                // back-key paths also do.
                AllSanpDate.setBackgroundLogo(false);
                openActivityandfinish(Login.class);
                break;

            // Other-account switches to typing a different number: saved-number mode is dropped,
            // the password is forgotten, all phone boxes are emptied, the password row is hidden
            // and phone entry is wired again.
            case R.id.tv_other:
                tv.setVisibility(View.VISIBLE);
                tv.setText(getResources().getString(R.string.Enter_your_account_number_by_clicking_on_the_numeric_keypad));
                ishasphono = "1";
                inputpassword = "";
                hasphono = false;
                et_num1.setTextContent("");
                et_num2.setTextContent("");
                et_num3.setTextContent("");
                et_num4.setTextContent("");
                et_num5.setTextContent("");
                et_num6.setTextContent("");
                et_num7.setTextContent("");
                et_num8.setTextContent("");
                et_num9.setTextContent("");
                et_num10.setTextContent("");
                et_num11.setTextContent("");

                if (ishasphono.equals("1")) {
                    ll_pass.setVisibility(View.INVISIBLE);
                }
                initListener();

                break;
            case R.id.tv_delete:
                // Deletion is ignored until a phone digit has been entered at least once.
                if (isphono == true) {
                    deleteText();
                }

                break;
            case R.id.tv_delete1:
                if (ispassword == true) {
                    deletepassText();
                }

                break;
            case R.id.tv_forget_pwd:
                AllSanpDate.setBackgroundLogo(false);
                openActivityandfinish(Findpwd.class);
                break;
        }
    }

    /**
     * When inputpassword has six characters, a full password was just submitted, so the keypad is
     * first rebound to the password boxes and inputpassword is rebuilt after each removal.
     * Otherwise only the boxes are emptied, and the box-6 watcher recomputes inputpassword when
     * box 6 next changes.
     */
    private void deletepassText() {
        if (inputpassword.length() == 6) {
            initPasswordListen();
            if (TextUtils.isEmpty(et_pwd6.getTextContent()) == false) {
                et_pwd6.setTextContent("");
                inputpassword = et_pwd1.getTextContent()
                        + et_pwd2.getTextContent() + et_pwd3.getTextContent()
                        + et_pwd4.getTextContent() + et_pwd5.getTextContent();
            } else if (TextUtils.isEmpty(et_pwd5.getTextContent()) == false) {
                et_pwd5.setTextContent("");
                inputpassword = et_pwd1.getTextContent()
                        + et_pwd2.getTextContent() + et_pwd3.getTextContent()
                        + et_pwd4.getTextContent();
            } else if (TextUtils.isEmpty(et_pwd4.getTextContent()) == false) {
                et_pwd4.setTextContent("");
                inputpassword = et_pwd1.getTextContent()
                        + et_pwd2.getTextContent() + et_pwd3.getTextContent();
            } else if (TextUtils.isEmpty(et_pwd3.getTextContent()) == false) {
                et_pwd3.setTextContent("");
                inputpassword = et_pwd1.getTextContent()
                        + et_pwd2.getTextContent();
            } else if (TextUtils.isEmpty(et_pwd2.getTextContent()) == false) {
                et_pwd2.setTextContent("");
                inputpassword = et_pwd1.getTextContent();
            } else if (TextUtils.isEmpty(et_pwd1.getTextContent()) == false) {
                // Removing the last digit with a saved number also shows the other-account link,
                // and in typed-number mode hides the password row again.
                if (hasphono) {
                    et_pwd1.setTextContent("");
                    inputpassword = "";
                    tv_delete1.setVisibility(View.INVISIBLE);
                    if (ishasphono.equals("1")) {
                        ll_pass.setVisibility(View.INVISIBLE);
                    }
                    tv_other.setVisibility(View.VISIBLE);
                } else {
                    et_pwd1.setTextContent("");
                    inputpassword = "";
                    tv_delete1.setVisibility(View.INVISIBLE);
                }

            }
        } else {
            if (TextUtils.isEmpty(et_pwd6.getTextContent()) == false) {
                et_pwd6.setTextContent("");
            } else if (TextUtils.isEmpty(et_pwd5.getTextContent()) == false) {
                et_pwd5.setTextContent("");
            } else if (TextUtils.isEmpty(et_pwd4.getTextContent()) == false) {
                et_pwd4.setTextContent("");
            } else if (TextUtils.isEmpty(et_pwd3.getTextContent()) == false) {
                et_pwd3.setTextContent("");
            } else if (TextUtils.isEmpty(et_pwd2.getTextContent()) == false) {
                et_pwd2.setTextContent("");
            } else if (TextUtils.isEmpty(et_pwd1.getTextContent()) == false) {
                et_pwd1.setTextContent("");

                // Same visibility rule as the full-password branch, without touching
                // inputpassword.
                if (hasphono) {

                    tv_delete1.setVisibility(View.INVISIBLE);
                    tv_other.setVisibility(View.VISIBLE);
                } else {
                    tv_delete1.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    /**
     * The back key goes to Login and returns true to consume the event; every other key returns
     * false without calling the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AllSanpDate.setBackgroundLogo(false);
            openActivityandfinish(Login.class);
            flag = true;
        }
        return flag;
    }

    ;

    /**
     * Setting scaledDensity to density makes sp-sized text ignore the user's system font-size
     * setting; it changes the app's shared DisplayMetrics, not only this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 字体不随系统字体大小缩放
        dm.scaledDensity = dm.density;
    }

    /**
     * Unregisters the listener added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.get(this).removeListener(this);

    }

    /**
     * Runs only while the LogiNum flag is set and the foreground flag is not yet set; flipping the
     * flag pair makes repeated calls do nothing until onBecameBackground resets them. It then
     * compares the current second count with the one stored on entering the background; e.g.
     * stored 1000, now 1400 and BackgroundTime 300 give 400 > 300, so it goes on.
     */
    @Override
    public void onBecameForeground() {
        // 进入前台
        //在loginnum;不在 mainn里面
        if (AllSanpDate.isBackgroundLogiNum() && !AllSanpDate.isMainonBecameForeground()) {
            AllSanpDate.setMianonBecameBackground(false);
            AllSanpDate.setMainonBecameForeground(true);
            long t1 = System.currentTimeMillis() / 1000;
            String t2 = String.valueOf(t1); // 自己时间戳
            // AllSanpDate.getBackground holds the second count written by onBecameBackground,
            // parsed here as a decimal integer.
            int time = Integer.parseInt(AllSanpDate.getBackground());
            int time2 = Integer.parseInt(t2);

            if (time2 - time > AllSanpDate.BackgroundTime) {
                // An "Automatic_login" result of "1" logs in again through login2; otherwise a
                // "Str1" result of "1" opens Bluetooth_System_f with the default connection off.
                // If neither is "1", the screen stays as it is.
                if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"Automatic_login").equals("1")) { // 自动登录
                    login2();
                } else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str1").equals("1")) {
                    AllSanpDate.setDefaultConnectionBluetooth(false);
                    AllSanpDate.setNotStartTime("1");
                    openActivityandfinish(Bluetooth_System_f.class);
                }

            }

        }
    }

    /**
     * Records the current time in seconds when the app leaves the foreground from this screen; the
     * flag pair lets the time be stored only once until onBecameForeground clears it.
     */
    @Override
    public void onBecameBackground() {
        // 进入后台
        if (AllSanpDate.isBackgroundLogiNum() && !AllSanpDate.isMianonBecameBackground()) {
            AllSanpDate.setMianonBecameBackground(true);
            AllSanpDate.setMainonBecameForeground(false);
            long t1 = System.currentTimeMillis() / 1000;
            // 获取系统的时间戳
            String t2 = String.valueOf(t1);
            AllSanpDate.setBackground(t2);

        }
    }

}
