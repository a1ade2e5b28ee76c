// Replacement for the unserved com.nohttp library: the request queue. Sends each request on a
// background thread with HttpURLConnection (form fields url-encoded, so Java's proxy settings
// apply), shows the activity's loading dialog meanwhile and hands the outcome to the listener on
// the main thread, unless the request was cancelled.
package com.nohttp.extra;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.nohttp.rest.Request;
import com.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request on one of three daemon worker threads, which write its form fields
 * URL-encoded over HttpURLConnection and parse a 2xx reply with the request's parseResponse; any
 * other status or exception becomes the failure, with code -1 if no status was read. The outcome
 * is posted to the main thread. There, deliver drops the entry from the shared pending list and
 * closes the activity's loading dialog once none of its requests remain. It skips the listener
 * when the request was cancelled or its fragment sign is no longer added. cancelBySign only flags
 * requests, so their network calls still run to the end.
 */
public class HttpUtil {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    private static HttpUtil instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtil");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Requests sent and not yet delivered. */
    private final List<Pending> pending = new ArrayList<>();

    private static final class Pending {
        final AbHttpActivity act;
        final Request<?> request;

        Pending(AbHttpActivity act, Request<?> request) {
            this.act = act;
            this.request = request;
        }
    }

    public static synchronized HttpUtil getRequestInstance() {
        if (instance == null) instance = new HttpUtil();
        return instance;
    }

    /**
     * Sends request; what is handed back to the listener. what1, when not null, is the text of
     * the loading dialog shown on act until the reply; canGoOn lets the user close that dialog.
     */
    public <T> void add(final AbHttpActivity act, final int what, final Request<T> request,
                        final HttpListener<T> callback, String what1, boolean canGoOn) {
        if (act != null && what1 != null && !act.isFinishing()) {
            act.getDialog().showLoading(what1).setCancelable(canGoOn);
        }
        final Pending entry = new Pending(act, request);
        synchronized (pending) {
            pending.add(entry);
        }
        executor.execute(() -> {
            T result = null;
            Exception error = null;
            int code = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                try {
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setRequestMethod(request.getRequestMethod().name());
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    byte[] body = formBody(request.getParams()).getBytes("UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) throw new IOException("HTTP status " + code);
                    try (InputStream in = conn.getInputStream()) {
                        result = request.parseResponse(readAll(in));
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                error = e;
            }
            final T r = result;
            final Exception err = error;
            final int c = code;
            mainHandler.post(() -> deliver(entry, what, request, callback, r, err, c));
        });
    }

    /** Cancels the pending requests whose cancel sign, or sending activity, is sign. */
    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Pending entry : pending) {
                if (entry.act == sign || entry.request.getCancelSign() == sign) entry.request.cancel();
            }
        }
    }

    private <T> void deliver(Pending entry, int what, Request<T> request, HttpListener<T> callback,
                             T result, final Exception error, final int code) {
        AbHttpActivity act = entry.act;
        boolean othersPending = false;
        synchronized (pending) {
            pending.remove(entry);
            for (Pending e : pending) {
                if (e.act == act) othersPending = true;
            }
        }
        if (act != null && !othersPending) {
            act.getDialog().closeLoading();
        }
        Object sign = request.getCancelSign();
        if (request.isCanceled() || (sign instanceof Fragment && !((Fragment) sign).isAdded())) return;
        if (callback == null) return;
        if (error == null) {
            callback.onSucceed(what, result);
        } else {
            callback.onFailed(what, new Response<T>() {
                @Override
                public int responseCode() {
                    return code;
                }

                @Override
                public Exception getException() {
                    return error;
                }
            });
        }
    }

    private static String formBody(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            if (e.getValue() != null) sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
