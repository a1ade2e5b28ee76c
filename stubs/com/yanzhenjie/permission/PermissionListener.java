/*
 * Replacement for the old AndPermission library's PermissionListener (com.yanzhenjie:permission,
 * the early API with onSucceed(int)/onFailed(int)); no served version has this form.
 * Only the members the app calls.
 */
package com.yanzhenjie.permission;

public interface PermissionListener {

    /** All permissions of the request with this code were granted. */
    void onSucceed(int requestCode);

    /** At least one permission of the request with this code was refused. */
    void onFailed(int requestCode);
}
