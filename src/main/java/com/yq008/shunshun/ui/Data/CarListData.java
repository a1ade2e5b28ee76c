/*
 * Static state for the car chosen from the list. BeanUtil.setCarListData overwrites most fields,
 * while position, ble_passwar and bluetooth_addresss_f are left to other code.
 */
package com.yq008.shunshun.ui.Data;

public class CarListData {
    /**
     * Starts as an empty string while id starts null, so the two need different checks before the
     * first load.
     */
    public static String machine_sid = "";
    public static String id = null;
    public static String car_number;
    public static String is_master;
    public static String is_gps;
    public static String is_message;
    public static String end_time;
    public static String bluenotice;
    public static String sim_password; // 密码
    public static String sim_number;// 电话号码
    public  static String  ble_passwar ="123456";
    /**
     * Defaults to 0, the first list entry, until some code sets it.
     */
    public static  int position;  // 点击哪一个车


    public  static  String  bluetooth_type = ""; // 蓝牙的类型

    public static  String  valid_time;//换车有效时间
    // 是否可以换车
    public static  String  is_borrowcar;
    // 蓝牙验证码及时间
    public static  String user_code_time;
    // 维修
    public static   String  is_maintain;
    // 判断用户是否到期
    public static  String valid_status_set;
    /**
     * Filled from the same response as valid_status_set.
     */
    public static   String valid_status_label;
    // 连接蓝牙的头
   public  static  String  bluetooth_addresss_f = "S1234720";
    /**
     * Starts empty rather than null.
     */
    public static  String cheji_token ="";

    public static  String user_code_update;


    public static  String set_app_style_id ;


}
