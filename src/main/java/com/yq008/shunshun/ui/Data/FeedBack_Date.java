/*
 * Static fields for a feedback form, shared across screens.
 */
package com.yq008.shunshun.ui.Data;

public class FeedBack_Date {
  public 	static String   name ="";
    public static String phono  ="";
    // 用户类型
    public  static String  user_type ="";
    // 反馈类型
    public  static String  feed_type ="";
    // 反馈内容
    public  static String mcontent  ="";
    //用户类型
    public  static String   user_typesign ="0";
    //反馈类型
    public  static String   feed_typesign ="0";
    /**
     * These integer counters start at 0, while the sign fields above hold the text "0"; the two
     * are stored separately.
     */
    public  static int  user_typemcontent  = 0;
    public  static int  feed_typemcontent  = 0;
}
