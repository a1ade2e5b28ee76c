/*
 * Lets the user pick a server from a list fetched from the backend, then stores that choice before
 * returning to the login screen. onCreate requests parameter list 1001. On success the returned
 * array is parsed into maps, added to Data and turned into SetHttpDate rows, and a handler message
 * then builds the views; on failure the views are built directly. Tapping a row selects it and
 * tapping the same row again clears it, with the selected row's content kept in URLcontent. The
 * next button refuses to continue while URLcontent is empty; otherwise it stores the value in
 * AppAphUrl.URLcontent, calls setConfigUrl2 and opens LoginNum_.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1SetConfigUrl;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.SetHttpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.SetHttpAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//设置服务器
public class SetHttp extends AbActivity1SetConfigUrl implements
		View.OnClickListener {
	private LinearLayout back, next;
	private ListView lv;
	private SetHttpAdapter adapter;
	private LinkedList<SetHttpDate> sethttpdata;
	/**
	 * The empty string means no server is chosen; the next button checks for exactly this value.
	 */
	String URLcontent = "";
	/**
	 * Raw rows from the response, one map per server; getsethttpdata reads id, param_name,
	 * orderby_sn and param_content from each map.
	 */
	List<HashMap> Data = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sethttp);
		ActivityScreenAdaptation();
		getdate();
	}

	private void getdate() {
		Map<String,String> pas=initParams("getParamList");
		pas.put("param_sn","1001");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");

					// Only status 1 fills the list; otherwise sethttpdata keeps its previous
					// value, which is null on the first load. Message 1 is sent after both success
					// and a parse error, so the view is built either way.
					if(retvalue.getInt("status")==1){
						JSONArray data = retvalue.getJSONArray("data");
						List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
						Data.addAll(hashMaps);
						sethttpdata = getsethttpdata();
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}

			}
			@Override
			public void onFailed(int what, Response<JSONObject> responseData) {
				super.onFailed(what, responseData);
				// On network failure the view is built at once, with no new data.
				shuredate();
				OnFailed();
			}
		});

	}
	private void findDb() {

	}
	/**
	 * Message 1 moves view building onto this activity's message queue; any other message value
	 * only reaches the superclass.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				initView();
			}
			super.handleMessage(msg);
		}
	};
	private void shuredate() {
		initView();
	}
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		next = (LinearLayout) findViewById(R.id.next);
		lv = (ListView) findViewById(R.id.lv);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		// A fresh adapter is made on each call with the current sethttpdata, which may still be
		// null when the fetch failed or returned a status other than 1.
		adapter = new SetHttpAdapter(this);
		adapter.setDatas(sethttpdata);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Holds the selected position, or -1 for none. It lives in this listener, so each
			// rebuilt view starts with nothing selected.
			int currentNum=-1;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// All rows are unchecked first, so at most one row is checked after any click. For
				// example, tapping row 2 sets currentNum from -1 to 2; tapping row 2 again resets
				// it to -1 and empties URLcontent; then tapping row 4 checks row 4 and sets
				// currentNum to 4.
				for (SetHttpDate date : sethttpdata) {
					date.setChecked(false);
				}
				if(currentNum==-1){
					sethttpdata.get(position).setChecked(true);
					currentNum = position;
					BToast.showText(act, getResources().getString(R.string.You_have_chosen)
                            +sethttpdata.get(position).getTv1() , AllSanpDate.BToast_time);
					URLcontent = sethttpdata.get(position).getUrlcontent();
				}else if(currentNum == position){
					for (SetHttpDate date : sethttpdata) {
						date.setChecked(false);
					}
					currentNum = -1;
					BToast.showText(act, getResources().getString(R.string.You_have_canceled)
                            +sethttpdata.get(position).getTv1(), AllSanpDate.BToast_time);
					URLcontent = "";
				}else if(currentNum != position){
					for (SetHttpDate date : sethttpdata) {
						date.setChecked(false);
					}
					sethttpdata.get(position).setChecked(true);
					currentNum = position;
					BToast.showText(act, getResources().getString(R.string.You_have_chosen)
                            +sethttpdata.get(position).getTv1() , AllSanpDate.BToast_time);
					URLcontent = sethttpdata.get(position).getUrlcontent();
				}
				// Redraws the rows so the new checked states appear.
				adapter.notifyDataSetChanged();
			}
		});
	}


	public LinkedList<SetHttpDate> getsethttpdata() {
		SetHttpDate sethttpdate;
		LinkedList<SetHttpDate> item = new LinkedList<>();

		// Rows keep the response order; orderby_sn is stored but not used for sorting here. Each
		// field is cast to String, so the fields are expected to arrive as JSON strings, and an
		// absent field gives null.
		for(int i=0; i<Data.size(); i++){
			String id = (String) Data.get(i).get("id");
			String str1 = (String) Data.get(i).get("param_name");
			String str2 = (String) Data.get(i).get("orderby_sn");
			String str3 = (String) Data.get(i).get("param_content");
			 sethttpdate = new SetHttpDate(id,str1,str2, str3);
			item.add(sethttpdate);
		}

		return item;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Every exit, whether the back button, a confirmed next or the back key, sets this
			// flag to true before opening LoginNum_.
			AllSanpDate.setGetbleDevice_f_(true);
			openActivityandfinishA(LoginNum_.class, "LoginNum_");
			break;
		case R.id.next:
			if(URLcontent.equals("")){
				BToast.showText(act, getResources().getString(R.string.You_have_not_chosen_the_server_yet), AllSanpDate.BToast_time);
				return;
			}
			// The chosen content is written to the shared AppAphUrl field before setConfigUrl2 is
			// called.
			AppAphUrl.URLcontent = URLcontent;
			setConfigUrl2();
			AllSanpDate.setGetbleDevice_f_(true);
			openActivityandfinishA(LoginNum_.class, "LoginNum_");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button; other keys are not consumed.
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AllSanpDate.setGetbleDevice_f_(true);
			openActivityandfinishA(LoginNum_.class, "LoginNum_");
			isfinish = true;
		}
		return isfinish;
	}

}
