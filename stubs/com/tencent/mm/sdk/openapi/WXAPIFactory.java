// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served), a billing service. There is no
// WeChat here, so no payment is ever made: every outcome handed on is an unpaid payment (failed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final int TYPE_PAY = 5;
    private static final int ERR_FAILED = -1;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) return;
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return TYPE_PAY;
                    }
                };
                resp.errCode = ERR_FAILED;
                handler.onResp(resp);
            }
        };
    }
}
