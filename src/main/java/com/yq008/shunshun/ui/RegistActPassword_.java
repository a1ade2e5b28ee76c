/*
 * Runs a two-stage registration screen where the user types a six-digit numeric password on an
 * on-screen keypad and then types it again to confirm. Finishing the first row stores the digits
 * in UserData.passward and swaps the visible views to the second keypad (istow goes from "-1" to
 * "-2"). Finishing the second row compares the two entries; on a match it posts a userRegister
 * request carrying the phone, code, password and the address fields filled by a one-shot AMap
 * location started in onCreate. On success it saves credentials to SharedPreferences and chains
 * into userLogin. The back button and the hardware back key share one rule: in stage "-1" they
 * leave for RegistAct, and in stage "-2" they clear both rows and return to stage "-1".
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.loginnum.MyPasswordTextView;
import com.yq008.shunshun.ui.loginnum.NumericKeyboard;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字锁
 *
 */

public class RegistActPassword_ extends AbActivity1 implements View.OnClickListener {

	/**
	 * Application instance; onCreate reads its shared preferences into sp.
	 */
	MyApp application;
	private LinearLayout layout;
	/**
	 * Cells for the first entry, filled left to right by setpasswordText and cleared right to left
	 * by deletepassText, so a cell is only non-empty when every cell before it is.
	 */
	private MyPasswordTextView et_pwd1, et_pwd2, et_pwd3, et_pwd4, et_pwd5,
			et_pwd6;
	/**
	 * Cells for the confirmation entry, following the same fill and clear order as the first row.
	 */
	private MyPasswordTextView et_pwd12, et_pwd22, et_pwd32, et_pwd42,
			et_pwd52, et_pwd62;
	/**
	 * nk feeds the first row and nk2 the second; only one of them is visible at a time, swapped by
	 * deletepassward and by the back handling.
	 */
	private NumericKeyboard nk, nk2;
	private TextView back;
	private TextView tv_name, tv_name2;
	private TextView tv_delete, tv_delete2;
	/**
	 * Joined first-entry digits; a length of exactly 6 tells deletepassText that the row was
	 * complete and the string must be rebuilt as cells are cleared.
	 */
	private String inputpassword = "";
	private String inputpassword2 = "";

	private LinearLayout ll_pass, ll_pass2;

