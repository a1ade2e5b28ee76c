package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.PeccancyDate;

/**
 * The violation query as submitted from Peccancy (the PeccancyDate values). The app has no
 * backend method for violations, so the query is only shown here; back reopens Peccancy.
 */
public class ProcessingQuery extends AbActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.processingquery);
        ActivityScreenAdaptation();
        ((TextView) findViewById(R.id.tv)).setText(getResources().getString(R.string.scr_processing_query,
                PeccancyDate.city, PeccancyDate.carNum, PeccancyDate.carStyle, PeccancyDate.engineNum, PeccancyDate.frameNum));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinish(Peccancy.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(Peccancy.class);
            return true;
        }
        return false;
    }

    @Override
    public String setTitle() {
        return "";
    }
}
