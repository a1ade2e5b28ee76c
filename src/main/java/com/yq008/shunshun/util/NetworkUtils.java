package com.yq008.shunshun.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks. Wi-Fi and mobile data are checked separately, so both can be true.
 */
public class NetworkUtils {

    /** True when any network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = manager(context);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a Wi-Fi network is connected. */
    public static boolean isWifiAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /** True when mobile data (4G) is connected. */
    public static boolean is4GAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = manager(context);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
