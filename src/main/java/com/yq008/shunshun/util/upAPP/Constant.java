/*
 * Shared app-update values: a permission request code, the APK suffix, a 5000 HTTP timeout, a
 * default channel id and name, a thread name and a progress key.
 */
package com.yq008.shunshun.util.upAPP;

public final class Constant {

    public static final int PERMISSION_REQUEST_CODE = 1997;

    public static final String APK_SUFFIX = ".apk";

    public static final int HTTP_TIME_OUT = 5 * 1000;

    public static final String DEFAULT_CHANNEL_ID = "appUpdate";
    public static final String DEFAULT_CHANNEL_NAME = "版本更新";

    public static final String THREAD_NAME = "app update thread";
    public static final String PROGRESS = "progress";
}
