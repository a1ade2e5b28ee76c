package com.yq008.shunshun.screenadaptation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yq008.shunshun.screenadaptation.conversion.IConversion;
import com.yq008.shunshun.screenadaptation.loadviewhelper.AbsLoadViewHelper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screen adaptation: layouts are drawn for a 360dp wide screen, and loadView scales a view tree's
 * sizes, margins, paddings and text to the width of the screen it is shown on. Each view is
 * scaled once, so reused list rows and repeated calls leave it as it is.
 */
public class ScreenAdapterTools {
    private static final float DESIGN_WIDTH_DP = 360f;
    private static ScreenAdapterTools instance;

    private AbsLoadViewHelper loadViewHelper;
    private final Set<View> loaded = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final IConversion conversion = new IConversion() {
        @Override
        public void transform(View v, AbsLoadViewHelper helper) {
            helper.loadWidthHeightFont(v);
            helper.loadPadding(v);
            helper.loadLayoutMargin(v);
            helper.loadMaxWidthAndHeight(v);
            helper.loadMinWidthAndHeight(v);
        }
    };

    public static synchronized ScreenAdapterTools getInstance() {
        if (instance == null) instance = new ScreenAdapterTools();
        return instance;
    }

    /** Takes the screen width from context (e.g. after a rotation or language change). */
    public void reset(Context context) {
        loadViewHelper = new AbsLoadViewHelper(context.getApplicationContext(), DESIGN_WIDTH_DP) {
            @Override
            public int loadCustomAttrValue(int attrId) {
                return setValue(context.getResources().getDimensionPixelSize(attrId));
            }
        };
    }

    public void loadView(View view) {
        if (view == null) return;
        if (loadViewHelper == null) reset(view.getContext());
        if (loaded.add(view)) conversion.transform(view, loadViewHelper);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadView(group.getChildAt(i));
            }
        }
    }
}
