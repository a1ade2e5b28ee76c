/*
 * Holds one scheduled vehicle command as plain strings: weekday, start time, ids, and the repeat
 * and done flags. The values are set through the constructor or the setters.
 */
package com.yq008.shunshun.ui.Data;

public class Order_Date implements Comparable<newsinstruct> {
    //预约车辆指令
    private String week_day;
    private String  star_time;
    private String id;
    private String car_id;
    private String is_repeat;
    private String is_do;
    /**
     * Kept as a string next to star_time; nothing here converts between the two, so callers must
     * parse either value themselves.
     */
    private String star_longtime;

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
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

    public String getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(String is_repeat) {
        this.is_repeat = is_repeat;
    }

    public String getIs_do() {
        return is_do;
    }

    public void setIs_do(String is_do) {
        this.is_do = is_do;
    }

    public String getStar_longtime() {
        return star_longtime;
    }

    public void setStar_longtime(String star_longtime) {
        this.star_longtime = star_longtime;
    }

    @Override
    public int compareTo(newsinstruct newsinstruct) {
        return 0;
    }

    /**
     * Takes seven strings in field-declaration order and stores them as given with no checks, so
     * null or empty values pass straight through. Because every parameter is a String, swapped
     * arguments still compile.
     */
    public Order_Date(String week_day, String star_time, String id, String car_id, String is_repeat, String is_do, String star_longtime) {
        this.week_day = week_day;
        this.star_time = star_time;
        this.id = id;
        this.car_id = car_id;
        this.is_repeat = is_repeat;
        this.is_do = is_do;
        this.star_longtime = star_longtime;
    }
}
