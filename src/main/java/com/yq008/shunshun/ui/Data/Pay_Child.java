/*
 * Holds one selectable priced item as strings: id, name, current and original price, duration
 * parts, image link and validity text. The single constructor fills all eleven fields, setters can
 * change any of them later, and compareTo treats every pair as equal.
 */
package com.yq008.shunshun.ui.Data;

public class Pay_Child implements Comparable<Pay_Child> {
    //选择时间后添加进去的二级路由数据

    private String id;
    private String name;
    /**
     * Prices are stored as strings, so "10" + "5" gives "105"; parse them before doing any
     * arithmetic or numeric comparison.
     */
    private String price;                       //价格
    private String price_original;          //原价
    /**
     * long_time, time_number and time_unit are stored separately and are never combined in this
     * class.
     */
    private String long_time;                    //计时
    private String time_number;
    private String time_unit;                       // 时间单位
    private String  picture_url;            //图片
    private String package_month_long_time;
    private String recharge_string;
    /**
     * valid_after_date is plain text; this class does no date parsing.
     */
    private String  valid_after_date;

    public String getPackage_month_long_time() {
        return package_month_long_time;
    }

    public void setPackage_month_long_time(String package_month_long_time) {
        this.package_month_long_time = package_month_long_time;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPrice_original() {
        return price_original;
    }

    public void setPrice_original(String price_original) {
        this.price_original = price_original;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLong_time() {
        return long_time;
    }

    public void setLong_time(String long_time) {
        this.long_time = long_time;
    }

    public String getTime_number() {
        return time_number;
    }

    public void setTime_number(String time_number) {
        this.time_number = time_number;
    }

    public String getTime_unit() {
        return time_unit;
    }

    public void setTime_unit(String time_unit) {
        this.time_unit = time_unit;
    }

    public String getRecharge_string() {
        return recharge_string;
    }

    public void setRecharge_string(String recharge_string) {
        this.recharge_string = recharge_string;
    }

    public String getValid_after_date() {
        return valid_after_date;
    }

    public void setValid_after_date(String valid_after_date) {
        this.valid_after_date = valid_after_date;
    }

    /**
     * Takes eleven String parameters in field-declaration order. Because they all have the same
     * type, swapped arguments still compile, so check call sites against this order.
     */
    public Pay_Child(String id, String name, String price,String price_original, String long_time, String time_number, String time_unit, String picture_url, String package_month_long_time, String recharge_string,String  valid_after_date) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.price_original = price_original;
        this.long_time = long_time;
        this.time_number = time_number;
        this.time_unit = time_unit;
        this.picture_url = picture_url;
        this.package_month_long_time = package_month_long_time;
        this.recharge_string = recharge_string;
        this.valid_after_date = valid_after_date;
    }




    @Override
    public int compareTo(Pay_Child o) {
        return 0;
    }
}
