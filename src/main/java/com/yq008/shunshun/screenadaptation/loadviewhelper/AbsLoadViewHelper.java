/*
 * Scales the layout sizes, margins, paddings, min and max sizes and text size of one view by a
 * single factor computed once in the constructor; ScreenAdapterTools calls these load methods for
 * each view it visits, and loadCustomAttrValue is left to the subclass. Scaling is in place, so
 * running a method twice on the same view scales it twice.
 */
package com.yq008.shunshun.screenadaptation.loadviewhelper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Scales a view's sizes by the ratio of this screen's width to the design width, both in dp.
 * Sizes of 0 and the MATCH_PARENT / WRAP_CONTENT markers stay as they are.
 */
public abstract class AbsLoadViewHelper implements ILoadViewHelper {
    protected final Context context;
    /**
     * Screen width in dp divided by the design width; 1.0 on a screen exactly as wide as the
     * design.
     */
    protected final float scale;

    protected AbsLoadViewHelper(Context context, float designWidthDp) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1440 px wide at density 3.5 is about 411.4 dp, and with a 360 dp design the
        // factor is about 1.143; 1080 px at density 3 gives exactly 1.0.
        this.scale = dm.widthPixels / dm.density / designWidthDp;
    }

    /** px scaled to this screen; values below 1 are markers or empty and stay. */
    protected int setValue(int px) {
        // Rounds to the nearest pixel but never below 1, so a positive 1 px divider still shows
        // after shrinking; 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive and are
        // returned unchanged. Example: 10 px times 1.143 is 11.43, which becomes 11.
        return px > 0 ? Math.max(1, Math.round(px * scale)) : px;
    }

    @Override
    public void loadPadding(View view) {
        view.setPadding(setValue(view.getPaddingLeft()), setValue(view.getPaddingTop()),
                setValue(view.getPaddingRight()), setValue(view.getPaddingBottom()));
    }

    @Override
    public void loadMaxWidthAndHeight(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Only positive values below Integer.MAX_VALUE are scaled, so an unlimited maximum is
            // not multiplied and overflowed.
            if (tv.getMaxWidth() > 0 && tv.getMaxWidth() < Integer.MAX_VALUE) tv.setMaxWidth(setValue(tv.getMaxWidth()));
            if (tv.getMaxHeight() > 0 && tv.getMaxHeight() < Integer.MAX_VALUE) tv.setMaxHeight(setValue(tv.getMaxHeight()));
        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            if (iv.getMaxWidth() > 0 && iv.getMaxWidth() < Integer.MAX_VALUE) iv.setMaxWidth(setValue(iv.getMaxWidth()));
            if (iv.getMaxHeight() > 0 && iv.getMaxHeight() < Integer.MAX_VALUE) iv.setMaxHeight(setValue(iv.getMaxHeight()));
        }
    }

    @Override
    public void loadMinWidthAndHeight(View view) {
        view.setMinimumWidth(setValue(view.getMinimumWidth()));
        view.setMinimumHeight(setValue(view.getMinimumHeight()));
    }

    @Override
    public void loadLayoutMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(setValue(mlp.leftMargin), setValue(mlp.topMargin),
                    setValue(mlp.rightMargin), setValue(mlp.bottomMargin));
            // Setting the params again makes the view lay itself out with the new margins.
            view.setLayoutParams(mlp);
        }
    }

    @Override
    public void loadWidthHeightFont(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = setValue(lp.width);
            lp.height = setValue(lp.height);
            view.setLayoutParams(lp);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The text size stays a float and has no lower limit, unlike setValue.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }
}
