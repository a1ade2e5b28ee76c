/*
 * onCreate reads the extras, pre-fills and configures the field, and opens the soft keyboard.
 * sure() checks the trimmed text and sends it back. isif is kept in a field because both the input
 * type and the check in sure depend on it.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;

/**
 * Edits one text value. Extras: "title" (hint), "isif" ("2" = an 11-digit mobile number, other
 * values = plain text) and the current value in "info" or "content". The typed text comes back in
 * the "data" extra with result code 20; back finishes without a result.
 */
public class Info extends AbActivity1ShowSoftInputFromWindow {
    private EditText et;
    private String isif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding_next);
        ActivityScreenAdaptation();
        Intent in = getIntent();
        isif = in.getStringExtra("isif");
        // "info" wins when both extras are present. With neither, the field starts empty and shows
        // only the hint.
        String content = in.getStringExtra("info") != null ? in.getStringExtra("info") : in.getStringExtra("content");
        et = (EditText) findViewById(R.id.et);
        et.setHint(in.getStringExtra("title"));
        if (content != null) {
            et.setText(content);
        }
        if ("2".equals(isif)) {
            // The phone input type only changes the keyboard, so the number format is still
            // checked in sure.
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        showSoftInputFromWindow(act, et);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    private void sure() {
        // Trimming makes spaces-only input count as empty, and the returned text carries no
        // leading or trailing spaces.
        String text = et.getText().toString().trim();
        if (text.equals("")) {
            BToast.showText(this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
        } else if ("2".equals(isif) && !StrUtil.isMobileNO(text)) {
            BToast.showText(this, getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
        } else {
            Intent data = new Intent();
            data.putExtra("data", text);
            // The caller must test for result code 20, not RESULT_OK. Going back finishes with no
            // result set.
            setResult(20, data);
            finish();
        }
    }

    @Override
    public String setTitle() {
        return "";
    }
}
