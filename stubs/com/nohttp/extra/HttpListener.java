// Replacement for the unserved com.nohttp library: receives a request's result on the main thread.
package com.nohttp.extra;

import com.nohttp.rest.Response;

public interface HttpListener<T> {

    void onSucceed(int what, T t);

    void onFailed(int what, Response<T> response);
}
