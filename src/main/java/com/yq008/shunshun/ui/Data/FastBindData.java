/*
 * Static fields for binding a car, filled by BeanUtil.setFastBindData from keys of the same names.
 * Each field is null until then.
 */
package com.yq008.shunshun.ui.Data;

public class FastBindData {
    // 车辆牌
    public  static  String car_number;
    //出厂日期

    public  static  String factory_date;
    // 车架号
    public   static  String  frame_number ;
    // 驱动型号
    public  static String drive_model ;
    // 机身码
    public  static    String   machine_coding ;
    // sim卡号码
    public  static    String sim_number ;
    // 预警电话
    public   static   String warn_phone;
    // sim卡密码
    public   static  String  sim_password ;

}
