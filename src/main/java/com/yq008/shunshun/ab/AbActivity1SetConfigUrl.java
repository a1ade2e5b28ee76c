/*
 * Sets the HTTP base address as each activity is created, after the login-stage base's onCreate.
 * setConfigUrl chooses the host by comparing string literals, then builds a ConfigUrl from URLtop,
 * the host and URLHTTP_APHbottom. setConfigUrl2 uses the host already stored.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;

import com.melsavel.applib.config.ConfigUrl;
import com.yq008.shunshun.ui.Data.AppAphUrl;

public abstract class AbActivity1SetConfigUrl extends AbActivityLoginBefore {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfigUrl();
    }

    public void setConfigUrl() {
        // Both checks compare constants, so the first assignment always runs and the second never
        // does.
        if ("ShunShun".equals("ShunShun")) {
            AppAphUrl.URLcontent = "203.0.113.10";
        }
        if ("ShunShun".equals("YunKongChe")) {
            AppAphUrl.URLcontent = "www.remote-vehicle.example";
        }
        ConfigUrl configUrl = new ConfigUrl(AppAphUrl.URLtop+ AppAphUrl.URLcontent + AppAphUrl.URLHTTP_APHbottom);
    }
    public void setConfigUrl2() {
        ConfigUrl configUrl = new ConfigUrl(AppAphUrl.URLtop+ AppAphUrl.URLcontent + AppAphUrl.URLHTTP_APHbottom);

    }


}
