/*
 * Hosts the logged-in main screen. It picks a layout from the app style id, creates the tab
 * fragments, and turns bottom radio-button clicks into tab switches. Each switch passes an
 * account-expiry check (Rb), then a network check (replaceTab), and for the Bluetooth tab a
 * runtime-permission round trip whose callbacks read the parameter field to finish the switch. It
 * also shows confirmation dialogs that send trunk, engine-off and wash commands over BLE or
 * MinaInstructions, and maps vehicle status codes onto the control tab's widgets per style; that
 * mapping needs SaveControlTab1 to run first. Much state is shared through static AllSanpDate
 * fields, including the current tab label that saveTab, onKeyDown and the offline dialog compare
 * against.
 */
package com.yq008.shunshun.ui.tab;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Bluetooth_System;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.Newsshow;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.util.BluetoohBroadcastReceiver.BlueToothStateReceiver;
import com.yq008.shunshun.util.NetworkUtils;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every bottom tab button and as the PermissionInterface that
 * PermissionHelper calls back. Fields and helpers not declared here, such as builder, builder2,
 * builderdialog, the TabActivy widget references, mSoundPool, tab1handler and replace, are
 * inherited.
 */
public class TabActivity extends AbActivityLoginAfter implements View.OnClickListener, PermissionInterface{

	private RadioGroup rg_select;
	/**
	 * Static handle to the live instance, set in onCreate and again in onResume. Receivers,
	 * toasts, the permission helper and the offline dialog use it as their Context; the logout
	 * path clears the copy held in AllSanpDate.
	 */
	public static TabActivity act;
	/**
	 * The tab fragments are static and rebuilt on every onCreate, so other code reaching them
	 * through these fields sees the newest set. Under_maintenance, for one, writes into tab1.
	 */
	public static Tab1 tab1;
	public static Tab1new tab1new;
	public static Tab3 tab3;
	public static Tab5 tab5;
	public static Tab6 tab6;
	public static Tab7 tab7;
	public static Tab8 tab8;
	LocalBroadcastManager localBroadcastManager;
	BroadcastReceiver br;
	/**
	 * Static, so the double-back-to-exit window is shared by all instances. mexit sets it on the
	 * first press, and a timer task clears it 2000 ms later.
	 */
	private static boolean isExit = false;// 是否提示过退出

	/**
	 * Request code for the system "enable Bluetooth" dialog; onActivityResult matches it to
	 * continue with AbActivityBlehandlerble(2).
	 */
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

	/**
	 * Static and looked up again in onCreate, intentview and onResume, so they always point at the
	 * views of the most recently inflated layout. rb_8 is bound to R.id.mainrb_61, not an id named
	 * after 8.
	 */
	public static RadioButton rb_1, rb_3, rb_5, rb_6,rb_7,rb_8;

	/**
	 * Written on the AsyncTask worker thread by Task.doInBackground and read on the main thread by
	 * imghandler. That handoff only happens after onPostExecute has posted message 291.
	 */
	Bitmap bitmap;
	Vibrator vibrator;

	/**
	 * Round-trips through the saved-instance Bundle under the key "param".
	 */
	private int param = 1;

	/**
	 * Taskbluetooth and timerbluetooth are public so a caller can schedule the task on the timer;
	 * the task relays each tick through handlerbluetooth.
	 */
	public Taskbluetooth taskbluetooth;
	public Timer timerbluetooth;
	/**
	 * Created as a field initializer on the thread that builds the activity, so Runnables posted
	 * to it run on that thread's looper.
	 */
	Handler handlerbluetooth = new Handler();
	/**
	 * Key of the last tapped tab ("rb_1", "rb_3", "rb_5", "rb_6", "rb_7" or "rb_8"). onClick sets
	 * it before calling Rb, and getPermissions and requestPermissionsSuccess read it to pick the
	 * permission list and the follow-up action. With the default "rb_1" the permission list is
	 * empty.
	 */
	public String parameter = "rb_1";
	public Handler tab2handler;
	/**
	 * Start out null and are created in onCreate. requestPermissionsSuccess sends message 0
	 * through them once the map or personal tab's permission is granted.
	 */
	public Handler tab3handler = null;
	public Handler tab7handler = null;
	Handler x;
	int Numpassword_error = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBlueToothStateReceiver(this);// 注册监听蓝牙断开与开启后的广播

		// Style ids map to layouts: "1" and "2" use tabactivity, "3", "4", "7" and "8" use
		// tabactivity_rzs, "5" uses tabactivity_tsl and "6" uses tabactivity_tsl_zwchs.
		if (AllSanpDate.getSet_app_style_id().equals("1")) {
			setContentView(R.layout.tabactivity);
		}

		if (AllSanpDate.getSet_app_style_id().equals("2")) {
			setContentView(R.layout.tabactivity);
		}

		if (AllSanpDate.getSet_app_style_id().equals("3")) {
			setContentView(R.layout.tabactivity_rzs);

		}

		if (AllSanpDate.getSet_app_style_id().equals("4") || AllSanpDate.getSet_app_style_id().equals("7")|| AllSanpDate.getSet_app_style_id().equals("8")) {
			setContentView(R.layout.tabactivity_rzs);

		}

		if (AllSanpDate.getSet_app_style_id().equals("5")) {
			setContentView(R.layout.tabactivity_tsl);
			
		}

		if (AllSanpDate.getSet_app_style_id().equals("6")) {
			setContentView(R.layout.tabactivity_tsl_zwchs);
		}
		ActivityScreenAdaptation();
		act = this;
		// Publishing the instance lets other classes reach it through AllSanpDate. The
		// offline-logout branch of replaceTab sets it back to null.
		AllSanpDate.setTabActivity(act);
		// Handlers are created here, on the main thread, so messages later sent to them from
		// fragments or callbacks are handled on the UI thread.
		tab2handler = new Handler();
		tab3handler = new Handler();
		tab7handler = new Handler();

		x = new Handler();
		tab1 = new Tab1();
		 tab1new = new Tab1new();
		tab3 = new Tab3();
		tab6 = new Tab6();
		tab7 = new Tab7();
		tab5 = new Tab5();
		tab8 = new Tab8();

		rg_select = (RadioGroup) findViewById(R.id.mainrg_select);
		// Measures the tab bar only once per process. MeasureSpec.makeMeasureSpec(0, UNSPECIFIED)
		// imposes no limit, so getMeasuredHeight gives the bar's natural height, which is cached
		// in AllSanpDate; a value of 0 means it has not been measured yet.
		if (AllSanpDate.getRg_selectHight() == 0) {

			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			rg_select.measure(w, h);
			AllSanpDate.setRg_selectHight(rg_select.getMeasuredHeight());
		}

		rb_1 = (RadioButton) rg_select.findViewById(R.id.mainrb_1);
		rb_3 = (RadioButton) rg_select.findViewById(R.id.mainrb_3);
		rb_6 = (RadioButton) rg_select.findViewById(R.id.mainrb_6);
		rb_7 = (RadioButton) rg_select.findViewById(R.id.mainrb_7);
		rb_5 = (RadioButton) rg_select.findViewById(R.id.mainrb_5);
		rb_8 = (RadioButton) rg_select.findViewById(R.id.mainrb_61);
		// An empty server_url hides the service tab button, so rb_5 cannot be tapped in that case.
		if (UserData.server_url.equals("")) {
			rb_5.setVisibility(View.GONE);
		}
		// AllSanpDate.getShowTab chooses the first tab; "tab1" uses the two-argument replace
		// overload. Each branch also stores the Chinese tab label that later comparisons rely on.
		// A value matching none of "tab1", "tab7" and "tab5" leaves no tab shown by this method.
		if (AllSanpDate.getShowTab().equals("tab1")) {
			replace(tab1,true);
			rb_1.setChecked(true);
			AllSanpDate.setSwitchTab("控车界面");
		}
		if (AllSanpDate.getShowTab().equals("tab7")) {
			replace(tab7);
			rb_7.setChecked(true);
			AllSanpDate.setSwitchTab("个人中心");
		}

