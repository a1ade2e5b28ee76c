/*
 * Loads the car unit settings for the current machine and spreads them over four tab fragments
 * hosted in this activity. GetCarMachineSetupList posts the request. On success it fills the
 * public Datas and vehicle_parameters lists from the first four entries of data, then posts to
 * handler. handler either wires the radio buttons and opens the first tab (flag "1", from
 * onCreate) or pokes the handler of the tab on show (flag "2", from the confirm button). The
 * fragments read these public lists, handlers and flags directly, so they are state shared between
 * activity and tabs. The buttons wired in intview exist only after the first load succeeds.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   车机设置
 */
public class vehicle_parameters2 extends AbActivityLoginAfter implements View.OnClickListener {

	private RadioGroup radiogroup;
	private RadioButton btn1;
	private RadioButton btn2;
	private RadioButton btn3;
	private RadioButton btn4;

	public vehicle_parameters2Tab1 tab1;
	public vehicle_parameters2Tab2 tab2;
	public vehicle_parameters2Tab3 tab3;
	public vehicle_parameters2Tab4 tab4;


	private FragmentManager fragmentManager;
	private LinearLayout back;
	private LinearLayout sure;


	/**
	 * Plain handlers that do nothing with a message until a tab fragment replaces its own, as
	 * vehicle_parameters2Tab1 does with tabhandler1. After a reload, handler sends message 0 to
	 * the one matching poition.
	 */
	public Handler tabhandler1 = null;
	public Handler tabhandler2 = null;
	public Handler tabhandler3 = null;
	public Handler tabhandler4 = null;

	/**
	 * All four are set true on each confirm click. A tab that checks its flag when it becomes
	 * visible clears it and reloads, so tabs hidden during the reload still pick up fresh data.
	 */
	public boolean tabhandlerb1 = false;
	public boolean tabhandlerb2 = false;
	public boolean tabhandlerb3 = false;
	public boolean tabhandlerb4 = false;


	/**
	 * Raw setup_param arrays taken from data entries 0 to 3 of the last successful response.
	 */
	public JSONArray jsonarrayOne = null;
	public JSONArray jsonarrayTow = null;
	public JSONArray jsonarrayThree = null;
	public JSONArray jsonarrayFour = null;

	/**
	 * Filled in place: appended on every load and cleared first only for flag "2". An adapter
	 * holding one of these lists therefore sees the new rows without being handed a new reference.
	 */
	public List<HashMap> Datas1 = new ArrayList<HashMap>();
	public List<HashMap> Datas2 = new ArrayList<HashMap>();
	public List<HashMap> Datas3 = new ArrayList<HashMap>();
	public List<HashMap> Datas4 = new ArrayList<HashMap>();

	/**
	 * Replaced by new list objects on every load rather than filled in place, so a tab must call
	 * setDatas again to see new data.
	 */
	public LinkedList<Vehicle_parametersOne> vehicle_parametersOnes = new LinkedList<Vehicle_parametersOne>();
	public LinkedList<Vehicle_parametersOne> vehicle_parametersTow = new LinkedList<Vehicle_parametersOne>();
	public LinkedList<Vehicle_parametersOne> vehicle_parametersThree = new LinkedList<Vehicle_parametersOne>();
	public LinkedList<Vehicle_parametersOne> vehicle_parametersFour = new LinkedList<Vehicle_parametersOne>();


