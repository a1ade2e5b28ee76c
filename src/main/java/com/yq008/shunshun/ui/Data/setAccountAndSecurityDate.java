package com.yq008.shunshun.ui.Data;

/**
 * One row of the Bluetooth send-interval list (AccountAndSecurity): its label and whether it is
 * the chosen one, as a row of the voice list.
 */
public class setAccountAndSecurityDate extends SetVoiceDate {

    public setAccountAndSecurityDate(String name) {
        super(name);
    }
}