		if (AllSanpDate.getShowTab().equals("tab5")) {

			replace(tab5);
			rb_5.setChecked(true);
			AllSanpDate.setSwitchTab("服务");
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getBroadcast();

		// The same pair of steps (message 9 to tab1handler, then intentview) is repeated by the
		// handler field when it receives message 1.
		tab1handler.sendEmptyMessage(9);
		intentview();
		Showmbuilderdialog();
		// taballhandler lets other code ask for the Bluetooth tab's visibility to be recomputed by
		// sending message 1.
		taballhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					rb_6show();//蓝牙模块显隐
				}
				super.handleMessage(msg);
			}
		};

	}
	/**
	 * Hides the Bluetooth tab button while AllSanpDate.AbActivityBlehas is true, and shows it
	 * otherwise.
	 */
	public void rb_6show()
	{
		if (AllSanpDate.AbActivityBlehas) {
			rb_6.setVisibility(View.GONE);
		} else {
			rb_6.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Builds the reconnect prompt on the shared builder. It returns early while builderdialog is
	 * still showing, so repeated calls do not stack dialogs, and does nothing once the activity is
	 * finishing.
	 */
	public void Tab1_Being_kicked() {

		if (this != null && !isFinishing()) {
			if (builderdialog != null) {
				if (builderdialog.isShowing()) {
					return;
				}
			}

			builder.setMessage(getResources()
					.getString(R.string.If_the_car_fails_is_it_reconnection));

			builder.setTitle(getResources().getString(R.string.Prompt_message));
			builder.setPositiveButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// The second button calls Reconnection after closing the dialog.
			builder.setNegativeButton(
					getResources().getString(R.string.Chonglian), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Reconnection();
						}
					});
			// The Bluetooth button checks with the no-argument getbleDevice_f overload. On true it
			// checks the Bluetooth tab and opens it through Bluetooth_f; on false it leaves for
			// the Bluetooth_System screen.
			builder.seBluetoothButton(
					getResources().getString(R.string.Bluetooth), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (getbleDevice_f()) {
								setrb_6_();
								Bluetooth_f();
							} else {
								// 回收声音池的资源
								if (mSoundPool != null) {
									// The sound pool is released just before openActivityandfinish
									// leaves this screen.
									mSoundPool.release();
								}
								openActivityandfinish(Bluetooth_System.class);
							}
						}
					});
			builderdialog = builder.create();
			builderdialog.show();
		}
	}

	// 后备箱、熄火、洗车操作前的确认窗口
	public void Tab1_send(String s) {
		// Only one confirmation dialog at a time: while builderdialog is showing, the call is
		// ignored.
		if (builderdialog != null) {
			if (builderdialog.isShowing()) {
				return;
			}
		}
		// s is expected to be "Trunk", "Flameout" or "WASH"; each value sets its own message and
		// its own confirming negative button on the shared builder.
		if (s.equals("Trunk")) {
			builder.setMessage(getResources().getString(R.string.Press) + "("
					+ getResources().getString(R.string.Open_trunk) + "）,"
					+ getResources().getString(R.string.The_trunk_of_the_car_will_open)
					+ "\n"
					+ getResources().getString(R.string.Please_do_not_use_this_function_if_you_are_not_beside_the_vehicle));
		}
		if (s.equals("Flameout")) {
			builder.setMessage(getResources().getString(R.string.Do_you_want_to_turn_off_the_line));
		}
		if (s.equals("WASH"))
			builder.setMessage(getResources().getString(R.string.Do_you_want_to_turn_off_the_wash));
		builder.setTitle(getResources().getString(R.string.Prompt_message));
		builder.setPositiveButton(
				getResources().getString(R.string.give_up),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		if (s.equals("Trunk")) {

			builder.setNegativeButton(
					getResources().getString(R.string.Open_trunk), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// With repeat -1 the pattern plays once. Android reads it as off/on
							// pairs, so it waits 100 ms, vibrates 100 ms, waits 100 ms and
							// vibrates 100 ms, 400 ms in total.
							long[] pattern = { 100, 100, 100, 100 }; // 停止 开启 停止 开启
							vibrator.vibrate(pattern, -1);// 不重复
							// Trunk and engine-off use the BLE link whenever
							// AllSanpDate.BluetoothSuccess is true, sending BleData.Trunk or
							// BleData.Flameout via SedBle. Otherwise they clear the
							// networking-success flag and send the one-letter command through
							// MinaInstructions.
							if (AllSanpDate.BluetoothSuccess) {
								SedBle(BleData.Trunk);// 打开后备箱
							} else {
								AllSanpDate.setSuccessful_networking_vehicles(false);// 发送的时候没有发送成功标识
								MinaInstructions.instruction("B");// 打开后备箱
							}
						}
					});
		}
		if (s.equals("Flameout")) {
			builder.setNegativeButton(
					getResources().getString(R.string.Flameout), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							long[] pattern = { 100, 100, 100, 100 }; // 停止 开启 停止 开启
							vibrator.vibrate(pattern, -1);// 不重复
							if (AllSanpDate.BluetoothSuccess) {
								SedBle(BleData.Flameout);// 熄火
							} else {
								AllSanpDate.setSuccessful_networking_vehicles(false);// 发送的时候没有发送成功标识
								MinaInstructions.instruction("9");// 熄火
							}
						}
					});
		}
		if (s.equals("WASH")) {
			builder.setNegativeButton(
					getResources().getString(R.string.Car_wash_mode), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							long[] pattern = { 100, 100, 100, 100 }; // 停止 开启 停止 开启
							vibrator.vibrate(pattern, -1);// 不重复
							// Wash mode has no BLE branch, so it is sent through MinaInstructions
							// even when BLE is connected.
							AllSanpDate.setSuccessful_networking_vehicles(false);// 发送的时候没有发送成功标识只发用Mina
							MinaInstructions.instruction("C");// 洗车模式

						}
					});
		}
		builderdialog = builder.create();
		builderdialog.show();
	}

	/**
	 * Listens for the local broadcast action "TabActivityTab1". onResume and onPause unregister
	 * and re-register this same receiver, so it is active only while the activity is in the
	 * foreground.
	 */
	private void getBroadcast() {
		localBroadcastManager = LocalBroadcastManager.getInstance(act);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("TabActivityTab1");

		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the type "1001" produces a toast; broadcasts arriving with any other
				// BrushMachine2type are ignored.
				if (AllSanpDate.BrushMachine2type.equals("1001")) {
					BToast.showText(act, AllSanpDate.BrushMachine2Str,
							AllSanpDate.BToast_time);
				}
			}
		};
		localBroadcastManager.registerReceiver(br, intentFilter);
	}

	/**
	 * Posts getnoticeMsg for the current machine_sid. Status 1 stores getnoticeMsg "1", any other
	 * status stores "0", and notice_count is copied in both cases.
	 */
	private void getnoticeMsg() {
		Map<String, String> pas = this.initParams("getnoticeMsg");
		pas.put("machine_sid", CarListData.machine_sid);
		this.sendJsonObjectPost(pas, getResources()
				.getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@RequiresApi(api = 19)
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							// If the reply lacks retvalue, status or notice_count, the
							// JSONException is caught and printed. Fields already written before
							// the failing read keep their new values, and the rest keep their old
							// ones.
							if (retvalue.getInt("status") == 1) {
								Newsshow.getnoticeMsg = "1";
								Newsshow.notice_count = retvalue
										.getString("notice_count");
							} else {
								Newsshow.getnoticeMsg = "0";
								Newsshow.notice_count = retvalue
										.getString("notice_count");
							}					
							// The handler below only acts on what == 1, so message 2 goes straight
							// to the default handleMessage.
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						// Network failures fall through to the inherited OnFailed after the
						// callback's own onFailed.
						OnFailed();
					}
				});
	}
	/**
	 * Message 1 re-runs the same two start-up steps as onCreate: message 9 to tab1handler, then
	 * intentview.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				tab1handler.sendEmptyMessage(9);
				intentview();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Fires two independent requests: the notice count first, then the shop record for
	 * CarListData.id. The shop reply only updates the ad image when its cshop_ad_img URL differs
	 * from the one stored in sp.
	 */
	public void getingdata1() {
		getnoticeMsg();
		Map<String, String> pas = this.initParams("getShopByCarid");
		pas.put("car_id", CarListData.id);
		// 发送请求
		this.sendJsonObjectPost(pas, getResources()
				.getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {

								JSONObject data = retvalue
										.getJSONObject("data");
								String url = data.getString("cshop_ad_img");
								// Example: stored "a.jpg" and received "b.jpg" saves "b.jpg" and
								// starts a download. Receiving "a.jpg" again does nothing.
								// Receiving "" while "a.jpg" is stored clears the stored URL
								// without downloading.
								if (!url.equals(sp.getString("cshop_ad_img", ""))) {
									if (!url.equals("")) {
										ediimg(url);
									} else {
										ediimg("");
									}

								}

							} else {
								// A non-1 status clears the stored URL, so the next successful
								// reply counts as a change and triggers a download.
								ediimg("");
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
	 * Message 291 arrives from Task.onPostExecute once the download has finished. The image is
	 * then saved under the external storage root in the "sszj" folder.
	 */
	Handler imghandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 291) {
				SavaImage(bitmap, Environment.getExternalStorageDirectory()
						.getPath() + "/sszj");
			}

		}
	};

	/**
	 * The URL is committed synchronously before any download starts. A failed download therefore
	 * still leaves the new URL stored, and the next fetch with the same URL will not retry.
	 */
	private void ediimg(String url) {
		if (url.equals("")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("cshop_ad_img", url);
			editor.commit();
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("cshop_ad_img", url);
			editor.commit();
			new Task().execute(new String[] { url });// 启动异步访问网络
		}
	}
 
	
	private PermissionHelper mPermissionHelper;
	/**
	 * The location pair that replaceTab checks with lacksPermissions before opening the Bluetooth
	 * tab.
	 */
	private String[] mPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};


	/**
	 * Creates a fresh helper with this activity as its PermissionInterface, so the overrides below
	 * supply the request code, the permission list and the outcome handling.
	 * onRequestPermissionsResult dereferences the helper, so it is meant to be reached through
	 * this method.
	 */
	public void PermissionHelper() {

		mPermissionHelper = new PermissionHelper(act, this);
		mPermissionHelper.requestPermissions();
	}
	@Override
	public int getPermissionsRequestCode() {
		// Request code under which the helper asks for permissions; it lets
		// requestPermissionsResult recognise its own results.
		return 10000;
	}
	@Override
	public String[] getPermissions() {

		// The list depends on the last tapped tab: location for the map and Bluetooth tabs,
		// CALL_PHONE for the personal tab, and nothing for any other key.
		if (parameter.equals("rb_3") || parameter.equals("rb_6")) {
			return new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION };
		} else if (parameter.equals("rb_7")) {

			return new String[] { Manifest.permission.CALL_PHONE };
		} else {
			return new String[] {};
		}


	}
	@Override
	public void requestPermissionsSuccess() {
		// Finishes whatever tab switch triggered the request. The map and personal tabs are told
		// through their handlers with message 0. The Bluetooth tab first needs the adapter on: it
		// requests enabling if off, and otherwise shows tab6 directly with the backtop status-bar
		// colour.
		if (parameter.equals("rb_3")) {
			tab3handler.sendEmptyMessage(0);
		} else if (parameter.equals("rb_7")) {
			tab7handler.sendEmptyMessage(0);
		} else if (parameter.equals("rb_6")) {		
			if (!mBluetoothAdapter.isEnabled()) {
				turnOnBluetooth();
			} else {
				AllSanpDate.setSwitchTab("蓝牙");
				StatusBarUtil.setColor(this, this.getResources().getColor(R.color.backtop), 0);
				replace(tab6);
			}			
		} 
	}
	@Override
	public void requestPermissionsFail() {
	
	}	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// The helper returns false for results it did not request, and those are passed on to the
		// superclass.
		if (!mPermissionHelper.requestPermissionsResult(requestCode,
				permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
	/**
	 * Writes the bitmap as a JPEG at full quality (100) to path + "/sszj.png". mkdir creates only
	 * the last folder level, so the parent directory must already exist.
	 */
	public void SavaImage(Bitmap bmp, String path) {
		File appDir = new File(path);
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		FileOutputStream fos = null;
		try {
			// If bmp is null, the file has already been opened, and so created or truncated,
			// before compress throws. The exception is caught and printed.
			fos = new FileOutputStream(path + "/sszj.png");
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Blocking download, so it runs on the worker thread of Task. The connect timeout is 6000 ms
	 * and caching is off. It returns null when the URL is malformed, the connection fails, or
	 * BitmapFactory cannot decode the stream.
	 */
	public Bitmap GetImageInputStream(String imageurl) {
		URL url;

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			url = new URL(imageurl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(6000); // 超时设置
			connection.setDoInput(true);
			connection.setUseCaches(false); // 设置不使用缓存
			inputStream = connection.getInputStream();
			// 将输入流转化为Bitmap对象
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bitmap;
	}

	// 实现异步启动任务从网络获取图片
	class Task extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Message msg = new Message();
			msg.what = 291;
			imghandler.sendMessage(msg);
		}

		@Override
		protected Void doInBackground(String... params) {

			bitmap = GetImageInputStream(params[0]);
			return null;
		}

	}

	/**
	 * Safe to call more than once. It initialises the sound pool only when it is still null, and
	 * re-finds all six tab buttons to attach this activity as their click listener, so listeners
	 * track the current views.
	 */
	private void intentview() {
		// 声音池未初始化时先初始化
		try {
			// Any exception from initSP is printed and swallowed, so the click listeners below are
			// still attached.
			if (mSoundPool == null) {
				initSP();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		rg_select = (RadioGroup) findViewById(R.id.mainrg_select);
		rb_1 = (RadioButton) rg_select.findViewById(R.id.mainrb_1);
		rb_3 = (RadioButton) rg_select.findViewById(R.id.mainrb_3);
		rb_6 = (RadioButton) rg_select.findViewById(R.id.mainrb_6);
		
		rb_7 = (RadioButton) rg_select.findViewById(R.id.mainrb_7);
		rb_5 = (RadioButton) rg_select.findViewById(R.id.mainrb_5);
		rb_8 = (RadioButton) rg_select.findViewById(R.id.mainrb_61);

		rb_1.setOnClickListener(this);
		rb_3.setOnClickListener(this);
		rb_6.setOnClickListener(this);
		rb_8.setOnClickListener(this);
		
		rb_7.setOnClickListener(this);
		rb_5.setOnClickListener(this);

	}
	/**
	 * Prompts before updating the BLE key for CarListData.machine_sid. The key request
	 * getUserCode(types) is only sent when the main service status is "ConnectionChannel", while
	 * Btoast runs after every confirmation.
	 */
	public void setbuilder(String types) {
		builder2.setMessage("请保持在当前控车页面\n请确认手机蓝牙已开启");
		if (types.equals("getUserCode")) {
			builder2.setTitle("更新" + CarListData.machine_sid + "蓝牙4.0秘钥");
		} else {
			builder2.setTitle("更新" + CarListData.machine_sid + "蓝牙4.0秘钥");
		}

		builder2.setPositiveButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder2.setNegativeButton(
				getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (AllSanpDate.getMianServiceStatus().equals(
								"ConnectionChannel")) {
							getUserCode(types);
						}

						Btoast();
					}
				});
		builder2.create().show();
	}

	// builder2 窗口1
	public void Under_maintenance() {

		// Toggles the car's maintenance flag on the server. The dialog text depends on the current
		// AllSanpDate.isUnder_maintenance value, and a dialog already showing blocks a second one.
		if (this != null && !isFinishing()) {
			if (Under_maintenancebuilderdialog != null) {

				if (Under_maintenancebuilderdialog.isShowing()) {
					return;
				}
			}

			if (AllSanpDate.isUnder_maintenance()) {
				builder2.setMessage("车辆正在进行保养,请勿随意操作.请您确认保养完成后,才能点击确认,车辆恢复正常状态");
			} else {
				builder2.setMessage("车辆进行保养,点击确认,显示红色‘正在保养',程序不能启动车辆");
			}

			builder2.setTitle(getResources().getString(R.string.Prompt_message));
			builder2.setPositiveButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder2.setNegativeButton(
					getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Map<String, String> pas = initParams(
									"editCarInfoByone");
							pas.put("car_id", CarListData.id);
							pas.put("user_id", UserData.user_id);
							// The server receives the opposite of the current state: currently in
							// maintenance sends is_maintain "0", otherwise "1".
							if (AllSanpDate.isUnder_maintenance()) {
								pas.put("is_maintain", "0");
							} else {
								pas.put("is_maintain", "1");
							}

							sendJsonObjectPost(pas, getResources()
									.getString(R.string.Please_wait_a_moment),
									new HttpCallBack<JSONObject>() {
										@Override
										public void onSucceed(int what,
												JSONObject jObj) {
											try {
												JSONObject retvalue = jObj
														.getJSONObject(
																"retvalue");
												if (retvalue
														.getInt("status") == 1) {
													// On status 1 the car id is added to tab1's
													// isUnder_maintenance collection in both directions.
													// The local flag is then flipped and the tab1 button
													// background switched to match the new state.
													tab1.isUnder_maintenance.add(
															CarListData.id);
													if (AllSanpDate
															.isUnder_maintenance()) {

														AllSanpDate
																.setUnder_maintenance(
																		false);
														tab1.Under_maintenance
														.setBackground(
																act.getResources()
																.getDrawable(
																		R.drawable.nder_maintenance));
													} else {

														AllSanpDate
																.setUnder_maintenance(
																		true);
														tab1.Under_maintenance
														.setBackground(
																act.getResources()
																.getDrawable(
																		R.drawable.nder_maintenancen));
													}
												} else {

													// A non-1 status leaves the flag unchanged and shows
													// the server's msg text.
													BToast.showText(act,
															retvalue.getString(
																	"msg"),
															AllSanpDate.BToast_time);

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
					});
			Under_maintenancebuilderdialog = builder2.create();
			Under_maintenancebuilderdialog.show();
		}

	}


	@Override
	public void onDestroy() {

		// Pairs with the registration at the top of onCreate. Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay one-to-one.
		unregisterBlueToothStateReceiver(this);// 解除注册监听蓝牙断开与开启后的广播
		super.onDestroy();

	}

	private void unregisterBroadcast() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	public String setTitle() {
		return null;
	}

	/**
	 * The control tab (rb_1) always switches, without any network check. Every other tab needs
	 * NetworkUtils to report a network; otherwise an offline dialog offers to go back to the
	 * control tab or, when BLE is not connected, to log out.
	 */
	private void replaceTab(String parameter) {
		boolean Network = NetworkUtils.isNetworkAvailable(act);
		if (parameter.equals("rb_1")) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			StatusBarUtil.setTransparentForImageViewInFragment(this, null);
			AllSanpDate.setSwitchTab("控车界面");
			replace(tab1);

		} else {
			if (!Network) {

				CustomDialog.Builder builder = new CustomDialog.Builder(act);

				// The message depends on the BLE link: with BluetoothSuccess the user can keep
				// controlling the car over BLE, otherwise the prompt asks about quitting the
				// login.
				if (AllSanpDate.BluetoothSuccess) {
					builder.setMessage("手机网络异常\n继续蓝牙控车");
				} else {
					builder.setMessage("手机网络异常\n"
							+ this.getResources().getString(
									R.string.Do_you_want_to_quit_logging));
				}
				builder.setTitle(this.getResources().getString(
						R.string.Prompt_message));
				builder.setPositiveButton(
						this.getResources().getString(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// replace is skipped when the stored label already names the
								// control tab, while setrb_1 runs either way to re-check its
								// button.
								if (!AllSanpDate.getSwitchTab().equals("控车界面")) 
								{
									replace(tab1);
									setrb_1();
								} 
								else 
								{
									setrb_1();
								}
									
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						this.getResources().getString(R.string.Determine),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (AllSanpDate.BluetoothSuccess) 
								{
									if (!AllSanpDate.getSwitchTab().equals("控车界面")) 
									{
										replace(tab1);
										setrb_1();
									} 
									else
									{
										setrb_1();
									}	
								} 
								else 
								{

									// Logout order: clear the activity reference and the start
									// tab, mark the login state "2" and run Leave_the_interface.
									// Then reset the one-shot and BLE-device flags, mark the app
									// logged out, and open LoginNum_ while finishing this screen.
									AllSanpDate.setTabActivity(null);
									AllSanpDate.setShowTab("");
									IsLogin.mislogin = "2";

									Leave_the_interface();

									AllSanpDate.setShowOnlyOnce(true);
									AllSanpDate.setGetbleDevice_f_(true);
									AllSanpDate.setIsLoginApp(false);
									openActivityandfinishA(LoginNum_.class,"LoginNum_");

								}
							}
						});
				builder.create().show();

			} else {

				// Online branches each clear FLAG_FULLSCREEN, set the status bar (a solid backtop
				// colour for the map, transparent for the others), store the tab label and replace
				// the fragment.
				if (parameter.equals("rb_3")) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					StatusBarUtil.setColor(this, this.getResources().getColor(R.color.backtop), 0);
					AllSanpDate.setSwitchTab("地图");
					replace(tab3);

				}
				if (parameter.equals("rb_6")) 
				{
					// Missing location permissions start the helper flow. The switch then
					// completes in requestPermissionsSuccess, which sees parameter "rb_6" because
					// onClick set it before calling Rb.
					if (lacksPermissions(act, mPermissions)) {
						PermissionHelper();
					} else {
						
						 setrb_6_();
						 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
						 Bluetooth_f();
					}

				}
				if (parameter.equals("rb_7")) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					StatusBarUtil.setTransparentForImageViewInFragment(this, null);
					AllSanpDate.setSwitchTab("个人中心");
					replace(tab7);

				}
				if (parameter.equals("rb_5")) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					StatusBarUtil.setTransparentForImageViewInFragment(this, null);
					AllSanpDate.setSwitchTab("服务");

					replace(tab5);

				}
				if (parameter.equals("rb_8")) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					StatusBarUtil.setTransparentForImageViewInFragment(this, null);
					AllSanpDate.setSwitchTab("状态");
					replace(tab8);

				}
			}
		}
	}

	/**
	 * Gate that applies account expiry by is_master. Values "1" and "2" use Arrears(), "3" and "4"
	 * use Time(), and when the check is true only the map tab (rb_3) is refused. Any other
	 * is_master value makes the click switch nothing.
	 */
	private void Rb(String parameter) { // 本地过期的处理
		if (CarListData.is_master.equals("1")
				|| CarListData.is_master.equals("2")) {

			if (Arrears()) {

				if (parameter.equals("rb_3")) {
					// On a refused map tap, saveTab re-checks the button of the tab still on
					// screen. "1"/"2" accounts then get TimeOut for the machine, "3" a
					// borrowed-time toast and "4" an experience-time toast.
					saveTab();
					TimeOut(CarListData.machine_sid);
				} else {
					replaceTab(parameter);
				}

			} else {
				replaceTab(parameter);
			}
		}

		if (CarListData.is_master.equals("3")) // 算过期的
		{

			if (Time()) {
				if (parameter.equals("rb_3")) {
					saveTab();
					BToast.showText(
							TabActivity.this,
							getResources()
									.getString(
											R.string.The_time_has_come_for_your_car_to_borrow),
							AllSanpDate.BToast_time);
				} else {
					replaceTab(parameter);
				}
			} else {
				replaceTab(parameter);
			}
		}
		if (CarListData.is_master.equals("4")) // 算过期的
		{

			if (Time()) {
				if (parameter.equals("rb_3")) {
					saveTab();
					BToast.showText(
							TabActivity.this,
							getResources()
									.getString(
											R.string.Your_experience_time_has_arrived),
							AllSanpDate.BToast_time);
				} else {
					replaceTab(parameter);
				}
			} else {
				replaceTab(parameter);
			}
		}

	}

	/**
	 * Re-checks the radio button for the tab still showing, so a refused tap does not leave the
	 * map button selected. Only the control, Bluetooth and personal labels are handled; on the
	 * service or status tab nothing is re-checked.
	 */
	private void saveTab() {
		if (AllSanpDate.getSwitchTab().equals("控车界面")) {
			setrb_1();
		}
		if (AllSanpDate.getSwitchTab().equals("蓝牙")) {
			setrb_6_();

		}
		if (AllSanpDate.getSwitchTab().equals("个人中心")) {
			setrb_7();

		}
	}

	/**
	 * All six buttons are made clickable again first. parameter is then set before Rb because the
	 * permission callbacks read it later. Example: tapping the Bluetooth button stores "rb_6", so
	 * getPermissions returns the two location permissions.
	 */
	@Override
	public void onClick(View v) {
		rb_1.setClickable(true);
		rb_3.setClickable(true);
		rb_6.setClickable(true);
		rb_7.setClickable(true);
		rb_5.setClickable(true);
		rb_8.setClickable(true);
		switch (v.getId()) {
		case R.id.mainrb_1: // 控车
			parameter = "rb_1";
			Rb("rb_1");
			break;

		case R.id.mainrb_6: // 蓝牙
			parameter = "rb_6";
			Rb("rb_6");
			break;
		case R.id.mainrb_61: // 状态
			parameter = "rb_8";
			Rb("rb_8");
		    break;
		case R.id.mainrb_3: // 地图
			parameter = "rb_3";
			Rb("rb_3");
			break;
		case R.id.mainrb_5: // 服务
			parameter = "rb_5";
			Rb("rb_5");
			break;
		case R.id.mainrb_7: // 个人
			parameter = "rb_7";
			Rb("rb_7");
			break;

		default:

			break;
		}
	}


	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already registered br, so it is unregistered first to keep a single
		// registration. LocalBroadcastManager ignores unregistering a receiver it does not hold.
		localBroadcastManager.unregisterReceiver(br);
		localBroadcastManager.registerReceiver(br, new IntentFilter("TabActivityTab1"));
		// isCurrentRunningForeground is set false in onPause and recomputed in onStop. This
		// refresh therefore runs after a pause with no stop, or after a stop that found the app in
		// the background; it re-binds act, sp and the tab buttons.
		if (!isCurrentRunningForeground) {
			MyApp application = (MyApp) getApplication();
			act = this;
			sp = application.sp;

			x = new Handler();
			

			rg_select = (RadioGroup) findViewById(R.id.mainrg_select);

			rb_1 = (RadioButton) rg_select.findViewById(R.id.mainrb_1);
			rb_3 = (RadioButton) rg_select.findViewById(R.id.mainrb_3);
			rb_6 = (RadioButton) rg_select.findViewById(R.id.mainrb_6);
			rb_7 = (RadioButton) rg_select.findViewById(R.id.mainrb_7);
			rb_5 = (RadioButton) rg_select.findViewById(R.id.mainrb_5);
			rb_8 = (RadioButton) rg_select.findViewById(R.id.mainrb_61);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so br receives nothing while the activity is
		// paused.
		localBroadcastManager.unregisterReceiver(br);
		isCurrentRunningForeground = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the shared confirmation dialog only when isRunningForeground reports that the
		// whole app has left the foreground, not when another of its screens covers this one.
		isCurrentRunningForeground = isRunningForeground();
		if (!isCurrentRunningForeground) {
			if (this != null && !isFinishing()) {
				if (builderdialog != null) {
					if (builderdialog.isShowing()) {
						builderdialog.dismiss();
					}
				}
			}

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores param before super so it is in the Bundle that super saves.
		outState.putInt("param", param);
		// 注意super放在后面
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		param = savedInstanceState.getInt("param");
		// 注意super在后面
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses with repeat count 0 are always consumed, so the activity is never finished
		// by Back here. On the service tab the press does nothing; elsewhere it goes to mexit.
		// Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 返回键
			if (!AllSanpDate.getSwitchTab().equals("服务")) {
				mexit();
			}
			return true;
		}
		return false;
	}

	/**
	 * First press shows a toast and opens a 2000 ms window. A second press inside it sends the
	 * user to the home screen instead of finishing, and drops an active BLE link. Example: presses
	 * at 0 s and 1.5 s go home; a press at 2.5 s only shows the toast again.
	 */
	public void mexit() {
		if (!isExit) {
			isExit = true;
			BToast.showText(act, getResources().getString(
					R.string.Press_the_exit_program_once),
					AllSanpDate.BToast_time);
			Timer tExit = null;
			tExit = new Timer();
			// Each first press creates its own Timer thread to reset the flag.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出提示状态
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			// The connected BLE device is disconnected and its reference cleared, with the success
			// flag reset before the disconnect.
			if (AllSanpDate.BluetoothSuccess) {
				AllSanpDate.BluetoothSuccess = false;

				BleManager.getInstance().disconnect(
						AllSanpDate.ContentbleDevice);

				AllSanpDate.ContentbleDevice = null;
			}
		}

	}

	// Tab1界面UI的更新
	public void UpdateTab1UI(String Identification) {
		if (TabActivymg1 != null) {// Tab1的控件被释放时不更新
			
			if (Identification.equals("X8_1")) {
				BToast.showText(act,
						getResources().getString(R.string.Unlock_successfully),
						AllSanpDate.BToast_time);

				Voice(Identification);
			}
			if (Identification.equals("X8_2")) {
				BToast.showText(act,
						getResources().getString(R.string.Lock_success),
						AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_9")) {
				BToast.showText(act, getResources().getString(R.string.Open_trunk_successful), AllSanpDate.BToast_time);
				Voice(Identification);
				UpDate(Identification);
			}
			if (Identification.equals("X8_7")) {
				BToast.showText(act, getResources().getString(R.string.Lack_of_remote_control_flameout_condition), AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_8")) {
				BToast.showText(act, getResources().getString(R.string.Remote_flameout_successfully), AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_4")) {
				BToast.showText(act, getResources().getString(R.string.Insufficient_remote_boot_condition),AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_5")) {
				BToast.showText(act, getResources().getString(R.string.Remote_start_successfully), AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_6")) {
				BToast.showText(act, getResources().getString(R.string.Remote_boot_failure), AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_A")) {
				BToast.showText(act, getResources().getString(R.string.Car_password_error), AllSanpDate.BToast_time);	
			}
			if (Identification.equals("X8_3")) {
				BToast.showText(act, getResources().getString(R.string.Warm_up_and_lock_the_door), AllSanpDate.BToast_time);
				Voice(Identification);
			}
			if (Identification.equals("X8_H")) {
				BToast.showText(act, getResources().getString(R.string.Car_wash_mode), AllSanpDate.BToast_time);
				Voice(Identification);
			}
            if (Identification.equals("X8_G")) {
            	BToast.showText(act, getResources().getString(R.string.Please_wait_while_you_start), AllSanpDate.BToast_time);
            	Voice(Identification);
			}            	
			if (Identification.equals("X2_0")) {
				UpDate(Identification);
			}
			if (Identification.equals("X2_1")) {
				UpDate(Identification);
			}
			if (Identification.equals("X6_0")) {
				UpDate(Identification);
			}
			if (Identification.equals("X6_1")) {
				UpDate(Identification);
			}

			if (Identification.equals("X4_0")) {

				UpDate(Identification);
			}
			if (Identification.equals("X4_1")) {
				
				UpDate(Identification);
			}
			if (Identification.equals("X4_2")) {
			
				UpDate(Identification);
			}
			if (Identification.equals("X4_3")) {
				
				UpDate(Identification);
			}
			if (Identification.equals("X5_0")) {
			
				UpDate(Identification);
			}
			if (Identification.equals("X5_1")) {
				
				UpDate(Identification);
			}
		}

	}

	// 更新Tab1的电压显示
	public void Tab1Voltage(String Voltage, String Identification) {
		if (TabActivytv2 != null && TabActivymg2 != null) {
			if (Identification.equals("voltageno")) {
				TabActivytv2.setText("异常");
				if (AllSanpDate.getSet_app_style_id().equals("1")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.voltageno, null));
				}
				// Styles "3" and "4" also repaint TabActivyrzsll_img2, which SaveControlTab1
				// assigns only for those two styles.
				if (AllSanpDate.getSet_app_style_id().equals("3")) {
					TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltagellno, null));
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltageno, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("4")) {
					TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltagellno, null));
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltageno, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("5")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.tsl_voltageno, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("6")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.tsl_zwchs_voltageno, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("2")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.voltageno, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("7") || AllSanpDate.getSet_app_style_id().equals("8")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_cb_voltageyes, null));
				}
			}
			if (Identification.equals("voltage")) {
				TabActivytv2.setText(Voltage + "V");
				if (AllSanpDate.getSet_app_style_id().equals("1")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.voltage, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("3")) {
					TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltagellyes, null));
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltageyes, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("4")) {
					TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltagellyes, null));
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_voltageyes, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("5")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.tsl_zwchs_voltage, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("6")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.tsl_zwchs_voltage, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("2")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.voltage, null));
				}
				if (AllSanpDate.getSet_app_style_id().equals("7") || AllSanpDate.getSet_app_style_id().equals("8")) {
					TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
							R.drawable.rzs_cb_voltageno, null));
				}
			}
		}
	}

	// 按界面主题更新Tab1控车界面的图标和文字
	private void UpDate(String str) {

		if (TabActivytv2 != null) {// Tab1的控件被释放时不更新
			if (AllSanpDate.getSet_app_style_id().equals("1")) {
				if (str.equals("X8_9")) {
					TabActivysend_1
							.setImageDrawable(getResources().getDrawable(
									R.drawable.send_1_back_yes));
				}

				if (str.equals("X2_0")) {

					TabActivymg3.setImageDrawable(getResources().getDrawable(
							R.drawable.img_caryes));
					TabActivytv3
							.setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable(
							R.drawable.img_carno));
					TabActivytv3
							.setText(getResources().getString(R.string.open));
				}
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.lockno));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.lock));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				// X4_0, X4_1 and X4_2 share the same icons and differ only in the label (the
				// Flameout string, "ACC" or "ON"). X4_3 swaps which send button is highlighted and
				// shows the start_up text.
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(
							R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send1_1_back));
					TabActivytv4.setText(getResources().getString(
							R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.send3_1_back_yes));
				}
			}
			if (AllSanpDate.getSet_app_style_id().equals("3")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.rzs_send_1_back_yes));
				}

				if (str.equals("X6_0")) {
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_back));
				}

				if (str.equals("X6_1")) {
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_back_yes));
				}
				if (str.equals("X4_0")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));
				}
				if (str.equals("X4_1")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));

				}
				if (str.equals("X4_2")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));
				}
				if (str.equals("X4_3")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_1_back_yes));
				}
			}
			if (AllSanpDate.getSet_app_style_id().equals("4")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.rzs_zw_send_1_back_yes));
				}

				if (str.equals("X6_0")) {
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_back));
				}

				if (str.equals("X6_1")) {
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_back_yes));
				}
				if (str.equals("X4_0")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));
				}
				if (str.equals("X4_1")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));

				}
				if (str.equals("X4_2")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));
				}
				if (str.equals("X4_3")) {
					TabActivysend1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_1_back_yes));
				}

			}
			if (AllSanpDate.getSet_app_style_id().equals("7")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.rzs_send_1_back_yes));
				}

				if (str.equals("X2_0")) {

					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.rzs_cb_carno));
					TabActivytv3.setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.rzs_cb_caryes));
					TabActivytv3.setText(getResources().getString(R.string.open));
				}
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_lockyes));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_lockno));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(
							R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutyes));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send1_1_back));
					TabActivytv4.setText(getResources().getString(
							R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_send3_1_back_yes));
				}
			}
			if (AllSanpDate.getSet_app_style_id().equals("8")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.rzs_zw_send_1_back_yes));
				}

				if (str.equals("X2_0")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable( R.drawable.rzs_cb_carno));
					TabActivytv3.setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable( R.drawable.rzs_cb_caryes));
					TabActivytv3.setText(getResources().getString(R.string.open));
				}
				
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable
							(R.drawable.rzs_cb_lockyes));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_lockno));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_zw_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.rzs_cb_flameoutyes));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send1_1_back));
					TabActivytv4.setText(getResources().getString(
							R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.rzs_zw_send3_1_back_yes));
				}
			}

			if (AllSanpDate.getSet_app_style_id().equals("5")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.tsl_send_1_back_yes));
				}

				if (str.equals("X2_0")) {

					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_caryes));
					TabActivytv3
                    .setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_carno));
					TabActivytv3
							.setText(getResources().getString(R.string.open));
				}
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_lockyes));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_lock));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(
							R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send1_1_back));
					TabActivytv4.setText(getResources().getString(
							R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_send3_1_back_yes));
				}
			}
			if (AllSanpDate.getSet_app_style_id().equals("6")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_send_1_back_yes));
				}

				if (str.equals("X2_0")) {

					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_caryes));
					TabActivytv3
                    .setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_carno));
					TabActivytv3
							.setText(getResources().getString(R.string.open));
				}
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_lockyes));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_lock));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(
							R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.tsl_zwchs_img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send1_1_back));
					TabActivytv4.setText(getResources().getString(
							R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.tsl_zwchs_send3_1_back_yes));
				}
			}
			if (AllSanpDate.getSet_app_style_id().equals("2")) {
				if (str.equals("X8_9")) {
					TabActivysend_1.setImageDrawable(getResources().getDrawable(R.drawable.zw_send_1_back_yes));
				}

				if (str.equals("X2_0")) {

					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.img_caryes));
					TabActivytv3
                    .setText(getResources().getString(R.string.shut));
				}
				if (str.equals("X2_1")) {
					TabActivymg3.setImageDrawable(getResources().getDrawable(R.drawable.img_carno));
					TabActivytv3
							.setText(getResources().getString(R.string.open));
				}
				if (str.equals("X6_0")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.lockno));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.zw_send_back_yes));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send3_back));
					TabActivytv1.setText(getResources().getString(
							R.string.Unlock));
				}

				if (str.equals("X6_1")) {
					TabActivymg1.setImageDrawable(getResources().getDrawable(
							R.drawable.lock));
					TabActivysend.setImageDrawable(getResources().getDrawable(
							R.drawable.zw_send_back));
					TabActivysend3.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send3_back_yes));
					TabActivytv1.setText(getResources()
							.getString(R.string.Lock));
				}
				if (str.equals("X4_0")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_1_back_yes));
					TabActivytv4.setText(getResources().getString(R.string.Flameout));
				}
				if (str.equals("X4_1")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_1_back_yes));
					TabActivytv4.setText("ACC");
				}
				if (str.equals("X4_2")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(
							R.drawable.img_flameoutyse));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_back));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_1_back_yes));
					TabActivytv4.setText("ON");
				}
				if (str.equals("X4_3")) {
					TabActivymg4.setImageDrawable(getResources().getDrawable(R.drawable.img_flameoutno));
					TabActivysend1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_back_yes));
					TabActivysend1_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send1_1_back));
					
					TabActivytv4.setText(getResources().getString(R.string.start_up));
				}
				if (str.equals("X5_0")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send3_1_back));
				}
				if (str.equals("X5_1")) {
					TabActivysend3_1.setImageDrawable(getResources()
							.getDrawable(R.drawable.zw_send3_1_back_yes));
				}

			}
		}
	}

	// 按熄火/锁车/车门的组合状态更新面板背景与图标

	public void setRZS(String rzs) {
		if (TabActivyrzs_img_flameoutback != null && TabActivymg1 != null) {

			if (rzs.equals("X4_0_X6_0_X2_0"))
			{
				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutno_lockyesback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutno_carno));
			}
			if (rzs.equals("X4_0_X6_0_X2_1")) {
				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutno_lockyesback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutno_caryes));
			}

			if (rzs.equals("X4_0_X6_1_X2_0")) {
				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutno_locknoback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutno_carno));
			}

			if (rzs.equals("X4_0_X6_1_X2_1")) {
				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutno_locknoback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutno_caryes));
			}
			if (rzs.equals("X4_1_X6_0_X2_0"))
			{

				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutyes_lockyesback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutyes_carno));

			}
			if (rzs.equals("X4_1_X6_0_X2_1")) {

				TabActivyrzs_img_flameoutback
						.setBackground(getResources()
								.getDrawable(
										R.drawable.rzs_img_flameoutyes_lockyesback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutyes_caryes));
			}

			if (rzs.equals("X4_1_X6_1_X2_0")) {

				TabActivyrzs_img_flameoutback.setBackground(getResources()
						.getDrawable(
								R.drawable.rzs_img_flameoutyes_locknoback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutyes_carno));

			}
			if (rzs.equals("X4_1_X6_1_X2_1")) {
				TabActivyrzs_img_flameoutback.setBackground(getResources()
						.getDrawable(
								R.drawable.rzs_img_flameoutyes_locknoback));
				TabActivymg1.setImageDrawable(getResources().getDrawable(
						R.drawable.rzs_img_flameoutyes_caryes));
			}
		}
	}

	// 控车页面赋值
	public void SaveControlTab1() {
		// Copies tab1's view references into the inherited fields that UpdateTab1UI, Tab1Voltage,
		// UpDate and setRZS use. It must run after tab1 has created its views, or those methods
		// keep skipping or use stale views.
		TabActivymg1 = tab1.mg1;
		TabActivymg2 = tab1.mg2;
		TabActivymg3 = tab1.mg3;
		TabActivymg4 = tab1.mg4;
		TabActivysend = tab1.send;
		TabActivysend1 = tab1.send1;
		TabActivysend2 = tab1.send2;
		TabActivysend3 = tab1.send3;
		TabActivysend4 = tab1.send4;
		TabActivysend_1 = tab1.send_1;
		TabActivysend1_1 = tab1.send1_1;
		TabActivysend2_1 = tab1.send2_1;
		TabActivysend3_1 = tab1.send3_1;
		TabActivysend4_1 = tab1.send4_1;
		TabActivytv1 = tab1.tv1;
		TabActivytv2 = tab1.tv2;
		TabActivytv3 = tab1.tv3;
		TabActivytv4 = tab1.tv4;

		// The rzs background and voltage container exist only for styles "3" and "4"; for other
		// styles these two fields keep their previous values.
		if (AllSanpDate.getSet_app_style_id().equals("3")||AllSanpDate.getSet_app_style_id().equals("4")) {
			TabActivyrzs_img_flameoutback = tab1.rzs_img_flameoutback;
			TabActivyrzsll_img2 = tab1.ll_img2;
		}
	}

	/**
	 * Plays a sound only when the phone's openvoice_style setting is "1" and the sound pool
	 * exists. voice_style "1" and "2" select two different sound slots per code, for example X8_1
	 * plays slot 13 or 14. Style "0" has sounds only for X8_5 and X8_2.
	 */
	public void Voice(String X8_) {
		if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"openvoice_style").equals("1")) {
			if (mSoundPool != null) {

				if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("1")) {
					if (X8_.equals("X8_9")) {
						mSoundPool(4);
					}
					if (X8_.equals("X8_7")) {
						mSoundPool(9);
					}
					if (X8_.equals("X8_8")) {
						mSoundPool(7);
					}
					if (X8_.equals("X8_4")) {
						mSoundPool(15);
					}
					if (X8_.equals("X8_5")) {
						mSoundPool(19);
					}
					if (X8_.equals("X8_6")) {
						mSoundPool(17);
					}
					if (X8_.equals("X8_1")) {
						mSoundPool(13);
					}
					if (X8_.equals("X8_3")) {
						mSoundPool(23);
					}
					if (X8_.equals("X8_2")) {
						mSoundPool(11);
					}
					if (X8_.equals("X8_H")) {
						mSoundPool(5);
					}
					if (X8_.equals("X8_G")) {
						mSoundPool(21);
					}
				}
				if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("2")) {
					if (X8_.equals("X8_9")) {
						mSoundPool(3);
					}
					if (X8_.equals("X8_7")) {

						mSoundPool(10);
					}
					if (X8_.equals("X8_8")) {
						mSoundPool(8);
					}
					if (X8_.equals("X8_4")) {
						mSoundPool(16);
					}
					if (X8_.equals("X8_5")) {
						mSoundPool(20);
					}
					if (X8_.equals("X8_6")) {
						mSoundPool(18);
					}
					if (X8_.equals("X8_1")) {
						mSoundPool(14);
					}
					if (X8_.equals("X8_3")) {
						mSoundPool(24);
					}
					if (X8_.equals("X8_2")) {
						mSoundPool(12);
					}
					if (X8_.equals("X8_H")) {
						mSoundPool(6);
					}
					if (X8_.equals("X8_G")) {
						mSoundPool(22);
					}
				}
				if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("0")) {
					if (X8_.equals("X8_5")) {
						mSoundPool(1);
					}
					if (X8_.equals("X8_2")) {
						mSoundPool(2);
					}

				}
			}
		}

	}

	private void mSoundPool(int ss) {// 播放声音

		// soundID maps the slot number to the loaded sound id. SoundPool.play takes full left and
		// right volume, priority 0, loop 0 (play once) and rate 1.
		mSoundPool.play(soundID.get(ss), 1, 1, 0, 0, 1);
	}

	/**
	 * 准备连接蓝牙设备
	 */
	private void ReadyConnectBleDevice() {
		// 连接之前先停止正在进行的扫描
		if (AllSanpDate.isstartScan()) {

				// The flag is cleared before cancelScan.
				AllSanpDate.setIsstartScan(false);
				BleManager.getInstance().cancelScan();

		}
		// Marks the upcoming disconnect handling as normal once scanning has been stopped.
		isnormaldisconnection=true;
	}


	/**
	 * 注册监听蓝牙手机蓝牙断开广播与开启广播
	 */
	BlueToothStateReceiver blueToothStateReceiver;

	/**
	 * Registers for BluetoothAdapter.ACTION_STATE_CHANGED on the given activity and keeps the
	 * receiver in a field so unregisterBlueToothStateReceiver can remove the same instance.
	 * Calling this twice would replace the field and leave the first receiver registered.
	 */
	public void registerBlueToothStateReceiver(Activity mActivity) {
		// 注册蓝牙广播监听器
		blueToothStateReceiver = new BlueToothStateReceiver();
		final IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		mActivity.registerReceiver(blueToothStateReceiver, filter);
		blueToothStateReceiver
				.setOnBlueToothStateListener(new BlueToothStateReceiver.OnBlueToothStateListener() {

					@Override
					public void onStateOff() {		
							
					}

					@Override
					public void onStateOn() {
					
					}
					@Override
					public void onStateTurningOn() {
					

					}

					@Override
					public void onStateTurningOff() {

											

					}
				});
	}
	/**
	 * 解除注册监听蓝牙断开与开启后的广播
	 */
	public void unregisterBlueToothStateReceiver(Activity mActivity) {
		// Must receive the same activity that was passed to registerBlueToothStateReceiver.
		mActivity.unregisterReceiver(blueToothStateReceiver);
	}
	/**
	 * 查找该车是否在蓝牙设备列表中，找到时记下其用户码和设备号
	 */
	@Override
	public boolean getbleDevice_f(String machine_sid) {
		// Linear search of First_bluettoth_nmaes by machine id. On a match it copies the user code
		// and machine id into BleOrder and stops. Every earlier non-matching entry clears those
		// two statics to "", so a miss on a non-empty list leaves them empty, while an empty list
		// returns false and leaves them untouched.
		boolean yormo = false;
		for (int i = 0; i < First_bluettoth_nmaes.size(); i++) {
			if (First_bluettoth_nmaes.get(i).getMmachine_sid()
					.equals(machine_sid)) {
				BleOrder.Random_usercode = First_bluettoth_nmaes.get(i)
						.getMuser_code();
				BleOrder.machine_sid = First_bluettoth_nmaes.get(i)
						.getMmachine_sid();

				yormo = true;// 有这台车子
				break;
			} else {

				BleOrder.machine_sid = "";
				BleOrder.Random_usercode = "";
				yormo = false;// 没有这台车子

			}

		}
		return yormo;
	}

	/**
	 * Continues straight to AbActivityBlehandlerble(2) when Bluetooth is on. Otherwise it asks the
	 * system to enable it, and onActivityResult makes the same call when the user agrees.
	 */
	public void BleAdapter() {

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter.isEnabled()) {
			AbActivityBlehandlerble(2);
		} else {
			turnOnBluetooth(REQUEST_CODE_BLUETOOTH_ON);
		}
	}

	
	/**
	 * Launches the system "enable Bluetooth" prompt; the user's answer comes back in
	 * onActivityResult under the given code.
	 */
	private void turnOnBluetooth( int code) {//蓝牙窗口
		Intent requestBluetoothOn = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(requestBluetoothOn, code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求打开蓝牙 --REQUEST_CODE_BLUETOOTH_ON--
		if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {

			// RESULT_OK means Bluetooth was switched on, so the BLE step resumes; a refusal leaves
			// everything as it was.
			switch (resultCode) {
			case RESULT_OK:


	    		AbActivityBlehandlerble(2);
	               		               			
				break;
			case RESULT_CANCELED:
				// 拒绝开蓝牙
				break;
			default:
				break;
			}

		}
		// Request code 1303: OK marks the map invisible and opens the Bluetooth tab with the
		// backtop status-bar colour. Cancel clears the became-background flag, runs saveTab6Tab
		// and also marks the map invisible.
		if (requestCode == 1303) {
			switch (resultCode) {
				case RESULT_OK:
					AllSanpDate.setInvisibleMap(true);
					AllSanpDate.setSwitchTab("蓝牙");
					StatusBarUtil.setColor(this, this.getResources().getColor(R.color.backtop), 0);
					replace(tab6);
					break;
				case RESULT_CANCELED:
					AllSanpDate.setMianonBecameBackground(false);
					saveTab6Tab();
					AllSanpDate.setInvisibleMap(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Runs on the Timer thread, so it only posts to handlerbluetooth. The check and message 17 to
	 * tab1handler then happen on the handler's thread, and only while AllSanpDate.ContentbleDevice
	 * is non-null.
	 */
	public class Taskbluetooth extends TimerTask {
		@Override
		public void run() {
			handlerbluetooth.post(new Runnable() {
				@Override
				public void run() {
					if (AllSanpDate.ContentbleDevice != null) {
						tab1handler.sendEmptyMessage(17);
					}
				}
			});
		}
	}

}
