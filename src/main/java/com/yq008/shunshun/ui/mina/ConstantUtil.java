/*
 * Holds the socket server host and port that HeartBeatListener dials when it reconnects.
 */
package com.yq008.shunshun.ui.mina;

import com.yq008.shunshun.ui.Data.AppAphUrl;

public class ConstantUtil {

    /**服务器地址*/
    public static final String WEB_MATCH_PATH = AppAphUrl.URLcontent;
    public static final String OUT_MATCH_PATH  = "match-server.example";
    /**服务器端口*/
    public static final int WEB_MATCH_PORT = 6801;

}
