/*
 * Shows a pull-to-refresh list of parameter entries fetched from the server with the getParamList
 * action and param_sn 2001. onCreate binds the views, starts the first fetch and only then
 * installs the refresh listener. Each successful response appends its entries to Datas, creates
 * and attaches the adapter on the first success, and afterwards only notifies it. The on-screen
 * back control and the hardware back key both leave through
 * openActivityandfinishandsetMinaDataTab7 to TabActivity.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.CompatibleAdapter1;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Compatible extends AbActivityLoginAfter implements View.OnClickListener{
	private LinearLayout back;
	private SwipeRefreshLayout swiperefreshlayout;
	private ListView lv;
	/**
	 * Backing rows for the list. They are emptied only on a pull refresh, so each successful
	 * response adds to whatever is already there.
	 */
	List<HashMap> Datas=new ArrayList<HashMap>();
	List<HashMap> hashMaps;
	CompatibleAdapter1 adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compatible);
		ActivityScreenAdaptation();
		initView();
		getnotes();
		setRefreshListener();
	}
	void setRefreshListener(){
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing before the new request keeps a refresh from showing the old rows
				// followed by the same rows again.
				Datas.clear();
				getnotes();
			}
		});
	}
	private void getnotes(){
		Map<String,String>pas=initParams("getParamList");
		pas.put("param_sn", "2001");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					// The spinner is stopped before parsing, so it still ends if the code below
					// throws JSONException.
					swiperefreshlayout.setRefreshing(false);
					JSONObject retValue =jObj.getJSONObject("retvalue");
					// Any status other than 1 shows the server's msg text and leaves the list as
					// it was.
					if (retValue.getInt("status")==1) {
						JSONArray data=retValue.getJSONArray("data");
						hashMaps=JSON.parseArray(data.toString(), HashMap.class);
						Datas.addAll(hashMaps);
						// The adapter is built on the first successful load; later loads only call
						// notifyDataSetChanged.
						if (adapter==null) {
							adapter = new CompatibleAdapter1(act);
								adapter.setDatas(Datas);
								lv.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
						
					}else {
						BToast.showText(Compatible.this, retValue.getString("msg"), AllSanpDate.BToast_time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(int what, Response<JSONObject> responseData) {
				super.onFailed(what, responseData);
				swiperefreshlayout.setRefreshing(false);
				OnFailed();
			}
		});
	}
	private void initView(){
		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		swiperefreshlayout=(SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
		lv=(ListView)findViewById(R.id.lv);
	}
	@Override
	public String setTitle() {
		return "顺顺智驾";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean gb=false;
			// Only the back key is consumed; every other key returns false.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				openActivityandfinishandsetMinaDataTab7(TabActivity.class);
				gb=true;
			}
		return gb;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.back:
	        	openActivityandfinishandsetMinaDataTab7(TabActivity.class);
	            break;
	    }
	}
}
