/*
 * Shows a single mask character while it holds non-empty content, and nothing otherwise. The real
 * content is kept for getTextContent and is reported to the listener through a posted message.
 */
package com.yq008.shunshun.ui.loginnum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义的密码显示框
 */
public class PasswordTextView extends TextView {
	/**
	 * A single character is shown however long the content is, so the display does not reveal the
	 * length.
	 */
	private final String sing = "*";//掩码字符
	private String content = "";
	private OnTextChangedListener onTextChangedListener;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setText(sing);
			if (onTextChangedListener != null) {
				onTextChangedListener.textChanged(content);
			}
		}
	};

	public PasswordTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置TextView的文字变化监听器 */
	public void setOnTextChangedListener(
			final OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	/** 设置TextView的内容 */
	public void setTextContent(final String textContent) {
		this.content = textContent;
		if (!TextUtils.isEmpty(textContent)) {
			handler.sendEmptyMessage(0);
		} else {
			// Clearing happens synchronously and does not notify the listener; null counts as
			// empty here.
			setText("");
		}
	}

	/** 获得TextView的内容 */
	public String getTextContent() {
		return content;
	};

	/** 文字变化监听的接口 */
	public interface OnTextChangedListener {
		public void textChanged(String content);
	}
}
