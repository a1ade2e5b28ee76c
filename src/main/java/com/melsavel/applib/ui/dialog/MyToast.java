package com.melsavel.applib.ui.dialog;

import android.widget.Toast;

import com.yq008.shunshun.MyApp;

/**
 * Toasts shown through the application context, so callers need none.
 */
public class MyToast {

    public static void showError(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
