/*
 * Displays a pop-up screen that closes when its content area is tapped or, when img2 is tapped,
 * sends an addTempUserCar request for the current user. On status 1 it compares the
 * set_app_style_id returned in data with the one held in AllSanpDate. When isVehicle is true and
 * the ids match, it opens TabActivity. When they differ, it resets the shared AllSanpDate and
 * IsLogin state and opens TabActivity through the login path. When isVehicle is false, it stores
 * the new id and calls FirstToTabActivity. The server's msg is toasted for every response whose
 * retvalue parses.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Experience_Show extends AbActivity1Diage implements View.OnClickListener{
	private LinearLayout img2,mcontent;
	String content="";
	private List<Map< String, String >> list=new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_show);
		ActivityScreenAdaptation();
		mcontent=(LinearLayout)findViewById(R.id.content);
		img2=(LinearLayout)findViewById(R.id.img2);
		img2.setOnClickListener(this);
		mcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public String setTitle() {
		return "";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean gb;
		// The back key finishes this screen and is reported as handled; other keys return false.
		if (keyCode==KeyEvent.KEYCODE_BACK) {//按返回键退出
			finish();
			gb=true;
		}else {
			gb=false;
		}
		return gb;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.img2:
	        	
	        	setdate2();
	        	break;
	    }
	}
	private void setdate2(){
		Map<String,String>param=initParams("addTempUserCar");
		param.put("user_id", UserData.user_id);
		sendJsonObjectPost(param, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retValue =jObj.getJSONObject("retvalue");
					if (retValue.getInt("status")==1) {
						if (AllSanpDate.isVehicle()) {
							//看看网络请求到的ID和设备的ID是否相同
							String set_app_style_id=AllSanpDate.getSet_app_style_id();
							// Example: a stored id 7 and a returned id 7 take the first branch; a
							// returned id 9 takes the reset branch, which replaces the stored id
							// with 9.
							String data_set_app_style_id=retValue.getJSONObject("data").getString("set_app_style_id");
							if (set_app_style_id.equals(data_set_app_style_id)) {
								//相同----一切ok
								Leave_the_interface();
									openActivityandfinishandsetMinaDataTab1Experience(TabActivity.class);

							}else {
								//不同-----需要重新显示驾照列表
								
								AllSanpDate.setCarUrl(null);
								//是否重新显示驾照列表
								iscount_GetUser_code=false;
								AllSanpDate.setShowOnlyOnce(true);
								//是否成功联网
								AllSanpDate.setSuccessful_networking_vehicles(true);
					               // The car count is recorded before the stored id is overwritten
					               // on the next step.
					               AllSanpDate.setSet_app_style_idCarNum(AllSanpDate.getCar_SettingNums());
								//把最新的设备ID传过去
								AllSanpDate.setSet_app_style_id(retValue.getJSONObject("data").getString("set_app_style_id"));
								AllSanpDate.setTabActivity(null);
								IsLogin.mislogin="2";
								Leave_the_interface();
								AllSanpDate.setGetbleDevice_f_(true);
								openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
							}
						}else {
							AllSanpDate.setSet_app_style_id(retValue.getJSONObject("data").getString("set_app_style_id"));
							FirstToTabActivity();
						}
						// This toast runs after whichever navigation call ran, on every status-1
						// response.
						BToast.showText(Experience_Show.this, retValue.getString("msg"), AllSanpDate.BToast_time);
					}else {
						BToast.showText(Experience_Show.this, retValue.getString("msg"), AllSanpDate.BToast_time);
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
