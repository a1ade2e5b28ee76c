/*
 * Holds the server API entry address as one shared constant.
 */
package com.yq008.shunshun.bean;

public class AppUrl {
    //接口地址
    public static final String urlAlpha = "http://api.example/index.php?s=/Home/Api/index";
}
