package com.yq008.shunshun.ui.Data;

/**
 * All five fields start null until assigned.
 */
public class UserData2 {

    public static String username,       //用户姓名
            sex,               //   用户性别
            address,       //用户地址
            phone,        //用户电话
            card_id;       //用户身份证号码
}
