package com.yq008.shunshun.ui.Ble.utils;

import android.util.Log;

/**
 * Log of the BLE layer; BleManager.enableLog switches it.
 */
public class BleLog {
    public static boolean isPrint = true;
    private static final String TAG = "BleLog";

    public static void e(String msg) {
        if (isPrint && msg != null) {
            Log.e(TAG, msg);
        }
    }
}
