/*
 * Shows the service agreement in the shared web template and sends both the on-screen back button
 * and the hardware Back key to the tab screen through openActivityandfinishandsetMinaDataTab7.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.tab.TabActivity;

/**
 * The user agreement page (AppAphUrl.Service) opened from the personal tab, shown by
 * MallLayoutTemplateWeb; back returns to the personal tab.
 */
public class UserAgreement2 extends MallLayoutTemplateWeb {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and the page URL are static fields that the parent reads, so they must be set
        // before super.onCreate runs.
        AllSanpDate.MallLayoutSetBackimgActivityName = "服务协议";
        AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Service;
        super.onCreate(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super.onKeyDown, so they are reported as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        }
        return false;
    }
}
