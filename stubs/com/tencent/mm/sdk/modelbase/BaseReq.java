// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a request from WeChat. The
// stand-in never receives one; the type exists for IWXAPIEventHandler.onReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
