package com.yq008.shunshun.ui.Wheel;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is
 * changed: 当前滚轮位置变化时调用
 * <ul>
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * </ul>
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed  当前项目改变时被调用的回调方法
     * @param wheel the wheel view whose state has changed  wheel: 滚轮状态已经改变
     * @param oldValue the old value of current item  oldValue: 当前项的旧值
     * @param newValue the new value of current item  newValue: 新当前项的值
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
