/*
 * Base activity whose back key closes the page through closeActivity and reports the key as
 * handled; any other key returns false without reaching the superclass.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 带返回按钮的Activity
 */
public abstract class AbBackActivity extends AbActivity1 {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 按键监听,按下返回键关闭页面
     * @param keyCode keyCode
     * @param event event
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            flag = true;
        }
        return flag;
    }
}