	/**
	 * Index 0 to 3 of the tab last picked by the user; it routes the reload message in handler. It
	 * starts at 0, matching the tab intview opens.
	 */
	private  int poition = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_parameters2);
		ActivityScreenAdaptation();

		// Created here so the fields are non-null before any tab fragment is built; Tab1 only
		// installs its own handler when its field is non-null.
		tabhandler1 = new Handler();
		tabhandler2 = new Handler();
		tabhandler3 = new Handler();
		tabhandler4 = new Handler();

		fragmentManager = getSupportFragmentManager();
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);



		// Flag "1" makes the success path call intview, so no tab exists until this first load
		// succeeds.
		GetCarMachineSetupList("1");
	}



	/**车机设置信息*/
	private void GetCarMachineSetupList(final String flag){
		// Posts user_id and machine_sid. On success, flag "1" builds the screen and flag "2"
		// refreshes the tab at poition.
		Map<String, String> pas = initParams("GetCarMachineSetupList");
		pas.put("user_id",UserData.user_id);
		pas.put("machine_sid", CarListData.machine_sid);
		sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						JSONObject retvalue = null;
						try {
							retvalue = jObj.getJSONObject("retvalue");
							JSONArray data = null;
							// Only status 1 carries data; any other status just shows the server's
							// msg.
							if (retvalue.getInt("status") == 1) {
								data = retvalue.getJSONArray("data");

								// Needs at least four entries in data, each with a setup_param
								// array. Otherwise getJSONObject or getJSONArray throws
								// JSONException, which the catch below prints, and nothing after
								// that point runs: no lists are filled, handler gets no message
								// and no toast is shown.
								jsonarrayOne = data.getJSONObject(0).getJSONArray("setup_param");
								jsonarrayTow = data.getJSONObject(1).getJSONArray("setup_param");
								jsonarrayThree = data.getJSONObject(2).getJSONArray("setup_param");
								jsonarrayFour = data.getJSONObject(3).getJSONArray("setup_param");
//联网接收并解析 jsonarray
								if (flag.equals("2")){
									Datas1.clear();
									Datas2.clear();
									Datas3.clear();
									Datas4.clear();
									vehicle_parametersOnes.clear();
									vehicle_parametersTow.clear();
									vehicle_parametersThree.clear();
									vehicle_parametersFour.clear();
								}

								// fastjson turns each setup_param object into a HashMap; the same
								// array is parsed again below into typed items.
								List<HashMap> hashMaps1 = JSON.parseArray(jsonarrayOne.toString(), HashMap.class);
								Datas1.addAll(hashMaps1);

								List<HashMap> hashMaps2 = JSON.parseArray(jsonarrayTow.toString(), HashMap.class);
								Datas2.addAll(hashMaps2);

								List<HashMap> hashMaps3 = JSON.parseArray(jsonarrayThree.toString(), HashMap.class);
								Datas3.addAll(hashMaps3);

								List<HashMap> hashMaps4 = JSON.parseArray(jsonarrayFour.toString(), HashMap.class);
								Datas4.addAll(hashMaps4);


								// These are new list objects each time, so fragments still holding
								// the old ones must be repointed, through their handler or their
								// hidden flag.
								vehicle_parametersOnes = getRecentListOne(jsonarrayOne);
								vehicle_parametersTow = getRecentListOne(jsonarrayTow);
								vehicle_parametersThree = getRecentListOne(jsonarrayThree);
								vehicle_parametersFour = getRecentListOne(jsonarrayFour);

								// The handler was created on the main thread with the activity, so
								// the view work it triggers runs there.
								if (flag.equals("1")){
									handler.sendEmptyMessage(1);
								}
								else if (flag.equals("2")){
									handler.sendEmptyMessage(2);
								}
								BToast.showText(act, retvalue.get("msg").toString(), AllSanpDate.BToast_time);
							} else {
								BToast.showText(act, retvalue.get("msg").toString(), AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						// Hands off to the inherited OnFailed; no list changes and no message is
						// posted.
						vehicle_parameters2.this.OnFailed();
					}
				});
	}


	/**
	 * Builds one Vehicle_parametersOne per setup_param object, with its setup_option children from
	 * getRecentListOneChild. A missing key throws inside the loop body, so only that object is
	 * skipped and the rest are kept: for example, three objects where the second lacks remark give
	 * a list of two.
	 */
	private LinkedList<Vehicle_parametersOne> getRecentListOne(JSONArray jsonArray) {
		LinkedList<Vehicle_parametersOne> list = new LinkedList<Vehicle_parametersOne>();
		new LinkedList<Object>();

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				String setup_no = jsonArray.getJSONObject(i).getString("setup_no");
				String setup_qz_no = jsonArray.getJSONObject(i).getString("setup_qz_no");
				String setup_name = jsonArray.getJSONObject(i).getString("setup_name");
				String setup_order = jsonArray.getJSONObject(i).getString("setup_order");
				String part_order = jsonArray.getJSONObject(i).getString("part_order");
				String is_enable = jsonArray.getJSONObject(i).getString("is_enable");
				String remark = jsonArray.getJSONObject(i).getString("remark");
				String version_no = jsonArray.getJSONObject(i).getString("version_no");
				JSONArray jsonarrayOneChild = jsonArray.getJSONObject(i).getJSONArray("setup_option");
				LinkedList<Vehicle_parametersOneChild> listchild = getRecentListOneChild(jsonarrayOneChild);


				Vehicle_parametersOne item = new Vehicle_parametersOne(setup_no,
						setup_qz_no,setup_name,setup_order,part_order,is_enable,remark,version_no,listchild);
				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}


	/**
	 * Same pattern for setup_option entries: each entry missing any of the five keys is dropped,
	 * and the others keep their order.
	 */
	private LinkedList<Vehicle_parametersOneChild> getRecentListOneChild(JSONArray jsonarrayOneChild) {
		LinkedList<Vehicle_parametersOneChild> list = new LinkedList<Vehicle_parametersOneChild>();

		for (int i = 0; i < jsonarrayOneChild.length(); i++) {
			try {
				String setup_no = jsonarrayOneChild.getJSONObject(i).getString("setup_no");
				String option_name = jsonarrayOneChild.getJSONObject(i).getString("option_name");
				String option_set = jsonarrayOneChild.getJSONObject(i).getString("option_set");
				String option_order = jsonarrayOneChild.getJSONObject(i).getString("option_order");
				String remark = jsonarrayOneChild.getJSONObject(i).getString("remark");



				Vehicle_parametersOneChild item = new Vehicle_parametersOneChild(setup_no,
						option_name,option_set,option_order,remark);
				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}


	//联网后处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 comes from the first load and builds the tabs. what 2 comes from a reload and
			// forwards message 0 to the handler of the tab at poition, which only acts if that tab
			// replaced its placeholder.
			if (msg.what == 1) {
				intview();
			}
			else if (msg.what == 2){
				if (poition == 0){
					tabhandler1.sendEmptyMessage(0);
				}
				else if (poition == 1){
					tabhandler2.sendEmptyMessage(0);
				}
				else if (poition == 2){
					tabhandler3.sendEmptyMessage(0);
				}
				else if (poition == 3){
					tabhandler4.sendEmptyMessage(0);
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * mode is not used; the back button and the back key both open TabActivity through the
	 * inherited helper.
	 */
	public void back(String mode) {
		openActivityandfinishandsetMinaDataTab7(TabActivity.class);
	}


	/**
	 * Reached only through the flag "1" path. It wires the four radio buttons and the confirm
	 * button, then opens tab 0.
	 */
	private void intview() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		btn1 = (RadioButton) radiogroup.findViewById(R.id.btn1);
		btn2 = (RadioButton) radiogroup.findViewById(R.id.btn2);
		btn3 = (RadioButton) radiogroup.findViewById(R.id.btn3);
		btn4 = (RadioButton) radiogroup.findViewById(R.id.btn4);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		sure = (LinearLayout) findViewById(R.id.sure);
		sure.setOnClickListener(this);


		setTabSelection(0);
	}

	/**
	 * Each setbtn method checks one button and unchecks the other three, keeping the radio state
	 * in step with the tab shown.
	 */
	private void setbtn1(){
		btn1.setChecked(true);
		btn2.setChecked(false);
		btn3.setChecked(false);
		btn4.setChecked(false);
	}

	private void setbtn2(){
		btn1.setChecked(false);
		btn3.setChecked(false);
		btn4.setChecked(false);
		btn2.setChecked(true);
	}

	private void setbtn3(){
		btn1.setChecked(false);
		btn2.setChecked(false);
		btn3.setChecked(true);
		btn4.setChecked(false);
	}

	private void setbtn4(){
		btn1.setChecked(false);
		btn2.setChecked(false);
		btn4.setChecked(true);
		btn3.setChecked(false);
	}

	/**
	 * Hides every tab created so far, then shows the one at poition, creating it and adding it to
	 * fl_content on first use, so each fragment is built once and keeps its state. The parameter
	 * shadows the field and does not update it, so onClick sets the field first. A value outside 0
	 * to 3 leaves all tabs hidden.
	 */
	public void setTabSelection(int poition) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);

		if (poition == 0){
			setbtn1();
			if (tab1 == null) {
				tab1 = new vehicle_parameters2Tab1();
				fragmentTransaction.add(R.id.fl_content, tab1);
			} else {
				fragmentTransaction.show(tab1);

			}
		}
		if (poition == 1){
			setbtn2();
			if (tab2 == null) {
				tab2 = new vehicle_parameters2Tab2();
				fragmentTransaction.add(R.id.fl_content, tab2);
			} else {
				fragmentTransaction.show(tab2);

			}
		}
		if (poition == 2){
			setbtn3();
			if (tab3 == null) {
				tab3 = new vehicle_parameters2Tab3();
				fragmentTransaction.add(R.id.fl_content, tab3);
			} else {
				fragmentTransaction.show(tab3);

			}
		}
		if (poition == 3){
			setbtn4();
			if (tab4 == null) {
				tab4 = new vehicle_parameters2Tab4();
				fragmentTransaction.add(R.id.fl_content, tab4);
			} else {
				fragmentTransaction.show(tab4);

			}
		}

		// commitAllowingStateLoss lets the switch go through even after the activity's state was
		// saved, at the cost of that change being lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (tab1 != null) {
			transaction.hide(tab1);
		}
		if (tab2 != null) {
			transaction.hide(tab2);
		}
		if (tab3 != null) {
			transaction.hide(tab3);
		}
		if (tab4 != null) {
			transaction.hide(tab4);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is consumed; every other key returns false without reaching the
		// superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				ret = true;
				back("");
				break;
		}
		return ret;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				back("");
				break;
			case R.id.btn1:
				poition = 0;
				setTabSelection(poition);
				break;

			case R.id.btn2:
				poition = 1;
				setTabSelection(poition);
				break;
			case R.id.btn3:
				poition = 2;
				setTabSelection(poition);
				break;
			// Confirm marks all four tabs stale and reloads with flag "2". The tab on show
			// refreshes through handler, and a hidden tab refreshes when next shown if it checks
			// its flag.
			case R.id.sure:
				tabhandlerb1 = true;
				tabhandlerb2 = true;
				tabhandlerb3 = true;
				tabhandlerb4 = true;
				GetCarMachineSetupList("2");
				break;
			case R.id.btn4:
				poition = 3;
				setTabSelection(poition);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Width of the default display in pixels.
	 */
	public int getWindowsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

}
