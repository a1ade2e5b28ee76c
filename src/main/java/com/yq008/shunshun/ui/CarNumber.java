/*
 * Lets the user edit a single text value and returns it to the calling screen. onCreate reads the
 * "data", "title" and "isif" extras, and initView either fills the field or shows the title as a
 * hint, then wires the confirm button. A non-empty entry goes back with result code 20 under the
 * "data" extra. Back, by key or by the back view, opens CarInfo4 and closes this screen.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;

import java.util.ArrayList;
import java.util.Map;

public class CarNumber extends AbActivity1ShowSoftInputFromWindow {
	LinearLayout back;
	private EditText et;
	private TextView sure;
	String data;
	String title;
	String isif;
	private ArrayList<Map<String, String>> allDatas = new ArrayList<Map<String, String>>();
	Boolean is = true;
	Boolean is1 = true;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();
		Bundle b = getIntent().getExtras();
		data = b.getString("data");
		title = b.getString("title");
		// initView calls equals on isif, so the caller has to supply this extra.
		isif = b.getString("isif");
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivityandfinish(CarInfo4.class);
			}
		});
		et = (EditText) findViewById(R.id.et);
		showSoftInputFromWindow(act, et);
		sure = (TextView) findViewById(R.id.sure);
		// The three isif branches behave identically. Any value other than "0", "1" or "2" leaves
		// the confirm button without a listener, so tapping it does nothing.
		if (isif.equals("0")) {
			// An empty string shows the title as a hint. Any other value, null included, is put
			// straight into the field.
			if (data != null && data.equals("")) {
				et.setHint(title);
			} else {
				et.setText(data);
			}

			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					// The text is not trimmed, so a value made only of spaces passes this check
					// and is returned.
					if (name.equals("")) {
						BToast.showText(CarNumber.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
					} else {
						Intent data = new Intent();
						data.putExtra("data", name);
						// The caller reads the entered text from the "data" extra and sees 20 as
						// the result code.
						setResult(20, data);
						finish();
					}

				}
			});
		} else if (isif.equals("1")) {
			if (data != null && data.equals("")) {
				et.setHint(title);
			} else {
				et.setText(data);
			}

			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					if (name.equals("")) {
						BToast.showText(CarNumber.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
					} else {
						Intent data = new Intent();
						data.putExtra("data", name);
						setResult(20, data);
						finish();
					}

				}
			});
		} else if (isif.equals("2")) {
			if (data != null && data.equals("")) {
				et.setHint(title);
			} else {
				et.setText(data);
			}

			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					if (name.equals("")) {
						BToast.showText(CarNumber.this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
					} else {
						Intent data = new Intent();
						data.putExtra("data", name);
						setResult(20, data);
						finish();
					}

				}
			});
		}

	}

	@Override
	public String setTitle() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true stops the default back handling, so this screen finishes only through
		// openActivityandfinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			openActivityandfinish(CarInfo4.class);
			return true;
		}

		return false;
	}

}
