package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.tab.TabActivity;

/**
 * The service tab's web page (shop or service URL that Tab5 puts in AllSanpDate.tab5weburl),
 * shown by Tab4_web; back returns to the service tab.
 */
public class Tab5Web extends Tab4_web {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("notes_url", AllSanpDate.tab5weburl);
        getIntent().putExtra("title", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            openActivityandfinishandsetMinaDataTab5(TabActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab5(TabActivity.class);
            return true;
        }
        return false;
    }
}
