/*
 * Shares the registered phone number and its verification code as static strings, both starting
 * empty.
 */
package com.yq008.shunshun.ui.Data;

public class RegistActDate {


    public static String phono = "";  //注册成功的号码
    public static String code = "";      //验证码
}
