/*
 * Collects one typed name and hands a value back to the calling activity with result code 20 under
 * the extra "data". The "isif" extra read in onCreate picks the behaviour. With "0" the typed text
 * itself is returned. With "1" or "2" it posts a "shoplist" or "agentslist" request, flattens the
 * reply into allDatas and returns the number field of the first row whose name equals the input.
 * The "title" extra becomes the input hint, and both the back key and the back layout open
 * CarInfo2 without setting a result.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.ui.Toast;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1ShowSoftInputFromWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Name extends AbActivity1ShowSoftInputFromWindow {

	String title;
	String name;
	String lookupType;
	/**
	 * Checked before the shop search runs; every assignment to it in this class sets it to true,
	 * so the search branch is the one taken.
	 */
	Boolean shopLookupPending = true; // 门店查询状态（默认为true）
	Boolean agentLookupPending = true;// 代理查询状态（默认为true）
	LinearLayout back;
	private EditText et;
	private TextView sure;

	@Override
	public String setTitle() {
		return "";
	}

	/**
	 * Rows from every successful lookup reply are appended here, not replaced, so a later search
	 * also scans rows from earlier replies and the first matching row wins.
	 */
	private ArrayList<Map<String, String>> allDatas = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastbinding_next);
		ActivityScreenAdaptation();

		Bundle bundle = getIntent().getExtras();
		// Both extras are read without checks, and lookupType is then compared in initView; a
		// value other than "0", "1" or "2" leaves the confirm button with no listener.
		title = bundle.getString("title");
		lookupType = bundle.getString("isif");

		initView();
	}

	/**
	 * Consumes the back key and opens CarInfo2 instead of the default finish, so no result is set;
	 * other keys return false and are not passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			openActivityandfinish(CarInfo2.class);
		}
		return result;
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityandfinish(CarInfo2.class);
			}
		});
		et = (EditText) findViewById(R.id.et);

		showSoftInputFromWindow(act, et);
		sure = (TextView) findViewById(R.id.sure);

		// Mode "0": an empty field shows a prompt; otherwise the text goes back unchanged, e.g.
		// typing "ABC" returns "ABC" under "data" with result code 20.
		if (lookupType.equals("0")) { // 直接返回输入的名称
			et.setHint(title);

			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					if (name.equals("")) {
						Toast.show(getResources()
								.getString(
										R.string.Please_fill_in_the_information));
					} else {
						Intent data = new Intent();
						data.putExtra("data", name);
						setResult(20, data);

						finish();
					}
				}
			});
		} else if (lookupType.equals("1")) { // 按门店名称查询门店编号
			// Modes "1" and "2" share the empty-input check but send the name to getdata (shops)
			// or getdata1 (agents), which finish only if the returned list contains that exact
			// name.
			et.setHint(title);

			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					if (name.equals("")) {
						Toast.show(getResources()
								.getString(
										R.string.Please_fill_in_the_information));
					} else {
						getdata(name);
					}
				}
			});
		} else if (lookupType.equals("2")) { // 按代理名称查询代理编号
			et.setHint(title);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					name = et.getText().toString();
					if (name.equals("")) {
						Toast.show(getResources()
								.getString(
										R.string.Please_fill_in_the_information));
					} else {

						getdata1(name);

					}
				}
			});
		}
	}

	/**
	 * 查询代理
	 * 
	 * @param name1
	 *            输入的代理名称
	 */
	private void getdata1(final String name1) {
		// The typed name is not put into the request parameters, so the list comes back as the
		// server sends it and matching happens locally by exact, case-sensitive string equality.
		Map<String, String> map = initParams("agentslist");
		sendJsonObjectPost(map,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");

							// A status other than 1 is ignored, leaving the screen open with no
							// message.
							if (retvalue.getInt("status") == 1) {
								JSONArray profinfolist = retvalue
										.getJSONArray("data");
								ArrayList<String> keys = new ArrayList<String>();
								List<List<Map<String, String>>> datas = new ArrayList<List<Map<String, String>>>();
								List<Map<String, String>> data;
								// Each row is later read by agents_name for matching and by
								// agents_sn for the value returned.
								keys.add("agents_sn");
								keys.add("agents_name");
								data = paseJson2List(keys, profinfolist);
								allDatas.addAll(data);

								// On a match the agent number is returned with result code 20 and
								// the method returns at once; if the loop ends with no match, an
								// error toast is shown and the screen stays open. Example: rows
								// {A1, "North"} and {A2, "South"} with input "South" return "A2".
								if (agentLookupPending) {
									for (int i = 0; i < allDatas.size(); i++) {
										if (name1.equals(allDatas.get(i).get(
												"agents_name"))) {
											String sp_sn = allDatas.get(i).get(
													"agents_sn");

											Intent data2 = new Intent();
											data2.putExtra("data", sp_sn);
											setResult(20, data2);
											finish();
											agentLookupPending = true;
											return;
										}

									}

									MyToast.showError(getResources()
											.getString(
													R.string.Agent_does_not_exist));
								} else if (!agentLookupPending) {
									{
										MyToast.showError(getResources()
												.getString(
														R.string.Agent_does_not_exist));
										agentLookupPending = true;
									}

								}

							}

						} catch (JSONException e) {
							// A malformed reply is only logged; the user sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(int what, Response<JSONObject> response) {
						// Runs the callback's default failure handling, then the activity's own
						// OnFailed handler.
						super.onFailed(what, response);
						OnFailed();

					}

				});

	}

	/**
	 * Same request and matching flow as getdata1, but with the "shoplist" request, the sp_sn and
	 * cshop_name fields and the missing-shop message.
	 */
	private void getdata(final String name1) {
		Map<String, String> map = initParams("shoplist");
		sendJsonObjectPost(map,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {

					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");

							if (retvalue.getInt("status") == 1) {
								JSONArray profinfolist = retvalue
										.getJSONArray("data");
								ArrayList<String> keys = new ArrayList<String>();
								List<List<Map<String, String>>> datas = new ArrayList<List<Map<String, String>>>();
								List<Map<String, String>> data;
								keys.add("sp_sn");
								keys.add("cshop_name");
								data = paseJson2List(keys, profinfolist);
								allDatas.addAll(data);

								if (shopLookupPending) {
									for (int i = 0; i < allDatas.size(); i++) {
										if (name1.equals(allDatas.get(i).get(
												"cshop_name"))) {
											String sp_sn = allDatas.get(i).get(
													"sp_sn");

											Intent data2 = new Intent();
											data2.putExtra("data", sp_sn);
											setResult(20, data2);
											finish();
											shopLookupPending = true;
											return;
										}

									}

									MyToast.showError(getResources()
											.getString(
													R.string.The_4S_shop_does_not_exist));
								} else if (!shopLookupPending) {
									{
										MyToast.showError(getResources()
												.getString(
														R.string.The_4S_shop_does_not_exist));
										shopLookupPending = true;
									}

								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						OnFailed();

					}

				});

	}

}
