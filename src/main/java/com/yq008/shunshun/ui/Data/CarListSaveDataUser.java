package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: per terminal (machine_sid) the time the car was last started remotely, "0" when
 * never. Rows are updated with updateAll("machine_sid=?", ...).
 */
public class CarListSaveDataUser extends DataSupport {

    private int id;

    private String machine_sid;

    private String startUpTime;

    public String getMachine_sid() {
        return machine_sid;
    }

    public void setMachine_sid(String machine_sid) {
        this.machine_sid = machine_sid;
    }

    public String getStartUpTime() {
        return startUpTime;
    }

    public void setStartUpTime(String startUpTime) {
        this.startUpTime = startUpTime;
    }
}
