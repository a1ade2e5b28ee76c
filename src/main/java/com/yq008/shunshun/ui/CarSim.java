/*
 * Collects a phone number or another short value and returns it to the caller under "data" with
 * result code 20. The field always uses the phone keypad. The text watcher attached to it depends
 * on whether the title equals one of two prompt strings: with those prompts, name gets only an
 * 11-character input that StrUtil.isMobileNO accepts; with any other title, name gets the trimmed
 * text as is. The confirm button sends name, not the field text, so whatever the watcher last
 * stored is what returns. Back opens FastBinding2 and closes this screen.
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

public class CarSim extends AbActivity1ShowSoftInputFromWindow {
	LinearLayout back;
	private EditText et;
	private TextView sure;
	String data;
	String title;
	/**
	 * Starts empty and changes only through the text watchers, so confirming an empty field shows
	 * the "fill in" toast.
	 */
	String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();
		Bundle b = getIntent().getExtras();
		data = b.getString("data");
		title = b.getString("title");
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivityandfinish(FastBinding2.class);
			return true;
		}

		return false;
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivityandfinish(FastBinding2.class);
			}
		});
		et = (EditText) findViewById(R.id.et);
		showSoftInputFromWindow(act, et);
		sure = (TextView) findViewById(R.id.sure);

		// The phone input type applies to every title, not only to the two mobile-number prompts.
		et.setInputType(InputType.TYPE_CLASS_PHONE);

		// This runs before any watcher is attached, so prefilled data is set again below once
		// they are.
		if (data != null && data.equals("")) {
			et.setHint(title);
		} else {
			et.setText(data);
		}
		// The comparison uses resource strings, so validation applies only when the caller passes
		// one of these exact texts. equals is called on title, so it must not be null.
		if (title.equals(getResources().getString(R.string.Please_input_control_authorized_mobile_phone)) || title.equals(getResources().getString(R.string.Please_enter_the_alarm_number))) {

			et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					String name1 = s.toString().trim();

					// the number is only taken once it is a valid 11-digit mobile number
					name = "";
					// Worked example: "13800138000" has 11 characters and, if isMobileNO accepts
					// it, becomes name and hides the keyboard. Inputs of 10 or 12 characters leave
					// name empty and show no toast. The length is taken before trimming, so a
					// leading space counts.
					if (s.length() == 11) {
						if (StrUtil.isMobileNO(name1)) {
							// name holds only a valid number. Any other content leaves it
							// empty.
							name = name1;
							SystemUtil.getInstance().hideSoftInput(CarSim.this, et);

						} else {
							// A rejected 11-character entry shows this toast again after every
							// edit that keeps the length at 11.
							BToast.showText(CarSim.this, getResources().getString(R.string.The_phone_number_is_not_in_the_right_format), AllSanpDate.BToast_time);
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

					// Every edit overwrites name, so input that trims to empty makes confirm show
					// the fill-in toast.
					name = s.toString().trim();

				}
			});
		}
		if (data != null && !data.equals("")) {
			et.setText(data);
		}

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (name.equals("")) {
					BToast.showText(CarSim.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
				} else {
					Intent data = new Intent();
					data.putExtra("data", name);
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
