/*
 * Declares loaders that apply padding, maximum and minimum size, layout margins, and width, height
 * and font values to a view, plus reading custom attributes.
 */
package com.yq008.shunshun.screenadaptation.loadviewhelper;

import android.view.View;

public interface ILoadViewHelper {
	public void loadPadding(View view);
	
	public void loadMaxWidthAndHeight(View view);
	
	public void loadMinWidthAndHeight(View view);
	
	public void loadLayoutMargin(View view);
	
	public void loadWidthHeightFont(View view);
	
	/**
	 * 读取自定义属性
	 * 
	 * @param attrId 属性id
	 * 
	 * @return 属性的值
	 */
	public int loadCustomAttrValue(int attrId);

}
