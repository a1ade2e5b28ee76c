package com.yq008.shunshun.ab;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Works around Android issue 54971: in a full-screen window adjustResize does not shrink the
 * content for the soft keyboard. The content's height is set to the visible part of the window
 * whenever that changes.
 */
public class AndroidBug54971Workaround {
    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight != usableHeightPrevious && usableHeight > 0) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            lp.height = usableHeight;
            content.setLayoutParams(lp);
            usableHeightPrevious = usableHeight;
        }
    }
}
