/*
 * Declares one step that rewrites a view's layout parameters using values read through a load-view
 * helper.
 */
package com.yq008.shunshun.screenadaptation.conversion;

import android.view.View;

import com.yq008.shunshun.screenadaptation.loadviewhelper.AbsLoadViewHelper;

public interface IConversion {
	/**
	 * 对传入的View的布局参数进行转换
	 */
	public void transform(View v, AbsLoadViewHelper loadViewHelper);

}
