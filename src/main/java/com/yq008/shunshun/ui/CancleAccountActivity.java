/*
 * Runs a two-step account deletion screen: the first panel asks the user to tick an agreement box,
 * and the second asks for an SMS verification code. Tapping the code button starts a 60-second
 * countdown and posts a sendCode request. The code the server returns is kept in mcode and
 * compared with the typed text before DelAccount is posted. On success, the saved login
 * preferences and several local LitePal tables are wiped and the login screen opens. The back
 * button and the back key both return to TabActivity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.ALLOnlyDate;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.BlueT;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.Blue_set;
import com.yq008.shunshun.ui.Data.CarListSaveData;
import com.yq008.shunshun.ui.Data.CarListSaveDataUser;
import com.yq008.shunshun.ui.Data.NoticeUpdate;
import com.yq008.shunshun.ui.Data.SetHttpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 *注销账号
 */
public class CancleAccountActivity extends AbActivity1 implements View.OnClickListener {

    /**
     * llone is the agreement panel and lltow is the code panel; tv_cancle swaps them only when the
     * box is ticked.
     */
    private LinearLayout llone,lltow;
    private LinearLayout back;
    private CheckBox checkBox;
    private TextView tv_cancle;
    private TextView tv_cancle_url;
    private ClearWriteEditText et_code;
    private TextView  tv_getcode;
    private TextView  tv_give_up;
    private TextView  tv_no;

    /**
     * Kept equal to et_code's text by the TextWatcher; it is compared with mcode and sent as the
     * "code" parameter of DelAccount.
     */
    private String code = "";

    /**
     * Set only by the checkBox listener; it gates moving from llone to lltow.
     */
    private boolean aggree;

