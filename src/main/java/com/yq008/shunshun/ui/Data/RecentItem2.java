package com.yq008.shunshun.ui.Data;

/**
 * One borrower of the car (AuthorizedPhone_1, list "4"), with the lending period.
 */
public class RecentItem2 {

    private final String name;
    private final String phono;
    private final String user_id;
    private final String is_master;
    private final String user_car_id;
    private final String start_time;
    private final String end_time;

    public RecentItem2(String name, String phono, String user_id, String is_master,
                       String user_car_id, String start_time, String end_time) {
        this.name = name;
        this.phono = phono;
        this.user_id = user_id;
        this.is_master = is_master;
        this.user_car_id = user_car_id;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getName() {
        return name;
    }

    public String getPhono() {
        return phono;
    }

    public String getIs_master() {
        return is_master;
    }

    public String getUser_car_id() {
        return user_car_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
