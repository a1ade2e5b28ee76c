/*
 * Calls getStatusBarColor after the base onCreate has run; the override returns the R.color.clear
 * resource id for subclasses.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;

import com.yq008.shunshun.R;

public abstract class AbActivity1getStatusBarColor extends AbActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getStatusBarColor();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.clear;
    }
}
