/*
 * Shows the phone number saved under USER_NAME, lets the user type a device id, and posts both as
 * a CreateUserCar request. The et1 watcher keeps machine_sid current. The back view, the hardware
 * back key and a successful request all leave through back, which sets result code 20 with a data
 * extra before finishing; that extra is "str" only after success and empty otherwise, so the
 * calling screen can tell the outcomes apart.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAct3 extends AbActivityLoginBefore implements View.OnClickListener {

    private TextView phone;
    private LinearLayout back, next;
    private ClearWriteEditText et1 ;
    String machine_sid = "", Sphone="";
    MyApp application;
    public SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist3);
        ActivityScreenAdaptation();
        application = (MyApp) this.getApplication();
        sp = application.sp;
        editor = sp.edit();
        initView();
    }
    @Override
    public String setTitle() {
        return "";
    }
    public void initView() {
        next = (LinearLayout) findViewById(R.id.next);
        next.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        phone = (TextView) findViewById(R.id.phone);
        // Read once at creation, so a later change to USER_NAME is not seen while this screen is
        // open.
        Sphone = sp.getString("USER_NAME", "");
        phone.setText(Sphone);

        et1 = (ClearWriteEditText) findViewById(R.id.et1);
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                machine_sid = editable.toString();
            }
        });
    }

    /**
     * Every exit path returns result code 20; only the data extra differs.
     */
    private void back(String str) {
        Intent i = new Intent();
        i.putExtra("data", str);
        setResult(20, i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key; other keys return false without reaching the superclass
        // handler.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back("");
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back("");
                break;
            case R.id.next:
                CreateUserCar();
                break;
            default:
                break;
        }
    }

    private void CreateUserCar() {
        Map<String, String> params = initParams("CreateUserCar");
        params.put("machine_sid", machine_sid);
        // Sphone is the value read from preferences at start; no code or password is sent from
        // this screen.
        params.put("phone", Sphone);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int status = retvalue.getInt("status");
                    String msg = retvalue.getString("msg");
                    if (status == 1) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time2);
                        back("str");
                    } else if (status == 0) {
                        // On rejection both the field and machine_sid are cleared, so a retry
                        // needs a freshly typed id.
                        et1.setText("");
                        machine_sid = "";
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time2);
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
