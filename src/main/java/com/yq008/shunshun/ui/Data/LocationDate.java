/*
 * Keeps one chosen address with its province, city and area as shared static strings; ClearDate
 * sets all four back to empty.
 */
package com.yq008.shunshun.ui.Data;

public class LocationDate {

    public static String maddress = "";
    public static String  province= "";
    public static String city = "";
    public static String area = "";

    public static void ClearDate(){       // 清除数据
        maddress = "";
        province = "";
        city = "";
        area = "";
    }
}
