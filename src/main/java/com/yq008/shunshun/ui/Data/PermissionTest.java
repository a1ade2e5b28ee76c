/*
 * Singleton that tests camera access by opening the default camera and releasing it at once.
 */
package com.yq008.shunshun.ui.Data;

import android.hardware.Camera;

public class PermissionTest {
    private static PermissionTest single=null;
    //静态工厂方法
    public static PermissionTest getInstance() {
        if (single == null) {
            single = new PermissionTest();
        }
        return single;
    }
    private PermissionTest() { }

    // 检测相机权限
    public boolean isCameraPermission() {
        boolean isAllow = false;
        try {
            // Camera.open() throws when access is refused or the camera is busy, and returns null
            // when there is no back camera, which makes release() throw. In every one of these
            // cases the result stays false.
            Camera mCamera = Camera.open();
            mCamera.release();
            isAllow = true;
        } catch (Exception e) {

        }
        return isAllow;
    }
}
