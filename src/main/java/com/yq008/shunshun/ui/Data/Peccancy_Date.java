package com.yq008.shunshun.ui.Data;

/**
 * The engine number field is named engine here but engineNum in PeccancyDate.
 */
public class Peccancy_Date {
    /*
    违章查询数据
    * */

    public static String city = "";  //城市名称
    public static String carNum = "";  //车牌号
    public static String carStyle = "";  //车型
    public static String engine = "";  //引擎号
    public static  String frameNum = "";  //车架号
}
