/*
 * Holds one vehicle's package record as twelve strings. These cover ids, brand image, plate,
 * validity time and date, overdue days and their display text, package status and payment
 * permission. A constructor fills every field, setters can change them later, and compareTo treats
 * all records as equal.
 */
package com.yq008.shunshun.ui.Data;

public class Pay_Father implements Comparable<Pay_Father> {

    private String id;                   //主键id
    private String car_id;           //平台车辆id
    private String user_id;         //用户id
    private String brand_img;  //品牌图片
    private String machine_sid;  //绑定机器id
    private String car_number;  //车牌号
    private String valid_time; //有效期时间
    private String valid_date; //有效期日期
    private String overdue_day;     //过期天数
    /**
     * Display text for the day count, stored separately from the raw overdue_day value.
     */
    private String overdue_day_string;     //有效期天数文字内容（你的车预留天数剩余：2）
    /**
     * The status codes arrive as the strings "0", "1" or "2", so compare them with equals, not ==;
     * for example, "2".equals(getValid_status()) tests for a package still in force.
     */
    private String valid_status;    //packet_status 套餐的状态， 0已过期，1待生效，2有效期内
    /**
     * This is also a string: "1" allows payment and "0" does not, and any other value, including
     * null, matches neither.
     */
    private String can_pay_status;  //是否可以交钱  1可以 0不可以

    public String getOverdue_day_string() {
        return overdue_day_string;
    }

    public void setOverdue_day_string(String overdue_day_string) {
        this.overdue_day_string = overdue_day_string;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getMachine_sid() {
        return machine_sid;
    }

    public void setMachine_sid(String machine_sid) {
        this.machine_sid = machine_sid;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getOverdue_day() {
        return overdue_day;
    }

    public void setOverdue_day(String overdue_day) {
        this.overdue_day = overdue_day;
    }

    public String getCan_pay_status() {
        return can_pay_status;
    }

    public void setCan_pay_status(String can_pay_status) {
        this.can_pay_status = can_pay_status;
    }

    public String getValid_status() {
        return valid_status;
    }

    public void setValid_status(String valid_status) {
        this.valid_status = valid_status;
    }

    /**
     * Takes twelve String parameters in field-declaration order. Because they all have the same
     * type, swapped arguments compile without error, so match callers to this order.
     */
    public Pay_Father(String id, String car_id, String user_id, String brand_img, String machine_sid, String car_number, String valid_time, String valid_date, String overdue_day, String overdue_day_string, String valid_status, String can_pay_status) {
        this.id = id;
        this.car_id = car_id;
        this.user_id = user_id;
        this.brand_img = brand_img;
        this.machine_sid = machine_sid;
        this.car_number = car_number;
        this.valid_time = valid_time;
        this.valid_date = valid_date;
        this.overdue_day = overdue_day;
        this.overdue_day_string = overdue_day_string;
        this.valid_status = valid_status;
        this.can_pay_status = can_pay_status;
    }

    @Override
    public int compareTo(Pay_Father o) {
        return 0;
    }
}
