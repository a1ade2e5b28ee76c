/*
 * Tracks a pull that starts while the view is scrolled to the top and shows it by moving the first
 * child down by half the finger's travel. On release, a pull past the threshold sets refreshing
 * and calls the listener. While refreshing, further pulls are ignored and the child stays where it
 * was until stopRefresh moves it back.
 */
package com.yq008.shunshun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with pull to refresh: pulled down from its top by more than a fifth of its height
 * (at least 60 px) and let go, it asks the onRefreshListener to refresh; stopRefresh() ends it.
 */
public class PullScrollView extends ScrollView {

    public interface onRefreshListener {
        void refresh();
    }

    private onRefreshListener listener;
    private boolean refreshing;
    /**
     * Finger Y where a pull began; -1 means no pull is being tracked.
     */
    private float startY = -1;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        pullTo(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Lets a pull begin partway through a gesture when an ordinary scroll reaches the
                // top.
                if (startY < 0 && getScrollY() == 0) {
                    startY = ev.getY();
                }
                if (startY >= 0 && !refreshing && ev.getY() > startY) {
                    pullTo((ev.getY() - startY) / 2);
                    // Consumes the move so the ScrollView does not also scroll while the content
                    // is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Threshold example: a height of 1000 needs a pull over 200 (400 px of finger
                // travel), while a height of 200 falls back to 60.
                float pulled = startY >= 0 ? (ev.getY() - startY) / 2 : 0;
                startY = -1;
                if (!refreshing && pulled > Math.max(60, getHeight() / 5)) {
                    refreshing = true;
                    if (listener != null) {
                        listener.refresh();
                    }
                } else if (!refreshing) {
                    // Released short of the threshold: the child jumps back without animation.
                    pullTo(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void pullTo(float offset) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(offset);
        }
    }
}
