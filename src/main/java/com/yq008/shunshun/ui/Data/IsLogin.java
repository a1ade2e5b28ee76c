/*
 * Two static login flags, both starting as the string "1".
 */
package com.yq008.shunshun.ui.Data;

public class IsLogin {
    // 有没用登录过
   public static String islogin = "1";
   // 只登陆过一次
    public static  String  mislogin = "1";
}
