/*
 * Collects a new owner's username, password, confirmation, phone and SMS code for a vehicle
 * transfer, each kept in a String by its own TextWatcher. The code button becomes clickable when
 * the phone has exactly 11 characters and no countdown runs; a click starts the 60-second
 * TimeCount and posts sendCode. The next row posts MoveUserCarMaster with the car's machine_sid
 * and the stored strings. On success it returns "str" to the caller through back, while status 0
 * clears the form and resets the countdown. Both back paths return "" with result code 20.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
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
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfo3rl extends AbActivityLoginAfter implements View.OnClickListener {
    private LinearLayout back,next;
    /**
     * True when the last phone check allowed a code request; it only becomes true while counting
     * is false, and onFinish recomputes it from the phone length.
     */
    boolean isBright = false;
    /**
     * True from a code-button click until onFinish or a status 0 answer; while it is set, an
     * 11-character phone does not make the button clickable.
     */
    boolean counting = false;
    private TimeCount time;
    private Button btn_getCode;
    private ClearWriteEditText et1, et4, et5,et_phone,et_code;
    private String phone = "", sms_code = "", username = "", password = "", confirm_password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.car_info3rl);
        ActivityScreenAdaptation();

        initView();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        next = (LinearLayout) findViewById(R.id.next);
        next.setOnClickListener(this);
        et1 = (ClearWriteEditText) findViewById(R.id.et1);
        et4 = (ClearWriteEditText) findViewById(R.id.et4);
        et5 = (ClearWriteEditText) findViewById(R.id.et5);
        et_phone = (ClearWriteEditText) findViewById(R.id.et_phone);
        et_code = (ClearWriteEditText) findViewById(R.id.et_code);
        btn_getCode = (Button) this.findViewById(R.id.btn_getCode);
        // 60000 ms in total with a tick every 1000 ms; the same instance is restarted on each
        // request and cancelled on status 0 answers.
        time = new TimeCount(60000, 1000);//参数都是毫秒  获取验证码计时
        btn_getCode.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable; without it the
        // button would accept clicks before a valid phone is entered.
        btn_getCode.setClickable(false);
        et1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                username = s.toString();
            }
        });
        et4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });
        et5.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm_password = s.toString();
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sms_code = s.toString();
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // phone follows the field. The button is clickable only at exactly 11 characters
                // and while no countdown runs.
                if (s.length() == 11) {
                    phone = s.toString();
                    SystemUtil.getInstance().hideSoftInput(act, et_phone);
                    if (!counting) {
                        isBright = true;
                        btn_getCode.setClickable(true);
                    }
                } else {
                    phone = s.toString();
                    isBright = false;
                    btn_getCode.setClickable(false);
                }
            }
        });
    }

    /**
     * Puts value under "data" with result code 20 and finishes; CarInfo3 reads only the extra, and
     * a non-empty value makes it leave for Car_Setting.
     */
    private void back(String value){
        Intent data = new Intent();
        data.putExtra("data", value);
        setResult(20, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back("");
                break;
            case R.id.next:
                MoveUserCarMaster();
                break;
            case R.id.btn_getCode:
                // A click can arrive with isBright false. For example, if the phone is edited to
                // 10 characters during the countdown, onFinish later sets clickable true but
                // isBright false, so this click shows the toast and resets the label instead of
                // sending a request.
                if (isBright) {
                    btn_getCode.setClickable(false);
                    counting = true;
                    // The countdown starts before sendCode is posted, so a network failure in
                    // getVerifyCode leaves it running until onFinish.
                    time.start();
                    getVerifyCode();
                }
                if (!isBright) {
                    BToast.showText(act,getResources().getString(R.string.Please_input_11_cell_phone_number), AllSanpDate.BToast_time);
                    btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                }
                break;
            default:
                break;
        }
    }
    //车辆过户
    private void MoveUserCarMaster() {
        Map<String,String> params=this.initParams("MoveUserCarMaster");
        params.put("machine_sid", CarListData2.machine_sid);
        params.put("phone",phone);
        params.put("sms_code",sms_code);
        params.put("username",username);
        params.put("password",password);
        params.put("confirm_password",confirm_password);
        // On status 1 the result is set and the activity finished before the server message is
        // toasted through act.
        sendJsonObjectPost(params, this.getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status")==1) {
                        back("str");
                        BToast.showText(act,retvalue.getString("msg"),AllSanpDate.BToast_time);
                    }else if (retvalue.getInt("status")==0) {
                        // Clearing fires the watchers, so username, passwords, sms_code and phone
                        // become "".
                        et1.setText("");
                        et_phone.setText("");
                        et_code.setText("");
                        et4.setText("");
                        et5.setText("");
                        // Cancelling stops a pending onFinish from making the button clickable
                        // again over the now empty phone field.
                        if (time != null){
                            time.cancel();
                        }
                        counting = false;
                        isBright = false;
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(CarInfo3rl.this.getResources().getString(R.string.Get_authentication_code));
                        BToast.showText(act,retvalue.getString("msg"),AllSanpDate.BToast_time);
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
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so its callbacks can update btn_getCode, counting and isBright of the
         * enclosing activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            counting = false;
            // Recomputed because the phone may have changed during the countdown. The button is
            // made clickable either way, and a click with a phone that is not 11 characters only
            // shows the toast.
            isBright = phone.length() == 11;
            btn_getCode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            btn_getCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left; for example, 42500 ms gives 42 followed by the
            // seconds string.
            btn_getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }
    /**
     * Posts sendCode for the stored phone. Status 1 keeps the button disabled while the countdown
     * runs. Status 0 clears et_phone, whose watcher empties phone, then cancels the timer so
     * onFinish cannot re-enable the button, and shows the server message.
     */
    public void getVerifyCode() {
        Map<String,String> params=this.initParams("sendCode");
        params.put("phone",phone);
        sendJsonObjectPost(params, this.getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status")==1) {
                        btn_getCode.setClickable(false);
                    }else if (retvalue.getInt("status")==0) {
                        et_phone.setText("");
                        if (time != null){
                            time.cancel();
                        }
                        counting = false;
                        isBright = false;
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(CarInfo3rl.this.getResources().getString(R.string.Get_authentication_code));
                        BToast.showText(act,retvalue.getString("msg"),AllSanpDate.BToast_time);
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
        boolean flag = false;
        // The hardware back key returns "", the same value as the back button.
        if (keyCode == event.KEYCODE_BACK) {
            back("");
            flag = true;
        }
        return flag;
    }

    @Override
    public String setTitle() {
        return "";
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
