package com.yq008.shunshun.util;

import android.content.Intent;

import com.nohttp.extra.AbHttpActivity;

/**
 * The app's activity base over the request layer: opening other screens.
 */
public abstract class SuperActivity extends AbHttpActivity {

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivity(Class<?> pClass) {
        openActivity(new Intent(this, pClass));
    }
}
