/*
 * Base activity that inflates its layout through DataBindingUtil from the id given by
 * setContentView(), applies AndroidBug54971Workaround to the content view, scales the root, and
 * exposes the binding as LT. The back key closes the page only when addBackBtn has set btn_back;
 * otherwise it goes to the superclass. replace loads fragments into R.id.fl_content.
 */
package com.yq008.shunshun.ab;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.melsavel.applib.AppActivity;
import com.yq008.shunshun.R;

public abstract class AbBindingActivity<LT> extends AppActivity {
    public LT dataBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView() returns -1 here, so subclasses must override it with a real layout id.
        ViewDataBinding dataBinding1 = DataBindingUtil.setContentView(this,setContentView());
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        scaleView(dataBinding1.getRoot());
        // The cast is unchecked; a wrong LT fails with ClassCastException only where dataBinding
        // is used.
        dataBinding = (LT) dataBinding1;
    }

    protected void addBackBtn() {
        btn_back=addBackBtn(R.mipmap.arrow_back);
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
        // With no back button, key handling falls to the superclass.
        if(btn_back!=null){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeActivity();
                flag = true;
            }
        }else{
            return super.onKeyDown(keyCode,event);
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int setContentView() {
        return -1;
    }

    @Override
    public int getStatusBarColor() {
        return -1;
    }

    @Override
    public int getPageHeaderColorResources() {
        return -1;
    }

    public boolean isLogin() {
        return false;
    }

    public void replace(Fragment fragment) {
        replace(R.id.fl_content,fragment,false);
    }

    public void replace(Fragment fragment, boolean isAddToBack) {
        replace(R.id.fl_content,fragment,isAddToBack);
    }
}