    /**
     * Holds the code returned by a successful sendCode; an empty value means no code is held, and
     * it is reset to empty when sendCode reports status 0.
     */
    private String mcode = "";
    /**
     * True while a new code may be requested; cleared when the countdown starts, set again by
     * onFinish or by a status 0 reply.
     */
    private boolean isBright=true;
    private TimeCount time;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle);
        ActivityScreenAdaptation();
        initViews();
    }

    //返回上个界面
    private void backActivity() {
        openActivityandfinishandsetMinaDataTab7(TabActivity.class);

    }


    /*
   实例化控件
    */
    private void initViews() {
        // A countdown of 60,000 ms total with a tick every 1,000 ms, shown on tv_getcode.
        time = new TimeCount(60000, 1000);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backActivity();

            }
        });


        llone= (LinearLayout) findViewById(R.id.llone);
        lltow= (LinearLayout) findViewById(R.id.lltow);

        checkBox= (CheckBox) findViewById(R.id.checkBox);
        tv_cancle= (TextView) findViewById(R.id.tv_cancle);
        tv_cancle_url= (TextView) findViewById(R.id.tv_cancle_url);

        et_code= (ClearWriteEditText) findViewById(R.id.et_code);
        tv_getcode= (TextView) findViewById(R.id.tv_getcode);
        tv_give_up= (TextView) findViewById(R.id.tv_give_up);
        tv_no= (TextView) findViewById(R.id.tv_no);

        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag blocks repeat taps while the countdown runs. The timer starts before
                // the request is sent, so the label counts down even while the reply is pending.
                if(isBright){
                    time.start();
                    isBright=false;
                    getVerifyCode();
                }
            }
        });

        tv_give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is checked locally against the server-returned code first; only a
                // match reaches delAccount, which sends the same code to the server again.
                if(mcode.equals("")){
                    BToast.showText(act, "请先获取验证码", AllSanpDate.BToast_time);
                }else{
                    if(mcode.equals(code)){
                        delAccount();
                    }else {
                        BToast.showText(act, "请输入正确的验证码", AllSanpDate.BToast_time);
                    }
                }
            }
        });



        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged does work; the other two callbacks are intentionally
                // empty.
                code = editable.toString();
            }

        });


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Restyling is cosmetic; tv_cancle stays clickable, and its click handler
                // re-checks aggree.
                aggree=b;
                if(b){
                    tv_cancle.setBackground(getResources().getDrawable(R.drawable.btn_blue_selector));
                    tv_cancle.setTextColor(getResources().getColor(R.color.white));
                }else {
                    tv_cancle.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                    tv_cancle.setTextColor(getResources().getColor(R.color.tvBlack));
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aggree){
                    llone.setVisibility(View.GONE);
                    lltow.setVisibility(View.VISIBLE);
                }else {
                    BToast.showText(act, "请先选中底下复选框", AllSanpDate.BToast_time);
                }
            }
        });

        tv_cancle_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and URL are placed in static fields of AllSanpDate before the web screen
                // is started with request code 300.
                AllSanpDate.MallLayoutSetBackimgActivityName = "注销协议";
                AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.ServiceCancle;
                Intent mIntent = new Intent(act, MallLayoutTemplateWeb.class);
                startActivityForResult(mIntent, 300);
            }
        });
    }


    /**
     * 删除账号
     */
    public void delAccount() {
        // company_code is always sent empty; login_user_id comes from the static UserData.user_id.
        Map<String, String> params = initParams("DelAccount");
        params.put("login_user_id", UserData.user_id);
        params.put("company_code", "");
        params.put("code", code);

        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {


                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            // Replies are wrapped in "retvalue". Status 1 means deleted and status
                            // 0 shows the server message. Any other status does nothing, and
                            // malformed JSON is only printed.
                            JSONObject response = jObj.getJSONObject("retvalue");
                            if (response.getInt("status") == 1) {
                                // The four stored login keys are overwritten with empty strings
                                // rather than removed; commit writes them synchronously before the
                                // tables are cleared.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("USER_user_id", "");
                                editor.putString("USER_user_type", "");
                                editor.putString("USER_NAME", "");
                                editor.putString("USER_PassWard", "");
                                editor.commit();
                                // Every row of these eight local tables is deleted, so nothing
                                // cached for the deleted account remains on the device.
                                DataSupport.deleteAll(SetHttpDate.class);
                                DataSupport.deleteAll(Blue_Nmae.class);
                                DataSupport.deleteAll(Blue_set.class);
                                DataSupport.deleteAll(ALLOnlyDate.class);
                                DataSupport.deleteAll(BlueT.class);
                                DataSupport.deleteAll(NoticeUpdate.class);
                                DataSupport.deleteAll(CarListSaveDataUser.class);
                                DataSupport.deleteAll(CarListSaveData.class);

                                // Ends here by opening LoginNum_ and finishing this screen.
                                openActivityandfinishA(LoginNum_.class, "LoginNum_");

                            } else if (response.getInt("status") == 0) {
                                BToast.showText(CancleAccountActivity.this, response.getString("msg"), AllSanpDate.BToast_time);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        // The base failure handling runs first, then the inherited OnFailed;
                        // isBright and the countdown are left as they are.
                        super.onFailed(what, response);
                        OnFailed();
                    }
                });
    }



    public void getVerifyCode() {
        Map<String, String> params = initParams("sendCode");
        // The phone number is the stored USER_NAME; if it was never saved, an empty string is
        // sent.
        params.put("phone", sp.getString("USER_NAME", ""));
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {


                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject response = jObj.getJSONObject("retvalue");
                            if (response.getInt("status") == 1) {
                                // Kept only for the local comparison on the confirm tap.
                                mcode = response.getString("code");

                            } else if (response.getInt("status") == 0) {
                                if (time != null)
                                    time.cancel();
                                // cancel() skips onFinish, so allow requesting again here
                                isBright = true;
                                // Clearing mcode makes a later confirm tap show "get code first"
                                // instead of checking against an old code.
                                mcode = "";
                                tv_getcode.setText(getResources().getString(R.string.Get_the_validation_code_again));
                                BToast.showText(CancleAccountActivity.this, response.getString("msg"), AllSanpDate.BToast_time);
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



    @Override
    public String setTitle() {
        // No title text is given to the base activity.
        return "";
    }

    /**
     * Empty because every view in this screen uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish do not update views after the activity is
        // destroyed.
        if (time != null)
            time.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, consuming it after routing through backActivity;
        // other keys return false and are not passed to super.
        boolean haveback = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backActivity();
                haveback = true;
                break;
            default:

                break;
        }
        return haveback;
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables requests. The label reads "get code" if none is held and "get again" if a
            // code was received.
            isBright=true;
            if (mcode.equals("")){
                tv_getcode.setText(getResources().getString(R.string.Get_authentication_code));
            }else {
                tv_getcode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division floors the remaining time, e.g. 42,700 ms shows 42 followed by the
            // seconds string.
            tv_getcode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second));

        }
    }

}
