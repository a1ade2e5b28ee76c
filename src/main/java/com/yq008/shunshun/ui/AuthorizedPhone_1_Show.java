/*
 * Shows a QR code that grants access to the car CarListData2.id, fetched from getUserCarQrcode and
 * drawn from the returned mes_str. Four radio buttons choose the request. rb_1 sends no time
 * range, rb_3 asks for a 300-second window from now, rb_2 opens AuthorizedPhone_1_Time and uses
 * the "start;end" it returns, and rb_4 shows a fixed image. While the screen is resumed in the
 * foreground, a self-reposting MyRunnable on mhandler calls refreshUserCar every 6 seconds and
 * shows its text in the title banner. The static flags in AuthorizedPhone_1_ShowDate record
 * whether rb_2 to rb_4 are checked.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AuthorizedPhone_1_ShowDate;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.EncodingUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedPhone_1_Show extends AbActivityLoginAfter implements
		View.OnClickListener {

	LinearLayout back;
	/**
	 * layoutParams (40 px side margins) is the unselected style and mlayoutParams (no margins) the
	 * selected style, shared by setrb2 and setrb1.
	 */
	RadioGroup.LayoutParams layoutParams, mlayoutParams;
	RadioButton rb_1, rb_2, rb_3, rb_4;
	RadioGroup rg_select;
	TextView tv, starttime, endtime;
	String strcode = "";
	/**
	 * This single handler carries the 6-second polling; every start or stop of polling goes
	 * through it.
	 */
	Handler mhandler = new Handler();
	LinearLayout title, ll_time;
	String server = null;
	String GetUser_code = "";
	int NumGetUser_code = 0;
	private ImageView imgcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorizedphono_1_show);
		ActivityScreenAdaptation();

		intentview();
		getfirstcode("0", "", "");
	}

	// 更新数据
	private void refreshUserCar() {
		Map<String, String> pas = initParams("refreshUserCar");
		pas.put("car_id", CarListData2.id);

		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							// Only status 1 reveals the banner; other replies leave it as it was.
							if (retvalue.getInt("status") == 1) {
								String data = retvalue.getString("data");
								title.setVisibility(View.VISIBLE);
								tv.setText(data);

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
	}

	private void getUserCode() {
		Map<String, String> pas = initParams("getUserCode");
		pas.put("car_id", CarListData2.id);
		pas.put("user_id", UserData.user_id);

		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							retvalue.getInt("status");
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
	}

	/**
	 * The starttime and endtime parameters hide the TextView fields of the same name; they are
	 * epoch seconds as strings.
	 */
	private void getfirstcode(String type, String starttime, String endtime) {
		Map<String, String> pas = initParams("getUserCarQrcode");
		// Type "0" sends user and car only, type "1" adds the range, and any other type sends just
		// the base parameters from initParams.
		if (type.equals("0")) {
			pas.put("user_id", UserData.user_id);
			pas.put("car_id", CarListData2.id);

		}
		if (type.equals("1")) {
			pas.put("user_id", UserData.user_id);
			pas.put("car_id", CarListData2.id);

			pas.put("start_time", starttime);
			pas.put("end_time", endtime);

		}

		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {

								JSONObject data = retvalue
										.getJSONObject("data");
								strcode = data.getString("mes_str");
								// The QR is rendered at 1000x1000 with the launcher icon as its
								// overlay bitmap.
								Bitmap mBitmap = EncodingUtils
										.createQRCode(
												strcode, 1000,
												1000,
												BitmapFactory
														.decodeResource(
																getResources(),
																R.mipmap.ic_launcher));
								// 显示得到的二维码
								imgcode.setImageBitmap(mBitmap);
							} else {
								BToast.showText(AuthorizedPhone_1_Show.this,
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
	}

	private void intentview() {
		tv = (TextView) findViewById(R.id.tv);
		title = (LinearLayout) findViewById(R.id.title);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);

		imgcode = (ImageView) findViewById(R.id.code);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_1.setOnClickListener(this);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_2.setOnClickListener(this);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		rb_3.setOnClickListener(this);
		rb_4 = (RadioButton) findViewById(R.id.rb_4);
		rb_4.setOnClickListener(this);

		layoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(40, 0, 40, 0);

		mlayoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mlayoutParams.setMargins(0, 0, 0, 0);

		rb_1.setLayoutParams(mlayoutParams);
		// rb_1 is checked before its listener is attached, so nothing fires here; onCreate makes
		// the first type "0" request itself.
		rb_1.setChecked(true);
		rb_1.setTextSize(16);
		rb_1.setPadding(0, 0, 0, 20);
		rb_3.setLayoutParams(layoutParams);
		rb_2.setLayoutParams(layoutParams);
		rb_4.setLayoutParams(layoutParams);
		rb_2.setTextSize(12);
		rb_4.setTextSize(12);
		rb_3.setTextSize(12);

		rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setrb1(rb_1);

					// Going back to rb_1 reloads the code without a range and hides the time row
					// and banner, but it does not stop or restart polling.
					getfirstcode("0", "", "");

					ll_time.setVisibility(View.INVISIBLE);
					title.setVisibility(View.GONE);
				} else {
					setrb2(rb_1);
				}
			}
		});
		rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					title.setVisibility(View.GONE);
					// Polling stops while the picker is open; onResume schedules it again when
					// this screen comes back.
					mhandler.removeCallbacksAndMessages(null);
					AuthorizedPhone_1_ShowDate.rb_2date = "1";
					setrb1(rb_2);
					Intent i = new Intent(AuthorizedPhone_1_Show.this,
							AuthorizedPhone_1_Time.class);
					startActivityForResult(i, 1);

				} else {
					AuthorizedPhone_1_ShowDate.rb_2date = "0";
					setrb2(rb_2);
				}
			}
		});

		rb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					title.setVisibility(View.GONE);
					AuthorizedPhone_1_ShowDate.rb_3date = "1";

					ll_time.setVisibility(View.INVISIBLE);
					// The end is the start plus 300 seconds, e.g. a getTime() of "1000" sends
					// start "1000" and end "1300".
					getfirstcode("1", getTime(), "" + (Integer.parseInt(getTime()) + 300));
					setrb1(rb_3);
				} else {
					AuthorizedPhone_1_ShowDate.rb_3date = "0";
					setrb2(rb_3);
				}

			}
		});
		rb_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					title.setVisibility(View.GONE);
					AuthorizedPhone_1_ShowDate.rb_4date = "1";

					ll_time.setVisibility(View.INVISIBLE);
					// No request is made; a bundled image replaces the QR and a toast says the
					// feature is not yet open.
					imgcode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.authorizedphone_1_show_img, null));
					BToast.showText(AuthorizedPhone_1_Show.this,"该功能暂未开放",AllSanpDate.BToast_time);
					setrb1(rb_4);
				} else {
					AuthorizedPhone_1_ShowDate.rb_4date = "0";
					setrb2(rb_4);
				}
			}
		});
	}

	public String getTime() {
		// Milliseconds divided by 1000 give whole seconds, e.g. 1234567890123 ms gives
		// "1234567890".
		long time = System.currentTimeMillis() / 1000;// 获取系统时间的10位的时间戳
		String timeStr = String.valueOf(time);
		return timeStr;
	}

	/**
	 * Applies the selected look: 16sp text, 20 px bottom padding and no margins.
	 */
	private void setrb1(RadioButton rb_check) {
		rb_check.setLayoutParams(mlayoutParams);
		rb_check.setTextSize(16);
		rb_check.setPadding(0, 0, 0, 20);
	}

	/**
	 * Applies the unselected look: 12sp text, no padding and 40 px side margins.
	 */
	private void setrb2(RadioButton rb_check) {
		rb_check.setLayoutParams(layoutParams);
		rb_check.setTextSize(12);
		rb_check.setPadding(0, 0, 0, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both branches clear the handler, so polling always stops here; only the inherited
		// foreground flag is updated.
		isCurrentRunningForeground = isRunningForeground();
		if (!isCurrentRunningForeground) {
			mhandler.removeCallbacksAndMessages(null);
		} else {
			mhandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isCurrentRunningForeground = isRunningForeground();
		// Pending callbacks are cleared first so that repeated resumes never stack several polling
		// loops; the first refresh comes 6 s later.
		mhandler.removeCallbacksAndMessages(null);
		if (isCurrentRunningForeground) {
			mhandler.postDelayed(new MyRunnable(), 6000);
		}
	}

	class MyRunnable implements Runnable {
		@Override
        public void run() {
			refreshUserCar();
			// Reposting itself keeps a refresh every 6 s until the handler's callbacks are
			// removed.
			mhandler.postDelayed(this, 6000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves everything as is, with rb_2 still checked.
		if (requestCode == 1 && data != null) {
			String str = data.getStringExtra("data");
			// A result such as "1000;1300" splits into start "1000" and end "1300"; an empty
			// string restores rb_1, which fires its listener if rb_1 was unchecked.
			String[] strs = str.split("[;]");
			if (str.equals("")) {
				rb_1.setChecked(true);
				setrb1(rb_1);
			} else {
				getfirstcode("1", strs[0], strs[1]);
				ll_time.setVisibility(View.VISIBLE);
				starttime.setText("借车时间：" + timedate(strs[0]));
				endtime.setText("还车时间：" + timedate(strs[1]));

			}
		}
	}

	public static String timedate(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long lcc_time = Long.valueOf(time);
		int i = Integer.parseInt(time);
		// Seconds are multiplied by 1000L to get milliseconds and formatted as yyyy-MM-dd HH:mm in
		// the default time zone, e.g. "0" is 1970-01-01 00:00 in UTC.
		String times = sdr.format(new Date(i * 1000L));
		return times;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				IndividualActivityBcak();
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through the inherited IndividualActivityBcak, as the back button does; other
		// keys return false without calling the superclass.
		if (keyCode == event.KEYCODE_BACK) {
			IndividualActivityBcak();
			result = true;
		}
		return result;
	}

}
