/*
 * Four static string slots shared across the app, null until some code assigns them.
 */
package com.yq008.shunshun.ui.Data;

public class AuthorizedPhone_1_ShowDate {
    public static String rb_1date;
    public static String rb_2date;
    public static String rb_3date;
    public static String rb_4date;
}
