// Replacement for the unserved com.nohttp library: one HTTP request (URL, method, form fields,
// cancel sign); subclasses turn the reply body into T.
package com.nohttp.rest;

import com.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private String url;
    private RequestMethod requestMethod = RequestMethod.POST;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object cancelSign;
    private volatile boolean canceled;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /** Adds form fields; they are sent url-encoded in the body. */
    public void add(Map<String, String> fields) {
        params.putAll(fields);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The object (fragment or activity) whose end cancels this request. */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the reply body into the result handed to the listener. */
    public abstract T parseResponse(String body) throws Exception;
}
