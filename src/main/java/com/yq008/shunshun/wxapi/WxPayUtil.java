/*
 * Sends a prepared PayReq to WeChat after checking that the installed app reports a high enough
 * API level; constructing the object is enough to trigger the send.
 */
package com.yq008.shunshun.wxapi;

import com.nohttp.extra.AbHttpActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yq008.shunshun.ui.PopuWindow.BToast;

public class WxPayUtil {

    private IWXAPI api;
    AbHttpActivity act;
    PayReq req;

    public WxPayUtil(AbHttpActivity act, PayReq req) {
        api = WXAPIFactory.createWXAPI(act, Constants.GetAPP_ID());
        this.act = act;
        this.req = req;
        pay();
    }

    public void pay() {
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            // When the check fails, the user sees only a toast and the request is never sent.
            BToast.showText(act, "未安装微信或微信版本过低,请先下载安装", 30);
        } else {
            api.sendReq(req);
        }
    }

}
