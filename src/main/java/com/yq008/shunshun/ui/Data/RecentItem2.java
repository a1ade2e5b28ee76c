package com.yq008.shunshun.ui.Data;

import com.yq008.shunshun.ui.leftlistview.RecentItem;

/**
 * One borrower of the car (AuthorizedPhone_1, list "4"): an authorized user with the lending period.
 */
public class RecentItem2 extends RecentItem {

    private final String start_time;
    private final String end_time;

    public RecentItem2(String name, String phono, String user_id, String is_master,
                       String user_car_id, String start_time, String end_time) {
        super(name, phono, user_id, is_master, user_car_id);
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
