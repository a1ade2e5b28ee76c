/*
 * Holds the entry-form values as public static fields, so one screen can fill them and another can
 * read them without passing objects. Every string starts empty and the three int counters start at
 * 0.
 */
package com.yq008.shunshun.ui.Data;

/*
* 新增车辆数据
* */
public class JoinData {

    public static String address = "";  //地址
    public static String name = "";  //群发名称
    public static String phono = "";   //群发手机号
    public static String company = "";  //群发公司
    public static String maddress = "";  //群发详细地址
    public static String remarks = "";  //备注
    public static String source = "";  //来源
    public static String management = "";  //签单坐席
    public static String join = "";  //加盟人数
    public static String city =  "";
    public static String province = "";
    public static String area =  "";
    public static String is = "";
    public static String tel  =  "";
    public static int managementcount =  0;
    public static int joincount = 0;
    public static int sourcecount = 0;
}
