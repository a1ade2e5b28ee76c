package com.melsavel.applib.listener;

import android.util.Log;

import com.nohttp.extra.HttpListener;
import com.nohttp.rest.Response;

/**
 * The listener every screen hands to sendJsonObjectPost. Callers override the callbacks they need;
 * a failure reaches the default below (most callers call it through super.onFailed first).
 */
public abstract class HttpCallBack<T> implements HttpListener<T> {

    @Override
    public void onSucceed(int what, T t) {
    }

    /**
     * Default failure handling: the cause is logged; the loading dialog has already been closed
     * by the request queue.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        Log.w("HttpCallBack", "request " + what + " failed, HTTP " + response.responseCode(),
                response.getException());
    }
}
