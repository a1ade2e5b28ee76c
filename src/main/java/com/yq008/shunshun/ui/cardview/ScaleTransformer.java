/*
 * Scales and pivots each card page of a ViewPager by how far it sits from the pager's centre, and
 * sets its card elevation from the position the pager passes in. The elevation is converted from
 * dp once, in the constructor. transformPage casts the page to CardView and its parent to
 * ViewPager, so it only works on CardView pages inside a ViewPager.
 */
package com.yq008.shunshun.ui.cardview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {

	public static final float MIN_SCALE = 0.75f;
	final float SCALE_MAX = 0.8f;
	final float ALPHA_MAX = 0.5f;

	private float elevation;

	private Context context;

	public ScaleTransformer(Context context) {
		this.context = context;
		elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				0f, context.getResources().getDisplayMetrics());
	}

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// pages outside [-1, 1] keep their elevation
		} else if (position < 0) {
			((CardView) page).setCardElevation((1 + position) * elevation);
		} else {
			((CardView) page).setCardElevation((1 - position) * elevation);
		}
		// Left-hand pages pivot on their right edge and right-hand pages on their left edge, so
		// the edge nearer the centre stays in place while the page shrinks.
		if (position < 0) {
			ViewCompat.setPivotX(page, page.getWidth());
			ViewCompat.setPivotY(page, page.getHeight() / 2);
		} else {
			ViewCompat.setPivotX(page, 0);
			ViewCompat.setPivotY(page, page.getHeight() / 2);
		}

		// Scale comes from the page's real layout offset against the pager's scroll, not from the
		// position argument.
		ViewPager viewPager = (ViewPager) page.getParent();
		int scrollX = viewPager.getScrollX();
		//去掉左右padding
		int clientWidth = viewPager.getMeasuredWidth()
				- viewPager.getPaddingLeft() - viewPager.getPaddingRight();
		//切换效果是从0->-1  即从右经过0-1 滑到左
		int offsetX = page.getLeft() - scrollX;
		//整个viewpager宽-page 宽 除以2，得到两边的偏移。
		float extra = (viewPager.getMeasuredWidth() - page.getWidth()) / 2f;
		//得到偏移百分比。
		float offsetRate = (offsetX - extra) / clientWidth;
		// Example: pager and client width 1000, page width 800, so extra = 100; a centred page has
		// offsetX 100, rate 0, scale 1; at offsetX 600 the rate is 0.5 and the scale is 0.75 +
		// 0.25 * 0.5 = 0.875; at rate 1 or beyond it is MIN_SCALE.
		if (offsetRate < -1f) {
			page.setScaleX(MIN_SCALE);
			page.setScaleY(MIN_SCALE);
		} else if (offsetRate <= 1f) {
			// [-1,1]
			float factor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 - Math.abs(offsetRate));
			page.setScaleX(factor);
			page.setScaleY(factor);
		} else {
			page.setScaleX(MIN_SCALE);
			page.setScaleY(MIN_SCALE);
		}
	}
}
