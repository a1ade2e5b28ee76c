// Replacement for the unserved cn.xiay library: short toasts without a Context argument, over
// android.widget.Toast with the application context (SPUtil.getContext()).
package cn.xiay.ui;

import android.content.Context;

import cn.xiay.util.SPUtil;

public class Toast {

    public static void show(String text) {
        Context context = SPUtil.getContext();
        if (context != null) android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Context context = SPUtil.getContext();
        if (context != null) show(context.getString(resId));
    }
}
