/*
 * Loads a list of notices from the server into a ListView and reloads it when the user pulls down
 * to refresh. getnotice sends a "getNotesList" request, then appends the parsed entries to
 * noticeDatas, the list the adapter displays. The refresh handler empties that list before asking
 * again so the list is built fresh each time. Back navigation, by button or by key, opens the tab
 * activity.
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
import com.yq008.shunshun.ui.adapter.NoticeAdapter;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 通知
 */
public class Notice extends AbActivityLoginAfter {
	private LinearLayout back;
	private SwipeRefreshLayout swiperefreshlayout;

	private ListView lv;
	NoticeAdapter adapter;
	/**
	 * noticehashMaps holds only the entries from the latest response, while noticeDatas collects
	 * them and backs the adapter, so it has to be changed in place and never replaced.
	 */
	List<HashMap> noticehashMaps;
	List<HashMap> noticeDatas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		ActivityScreenAdaptation();
		intentview();
		getnotice();
		setRefreshListener();
	}

	/*** 通知列表 */
	private void getnotice() {
		// initParams builds the request for the "getNotesList" action, and notes_sn selects which
		// list of notices to fetch.
		Map<String, String> pas = initParams("getNotesList");
		pas.put("notes_sn", "5003");
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					// The refresh spinner is stopped before parsing, so it stops even if parsing
					// throws or the status is not 1.
					swiperefreshlayout.setRefreshing(false);
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					// Any status other than 1 leaves the current list unchanged.
					if (retvalue.getInt("status") == 1) {
						JSONArray data = retvalue.getJSONArray("data");
						noticehashMaps = JSON.parseArray(data.toString(), HashMap.class);
						// Adds to the list instead of replacing it, so a repeat load without
						// clearing first would show duplicate entries.
						noticeDatas.addAll(noticehashMaps);
						// The adapter is created on the first successful load; later loads only
						// tell it that its shared list has changed.
						if (adapter == null) {
							adapter = new NoticeAdapter(act, noticeDatas, R.layout.notice_item);
							lv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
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

	private void intentview() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityandfinishandsetMinaDataTab1(TabActivity.class);
			}
		});
		swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		lv = (ListView) findViewById(R.id.lv);
	}
	void setRefreshListener() {

		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The old entries are removed and the adapter notified before reloading, because a
				// successful load appends to this list.
				noticeDatas.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getnotice();

			}
		});
	}
	@Override
	public String setTitle() {
		return "";
	}

	/**
	 * Consumes the back key by opening the tab activity, the same as the back button. Other keys
	 * return false and are not passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
				openActivityandfinishandsetMinaDataTab1(TabActivity.class);
				flag = true;
				break;
			default:
				break;
		}
		return flag;
	}
}
