// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Reads the outcome WeChat delivered with intent and hands it to handler. */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
