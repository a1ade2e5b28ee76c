/*
 * Sends one bitmap as a single-part multipart/form-data POST on a new background thread, then
 * passes the reply to an UploadListener1 on the main thread. upLoad only switches threads. post
 * encodes the image, writes the body, checks the status and reads the reply, and it turns each
 * failure into the string "null": a null bitmap, a non-200 status, an empty body or any exception.
 */
package com.yq008.shunshun.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture (the avatar) as a multipart/form-data POST, the image in the form field
 * "file" under the given file name. The server answers {"img_url":"/path"}; onFinish gets that
 * text, or "null" when the upload failed. onFinish runs on the main thread.
 */
public class UploadUtil1 {

    /**
     * In milliseconds; it is used as both the connect timeout and the read timeout (10 s).
     */
    private static final int TIME_OUT = 10 * 1000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    public void upLoad(final String url, final Bitmap bitmap, final String fileName,
                       final UploadListener1 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread because Android forbids network I/O there.
                // The Handler on the main looper then delivers the result, so the listener may
                // touch views.
                final String responses = post(url, bitmap, fileName);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(responses);
                    }
                });
            }
        }).start();
    }

    private String post(String url, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "null";
        }
        // The current time in milliseconds makes the boundary vary between uploads. It separates
        // the parts, so it must not appear inside the image bytes.
        String boundary = "----UploadUtil1" + System.currentTimeMillis();
        HttpURLConnection con = null;
        try {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // The file name's extension picks the encoding: ".png" in any case gives PNG, and
            // anything else gives JPEG at quality 100. The same choice sets the part's
            // Content-Type below. A null fileName throws here and ends as "null" through the
            // catch.
            boolean png = fileName.toLowerCase().endsWith(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, image);

            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(TIME_OUT);
            con.setReadTimeout(TIME_OUT);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\""
                    + LINE_END
                    + "Content-Type: " + (png ? "image/png" : "image/jpeg") + LINE_END
                    + LINE_END).getBytes("UTF-8"));
            out.write(image.toByteArray());
            // The closing delimiter is the boundary with "--" on both sides, which ends the
            // multipart body.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // Only 200 counts as success; for example, a 201 or a 500 returns "null" without
            // reading the body.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "null";
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            String text = body.toString("UTF-8").trim();
            // A body that is empty or only whitespace is also reported as "null", so callers see a
            // single failure value.
            return text.isEmpty() ? "null" : text;
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        } finally {
            // This runs on every path, including the early returns and the exception path.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public interface UploadListener1 {
        void onFinish(String responses);
    }
}
