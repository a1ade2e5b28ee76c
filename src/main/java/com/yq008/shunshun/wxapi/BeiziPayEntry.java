/*
 * Shows a payment-result dialog chosen from the shared static AllSanpDate.BeiziPayEntryextraData
 * rather than from an intent, then closes the activity when the dialog's middle button is pressed.
 * Each dialog is non-cancelable, so that button is the only way out. Its handler rewrites the
 * shared value before finishing, so a later visit does not show the same result again.
 */
package com.yq008.shunshun.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.xiay.dialog.ClickListener;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbBackActivity;
import com.yq008.shunshun.ui.Data.AllSanpDate;

public class BeiziPayEntry extends AbBackActivity {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    public int setContentView() {
        return R.layout.pay_result;
    }

    public String setTitle() {
        return "支付结果";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is matched against five fixed codes in order; any other value shows no dialog
        // and leaves the screen open.
        if (AllSanpDate.BeiziPayEntryextraData.equals("success")){
            getDialog().showCancle("充值成功!").setOnClickView(R.id.btn_mid, new ClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the shared value becomes "充值成功" instead of being cleared, so code
                    // reading it afterwards can tell a completed top-up from the other outcomes.
                    AllSanpDate.BeiziPayEntryextraData="充值成功";
                    finish();
                }
            }).setCancelable(false);
        }else
            if (AllSanpDate.BeiziPayEntryextraData.equals("cancel")){
                getDialog().showCancle("您已取消支付!").setOnClickView(R.id.btn_mid, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllSanpDate.BeiziPayEntryextraData="";
                        finish();
                    }
                }).setCancelable(false);
            }else
                if (AllSanpDate.BeiziPayEntryextraData.equals("fail")){
                    getDialog().showCancle("支付失败").setOnClickView(R.id.btn_mid, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            AllSanpDate.BeiziPayEntryextraData="";
                            finish();
                        }
                    }).setCancelable(false);
                }else
                    if (AllSanpDate.BeiziPayEntryextraData.equals("fail2")){
                        // For "fail2" the message comes from
                        // AllSanpDate.BeiziPayEntryextraDataStr, which must be set together with
                        // the code before this screen opens.
                        getDialog().showCancle(AllSanpDate.BeiziPayEntryextraDataStr).setOnClickView(R.id.btn_mid, new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                AllSanpDate.BeiziPayEntryextraData="";
                                finish();
                            }
                        }).setCancelable(false);
                    }else
                        if (AllSanpDate.BeiziPayEntryextraData.equals("unknown")) {
                            getDialog().showCancle("未知错误").setOnClickView(R.id.btn_mid, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AllSanpDate.BeiziPayEntryextraData="";
                                    finish();
                                }
                            }).setCancelable(false);
                        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only replaces what getIntent returns; onCreate does not run again, so no new dialog
        // appears for the new intent.
        setIntent(intent);
    }
}
