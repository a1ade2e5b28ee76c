package com.melsavel.applib.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.PermissionListener;

/**
 * Asks for storage and camera (to pick or shoot a picture) as soon as it is made. The answer
 * reaches the activity's onRequestPermissionsResult. When everything is granted already, an
 * activity that is a PermissionListener gets onSucceed(REQUEST_CODE) at once.
 */
public class PermissionSDAndCamera extends PermissionBase {

    public static final int REQUEST_CODE = 200;

    public static final String PERMISSION_NICE_NAME = "存储和相机";

    public PermissionSDAndCamera(Context context) {
        super(context);
        String[] permissions = getPermissions();
        if (hasPermissions(context, permissions)) {
            if (context instanceof PermissionListener) {
                ((PermissionListener) context).onSucceed(REQUEST_CODE);
            }
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, REQUEST_CODE);
        }
    }

    public static String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }
}
