/*
 * Holds shared WeChat settings: GetAPP_ID picks the app id by comparing fixed product-name
 * strings, and ShowMsgActivity holds string keys.
 */
package com.yq008.shunshun.wxapi;

public class Constants {
    public static String GetAPP_ID(){
        String APP_ID_ = "";
        if ("ShunShun".equals("ShunShun")){
            APP_ID_ = "YOUR_WECHAT_APP_ID";
        }
        if ("ShunShun".equals("YunKongChe")){
            APP_ID_ = "YOUR_OTHER_WECHAT_APP_ID";
        }
        return APP_ID_;
    }

    /**
     * Public and not final, so any caller can change it.
     */
    public static int scene = 1000;

    public static class ShowMsgActivity
    {
        public static final String SMessage = "showmsg_message";
        public static final String STitle = "showmsg_title";
        public static final String BAThumbData = "showmsg_thumb_data";

    }
}
