/*
 * A second static car slot with fewer fields, filled by BeanUtil.setCarListData2.
 */
package com.yq008.shunshun.ui.Data;

public class CarListData2 {
    public static String machine_sid;
    public static String id = null;
    public static String car_number;
    public static String is_master;
    public static String is_gps;
    public static String is_message;
    public static String end_time;
    public static  String   user_code_time;
    public static  String   user_code_update;
    public static  String  bluenotice;
    public static String is_maintain;
    public static  String  sim_password;
    public static String sim_number;
    /**
     * Not set by setCarListData2, and starts empty, while every other field here starts null.
     */
    public static  String   isactivity ="";

}
