/*
 * Inflates the key-pad layout into a vertical LinearLayout and wires the entry field and both
 * buttons to one listener that is set afterwards. The field's text watcher hands the typed key to
 * finishPwd once the entry reaches PWD_LENGTH, and the two buttons forward to forgetPwd and hide.
 * Until setListener runs, every event is dropped, and clear empties the field without firing
 * finishPwd.
 */
package com.yq008.shunshun.ui.Ble.inputpassword;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;

/**
 * Key pad of the BLE module's key: a prompt (tv1, set by the screens), the entry field, "forgot"
 * and "close". When the entry is full the listener gets the key with the prompt it was asked
 * under.
 */
public class InputPwdView extends LinearLayout {
    /**
     * Exact entry length that triggers finishPwd; an entry of 7 or 9 characters does not.
     */
    public static final int PWD_LENGTH = 8;

    public TextView tv1;
    private final InputPwdView_Pwd pwdView;
    /**
     * May stay null; each callback below checks it and then does nothing.
     */
    private InputPwdListener listener;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ble_input_pwd, this, true);
        tv1 = findViewById(R.id.ble_pwd_title);
        pwdView = findViewById(R.id.ble_pwd_input);
        pwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly PWD_LENGTH characters, not only on the
                // first such edit.
                if (s.length() == PWD_LENGTH && listener != null) {
                    listener.finishPwd(s.toString(), tv1, pwdView);
                }
            }
        });
        findViewById(R.id.ble_pwd_forget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.forgetPwd();
                }
            }
        });
        findViewById(R.id.ble_pwd_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hide();
                }
            }
        });
    }

    void setListener(InputPwdListener listener) {
        this.listener = listener;
    }

    /**
     * Setting empty text runs afterTextChanged with length 0, so finishPwd is not triggered.
     */
    void clear() {
        pwdView.setText("");
    }

    public interface InputPwdListener {
        void hide();

        void forgetPwd();

        /**
         * The prompt view and the field come along so the handler can read the prompt and change
         * or clear the entry.
         */
        void finishPwd(String pwd, TextView view, InputPwdView_Pwd inputPwdView_pwd);
    }
}
