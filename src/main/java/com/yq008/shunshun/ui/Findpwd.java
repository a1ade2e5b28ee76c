/*
 * Runs the password-reset screen. The user enters a phone number, requests an SMS code, types a
 * six-character password twice and submits. Each field's TextWatcher copies its trimmed text into
 * a string field, and onClick reads only those copies. The get-code button is usable only while
 * isBright is true. getVerifyCode sends a "sendCode" request and keeps the returned code in mcode.
 * The confirm branch compares the typed code with mcode, then posts "forgetPassword". The
 * TimeCount countdown drives the get-code button's label from the moment a code is requested until
 * it finishes or is cancelled.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Findpwd extends AbActivityLoginBefore implements View.OnClickListener {

	LinearLayout back;
    private ClearWriteEditText et_phone;
    private ClearWriteEditText et_code;
    private ClearWriteEditText et_pwd;
    private ClearWriteEditText et_pwd2;
    private Button btn_getCode, btn_sure;

    /**
     * 60秒倒计时器
     */
    private TimeCount time;
    /**
     * True only while the phone field holds exactly 11 characters that pass StrUtil.isMobileNO. It
     * gates the get-code click, and TimeCount.onFinish reads it before re-enabling that button.
     */
    boolean isBright = false;
    /**
     * Each value is the trimmed text of a field, kept current by its watcher. mcode is filled only
     * from a successful sendCode reply. Because it starts as "" and the confirm branch requires a
     * 6-character code, confirming before any code request always fails with the incorrect-code
     * toast.
     */
    String phoneNum = "", code = "", pwd = "", mpwd = "",mcode="";


    private BluetoothAdapter mBluetoothAdapter;
    private static final int REQUEST_ENABLE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpwd);
        ActivityScreenAdaptation();
        initView();
    }

    public void initView() {
		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms ticks. It starts on a get-code click and is cancelled on
        // a successful reset, on a status-0 or unparsable sendCode reply, and in onDestroy.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        et_phone = (com.yq008.shunshun.widget.ClearWriteEditText) findViewById(R.id.et_phone);
        et_code = (com.yq008.shunshun.widget.ClearWriteEditText) findViewById(R.id.et_code);
        et_pwd = (com.yq008.shunshun.widget.ClearWriteEditText) findViewById(R.id.et_pwd);
        et_pwd2 = (com.yq008.shunshun.widget.ClearWriteEditText) findViewById(R.id.et_pwd2);
        btn_getCode = (Button) findView(R.id.btn_getCode);
        btn_getCode.setOnClickListener(this);
		// Stays disabled until the phone watcher sees a valid 11-character number.
		btn_getCode.setClickable(false);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                phoneNum = s.toString().trim();
                // Any length other than 11, including the first ten digits as they are typed,
                // takes the gray branch with no toast. Only at exactly 11 is the number validated,
                // and an invalid number also gets a toast.
                if (s.length() == 11) {
                    if (StrUtil.isMobileNO(phoneNum)) {
                        SystemUtil.getInstance().hideSoftInput(Findpwd.this, et_phone);
                        btn_getCode.setClickable(true);
                        btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
                        isBright = true;
                    } else {
                        btn_getCode.setClickable(false);
                        btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
                        isBright = false;
                        BToast.showText(
                                Findpwd.this,
                                getResources().getString(R.string.The_phone_number_is_not_in_the_right_format),
                                AllSanpDate.BToast_time);
                    }
                } else {
                    btn_getCode.setClickable(false);
                    btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
                    isBright = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Only tracks the text and hides the keyboard at six characters. The six-character
                // rule is enforced later, in the confirm branch.
                pwd = s.toString().trim();
                if (s.length() == 6) {
                    SystemUtil.getInstance().hideSoftInput(Findpwd.this, et_pwd);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                mpwd = s.toString().trim();
                if (s.length() == 6) {
                    SystemUtil.getInstance().hideSoftInput(Findpwd.this, et_pwd);
                    // Once the confirmation reaches six characters, a mismatch with pwd clears
                    // both mpwd and the field. A later confirm then stops at the
                    // empty-confirmation check rather than the mismatch check.
                    if (!mpwd.equals(pwd)) {
                        mpwd = "";
                        et_pwd2.setText("");
                        BToast.showText(Findpwd.this, getResources().getString(R.string.The_two_password_is_not_the_same),
                                AllSanpDate.BToast_time);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                code = s.toString().trim();
                if (s.length() == 6) {
                    // The code field keeps its value whether or not the check passes. This check
                    // only chooses between the toast and hiding the keyboard.
                    if (isContainChinese(code)) {
                        BToast.showText(Findpwd.this, getResources().getString(R.string.The_verification_code_cannot_be_Chinese),
                                AllSanpDate.BToast_time);
                    } else {
                        SystemUtil.getInstance().hideSoftInput(Findpwd.this, et_code);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 判断字符串里是否含有中文
     *
     * @param str 字符串
     * @return 若有，返回true，否则，返回false;
     */
    private static boolean isContainChinese(String str) {
        // Tests each one-character substring against the range U+0391 to U+FFE5 and returns true
        // if any of them matches. The loop does not stop at the first match. A null or all-blank
        // string returns false.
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

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The same flag is set on every route back to LoginNum_: this button, the back
                // key, and a successful reset.
                AllSanpDate.setGetbleDevice_f_(true);
                openActivityandfinishA(LoginNum_.class, "LoginNum_");
                break;
            case R.id.btn_getCode:
                // The button is disabled and the timer started before the request is sent, so
                // repeated taps cannot send a second request while the first is in flight.
                if (isBright) {
                    btn_getCode.setClickable(false);
                    time.start();
                    getVerifyCode();
                }
                // This is reached when the phone number is not valid. It shows a toast and puts
                // the button back to its gray, initial-label state.
                if (!isBright) {
                    BToast.showText(Findpwd.this, getResources().getString(R.string.Please_input_11_cell_phone_number),
                            AllSanpDate.BToast_time);
                    btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
                    btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                }
                break;

            case R.id.btn_sure:
                // The checks run in a fixed order and the first failure returns with its own
                // toast. For example, phone "13800000000" with code "12345" stops here because the
                // code has only 5 characters. With code "123456" but mcode still "", it stops at
                // the next check.
                if (phoneNum.equals("") || phoneNum.length() != 11 || code.equals("") || code.length() != 6) {
                    BToast.showText(Findpwd.this, getResources().getString(R.string.Please_fill_in_the_information),
                            AllSanpDate.BToast_time);
                    return;
                }
                if(!mcode.equals(code)){
                    BToast.showText(Findpwd.this, getResources().getString(R.string.The_verification_code_is_incorrect),
                            AllSanpDate.BToast_time);
                    return;
                }
                if (pwd.length() != 6) {
                    BToast.showText(Findpwd.this, getResources().getString(R.string.Please_enter_a_6_bit_password),
                            AllSanpDate.BToast_time);
                    return;
                }
                if (mpwd.equals("")) {
                    BToast.showText(Findpwd.this, getResources().getString(R.string.Please_enter_a_6_bit_confirmation_password),
                            AllSanpDate.BToast_time);
                    return;
                }
                if (!mpwd.equals(pwd)) {
                    BToast.showText(Findpwd.this, getResources().getString(R.string.The_two_password_is_not_the_same),
                            AllSanpDate.BToast_time);
                    return;
                }

                // Sends the phone number, the SMS code and the first password. The confirmation
                // copy is only checked locally and is never sent.
                Map<String, String> pas = initParams("forgetPassword");
                pas.put("phone", phoneNum);
                pas.put("code", code);
                pas.put("password", pwd);

                sendJsonObjectPost(pas, "2131296537", new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject order_info = jObj.getJSONObject("retvalue");
                            // On status 1 the timer stops and the app returns to LoginNum_ with
                            // the server's message. On status 0 only the message is shown and the
                            // screen stays open. Any other status, or a JSON error, produces no
                            // visible response.
                            if (order_info.getInt("status") == 1) {
                                if (time != null) {
                                    time.cancel();// 取消
                                }

                                AllSanpDate.setGetbleDevice_f_(true);
                                openActivityandfinishA(LoginNum_.class, "LoginNum_");
                                BToast.showText(Findpwd.this, order_info.getString("msg"),
                                        AllSanpDate.BToast_time);

                            } else if (order_info.getInt("status") == 0) {

                                BToast.showText(Findpwd.this, order_info.getString("msg"),
                                        AllSanpDate.BToast_time);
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

                break;
        }
    }


    /**
     * 键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // 4 is KeyEvent.KEYCODE_BACK. The back key does the same as the back button and consumes
        // the event by returning true, while every other key returns false.
        if (keyCode == 4) {
            AllSanpDate.setGetbleDevice_f_(true);
            openActivityandfinishA(LoginNum_.class, "LoginNum_");
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // The button label always changes to the "get again" text, but the button is
            // re-enabled only if the phone field is still valid.
            btn_getCode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            if (isBright) {
                btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
                btn_getCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // The remaining time is shown in whole seconds by integer division. For example, 42500
            // ms remaining gives 42 followed by the seconds string.
            btn_getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }

    }

    public void getVerifyCode() {

        Map<String, String> params = initParams("sendCode");
        params.put("phone", phoneNum);

        sendJsonObjectPost(params, "2131296537", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status 1 stores the server code in mcode. Status 0 clears the phone field,
                    // which also fires the phone watcher's gray branch, then stops the timer and
                    // resets the button completely.
                    if (retvalue.getInt("status") == 1) {
                        mcode=retvalue.getString("code");
                        btn_getCode.setClickable(false);
                    } else if (retvalue.getInt("status") == 0) {
                        et_phone.setText("");
                        if (time != null) {
                            time.cancel();// 取消
                        }
                        isBright = false;
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                        btn_getCode.setTextColor(Findpwd.this.getResources().getColor(R.color.white));
                        btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
                        BToast.showText(Findpwd.this, retvalue.getString("msg"),
                                AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // onFinish is called by hand after cancel so the button label is restored at
                    // once. Whether the button is re-enabled still depends on isBright.
                    if (time != null) {
                        time.cancel();// 取消
                        time.onFinish();
                    }
                    OnFailed();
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
    protected void onDestroy() {
        // Stopping the timer here keeps onTick and onFinish from writing to the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();// 取消
        }
        super.onDestroy();
    }

    @Override
    public String setTitle() {
        return "找回密码";
    }
}
