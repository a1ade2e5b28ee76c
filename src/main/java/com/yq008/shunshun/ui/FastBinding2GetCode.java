/*
 * Shows a dialog-style screen that requests an SMS verification code for the phone number held in
 * SetFastBind, then submits a quick vehicle bind or a bind edit. Tapping btn_getCode checks the
 * number, starts a 60-second TimeCount, and calls getVerifyCode, which posts "sendCode" and stores
 * the server's code in mcode. The text watcher copies the input into code1 only once it reaches
 * six characters and passes isContainChinese. btn_sure compares mcode with code1 locally, then
 * posts "fastBdCar" or "fastBdEdit" depending on SetFastBind.msg. On success it clears the
 * SetFastBind fields, records the car id in CarListData2, opens CarInfo3 and closes both this
 * screen and FastBinding2.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.yq008.shunshun.ab.AbActivity1Diage;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.SetFastBind;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FastBinding2GetCode extends AbActivity1Diage implements View.OnClickListener {

    private Button btn_sure;
    MyApp application;
    /**
     * code is the trimmed input text. code1 is the value actually submitted, set only when the
     * input is accepted. mcode is the code returned by sendCode. Submission needs mcode to equal
     * code1, so before any successful request the empty mcode never matches a non-empty code1.
     */
    String code = "", code1 = "", mcode = "";
    private RelativeLayout main;
    public SharedPreferences sp;
    private TextView bottom;
    private LinearLayout pop_layout;
    private TextView btn_getCode;
    private TextView tv;
    /**
     * Null until the first code request. It is cancelled on close, on destroy, on a sendCode
     * status of 0 and on a successful bind.
     */
    private TimeCount time;
    private ClearWriteEditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getcodepopuwindow);
        ActivityScreenAdaptation();
        application = (MyApp) getApplication();
        // Shared preferences from the application; onClick later reads "USER_user_id" from them.
        this.sp = application.sp;
        intentview();
    }

    private void intentview() {
        main = (RelativeLayout) findViewById(R.id.main);
        // The panel takes the full window height and four fifths of the width, divided first. For
        // example, a width of 1080 gives 1080 / 5 = 216, then 216 * 4 = 864.
        ViewGroup.LayoutParams lp = main.getLayoutParams();
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        lp.height = height;
        lp.width = width / 5 * 4;
        main.setLayoutParams(lp);
        // Touches on the panel that no child handles are consumed here, so they do not reach
        // whatever lies behind the panel.
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv = (TextView) findViewById(R.id.tv);
        tv.setOnClickListener(this);
        btn_getCode = (TextView) findViewById(R.id.btn_getCode);
        btn_getCode.setOnClickListener(this);
        et_code = (ClearWriteEditText) findViewById(R.id.et_code);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // code1 is cleared on every edit, so an accepted code does not survive a later
                // change to the text.
                code = s.toString().trim();
                code1 = "";
                // The length test uses the untrimmed text while code is trimmed. For example, "
                // 12345" has length 6, so code1 becomes "12345" with five characters.
                if (s.length() == 6) {
                    if (FastBinding2GetCode.isContainChinese(code)) {
                        BToast.showText(
                                FastBinding2GetCode.this,
                                FastBinding2GetCode.this.getResources().getString(R.string.The_verification_code_cannot_be_Chinese),
                                AllSanpDate.BToast_time);
                    } else {
                        // A six-character input that passes the check hides the keyboard and
                        // becomes the code to submit; one that fails only shows a toast.
                        SystemUtil.getInstance().hideSoftInput(FastBinding2GetCode.this, et_code);
                        code1 = code;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 判断一个字符串是否含有中文
    private static boolean isContainChinese(String str) {
        // Returns false for null or blank input. Otherwise each one-character substring is matched
        // against the range class, and any single match makes the result true.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it finishes the screen and reports the event as consumed.
        // Every other key returns false without calling the superclass.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                result = true;
                break;
            }
        }
        return result;
    }

    public void getVerifyCode() {
        // Posts "sendCode" with the stored phone. Status 1 keeps the button disabled and saves the
        // server's code in mcode. Status 0 clears the phone, stops the countdown and resets the
        // button to a gray, unclickable "get code" state with the server message. Any other status
        // changes nothing.
        Map<String, String> mParams = initParams("sendCode");
        mParams.put("phone", SetFastBind.phono);
        sendJsonObjectPost(mParams, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject jo = jObj.getJSONObject("retvalue");
                            if (jo.getInt("status") == 1) {
                                btn_getCode.setClickable(false);
                                mcode = jo.getString("code");
                            } else if (jo.getInt("status") == 0) {
                                // With the phone cleared, a later tap on btn_getCode fails the
                                // 11-character check until SetFastBind.phono is set again.
                                SetFastBind.phono = "";
                                if (time != null) {
                                    time.cancel();
                                }
                                btn_getCode.setClickable(false);
                                btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                                btn_getCode.setTextColor(getResources().getColor(R.color.white));
                                btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
                                BToast.showText(FastBinding2GetCode.this, jo.getString("msg"), AllSanpDate.BToast_time);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, leaving the button and countdown
                            // as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        super.onFailed(what, response);
                        // Network failures are passed to the inherited OnFailed handling after the
                        // callback's own default.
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
            case R.id.tv:
                // Closing stops the countdown so it cannot update the button after the screen is
                // gone.
                if (time != null) {
                    time.cancel();
                }
                finish();
                break;
            case R.id.btn_getCode:
                // The phone must be exactly 11 characters; an empty value already fails the length
                // test.
                if (SetFastBind.phono.equals("") || SetFastBind.phono.length() != 11) {
                    BToast.showText(this, getResources().getString(R.string.Authorized_mobile_phone_code_does_not_exist),
                            AllSanpDate.BToast_time);
                    return;
                }
                // The button is disabled and the countdown started before the request is sent, so
                // the 60000 ms timer with 1000 ms ticks runs whether or not the request succeeds.
                btn_getCode.setClickable(false);
                time = new TimeCount(60 * 1000, 1000);
                time.start();
                getVerifyCode();
                // Clearing code1 means an earlier six-character entry must be edited again before
                // it can be submitted.
                code1 = "";
                break;
            case R.id.btn_sure:
                // Blocks submission until the text watcher has accepted a code.
                if (code1.length() == 0 || code1.equals("")) {
                    BToast.showText(this, getResources().getString(R.string.Please_enter_SMS_verification_code),
                            AllSanpDate.BToast_time);
                    return;
                }
                // SetFastBind.msg picks the request. "1" sends the full vehicle, SIM and alarm
                // details; "2" sends only the phone, serial and role. Any other value leaves the
                // click without effect.
                if (SetFastBind.msg.equals("1")) {
                    // The code is compared locally against mcode and also sent to the server as
                    // "code".
                    if (mcode.equals(code1)) {
                        Map<String, String> mParams = initParams("fastBdCar");
                        mParams.put("user_id", sp.getString("USER_user_id", ""));
                        mParams.put("bd_phone", SetFastBind.phono);
                        mParams.put("car_number", SetFastBind.car_number);
                        mParams.put("sim_number", SetFastBind.sim_number);
                        mParams.put("sim_password", SetFastBind.sim_password);
                        mParams.put("warn_phone", SetFastBind.warn_phone);
                        mParams.put("drive_model", SetFastBind.mode);
                        mParams.put("machine_sid", SetFastBind.serial_number);
                        mParams.put("is_role", SetFastBind.is_role);
                        mParams.put("code", code1);
                        sendJsonObjectPost(mParams, getResources().getString(R.string.Please_wait_a_moment),
                                new HttpCallBack<JSONObject>() {
                                    @Override
                                    public void onSucceed(int what, JSONObject jObj) {
                                        try {
                                            JSONObject jo = jObj.getJSONObject("retvalue");
                                            // On success the timer stops and the stored bind
                                            // fields are cleared before the car id is read from
                                            // the reply. FastBinding2 is finished through its
                                            // static reference and CarInfo3 opens, replacing this
                                            // screen. Any other status only shows the server
                                            // message.
                                            if (jo.getInt("status") == 1) {
                                                if (time != null)
                                                    time.cancel();
                                                claer();
                                                CarListData2.id = jo.getString("car_id");
                                                CarListData2.isactivity = "2";
                                                FastBinding2.fastBinding2.finish();
                                                openActivityandfinish(CarInfo3.class);
                                                BToast.showText(FastBinding2GetCode.this, jo.getString("msg"),
                                                        AllSanpDate.BToast_time);
                                            } else {
                                                BToast.showText(FastBinding2GetCode.this, jo.getString("msg"),
                                                        AllSanpDate.BToast_time);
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
                    } else {
                        BToast.showText(this, getResources().getString(R.string.The_verification_code_is_incorrect),
                                AllSanpDate.BToast_time);
                    }
                } else if (SetFastBind.msg.equals("2")) {
                    if (mcode.equals(code1)) {
                        Map<String, String> mParams = initParams("fastBdEdit");
                        mParams.put("user_id", sp.getString("USER_user_id", ""));
                        mParams.put("bd_phone", SetFastBind.phono);// 手机号
                        mParams.put("machine_sid", SetFastBind.serial_number);// 序列号
                        mParams.put("is_role", SetFastBind.is_role);
                        mParams.put("code", code1);// 验证码
                        sendJsonObjectPost(mParams, getResources().getString(R.string.Please_wait_a_moment),
                                new HttpCallBack<JSONObject>() {

                                    @Override
                                    public void onSucceed(int what, JSONObject jObj) {
                                        try {
                                            JSONObject jo = jObj.getJSONObject("retvalue");
                                            // Same success path as the bind branch, except that
                                            // CarInfo3 is opened with openActivity and this screen
                                            // is then closed with an explicit finish().
                                            if (jo.getInt("status") == 1) {
                                                if (time != null) {
                                                    time.cancel();
                                                }
                                                claer();
                                                CarListData2.id = jo.getString("car_id");
                                                openActivity(CarInfo3.class);
                                                CarListData2.isactivity = "2";
                                                finish();
                                                FastBinding2.fastBinding2.finish();
                                            } else {
                                                BToast.showText(FastBinding2GetCode.this, jo.getString("msg"),
                                                        AllSanpDate.BToast_time);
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
                    } else {
                        BToast.showText(this, getResources().getString(R.string.The_verification_code_is_incorrect),
                                AllSanpDate.BToast_time);
                    }
                }
                break;

        }
    }

    /**
     * Resets seven SetFastBind fields after a successful request; msg and is_role keep their
     * values.
     */
    private void claer() {
        SetFastBind.phono = "";
        SetFastBind.car_number = "";
        SetFastBind.sim_number = "";
        SetFastBind.sim_password = "";
        SetFastBind.warn_phone = "";
        SetFastBind.mode = "";
        SetFastBind.serial_number = "";
    }

    /* 定义一个倒计时的内部类 */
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick or finish callback touches the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
    }
}
