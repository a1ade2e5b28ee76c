package com.yq008.shunshun.util.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a screen lists in its PermissionInterface and reports the outcome to
 * it: requestPermissionsSuccess when all are granted, requestPermissionsFail otherwise.
 */
public class PermissionHelper {
    private final Activity act;
    private final PermissionInterface listener;

    public PermissionHelper(Activity act, PermissionInterface listener) {
        this.act = act;
        this.listener = listener;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : listener.getPermissions()) {
            if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(act, missing.toArray(new String[0]),
                    listener.getPermissionsRequestCode());
        }
    }

    /**
     * Handles the result of requestPermissions. Returns false when requestCode is not this
     * helper's, so the caller passes the result on.
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != listener.getPermissionsRequestCode()) return false;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            listener.requestPermissionsSuccess();
        } else {
            listener.requestPermissionsFail();
        }
        return true;
    }
}
