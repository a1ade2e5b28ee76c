/*
 * Collects one line of text and returns it to the activity that started this one, as the "data"
 * extra with result code 20. Only an exactly empty string is rejected, so whitespace-only input
 * passes. Both the back button and the hardware back key go to FirstFastBinding instead of
 * returning a result.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.ui.Toast;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow2;

public class FirstFastBindNext extends AbActivity1ShowSoftInputFromWindow2 implements View.OnClickListener {
	LinearLayout back;
	private TextView sure;
	private EditText edt;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();
		initView();
	}

	private void initView() {
		edt = (EditText) this.findViewById(R.id.et);
		// Opens the soft keyboard on the input field as soon as the screen is built.
		showSoftInputFromWindow(act, edt);

		sure = (TextView) this.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		back = (LinearLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	@Override
	public String setTitle() {
		return "";
	}

	@Override
	public void onClick(View v) {
		Intent data;
		switch (v.getId()) {
		case R.id.back:
			openActivityandfinish(FirstFastBinding.class);
			break;

		case R.id.sure:
			name = edt.getText().toString();
			if (name.equals("")) {
				Toast.show(getResources().getString(R.string.Please_fill_in_the_information));
			} else {
				data = new Intent();
				data.putExtra("data", name);
				// The result code 20 and the "data" key are what the starting activity receives
				// through its result callback.
				this.setResult(20, data);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			f = true;
			openActivityandfinish(FirstFastBinding.class);
		}
		return f;
	}
}
