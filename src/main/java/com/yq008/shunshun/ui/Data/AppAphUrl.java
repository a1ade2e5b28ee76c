/*
 * Holds the scheme, host and path pieces that AppgetAphUrl joins into request addresses, plus
 * separate agreement page addresses; all are mutable static strings with no accessors.
 */
package com.yq008.shunshun.ui.Data;

public class AppAphUrl {


    /**
     * URL拼接
     */
    public static String URLtop="http://";
    public static String URLcontent="203.0.113.10";
    public static String URLIPbottom="/index.php?s=/Home/Imgupload/avatar";//上传图片链接
    public static String URLHTTP_APHbottom="/index.php?s=/Home/Api/index";//所有接口链接





    //隐私协议
    public static String Privacy="http://www.carservice.example/Uploads/notes/privacy/privacy.html";
    //服务协议
    public static String Service="http://www.carservice.example/Uploads/notes/privacy/service.html";

    public static String ServiceCancle="http://terms.softvendor.example/account-cancellation-terms";


}
