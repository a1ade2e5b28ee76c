/*
 * Shows the current car's device settings, held in static CarData fields, and lets a master user
 * change four of them on the server. A row click checks CarListData2.is_master, then starts HostID
 * with a title and the current value under a request code (1 host number, 2 terminal, 3 SIM, 5
 * alarm phone). onActivityResult compares the returned "data" extra with the CarData value and
 * calls updateDate only when it differs. updateDate posts the one changed field with car_id, and
 * its callback either stores the value in CarData or redraws the label from the old value. The
 * labels are shared between initView and that asynchronous callback.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Obu_Set extends AbActivityLoginAfter implements View.OnClickListener {
    LinearLayout back;
    private RelativeLayout hostID;//主机编号
    private RelativeLayout terminal;//终端号
    private RelativeLayout carSim;//卡片号
    private RelativeLayout passwd;//卡片密码
    private RelativeLayout warning;//报警号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obu_set);
        ActivityScreenAdaptation();

        initView();
    }

    /**
     * Binds the rows and labels and fills the labels from CarData; the tv_ fields must be assigned
     * here before any update callback can write to them.
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        hostID = (RelativeLayout) findViewById(R.id.hostID);
        terminal = (RelativeLayout) findViewById(R.id.terminal);
        carSim = (RelativeLayout) findViewById(R.id.carSim);
        passwd = (RelativeLayout) findViewById(R.id.passwd);
        warning = (RelativeLayout) findViewById(R.id.warning);

        hostID.setOnClickListener(this);
        terminal.setOnClickListener(this);
        carSim.setOnClickListener(this);
        warning.setOnClickListener(this);

        tv_warning = (TextView) findViewById(R.id.tv_warning);
        tv_passwd = (TextView) findViewById(R.id.tv_passwd);
        tv_carSim = (TextView) findViewById(R.id.tv_carSim);
        tv_terminal = (TextView) findViewById(R.id.tv_terminal);
        tv_hostID = (TextView) findViewById(R.id.tv_hostID);

        // Each value follows one rule: an empty string leaves the layout's default label text, "0"
        // shows the Please_fill_in prompt, and anything else is shown. For example, machine_coding
        // "0" displays the prompt rather than the digit.
        if (!CarData.machine_coding.equals("")){
            if (CarData.machine_coding.equals("0")){
                tv_hostID.setText(getResources().getString(R.string.Please_fill_in));
            }else {
                tv_hostID.setText(CarData.machine_coding);
            }
        }
        if (!CarData.machine_sid.equals("")){
            if (CarData.machine_sid.equals("0")){
                tv_terminal.setText(getResources().getString(R.string.Please_fill_in));
            }else {
                // The terminal number is always displayed through StrUtil.hideMachine_sidNum, here
                // and in both branches of the update callback, so the label stays formatted the
                // same way.
                tv_terminal.setText(StrUtil.hideMachine_sidNum(CarData.machine_sid));
            }
        }
        if (!CarData.sim_number.equals("")){
            if (CarData.sim_number.equals("0")){
                tv_carSim.setText(getResources().getString(R.string.Please_fill_in));
            }else {
                tv_carSim.setText(CarData.sim_number);
            }
        }
        if (!CarData.sim_password.equals("")){
            if (CarData.sim_password.equals("0")){
                tv_passwd.setText(getResources().getString(R.string.Please_fill_in));
            }else {
                // The password itself is never shown: any stored value other than "" or "0"
                // displays six asterisks regardless of its length.
                tv_passwd.setText("******");
            }
        }
        if (!CarData.warn_phone.equals("")){
            if (CarData.warn_phone.equals("0")){
                tv_warning.setText(getResources().getString(R.string.Please_fill_in));
            }else {
                tv_warning.setText(CarData.warn_phone);
            }
        }else{
            // Unlike the other four labels, an empty warn_phone also falls back to the prompt
            // text.
            tv_warning.setText(getResources().getString(R.string.Please_fill_in));       }
    }


    @Override
    public String setTitle() {
        return "车机设置";
    }

    @Override
    public void onClick(View v) {
        // Each editable row routes to HostID with its own request code; that code is the same
        // number later passed to updateDate as the type string.
        switch (v.getId()) {
            case R.id.back://返回
                IndividualActivityBcak();
                break;
            case R.id.hostID://主机编号
                // Editing is allowed only when is_master is exactly the string "1"; any other
                // value shows the not-master toast and starts nothing.
                if (CarListData2.is_master.equals("1")){
                    Intent i2 = new Intent(Obu_Set.this, HostID.class);
                    i2.putExtra("title",getResources().getString(R.string.Please_fill_in_the_main_number));
                    i2.putExtra("data",CarData.machine_coding);
                    // Request code 1 marks the reply as the host number; onActivityResult relies
                    // on this mapping to pick which CarData field to compare.
                    startActivityForResult(i2, 1);
                }else{
                    BToast.showText(Obu_Set.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                }
                break;
            case R.id.terminal://终端号
                if (CarListData2.is_master.equals("1")){
                    Intent i2 = new Intent(Obu_Set.this, HostID.class);
                    i2.putExtra("title",getResources().getString(R.string.Please_fill_out_the_terminal_serial_number));
                    i2.putExtra("data",CarData.machine_sid);
                    startActivityForResult(i2, 2);
                }else{
                    BToast.showText(Obu_Set.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                }
                break;
            case R.id.carSim://卡片号
                if (CarListData2.is_master.equals("1")){
                    Intent i2 = new Intent(Obu_Set.this, HostID.class);
                    i2.putExtra("title",getResources().getString(R.string.Please_fill_in_the_SIM_card_number));
                    i2.putExtra("data",CarData.sim_number);
                    startActivityForResult(i2, 3);
                }else{
                    BToast.showText(Obu_Set.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                }
                break;
            case R.id.warning://报警号码
                 if (CarListData2.is_master.equals("1")){
                     Intent i2 = new Intent(Obu_Set.this, HostID.class);
                     i2.putExtra("title",getResources().getString(R.string.Please_enter_the_alarm_number));
                     i2.putExtra("data",CarData.warn_phone);
                     startActivityForResult(i2, 5);
                 }else{
                     BToast.showText(Obu_Set.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                 }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean type = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                IndividualActivityBcak();
                type = true;
                break;
            default:
                break;
        }
        return type;
    }
    /**
     * These labels are written both by initView and by the network callback in updateDate.
     */
    private  TextView tv_hostID,tv_terminal,tv_carSim,tv_passwd,tv_warning;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; only a non-null Intent decides whether the returned value
        // is handled, so closing HostID without a result intent changes nothing.
        if (requestCode == 1) {
            if (data != null) {
                String content = data.getStringExtra("data");
                // Comparing with the cached value avoids a request when nothing changed, e.g.
                // returning "0" while machine_coding is already "0" sends nothing.
                if (!content.equals(CarData.machine_coding)){
                    updateDate("editMachineInfoByone",content,"1");
                }
            }
        }
        else if (requestCode == 2) {
            if (data != null) {
                String content = data.getStringExtra("data");
                if (!content.equals(CarData.machine_sid)){
                    updateDate("editMachineInfoByone",content,"2");
                }
            }
        }
        else if (requestCode == 3) {
            if (data != null) {
                String content = data.getStringExtra("data");
                if (!content.equals(CarData.sim_number)){
                    updateDate("editMachineInfoByone",content,"3");
                }
            }
        }
        else if (requestCode == 4) {
            if (data != null) {
                String content = data.getStringExtra("data");
                if (!content.equals(CarData.sim_password)){
                    updateDate("editMachineInfoByone",content,"4");
                }
            }
        }
        else if (requestCode == 5) {
            if (data != null) {
                String content = data.getStringExtra("data");
                if (!content.equals(CarData.warn_phone)){
                    updateDate("editMachineInfoByone",content,"5");
                }
            }
        }
    }
    /**
     * Builds the request from initParams(method) plus car_id, then adds exactly one field key
     * chosen by type, so each call changes a single setting.
     */
    private void updateDate(String method,String content,String type) {
        Map<String, String> pas = initParams(method);
        pas.put("car_id",CarData.id);
        if (type.equals("1")){
            pas.put("machine_coding", content);
        }else  if(type.equals("2")){
            pas.put("machine_sid",content);
        }else if(type.equals("3")){
            pas.put("sim_number", content);
        }else if(type.equals("5")){
            pas.put("warn_phone", content);
        }


        // The callback runs after the response arrives, capturing content and type from this call
        // to know which field and label to update.
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject  retvalue = jObj.getJSONObject("retvalue");
                    // CarData is overwritten only after the server reports status 1, so the cached
                    // value and the label follow the server's accepted value; the server's msg is
                    // shown as a toast.
                    if (retvalue.getInt("status") == 1) {
                        if (type.equals("1")){
                            CarData.machine_coding = content;
                            tv_hostID.setText(CarData.machine_coding);
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }else if (type.equals("2")){
                            CarData.machine_sid=content;
                            tv_terminal.setText(StrUtil.hideMachine_sidNum(CarData.machine_sid));
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }else if (type.equals("3")){
                            CarData.sim_number=content;
                            tv_carSim.setText(CarData.sim_number);
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                        else if (type.equals("5")){
                            CarData.warn_phone=content;
                            tv_warning.setText(CarData.warn_phone);
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                    }else if (retvalue.getInt("status") == 0){
                        if (type.equals("1")){
                            if (CarData.machine_coding.equals("0")){
                                tv_hostID.setText(getResources().getString(R.string.Please_fill_in));
                            }else {
                                tv_hostID.setText(CarData.machine_coding);
                            }
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }else if (type.equals("2")) {
                            if (CarData.machine_sid.equals("0")){
                                tv_terminal.setText(getResources().getString(R.string.Please_fill_in));
                            }else{
                                tv_terminal.setText(StrUtil.hideMachine_sidNum(CarData.machine_sid));
                            }
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        } else if (type.equals("3")){
                            if (CarData.sim_number.equals("0")){
                                tv_carSim.setText(getResources().getString(R.string.Please_fill_in));
                            }else{
                                tv_carSim.setText(CarData.sim_number);
                            }
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                        else if (type.equals("5")){
                            if (CarData.warn_phone.equals("0")){
                                tv_warning.setText(getResources().getString(R.string.Please_fill_in));
                            }else{
                                tv_warning.setText(CarData.warn_phone);
                            }
                            BToast.showText(Obu_Set.this,retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Network failure leaves CarData and the labels unchanged and defers to the base
                // activity's OnFailed handling.
                OnFailed();
            }
        });
    }
}
