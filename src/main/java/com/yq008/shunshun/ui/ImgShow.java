/*
 * Full-screen view that closes itself when the top area is tapped or back is pressed; it only
 * inflates imgshow and adds FLAG_FULLSCREEN after setting the content.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;

public class ImgShow extends AbActivity1 {

    private LinearLayout top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgshow);
        ActivityScreenAdaptation();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        top = (LinearLayout) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event; other keys return false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImgShow.this.finish();
            return true;
        }
        return false;
    }

}
