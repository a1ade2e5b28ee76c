/*
 * Single-field editor whose extras choose its mode: isif "1" is free text, "2" is a phone number
 * and "3" is a year-month date. The content extra prefills the field; if it is empty, title
 * becomes the hint. Each text change rebinds sure's click through back(). Confirm returns the text
 * in extra "data" with result code 20 and sets BuyCarDate2.is to "1". The back key and the back
 * view both hide the keyboard and go to Purchase_registration.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.net.ParseException;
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
import com.yq008.shunshun.ui.Data.BuyCarDate2;
import com.yq008.shunshun.util.StrUtil;

import java.text.SimpleDateFormat;

public class BuyCar_next extends AbActivity1ShowSoftInputFromWindow {
	private TextView sure;
	LinearLayout back;
	private EditText et;
	String isif,title,content,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();
		// isif and content are later compared with equals, so the intent needs both extras as
		// strings.
		Bundle b = getIntent().getExtras();
		isif = b.getString("isif");
		title = b.getString("title");
		content = b.getString("content");
		initView();
	}
	@Override
	public String setTitle() {
		return "";
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			intent();
		}
		return flag;
	}
	/**
	 * Hides the keyboard before leaving, so it does not stay open over Purchase_registration.
	 */
	private void intent(){
		SystemUtil.getInstance().hideSoftInput(this,et);
		openActivityandfinish(Purchase_registration.class);
	}
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intent();
			}
		});
		et = (EditText) findViewById(R.id.et);
		showSoftInputFromWindow(act,et);
		if (content.equals("")){
			et.setHint(title);
		}else {
			et.setText(content);
		}
		sure = (TextView) findViewById(R.id.sure);
		// Until the text changes, sure gets no click listener from this class, so unedited
		// prefilled content cannot be confirmed.
		if (isif.equals("1")){
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					name = s.toString().trim();
					back(name);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		//手机号码
		if (isif.equals("2")){
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					name = s.toString().trim();
					// Phone mode removes the listener on every change and binds it again only for
					// exactly 11 characters that pass StrUtil.isMobileNO. Typing a 12th digit
					// therefore disables confirm, and an invalid 11-character entry shows an
					// error.
					sure.setOnClickListener(null);
					if (name.length() == 11) {
						if (StrUtil.isMobileNO(name)){
							SystemUtil.getInstance().hideSoftInput(BuyCar_next.this,et);
							back(name);
						}else {
							MyToast.showError(getResources().getString(R.string.The_phone_number_is_not_in_the_right_format));
						}

					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		//日期
		if (isif.equals("3")){
			// Date mode also uses the phone keypad; the format is checked only on confirm, by
			// isValidDate.
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					name = s.toString().trim();
					back(name);
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}
	/**
	 * The listener captures the text as of its binding. The date check reads name, which
	 * onTextChanged sets in the same call as data, so both hold the same value.
	 */
	private void back(final String data){
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SystemUtil.getInstance().hideSoftInput(BuyCar_next.this,et);
				if (data.equals("")){
					Toast.show(getResources().getString(R.string.Please_fill_in_the_information));
				}else {
					if (isif.equals("3")){
						if (isValidDate(name)){
							BuyCarDate2.is = "1";
							Intent data_ = new Intent();
							data_.putExtra("data", data);
							// The caller's onActivityResult receives result code 20 and reads the
							// value from extra "data".
							setResult(20, data_);
							finish();
						}else {
							Toast.show(getResources().getString(R.string.The_date_format_is_incorrect));
						}
					}else {
						BuyCarDate2.is = "1";
						Intent data_ = new Intent();
						data_.putExtra("data", data);
						setResult(20, data_);
						finish();
					}
				}
			}
		});
	}
	/**
	 * Uses a non-lenient "yyyy-MM" parse, so an out-of-range month throws and returns false.
	 * Because parse(String) may stop early, a second parse with a ParsePosition checks that the
	 * whole string was consumed; a valid year-month followed by an extra letter passes the first
	 * parse but leaves the index one short of the length, giving false.
	 */
	public static boolean isValidDate(String str) {
		boolean convertSuccess=true;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			format.setLenient(false);
			format.parse(str);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			format.parse(str, pos);
			if (pos.getIndex() != str.length()) {
				convertSuccess=false;
			}
		} catch (ParseException e) {
			convertSuccess=false;
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			convertSuccess=false;
		}
		return convertSuccess;
	}
}
