/*
 * A subclass of AbActivityLoginBefore that, after the parent's setup, dims whatever lies behind
 * the window by setting dimAmount to 0.8.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;
import android.view.WindowManager;

public abstract class AbActivity1Diage2 extends AbActivityLoginBefore {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置背景昏暗度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);
        // The dim-behind flag is what makes dimAmount take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
