/*
 * Holds Bluetooth state for the whole process as static fields: fixed hex command fragments, the
 * current sequence value, the chosen device and GATT handle, and a registry of open AbActivity1
 * screens. Any code can read or change these fields, so values carry over between screens until
 * something reassigns them or BreakBleDevice resets them.
 */
package com.yq008.shunshun.ui.Data;

import android.bluetooth.BluetoothGatt;

import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Ble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleData {
    public static String AbActivityBleSendinstruction = "";
    public static String BleCarControlHead = "";
    /**
     * Starts at "00", and BreakBleDevice sets it back to "00".
     */
    public static String XunHao = "00";
    //---------------------------------
    public static String Flameout = "000200";//熄火
    public static String LookingForCar = "000001";//寻车
    public static String StartUp = "020000";//启动
    public static String Trunk = "080000";//后备箱
    public static String CloseAndLock = "000100";//关闭下锁
    public static String UnlockTheLock = "010000";//解锁
    public static String Instructionscorrect = "000000000000000000000000000000";// 指令正确
    public static String WrongPassword = "0000000000000000000000000000";// 密码错误
    public static  boolean isWrongPassword  = false;   // 密码错误

    public static String OnlyBleCarControlHead = "FF1212";
    public static String OnlyBleXunhaoHead = "01";
    public static String OnlyworkBleAddZero = "0000000000000000";
    public static String NetworkBleCarControlHead = "FF123A";
    public static String NetworkBleAddZero = "000000000000000000";

    /**
     * Ble 头
     */
    public static  String BleHead = "FF1133";
    public  static  String BleChangePasswordHead = "FF1230";
    public static String CarControlAddZero = "000000000000000000000000";//用于补位的
    // 获取到的设备的MAC
    public static String BleMac = "";
    // 获取到ble的名字
    public static String BleName = "";

    /**
     * Starts empty, and BreakBleDevice empties it again.
     */
    public static String CommandJudgment = "";
    //判断蓝牙旧和新版本
    public static String BleType = "1";
    public static BleDevice Ble;


    /**
     * Both position fields start at -1, which is not a valid list index.
     */
    public static int BlepoitionOld = -1;

    public static  int BlepoitionNew = -1;

    public static   String  BlenaemOld = "";

    /**
     * Resets only CommandJudgment and XunHao. The device, MAC, name, position and GATT fields keep
     * their values.
     */
    public static void BreakBleDevice() {
        CommandJudgment = "";
        XunHao = "00";
    }


    public static List<AbActivity1> activities = new ArrayList<>();

    /**
     * Appends without checking for duplicates, so adding the same activity twice stores it twice.
     */
    public static void AddActivity(AbActivity1 abActivity) {
        activities.add(abActivity);
    }


    /**
     * Calls finish on each registered activity, in the order they were added.
     */
    public static void ClearActivity() {
        for (AbActivity1 abActivity : activities) {
            abActivity.finish();
        }

    }

    public static BluetoothGatt BleOldgatt;
    /**
     * Has no initializer, so it starts false.
     */
    public static boolean Blesave ;

}
