/*
 * Receives WeChat SDK callbacks and shows a blocking dialog for the outcome of a payment response.
 * onCreate builds the IWXAPI with the app id from Constants and passes the launching intent to
 * handleIntent, which calls back into onReq or onResp. onNewIntent does the same for intents
 * delivered to an instance that is already running.
 */
package com.yq008.shunshun.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.xiay.dialog.ClickListener;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbBackActivity;
import com.yq008.shunshun.ui.Data.AllSanpDate;

public class WXPayEntryActivity extends AbBackActivity implements IWXAPIEventHandler {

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
        api = WXAPIFactory.createWXAPI(this, Constants.GetAPP_ID());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without this call, a result delivered while the activity is already running would never
        // reach onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 is the pay response type
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                getDialog().showCancle("充值成功!").setOnClickView(R.id.btn_mid, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllSanpDate.BeiziPayEntryextraData="充值成功";
                        finish();
                    }
                }).setCancelable(false);
            }else
            if (resp.errCode == -2){
                getDialog().showCancle("您已取消支付!").setOnClickView(R.id.btn_mid, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
            }else{
                // Any other code is appended to the message, so errCode -1 shows "支付失败-1".
                getDialog().showCancle("支付失败" + resp.errCode).setOnClickView(R.id.btn_mid, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
            }
        }
    }
}
