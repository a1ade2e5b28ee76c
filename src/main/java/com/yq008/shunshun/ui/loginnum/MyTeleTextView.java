/*
 * Like MyPasswordTextView, but the content itself is also displayed. Non-empty content is written
 * to the text, marked selected and reported to the listener when the posted message is handled.
 * Empty or null content clears the text and the selection at once, without telling the listener.
 */
package com.yq008.shunshun.ui.loginnum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义的号码显示框
 */
public class MyTeleTextView extends TextView {
    private String content = "";
    private OnMyTextChangedListener onMyTextChangedListener;

    public MyTeleTextView(final Context context, final AttributeSet attrs) {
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
        if (!TextUtils.isEmpty(textContent)) {
            // Non-empty content is shown, marked selected and notified by the handler.
            handler.sendEmptyMessage(0);
        } else {
            // The empty case runs synchronously, so a message already posted for earlier content
            // can still arrive afterwards and show content, which by then is empty or null.
            setSelected(false);
            setText("");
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
            // content is read at delivery time, so only the latest value set before the message is
            // handled is shown and reported.
            setText(content);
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
