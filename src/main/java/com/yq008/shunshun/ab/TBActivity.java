/*
 * Base activity that, in onCreate, stores itself in act together with its resources, display
 * metrics, screen width and height in pixels, and the platform fragment manager for subclasses to
 * use. It also supplies a fixed status bar color and swaps support-library fragments into a
 * container view.
 */
package com.yq008.shunshun.ab;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.melsavel.applib.AppActivity;
import com.yq008.shunshun.R;

public abstract class TBActivity extends AppActivity {

    public TBActivity act;
    protected Resources res;
    protected DisplayMetrics mDisplayMetrics;
    protected int SCW;
    protected int SCH;
    protected FragmentManager fragMager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        res = getResources();
        mDisplayMetrics = res.getDisplayMetrics();
        SCW = mDisplayMetrics.widthPixels;
        SCH = mDisplayMetrics.heightPixels;
        fragMager = getFragmentManager();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.backtop;
    }
    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }
    public boolean isLogin() {
        return true;
    }
    @Override
    public void replace(int id, Fragment fragment) {
        replace(id, fragment, false);
    }
    /**
     * Replaces whatever fragment is in container id. With isAddToBack the swap is pushed on the
     * back stack, so Back restores the earlier fragment. commitAllowingStateLoss lets the commit
     * go through even after the state has been saved, with the risk that the change is lost if the
     * activity is recreated.
     */
    @Override
    public void replace(int id, Fragment fragment, boolean isAddToBack) {
        FragmentTransaction fr = getSupportFragmentManager()
                .beginTransaction();
        fr.replace(id, fragment);
        if (isAddToBack)
            fr.addToBackStack(null);
        fr.commitAllowingStateLoss();
    }
    /**
     * These shortcuts target R.id.fl_content, which the subclass layout must contain.
     */
    public void replace(Fragment fragment) {
        replace(R.id.fl_content, fragment, false);
    }
    public void replace(Fragment fragment, boolean isAddToBack) {
        replace(R.id.fl_content, fragment, isAddToBack);
    }



}
