/*
 * The concrete wheel, with no behaviour beyond its base; the one-argument constructor passes null
 * attributes for wheels created in code.
 */
package com.yq008.shunshun.ui.Wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel placed in layouts.
 */
public class WheelVerticalView extends AbstractWheelView {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
