package com.yq008.shunshun.ui.Data;

/**
 * One firmware data frame queued for flashing (BrushMachine).
 */
public class BrushMachineData {

    private final String data;

    public BrushMachineData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
