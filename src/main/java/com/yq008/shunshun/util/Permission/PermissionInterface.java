/*
 * Lets a caller supply permissions and a request code, then receive success or failure.
 */
package com.yq008.shunshun.util.Permission;

public interface PermissionInterface {

    //必须要带请求的权限的常量集合
    String[] getPermissions();

    //接受权限请求返回值
    int getPermissionsRequestCode();

    //请求权限成功
    void requestPermissionsSuccess();

    //请求权限失败
    void requestPermissionsFail();
}
