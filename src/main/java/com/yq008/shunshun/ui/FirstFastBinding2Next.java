/*
 * Edits one value for the quick-binding form. It receives the starting value and a prompt through
 * the "data" and "title" extras and returns the entry as the "data" extra with result code 20.
 * When the title equals one of the two phone-number prompts, name is set only once exactly 11
 * characters pass StrUtil.isMobileNO; for any other title, name follows the trimmed text. The back
 * key and the back view open FirstFastBinding2 and finish instead of returning a result.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow2;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;

/**
 * 第一次快速绑定下一页信息输入
 */
public class FirstFastBinding2Next extends AbActivity1ShowSoftInputFromWindow2 {
    LinearLayout back;
    private EditText et;
    private TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding_next);
        ActivityScreenAdaptation();
        // Both extras are expected; title must be non-null, because initView calls equals on it.
        Bundle bundle = getIntent().getExtras();
        data = bundle.getString("data");
        title = bundle.getString("title");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns to FirstFastBinding2 without setting a result.
            openActivityandfinish(FirstFastBinding2.class);
            return true;
        }
        return false;
    }

    /**
     * Value sent back on confirm; while it is empty, confirm is refused.
     */
    String name = "";
    String data;
    String title;

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinish(FirstFastBinding2.class);
            }
        });

        et = (EditText) findViewById(R.id.et);
        showSoftInputFromWindow(act, et);
        // Every title gets the phone keypad, not only the phone-number prompts.
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        sure = (TextView) findViewById(R.id.sure);

        // 手机号类输入需校验格式
        if (title.equals(getResources().getString(R.string.Please_input_control_authorized_mobile_phone))
                || title.equals(getResources().getString(R.string.Please_enter_the_alarm_number))) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString().trim();
                    // The local name shadows the field, hence the qualified assignment. The field
                    // is emptied on every change, so only a complete valid number stays.
                    FirstFastBinding2Next.this.name = "";
                    // Shorter input is ignored silently; 11 characters that fail the format check
                    // show a message and leave name empty.
                    if (s.length() == 11) {
                        if (StrUtil.isMobileNO(name)) {
                            FirstFastBinding2Next.this.name = name;
                            // 隐藏键盘
                            SystemUtil.getInstance().hideSoftInput(FirstFastBinding2Next.this, et);
                        } else {
                            BToast.showText(FirstFastBinding2Next.this, getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
                            return;
                        }
                    }
                }
            });
        } else {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    name = s.toString().trim();
                }
            });
        }

        // An empty value shows the prompt as a hint. Any other value, null included, goes to
        // setText, which also fires the watcher and can fill name before any typing.
        if (data != null && data.equals("")) {
            et.setHint(title);
        } else {
            et.setText(data);
        }

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.equals("")) {
                    BToast.showText(FirstFastBinding2Next.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("data", name);
                    // Result code 20 with the "data" extra carries the value back to the caller.
                    setResult(20, data);
                    finish();
                }

            }
        });

    }

    @Override
    public String setTitle() {
        return "";
    }
}
