/*
 * Static fields shared between screens: chosen brand and model names, a map list and isactivity.
 */
package com.yq008.shunshun.ui;

import java.util.HashMap;
import java.util.List;

public class BuyCarDate {
    public static String brand_name="";
    public static String model_name="";
    public static List<HashMap> sondatas;
    public static String isactivity;
}
