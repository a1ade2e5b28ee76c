/*
 * Edits a single value for FeedBack: a name when isif is "1", or a mobile number when it is "2".
 * It returns the value as the data extra with result code 20. The caller's title becomes the hint
 * and its content the starting text, while back decides which value the sure button returns.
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

import cn.xiay.ui.Toast;
import cn.xiay.util.SystemUtil;

import com.melsavel.applib.ui.dialog.MyToast;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;
import com.yq008.shunshun.ui.Data.JoinData;
import com.yq008.shunshun.util.StrUtil;

public class FeedBack_next extends AbActivity1ShowSoftInputFromWindow {
    LinearLayout back;
    /**
     * Selects the input mode: "1" for any text, "2" for a phone number; any other value adds no
     * watcher.
     */
    String isif;
    String title;
    String content;
    private EditText et;
    String name;
    private TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding_next);
        ActivityScreenAdaptation();
        Bundle bundle = getIntent().getExtras();
        // All three extras are read before initView, which depends on isif, title and content
        // being set.
        isif = bundle.getString("isif");
        title = bundle.getString("title");
        content = bundle.getString("content");
        initView();

    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK // 监听返回键
                ) {
            openActivityandfinish(FeedBack.class);
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivityandfinish(FeedBack.class);
            }
        });
        et = (EditText) findViewById(R.id.et);
        showSoftInputFromWindow(act, et);

        if (content.equals("")) {
            et.setHint(title);
        } else {
            et.setText(content);
        }
        sure = (TextView) findViewById(R.id.sure);
        // An existing value arms sure at once; back hides the keyboard, so the keyboard is shown
        // again afterward.
        if (!content.equals("")) {
            back(content);
            showSoftInputFromWindow(act, et);
        }
        // Without an existing value, sure gets a listener only after the first text change, so
        // tapping it before any edit does nothing.
        if (isif.equals("1")) {
            et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    name = s.toString().trim();
                    // Each change re-arms sure with the latest trimmed text, so emptying the box
                    // makes sure show the fill-in prompt.
                    back(name);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (isif.equals("2")) {
            et.setInputType(InputType.TYPE_CLASS_PHONE);
            et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    name = s.toString().trim();
                    // Only input of exactly 11 characters is checked. Shorter or longer input
                    // neither arms sure nor warns, and a number that fails the check shows an
                    // error while sure keeps any value armed earlier.
                    if (name.length() == 11) {
                        if (StrUtil.isMobileNO(name)) {
                            SystemUtil.getInstance().hideSoftInput(FeedBack_next.this, et);
                            back(name);
                        } else {
                            MyToast.showError(getResources().getString(R.string.The_phone_number_is_not_in_the_right_format));
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }

    /**
     * Hides the keyboard and replaces sure's listener with one bound to data, so the latest call
     * decides what is returned. An empty value shows a prompt; otherwise JoinData.is is set to "1"
     * and the value goes back as the data extra, which FeedBack reads without checking code 20.
     */
    private void back(final String data) {
        SystemUtil.getInstance().hideSoftInput(this, et);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (data.equals("")) {
                    Toast.show(getResources().getString(R.string.Please_fill_in_the_information));
                } else {
                    JoinData.is = "1";
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    // data 封装了数据
                    setResult(20, intent);
                    finish();
                }


            }
        });
    }


}
