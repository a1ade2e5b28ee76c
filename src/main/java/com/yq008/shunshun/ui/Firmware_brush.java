/*
 * Shows a searchable list of car model files fetched from the server for the current user and
 * machine, and opens a flashing screen for the entry the user picks. Every change to the search
 * text clears the shared list Datas1 and calls GetcarModelfileList again. requestSeq makes sure
 * only the reply to the newest request is added to the list. Clicking an item stores its ID in
 * AllSanpDate and opens either BrushMachine2 or BrushMachine, depending on
 * AllSanpDate.AbActivityBlehas.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.adapter.Firmware_brush_Adapter1;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *刷固件
 *
 */
public class Firmware_brush extends AbActivityLoginAfter implements View.OnClickListener{
	
	private LinearLayout back;
	private ClearWriteEditText et;



	ListView list;
	/**
	 * Once the adapter is created, Datas1 is the list it displays. It is cleared on every text
	 * change and refilled only by replies that are still current.
	 */
	List<HashMap> Datas1=new ArrayList<HashMap>();


	Firmware_brush_Adapter1 adapter;

	/**
	 * Numbers the requests sent by GetcarModelfileList. Only the reply whose number still equals
	 * this value is applied.
	 */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firmware_brush);
		ActivityScreenAdaptation();
		intentview();
		GetcarModelfileList("");
	}
	
	private void intentview(){
		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		et=(ClearWriteEditText)findViewById(R.id.et);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Both branches clear the list at once and notify the adapter, so the list appears
				// empty until the new reply arrives. An empty search sends "" as the model name,
				// the same as the first load in onCreate.
				if(s.length()>0){
					//按型号名模糊搜索
					Datas1.clear();
					GetcarModelfileList(s.toString());
				}else {
					Datas1.clear();
					GetcarModelfileList("");
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}


	/**
	 * 键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// 4 is KeyEvent.KEYCODE_BACK. It leads to the same navigation as the back button and is
		// consumed by returning true.
		if (keyCode == 4) {

			backActivity();
		} else {
			flag = false;
		}
		return flag;
	}



	private void GetcarModelfileList(String model_name) {
		// This request's number is captured in the callback so its reply can check whether a newer
		// request was sent since.
		final int seq = ++requestSeq;
		Map<String, String> pas = initParams("carModelfileList");
		pas.put("user_id", UserData.user_id);
		pas.put("machine_sid", CarListData.machine_sid);
		pas.put("model_name", model_name);
		sendJsonObjectPost(pas, this.getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				// For example, typing "A" and then "AB" quickly sends requests 2 and 3. If the
				// reply to 2 arrives after request 3 was sent, it is dropped, so no stale rows are
				// added to the cleared list.
				if (seq != requestSeq) {
					return;
				}
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status") == 1) {

						JSONArray data=retvalue.getJSONArray("data");
						List<HashMap> hashMaps1 = JSON.parseArray(data.toString(), HashMap.class);
						Datas1.addAll(hashMaps1);
						// The adapter is created on the first successful reply and bound to
						// Datas1. Later replies only need to notify it of the change.
						if(adapter==null){
							adapter=new Firmware_brush_Adapter1(act);
							adapter.setDatas(Datas1);
							list.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}


						// The click listener is set again after every successful reply. Each click
						// stores the chosen ID before any screen opens.
						adapter.setOnItemClickListener(new Firmware_brush_Adapter1.OnItemClickListener() {
							@Override
							public void onItemClick(View view, String ID) {
								AllSanpDate.setBrushMachineID(ID);
								//是否打开蓝牙

								if(AllSanpDate.AbActivityBlehas){
									AllSanpDate.setShowThatOneActivity("BrushMachine2");
									Intent intent=new Intent(act,BrushMachine2.class);
									// Started for a result with request code 100, while
									// BrushMachine is opened through openOnlyActivity instead.
									startActivityForResult(intent,100);
								}else {
									AllSanpDate.setShowThatOneActivity("BrushMachine");
									openOnlyActivity(BrushMachine.class,"BrushMachine");
								}

							}
						});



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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backActivity();
			break;

		default:
			break;
		}
		
	}

	private void backActivity(){
		// Both the back button and the back key leave this screen through this single call.
		openActivityandfinishandsetMinaDataTab7(TabActivity.class);
	}

}
