/*
 * Keeps one public static string, ordernext, which starts as "2"; any class can read or replace
 * it.
 */
package com.yq008.shunshun.ui.Data;

public class Order_nextdata {
    public static String ordernext = "2";
}
