/*
 * Data-binding activity that adds the back button after the parent has set the content view. The
 * back key closes the page and is consumed; other keys return false and never reach the
 * superclass.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 带返回按钮的Activity
 */
public abstract class AbBackBindingActivity<LT> extends AbBindingActivity<LT> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackBtn();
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
