/*
 * Joins AppAphUrl's pieces once at class load; later edits to those pieces do not change these.
 */
package com.yq008.shunshun.ui.Data;

public class AppgetAphUrl {

    public static String IP = AppAphUrl.URLtop+AppAphUrl.URLcontent+AppAphUrl.URLIPbottom;//真实图片上传地址
    public static String HTTP_APH = AppAphUrl.URLtop+AppAphUrl.URLcontent+AppAphUrl.URLHTTP_APHbottom;//真实地址HTTP请求
}
