/*
 * Draws the current percentage as text centred over a standard horizontal bar. The size is fixed
 * at 12 scaled pixels, and the colour comes from setTextColor.
 */
package com.yq008.shunshun.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage in the middle of the bar.
 */
public class MyProgress extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default makes the view draw as a
        // horizontal bar even when the layout gives no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Integer percent: progress 37 of max 120 gives 3700 / 120 = 30%. A max of 0 shows 0%
        // instead of dividing by zero.
        String text = (max > 0 ? getProgress() * 100 / max : 0) + "%";
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // The baseline sits half the measured text height below the view's middle, so the digits
        // come out vertically centred.
        float y = (getHeight() + bounds.height()) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}
