/*
 * Replacement for the old AndPermission library's AndPermission (com.yanzhenjie:permission,
 * the early API with onRequestPermissionsResult(...)); no served version has this form.
 * Only the members the app calls: it sorts the platform's permission result into the listener.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AndPermission {

    /**
     * To be called from Activity.onRequestPermissionsResult: onSucceed(requestCode) when every
     * permission was granted, otherwise onFailed(requestCode). An empty result (a cancelled
     * request) counts as refused.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }
}
