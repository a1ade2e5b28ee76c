/*
 * First step of registration, where the user enters a phone number and an SMS code and accepts the
 * agreement. A number of 11 characters that starts with 1 is checked with "phoneIsUsed"; a
 * status-1 reply sets `isBright` and makes the get-code button clickable. Tapping that button
 * starts a 60-second countdown and calls "sendCode", which stores the server's code in `mcode`.
 * "Next" checks the agreement flag `Is`, the lengths of the input, and compares `mcode` with the
 * typed code on the device. On a match it saves `USER_NAME` to the shared preferences and opens
 * the password step. The static `RegistActDate` fields keep the typed number and code while this
 * screen is in use; they are cleared when the user leaves for login or moves on.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.RegistActDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAct extends AbActivityLoginBefore implements View.OnClickListener {
    MyApp application;
    private LinearLayout top;
    private Button btn_sure, btn_getCode;
    private ClearWriteEditText et_phone, et_code;
    private TimeCount time;//短信验证倒计时
    /**
     * True only after the server has reported the number as unused (status 1); cleared by invalid
     * input, a status-0 reply or an edit to a number that was not checked. It gates the get-code
     * button.
     */
    boolean isBright = false;
    String phoneNum = "";       //手机号
    String code = "";           //验证码
    /**
     * Empty until a status-1 "sendCode" reply arrives, so an empty value never matches a
     * six-character code and "Next" fails until a code has been sent.
     */
    String mcode = "";          //后台获取验证码
    CheckBox checkBox;
    private LinearLayout nextll, nextl2;
    /**
     * Mirrors the agreement checkbox; "Next" only proceeds while it is true.
     */
    Boolean Is = false;
    public SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        ActivityScreenAdaptation();
        application = (MyApp) getApplication();
        sp = application.sp;
        // The editor comes from the application-wide preferences and is used only to store
        // `USER_NAME` when the code matches.
        editor = sp.edit();
        initView();
    }

    @Override
    public String setTitle() {
        return "";
    }

    public void initView() {
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the flag and the button's look change; `btn_sure` stays clickable while
                // unchecked, and its click handler shows the "check the agreement" toast.
                if (b) {
                    Is = true;
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.btn_bu));
                    btn_sure.setTextColor(getResources().getColor(R.color.white));
                } else {
                    Is = false;
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.btn_gray_select));
                    btn_sure.setTextColor(getResources().getColor(R.color.tvBlack));
                }
            }
        });
        nextll = (LinearLayout) findViewById(R.id.nextll);
        nextll.setOnClickListener(new View.OnClickListener() {// 服务协议
            @Override
            public void onClick(View view) {
                // The page name and URL go into static fields before the web page is started; both
                // links use request code 300.
                AllSanpDate.MallLayoutSetBackimgActivityName = "服务协议";
                AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Service;
                Intent intent = new Intent(act, MallLayoutTemplateWeb.class);
                startActivityForResult(intent, 300);
            }
        });
        nextl2 = (LinearLayout) findViewById(R.id.nextl2);
        nextl2.setOnClickListener(new View.OnClickListener() {// 隐私政策
            @Override
            public void onClick(View view) {
                AllSanpDate.MallLayoutSetBackimgActivityName = "隐私政策";
                AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Privacy;
                Intent intent = new Intent(act, MallLayoutTemplateWeb.class);
                startActivityForResult(intent, 300);
            }
        });
        // 60000 ms in 1000 ms steps; for example, a tick at 59000 ms left shows "59" followed by
        // the seconds suffix.
        time = new TimeCount(60000, 1000);//倒计时
        et_phone = (ClearWriteEditText) findViewById(R.id.et_phone);
        et_code = (ClearWriteEditText) findViewById(R.id.et_code);
        top = (LinearLayout) findViewById(R.id.top);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        btn_sure.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
        // Starts unclickable and is enabled only by a status-1 reply from the number check (or by
        // `onFinish` while `isBright` still holds).
        btn_getCode.setClickable(false);
        top.setOnClickListener(this);
        // These restores run before the text watchers are attached below, so they fill the fields
        // without updating `phoneNum` or `code` and without starting a number check.
        if (!RegistActDate.phono.equals("")) {
            et_phone.setText(RegistActDate.phono);
        }
        if (!RegistActDate.code.equals("")) {
            et_code.setText(RegistActDate.code);
        }

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override//即将变的时候
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override//正在变的时候
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override//变后的时候
            public void afterTextChanged(Editable editable) {
                // Stored on every edit, including invalid input, so `phoneNum` always reflects the
                // current field.
                phoneNum = editable.toString().trim();
                // The length is taken from the untrimmed text, and only the first character is
                // checked. For example, "13800000000" hides the keyboard and starts the server
                // check, while "23800000000" only clears `isBright`.
                if (editable.length() == 11) {
                    if (phoneNum.substring(0, 1).equals("1")) {
                        SystemUtil.getInstance().hideSoftInput(RegistAct.this, et_phone);
                        getphoneIsUsed();

                    } else {
                        //判断第一个是不是1
                        isBright = false;
                    }
                } else {
                    isBright = false;
                    //判断等于11
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Read on every change; the checks below run only when the field holds exactly 6
                // characters.
                code = charSequence.toString().trim();
                if (charSequence.length() == 6) {
                    if (isContainChinese(code)) {
                        BToast.showText(RegistAct.this, getResources().getString(R.string.The_verification_code_cannot_be_Chinese), AllSanpDate.BToast_time);

                    } else {
                        SystemUtil.getInstance().hideSoftInput(RegistAct.this, et_code);
                        // A six-character code is copied to `UserData` and `RegistActDate` so it
                        // can be restored if the screen is recreated.
                        UserData.code = code;
                        RegistActDate.code = code;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getphoneIsUsed() {
        Map<String, String> params = initParams("phoneIsUsed");
        params.put("phone", phoneNum);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int a = retvalue.getInt("status");
                    String b = retvalue.getString("msg");
                    // Status 1 means the number is free: the button is enabled and the number is
                    // kept for the later steps. Status 0 shows the server's message, and other
                    // statuses change nothing.
                    if (a == 1) {
                        btn_getCode.setClickable(true);
                        UserData.phono = phoneNum;
                        RegistActDate.phono = phoneNum;
                        isBright = true;
                    } else if (a == 0) {//手机号存在
                        BToast.showText(RegistAct.this, b, AllSanpDate.BToast_time);
                        isBright = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                RegistAct.this.OnFailed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top:
                RegistActDate.phono = "";
                RegistActDate.code = "";
                openActivityandfinish(Login.class);
                break;
            case R.id.btn_getCode:
                // The two tests are separate ifs on the same flag. A checked number disables the
                // button, starts the countdown and sends the request; otherwise a toast asks for
                // an 11-digit number and the label is reset.
                if (isBright) {
                    btn_getCode.setClickable(false);
                    time.start();
                    getVerifyCode();//请求验证码
                }
                if (!isBright) {
                    BToast.showText(RegistAct.this, getResources().getString(R.string.Please_input_11_cell_phone_number), AllSanpDate.BToast_time);
                    btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                }
                break;
            case R.id.btn_sure:// 下一步
                if (Is) {
                    // All of these must hold: agreement checked, an 11-character number and a
                    // 6-character code. Only then is the typed code compared with the one returned
                    // by "sendCode".
                    if (!phoneNum.equals("") && phoneNum.length() == 11 && !code.equals("") && code.length() == 6) {
                        if (mcode.equals(code)) {
                            if (time != null) {
                                // The countdown is stopped so its callbacks no longer update the
                                // button once the flow moves on.
                                time.cancel();
                            }
                            // `commit` writes synchronously, so the number is stored before the
                            // next screen opens.
                            editor.putString("USER_NAME", phoneNum);
                            editor.commit();
                            RegistActDate.phono = "";
                            RegistActDate.code = "";
                            openActivityandfinish(RegistActPassword.class);
                        } else {
                            BToast.showText(RegistAct.this, getResources().getString(R.string.The_verification_code_is_incorrect), AllSanpDate.BToast_time);
                        }
                    } else {
                        BToast.showText(RegistAct.this, getResources().getString(R.string.Complete_information), AllSanpDate.BToast_time);
                    }
                } else {
                    BToast.showText(RegistAct.this, getResources().getString(R.string.Please_check_the_consent_agreement), AllSanpDate.BToast_time);
                }
                break;
        }
    }

    /**
     * 判断字符串中是否包含中文
     *
     * @param str
     * @return true:包含中文；false:未包含
     */
    private static boolean isContainChinese(String str) {
        // Uses the character range U+0391 to U+FFE5, which covers Greek, CJK and full-width forms,
        // and tests one character at a time. For example, "12a三45" returns true; null or blank
        // input returns false.
        boolean isChinese = false;
        String chinese = "[\u0391-\uFFE5]";
        if (str != null && str.trim().length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    isChinese = true;
                }
            }
        }
        return isChinese;
    }

    public void getVerifyCode() {
        Map<String, String> params = initParams("sendCode");
        params.put("phone", phoneNum);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status 1 stores the code for the local comparison in "Next". Status 0 clears
                    // the phone field, which empties `phoneNum` through the watcher, then stops
                    // the countdown and resets the button. A cancelled timer does not call
                    // `onFinish`, so the label is restored here.
                    if (retvalue.getInt("status") == 1) {
                        btn_getCode.setClickable(false);
                        mcode = retvalue.getString("code");//验证码
                    } else if (retvalue.getInt("status") == 0) {
                        et_phone.setText("");
                        if (time != null) {
                            time.cancel();
                        }
                        isBright = false;
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                        BToast.showText(RegistAct.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                RegistAct.this.OnFailed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the countdown, drops the saved number and code, and returns to the
        // login screen; it is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (time != null) {
                time.cancel();
            }
            RegistActDate.phono = "";
            RegistActDate.code = "";
            openActivityandfinish(Login.class);
            return true;
        }
        return false;
    }

    //计时器
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override   //计时完毕时触发
        public void onFinish() {
            // `isBright` stays true only if the field still holds the number that passed the
            // server check. For example, after an edit to a different 11-digit number that has not
            // been confirmed, the button stays disabled.
            isBright = isBright && phoneNum.equals(RegistActDate.phono);
            btn_getCode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            btn_getCode.setClickable(isBright);
        }

        @Override   //计时过程显示
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 4999 ms left displays as "4".
            btn_getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
    }
}
