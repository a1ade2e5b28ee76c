package com.melsavel.applib.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Shared parts of the permission requests: checking and explaining a refusal.
 */
public class PermissionBase {

    protected final Context context;

    public PermissionBase(Context context) {
        this.context = context;
    }

    /** True when every permission is already granted to the app. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user that niceName is refused and offers the app's system settings page, where it
     * can be granted. Nothing is shown once all the permissions are granted.
     */
    public static void showNoPermissionDialog(final Context context, String niceName,
                                              String[] permissions) {
        if (hasPermissions(context, permissions)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("缺少" + niceName + "权限,该功能无法使用。请到设置中开启" + niceName + "权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
