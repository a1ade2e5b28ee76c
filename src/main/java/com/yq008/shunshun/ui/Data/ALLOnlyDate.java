package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: one row holding the app version that was last started (see LaunchNext.next).
 */
public class ALLOnlyDate extends DataSupport {

    private int id;

    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
