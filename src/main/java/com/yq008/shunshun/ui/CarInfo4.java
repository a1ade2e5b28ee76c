/*
 * An Android screen that shows one car's details from the static CarData fields and lets a master
 * user edit them one field at a time. onCreate builds the views, fills each label from CarData and
 * then asks the server for the agent list to name the service provider. A click on a row checks
 * CarListData2.is_master, and for two rows also UserData.user_type, then opens a date picker, a
 * mode popup or a child screen. Values that come back through onActivityResult are posted as an
 * "editCarInfoByone" request only when they differ from the stored value. On status 1 each request
 * writes the new value into CarData and its label; the shared allDatas list and the restoring flag
 * tie the callbacks together.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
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

public class CarInfo4 extends AbActivityLoginAfter implements View.OnClickListener {
	/**
	 * Labels showing the current value of each car field; the update callbacks rewrite them after
	 * the server answers.
	 */
	private TextView tv_data, tv_ehiclemodels, tv_framenumber, tv_carnumber,
			tv_mode, tv_name, tv_serviceprovider, tv_vehiclebrand;
	private RelativeLayout vehiclebrand, data, carnumber, framenumber, mode,
			name, serviceprovider, ehiclemodels;
	/**
	 * Hidden in initView, because every field is sent on its own as soon as it is chosen.
	 */
	private View sure;
	LinearLayout back;
	/**
	 * Date picker for the factory date; its listener posts content code "3" through updateDate.
	 */
	TimePickerView pvTime;
	private SelectModePopupWindow modepopuwindow;
	RelativeLayout.LayoutParams params;
	TextView tv;
	/**
	 * One and a half times the natural height of tv, used as the height of tb1.
	 */
	int hight;
	ToggleButton tb1;
	/**
	 * True only while setrecord_type puts tb1 back after a status 0 reply, so the toggle listener
	 * returns early instead of posting a second request.
	 */
	private boolean restoring;
	/**
	 * Rows parsed from both "agentslist" and "shoplist" replies; rows are only ever appended, so
	 * every lookup scans old and new rows together.
	 */
	private ArrayList<Map<String, String>> allDatas = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info2);
		ActivityScreenAdaptation();
		initView();
		// initView must run first because the getData1 callback writes to tv_serviceprovider,
		// which initView assigns.
		getData1();
	}

	/**
	 * Posts "agentslist"; on status 1 keeps only agents_sn and agents_name from each row, appends
	 * them to allDatas and shows the name whose number equals CarData.agents_sn.
	 */
	public void getData1() {
		Map<String, String> pas = initParams("agentslist");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status") == 1) {
						JSONArray data = retvalue.getJSONArray("data");
						ArrayList<String> keys = new ArrayList<String>();
						List<String> avalues = new ArrayList<String>();
						keys.add("agents_sn");
						keys.add("agents_name");
						List<Map<String, String>> datas = paseJson2List(keys,
								data);
						allDatas.addAll(datas);
						// When CarData.agents_sn is empty no row can match, so the provider label
						// keeps its layout text; if several rows match, the last one scanned wins.
						for (int i = 0; i < allDatas.size(); i++) {
                            if(!CarData.agents_sn.equals(""))
                            {
                            	if(CarData.agents_sn.equals(allDatas.get(i).get("agents_sn")))
                            	{
                            		tv_serviceprovider.setText(allDatas.get(i).get("agents_name"));
                    			}
                            }
							
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failure runs the base handler first, then the shared OnFailed handler.
			public void onFailed(int what,
					Response<JSONObject> responseData) {

				super.onFailed(what, responseData);
				OnFailed();
			} 
		});
	}
 

	private void initView() {
		tv = (TextView) findViewById(R.id.tv);
		// Measuring with UNSPECIFIED gives the text view's natural size, free of any parent
		// limits.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		// For a measured height of 40 px this gives 60; the width below is then 60*110/63 =
		// 6600/63, which integer division cuts to 104.
		hight = tv.getMeasuredHeight() * 3 / 2;

		tb1 = (ToggleButton) findViewById(R.id.tb1);
		params = (RelativeLayout.LayoutParams) tb1.getLayoutParams();
		params.height =hight;
		params.width = hight*110/63;
		tb1.setLayoutParams(params);
		// record_type "1" checks the toggle and "2" unchecks it; null or any other value leaves
		// the layout default.
		if (CarData.record_type!=null) {
			if(CarData.record_type.equals("1"))
    		{
			     tb1.setChecked(true);
    		}
			if(CarData.record_type.equals("2"))
			{
				 tb1.setChecked(false);
			}
		}
		 // The listener is attached only after the initial setChecked calls, so filling in the
		 // saved state sends no request.
		 tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            	 if (restoring) {
            		 return;
            	 }
            	 // Checked maps to record_type "1" and unchecked to "2"; a non-master gets a
            	 // toast, and setChecked is called with the opposite value.
            	 if(b)
            	 {
            		 if (CarListData2.is_master.equals("1")) {
            			 setrecord_type("1");
						 }
            		 else {
                 		BToast.showText(CarInfo4.this,
                 				getResources().getString(R.string.You_are_not_a_master_user),
                 				AllSanpDate.BToast_time);
                 		tb1.setChecked(false);
 					}
            	}
            	 else {
            		 if (CarListData2.is_master.equals("1")) {
            			 setrecord_type("2");
						 }
            		 else {
                 		BToast.showText(CarInfo4.this,
                 				getResources().getString(R.string.You_are_not_a_master_user),
                 				AllSanpDate.BToast_time);
                 		tb1.setChecked(true);

					}

				}

             }
         });
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		vehiclebrand = (RelativeLayout) findViewById(R.id.vehiclebrand);
		data = (RelativeLayout) findViewById(R.id.data);
		carnumber = (RelativeLayout) findViewById(R.id.carnumber);
		framenumber = (RelativeLayout) findViewById(R.id.framenumber);
		mode = (RelativeLayout) findViewById(R.id.mode);
		name = (RelativeLayout) findViewById(R.id.name);
		serviceprovider = (RelativeLayout) findViewById(R.id.serviceprovider);
		vehiclebrand.setOnClickListener(this);
		data.setOnClickListener(this);
		carnumber.setOnClickListener(this);
		framenumber.setOnClickListener(this);
		mode.setOnClickListener(this);
		name.setOnClickListener(this);
		serviceprovider.setOnClickListener(this);
		sure = findViewById(R.id.sure);
		// Hidden because every edit on this screen is sent as soon as it is made.
		sure.setVisibility(View.GONE);
		tv_vehiclebrand = (TextView) findViewById(R.id.tv_vehiclebrand);
		tv_serviceprovider = (TextView) findViewById(R.id.tv_serviceprovider);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_framenumber = (TextView) findViewById(R.id.tv_framenumber);
		tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		tv_data = (TextView) findViewById(R.id.tv_data);

		// The same rule holds for each text field: an empty string leaves the layout text, "0"
		// means not set and shows Please_fill_in, and anything else is shown as is.
		if (!CarData.brand_name.equals("")) {
			if (CarData.brand_name.equals("0")) {
				tv_vehiclebrand.setText(getResources().getString(R.string.Please_fill_in));
			} else if (!CarData.brand_name.equals("0")) {
				tv_vehiclebrand.setText(CarData.brand_name);
				// With brand "A" and model "B" the label reads "A—B"; with model "0" it shows only
				// "A".
				if (!CarData.model_name.equals("0")) {
					tv_vehiclebrand.setText(CarData.brand_name + "—"
							+ CarData.model_name);
				}
			}
		}
		if (!CarData.car_number.equals("")) {
			if (CarData.car_number.equals("0")) {
				tv_carnumber.setText(getResources().getString(R.string.Please_fill_in));
			} else {
				tv_carnumber.setText(CarData.car_number);
			}
		}
		if (!CarData.frame_number.equals("")) {
			if (CarData.frame_number.equals("0")) {
				tv_framenumber.setText(getResources().getString(R.string.Please_fill_in));
			} else {
				tv_framenumber.setText(CarData.frame_number);
			}
		}
		// drive_model "1" shows Automatic_catch and "2" shows Manual_file; any other value leaves
		// the label untouched.
		if (!CarData.drive_model.equals("")) {
			if (CarData.drive_model.equals("1")) {
				tv_mode.setText(getResources().getString(R.string.Automatic_catch));
			}
			else if(CarData.drive_model.equals("2"))
			{
				tv_mode.setText(getResources().getString(R.string.Manual_file));
			}
		}
		if (!CarData.factory_date.equals("")) {
			if (CarData.factory_date.equals("0")) {
				tv_data.setText(getResources().getString(R.string.Please_fill_in));
			} else {
				tv_data.setText(CarData.factory_date);
			}
		}
		if (!CarData.cshop_name.equals("")) {
			if (CarData.cshop_name.equals("0")) {
				tv_name.setText("请填写");
			} else {
				tv_name.setText(CarData.cshop_name);
			}
		}
		// The picker opens on today's date, does not wrap around at the ends of its ranges and can
		// be dismissed.
		pvTime = new TimePickerView(CarInfo4.this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Compares in the same yyyy-MM-dd form that getTime produces, so choosing the date
				// already stored sends no request.
				if(!CarData.factory_date.equals(getTime(date)))
				{
					String s = getTime(date);
					updateDate("editCarInfoByone",s,"3");
				}
				
			}
		});
	}
    
	/**
	 * Posts record_type for this car and user; status 1 stores it in CarData.record_type, and
	 * status 0 turns the toggle back, so s "1" unchecks it.
	 */
	private void setrecord_type(final String s) {
		Map<String, String> pas = initParams("editCarInfoByone");
		pas.put("car_id", CarData.id);
		pas.put("record_type",s);
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								CarData.record_type = s;
								BToast.showText(
										CarInfo4.this,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
								}
							else if (retvalue.getInt("status") == 0) {
								// The restoring guard keeps the revert below from re-entering the
								// listener and posting the opposite value.
								restoring = true;
								tb1.setChecked(!s.equals("1"));
								restoring = false;
								BToast.showText(
										CarInfo4.this,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						OnFailed();
					}
				});

	}
	

	/**
	 * Builds a new SimpleDateFormat on each call with the default locale and time zone, which
	 * gives the yyyy-MM-dd text used for factory_date.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		// Every edit row requires is_master "1"; the name and service provider rows also require
		// user_type "1", show a technician toast for "0" and do nothing for other values.
		switch (v.getId()) {
		case R.id.back:
			IndividualActivityBcak();
			break;
		case R.id.name:
			if(CarListData2.is_master.equals("1"))
			{
				if (UserData.user_type.equals("1")) {
					Intent i;
					i = new Intent(CarInfo4.this,ShopName2.class);
					// Request code 3 is read in onActivityResult, which expects the reply in the
					// form "sp_sn&cshop_id".
					startActivityForResult(i, 3);
				}
				else if (UserData.user_type.equals("0")) {
					BToast.showText(CarInfo4.this,
							getResources().getString(R.string.You_are_not_a_technician),
							AllSanpDate.BToast_time);
				}
			}else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
			break;
		case R.id.vehiclebrand:
			if (CarListData2.is_master.equals("1")) {
				// The flag is set before this screen is replaced by VehicleBrand, so a brand
				// change does not come back through onActivityResult.
				CarData.iscarinfo = "1";
				openActivityandfinish(VehicleBrand.class);
			}
			else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
			
			break;
		case R.id.data:
			if (CarListData2.is_master.equals("1")) {
				pvTime.show();
			}
			else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
			
			break;
		case R.id.carnumber:
			if(CarListData2.is_master.equals("1"))
			{
				Intent i;
				i = new Intent(CarInfo4.this, CarNumber.class);
				// CarNumber gets a title, the current value and isif "0"; its reply comes back
				// under request code 1, or 2 for the frame number below.
				i.putExtra("title", getResources().getString(R.string.Please_input_your_license_plate_number));
				i.putExtra("data", CarData.car_number);
				i.putExtra("isif", "0");
				startActivityForResult(i, 1);
			}
			else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
			
			break;
		case R.id.framenumber:
			if (CarListData2.is_master.equals("1")) {
				Intent k;
				k = new Intent(CarInfo4.this, CarNumber.class);
				k.putExtra("title", getResources().getString(R.string.Please_input_your_frame_number));
				k.putExtra("data", CarData.frame_number);
				k.putExtra("isif", "0");
				startActivityForResult(k, 2);
			}
			else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
			
			break;
		case R.id.mode:
			if (CarListData2.is_master.equals("1")) {
				modepopuwindow = new SelectModePopupWindow(CarInfo4.this);
				// The popup sits at the bottom centre of the ll_main layout.
				modepopuwindow.showAtLocation((View) CarInfo4.this.findViewById(R.id.ll_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				modepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {

					@Override
					public void onClick(String str) {

						// Both branches post whichever mode was picked, even if it equals the
						// current one; when drive_model is neither "1" nor "2", nothing is posted.
						if (CarData.drive_model.equals("1")) {
							if (str.equals(getResources().getString(R.string.Automatic_catch))) {
							updateDate1("editCarInfoByone","1");
							}
							if (str.equals(getResources().getString(R.string.Manual_file))) {
							updateDate1("editCarInfoByone","2");
							}
						}
						else if(CarData.drive_model.equals("2"))
						{
							if (str.equals(getResources().getString(R.string.Manual_file))) {
								updateDate1("editCarInfoByone","2");
								}
								if (str.equals(getResources().getString(R.string.Automatic_catch))) {
								updateDate1("editCarInfoByone","1");
								}
						}
					}
				});
			}else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
		
			break;
		case R.id.serviceprovider:
			if (CarListData2.is_master.equals("1")) {
				if(UserData.user_type.equals("1"))
				{
					Intent i;
					i = new Intent(CarInfo4.this, CarNumber.class);
					i.putExtra("title", getResources().getString(R.string.Please_enter_the_service_provider_number));
					i.putExtra("data", CarData.agents_sn);
					// isif "2" is passed for the provider number, and the reply comes back under
					// request code 4.
					i.putExtra("isif", "2");
					startActivityForResult(i, 4);
				}
				else if(UserData.user_type.equals("0"))
				{
					BToast.showText(CarInfo4.this,
							getResources().getString(R.string.You_are_not_a_technician),
							AllSanpDate.BToast_time);
				}
			}else {
				BToast.showText(CarInfo4.this,
						getResources().getString(R.string.You_are_not_a_master_user),
						AllSanpDate.BToast_time);
			}
		
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		// Only the back key is handled and consumed; other keys return false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndividualActivityBcak();
			is = true;
		}
		return is;
	}

	@Override
	public String setTitle() {
		// Title text that the base activity shows for this screen.
		return "车辆详情";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when the child screen returns without a result, is ignored by every
		// branch.
		if (requestCode == 1) {
			if (data != null) {
				String s = data.getStringExtra("data");
				// Only a changed plate is posted, with content code "1"; the frame number branch
				// below uses "2".
				if(!s.equals(CarData.car_number))
				{
					updateDate("editCarInfoByone",s,"1");
				}
				
			}
			}
			else if (requestCode == 2) {
				if (data != null) {
					String s = data.getStringExtra("data");
					if(!s.equals(CarData.frame_number))
					{
						updateDate("editCarInfoByone",s,"2");
					}
					
			}
		}
	  else if(requestCode == 3){
		if (data != null) {
			String a = data.getStringExtra("data");
			// A reply of "12&34" yields sp_sn "12" and cshop_id "34".
			String[] b = a.split("[&]");
			final String sp_sn =b[0];
			String cshop_id =b[1];
			// Only sp_sn is compared, so a new cshop_id that comes with an unchanged sp_sn is not
			// posted.
			if(!sp_sn.equals(CarData.sp_sn))
			{
				updateDate2("editCarInfoByone",sp_sn,cshop_id);
			}
			
		}
	 }
	  else if(requestCode == 4){
		if (data != null) {
			String s= data.getStringExtra("data");
			if(!s.equals(CarData.agents_sn))
			{
				updateDate3("editCarInfoByone",s);
			}
			
		}
	 }
	}

	/**
	 * Posts the new agents_sn; on status 1 it fetches "agentslist" again and changes the label and
	 * CarData.agents_sn only when a row with that number is found.
	 */
	private void updateDate3(String editCarInfoByone, final String agents_sn) {
		Map<String, String> pas = initParams(editCarInfoByone);
		pas.put("car_id", CarData.id);
		pas.put("agents_sn",agents_sn);
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment), 
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								// This map hides the outer pas inside the callback; it is a
								// separate request.
								Map<String, String> pas = initParams("agentslist");
								sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
									public void onSucceed(int what, JSONObject jObj) {
										try {
											JSONObject retvalue = jObj.getJSONObject("retvalue");
											if (retvalue.getInt("status") == 1) {
												JSONArray data = retvalue.getJSONArray("data");
												ArrayList<String> keys = new ArrayList<String>();
												List<String> avalues = new ArrayList<String>();
												keys.add("agents_sn");
												keys.add("agents_name");
												List<Map<String, String>> datas = paseJson2List(keys,
														data);
												allDatas.addAll(datas);
												for (int i = 0; i < allDatas.size(); i++) {
													// CarData.agents_sn is left unchanged when no row
													// carries the entered number.
													if(agents_sn.equals(allDatas.get(i).get("agents_sn")))
													{
														tv_serviceprovider.setText(allDatas.get(i).get("agents_name"));
														CarData.agents_sn = allDatas.get(i).get("agents_sn");
												    }
												}
											}
										}
										catch (JSONException e) {
											e.printStackTrace();
										}

									}

									public void onFailed(int what,
											Response<JSONObject> responseData) {

										super.onFailed(what, responseData);
										OnFailed();
									}
								});
							    // This toast uses the edit reply's message and shows as soon as
							    // the second request is sent, before the list arrives.
							    BToast.showText(
								CarInfo4.this,
								retvalue.getString("msg"),
								AllSanpDate.BToast_time);
							}
							
							else if (retvalue.getInt("status") == 0) {
								BToast.showText(
										CarInfo4.this,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						OnFailed();
					}
				});

	}

	/**
	 * Posts sp_sn and cshop_id together; on status 1 it fetches "shoplist" and updates tv_name and
	 * CarData.sp_sn from the matching row.
	 */
	private void updateDate2(String editCarInfoByone,final String sp_sn,final String cshop_id) {
		Map<String, String> pas = initParams(editCarInfoByone);
		pas.put("car_id", CarData.id);
		pas.put("user_id", UserData.user_id);
		pas.put("sp_sn",sp_sn);
		pas.put("cshop_id",cshop_id);
		sendJsonObjectPost(pas, 
				getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								Map<String, String> pas = initParams("shoplist");
								sendJsonObjectPost(
										pas,
										getResources().getString(R.string.Please_wait_a_moment),
										new HttpCallBack<JSONObject>() {
											public void onSucceed(
													int what,
													JSONObject jObj) {
												try {
													JSONObject retvalue = jObj
															.getJSONObject("retvalue");
													if (retvalue.getInt("status") == 1) {
														JSONArray data = retvalue.getJSONArray("data");
														ArrayList<String> keys = new ArrayList<String>();
														List<String> avalues = new ArrayList<String>();
														keys.add("sp_sn");
														keys.add("cshop_name");
														List<Map<String, String>> datas = paseJson2List(
																keys,
																data);
														allDatas.addAll(datas);
														for (int i = 0; i < allDatas.size(); i++) {
															// allDatas also holds agent rows that have no sp_sn
															// key; get returns null for them, and equals(null)
															// is false, so they never match.
															if(sp_sn.equals(allDatas.get(i).get("sp_sn")))
															{
																tv_name.setText(allDatas.get(i).get("cshop_name"));
																CarData.sp_sn = allDatas.get(i).get("sp_sn");
														    }
														}
														// The message shown comes from the shoplist reply,
														// not from the edit reply.
														BToast.showText(
														CarInfo4.this,
														retvalue.getString("msg"),
														AllSanpDate.BToast_time);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}

											public void onFailed(
													int what,
													Response<JSONObject> responseData) {

												super.onFailed(what,
														responseData);
												OnFailed();
											}
										});

							} else if (retvalue.getInt("status") == 0) {
								BToast.showText(
										CarInfo4.this,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						OnFailed();
					}
				});

	}

	/**
	 * content picks the field: "1" car_number, "2" frame_number, "3" factory_date; any other code
	 * posts only car_id and user_id.
	 */
	private void updateDate(String method ,final String s,final String content) {
		Map<String, String> pas = initParams(method);
		pas.put("car_id", CarData.id);
		pas.put("user_id", UserData.user_id);
		if(content.equals("1")){
			pas.put("car_number", s);
		}
		else if(content.equals("2"))
		{
			pas.put("frame_number", s);
		}
		else if(content.equals("3"))
		{
			pas.put("factory_date", s);
		}
		
		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment), 
				new HttpCallBack<JSONObject>()
		{
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					// On status 1 the posted value becomes the stored value and is shown at once.
					if (retvalue.getInt("status") == 1) {
						if(content.equals("1"))
						{
							CarData.car_number = s;
							tv_carnumber.setText(CarData.car_number);
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(content.equals("2"))
						{
							CarData.frame_number = s;
							tv_framenumber.setText(CarData.frame_number);
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(content.equals("3"))
						{
							CarData.factory_date = s;
							tv_data.setText(CarData.factory_date);
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
					}
					else if (retvalue.getInt("status") == 0) {
						// On status 0 the label is drawn again from the unchanged stored value,
						// with "0" shown as Please_fill_in as in initView.
						if(content.equals("1"))
						{
							if(CarData.car_number.equals("0"))
							{
								tv_carnumber.setText(getResources().getString(R.string.Please_fill_in));
							}
							else {
								tv_carnumber.setText(CarData.car_number);
							}
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(content.equals("2"))
						{
							if(CarData.frame_number.equals("0"))
							{
								tv_framenumber.setText(getResources().getString(R.string.Please_fill_in));
							}
							else {
								tv_framenumber.setText(CarData.frame_number);
							}
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(content.equals("3"))
						{
							if(CarData.factory_date.equals("0"))
							{
								tv_data.setText(getResources().getString(R.string.Please_fill_in));
							}
							else {
								tv_data.setText(CarData.factory_date);
							}
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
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
	 * Posts drive_model as "1" or "2"; status 1 stores it and relabels, and status 0 draws the
	 * label again from the value already stored.
	 */
	private void updateDate1(String method ,final String s) {
		Map<String, String> pas = initParams(method);
		pas.put("car_id", CarData.id);
		pas.put("drive_model", s);
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status") == 1) {
						if(s.equals("1"))
						{
							CarData.drive_model = "1";
							// Passing the resource id straight to setText shows the same text as
							// the getString form used in the other branch.
							tv_mode.setText(R.string.Automatic_catch);
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(s.equals("2"))
						{
							CarData.drive_model = "2";
							tv_mode.setText(getResources().getString(R.string.Manual_file));
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
					}
					else if (retvalue.getInt("status") == 0) {
						// Assigning the value it already holds leaves CarData unchanged; only the
						// label and the toast change here.
						if(CarData.drive_model.equals("1"))
						{
							CarData.drive_model = "1";
							tv_mode.setText(getResources().getString(R.string.Automatic_catch));
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
						}
						else if(CarData.drive_model.equals("2"))
						{
							CarData.drive_model = "2";
							tv_mode.setText(getResources().getString(R.string.Manual_file));
							BToast.showText(CarInfo4.this,
									retvalue.getString("msg"), AllSanpDate.BToast_time);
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
