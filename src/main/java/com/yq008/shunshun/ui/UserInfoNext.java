/*
 * Edits one text value for the screen that opened it. The caller passes a prompt as title and the
 * current value as data, and an accepted entry is returned under data with result code 20. What
 * counts as accepted depends on the title: the two phone-number prompts take only an 11-character
 * mobile number, and every other title takes any non-empty trimmed text. The field name holds the
 * accepted value, and the sure button reads it.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

public class UserInfoNext extends AbActivity1ShowSoftInputFromWindow {
    LinearLayout back;
    private TextView sure;
    private EditText et;
    /**
     * Starts empty and is written only by the text watchers. Pressing sure without editing the
     * prefilled text therefore shows the fill-in prompt.
     */
    String name="";
    String data;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding_next);
        ActivityScreenAdaptation();

        // title must be present in the extras, because initView calls equals on it.
        Bundle bundle=getIntent().getExtras();
        data=bundle.getString("data");
        title=bundle.getString("title");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, by key or by the bar, leaves by opening UserInfo and finishing, and sets no
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(UserInfo.class);
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoNext.this.openActivityandfinish(UserInfo.class);
            }
        });

        et=(EditText)findViewById(R.id.et);
        showSoftInputFromWindow(act, et);
        sure=(TextView)findViewById(R.id.sure);
        // An empty value shows the title as a hint. Otherwise the current value is placed in the
        // field for editing.
        if (data != null && data.equals("")) {
            et.setHint(title);
        }else {
            et.setText(data);
        }
        // For these two titles the text is checked as a mobile number. name is set only once 11
        // characters form a valid number, and any other text clears it.
        if(title.equals(getResources().getString(R.string.Please_input_control_authorized_mobile_phone))||title.equals(getResources().getString(R.string.Please_enter_the_alarm_number))){

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString().trim();
                    UserInfoNext.this.name = "";
                    // The length check uses the untrimmed text, so the format is tested only when
                    // exactly 11 characters are present. A valid number hides the keyboard, and an
                    // invalid one shows a short warning.
                    if(s.length()==11){
                        if (StrUtil.isMobileNO(name)) {
                            UserInfoNext.this.name = name;
                            SystemUtil.getInstance().hideSoftInput(UserInfoNext.this, et);
                        } else {
                            BToast.showText(UserInfoNext.this, getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
                        }
                    }
                }
            });
        }else {

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any trimmed text is accepted here, and an all-space entry trims to empty,
                    // which sure rejects.
                    name = s.toString().trim();
                }
            });
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(name.equals("")){
                    BToast.showText(UserInfoNext.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
                }else {

                    Intent data=new Intent();
                    data.putExtra("data",name);
                    // Result code 20 goes back with the entry. UserInfo reads only the request
                    // code and the Intent, not this code.
                    UserInfoNext.this.setResult(20,data);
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