	/**
	 * Stage flag: "-1" while entering the first password, "-2" while confirming it; both back
	 * paths branch on it.
	 */
	String istow = "-1";
	public SharedPreferences sp;
	/**
	 * Address fields stay empty until a successful location fix arrives, and setdata sends
	 * whatever they hold at the moment of registration.
	 */
	String maddress = "";
	String city = "";
	String province = "";
	String district = "";
	String country = "";
	String location = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registpassword);
		ActivityScreenAdaptation();
		application = (MyApp) getApplication();

		// sp is assigned before any request runs, because the success callbacks write to it.
		sp = application.sp;
		// initView must run before the listener setup below, since those methods dereference the
		// cell, keypad and delete-button fields it assigns.
		initView();

		// Listeners are registered once here; the delete handlers call these methods again when a
		// full row is edited.
		this.initPasswordListen();
		this.initPasswordListen2();

		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否只定位一次
		mLocationOption.setOnceLocation(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	/**
	 * Wires the confirmation keypad, the delete-button visibility and the completion check for the
	 * second row.
	 */
	private void initPasswordListen2() {
		nk2.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
			@Override
			public void onNumberReturn(int number) {
				// The keypad hands over an int, which becomes a one-character digit string for the
				// next empty cell.
				setpasswordText2(number + "");
			}
		});

		// Because cells clear right to left, the first cell is empty only when the whole row is,
		// so its changes decide whether delete is shown.
		et_pwd12.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String content) {
				if (TextUtils.isEmpty(content)) {
					tv_delete2.setVisibility(View.GONE);
				} else {
					tv_delete2.setVisibility(View.VISIBLE);
				}
			}
		});

		// setpasswordText2 writes the sixth cell only after the first five are filled, so from the
		// keypad this fires once the row holds six digits.
		et_pwd62.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String content) {
				inputpassword2 = et_pwd12.getTextContent()
						+ et_pwd22.getTextContent() + et_pwd32.getTextContent()
						+ et_pwd42.getTextContent() + et_pwd52.getTextContent()
						+ et_pwd62.getTextContent();

				// Example: first entry "123456", confirmation "123456" starts registration;
				// confirmation "123457" shows the mismatch toast and leaves the cells filled for
				// deleting.
				if (UserData.passward.equals(inputpassword2)) {
					setdata();
				} else {
					BToast.showText(
							act,
							getResources().getString(
									R.string.The_two_password_is_not_the_same),
							AllSanpDate.BToast_time);
				}
			}
		});

		tv_delete2.setOnClickListener(this);
	}

	/**
	 * Sends the registration request; it is reached only after the confirmation equals
	 * UserData.passward.
	 */
	private void setdata() {
		Map<String, String> params = initParams("userRegister");
		params.put("phone", UserData.phono);
		params.put("code", UserData.code);
		params.put("password",UserData.passward);
		// confirm_password is the confirmation entry, which the caller has already checked against
		// password.
		params.put("confirm_password", inputpassword2);
		params.put("area", maddress);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("country", country);
		params.put("location", location);
		// The wait message is shown while the request runs; the callback handles both the server
		// reply and transport failure.
		sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue=jObj.getJSONObject("retvalue");
					// Status 1 means registered and status 0 shows the server's message; any other
					// value does nothing visible, and a missing key ends in the JSONException
					// catch with only a stack trace.
					int status=retvalue.getInt("status");
					String msg=retvalue.getString("msg");
					if(status==1){
						// The new user id goes both to UserData for this run and to preferences
						// for later launches.
						String user_id=retvalue.getString("user_id");
						UserData.user_id=user_id;
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("USER_PassWard",UserData.passward);
						editor.putString("USER_user_id",user_id);
						editor.commit();
						// The login request is sent before finish, and its callback opens the next
						// screen.
						userLogin();
						finish();
					}else if(status==0){
						BToast.showText(act,msg,AllSanpDate.BToast_time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {
				super.onFailed(what, response);
				// OnFailed is the base activity's failure handler, run after the callback's
				// default handling.
				OnFailed();
			}
		});
	}

	/**
	 * Logs in with the just-registered phone and password; status is compared as a string here, so
	 * a numeric 1 in the JSON also matches through getString.
	 */
	private void userLogin() {
		Map<String, String> pas = initParams("userLogin");
		pas.put("phone",UserData.phono);
		pas.put("password", UserData.passward);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue=jObj.getJSONObject("retvalue");
					// Only status "1" stores the profile through BeanUtil and writes name,
					// password and user type to preferences; status "0" still opens RegistAct1
					// without storing anything.
					if(retvalue.getString("status").equals("1")){
						BeanUtil.setUserData(act, retvalue);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("USER_NAME", UserData.phono);
						editor.putString("USER_PassWard", UserData.passward);
						editor.putString("USER_user_type", UserData.user_type);
						editor.commit();
						openActivity(RegistAct1.class);
						return;
					}else if(retvalue.getString("status").equals("0")){
						openActivity(RegistAct1.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {
				super.onFailed(what, response);
				OnFailed();
			}
		});
	}

	/**
	 * Puts the digit in the first empty confirmation cell; when all six are full, further presses
	 * are ignored.
	 */
	private void setpasswordText2(String text) {
		if (TextUtils.isEmpty(et_pwd12.getTextContent())) {
			et_pwd12.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd22.getTextContent())) {
			et_pwd22.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd32.getTextContent())) {
			et_pwd32.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd42.getTextContent())) {
			et_pwd42.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd52.getTextContent())) {
			et_pwd52.setTextContent(text);
		} else if (TextUtils.isEmpty(et_pwd62.getTextContent())) {
			et_pwd62.setTextContent(text); // 输入完最后一个数字后监听会被触发
		}
	}

	/**
	 * Wires the first keypad, the first row's delete-button visibility and the hand-off to the
	 * confirmation stage.
	 */
	private void initPasswordListen() {
		nk.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
			@Override
			public void onNumberReturn(int number) {
				setpasswordText(number + "");
			}
		});

		et_pwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String content) {
				if (TextUtils.isEmpty(content)) {
					tv_delete.setVisibility(View.GONE);
				} else {
					tv_delete.setVisibility(View.VISIBLE);
				}
			}
		});

		et_pwd6.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
			@Override
			public void textChanged(String content) {
				// Joins the six cells in order, e.g. cells 1,2,3,4,5,6 give "123456".
				inputpassword = et_pwd1.getTextContent()
						+ et_pwd2.getTextContent() + et_pwd3.getTextContent()
						+ et_pwd4.getTextContent() + et_pwd5.getTextContent()
						+ et_pwd6.getTextContent();

				// Stored globally because the confirmation check, setdata and userLogin all read
				// UserData.passward.
				UserData.passward = inputpassword;
				// Switches straight to the confirmation stage; the first row keeps its digits
				// until a back action clears them.
				deletepassward();

			}
		});

		tv_delete.setOnClickListener(this);
	}

	/**
	 * Hides the first-stage views and shows the confirmation views, then sets the stage flag so
	 * back knows to return here rather than leave.
	 */
	private void deletepassward() {
		tv_delete.setVisibility(View.GONE);
		tv_name.setVisibility(View.GONE);
		ll_pass.setVisibility(View.GONE);
		nk.setVisibility(View.GONE);

		tv_name2.setVisibility(View.VISIBLE);
		ll_pass2.setVisibility(View.VISIBLE);
		nk2.setVisibility(View.VISIBLE);

		istow = "-2";
	}

	/**
	 * Puts the digit in the first empty cell of the first row; presses after the sixth cell is
	 * filled change nothing.
	 */
	private void setpasswordText(String text) {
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
			et_pwd6.setTextContent(text); // 输入完最后一个数字后监听会被触发

		}
	}

	/**
	 * Looks up every view from R.layout.registpassword; the casts assume the layout declares these
	 * ids with these types.
	 */
	private void initView() {
		layout = (LinearLayout) this.findViewById(R.id.layout);
		et_pwd1 = (MyPasswordTextView) this.findViewById(R.id.et_pwd1);
		et_pwd2 = (MyPasswordTextView) this.findViewById(R.id.et_pwd2);
		et_pwd3 = (MyPasswordTextView) this.findViewById(R.id.et_pwd3);
		et_pwd4 = (MyPasswordTextView) this.findViewById(R.id.et_pwd4);
		et_pwd5 = (MyPasswordTextView) this.findViewById(R.id.et_pwd5);
		et_pwd6 = (MyPasswordTextView) this.findViewById(R.id.et_pwd6);
		et_pwd12 = (MyPasswordTextView) this.findViewById(R.id.et_pwd12);
		et_pwd22 = (MyPasswordTextView) this.findViewById(R.id.et_pwd22);
		et_pwd32 = (MyPasswordTextView) this.findViewById(R.id.et_pwd32);
		et_pwd42 = (MyPasswordTextView) this.findViewById(R.id.et_pwd42);
		et_pwd52 = (MyPasswordTextView) this.findViewById(R.id.et_pwd52);
		et_pwd62 = (MyPasswordTextView) this.findViewById(R.id.et_pwd62);
		nk = (NumericKeyboard) this.findViewById(R.id.nk);
		nk2 = (NumericKeyboard) this.findViewById(R.id.nk2);
		this.back = (TextView) this.findViewById(R.id.back);
		this.tv_name = (TextView) this.findViewById(R.id.tv_name);
		this.tv_delete = (TextView) this.findViewById(R.id.tv_delete);

		this.tv_delete2 = (TextView) this.findViewById(R.id.tv_delete2);

		this.ll_pass = (LinearLayout) this.findViewById(R.id.ll_pass);
		this.ll_pass2 = (LinearLayout) this.findViewById(R.id.ll_pass2);
		this.tv_name2 = (TextView) this.findViewById(R.id.tv_name2);

		// Only back is wired here; the two delete buttons get their click listener in the
		// listener-setup methods.
		this.back.setOnClickListener(this);
	}

	/**
	 * Routes clicks for back and both delete buttons to the stage-aware handlers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Stage "-1": nothing entered worth keeping, so the screen is replaced by RegistAct.
			if (istow.equals("-1")) {
				openActivityandfinish(RegistAct.class);
			} else if (istow.equals("-2")) {
				tv_name2.setVisibility(View.GONE);
				ll_pass2.setVisibility(View.GONE);
				nk2.setVisibility(View.GONE);

				tv_name.setVisibility(View.VISIBLE);
				ll_pass.setVisibility(View.VISIBLE);
				nk.setVisibility(View.VISIBLE);

				tv_delete2.setVisibility(View.GONE);

				istow = "-1";

				inputpassword = "";
				inputpassword2 = "";
				et_pwd1.setTextContent("");
				et_pwd2.setTextContent("");
				et_pwd3.setTextContent("");
				et_pwd4.setTextContent("");
				et_pwd5.setTextContent("");
				et_pwd6.setTextContent("");
				et_pwd12.setTextContent("");
				et_pwd22.setTextContent("");
				et_pwd32.setTextContent("");
				et_pwd42.setTextContent("");
				et_pwd52.setTextContent("");
				et_pwd62.setTextContent("");
			}
			break;
		case R.id.tv_delete:
			deletepassText();
			break;
		case R.id.tv_delete2:
			deletepassText2();
			break;
		default:
			break;

		}
	}

	/**
	 * Clears the rightmost non-empty confirmation cell; when the row was full it also rebuilds
	 * inputpassword2 from the cells left, e.g. "123456" becomes "12345".
	 */
	private void deletepassText2() {
		if (inputpassword2.length() == 6) {
			// Re-registers the second row's listeners before clearing, as the existing comment
			// notes.
			this.initPasswordListen2(); // 再次注册监听
			if (!TextUtils.isEmpty(et_pwd62.getTextContent())) {
				et_pwd62.setTextContent("");
				inputpassword2 = et_pwd12.getTextContent()
						+ et_pwd22.getTextContent() + et_pwd32.getTextContent()
						+ et_pwd42.getTextContent() + et_pwd52.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd52.getTextContent())) {
				et_pwd52.setTextContent("");
				inputpassword2 = et_pwd12.getTextContent()
						+ et_pwd22.getTextContent() + et_pwd32.getTextContent()
						+ et_pwd42.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd42.getTextContent())) {
				et_pwd42.setTextContent("");
				inputpassword2 = et_pwd12.getTextContent()
						+ et_pwd22.getTextContent() + et_pwd32.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd32.getTextContent())) {
				et_pwd32.setTextContent("");
				inputpassword2 = et_pwd12.getTextContent()
						+ et_pwd22.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd22.getTextContent())) {
				et_pwd22.setTextContent("");
				inputpassword2 = et_pwd12.getTextContent();
			} else if (!TextUtils.isEmpty(et_pwd12.getTextContent())) {
				et_pwd12.setTextContent("");
				inputpassword2 = "";
				tv_delete2.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(et_pwd62.getTextContent())) {
				et_pwd62.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd52.getTextContent())) {
				et_pwd52.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd42.getTextContent())) {
				et_pwd42.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd32.getTextContent())) {
				et_pwd32.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd22.getTextContent())) {
				et_pwd22.setTextContent("");
			} else if (!TextUtils.isEmpty(et_pwd12.getTextContent())) {
				et_pwd12.setTextContent("");
				tv_delete2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 删除密码
	 */
	private void deletepassText() {
		// Same rule as deletepassText2 for the first row: a full row is rebuilt from the remaining
		// cells, e.g. "654321" becomes "65432".
		if (inputpassword.length() == 6) {
			this.initPasswordListen(); // 再次注册监听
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
				tv_delete.setVisibility(View.GONE);
			}
		} else {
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

	/**
	 * No title text is given to the base activity.
	 */
	@Override
	public String setTitle() {
		return null;
	}

	/**
	 * 监听返回键
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; any other key returns false without reaching the
		// superclass handler.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Mirrors the back-button branch in onClick, so both back paths leave or reset in the
			// same way.
			if (istow.equals("-1")) {
				openActivityandfinish(RegistAct.class);
			} else if (istow.equals("-2")) {
				tv_name2.setVisibility(View.GONE);
				ll_pass2.setVisibility(View.GONE);
				nk2.setVisibility(View.GONE);

				tv_name.setVisibility(View.VISIBLE);
				ll_pass.setVisibility(View.VISIBLE);
				nk.setVisibility(View.VISIBLE);
				tv_delete2.setVisibility(View.GONE);
				istow = "-1";
				inputpassword = "";
				inputpassword2 = "";
				et_pwd1.setTextContent("");
				et_pwd2.setTextContent("");
				et_pwd3.setTextContent("");
				et_pwd4.setTextContent("");
				et_pwd5.setTextContent("");
				et_pwd6.setTextContent("");
				et_pwd12.setTextContent("");
				et_pwd22.setTextContent("");
				et_pwd32.setTextContent("");
				et_pwd42.setTextContent("");
				et_pwd52.setTextContent("");
				et_pwd62.setTextContent("");
			}

			// Back is reported handled in both stages, so the default activity finish never runs
			// from this key.
			handled = true;
		}

		return handled;

	}

	/**
	 * ———————————————————————————————————高德地图定位————————————————————————————————
	 */

	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		// Called by the location client set up in onCreate; with once-location mode it is expected
		// to deliver a single result.
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// A null result or a non-zero error code leaves the address fields as they were, empty
			// unless a prior fix filled them.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					//可在其中解析amapLocation获取相应内容。
					amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
					amapLocation.getLatitude();//获取纬度
					amapLocation.getLongitude();//获取经度
					amapLocation.getAccuracy();//获取精度信息
					amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
					amapLocation.getCountry();//国家信息
					amapLocation.getProvince();//省信息
					amapLocation.getCity();//城市信息
					amapLocation.getDistrict();//城区信息
					amapLocation.getStreet();//街道信息
					amapLocation.getStreetNum();//街道门牌号信息
					amapLocation.getCityCode();//城市编码
					amapLocation.getAdCode();//地区编码
					amapLocation.getAoiName();//获取当前定位点的AOI信息
					amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
					amapLocation.getFloor();//获取当前室内定位的楼层
					amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
					// The area string joins province, city and district with no separator, e.g.
					// "P", "C" and "D" give "PCD".
					maddress = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
					province = amapLocation.getProvince();
					city = amapLocation.getCity();
					district = amapLocation.getDistrict();

				} else {
					//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * 停止定位
	 */
	@Override
	protected void onStop() {
		// Stops any location request still running when the screen leaves the foreground.
		super.onStop();
		//停止定位
		mLocationClient.stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client; it was created in onCreate, so it is non-null here.
		super.onDestroy();
		//销毁定位客户端
		mLocationClient.onDestroy();
	}

}
