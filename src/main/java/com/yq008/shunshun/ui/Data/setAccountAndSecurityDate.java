package com.yq008.shunshun.ui.Data;

/**
 * One row of the Bluetooth send-interval list (AccountAndSecurity): its label and whether it is
 * the chosen one.
 */
public class setAccountAndSecurityDate {

    private final String name;

    private boolean checked;

    public setAccountAndSecurityDate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
