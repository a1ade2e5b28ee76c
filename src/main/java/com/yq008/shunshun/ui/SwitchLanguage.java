/*
 * Dialog-style screen for choosing between Chinese ("zh") and English ("en"), with the choice kept
 * in the "SwitchLanguage" preferences file. On open, the stored code puts a checkbox drawable on
 * the current language, and an empty value counts as Chinese. Choosing either language saves it,
 * applies it to this activity and to the application context, and returns result code 20 with data
 * "1". The next button and the back key return code 20 with data "2" and change nothing.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage2;
import com.yq008.shunshun.util.AppLanguageUtils;

public class SwitchLanguage extends AbActivity1Diage2 {
	private TextView tv1, tv2;
	private LinearLayout next1;
	private RelativeLayout next;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swithlanguage1);
		ActivityScreenAdaptation();
		setFinishOnTouchOutside(false);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		next1 = (LinearLayout) findViewById(R.id.next1);
		next = (RelativeLayout) findViewById(R.id.next);
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) next1
				.getLayoutParams();
		// The dialog body is set to 80% of SCW, so a width of 1080 gives 864.
		lp.width = SCW * 8 / 10;
		next1.setLayoutParams(lp);
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences shared = getSharedPreferences("SwitchLanguage", 0);
		editor = shared.edit();

		Drawable drawable1 = getResources().getDrawable(R.drawable.checkbox_yes);

		// Any stored value other than "zh" or empty, including "en", marks the English row.
		if(shared.getString("SwitchLanguage", "").equals("zh") ||
				shared.getString("SwitchLanguage", "").equals("")) {
			tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
			next1.setLayoutParams(lp);
		} else {
			tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
			next1.setLayoutParams(lp);
		}

		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both handlers save and apply within the same click, so the different order of
				// commit and onChangeAppLanguage does not change what is stored.
				editor.putString("SwitchLanguage", "zh");
				editor.commit();
			onChangeAppLanguage("zh");
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChangeAppLanguage("en");
				editor.putString("SwitchLanguage", "en");
				editor.commit();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callers tell this no-change exit apart by data "2", against "1" after a language
				// pick.
				act.recreate();
				Intent data = new Intent();
				data.putExtra("data", "2");
				setResult(20, data);
				finish();
			}
		});
	}

	private void onChangeAppLanguage(String code) {
		// The code is applied to this activity and to the context from MyApp.getContext before the
		// result is set and the activity finishes.
		AppLanguageUtils.changeAppLanguage(act, code);
		AppLanguageUtils.changeAppLanguage(MyApp.getContext(), code);
		act.recreate();
		Intent data = new Intent();
		data.putExtra("data", "1");
		setResult(20, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			act.recreate();
			Intent data = new Intent();
			data.putExtra("data", "2");
			setResult(20, data);
			finish();
			isfinish = true;
		}
		return isfinish;
	}

}
