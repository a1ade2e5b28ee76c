/*
 * Gates the News screen behind a six-digit password typed on an on-screen keypad. Keypad digits
 * fill six one-character cells from left to right through setpasswordText. The listener on the
 * sixth cell joins all six and, once the join is six characters long, compares it with
 * "USER_PassWard" from the application's SharedPreferences. A match opens News; otherwise an error
 * shows and every cell is cleared. The delete control empties the last filled cell, and both the
 * back control and the back key go to TabActivity.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.loginnum.MyPasswordTextView;
import com.yq008.shunshun.ui.loginnum.NumericKeyboard;
import com.yq008.shunshun.ui.tab.TabActivity;

public class NewsPassword extends AbActivityLoginAfter implements
		android.view.View.OnClickListener {
	private MyPasswordTextView et_pwd1;
	private MyPasswordTextView et_pwd2;
	private MyPasswordTextView et_pwd3;
	private MyPasswordTextView et_pwd4;
	private MyPasswordTextView et_pwd5;
	private MyPasswordTextView et_pwd6;
	private NumericKeyboard nk;
	private TextView tv_delete;
	private TextView back;
	private ProgressBar progressBar;
	private LinearLayout ll_pass;
	LinearLayout layout;
	String istow = "-1";
	MyApp application;
	public SharedPreferences sp;
	/**
	 * Last joined value of the six cells. Only the sixth cell's listener and the six-digit branch
	 * of deletepassText rebuild it, so the other delete branch leaves it unchanged.
	 */
	private String inputpassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registpassword);
		ActivityScreenAdaptation();

		application = (MyApp) getApplication();
		// The stored password is read through the MyApp instance's preferences object rather than
		// one opened here.
		sp = application.sp;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.VISIBLE);
		initView();
		initPasswordListen();
	}

	/**
	 * 为数字键盘和密码框设置监听
	 */
	private void initPasswordListen() {
		// Each keypad press becomes a one-character string, e.g. 7 becomes "7", and goes into the
		// first empty cell.
		nk.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
			@Override
			public void onNumberReturn(int number) {
				setpasswordText(number + "");
			}
		});

		// The delete control shows only while the first cell holds a digit; because cells fill
		// from left to right, an empty first cell means nothing has been entered.
		et_pwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String str) {
				if (TextUtils.isEmpty(str)) {
					tv_delete.setVisibility(View.GONE);
				} else {
					tv_delete.setVisibility(View.VISIBLE);
				}
			}
		});

		// Only the sixth cell starts the check because it is filled last; e.g. pressing 1 to 6
		// fills cells one to six, and this listener then builds "123456".
		et_pwd6.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String str) {
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent() + et_pwd3.getTextContent()
						+ et_pwd4.getTextContent() + et_pwd5.getTextContent()
						+ et_pwd6.getTextContent();
				// If any cell is empty, the join is shorter than six and the comparison is
				// skipped.
				if (inputpassword.length() == 6) {
					if (inputpassword.equals(sp.getString("USER_PassWard", ""))) {
						openActivityandfinish(News.class);
					} else {
						BToast.showText(
								NewsPassword.this,
								NewsPassword.this.getResources().getString(
										R.string.Password_error),
								AllSanpDate.BToast_time);
						// Every cell is cleared so the next attempt starts again at the first
						// cell.
						et_pwd1.setTextContent("");
						et_pwd2.setTextContent("");
						et_pwd3.setTextContent("");
						et_pwd4.setTextContent("");
						et_pwd5.setTextContent("");
						et_pwd6.setTextContent("");
					}
				}
			}
		});
		tv_delete.setOnClickListener(this);
	}

	/**
	 * 点击键盘事件，依据textView是否为空设置密码框中的内容
	 * 
	 * @param text 输入的一位密码
	 */
	private void setpasswordText(String text) {
		// Fills the leftmost empty cell; once all six hold a digit, further presses change
		// nothing.
		if (TextUtils.isEmpty(et_pwd1.getTextContent())) {
			et_pwd1.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd2.getTextContent())) {
			et_pwd2.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd3.getTextContent())) {
			et_pwd3.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd4.getTextContent())) {
			et_pwd4.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd5.getTextContent())) {
			et_pwd5.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd6.getTextContent())) {
			et_pwd6.setTextContent(text);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		et_pwd1 = (MyPasswordTextView) findViewById(R.id.et_pwd1);
		et_pwd2 = (MyPasswordTextView) findViewById(R.id.et_pwd2);
		et_pwd3 = (MyPasswordTextView) findViewById(R.id.et_pwd3);
		et_pwd4 = (MyPasswordTextView) findViewById(R.id.et_pwd4);
		et_pwd5 = (MyPasswordTextView) findViewById(R.id.et_pwd5);
		et_pwd6 = (MyPasswordTextView) findViewById(R.id.et_pwd6);
		nk = (NumericKeyboard) findViewById(R.id.nk);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public String setTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Both controls share this handler: back leaves for TabActivity, and delete clears one
		// cell.
		switch (v.getId()) {
		case R.id.back:
			openActivityandfinishandsetMinaDataTab1(TabActivity.class);
			break;

		case R.id.tv_delete:
			deletepassText();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			// The back key is consumed and routed like the back control; other keys return false
			// without reaching the superclass.
			openActivityandfinishandsetMinaDataTab1(TabActivity.class);
		}
		return result;
	}

	/**
	 * 删除最后一位已输入的密码
	 */
	private void deletepassText() {
		// After a six-digit join, the listeners are registered again and inputpassword is rebuilt
		// from the cells left, e.g. "123456" becomes "12345"; the next delete then takes the other
		// branch.
		if (inputpassword.length() == 6) {
			initPasswordListen();
			// 输入是6位长度
			// 判断文本框内有内容就删除当前的那一格。
			if (!TextUtils.isEmpty(et_pwd6.getTextContent())) {
				et_pwd6.setTextContent("");
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent() + et_pwd3.getTextContent()
						+ et_pwd4.getTextContent() + et_pwd5.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd5.getTextContent())) {
				et_pwd5.setTextContent("");
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent() + et_pwd3.getTextContent()
						+ et_pwd4.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
				et_pwd4.setTextContent("");
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent() + et_pwd3.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
				et_pwd3.setTextContent("");
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
				et_pwd2.setTextContent("");
				inputpassword = et_pwd1.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
				et_pwd1.setTextContent("");
				inputpassword = "";
				// With the first cell empty nothing is left to delete, so the control is hidden.
				tv_delete.setVisibility(View.GONE);
			}
		} else {
			// 如果密码框没有成6位长度，将当前的那一格密码清空。
			if (!TextUtils.isEmpty(et_pwd6.getTextContent())) {
				et_pwd6.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd5.getTextContent())) {
				et_pwd5.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
				et_pwd4.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
				et_pwd3.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
				et_pwd2.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
				et_pwd1.setTextContent("");
				tv_delete.setVisibility(View.GONE);
			}
		}
	}
}
