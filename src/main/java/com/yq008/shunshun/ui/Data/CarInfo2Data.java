/*
 * Static car details for a form; all six fields start empty rather than null.
 */
package com.yq008.shunshun.ui.Data;

public class CarInfo2Data {
// 品牌
    public  static  String brand_id ="";
// 车型
    public  static  String model_id ="";
// 日期
    public  static  String  factory_date ="";
// 车牌
    public  static  String car_number ="";

    public  static    String  frame_number ="";

    public  static    String  drive_model ="" ;

}
