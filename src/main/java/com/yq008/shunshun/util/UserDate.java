package com.yq008.shunshun.util;

/**
 * The user's locally chosen data. The avatar path picked on one screen (UserInfo) is read on
 * others (GetUserInfo, RegistAct1), each with its own UserDate, so the path is kept app-wide.
 */
public class UserDate {

    private static String singlePicPath;

    public String getSinglePicPath() {
        return singlePicPath;
    }

    public void setSinglePicPath(String path) {
        singlePicPath = path;
    }
}
