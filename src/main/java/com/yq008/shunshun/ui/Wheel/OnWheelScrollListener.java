package com.yq008.shunshun.ui.Wheel;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts is scrolling.
 * The onScrollingFinished() method is called when the wheel stops is scrolling.
 * <p>
 * 滚轮滚动听界面
 * onscrillingstarted()方法时调用滚轮开始滚动。
 * onscrillingfinished()方法时调用滚轮停止滚动。
 */

public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.   滚动开始时被调用的回调方法
     * @param wheel the wheel view whose state has changed.   Wheel: Wheel视图的状态已经更改
     */
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Callback method to be invoked when scrolling ended.   滚动结束时被调用的回调方法。
     * @param wheel the wheel view whose state has changed.   Wheel: Wheel视图的状态已经更改
     */
    void onScrollingFinished(AbstractWheel wheel);
}
