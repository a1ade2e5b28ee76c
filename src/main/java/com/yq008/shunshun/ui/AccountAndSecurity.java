/*
 * Builds the account and security settings screen. Most toggles restore their state from
 * per-phone-number settings read with Onlyblue_sets and write changes back through BluSetUpdate,
 * while the SMS-receipt toggle tb5 is kept in step with the server. onCreate wires the views in
 * initView first, then getData fetches user info and sets tb5; the istosa flag stops that
 * programmatic change from being posted back. A three-row list picks the send interval: it stores
 * the row index under "Str3" and sets AllSanpDate's Bluetooth send time. The back button and the
 * hardware back key both leave through openActivityandfinishandsetMinaDataTab7 with TabActivity.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Data.setAccountAndSecurityDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.AccountAndSecuritydapter;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAndSecurity extends AbActivityLoginAfter {


	private ToggleButton tb1;
	private ToggleButton tb2;
	private ToggleButton tb3;
	private ToggleButton tb4;
	private ToggleButton tb5;
	private ToggleButton tb6;
	private ToggleButton tb7;
	private ToggleButton tb8;
	private ToggleButton tb9;
	private ListView lv;
	private LinearLayout ll;
	private RelativeLayout rl_tb9;
	LinearLayout back;
	TextView tv;
	private AccountAndSecuritydapter adapter;
	private LinkedList<setAccountAndSecurityDate> setAccountAndSecuritydate;
	/**
	 * Stays "0" until getUserInfo returns status 1. While it is "0", tb5 changes are not sent and
	 * setdate shows no toast.
	 */
	String istosa="0";
	/**
	 * Row labels for the send-interval list. Index 0, 1 and 2 are 2 seconds, 1 second and 500
	 * milliseconds, which match the stored "Str3" value and the 2000, 1000 and 500 ms send times.
	 */
	String[] AccountAndSecuritydate = {"2秒", "1秒", "500毫秒"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountandsecurity);

		// initView must run before getData, because the getData callback calls tb5.setChecked and
		// needs tb5 already bound.
		ActivityScreenAdaptation();
		initView();
		getData();
	}

	/**
	 * Posts getUserInfo for UserData.user_id. A reply with status 1 sets tb5 from is_receive_sms;
	 * a failed request goes to OnFailed.
	 */
	private void getData() {
		Map<String, String> pas= initParams("getUserInfo");
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>(){
			@Override
			public void onSucceed(int what, JSONObject jObj) {

				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status")==1){


						JSONObject data=retvalue.getJSONObject("data");
						// getString throws JSONException when a field is missing. That skips the
						// rest of this block, so istosa stays "0" and later tb5 changes are not
						// sent.
						data.getString("sign_lock");
						String is_receive_sms=data.getString("is_receive_sms");
						// "1" checks tb5 and "2" unchecks it. Any other value leaves tb5 as the
						// layout set it.
						if (is_receive_sms.equals("2")){
							tb5.setChecked(false);
						}if (is_receive_sms.equals("1")){
							tb5.setChecked(true);
						}
						// This is set only after tb5.setChecked. The listener that setChecked
						// fires still sees "0", so the value just loaded is not posted straight
						// back.
						istosa="1";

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
	 * 界面控件绑定与事件
	 */
	private void initView() {
		rl_tb9=(RelativeLayout)findViewById(R.id.rl_tb9);
		// The tb9 row is made visible only for user_type "1"; for other types its layout
		// visibility stays as it is.
		if (UserData.user_type.equals("1")){
			rl_tb9.setVisibility(View.VISIBLE);
		}
		tb8=(ToggleButton)findViewById(R.id.tb8);

		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivityandfinishandsetMinaDataTab7(TabActivity.class);
			}
		});
		tv=(TextView)findViewById(R.id.tv);
		// Measuring with UNSPECIFIED specs gives tv's natural height before layout, and the toggle
		// size is derived from that height.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		// Height is 1.5 times the text height and width is height*110/63, both in integer math.
		// For example, a 42 px text height gives 42*3/2 = 63 px high and 63*110/63 = 110 px wide.
		int hight =tv.getMeasuredHeight()*3/2;

		tb1=(ToggleButton)findViewById(R.id.tb1);
		tb4=(ToggleButton)findViewById(R.id.tb4);
		tb5=(ToggleButton)findViewById(R.id.tb5);
		tb6=(ToggleButton)findViewById(R.id.tb6);
		tb7=(ToggleButton)findViewById(R.id.tb7);
		tb9=(ToggleButton)findViewById(R.id.tb9);
		ll=(LinearLayout)findViewById(R.id.ll);
		lv=(ListView)findViewById(R.id.lv);
		// One params object, taken from tb1 and changed, is passed to every toggle below, so all
		// of them get the same size.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tb1.getLayoutParams();
		params.height = hight;
		params.width = hight*110/63;
		tb1.setLayoutParams(params);
		tb5.setLayoutParams(params);
		tb4.setLayoutParams(params);
		tb6.setLayoutParams(params);
		tb3=(ToggleButton)findViewById(R.id.tb3);
		tb3.setLayoutParams(params);
		tb7.setLayoutParams(params);
		tb8.setLayoutParams(params);
		tb9.setLayoutParams(params);
		//自动登录
		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Automatic_login").equals("1")){
			tb1.setChecked(true);
		}else {
			tb1.setChecked(false);
		}
		tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Automatic_login", "1");
				}else{
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Automatic_login","0");
				}
			}
		});
		//发送短信密码
		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("0")){
			tb3.setChecked(false);
		}else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("1")){
			tb3.setChecked(true);
		}
		tb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(
							AllSanpDate.getPhonoNum(),"Message_password", "1");
				}else {
					BluSetUpdate(
							AllSanpDate.getPhonoNum(),"Message_password", "0");
				}
			}
		});

		tb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					// Checked sends "1" and unchecked sends "2" to setdate, but only after getData
					// has succeeded.
					if (istosa.equals("1")){
						setdate("is_receive_sms", "1");
					}
				}else {
					if (istosa.equals("1")){
						setdate("is_receive_sms","2");
					}
				}
			}
		});

		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str1").equals("1")){
			tb6.setChecked(true);
		}else {
			tb6.setChecked(false);
		}
		tb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str1", "1");

				}else {
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str1", "0");

				}
			}
		});

		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str4").equals("1")){
			tb8.setChecked(true);
		}else {
			tb8.setChecked(false);
		}
		tb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str4", "1");

				}else {
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str4", "0");

				}
			}
		});

		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str5").equals("1")){
			tb9.setChecked(true);
		}else {
			tb9.setChecked(false);
		}
		tb9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str5", "1");

				}else {
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str5", "0");

				}
			}
		});

		// Unlike the other toggles, tb4's restored state comes from BluSetJudgment's boolean
		// rather than a string comparison.
		if(BluSetJudgment(AllSanpDate.getPhonoNum(), "blu_set")){
			tb4.setChecked(true);
		}else {
			tb4.setChecked(false);
		}
		tb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "blu_set",
							"");
				}else {
					BluSetUpdate(AllSanpDate.getPhonoNum(), "blu_set", "");
				}
			}
		});

		if(Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str2").equals("1")){
			tb7.setChecked(true);
			ll.setVisibility(View.GONE);
		}else {
			tb7.setChecked(false);
			ll.setVisibility(View.GONE);
		}
		tb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked){
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str2", "1");
					ll.setVisibility(View.GONE);
				}else {
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str2", "0");
					ll.setVisibility(View.GONE);
				}
			}
		});

		//发送间隔
		setAccountAndSecuritydate=getsethttpdata();

		// Rows are checked by changing the items in setAccountAndSecuritydate and then calling
		// notifyDataSetChanged.
		adapter = new AccountAndSecuritydapter(this);
		adapter.setDatas(setAccountAndSecuritydate);
		lv.setAdapter(adapter);
		// Stored "0", "1" or "2" checks the matching row. Any other value leaves no row checked.
		if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str3").equals("0")){
			setAccountAndSecuritydate.get(0).setChecked(true);
		}
		if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str3").equals("1")){
			setAccountAndSecuritydate.get(1).setChecked(true);
		}
		if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str3").equals("2")){
			setAccountAndSecuritydate.get(2).setChecked(true);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Starts at -1 each time the screen is created, so the first click always writes Str3
			// and the send time, even on the row that was restored.
			int currentNum=-1;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				// All rows are cleared first, so at most one row is checked after the click is
				// handled.
				for (setAccountAndSecurityDate item : setAccountAndSecuritydate) {
					item.setChecked(false);
				}
				// The first click in this screen saves the index, checks the row and sets the send
				// time. Later clicks do the same only when they move to a different row.
				if (currentNum==-1){
					setAccountAndSecuritydate.get(position).setChecked(true);

					currentNum=position;
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str3",
							position + "");
					// Row to send time: 0 gives 2000 ms, 1 gives 1000 ms, and any other row (only
					// 2 here) gives 500 ms.
					AllSanpDate.setBluetoothSendTime(position==0 ? 2000L : position==1 ? 1000L : 500L);

				}else if(currentNum==position){
					setAccountAndSecuritydate.get(position).setChecked(true);
				}else if (currentNum!=position){
					for (setAccountAndSecurityDate item : setAccountAndSecuritydate) {
						item.setChecked(false);
					}
					currentNum=position;
					BluSetUpdate(AllSanpDate.getPhonoNum(), "Str3",
							position + "");
					setAccountAndSecuritydate.get(position).setChecked(true);
					if (position==0){
						AllSanpDate.setBluetoothSendTime(2000L);
					}
					if (position==1){
						AllSanpDate.setBluetoothSendTime(1000L);
					}
					if (position==2){
						AllSanpDate.setBluetoothSendTime(500L);
					}
				}
				// Redraws the list so the changed checked flags show up.
				adapter.notifyDataSetChanged();

			}
		});

	}
	/**
	 * 获取发送间隔界面数据
	 */
	public LinkedList<setAccountAndSecurityDate> getsethttpdata() {

		// One item per label, in array order, so a list index equals the matching Str3 value.
		LinkedList<setAccountAndSecurityDate> list = new LinkedList<>();
		for (int i = 0; i < AccountAndSecuritydate.length; i++) {
			String itemName = AccountAndSecuritydate[i];
			setAccountAndSecurityDate item = new setAccountAndSecurityDate(itemName);
			list.add(item);
		}
		return list;
	}
	/**
	 * Handles two keys, sign_lock and is_receive_sms. Each posts setUserPower with user_id and
	 * that one field; any other key sends nothing.
	 */
	private void setdate(String key,String value){
		if (key.equals("sign_lock")){
			Map<String, String> pas= initParams("setUserPower");
			pas.put("user_id", UserData.user_id);
			pas.put("sign_lock", value);
			sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>(){
				@Override
				public void onSucceed(int what, JSONObject jObj) {

					try {
						JSONObject retvalue = jObj.getJSONObject("retvalue");
						if (retvalue.getInt("status")==1){

							// The server's msg is shown whatever the status is, but only when
							// istosa is "1".
							if (istosa.equals("1")){
								BToast.showText(act,retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						}else {
							if (istosa.equals("1")){
								BToast.showText(act,retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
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
		if (key.equals("is_receive_sms")){
			Map<String, String> pas= initParams("setUserPower");
			pas.put("user_id", UserData.user_id);
			pas.put("is_receive_sms", value);
			sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>(){
				@Override
				public void onSucceed(int what, JSONObject jObj) {

					try {
						JSONObject retvalue = jObj.getJSONObject("retvalue");
						if (retvalue.getInt("status")==1){
							if (istosa.equals("1")){
								BToast.showText(act,retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						}else {
							if (istosa.equals("1")){
								BToast.showText(act,retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. It is consumed and goes to TabActivity like the
		// back button; other keys return false and are left unhandled.
		if (keyCode==4){
			openActivityandfinishandsetMinaDataTab7(TabActivity.class);
			return true;
		}
		return false;
	}

	@Override
	public String setTitle() {
		// Title text meaning "Account and security".
		return "账号与安全";
	}
}
