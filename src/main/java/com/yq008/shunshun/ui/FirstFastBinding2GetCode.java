/*
 * Lets the user request an SMS code for the phone number held in SetFirstFastBind and then confirm
 * it to finish a quick car binding. Tapping btn_getCode checks that the number has 11 characters,
 * starts a 60-second TimeCount and posts "sendCode", keeping the returned code in mcode. The text
 * watcher copies the entry into code1 only when it is 6 characters long and no character matches
 * the pattern in isContainChinese. btn_sure requires code1 to equal mcode, then posts "fastBdCar"
 * or "fastBdEdit" depending on SetFirstFastBind.msg. On success it clears the shared binding
 * fields, stores car_id in CarData.id, opens FirstCarInfo and finishes both this screen and
 * FirstFastBinding2.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.SetFirstFastBind;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次快速绑定时输入验证码
 */
public class FirstFastBinding2GetCode extends AbActivityLoginBefore implements View.OnClickListener {

    private ClearWriteEditText et_code;
    private TextView btn_getCode;
    private Button btn_sure;
    private LinearLayout pop_layout;
    private TextView tv, bottom;
    private RelativeLayout main;
    /**
     * Countdown created anew on each code request; it stays null until the first request, so every
     * cancel is guarded by a null check.
     */
    private TimeCount time;
    /**
     * code holds the trimmed entry; code1 holds the accepted code and is emptied on every edit, on
     * every new request and when the countdown ends.
     */
    String code = "";
    String code1 = "";
    MyApp application;
    public SharedPreferences sp;
    /**
     * Code returned by a successful "sendCode" reply; it stays empty until one arrives, so a
     * non-empty code1 cannot match it before then.
     */
    String mcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getcodepopuwindow);
        ActivityScreenAdaptation();

        application = (MyApp) getApplication();
        // Shared preferences from the application, read later for "USER_user_id".
        sp = application.sp;

        intentview();

    }

    private void intentview() {
        main = (RelativeLayout) findViewById(R.id.main);
        // Sizes the root to the full display height and four fifths of its width; the width is
        // divided before it is multiplied, e.g. 1078 / 5 = 215, and 215 * 4 = 860.
        ViewGroup.LayoutParams lp = main.getLayoutParams();
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        lp.height = height;
        lp.width = width / 5 * 4;
        main.setLayoutParams(lp);
        tv = (TextView) findViewById(R.id.tv);
        tv.setOnClickListener(this);
        btn_getCode = (TextView) findViewById(R.id.btn_getCode);
        btn_getCode.setOnClickListener(this);
        et_code = (ClearWriteEditText) findViewById(R.id.et_code);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                code = s.toString().trim();
                // Emptied first so that any edit withdraws a previously accepted code until the
                // entry passes the checks again.
                code1 = "";
                // The length test uses the untrimmed text while code is trimmed, so " 12345"
                // passes with a 5-character code.
                if (s.length() == 6) {
                    if (isContainChinese(code)) {
                        BToast.showText(FirstFastBinding2GetCode.this,
                                getResources().getString(R.string.The_verification_code_cannot_be_Chinese), AllSanpDate.BToast_time);
                    } else {
                        SystemUtil.getInstance().hideSoftInput(FirstFastBinding2GetCode.this, et_code);
                        code1 = code;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    // 是否包含中文判断
    private static boolean isContainChinese(String str) {

        // Returns false for null or blank input; otherwise it tests each character on its own
        // against the pattern and keeps scanning after the first match.
        boolean isChinese = false;
        String chinese = "[\u0391-\uFFE5]";
        if (str == null || str.trim().length() <= 0) {
            return isChinese;
        }
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                isChinese = true;
            }
        }
        return isChinese;
    }

    public void getVerifyCode() {
        Map<String, String> params = initParams("sendCode");
        params.put("phone", SetFirstFastBind.phono);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status 1 leaves the button unclickable, because the countdown's onFinish
                    // re-enables it, and keeps the code for the comparison on confirm.
                    if (retvalue.getInt("status") == 1) {
                        btn_getCode.setClickable(false);
                        mcode = retvalue.getString("code");

                    } else if (retvalue.getInt("status") == 0) {
                        // Status 0 empties the phone number, so later requests are refused by the
                        // 11-character check. It also stops the countdown and resets the button to
                        // its initial text and gray look.
                        SetFirstFastBind.phono = "";
                        if (time != null) {
                            time.cancel();
                        }
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                        btn_getCode.setTextColor(getResources().getColor(R.color.white));
                        btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);

                        BToast.showText(FirstFastBinding2GetCode.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; no message reaches the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                OnFailed();
            }
        });
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The close view cancels the countdown before finishing so that ticks stop updating
            // this screen's button.
            case R.id.tv:
                if (time != null) {
                    time.cancel();
                }
                finish();
                break;
            case R.id.btn_getCode:
                // Rejects an empty number or one whose length is not exactly 11.
                if (SetFirstFastBind.phono.equals("") || SetFirstFastBind.phono.length() != 11) {
                    BToast.showText(FirstFastBinding2GetCode.this, getResources().getString(R.string.Authorized_mobile_phone_code_does_not_exist), AllSanpDate.BToast_time);
                    return;
                }
                // The button is disabled before the request and stays disabled for the 60000 ms
                // countdown, which ticks every 1000 ms.
                btn_getCode.setClickable(false);
                time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                time.start();// 开始计时
                getVerifyCode();
                // Clears code1 after a new request; text already in the box counts again only
                // after it is edited, because the watcher runs only on changes.
                code1 = "";

                break;
            case R.id.btn_sure:
                // An empty code1 means no 6-character entry has passed the checks.
                if (code1.length() == 0 || code1.equals("")) {
                    BToast.showText(FirstFastBinding2GetCode.this, getResources().getString(R.string.Please_enter_SMS_verification_code), AllSanpDate.BToast_time);
                    return;
                }

                // msg "1" posts "fastBdCar" with all the car details and msg "2" posts
                // "fastBdEdit" with only the phone, serial and role; any other value sends
                // nothing.
                if (SetFirstFastBind.msg.equals("1")) {
                    // The entry must equal the code from the last successful "sendCode" reply
                    // before anything is posted.
                    if (mcode.equals(code1)) {
                    } else {

                        BToast.showText(FirstFastBinding2GetCode.this, getResources().getString(R.string.The_verification_code_is_incorrect), AllSanpDate.BToast_time);
                        return;
                    }

                    Map<String, String> params = initParams("fastBdCar");
                    params.put("user_id", sp.getString("USER_user_id", ""));
                    params.put("bd_phone", SetFirstFastBind.phono);
                    params.put("car_number", SetFirstFastBind.car_number);
                    params.put("sim_number", SetFirstFastBind.sim_number);
                    params.put("sim_password", SetFirstFastBind.sim_password);
                    params.put("warn_phone", SetFirstFastBind.warn_phone);
                    params.put("drive_model", SetFirstFastBind.mode);
                    params.put("machine_sid", SetFirstFastBind.serial_number);
                    params.put("is_role", SetFirstFastBind.is_role);
                    params.put("code", code1);
                    sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                if (retvalue.getInt("status") == 1) {

                                    // The order on success is: stop the countdown, clear the
                                    // shared fields, keep car_id, open FirstCarInfo, and then
                                    // finish this screen and the FirstFastBinding2 instance held
                                    // in its static field.
                                    if (time != null) {
                                        time.cancel();
                                    }
                                    claer();
                                    // 记录car_id
                                    CarData.id = retvalue.getString("car_id");
                                    openActivity(FirstCarInfo.class);
                                    finish();
                                    FirstFastBinding2.firstFastBinding2.finish();
                                } else {
                                    BToast.showText(FirstFastBinding2GetCode.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<JSONObject> response) {
                            super.onFailed(what, response);
                            OnFailed();
                        }
                    });
                } else if (SetFirstFastBind.msg.equals("2")) {
                    if (mcode.equals(code1)) {
                    } else {

                        BToast.showText(FirstFastBinding2GetCode.this, getResources().getString(R.string.The_verification_code_is_incorrect), AllSanpDate.BToast_time);
                        return;
                    }

                    Map<String, String> params = initParams("fastBdEdit");
                    params.put("user_id", sp.getString("USER_user_id", ""));
                    params.put("bd_phone", SetFirstFastBind.phono);
                    params.put("machine_sid", SetFirstFastBind.serial_number);
                    params.put("is_role", SetFirstFastBind.is_role);
                    params.put("code", code1);
                    sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                // Same success sequence as the "fastBdCar" branch.
                                if (retvalue.getInt("status") == 1) {
                                    if (time != null) {
                                        time.cancel();
                                    }
                                    claer();
                                    // 记录car_id
                                    CarData.id = retvalue.getString("car_id");
                                    openActivity(FirstCarInfo.class);
                                    finish();
                                    FirstFastBinding2.firstFastBinding2.finish();
                                } else {
                                    BToast.showText(FirstFastBinding2GetCode.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<JSONObject> response) {
                            super.onFailed(what, response);
                            OnFailed();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Empties seven SetFirstFastBind fields; is_role and msg keep their values.
     */
    private void claer() {
        SetFirstFastBind.phono = "";
        SetFirstFastBind.car_number = "";
        SetFirstFastBind.sim_number = "";
        SetFirstFastBind.sim_password = "";
        SetFirstFastBind.warn_phone = "";
        SetFirstFastBind.mode = "";
        SetFirstFastBind.serial_number = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, including when the back key closes the screen, so no tick runs
        // after destruction.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * onTick shows the whole seconds left, e.g. 59500 ms gives 59 followed by the "second" text.
     * onFinish restores the request button, makes it clickable and empties code1.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_getCode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
            btn_getCode.setClickable(true);
            code1 = "";
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen; the countdown is cancelled in onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FirstFastBinding2GetCode.this.finish();
            return true;
        }
        return false;
    }
}
