/*
 * Shows a toast at the top centre from an inflated layout holding a text and a bitmap, through one
 * lazily created shared instance. The last toast shown is kept so that ToastCancel can dismiss it.
 */
package com.yq008.shunshun.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

/**
 * 带图片和文字的自定义Toast（单例）
 */
public class ToasTab1 {
	private Toast toast;
	public static ToasTab1 mToasTab1;
	public static final int LENGTH_SHORT = 1000;

	private ToasTab1() {
	}

	//获取对象
	public static ToasTab1 getToastEmail() {
		if (mToasTab1 == null) {
			mToasTab1 = new ToasTab1();
		}
		return mToasTab1;
	}

	//提示
	public void ToastShow(Context context, ViewGroup rootView, String str,Bitmap bitmap) {
		// With a non-null rootView, inflate attaches the layout to it and returns rootView itself,
		// so the lookups below search rootView; with null it returns the new layout.
		View view = LayoutInflater.from(context).inflate(R.layout.toastab1,rootView);
			ScreenAdapterTools.getInstance().loadView(view);

		TextView text = (TextView) view.findViewById(R.id.textToast);
		ImageView ImageView1 = (ImageView) view.findViewById(R.id.img);
		text.setText(str);
		ImageView1.setImageBitmap(bitmap);
		toast = new Toast(context);
		//setgravity方法用于设置位置，此处为顶部水平居中
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 200);
		// This uses the platform's Toast.LENGTH_SHORT, not the class's own LENGTH_SHORT constant.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	//隐藏
	public void ToastCancel() {
		// toast stays null until ToastShow has run once, so cancelling before that does nothing.
		if (toast != null) {
			toast.cancel();
		}
	}

}
