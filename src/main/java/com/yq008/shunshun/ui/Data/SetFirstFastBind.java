/*
 * Holds the first-binding form values as shared static strings, most of them empty at start.
 */
package com.yq008.shunshun.ui.Data;

public class SetFirstFastBind {
    public static String car_number = "";   //车牌号名称
    public static String serial_number = "";   //El设备编码（serial_number）
    public static String sim_number = "";   //SIM卡号（sim_number）
    public static String phono = ""; //用户手机号（phono）
    public static String sim_password = "";      //密码（sim_password)
    public static String warn_phone = "";      //报警号码（warn_phone)
    public static String mode = "";      //工作模式 （mode）  默认1
    /**
     * Has no initializer, so it stays null until assigned, and calling a method on it before then
     * throws NullPointerException.
     */
    public static String is_role;
    public static String msg = "";
}
