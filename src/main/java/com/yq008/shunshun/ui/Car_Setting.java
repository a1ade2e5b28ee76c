/*
 * Shows the user's cars in a pull-to-refresh list and routes the user onward when a car is chosen
 * or when leaving. getData posts a UserCarList request for UserData.user_id. On success it appends
 * the rows to Datas, keeps the raw array in jsondata for item clicks and back navigation, and
 * records the row count in AllSanpDate. A refresh clears Datas before fetching. backActivity picks
 * the return route from AllSanpDate's Bluetooth flag and CarListData2.isactivity.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.adapter.Car_SettingAdapter1;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Car_Setting extends AbActivityLoginAfter implements View.OnClickListener {
	private LinearLayout bottom;
	private SwipeRefreshLayout swiperefreshlayout;
	private ListView lv;
	public static Car_Setting car_setting = null;

	Car_SettingAdapter1 adapter;
	LinearLayout back;
	/**
	 * Set to true by each successful status-1 response. The load-more listener clears it, so it
	 * starts at most one extra fetch per response.
	 */
	boolean squareMore = false;
	/**
	 * Rows accumulate across responses, and only the refresh listener clears them.
	 */
	List<HashMap> Datas = new ArrayList<HashMap>();
	private LinearLayout experience_show;
	TextView tv;
	/**
	 * Holds the array from the latest status-1 response and stays null until the first one
	 * arrives. Item clicks and backActivity index into it.
	 */
	JSONArray jsondata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示界面
		setContentView(R.layout.car_setting);
		ActivityScreenAdaptation();
		// Exposed statically so other screens can reach the most recent instance; cleared in onDestroy.
		car_setting = this;
		initView();
		getData();
		setRefreshListener();

	}

	@Override
	protected void onDestroy() {
		// The static is cleared only while it still points here, so a newer instance keeps its
		// reference.
		if (car_setting == this) {
			car_setting = null;
		}
		super.onDestroy();
	}

	private void getData() {
		Map<String, String> pas = initParams("UserCarList");
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {

			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					swiperefreshlayout.setRefreshing(false);
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					if (retvalue.getInt("status") == 1) {
						squareMore = true;

						jsondata = retvalue.getJSONArray("data");

						List<HashMap> hashMaps = JSON.parseArray(jsondata.toString(), HashMap.class);
						// addAll appends. A refresh empties Datas first, but a load-more fetch
						// adds the whole response again on top of the existing rows.
						Datas.addAll(hashMaps);
						AllSanpDate.setCar_SettingNums(Datas.size());
						// The adapter is created on the first success, and later responses only
						// call notifyDataSetChanged on it.
						if (adapter == null) {
							adapter = new Car_SettingAdapter1(act);
							adapter.setDatas(Datas);
							lv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

					} else if (retvalue.getInt("status") == 0) {
						// Status 0 clears the vehicle flag and replaces this screen with
						// FirstCarList.
						AllSanpDate.setVehicle(false); 
						Leave_the_interface();
						openActivityandfinish(FirstCarList.class);
					}

					// The click listener is reattached after every response that parses. Click
					// positions index jsondata directly, so the list rows and the array must keep
					// the same order.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								// The tapped row is stored in both bean forms. isactivity is set
								// to "1", which backActivity later compares against "2".
								BeanUtil.setCarListData2(act, jsondata.getJSONObject(position));
								BeanUtil.setCarListData(act, jsondata.getJSONObject(position));
								CarListData2.isactivity = "1"; 
								openActivityandfinish(CarInfo3.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<JSONObject> responseData) {
				super.onFailed(what, responseData);
				// The spinner is stopped on failure too, so a pull-to-refresh does not keep
				// spinning.
				swiperefreshlayout.setRefreshing(false);
				OnFailed();
			}
		});
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setOnClickListener(this);
		swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		lv = (ListView) findViewById(R.id.lv);
		tv = (TextView) findViewById(R.id.tv);
		experience_show = (LinearLayout) findViewById(R.id.experience_show);
		experience_show.setOnClickListener(this);

	}

	private void backActivity() { 
		// The Bluetooth flag is checked first, so this route works even before any list has
		// loaded; it switches back to vehicle mode and zeroes the car count.
		if (AllSanpDate.isBlutooth_()) {
			AllSanpDate.setVehicle(true);
			AllSanpDate.setBlutooth_(false);
			AllSanpDate.setCar_SettingNums(0);
			openActivityandfinishandsetMinaDataBluetooth_Tab1(TabActivity.class);
		} else if (jsondata == null) {
			// With no list loaded, back does nothing; onKeyDown still returns true, so the user
			// stays on this screen.
			return;
		} else if (CarListData2.isactivity.equals("2")) { 
			// Worked example: with three cars num is 2, so entry 2's set_app_style_id and the
			// index 2 are stored before the tabs reopen. An empty array gives -1, getJSONObject
			// throws, and the catch leaves the user on this screen.
			int num = jsondata.length() - 1;
			try {
				AllSanpDate.setCarUrl(null);
				iscount_GetUser_code = false;
				AllSanpDate.setShowOnlyOnce(true);
				AllSanpDate.setCar_SettingNums(num);
				String carset_app_sytle = jsondata.getJSONObject(num).getString("set_app_style_id"); 
				AllSanpDate.setSet_app_style_idCarNum(num);
				AllSanpDate.setSet_app_style_id(carset_app_sytle);
				AllSanpDate.setTabActivity(null);
				IsLogin.mislogin = "2";
				Leave_the_interface();
				AllSanpDate.setGetbleDevice_f_(true);
				openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {

					// The row index comes from poition(jsondata). The car count is reset to 0
					// before Tab7 opens.
					String carset_app_sytle = jsondata.getJSONObject(poition(jsondata)).getString("set_app_style_id");
					AllSanpDate.setSet_app_style_id(carset_app_sytle);
					AllSanpDate.setCar_SettingNums(0);
					openActivityandfinishandsetMinaDataTab7(TabActivity.class);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public String setTitle() {

		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom:
			CaptureActivityDate.str0 = "0";
			openonlyActivity(Car_SettingShow.class);
			break;
		case R.id.back:
			backActivity();

			break;
		case R.id.experience_show:
			openonlyActivity(Experience_Show.class);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The hardware back key follows the same routing as the back view and is always
			// consumed, even when backActivity does nothing.
			backActivity();

			return true;
		}

		return false;
	}

	void setRefreshListener() {
		// 监听是否刷新
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing Datas and notifying the adapter empties the list at once, so the next
				// response is not appended to the old rows.
				Datas.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		});
	}

	/**
	 * 为listView对象设置加载更多的数据
	 */
	void setLoadMore() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 重写滑动监听方法，当 1.当停止滑动的时候，并且 2.view的最底部的item是listView最底部的item。 就执行我们的逻辑
			 */
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A fetch starts only when scrolling stops with the last row visible and a
				// response has set squareMore.
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					Log.e("squareMore", "判断更多");
					if (squareMore) {// squareMore判断加载更多还是刷新，
										// 如果是true，表示滑动到结尾的时候，加载更多
						Log.e("squareMore", "加载更多");
						// The flag is cleared before the request, so repeated idle events cannot
						// start a second fetch until a new response sets it again.
						squareMore = false;
						getData();// 得到数据后，一定要重新调用adapter.notifyDataSetChanged();
					}
					isLastRow = false;
				}
			}

			/**
			 * 当 当拉动的时候 调用这个方法
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("VisibleItem", firstVisibleItem + "^^^^" + visibleItemCount + "^^^^^" + totalItemCount);
				/*
				 * 当view最后一个可见的item位置 == view的最后一个item底部 我们才执行方法
				 */
				int lastVisiblePosition = view.getLastVisiblePosition();
				int firstVisiblePosition = view.getFirstVisiblePosition();
				Log.e("lastVisiblePosition", "" + lastVisiblePosition);
				Log.e("firstVisiblePosition", "" + firstVisiblePosition);

				// Worked example: a firstVisibleItem of 5 plus 5 visible items equals a total of
				// 10, so the flag is set. An empty list has a totalItemCount of 0 and never sets
				// it.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
	}
}
