package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dialog that reports a touch outside its window to onTouchOutside() before the usual handling
 * (which closes it when it is cancelable on touch outside).
 */
public class OutsideClickDialog extends Dialog {

    public OutsideClickDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_DOWN && isOutside(event))) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        View decor = getWindow().getDecorView();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < 0 || y < 0 || x > decor.getWidth() || y > decor.getHeight();
    }

    /** Called when the user touches outside the dialog. */
    protected void onTouchOutside() {
    }
}
