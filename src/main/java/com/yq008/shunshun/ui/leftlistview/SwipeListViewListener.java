/*
 * Callback interface for swipeable list rows. It reports the start and end of opening and closing,
 * movement, dismissal, list changes and clicks on a row's front or back view, and it asks for a
 * swipe mode for each position.
 */
package com.yq008.shunshun.ui.leftlistview;

public interface SwipeListViewListener {

	/**
	 * 以条目位置为基础修改滑动模式
	 *
	 * @param position
	 * @return 滑动模式
	 */
	int onChangeSwipeMode(final int position);

	void onDismiss(final int[] reverseSwipePositions);

	/**
	 * 点击条目后面的视图
	 */
	void onClickBackView(final int position);

	/**
	 * 点击条目前面的视图
	 *
	 * @param position
	 */
	void onClickFrontView(final int position);

	/**
	 * 当条目关闭
	 *
	 * @param position
	 * @param fromRight
	 */
	void onClosed(final int position, final boolean fromRight);

	void onMove(final int position, final float x);

	void onOpened(final int position, final boolean toRight);

	void onListChanged();

	void onStartOpen(int position, final int action, final boolean right);

	void onStartClose(final int position, final boolean right);

}
