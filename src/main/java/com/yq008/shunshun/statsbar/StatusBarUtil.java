package com.yq008.shunshun.statsbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring (API 21 and up; older systems keep their bar).
 */
public class StatusBarUtil {

    /**
     * Paints the status bar with color, darkened by statusBarAlpha (0 = the colour as it is,
     * 255 = black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * Makes the status bar transparent so a fragment's top image shows under it; needOffsetView,
     * when given, is moved down by the bar's height.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            lp.topMargin += id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            needOffsetView.setLayoutParams(lp);
        }
    }
}
