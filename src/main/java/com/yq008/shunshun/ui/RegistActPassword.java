/*
 * Collects a six-digit password twice through an on-screen keypad, then registers the account and
 * logs in. onCreate either asks for location permissions (API 23 and up) or goes straight to
 * requestPermissionsSuccess, and both permission outcomes build the views and listeners. Filling
 * the sixth cell of the first row stores the password in UserData and switches to the second row.
 * Filling the sixth cell of the second row compares the two entries and, on a match, calls
 * setdata, which registers and then chains into userLogin. The InputSecondPasswoed flag is shared
 * by the keypad, delete and back handlers to pick the active row, and a one-shot location fix
 * fills the address fields sent with registration.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every keypad key, the delete key and the back button, and
 * passes itself to PermissionHelper as the PermissionInterface.
 */
public class RegistActPassword extends AbActivity1 implements View.OnClickListener, PermissionInterface {
	private LinearLayout layout;
	/**
	 * First-entry cells, one digit per cell, filled left to right.
	 */
	private MyPasswordTextView et_pwd1, et_pwd2,et_pwd3, et_pwd4, et_pwd5,et_pwd6;
	/**
	 * Confirmation cells, suffixed 2, mirroring the first row.
	 */
	private MyPasswordTextView et_pwd12, et_pwd22,et_pwd32, et_pwd42, et_pwd52,et_pwd62;
	private ImageView NumOne, NumTow,NumThree, NumFour, NumFives,NumSix,NumSeven, NumEight, NumNine, NumZero;
	private ImageView back, passworddelete,img_name;
	private LinearLayout ll_pass,ll_pass2;

	MyApp application;
	public SharedPreferences sp;
	/**
	 * Digits of the first row joined in order; rebuilt when the sixth cell fills and after each
	 * delete.
	 */
	private String inputpassword="";
	private String inputpassword2="";
	/**
	 * False while the first row is active and true once it is full; onClick and back() branch on
	 * it.
	 */
	Boolean InputSecondPasswoed=false;
	/**
	 * The address fields start empty and stay empty if no location fix has arrived, or location
	 * never started, before setdata sends them. Only the listener writes maddress, province, city
	 * and district.
	 */
	String maddress="";
	String city="";
	String province="";
	String district="";
	String country="";
	String location="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registpassword_);

