/*
 * Lets the user edit a single value and returns it to the caller as an activity result. The caller
 * supplies "data" (the current value) and "title" (the hint, which also picks the input mode).
 * When title is the alarm-number prompt, the field takes phone input and is checked as a mobile
 * number at 11 characters; otherwise it takes plain text. The trimmed text is kept in name, and
 * sure returns it.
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
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;

public class HostID extends AbActivity1ShowSoftInputFromWindow {

    LinearLayout back;
    /**
     * data and title come from the intent extras; name holds the trimmed current text.
     */
    String data;
    String title;
    String name;
    private TextView sure;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding_next);
        ActivityScreenAdaptation();
        Bundle bundle = getIntent().getExtras();
        data = bundle.getString("data");
        title = bundle.getString("title");
        initView();
    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back, like the back view, opens Obu_Set and finishes without setting a result.
            openActivityandfinish(Obu_Set.class);
            return true;
        }
        return false;
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityandfinish(Obu_Set.class);
            }
        });
        et = (EditText) findViewById(R.id.et);
        showSoftInputFromWindow(act,et);
        sure = (TextView) findViewById(R.id.sure);
        // Only an explicitly empty data shows title as the hint, leaving name null. Otherwise the
        // text is prefilled and name is seeded by hand, because the watcher is attached after
        // this.
        if (data != null && data.equals("")) {
            et.setHint(title);
        } else {
            et.setText(data);
            name = et.getText().toString().trim();
        }
        // title is compared with the localized prompt, so it must be present in the extras.
        if (title.equals(getResources().getString(R.string.Please_enter_the_alarm_number))) {
            et.setInputType(InputType.TYPE_CLASS_PHONE);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    name = s.toString().trim();
                    // name follows every edit. Only when the untrimmed length is exactly 11 is it
                    // checked: a valid mobile number hides the keyboard, and an invalid one shows
                    // a toast.
                    if(s.length() == 11){
                        if(StrUtil.isMobileNO(name)){
                            SystemUtil.getInstance().hideSoftInput(HostID.this, et);
                        }else{
                            BToast.showText(HostID.this, getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
                        }
                    }
                }
            });
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    name = s.toString().trim();
                }
            });
        }


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty name keeps the screen open with a toast.
                if (name == null || name.equals("")) {
                    BToast.showText(HostID.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
                } else {
                    Intent data = new Intent();
                    data.putExtra("data", name);
                    // Returns the value under "data" with result code 20, which the caller is
                    // expected to match.
                    setResult(20, data);
                    finish();
                }
            }
        });
    }
}
