package com.yq008.shunshun.ui.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Static session state shared across the app. Fields without an initializer (code, token,
 * passward, passward2, set_app_style_id, systemtime, shop_url, server_url) start null.
 */
public class UserData {

    public static String user_id = "",                //用户id  user_id
            user_type = "0",               //  登录账号+*号标识  user_type     值  0,1,2
             avatar = "0",                 // 头像连接地址  avatar
             phono = "",                  //手机号码  phono
             user_car_list_count = "0",   //车辆数     user_car_list_count
             code,
             update_style = "0",
             token,
             passward,                   //登录密码
             passward2,                   //二次密码
             set_app_style_id,                      //宣传图是否显示   引导页是否显示  1表示显示   0表示隐藏

             systemtime,                        //系统时间
             shop_url,

             server_url;                         //服务器返回的地址
    public static  int Mtime;
    public static  int poition = 0;

    public static JSONArray system_menu = new JSONArray();  // 服务器返回的  格式json
    public static  List<HashMap> hashMaps = new ArrayList<>();

}
