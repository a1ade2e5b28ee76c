/*
 * Keeps a content string apart from the displayed text, which it never changes. Setting non-empty
 * content posts a message; when that message is handled, the view is marked selected and the
 * listener is told the current content. Empty or null content clears the selected state at once
 * and notifies no one.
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
public class MyPasswordTextView extends TextView {
    private String content = "";
    private OnMyTextChangedListener onMyTextChangedListener;

    public MyPasswordTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置TextView的文字变化监听器
     * 
     * @param onMyTextChangedListener
     */
    public void setOnMyTextChangedListener(
            final OnMyTextChangedListener onMyTextChangedListener) {
        this.onMyTextChangedListener = onMyTextChangedListener;
    }

    /**
     * 设置TextView的内容
     * 
     * @param textContent
     */
    public void setTextContent(final String textContent) {
        this.content = textContent;
        // TextUtils.isEmpty treats null as empty, so null clears the selection and getTextContent
        // then returns null.
        if (!TextUtils.isEmpty(textContent)) {
            handler.sendEmptyMessage(0);
        } else {
            setSelected(false);
        }
    }

    /**
     * 获得TextView的内容
     * 
     * @return
     */
    public String getTextContent() {
        return content;
    };

    /** 通过Handler更新显示 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setSelected(true);
            if (onMyTextChangedListener != null) {
                onMyTextChangedListener.textChanged(content);
            }
        }
    };

    /** 文字变化监听的接口 */
    public interface OnMyTextChangedListener {
        public void textChanged(String content);
    }
}
