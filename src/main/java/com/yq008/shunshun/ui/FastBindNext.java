/*
 * Asks for a single line of text and returns it to the caller under the extra key data with result
 * code 20. The screen will not finish while the field is empty. The back control and the back key
 * instead open FastBinding and finish without setting a result.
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
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;

public class FastBindNext extends AbActivity1ShowSoftInputFromWindow implements View.OnClickListener {
	LinearLayout back;
	private EditText edt;
	private TextView sure;
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();
		initView();
	}

	private void initView() {
		edt = (EditText) findViewById(R.id.et);
		showSoftInputFromWindow(act, edt);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			openActivityandfinish(FastBinding.class);
			break;
		case R.id.sure:
			name = edt.getText().toString();
			// Only the exact empty string is rejected; input made only of spaces passes and is
			// returned as typed.
			if (name.equals("")) {
				Toast.show(R.string.Please_fill_in_the_information);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("data", name);
			setResult(20, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean gb = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键退出
			openActivityandfinish(FastBinding.class);
			gb = true;
		}
		return gb;
	}

	@Override
	public String setTitle() {
		return "";
	}
}
