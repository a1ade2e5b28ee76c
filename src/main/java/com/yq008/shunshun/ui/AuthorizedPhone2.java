/*
 * Lets the user authorize a phone number for the current car (CarData.id), starting from a name
 * and phone passed in the intent extras. The flag isBright gates both buttons. It is set by the
 * start-up check and the phone watcher, recomputed when the countdown ends, and cleared when the
 * server rejects a code request. "Get code" starts a 60-second TimeCount and posts sendCode.
 * "Sure" posts addCarUser with the watched phoneNum and, on success, opens AuthorizedPhone_1 and
 * finishes. The timer is cancelled on back and in onDestroy so its callbacks stop touching the
 * views.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.StrUtil;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedPhone2 extends AbActivityLoginAfter implements View.OnClickListener {

	LinearLayout back;
	private ClearWriteEditText et_phone, et_code;
	private ClearWriteEditText name;
	private Button btn_getCode;
	LinearLayout sure;
	private TimeCount time;
	String phoneNum = "", code = "";
	String tvname = "";
	boolean isBright = false;
	String mcode = "";
	String mname, mphono;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorizedphono2);
		ActivityScreenAdaptation();
		Bundle bundle = this.getIntent().getExtras();
		mname = bundle.getString("name");
		mphono = bundle.getString("phono");
		// A 13-character number is taken to carry spaces, e.g. "138 0000 0000" becomes
		// "13800000000"; other lengths are used as given.
		if (mphono.length() == 13) {
			mphono = mphono.replaceAll(" ", "");
		}
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = (ClearWriteEditText) findViewById(R.id.name);
		et_phone = (ClearWriteEditText) findViewById(R.id.et_phone);
		et_code = (ClearWriteEditText) findViewById(R.id.et_code);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		sure = (LinearLayout) findViewById(R.id.sure);
		btn_getCode.setOnClickListener(this);
		sure.setOnClickListener(this);
		name.setText(mname);
		et_phone.setText(mphono);
		// Only a prefilled number that passes StrUtil.isMobileNO unlocks the buttons here;
		// otherwise isBright stays false until the phone watcher sees 11 characters.
		if (!mphono.equals("")) {
			if (StrUtil.isMobileNO(mphono)) {
				btn_getCode.setClickable(true);
				btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
				isBright = true;
				tvname = mname;
				phoneNum = mphono;
			}
		}
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvname = s.toString().trim();
			}
		});
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phoneNum = s.toString().trim();
				// Only the length is checked here, not the number format; reaching 11 characters
				// also hides the keyboard.
				if (s.length() == 11) {
					isBright = true;
					SystemUtil.getInstance().hideSoftInput(
							AuthorizedPhone2.this, et_phone);
				} else {
					isBright = false;
				}

			}

		});
		// This watcher acts in onTextChanged, on each edit, rather than after it; at exactly 6
		// characters it either warns or publishes the code.
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				code = s.toString().trim();
				if (s.length() == 6) {
					if (isContainChinese(code)) {
						BToast.showText(
								AuthorizedPhone2.this,
								getResources().getString(
										R.string.The_verification_code_cannot_be_Chinese),
								AllSanpDate.BToast_time);
					} else {
						SystemUtil.getInstance().hideSoftInput(
								AuthorizedPhone2.this, et_code);
						// The code is stored in the static UserData.code, where other screens can
						// read it.
						UserData.code = code;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 判断字符串是否包含中文
	 *
	 * @param str 待校验字符串
	 * @return 是否包含中文
	 */
	private static boolean isContainChinese(String str) {

		boolean isChinese = false;
		// Each single character is matched against the range U+0391..U+FFE5, which spans Greek,
		// Cyrillic, CJK and fullwidth forms, so any of these sets the result; null or blank input
		// returns false.
		String chinese = "[\u0391-\uFFE5]";
		if (str != null && str.trim().length() > 0) {
			// 获取所有字符
			for (int i = 0; i < str.length(); i++) {
				// 获取一个字符
				String temp = str.substring(i, i + 1);
				// 判断是否为中文字符
				if (temp.matches(chinese)) {
					isChinese = true;
				}
			}
		}

		return isChinese;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.sure:
				if (isBright) {
					Map<String, String> params = initParams("addCarUser");
					params.put("car_id", CarData.id);
					params.put("phone", phoneNum);

					params.put("user_id", UserData.user_id);

					// Of the replies, status 1 leaves for AuthorizedPhone_1 and status 0 shows the
					// server's msg; any other status does nothing.
					sendJsonObjectPost(params, getResources().getString(
							R.string.Please_wait_a_moment),
							new HttpCallBack<JSONObject>() {
								@Override
								public void onSucceed(int what, JSONObject jObj) {
									try {

										JSONObject retvalue = jObj
												.getJSONObject("retvalue");
										if (retvalue.getInt("status") == 1) {

											openActivityandfinish(AuthorizedPhone_1.class);
										} else if (retvalue.getInt("status") == 0) {

											BToast.showText(
													AuthorizedPhone2.this,
													retvalue.getString("msg"),
													AllSanpDate.BToast_time);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onFailed(int what,
													 Response<JSONObject> responseData) {
									super.onFailed(what, responseData);
									OnFailed();
								}
							});
				} else {
					BToast.showText(this, "请输入11位手机号码",
							AllSanpDate.BToast_time);
				}

				break;
			case R.id.btn_getCode:
				// Two ifs are used, but the first one does not change isBright itself
				// (getVerifyCode only replies later), so exactly one branch runs per click.
				if (isBright) {
					btn_getCode.setClickable(false);
					// The countdown lasts 60000 ms with a tick every 1000 ms, and the button stays
					// unclickable until onFinish.
					time = new TimeCount(60000, 1000);
					time.start();
					getVerifyCode();
				}
				if (!isBright) {
					BToast.showText(
							this,
							getResources().getString(
									R.string.Please_input_11_cell_phone_number),
							AllSanpDate.BToast_time);
					btn_getCode.setBackgroundResource(R.drawable.btn_gray_select);
					btn_getCode.setText(getResources().getString(
							R.string.Get_authentication_code));
				}
				break;

			default:
				break;
		}
	}

	public void getVerifyCode() {

		Map<String, String> params = initParams("sendCode");
		params.put("phone", phoneNum);

		sendJsonObjectPost(params, getResources().getString(
				R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {

							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							// The returned code is kept in mcode, and the button stays disabled
							// while the countdown runs.
							if (retvalue.getInt("status") == 1) {
								btn_getCode.setClickable(false);

								mcode = retvalue.getString("code");
							} else if (retvalue.getInt("status") == 0) {

								// Clearing the field fires the phone watcher, which resets
								// phoneNum to empty and isBright to false before the button is
								// restored below.
								et_phone.setText("");
								if (time != null) {
									time.cancel();

								}

								isBright = false;

								btn_getCode.setClickable(true);
								btn_getCode
										.setText(getResources()
												.getString(
														R.string.Get_authentication_code));
								btn_getCode
										.setTextColor(getResources().getColor(
												R.color.white));
								btn_getCode
										.setBackgroundResource(R.drawable.btn_gray_select);
								BToast.showText(AuthorizedPhone2.this,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						OnFailed();
					}
				});
	}

	/**
	 * An inner class that drives the code button's countdown label and re-enables the button when
	 * time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The gate is recomputed from the current text, because the phone may have been edited
			// during the countdown.
			isBright = et_phone.getText().length() == 11;

			btn_getCode.setText(getResources().getString(
					R.string.Get_the_validation_code_again));

			btn_getCode.setBackgroundResource(R.drawable.btn_blue_selector);
			btn_getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Whole seconds left are shown, e.g. 42300 ms left gives 42 followed by the "second"
			// string.
			btn_getCode.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.second));

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back finishes the screen and cancels the countdown; any other key returns false without
		// calling the superclass.
		if (keyCode == event.KEYCODE_BACK) {
			this.finish();
			if (time != null) {
				time.cancel();
			}
			result = true;
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
	}

}
