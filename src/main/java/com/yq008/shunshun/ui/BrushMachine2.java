/*
 * Lets the user flash firmware for the selected vehicle and shows the progress lines as a list.
 * Typing in the field keeps password up to date. Tapping confirm posts a CarFlash request with the
 * machine sid, model id and password. A reply with status 1 sets isBrushMachine and opens a
 * progress dialog. Progress then arrives as local broadcasts with action "BrushMachine2", whose
 * type and text are read from static AllSanpDate fields. While isBrushMachine is set, back
 * navigation and repeat flashing are refused; dismiss() clears it when a final broadcast arrives.
 */
package com.yq008.shunshun.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.BrushMachine2Adapter;
import com.yq008.shunshun.ui.dialog.CustomDialog3;
import com.yq008.shunshun.util.MyProgress;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrushMachine2 extends Vehicle_StatusMethod implements View.OnClickListener{
	private ListView list;
	private TextView tv1;
	private LinearLayout back;
	private RelativeLayout suretv,sure;
	private ClearWriteEditText et;
	// 记录密码
	private String password = "";
	// 标识软键盘是否处于隐藏状态
	Boolean isHide = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brushmachine);
		ActivityScreenAdaptation();
		intentview();
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		// Only the back key is consumed (returns true); every other key returns false without
		// calling super.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			backActivity();
		}
		return flag;
	}

	/**
	 * While a flash is running this only shows a toast and stays. Otherwise it clears the log,
	 * resets the flash identification flag, sets "Firmware_brush" as the screen to show, and
	 * finishes.
	 */
	private void backActivity(){
		if(isBrushMachine){
		BToast.showText(act, "正在刷机中，请稍等！", AllSanpDate.BToast_time3);
		}else {
			mbrushMachineDatas.clear();
			AllSanpDate.setBrushMachineIdentification(false);
			AllSanpDate.setShowThatOneActivity("Firmware_brush");
			finish();
		}
	}
	MyProgress bar;

	private void intentview(){
		bar = (MyProgress) findViewById(R.id.bar);
		bar.setTextColor(getResources().getColor(R.color.white));
		list = (ListView) findViewById(R.id.list);
		adapter = new BrushMachine2Adapter(act);
		adapter.setdata(mbrushMachineDatas);
		list.setAdapter(adapter);
		suretv = (RelativeLayout) findViewById(R.id.suretv);
		sure = (RelativeLayout) findViewById(R.id.sure);
		back = (LinearLayout) findViewById(R.id.back);
		suretv.setOnClickListener(this);
		back.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setText(CarListData.car_number+"("+CarListData.machine_sid+")");
		// 添加布局监听器
		addSoftInputListener();
		et = (ClearWriteEditText) findViewById(R.id.et);
		// Keeps password in step with the field: empty text gives "", and CarFlash sends whatever
		// value is current when confirm is tapped.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.length()>0)
				{
					password = charSequence.toString();
				}else {
					password = "";
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * b picks the positive action. True leaves through backActivity, which finishes because
	 * dismiss() has already cleared isBrushMachine. False empties the log so another attempt can
	 * start. b is copied into a final local so the anonymous listener can read it.
	 */
	public  void OkAndCanceldialog(String PromptText,String btnname1,boolean b){
		final boolean arg0 = b;
		CustomDialog3.Builder builder = new CustomDialog3.Builder(
				act);
		builder.setMessage(PromptText);
		builder.setTitle(getResources().getString(R.string.Prompt_message));
		builder.setPositiveButton(btnname1,
				new DialogInterface.OnClickListener() {
					@Override
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(arg0){
							backActivity();
						}else {
							mbrushMachineDatas.clear();
							list.removeAllViewsInLayout();
						}
					}
				});
		builder.setNegativeButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 添加软键盘显示隐藏动作监听器
	 */
	private void addSoftInputListener() {

		final View decorView = getWindow().getDecorView();
		// Runs on every layout pass of the window and compares the visible frame height with the
		// full decor height to tell whether the soft keyboard is open.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//1、获取当前窗口的显示高度
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				int displayHight = r.bottom - r.top;

				//2、获取窗口的高度
				int hight = decorView.getHeight();

				//3、显示高度大于窗口高度的2/3时，认为软键盘处于隐藏状态
				if (displayHight > (hight / 3) * 2) { // 软键盘隐藏状态

					// isHide remembers the last state, so visibility changes only on a transition
					// and not on every layout pass.
					if (!isHide) {
						//显示确定按钮
						sure.setVisibility(View.VISIBLE);
					}
					isHide = true;
				} else { // 软键盘弹出状态
					if (isHide) {
						//隐藏确定按钮
						sure.setVisibility(View.GONE);
					}
					isHide = false;
				}

			}
		});
	}
	BrushMachine2Adapter adapter;
	private List<String> mbrushMachineDatas= new ArrayList<>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				backActivity();
				break;
			case R.id.suretv:
				// Flashing is started only when the main service status is "ConnectionChannel";
				// any other status goes to Btoast().
				if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
					if (isBrushMachine){
						BToast.showText(act,"正在刷机中，不要重复刷机！",AllSanpDate.BToast_time);
					}else {
						// Clears the previous attempt's lines before the new request, so old and
						// new progress never mix in the list.
						mbrushMachineDatas.clear();
						list.removeAllViewsInLayout();
						CarFlash();
					}
				}else {
					Btoast();
				}

				break;
		}
	}
	private void CarFlash(){
		// Starts from the base map that initParams builds for "CarFlash" and adds the vehicle,
		// model and password fields.
		Map<String, String> toktenpam = initParams("CarFlash");
		toktenpam.put("machine_sid", CarListData.machine_sid);
		toktenpam.put("model_id", AllSanpDate.getBrushMachineID());
		toktenpam.put("password",password);
		sendJsonObjectPost(toktenpam, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					// Status 1 means the request was accepted, and the screen then waits for
					// broadcasts. Any other status shows the server's msg. A JSON error only
					// prints a stack trace and leaves isBrushMachine unchanged.
					if (retvalue.getInt("status")==1){
						isBrushMachine = true;
						StartBrush();
					}else {
						isBrushMachine = false;
						BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time3);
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
	 * Creates and shows the dialog only when none is held, so repeated calls never stack dialogs.
	 * dismiss() nulls it, so the next flash builds a new one.
	 */
	private void StartBrush(){
		mbuilder.setMessage("正在刷机，请稍后...");
		mbuilder.setTitle("");
		if (mbuilderdialog == null) {
			mbuilderdialog = mbuilder.create();
			mbuilderdialog.show();
		}

	}
	/**
	 * Clears the flash flag first, then closes the dialog if it is showing and drops the
	 * reference.
	 */
	private void dismiss() {
		isBrushMachine = false;
		if (mbuilderdialog != null) {
			if (mbuilderdialog.isShowing()) {
				mbuilderdialog.dismiss();
			}
			mbuilderdialog = null;
		}
	}
	LocalBroadcastManager localBroadcastManager = null;
	@Override
	public void onStart() {
		super.onStart();
		// br is non-null after the first onStart, so the receiver is registered once per activity
		// instance and not again on later restarts.
		if (br == null) {
			gethander();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with gethander's registration, so broadcasts are handled while
		// the activity is stopped but not after it is destroyed.
		if (localBroadcastManager!=null){
			localBroadcastManager.unregisterReceiver(br);
		}
	}
	private void gethander(){
		localBroadcastManager = LocalBroadcastManager.getInstance(act);
		IntentFilter intentFilter = new IntentFilter();
		// 设置广播服务名称
		intentFilter.addAction("BrushMachine2");
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

			 // The message type and text come from static AllSanpDate fields rather than intent
			 // extras, so they must be set before the broadcast is sent. Type "1000" only appends
			 // a line, and types other than 1000, 1001 and 1002 are ignored.
			 if (AllSanpDate.BrushMachine2type.equals("1000")){
				 mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
				 adapter.setdata(mbrushMachineDatas);
				 adapter.notifyDataSetChanged();
			 }else if (AllSanpDate.BrushMachine2type.equals("1001")){
				 mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
				 adapter.setdata(mbrushMachineDatas);
				 adapter.notifyDataSetChanged();
				// dismiss() runs before the result dialog so isBrushMachine is already false when
				// the user chooses to go back or retry.
				dismiss();
				 OkAndCanceldialog("刷机成功","返回上级界面",true);
			 }else if (AllSanpDate.BrushMachine2type.equals("1002")){
				 mbrushMachineDatas.add(AllSanpDate.BrushMachine2Str);
				 adapter.setdata(mbrushMachineDatas);
				 adapter.notifyDataSetChanged();
				dismiss();
				 OkAndCanceldialog("刷机失败","继续刷机",false);
			 }
			}
		};
		localBroadcastManager.registerReceiver(br, intentFilter);
	}
	BroadcastReceiver br;
	/**
	 * True from an accepted CarFlash reply until a 1001 or 1002 broadcast arrives.
	 */
	private boolean isBrushMachine = false;

}
