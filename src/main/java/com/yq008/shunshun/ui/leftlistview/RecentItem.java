/*
 * Holds five strings fixed at construction plus a checked flag, the only field that can change,
 * which is false until setChecked is called.
 */
package com.yq008.shunshun.ui.leftlistview;

/**
 * One user authorized on a car (a row of the authorized list), with its checked state in the list.
 */
public class RecentItem {

    private final String name;
    private final String phono;
    private final String user_id;
    private final String is_master;
    private final String user_car_id;
    private boolean checked;

    /**
     * Arguments are stored in the order given; all five are plain Strings, so the compiler does
     * not catch swapped arguments.
     */
    public RecentItem(String name, String phono, String user_id, String is_master, String user_car_id) {
        this.name = name;
        this.phono = phono;
        this.user_id = user_id;
        this.is_master = is_master;
        this.user_car_id = user_car_id;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
