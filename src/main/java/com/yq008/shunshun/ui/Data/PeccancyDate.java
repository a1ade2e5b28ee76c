/*
 * Keeps five shared static strings, all starting empty: city, plate number, car style, engine
 * number and frame number.
 */
package com.yq008.shunshun.ui.Data;

public class PeccancyDate {
    public static String city = "";
    public static String carNum = "";
    public static String carStyle = "";
    public static String engineNum = "";
    public static String frameNum = "";
}
