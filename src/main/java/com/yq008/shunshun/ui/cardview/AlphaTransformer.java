package com.yq008.shunshun.ui.cardview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaTransformer implements ViewPager.PageTransformer {


    private float MINALPHA = 0.5f;

    /**
     * {@inheritDoc}
     */
    @Override
    public void transformPage(View page, float position) {
        /**
         * toLeft : position 0.0f -> -1.0f
         * toRight : position 0.0f -> 1.0f
         *
         * alpha goes from 1.0 at the center down to MINALPHA at either side
         */
        if (position < -1 || position > 1) {
            page.setAlpha(MINALPHA);
        } else if (position <0) {
            // Linear fade: position -0.5 gives 0.5 + 0.5 × 0.5 = 0.75, and position -1 gives
            // exactly MINALPHA, so alpha does not jump at the edge.
            page.setAlpha(MINALPHA + (1 + position) * (1 - MINALPHA));
        } else {
            page.setAlpha(MINALPHA + (1 - position) * (1 - MINALPHA));
        }
    }
}
