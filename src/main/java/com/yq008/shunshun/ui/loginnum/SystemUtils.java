package com.yq008.shunshun.ui.loginnum;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts.
 */
public class SystemUtils {

    /** @return the display's {width, height} in pixels */
    public static int[] getSystemDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
