// Replacement for the unserved cn.xiay library: facts about this device sent with requests.
package cn.xiay.bean;

public class MyDevice {
    /** Device id sent as "sign"; when null, requests read it from SPUtil key "imei". */
    public static String IMEI;
}
