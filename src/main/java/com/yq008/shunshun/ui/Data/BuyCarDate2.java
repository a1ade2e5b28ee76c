/*
 * Static fields for one car-purchase form, shared by every screen in the process. Every text field
 * starts empty except source.
 */
package com.yq008.shunshun.ui.Data;

public class BuyCarDate2 {
public  static  String time ="";
public  static  String address ="";
public  static  String name ="";
public  static  String phono ="";
public   static  String brand_name ="";
public   static  String model_name ="";
public   static  String maddress ="";
public   static  String remarks="";
/**
 * The only string here with a non-empty default.
 */
public   static  String source="APP下载平台" ;
public   static  String province="";
public   static  String city="";
public   static  String area="";
public   static  String is ="";
public   static  String tel ="";

/**
 * A counter that starts at 0; nothing in this class changes it.
 */
public  static  int sourcecount = 0;
}
