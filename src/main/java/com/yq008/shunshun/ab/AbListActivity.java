/*
 * Base list screen built on AppListAct with a blue header and status bar. The back key closes the
 * activity only after addBackBtn has created the back button; otherwise key handling stays with
 * the parent class. isLogin always returns true, and the child-click, child-long-click and
 * item-long-click callbacks do nothing unless overridden.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melsavel.applib.AppListAct;
import com.melsavel.applib.view.recyclerview.RecyclerBaseAdapter;
import com.yq008.shunshun.R;

public abstract class AbListActivity<RQ, ADT, AD extends RecyclerBaseAdapter<ADT>> extends AppListAct<RQ, ADT, AD> {

    ImageButton btn_back;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    protected void addBackBtn() {
        btn_back = addBackBtn(R.mipmap.arrow_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (btn_back != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:// 回退键
                    closeActivity();
                    handled = true;
                    break;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    /**
     * Puts the fragment in R.id.fl_content without adding it to the back stack.
     */
    public void replace(Fragment fragment) {
        replace(R.id.fl_content, fragment, false);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.blue;
    }

    @Override
    public int getPageHeaderColorResources() {
        return getResources().getColor(R.color.blue);
    }

    public boolean isLogin() {
        return true;
    }

    @Override
    public void onItemChildLongClick(AD adapter, View view, ADT data, int position) {

    }

    @Override
    public void onItemChildClick(AD adapter, View view, ADT data, int position) {

    }

    @Override
    public void onItemLongClick(AD adapter, View view, ADT data, int position) {

    }

}
