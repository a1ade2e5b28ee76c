// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;

    /** Kind of request answered; 5 is a payment. */
    public abstract int getType();
}