		ActivityScreenAdaptation();// 页面自适应
		application= (MyApp) getApplication();
		sp= application.sp;
		// Runtime permission requests exist only from API 23; below that, the success path runs
		// directly. Views are created only in the permission callbacks, so no view field is usable
		// before one of them runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionHelper();
		} else {
			requestPermissionsSuccess();
		}

	}
	/**
	 * Kept in a field so onRequestPermissionsResult can hand the system result back to the same
	 * helper.
	 */
	private PermissionHelper mPermissionHelper;

	private void PermissionHelper(){


		mPermissionHelper = new PermissionHelper(act, this);
		mPermissionHelper.requestPermissions();
	}

	private void initPasswordListen2() {
		et_pwd12.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {

			@Override
			public void textChanged(String content) {

				if (TextUtils.isEmpty(content)) {
				}
			}
		});

		// Only the sixth confirmation cell triggers the check, so the comparison runs once all six
		// digits are present.
		et_pwd62.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {

			@Override
			public void textChanged(String content) {
				// Example: a first entry of 123456 and a confirmation of 123456 are equal, so
				// setdata runs. A confirmation of 123457 clears the second row and shows the
				// mismatch toast.
				inputpassword2=et_pwd12.getTextContent()+et_pwd22.getTextContent()+et_pwd32.getTextContent()+et_pwd42.getTextContent()+et_pwd52.getTextContent()+et_pwd62.getTextContent()
				;
				// UserData.passward was set by the first row's sixth-cell listener, so this
				// compares the confirmation against that stored value.
				if (UserData.passward.equals(inputpassword2)){
					setdata();
				}else {
					// Only the confirmation row is cleared; the first entry and
					// InputSecondPasswoed stay as they are, so the user retypes just the
					// confirmation.
					ClearDoublePassword();
					BToast.showText(act, getResources().getString(R.string.The_two_password_is_not_the_same), AllSanpDate.BToast_time);
				}

			}
		});
	}
	private void initPasswordListen() {
		et_pwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {

			@Override
			public void textChanged(String content) {

				if (TextUtils.isEmpty(content)) {
				}
			}
		});

		// Runs when the sixth first-row cell changes, which setpasswordText does only after cells
		// one to five are filled.
		et_pwd6.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {

			@Override
			public void textChanged(String content) {
				inputpassword=et_pwd1.getTextContent()+et_pwd2.getTextContent()+et_pwd3.getTextContent()+et_pwd4.getTextContent()+et_pwd5.getTextContent()+et_pwd6.getTextContent()
				;
				// Stored in the shared UserData so the confirmation check, setdata and userLogin
				// all read the same value.
				UserData.passward=(inputpassword);
                    Doublepassward();
			}
		});
	}

	private void ClearDoublePassword() {
		et_pwd12.setTextContent("");
		et_pwd22.setTextContent("");
		et_pwd32.setTextContent("");
		et_pwd42.setTextContent("");
		et_pwd52.setTextContent("");
		et_pwd62.setTextContent("");
		inputpassword2="";
	}

	private void Doublepassward() {
		// Swaps the header image to the confirmation variant; back() restores the first-entry
		// image.
		img_name.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.loginnumtextviewpasswordsure,null));
		ll_pass.setVisibility(View.GONE);
		ll_pass2.setVisibility(View.VISIBLE);
		InputSecondPasswoed=true;
	}

	/**
	 * Puts the digit into the leftmost empty confirmation cell. Example: with cells one and two
	 * holding 1 and 2, pressing 3 fills et_pwd32. When all six are full, the press is ignored.
	 */
	private void setpasswordText2(String text){
		if (TextUtils.isEmpty(et_pwd12.getTextContent())){
			et_pwd12.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd22.getTextContent())){
			et_pwd22.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd32.getTextContent())){
			et_pwd32.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd42.getTextContent())){
			et_pwd42.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd52.getTextContent())){
			et_pwd52.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd62.getTextContent())){
			et_pwd62.setTextContent(text);
		}
	}

	/**
	 * Same left-to-right fill for the first row. With all six cells full, further digits are
	 * dropped.
	 */
	private void setpasswordText(String text){
		if (TextUtils.isEmpty(et_pwd1.getTextContent())){
			et_pwd1.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd2.getTextContent())){
			et_pwd2.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd3.getTextContent())){
			et_pwd3.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd4.getTextContent())){
			et_pwd4.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd5.getTextContent())){
			et_pwd5.setTextContent(text);
		}else if (TextUtils.isEmpty(et_pwd6.getTextContent())){
			et_pwd6.setTextContent(text);
		}
	}
	/**
	 * Clears the rightmost filled confirmation cell and rebuilds inputpassword2 from the cells
	 * left of it. Example: cells holding 1234 become 123. With every cell empty, nothing changes.
	 */
	private void deletepassText2(){
		if (!TextUtils.isEmpty(et_pwd62.getTextContent())){
			et_pwd62.setTextContent("");
			inputpassword2=et_pwd12.getTextContent()+et_pwd22.getTextContent()+et_pwd32.getTextContent()+et_pwd42.getTextContent()+et_pwd52.getTextContent()
			;
		}else if (!TextUtils.isEmpty(et_pwd52.getTextContent())){
			et_pwd52.setTextContent("");
			inputpassword2=et_pwd12.getTextContent()+et_pwd22.getTextContent()+et_pwd32.getTextContent()+et_pwd42.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd42.getTextContent())){
			et_pwd42.setTextContent("");
			inputpassword2=et_pwd12.getTextContent()+et_pwd22.getTextContent()+et_pwd32.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd32.getTextContent())){
			et_pwd32.setTextContent("");
			inputpassword2=et_pwd12.getTextContent()+et_pwd22.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd22.getTextContent())){
			et_pwd22.setTextContent("");
			inputpassword2=et_pwd12.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd12.getTextContent())){
			et_pwd12.setTextContent("");
			inputpassword2="";
		}
	}
	/**
	 * Same rightmost-first clearing for the first row. Example: 12345 becomes 1234.
	 * UserData.passward is not touched here.
	 */
	private void deletepassText(){
		if (!TextUtils.isEmpty(et_pwd6.getTextContent())){
			et_pwd6.setTextContent("");
			inputpassword=et_pwd1.getTextContent()+et_pwd2.getTextContent()+et_pwd3.getTextContent()+et_pwd4.getTextContent()+et_pwd5.getTextContent()
					;
		}else if (!TextUtils.isEmpty(et_pwd5.getTextContent())){
			et_pwd5.setTextContent("");
			inputpassword=et_pwd1.getTextContent()+et_pwd2.getTextContent()+et_pwd3.getTextContent()+et_pwd4.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd4.getTextContent())){
			et_pwd4.setTextContent("");
			inputpassword=et_pwd1.getTextContent()+et_pwd2.getTextContent()+et_pwd3.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd3.getTextContent())){
			et_pwd3.setTextContent("");
			inputpassword=et_pwd1.getTextContent()+et_pwd2.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd2.getTextContent())){
			et_pwd2.setTextContent("");
			inputpassword=et_pwd1.getTextContent();
		}else if (!TextUtils.isEmpty(et_pwd1.getTextContent())){
			et_pwd1.setTextContent("");
			inputpassword="";
		}
	}

	/**
	 * Binds the layout and routes all ten digit keys, back and delete to this activity's onClick.
	 * It starts with the first-entry header image.
	 */
	private void initView() {
		layout= (LinearLayout) findViewById(R.id.layout);
		
		 et_pwd1= (MyPasswordTextView) this.findViewById(R.id.et_pwd1);
		 et_pwd2= (MyPasswordTextView) this.findViewById(R.id.et_pwd2);
		et_pwd3 = (MyPasswordTextView) this.findViewById(R.id.et_pwd3);
		et_pwd4= (MyPasswordTextView) this.findViewById(R.id.et_pwd4);
		et_pwd5= (MyPasswordTextView) this.findViewById(R.id.et_pwd5);
		et_pwd6= (MyPasswordTextView) this.findViewById(R.id.et_pwd6);

		et_pwd12= (MyPasswordTextView) this.findViewById(R.id.et_pwd12);
		et_pwd22= (MyPasswordTextView) this.findViewById(R.id.et_pwd22);
		et_pwd32 = (MyPasswordTextView) this.findViewById(R.id.et_pwd32);
		et_pwd42= (MyPasswordTextView) this.findViewById(R.id.et_pwd42);
		et_pwd52= (MyPasswordTextView) this.findViewById(R.id.et_pwd52);
		et_pwd62= (MyPasswordTextView) this.findViewById(R.id.et_pwd62);

		NumOne = (ImageView)findViewById(R.id.NumOne);
		NumTow = (ImageView)findViewById(R.id.NumTow);
		NumThree= (ImageView)findViewById(R.id.NumThree);
		NumFour = (ImageView)findViewById(R.id.NumFour);
		NumFives = (ImageView)findViewById(R.id.NumFives);
		NumSix = (ImageView)findViewById(R.id.NumSix);
		NumSeven = (ImageView)findViewById(R.id.NumSeven);
		NumEight = (ImageView)findViewById(R.id.NumEight);
		NumNine= (ImageView)findViewById(R.id.NumNine);
		NumZero = (ImageView)findViewById(R.id.NumZero);
		NumOne.setOnClickListener(this);
		NumTow.setOnClickListener(this);
		NumThree.setOnClickListener(this);
		NumFour.setOnClickListener(this);
		NumFives.setOnClickListener(this);
		NumSix.setOnClickListener(this);
		NumSeven.setOnClickListener(this);
		NumEight.setOnClickListener(this);
		NumNine.setOnClickListener(this);
		NumZero.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.back);
		ll_pass = (LinearLayout)findViewById(R.id.ll_pass);
		ll_pass2 = (LinearLayout)findViewById(R.id.ll_pass2);
		passworddelete= (ImageView)findViewById(R.id.passworddelete);
		back.setOnClickListener(this);
		passworddelete.setOnClickListener(this);
		 img_name = (ImageView)findViewById(R.id.img_name);
		 img_name.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.loginnumtextviewpassword,null));
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; every digit branch writes to the second row when
		// InputSecondPasswoed is true and to the first row otherwise.
		switch (v.getId()){
			case R.id.back:
				back();
				break;
			case R.id.NumOne:
				if (InputSecondPasswoed){
					setpasswordText2("1");
				}else {
					setpasswordText("1");
				}

				break;
			case R.id.NumTow:
				if (InputSecondPasswoed){
					setpasswordText2("2");
				}else {
					setpasswordText("2");
				}
				break;
			case R.id.NumThree:
				if (InputSecondPasswoed){
					setpasswordText2("3");
				}else {
					setpasswordText("3");
				}
				break;
			case R.id.NumFour:
				if (InputSecondPasswoed){
					setpasswordText2("4");
				}else {
					setpasswordText("4");
				}			break;
			case R.id.NumFives:
				if (InputSecondPasswoed){
					setpasswordText2("5");
				}else {
					setpasswordText("5");
				}break;
			case R.id.NumSix:
				if (InputSecondPasswoed){
					setpasswordText2("6");
				}else {
					setpasswordText("6");
				}break;
			case R.id.NumSeven:
				if (InputSecondPasswoed){
					setpasswordText2("7");
				}else {
					setpasswordText("7");
				}break;
			case R.id.NumEight:
				if (InputSecondPasswoed){
					setpasswordText2("8");
				}else {
					setpasswordText("8");
				}break;
			case R.id.NumNine:
				if (InputSecondPasswoed){
					setpasswordText2("9");
				}else {
					setpasswordText("9");
				}break;
			case R.id.NumZero:
				if (InputSecondPasswoed){
					setpasswordText2("0");
				}else {
					setpasswordText("0");
				}break;
			// Delete follows the same row choice as the digits.
			case R.id.passworddelete:
				if (InputSecondPasswoed){
					deletepassText2();
				}else {
					deletepassText();
				}break;
			default:
				break;
		}

	}
	/**
	 * On the confirmation row this steps back to a blank first row: it empties both rows and both
	 * strings and resets the flag. UserData.passward is overwritten the next time the first row
	 * fills. On the first row it leaves for RegistAct and finishes this screen.
	 */
	private void back(){

			if (InputSecondPasswoed){
				ll_pass2.setVisibility(View.GONE);
				ll_pass.setVisibility(View.VISIBLE);
				img_name.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.loginnumtextviewpassword,null));
				InputSecondPasswoed=false;
				inputpassword="";
				inputpassword2="";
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
			}else {
				openActivityandfinish(RegistAct.class);
			}



	}

	/****
	 * 提交注册信息
	 */
	private void setdata() {
		// Sends the userRegister request with phone and code read from UserData. confirm_password
		// is inputpassword2, which equals UserData.passward here because this method runs only
		// after the match check.
		Map<String, String> params = initParams("userRegister");
		params.put("phone", UserData.phono);
		params.put("code", UserData.code);
		params.put("password", UserData.passward);
		params.put("confirm_password", inputpassword2);
		params.put("area", maddress);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("country", country);
		params.put("location", location);
		sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");

							int status = retvalue.getInt("status");
							retvalue.getString("msg");

							// Status 1 saves the new user_id and password to preferences and then
							// logs in. Status 0 shows the server's msg. Any other status does
							// nothing, and a JSON parse error is only printed.
							if (status==1) {
								UserData.user_id = (retvalue
													.getString("user_id"));
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("USER_PassWard", UserData.passward);
								editor.putString("USER_user_id", UserData.user_id);
								// commit writes synchronously, so the stored values are in place
								// before the login request starts.
								editor.commit();
								userLogin();
							}
							else if(status==0){
								BToast.showText(act, retvalue
										.getString("msg"), AllSanpDate.BToast_time);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						// Network failures go to the inherited OnFailed handler, and the user
						// stays on the confirmation row.
						OnFailed();
					}
				});
	}
	/***
	 * 用户登录
	 */
	private void userLogin() {

		// Logs in with the phone and password just registered. The status is compared as the
		// string "1" or "0". Both values open RegistAct1, but only "1" fills UserData through
		// BeanUtil and saves the name, password and user type to preferences.
		Map<String, String> pas = initParams("userLogin");
		pas.put("phone", UserData.phono);
		pas.put("password", UserData.passward);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getString("status").equals("1")) {
								BeanUtil.setUserData(act, retvalue);

								SharedPreferences.Editor editor = sp.edit();
								editor.putString("USER_NAME", UserData.phono);
								editor.putString("USER_PassWard", UserData.passward);
								editor.putString("USER_user_type", UserData.user_type);
								editor.commit();

								openActivity(RegistAct1.class);
							} else if (retvalue.getString("status").equals("0")) {
								openActivity(RegistAct1.class);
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

	@Override
	public String setTitle() {
		return null;
	}
	/**
	 * The hardware back key goes through back(), so it returns from the confirmation row to the
	 * first row instead of leaving. Other keys return false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result = true;
		}
		return result;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// 停止定位
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
		}
	}

	@Override
	public int getPermissionsRequestCode() {
		// Identifies this screen's location-permission request when the result comes back.
		return 10000;
	}

	@Override
	public String[] getPermissions() {
		return new String[]{
				"android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION"
		};
	}

	@Override
	public void requestPermissionsSuccess() {

		// The views and both listener sets are built here rather than in onCreate, so this must
		// run before any keypad input.
		initView();
		initPasswordListen();
		initPasswordListen2();
		// The client gets the application context. The options ask for high accuracy and a single
		// fix, so the listener delivers one result after startLocation. Nothing restarts location
		// after onStop stops it.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式

		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果
		mLocationOption.setOnceLocation(true);

		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	@Override
	public void requestPermissionsFail() {

		// The denied path builds the same input screen but starts no location, so the four address
		// fields are sent empty.
		initView();
		initPasswordListen();
		initPasswordListen2();
	}

	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Only a non-null result with error code 0 updates the address fields. Failures are
			// logged and leave the earlier values, which are empty strings at first.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					amapLocation.getLocationType();//获取当前定位结果来源
					amapLocation.getLatitude();//获取纬度
					amapLocation.getLongitude();//获取经度
					amapLocation.getAccuracy();//获取精度信息
					amapLocation.getAddress();//地址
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
					// The province, city and district are joined with no separator. Example: "P" +
					// "C" + "D" gives "PCD". These writes happen whenever the fix arrives, so a
					// registration sent earlier carries the old values.
					maddress=amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict();
					province=amapLocation.getProvince();
					city=amapLocation.getCity();
					district=amapLocation.getDistrict();
					} else {
					//定位失败时记录错误码和错误信息
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};

	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The result goes to the helper first, and the superclass handles it only when the helper
		// returns false.
		if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}
}
