/*
 * Collects a vehicle's brand, model, factory date, plate number, frame number and drive mode, and
 * submits them to the server. The values live in static fields of CarInfo2Data shared with other
 * screens, so initView repaints whatever was entered before the user left for the brand picker or
 * a text-input screen. Clicks are routed through onClick: the date row opens a picker, the plate
 * and frame rows start Name for a result that onActivityResult stores, and the mode row opens a
 * popup. Confirming checks that all six fields are non-empty, then setdata posts "addCarinfo"; on
 * status 1 the shared fields are cleared and the screen closes.
 */
package com.yq008.shunshun.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarInfo2Data;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.timechoice.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfo2 extends AbActivityLoginAfter implements View.OnClickListener{
	LinearLayout back;
	private RelativeLayout vehiclebrand,ehiclemodels,data,carnumber,framenumber,mode,name,serviceprovider;
	private TextView sure,tv_vehiclebrand,tv_ehiclemodels,tv_data,tv_carnumber,tv_framenumber,tv_mode,tv_serviceprovider,tv_name;
	/**
	 * Rows parsed from the agentslist and shoplist responses are appended here. Nothing here
	 * clears the list, so each lookup also scans rows added by earlier calls.
	 */
	private ArrayList<Map<String, String>> allDatas = new ArrayList<Map<String, String>>();// 所有数据
	/**
	 * Built once in initView and reused every time the date row is tapped.
	 */
	TimePickerView pvTime;
	private SelectModePopupWindow modepopuwindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info2);
		ActivityScreenAdaptation();
		initView();
	}
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		vehiclebrand = (RelativeLayout) findViewById(R.id.vehiclebrand);
		ehiclemodels = (RelativeLayout) findViewById(R.id.ehiclemodels);
		data = (RelativeLayout) findViewById(R.id.data);
		carnumber = (RelativeLayout) findViewById(R.id.carnumber);
		framenumber = (RelativeLayout) findViewById(R.id.framenumber);
		mode = (RelativeLayout) findViewById(R.id.mode);
		name = (RelativeLayout) findViewById(R.id.name);
		// The name and service-provider rows are hidden, and onClick has no case for their ids, so
		// taps on them fall through to default.
		name.setVisibility(View.GONE);
		serviceprovider = (RelativeLayout) findViewById(R.id.serviceprovider);
		serviceprovider.setVisibility(View.GONE);

		vehiclebrand.setOnClickListener(this);
		ehiclemodels.setOnClickListener(this);
		data.setOnClickListener(this);
		carnumber.setOnClickListener(this);
		framenumber.setOnClickListener(this);
		mode.setOnClickListener(this);
		name.setOnClickListener(this);
		serviceprovider.setOnClickListener(this);

		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		tv_vehiclebrand =  (TextView) findViewById(R.id.tv_vehiclebrand);
		tv_serviceprovider = (TextView) findViewById(R.id.tv_serviceprovider);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_framenumber = (TextView) findViewById(R.id.tv_framenumber);
		tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_ehiclemodels = (TextView) findViewById(R.id.tv_ehiclemodels);
		// 时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The date is stored as the formatted string, so the text shown and the
				// factory_date value later posted are identical.
				CarInfo2Data.factory_date = getTime(date);
				tv_data.setText(CarInfo2Data.factory_date);
			}
		});
		// Each row shows the placeholder when its shared value is empty and the stored value
		// otherwise. The brand row shows CarData.brand_name rather than the id, while the model
		// row shows model_id itself.
		if(CarInfo2Data.brand_id.equals("")){
			tv_vehiclebrand.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.brand_id.equals("")){
			tv_vehiclebrand.setText(CarData.brand_name);
		}
		if(CarInfo2Data.model_id.equals("")){
			tv_ehiclemodels.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.model_id.equals("")){
			tv_ehiclemodels.setText(CarInfo2Data.model_id);
		}
		if(CarInfo2Data.factory_date.equals("")){
			tv_data.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.factory_date.equals("")){
			tv_data.setText(CarInfo2Data.factory_date);
		}
		if(CarInfo2Data.car_number.equals("")){
			tv_carnumber.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.car_number.equals("")){
			tv_carnumber.setText(CarInfo2Data.car_number);
		}
		if(CarInfo2Data.frame_number.equals("")){
			tv_framenumber.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.frame_number.equals("")){
			tv_framenumber.setText(CarInfo2Data.frame_number);
		}
		// Code "1" shows the automatic label and "2" the manual label. Any other non-empty code
		// leaves the row's text from the layout.
		if(CarInfo2Data.drive_model.equals("")){
			tv_mode.setText(getResources().getString(R.string.Please_fill_in));
		}else if(!CarInfo2Data.drive_model.equals("")){
			if(CarInfo2Data.drive_model.equals("1")){
				tv_mode.setText(getResources().getString(R.string.Automatic_catch));
			}
			if(CarInfo2Data.drive_model.equals("2")){
				tv_mode.setText(getResources().getString(R.string.Manual_file));
			}
		}
	}
	/** 
	 * 时间转字符串
	 */  
	@SuppressLint("SimpleDateFormat") public static String getTime(Date date) {
	   // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
	   // hyphens, using the default time zone. This is the format sent to the server as
	   // factory_date.
	   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");	    
	   return format.format(date);	 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Only when all six shared values are non-empty is the request sent. If any one is
			// empty, a toast is shown and nothing is posted.
			if(!CarInfo2Data.brand_id.equals("")&&
					!CarInfo2Data.model_id.equals("")&&
					!CarInfo2Data.factory_date.equals("")&&
					!CarInfo2Data.car_number.equals("")&&
					!CarInfo2Data.frame_number.equals("")&&
					!CarInfo2Data.drive_model.equals("")){
				setdata();
			}else{
				BToast.showText(this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);
				
			}
			
			break;
		case R.id.vehiclebrand:
			// The flag is set before leaving. This screen finishes, so coming back creates it
			// anew, and initView reads the brand chosen there from the shared fields.
			CarData.iscarinfo = "2";
			openActivityandfinish(VehicleBrand.class);
			break;
		case R.id.data:
			pvTime.show();
			break;
		case R.id.carnumber:
			// Request code 1 marks the plate number and 2 the frame number; onActivityResult uses
			// these codes to decide which field to fill.
			Intent i = new Intent(CarInfo2.this, Name.class);
			i.putExtra("title", getResources().getString(R.string.Please_input_your_license_plate_number));
			i.putExtra("isif","0");
			startActivityForResult(i, 1);
			break;
		case R.id.framenumber:
			Intent i2 = new Intent(CarInfo2.this, Name.class);
			i2.putExtra("title", getResources().getString(R.string.Please_input_your_frame_number));
			i2.putExtra("isif","0");
			startActivityForResult(i2, 2);
			break;
		case R.id.mode:
			// A new popup is created on each tap, and its listener is attached right after it is
			// shown.
			modepopuwindow = new SelectModePopupWindow(this);// 实例化
			modepopuwindow.showAtLocation((View) findViewById(R.id.ll_main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			modepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {

				@Override
				public void onClick(String mode) {
					// The chosen label is compared with the localized strings and mapped to the
					// code the server expects: "1" for automatic, "2" for manual.
					if (mode.equals(getResources().getString(R.string.Automatic_catch))) {
						CarInfo2Data.drive_model = "1";
						tv_mode.setText(mode);
					}
					if (mode.equals(getResources().getString(R.string.Manual_file))) {
						CarInfo2Data.drive_model = "2";
						tv_mode.setText(mode);
					}
				}
			});
			break;

		default:
			break;
		}
	}
	private void setdata() {
		// initParams supplies the base parameters for the "addCarinfo" action. The user id and the
		// six shared values are added to them.
		Map<String, String> pas = initParams("addCarinfo");
		pas.put("user_id", UserData.user_id);
		pas.put("brand_id", CarInfo2Data.brand_id);
		pas.put("model_id", CarInfo2Data.model_id);
		pas.put("factory_date", CarInfo2Data.factory_date);
		pas.put("car_number", CarInfo2Data.car_number);
		pas.put("frame_number", CarInfo2Data.frame_number);
		pas.put("drive_model", CarInfo2Data.drive_model);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							// The reply must hold a "retvalue" object with an int "status". A
							// missing key throws JSONException, which is only printed, so the
							// screen stays open with no message.
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							int status = retvalue.getInt("status");
							if (status == 1) {
								// The fields are cleared before finishing so the next visit starts
								// with every row showing the placeholder.
								cleardata();
								finish();
							} else {
								// Any status other than 1 shows the server's "msg" text and keeps
								// the entered values for another try.
								BToast.showText(
										CarInfo2.this,
										retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						// After the base handling, the failure hook inherited from the parent
						// activity runs.
						OnFailed();
					}

				});
	}

	/**
	 * Resets every field to "", which initView and the confirm check treat as not filled in.
	 */
	private void cleardata() {
		CarInfo2Data.brand_id = "";
		CarInfo2Data.model_id = "";
		CarInfo2Data.factory_date = "";
		CarInfo2Data.car_number = "";
		CarInfo2Data.frame_number = "";
		CarInfo2Data.drive_model = "";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The text comes back under the key "data". When Name returns no Intent, the field is left
		// as it was.
		if (requestCode == 1) {
			if (data != null) {
				String date = data.getStringExtra("data"); // 依据key取出数值
				Bundle extras = data.getExtras();
				CarInfo2Data.car_number = extras.getString("data");
				tv_carnumber.setText(CarInfo2Data.car_number);
			}
		}else if (requestCode == 2) {
			if (data != null) {
				String date = data.getStringExtra("data"); // 依据key取出数值
				Bundle extras = data.getExtras();
				CarInfo2Data.frame_number = extras.getString("data");
				tv_framenumber.setText(CarInfo2Data.frame_number);
			}
		}
	}
	
	
	/**
	 * Fetches the agent list, keeps only agents_sn and agents_name from each entry, and shows the
	 * name of every row whose agents_sn matches. If several rows match, the last one wins. If none
	 * matches, the text is left unchanged.
	 */
	private void updateDate(final String agents_sn) {// 服务商
		Map<String, String> pas = initParams("agentslist");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							int status = retvalue.getInt("status");
							if (status == 1) {
								JSONArray data = retvalue
										.getJSONArray("data");
								ArrayList<String> keys = new ArrayList<String>();
								keys.add("agents_sn");
								keys.add("agents_name");
								List<Map<String, String>> datas = paseJson2List(keys, data);
								allDatas.addAll(datas);
								for(int i = 0;i<allDatas.size();i++){
									if(agents_sn.equals(allDatas.get(i).get("agents_sn"))){
										tv_serviceprovider.setText(allDatas.get(i).get("agents_name"));
									}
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
	/**
	 * Works like updateDate but for the shop list: it matches sp_sn and writes cshop_name into the
	 * hidden name row.
	 */
	private void updateDate2(final String sp_sn) {// 门店
		Map<String, String> pas = initParams("shoplist");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							int status = retvalue.getInt("status");
							if (status == 1) {
								JSONArray data = retvalue
										.getJSONArray("data");
								ArrayList<String> keys = new ArrayList<String>();
								keys.add("sp_sn");
								keys.add("cshop_name");
								List<Map<String, String>> datas = paseJson2List(keys, data);
								allDatas.addAll(datas);
								for(int i = 0;i<allDatas.size();i++){
									if(sp_sn.equals(allDatas.get(i).get("sp_sn"))){
										tv_name.setText(allDatas.get(i).get("cshop_name"));
									}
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
	@Override
	public String setTitle() {
		// Title shown by the parent activity's header.
		return "车辆详情";
	}
}
