package com.yq008.shunshun.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images with Glide, skipping the load when the hosting activity is already finishing or
 * destroyed (Glide refuses to start a load for a destroyed activity).
 */
public class GlideLoadUtils {

    private static GlideLoadUtils instance;

    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    /** Loads url into imageView, showing defaultRes while loading and when the load fails. */
    public void glideLoad(Context context, String url, ImageView imageView, int defaultRes) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
