package com.melsavel.applib.config;

import cn.xiay.bean.HttpConfig;
import cn.xiay.util.SPUtil;

/**
 * The API address requests go to. The constructor splits a full URL such as
 * "http://host/index.php?s=/Home/Api/index" into its head ("http://host") and its path
 * ("/index.php?s=/Home/Api/index"), keeps both here and in HttpConfig, and stores them under
 * APP_CONFIG_URL_HEAD / APP_CONFIG_URL so a later start can read them back.
 */
public class ConfigUrl {
    public static String UrlHead;
    public static String url;

    public ConfigUrl(String fullUrl) {
        int scheme = fullUrl.indexOf("://");
        int slash = fullUrl.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        if (slash < 0) {
            UrlHead = fullUrl;
            url = "";
        } else {
            UrlHead = fullUrl.substring(0, slash);
            url = fullUrl.substring(slash);
        }
        HttpConfig.UrlHead = UrlHead;
        SPUtil.putString("APP_CONFIG_URL_HEAD", UrlHead);
        SPUtil.putString("APP_CONFIG_URL", url);
    }
}
