/*
 * Menu screen for value-added services with one entry: the scan-code row, which opens
 * ScanCodeValueAdded and finishes this screen. Both the back bar and the hardware back key go to
 * TabActivity through openActivityandfinishandsetMinaDataTab7.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.tab.TabActivity;

public class Value_added  extends AbActivityLoginAfter implements View.OnClickListener {
    private RelativeLayout scan_code_value_added;
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.value_added);
        ActivityScreenAdaptation();
        initView();
    }

    private void initView() {
        scan_code_value_added=(RelativeLayout)findViewById(R.id.scan_code_value_added);
        scan_code_value_added.setOnClickListener(this);
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. Any other key returns false and is left to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.scan_code_value_added:
                openActivityandfinish(ScanCodeValueAdded.class);
                break;

        }
    }
}
