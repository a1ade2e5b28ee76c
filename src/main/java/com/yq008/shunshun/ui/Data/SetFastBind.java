package com.yq008.shunshun.ui.Data;

public class SetFastBind {
    /**
     * is and msg start null, the other fields start empty, and is_role defaults to "1".
     */
    public static String is, msg;
    public static String car_number = "";   //车牌号名称
    public static String serial_number = "";   //El设备编码（serial_number）
    public static String sim_number = "";   //SIM卡号（sim_number）
    public static String phono = ""; //用户手机号（phono）
    public static String sim_password = "";      //密码（sim_password)
    public static String warn_phone = "";      //报警号码（warn_phone)
    public static String mode = "";      //工作模式 （mode）  默认1
    public static String is_role = "1";  //是否是代驾用户(传0或1，是否绑定代驾用户)  1为不是


}
