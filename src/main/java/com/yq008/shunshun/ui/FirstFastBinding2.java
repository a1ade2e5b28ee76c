/*
 * Second step of a quick-binding flow. It shows values kept in static fields of SetFirstFastBind
 * and lets the user pick a shift mode, a role and an alarm number, writing each choice back to
 * those same static fields. initView fills the labels from the shared fields and the stored
 * USER_NAME, and the click handlers and onActivityResult keep labels and fields in step. The sure
 * row opens FirstFastBinding2GetCode once every required value is non-empty. Back, from either the
 * button or the key, clears the mode and reopens FirstFastBinding.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.SetFirstFastBind;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFastBinding2 extends AbActivityLoginBefore implements View.OnClickListener {

	/**
	 * The application's SharedPreferences, taken from MyApp in onCreate; initView reads USER_NAME
	 * from it.
	 */
	public SharedPreferences sp;
	private RelativeLayout vehiclebrand;
	private RelativeLayout ehiclemodels;
	private RelativeLayout data;
	private RelativeLayout carnumber;
	private RelativeLayout mode;
	private RelativeLayout name;
	private RelativeLayout framenumber;

	private RelativeLayout sure;
	private SelectModePopupWindow modepopuwindow;
	private SelectS2TimePopupWindow s2timepopuwindow;
	private TextView tv_vehiclebrand;
	private TextView tv_ehiclemodels;
	private TextView tv_data;
	private TextView tv_carnumber;
	private TextView tv_framenumber;
	private TextView tv_mode;
	private TextView tv_name;
	MyApp application;
	private ImageView iv_cover;
	View butview;
	boolean isBright = true;
	LinearLayout back;
	/**
	 * Static handle to the live instance, set at the end of onCreate and cleared in onDestroy.
	 */
	public static FirstFastBinding2 firstFastBinding2 = null;
	private RelativeLayout rl;
	private TextView tv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding2);
		ActivityScreenAdaptation();
		application = (MyApp) getApplication();
		// sp must be assigned before initView runs, because initView reads USER_NAME through it.
		sp = application.sp;

		initView();

		// Assigned only after initView, so other code that reaches the instance through this
		// handle finds its views already bound.
		firstFastBinding2 = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the handle only if it still points here, so an older instance being destroyed
		// does not wipe out a newer one that replaced it.
		if (firstFastBinding2 == this) {
			firstFastBinding2 = null;
		}
		super.onDestroy();
	}

	// 初始化控件
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		vehiclebrand = (RelativeLayout) findViewById(R.id.vehiclebrand);
		ehiclemodels = (RelativeLayout) findViewById(R.id.ehiclemodels);
		data = (RelativeLayout) findViewById(R.id.data);
		carnumber = (RelativeLayout) findViewById(R.id.carnumber);
		framenumber = (RelativeLayout) findViewById(R.id.framenumber);

		mode = (RelativeLayout) findViewById(R.id.mode);
		name = (RelativeLayout) findViewById(R.id.name);
		mode.setOnClickListener(this);
		name.setOnClickListener(this);

		tv_vehiclebrand = (TextView) findViewById(R.id.tv_vehiclebrand);
		tv_ehiclemodels = (TextView) findViewById(R.id.tv_ehiclemodels);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		tv_framenumber = (TextView) findViewById(R.id.tv_framenumber);

		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_name = (TextView) findViewById(R.id.tv_name);

		sure = (RelativeLayout) findViewById(R.id.sure);
		sure.setOnClickListener(this);

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		// Each label is overwritten only when its shared value is non-empty; otherwise the
		// layout's default text stays.
		if(!SetFirstFastBind.serial_number.equals("")){
			// The models row shows the form returned by StrUtil.hideMachine_sidNum, while the
			// brand row shows the raw serial number.
			tv_ehiclemodels.setText(StrUtil.hideMachine_sidNum(SetFirstFastBind.serial_number));
			tv_vehiclebrand.setText(SetFirstFastBind.serial_number);
			SetFirstFastBind.car_number = SetFirstFastBind.serial_number;
		}
		if(!SetFirstFastBind.sim_number.equals("")){
			tv_data.setText(SetFirstFastBind.sim_number);
		}
		if(!SetFirstFastBind.sim_password.equals("")){
			// The SIM password itself is never displayed; a fixed six-asterisk mask stands in for
			// it whatever its length.
			tv_framenumber.setText("******");
		}
		 // The login name, defaulting to an empty string, is both displayed and copied into phono,
		 // which the sure check requires to be non-empty.
		 tv_carnumber.setText(sp.getString("USER_NAME",""));
		SetFirstFastBind.phono = sp.getString("USER_NAME","");
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.tv);
		// user_type "0" maps to role "1" (owner) and "1" maps to role "2" (installer); any other
		// type leaves tv and is_role as they were.
		if(UserData.user_type.equals("0")){
			tv.setText(getResources().getString(R.string.The_owner));
			SetFirstFastBind.is_role = "1";
		}
		if(UserData.user_type.equals("1")){
			   tv.setText(getResources().getString(R.string.Installer));
			   SetFirstFastBind.is_role = "2";
		   }
	}

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	private void getcarlist() {
		Map<String,String> params = initParams("UserCarList");
		params.put("user_id",UserData.user_id);
		sendJsonObjectPost(params,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status") == 1) {
						JSONArray data = retvalue.getJSONArray("data");
						ArrayList<String> keys = new ArrayList<String>();
						List<Map<String, String>> pagelist = new ArrayList<Map<String, String>>();
						keys.add("car_number");
						keys.add("id");
						keys.add("sim_password");
						keys.add("sim_number");
						keys.add("machine_sid");
						keys.add("is_master");
						pagelist = paseJson2List(keys, data);
						list.addAll(pagelist);

						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).get("is_master").equals("1")){
								tv_ehiclemodels.setText(list.get(i).get("machine_sid"));
								tv_vehiclebrand.setText(list.get(i).get("car_number"));
								 tv_data.setText(list.get(i).get("sim_number"));
								 tv_framenumber.setText("******");
								 tv_carnumber.setText(sp.getString("USER_NAME",""));
								 SetFirstFastBind.serial_number = list.get(i).get("machine_sid");
								 SetFirstFastBind.car_number = list.get(i).get("car_number");
								 SetFirstFastBind.sim_number = list.get(i).get("sim_number");
								 SetFirstFastBind.phono = sp.getString("USER_NAME","");
							     SetFirstFastBind.sim_password = list.get(i).get("sim_password");
							}
							
						}

					} else {
						  BToast.showText(FirstFastBinding2.this, retvalue.getString("msg"),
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

	@Override
	public String setTitle() {
		return "快速绑定";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same behaviour as the hardware back key in onKeyDown.
		case R.id.back:
			SetFirstFastBind.mode = "";
			Intent intent1 = new Intent(this,
					FirstFastBinding.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.sure:
			// Proceeds only when all six shared fields are non-empty. A toast is shown only when
			// mode is one of the empty ones; for example, mode "" gives the shift-mode toast.
			if(SetFirstFastBind.serial_number.equals("")||SetFirstFastBind.car_number.equals("")||SetFirstFastBind.sim_number.equals("")||
					SetFirstFastBind.phono.equals("")||SetFirstFastBind.sim_password.equals("")||SetFirstFastBind.mode.equals("")){
				if(SetFirstFastBind.mode.equals("")){
				  BToast.showText(this, getResources().getString(R.string.Please_select_the_manual_shift_mode), AllSanpDate.BToast_time);
				}
			}else{
				// openonlyActivity is inherited from AbActivityLoginBefore and receives the next
				// step's class.
				openonlyActivity(FirstFastBinding2GetCode.class);	 
			}
			break;
		case R.id.name:
			// Starts the input screen with an empty initial value and request code 6, which
			// onActivityResult routes to the alarm number.
			Intent i = new Intent(this, FirstFastBinding2Next.class);
			i.putExtra("title", getResources().getString(R.string.Please_enter_the_alarm_number));
			i.putExtra("data", "");
			startActivityForResult(i, 6);
			break;
		case R.id.rl: 
			// Only installers (user_type "1") get the role picker, offering both labels; for other
			// users a tap on this row does nothing.
			if(UserData.user_type.equals("1")){   
				String[] strs={getResources().getString(R.string.The_owner),getResources().getString(R.string.Installer)};
				s2timepopuwindow = new SelectS2TimePopupWindow(act,strs);
				s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				s2timepopuwindow
						.setSexListener(new SelectModePopupWindow.OnSexListener() {
							@Override
							public void onClick(String mode) {
								// The role is matched by comparing localized label text, so these
								// resource strings must be the same ones placed in strs above.
								if(mode.equals(getResources().getString(R.string.The_owner))){
									tv.setText(mode);
									SetFirstFastBind.is_role = "1";
								}
								if(mode.equals(getResources().getString(R.string.Installer))){
									tv.setText(mode);
									SetFirstFastBind.is_role = "2";
								}
							}
						});
			}
			break;
		case R.id.mode:
			// A new picker is created on every tap. Choosing Automatic_catch stores mode "1",
			// Manual_file stores "2", and the chosen label is shown in tv_name.
			modepopuwindow = new SelectModePopupWindow(this);
			modepopuwindow.showAtLocation((View) findViewById(R.id.ll_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			modepopuwindow
					.setSexListener(new SelectModePopupWindow.OnSexListener() {
						@Override
						public void onClick(String mode) {
							if(mode.equals(getResources().getString(R.string.Automatic_catch))){
								tv_name.setText(mode);
								SetFirstFastBind.mode = "1";
							}
							if(mode.equals(getResources().getString(R.string.Manual_file))){
								tv_name.setText(mode);
								SetFirstFastBind.mode = "2";
							}
						}
					});
			break;
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the mode so it must be picked again on return, and reopens FirstFastBinding
		// explicitly. Returning true consumes the key; other keys return false without reaching
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SetFirstFastBind.mode = "";
			Intent intent1 = new Intent(this,
					FirstFastBinding.class);
			startActivity(intent1);
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code maps the returned "data" extra to one label and one SetFirstFastBind
		// field. A null Intent leaves both unchanged, and resultCode is not checked.
		if (requestCode == 1) {// 车牌号
			if (data != null) {
				String s = data.getStringExtra("data");
				tv_vehiclebrand.setText(s);
				SetFirstFastBind.car_number = s;
			}
		} else if (requestCode == 3) {// SIM 卡号码
			if (data != null) {
				String s = data.getStringExtra("data");
				tv_data.setText(s);
				SetFirstFastBind.sim_number = s;
			}

		} else if (requestCode == 4) {// 当前手机号
			if (data != null) {
				String s = data.getStringExtra("data");
				tv_carnumber.setText(s);
				SetFirstFastBind.phono = s;
			}
		} else if (requestCode == 5) {// SIM 卡密码
			if (data != null) {
				String s = data.getStringExtra("data");
				// Unlike initView, which masks the password, this branch shows the returned value
				// as typed.
				tv_framenumber.setText(s);
				SetFirstFastBind.sim_password = s;
			}
		} else if (requestCode == 6) {// 报警号码
			if (data != null) {
               String s = data.getStringExtra("data");
				tv_mode.setText(s);
				// The alarm number goes into the tv_mode label and warn_phone; it is not one of
				// the fields the sure check requires.
				SetFirstFastBind.warn_phone = s;
			}
		}
	}

}
