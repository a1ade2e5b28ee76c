/*
 * Builds the personal-center tab. It inflates one of several layouts chosen by the app style id,
 * fetches the user profile and support phone numbers from the server, and fills the view once the
 * reply arrives. Row clicks go through a string key: onClick maps the view id to a key,
 * openonlyActivity gates it on the car's is_master value and a time check, and LeaveACtivity turns
 * the key into a screen launch, sometimes after setting shared AllSanpDate flags. Phone rows
 * record which number is wanted in phoneMark, check the CALL_PHONE permission, then confirm and
 * dial. Logout clears shared session and Bluetooth state before returning to the login screen.
 */
package com.yq008.shunshun.ui.tab;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.xiay.dialog.BaseDialog;

import com.bumptech.glide.Glide;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.AccountAndSecurity;
import com.yq008.shunshun.ui.AgentApplication;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Bluetooth;
import com.yq008.shunshun.ui.Car_Setting;
import com.yq008.shunshun.ui.Compatible;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FeedBack;
import com.yq008.shunshun.ui.Firmware_brush;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.Menu_img_heat;
import com.yq008.shunshun.ui.OperationNotice;
import com.yq008.shunshun.ui.Other1;
import com.yq008.shunshun.ui.Other2;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.Purchase_registration;
import com.yq008.shunshun.ui.Recommend;
import com.yq008.shunshun.ui.UserAgreement2;
import com.yq008.shunshun.ui.Value_added;
import com.yq008.shunshun.ui.Vehicle_Status_;
import com.yq008.shunshun.ui.Vehicle_parameters;
import com.yq008.shunshun.ui.Version_update;
import com.yq008.shunshun.ui.ViewStyle;
import com.yq008.shunshun.ui.Voice;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.vehicle_parameters2;
import com.yq008.shunshun.ui.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so every row registered in intview sends its click to the single
 * onClick switch below.
 */
public class Tab7 extends AbFragment implements View.OnClickListener{
	FragmentActivity tab;
	/**
	 * Static, so the profile and phone numbers fetched by getPersonalCenter are shared by all
	 * instances and survive a view rebuild. intview reads them, and before the first reply they
	 * are null.
	 */
	private static String name,phone,avatar_url,fsserverphone,fssalesphone,serverphone,salesphone,agentsphone;
	/**
	 * Which phone row was tapped. It is set in onClick before the permission check so that
	 * tellphono can later pick the matching number.
	 */
	private String phoneMark;
    private LinearLayout   Account_and_security,// 账户与安全
    						View_style,//界面样式
							Sound,//语音
							service_Recharge,//服务充值
							vehicle_parameters,//车辆参数
							Purchase_order,//购货登记
							firmware_brush,//固件刷写
							Vehicle_setting,//车辆设置
							state,//用车情况
							backlogin, // 退出登录
							User_agreement,//用户协议
							about ,//关于
							Opinion_feedback,//意见反馈
							Adaptation_equipment,//适配设备
							Submit_an_application,//提交申请
							Recommended_download,//推荐下载
							Version_update,//版本升级
							Platform_service_phone,//平台服务电话
							Sales_call,//销售电话
							After_sales_call,//售后电话
							bluetoothT,//蓝牙调试
							tab7_top,//tab7的顶部
							value_added;//增值功能
	private LinearLayout other,other1,other2,other3,other4;	
	private TextView username,userphono,tv1,tv2,tv3,tv4;
	private CircleImageView menu_img_heat;//头像
	private ImageView menu_img_heatnext;
	/**
	 * Holds the inflated root weakly. Once it has been cleared, onCreateView inflates the layout
	 * again and refetches the profile.
	 */
	protected WeakReference<View> mRootView;
	/**
	 * The last inflated root. intview looks up every row through it, so it must be set before
	 * intview runs.
	 */
	private View v;
	private ScrollView myScrollView;
	
	/*动态权限
	  需要进行检测的权限数组*/
	private String[] mPermissions = {Manifest.permission.CALL_PHONE};
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate, adapt and fetch on first creation or when the cached root was collected;
		// otherwise the cached root is reused.
		if (null == mRootView || null == mRootView.get()) {
			// The layout is picked by style id: 1 or 2 use the base layout, 5 the tsl one, 3, 4, 7
			// and 8 the rzs one, and 6 the tsl_zwchs one. For example, with style 5 only the
			// second check matches, so v gets the tsl layout.
			if(AllSanpDate.getSet_app_style_id().equals("1")||AllSanpDate.getSet_app_style_id().equals("2")){
				// 对根视图进行赋值操作
				v = inflater.inflate(R.layout.fragment_gradienttabstrip_base7, container,
						false);
			}
			if(AllSanpDate.getSet_app_style_id().equals("5")){
				// 对根视图进行赋值操作
				v = inflater.inflate(R.layout.fragment_gradienttabstrip_base7_tsl, container,
						false);
			}
			if(AllSanpDate.getSet_app_style_id().equals("3")
					||AllSanpDate.getSet_app_style_id().equals("4")
					||AllSanpDate.getSet_app_style_id().equals("7")
					||AllSanpDate.getSet_app_style_id().equals("8"))
			{
				// 对根视图进行赋值操作
				v = inflater.inflate(R.layout.fragment_gradienttabstrip_base7_rzs, container,
						false);
			}
			if(AllSanpDate.getSet_app_style_id().equals("6")){
				// 对根视图进行赋值操作
				v = inflater.inflate(R.layout.fragment_gradienttabstrip_base7_tsl_zwchs, container,
						false);
			}
			// Scales the freshly inflated view for the screen before it is cached, so the adapted
			// view is the one that gets reused.
			ScreenAdapterTools.getInstance().loadView(v);
			mRootView = new WeakReference<View>(v);
			// 获取上下文环境对象
			tab = getActivity();
			// intview is not called here. It runs when the profile reply arrives, through handler
			// message 1.
			getPersonalCenter();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，
			// 要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) mRootView.get().getParent();
			// A view can have only one parent, so the cached root is detached from its old
			// container before it is returned for reattachment.
			if (parent != null) {
				parent.removeView(mRootView.get());
			}
			// Rebinds the rows from v, using the static profile values from the last fetch.
			intview();
		}
		return mRootView.get();
	}
	
	//获取个人中心的用户信息和联系电话
	private void getPersonalCenter(){
		// Request for the getPersonalCenter action, carrying the logged-in user and the current
		// car's machine_sid.
		Map<String, String> PersonalCenter = initParams("getPersonalCenter");
		PersonalCenter.put("user_id", UserData.user_id);
		PersonalCenter.put("machine_sid", CarListData.machine_sid);
		sendJsonObjectPost(PersonalCenter,getResources().getString(R.string.Please_wait_a_moment),
		/* 匿名内部类开始 */
				new HttpCallBack<JSONObject>() {
			@SuppressWarnings("static-access")
			@Override
			public void onSucceed(int what, JSONObject json) {
				try {
					// Reply shape: retvalue.status, and when status is 1, retvalue.data holding a
					// userinfo object and a phone object with the support numbers.
					JSONObject re = json.getJSONObject("retvalue");// retvalue
					int status = re.getInt("status");// status
					if (status == 1) {
						JSONObject JSONObj = re.getJSONObject("data");//data
						JSONObject userinfo = JSONObj.getJSONObject("userinfo");
						name = userinfo.getString("username");
						phone = userinfo.getString("phone");
						avatar_url = userinfo.getString("avatar_url");
						// This local shadows the static phone field inside the block. The static
						// field already holds the user's phone from the line above.
						JSONObject phone = JSONObj.getJSONObject("phone");
						fsserverphone = phone.getString("4sserverphone");
						fssalesphone = phone.getString("4ssalesphone");
						serverphone = phone.getString("serverphone");
						salesphone = phone.getString("salesphone");
						agentsphone = phone.getString("agentsphone");
		        	 }
						// Sent whenever the reply parses, even when status is not 1, so intview
						// still runs and shows the previous static values. A JSONException skips
						// it.
						handler.sendEmptyMessage(1);
						}catch(JSONException e){
					e.printStackTrace();
		        	}
		        }
		      }/* 匿名内部类结束 */
		);
	}
	/**
	 * Looks up every row in v and fills the header from the static profile fields. It sets
	 * visibility by user type, Bluetooth mode and the extra menu list, and registers this fragment
	 * as each row's click listener. It runs on every view creation, so lookups and listeners are
	 * redone each time.
	 */
	private void intview(){
		tab7_top = (LinearLayout)v.findViewById(R.id.tab7_top);
		backlogin = (LinearLayout)v.findViewById(R.id.backlogin);
		myScrollView = (ScrollView)v.findViewById(R.id.myScrollView);
		// Heights are measured only once and cached in AllSanpDate; a stored 0 means not yet
		// measured. UNSPECIFIED specs give each view its natural height with no parent limit.
		if(AllSanpDate.getTab7_topHight()==0){
			int w = View.MeasureSpec.makeMeasureSpec(0 ,View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			tab7_top.measure(w, h); 
			backlogin.measure(w, h); 
			myScrollView.measure(w,h); 
			AllSanpDate.setTab7_topHight(tab7_top.getMeasuredHeight());
			AllSanpDate.setBackloginHight(backlogin.getMeasuredHeight());
			AllSanpDate.setMyScrollViewHight(myScrollView.getMeasuredHeight());
		}
		
		//头像
		menu_img_heatnext = (ImageView)v.findViewById(R.id.menu_img_heatnext);
		menu_img_heatnext.setOnClickListener(this);
		menu_img_heat = (CircleImageView) v.findViewById(R.id.menu_img_heat);
		// Loads the avatar into the circular image with a center crop. avatar_url is the static
		// value from the last profile fetch.
		Glide.with(tab)
		.load(avatar_url)
		.centerCrop()
		.into(menu_img_heat);
		//name
		username = (TextView) v.findViewById(R.id.username);
		username.setText(name);
		//phone
		userphono = (TextView) v.findViewById(R.id.userphono);
		userphono.setText(phone);
		
		menu_img_heat.setOnClickListener(this);
		//账户与安全
		Account_and_security = (LinearLayout)v.findViewById(R.id.Account_and_security);
		//界面样式
		View_style = (LinearLayout)v.findViewById(R.id.View_style);
		//语音
		Sound = (LinearLayout)v.findViewById(R.id.Sound);
		//服务充值
		service_Recharge = (LinearLayout)v.findViewById(R.id.service_Recharge);
		//车辆参数
		vehicle_parameters = (LinearLayout)v.findViewById(R.id.vehicle_parameters);
		//固件刷写
		firmware_brush = (LinearLayout)v.findViewById(R.id.firmware_brush);
		//车辆设置
		Vehicle_setting = (LinearLayout)v.findViewById(R.id.Vehicle_setting);
		//用车情况
		state = (LinearLayout)v.findViewById(R.id.state);
		// While the Bluetooth mode flag is set, the usage row is hidden with INVISIBLE rather than
		// removed, so it still takes its space in the layout.
		if (AllSanpDate.AbActivityBlehas) {
			state.setVisibility(View.INVISIBLE);
		}else{
			state.setVisibility(View.VISIBLE);
		}
		//User_agreement 用户协议
		User_agreement = (LinearLayout)v.findViewById(R.id.User_agreement);
		//关于
		about = (LinearLayout)v.findViewById(R.id.about);
		
		//适配设备
		Adaptation_equipment = (LinearLayout)v.findViewById(R.id.Adaptation_equipment);
		
		
		Opinion_feedback = (LinearLayout)v.findViewById(R.id.Opinion_feedback);
		Purchase_order = (LinearLayout)v.findViewById(R.id.Purchase_order);
		Submit_an_application = (LinearLayout)v.findViewById(R.id.Submit_an_application);
		Recommended_download = (LinearLayout)v.findViewById(R.id.Recommended_download);
		Version_update = (LinearLayout)v.findViewById(R.id.Version_update);
		After_sales_call = (LinearLayout)v.findViewById(R.id.After_sales_call);
		Sales_call = (LinearLayout)v.findViewById(R.id.Sales_call);
		Platform_service_phone = (LinearLayout)v.findViewById(R.id.Platform_service_phone);
		value_added = (LinearLayout)v.findViewById(R.id.Value_added);
		//其他选项
		other = (LinearLayout)v.findViewById(R.id.other);
		other1 = (LinearLayout)v.findViewById(R.id.other1);
		other1.setOnClickListener(this);
		other2 = (LinearLayout)v.findViewById(R.id.other2);
		other2.setOnClickListener(this);
		other3 = (LinearLayout)v.findViewById(R.id.other3);
		other3.setOnClickListener(this);
		other4 = (LinearLayout)v.findViewById(R.id.other4);
		other4.setOnClickListener(this);
		
		tv1 = (TextView)v.findViewById(R.id.tv1);
		
		tv2 = (TextView)v.findViewById(R.id.tv2);
		tv3 = (TextView)v.findViewById(R.id.tv3);
		tv4 = (TextView)v.findViewById(R.id.tv4);
		//服务商展示选项
		if(UserData.user_type.equals("1")){
			vehicle_parameters.setVisibility(View.VISIBLE);
			firmware_brush.setVisibility(View.VISIBLE);
		}
		// Up to four extra menus from UserData.hashMaps each get one row, titled by its menu_name.
		// For example, size 2 shows other1 and other2 with the first two names and hides the other
		// two rows. Sizes above four show the container but leave the rows as the layout sets
		// them.
		if(UserData.hashMaps.size()>0){
			other.setVisibility(View.VISIBLE);
			if(UserData.hashMaps.size()==1){
				other1.setVisibility(View.VISIBLE);
				other2.setVisibility(View.GONE);
				other3.setVisibility(View.GONE);
				other4.setVisibility(View.GONE);
				tv1.setText(UserData.hashMaps.get(0).get("menu_name").toString());	
			}
			else if(UserData.hashMaps.size()==2){
				other1.setVisibility(View.VISIBLE);
				other2.setVisibility(View.VISIBLE);
				other3.setVisibility(View.GONE);
				other4.setVisibility(View.GONE);
				tv1.setText(UserData.hashMaps.get(0).get("menu_name").toString());
				tv2.setText(UserData.hashMaps.get(1).get("menu_name").toString());
			}
			else if(UserData.hashMaps.size()==3){
				other1.setVisibility(View.VISIBLE);
				other2.setVisibility(View.VISIBLE);
				other3.setVisibility(View.VISIBLE);
				other4.setVisibility(View.GONE);
				tv1.setText(UserData.hashMaps.get(0).get("menu_name").toString());
				tv2.setText(UserData.hashMaps.get(1).get("menu_name").toString());
				tv3.setText(UserData.hashMaps.get(2).get("menu_name").toString());
			}
			else if(UserData.hashMaps.size()==4){
				other1.setVisibility(View.VISIBLE);
				other2.setVisibility(View.VISIBLE);
				other3.setVisibility(View.VISIBLE);
				other4.setVisibility(View.VISIBLE);
				tv1.setText(UserData.hashMaps.get(0).get("menu_name").toString());
				tv2.setText(UserData.hashMaps.get(1).get("menu_name").toString());
				tv3.setText(UserData.hashMaps.get(2).get("menu_name").toString());
				tv4.setText(UserData.hashMaps.get(3).get("menu_name").toString());
			}
		}
		bluetoothT = (LinearLayout)v.findViewById(R.id.bluetoothT);
		
		Account_and_security.setOnClickListener(this);
		View_style.setOnClickListener(this);
		Recommended_download.setOnClickListener(this);
		Sound.setOnClickListener(this);
		service_Recharge.setOnClickListener(this);
		vehicle_parameters.setOnClickListener(this);
		firmware_brush.setOnClickListener(this);
		Vehicle_setting.setOnClickListener(this);
		state.setOnClickListener(this);
		User_agreement.setOnClickListener(this);
		about.setOnClickListener(this);
		Adaptation_equipment.setOnClickListener(this);
		Opinion_feedback.setOnClickListener(this);
		Purchase_order.setOnClickListener(this);
		Submit_an_application.setOnClickListener(this);
		Account_and_security.setOnClickListener(this);
		Version_update.setOnClickListener(this);
		Sales_call.setOnClickListener(this);
		After_sales_call.setOnClickListener(this);
		Platform_service_phone.setOnClickListener(this);
		backlogin.setOnClickListener(this);
		bluetoothT.setOnClickListener(this);
		value_added.setOnClickListener(this);
		// The activity's tab7handler is replaced only when it is already non-null. The new handler
		// calls tellphono on message 0, placing the pending call for the row stored in phoneMark.
		if(((TabActivity) tab).tab7handler!=null){
			((TabActivity) tab).tab7handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0){
						tellphono();
					}
					super.handleMessage(msg);
				}
			};
		}
	}
	
	/**
	 * Created with the looper of the thread that constructs the fragment. Message 1 from the
	 * profile reply rebuilds the rows through intview.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				intview();
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public BaseDialog getDialog() {
		return null;
	}
	/**
	 * Gates a route key by the current car's is_master value: 3 or 4 go through the time check in
	 * openonlyActivity_2, 1 or 2 go straight to LeaveACtivity, and any other value opens nothing.
	 */
	private void openonlyActivity(String Activit){
		if (CarListData.is_master.equals("4")||CarListData.is_master.equals("3")) {
			openonlyActivity_2(Activit);
		} if (CarListData.is_master.equals("1")||CarListData.is_master.equals("2")) {
			openonlyActivity_1(Activit);
		}
	}
	private void openonlyActivity_1(final String Activit){
		LeaveACtivity(Activit);
	}
	/**
	 * When TabActivity.Time() returns true, only Vehicle_setting still opens; every other key
	 * shows a toast worded for is_master 3 or 4. When it returns false, the key opens normally.
	 */
	private void openonlyActivity_2(final String Activit){
		//判断当前时间,是否过了半年
		if (((TabActivity) tab).Time()) {
			if (Activit.equals("Vehicle_setting")) {
				LeaveACtivity(Activit);
			}else{
				if (CarListData.is_master.equals("3")) BToast.showText(tab,getResources().getString(R.string.The_time_has_come_for_your_car_to_borrow),AllSanpDate.BToast_time);
				else BToast.showText(tab,getResources().getString(R.string.Your_experience_time_has_arrived),AllSanpDate.BToast_time);
		}
		}else{
			LeaveACtivity(Activit);
		}
	}
	/**
	 * Dispatches a route key to its screen. The checks are separate ifs that compare the whole
	 * key, so a key starts at most one route and an unknown key does nothing. Several routes first
	 * store the return tab or caller in AllSanpDate so that the target screen knows where to go
	 * back.
	 */
	private void LeaveACtivity(final String Activit){
		// 其他
		if(Activit.equals("other1")){
			LeaveTabActivity(Other1.class,"other1");
		}
		if(Activit.equals("other2")){
			LeaveTabActivity(Other2.class,"other2");
		}
		// 账户与安全
		if(Activit.equals("Account_and_security")){
			LeaveTabActivity(AccountAndSecurity.class,"AccountAndSecurity");
		}
		// 界面样式
		if(Activit.equals("View_style")){
			LeaveTabActivity(ViewStyle.class,"ViewStyle");
		}
		// 语音
		if(Activit.equals("Sound")){
			LeaveTabActivity(Voice.class,"Voice");
		}
		//服务充值
		if(Activit.equals("service_Recharge")){
			// Before opening payment, records Tab7 as the return tab, TabActivity as the caller,
			// and the current car's machine_sid as the one to pay for.
			AllSanpDate.setShowTab("Tab7");
			AllSanpDate.setThatOneActivity("TabActivity");
			AllSanpDate.setPay_machine_sid(CarListData.machine_sid);
			LeaveTabActivity(Pay_.class,"Pay");
		}
		//车辆
		if(Activit.equals("Vehicle_setting")){
			// Clears the Bluetooth flag before opening the car settings.
			AllSanpDate.setBlutooth_(false);
			LeaveTabActivity(Car_Setting.class,"Car_Setting");
		}
		//用户协议
		if(Activit.equals("User_agreement")){
			AllSanpDate.setThatOneActivity("TabActivity");
			LeaveTabActivity(UserAgreement2.class,"UserAgreement");
		}
		//关于
		if(Activit.equals("about")){
			LeaveTabActivity(OperationNotice.class,"OperationNotice");
		}
		//用户头像
		if(Activit.equals("Menu_img_heat")){
			LeaveTabActivity(Menu_img_heat.class,"Menu_img_heat");
		}
		//适配设备
		if(Activit.equals("Adaptation_equipment")){
			LeaveTabActivity(Compatible.class,"Compatible");
		}
		//反馈意见
		if(Activit.equals("Opinion_feedback")){
			LeaveTabActivity(FeedBack.class,"FeedBack");
		}
		//购货登记
		if(Activit.equals("Purchase_order")){
			LeaveTabActivity(Purchase_registration.class,"Purchase_registration");
		}
		//提交申请
		if(Activit.equals("Submit_an_application")){
			LeaveTabActivity(AgentApplication.class,"AgentApplication");
		}
		//推荐下载
		if(Activit.equals("Recommended_download")){
			LeaveTabActivity(Recommend.class,"Recommend");
		}
		//进入Menu_img_heat 用户操作页面
		if(Activit.equals("menu_img_heat")){
			LeaveTabActivity(Menu_img_heat.class,"Menu_img_heat");
		}
		//蓝牙调试
		if (Activit.equals("bluetoothT")) {
			// Records tab7 as the return tab, then goes through the service-status check in
			// Tab1GotoBluetooth.
			AllSanpDate.setShowTab("tab7");
			Tab1GotoBluetooth();
		}
		//进入增值功能
		if(Activit.equals("value_added")){
			LeaveTabActivity(Value_added.class,"Value_added");
		}
		//进入用车情况
		if (Activit.equals("state")) {
			// Only user type 0 is checked for arrears. A user who owes gets TimeOut for the
			// current car instead of the status screen; other types go straight to it.
			if (UserData.user_type.equals("0")) {
				if(((TabActivity)tab).Arrears()){
					((TabActivity)tab).TimeOut(CarListData.machine_sid);
				}else{
					GoToVehicle_Status_();
				}
			}else{
				GoToVehicle_Status_();
			}
		}
		//版本升级
		if(Activit.equals("Version_update")){
			AllSanpDate.setShowTab("Tab7");
			LeaveTabActivity(Version_update.class,"Version_update");
		}
		//车辆参数
		if(Activit.equals("vehicle_parameters")){
			// Parameters need the main service status ConnectionChannel. The Bluetooth mode flag
			// then picks vehicle_parameters2 or Vehicle_parameters, both opened under the same
			// tag; otherwise Btoast is called.
			if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
				AllSanpDate.setShowTab("Tab7");
				if (AllSanpDate.AbActivityBlehas) {
					LeaveTabActivity(vehicle_parameters2.class,"vehicle_parameters");
				}else{
					LeaveTabActivity(Vehicle_parameters.class,"vehicle_parameters");
				}
			}else
				((TabActivity)tab).Btoast();
		}
		//固件刷写
		if(Activit.equals("firmware_brush")){
			AllSanpDate.setShowTab("Tab7");
			LeaveTabActivity(Firmware_brush.class,"firmware_brush");
		}
	}
	
	private void Tab1GotoBluetooth(){
		// Bluetooth opens only when the main service status is "ConnectionChannel"; otherwise
		// Btoast is called.
		if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
			Tab1GotoBluetooth(Bluetooth.class);
		}else
		((TabActivity)tab).Btoast();
		}
	private void GoToVehicle_Status_(){
		// The status screen opens only when the main service status is "ConnectionChannel";
		// otherwise Btoast is called.
		if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
			GotoVehicle_Status(Vehicle_Status_.class);
		}else
		((TabActivity)tab).Btoast();
		}
	@Override
	public void onClick(View v) {
		// Each row id maps to a route key that is sent to openonlyActivity. The phone rows and
		// logout are handled here directly instead.
		switch (v.getId()) {
			//进入用户 用户头像
		case R.id.menu_img_heatnext:
			openonlyActivity("menu_img_heat");
			break;
		// 账户与安全
		case R.id.Account_and_security:
			openonlyActivity("Account_and_security");
			break;
		// 界面样式
		case R.id.View_style:
			openonlyActivity("View_style");
			break;
		// 语音
		case R.id.Sound:
			openonlyActivity("Sound");
			break;
		//服务充值
		case R.id.service_Recharge:
			openonlyActivity("service_Recharge");
			break;
		//进入增值功能
		case R.id.Value_added:
			openonlyActivity("value_added");
			break;
		//车辆参数
		case R.id.vehicle_parameters:
			openonlyActivity("vehicle_parameters");
			break;
		//固件刷写  
		case R.id.firmware_brush:
			openonlyActivity("firmware_brush");
			break;
		//车辆设置   
		case R.id.Vehicle_setting:
			openonlyActivity("Vehicle_setting");
			break;
			//蓝牙调试
		case R.id.bluetoothT:
			openonlyActivity("bluetoothT");
			break;
		//用车情况
		case R.id.state:
			openonlyActivity("state");
			break;
			//用户协议
		case R.id.User_agreement:
			openonlyActivity("User_agreement");
			break;
			//关于
		case R.id.about:
			openonlyActivity("about");
			break;
			//反馈意见  Opinion_feedback
		case R.id.Opinion_feedback:
			openonlyActivity("Opinion_feedback");
			break;
			//推荐下载
		case R.id.Recommended_download:
			openonlyActivity("Recommended_download");
			break;
			//版本升级
		case R.id.Version_update:
			openonlyActivity("Version_update");
			break;
			//购货登记
		case R.id.Purchase_order:
			openonlyActivity("Purchase_order");
			break;
			// 适配设备
		case R.id.Adaptation_equipment:
			openonlyActivity("Adaptation_equipment");
			break;
			// 提交申请
		case R.id.Submit_an_application:
			openonlyActivity("Submit_an_application");
			break;
			//拨打销售电话
		case R.id.Sales_call :
			// The phone rows only record which number is wanted. PermissionHelper then dials, or
			// first asks for CALL_PHONE.
			phoneMark = "Sales_call";
			PermissionHelper();
			break;
			//拨打售后电话
		case R.id.After_sales_call:
			phoneMark = "After_sales_call";
			PermissionHelper();
			break;
			//平台服务电话
		case R.id.Platform_service_phone:
			phoneMark = "Platform_service_phone";
			PermissionHelper();
			break;
		// 其他1
		case R.id.other1:
			// Each extra row stores its index, 0 to 3, in UserData.poition, then all of them use
			// the other1 route, so one screen serves every extra menu. For example, other3 sets 2
			// and opens Other1.
			UserData.poition = 0;
			openonlyActivity("other1");
			break;
			// 其他2
		case R.id.other2:
			UserData.poition = 1;
			openonlyActivity("other1");
			break;
			// 其他3
		case R.id.other3:
			UserData.poition = 2;
			openonlyActivity("other1");
			break;
			// 其他4
		case R.id.other4:
			UserData.poition = 3;
			openonlyActivity("other1");
			break;
			//退出登录
		case R.id.backlogin:
			CustomDialog.Builder loginout = new CustomDialog.Builder(tab);
			loginout.setMessage(getResources().getString(R.string.Do_you_want_to_quit_logging));
			loginout.setTitle(getResources().getString(R.string.Prompt_message));
			// The positive button is labelled cancel and only dismisses. The negative button,
			// labelled Determine, performs the logout.
			loginout.setPositiveButton(getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							dialog.dismiss();
						}
					});
			loginout.setNegativeButton(getResources().getString(R.string.Determine),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Clears the tab, login and device state so the next login starts
							// fresh, setting IsLogin.mislogin to 2.
							dialog.dismiss();
							AllSanpDate.setTabActivity(null);
							AllSanpDate.setShowTab("");
							IsLogin.mislogin="2";
							AllSanpDate.setMbleDevice(null);
							AllSanpDate.ConnectSuccessBluetooth=null;
							((TabActivity) tab).Leave_the_interface();
							AllSanpDate.setShowOnlyOnce(true);
							AllSanpDate.setGetbleDevice_f_(true);
							AllSanpDate.setIsLoginApp(false);
							//退出登录 置零;
							AllSanpDate.BleCarPoition = 0;
							AllSanpDate.isqiehuanCar=false;
							// Bluetooth is torn down only when a connection was marked successful.
							// The flag is cleared, both the stored device and the activity's
							// connection are disconnected and nulled, and after each disconnect
							// the manager is destroyed and its scan cancelled.
							if (AllSanpDate.BluetoothSuccess) {
								AllSanpDate.BluetoothSuccess=false;
								//主动连接硬件APP 1
								BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
								//置空
								AllSanpDate.ContentbleDevice=null;
								//关闭保活通道 开了才有用 不开没用
								BleManager.getInstance().destroy();
								BleManager.getInstance().cancelScan();
								//主动连接硬件APP 2
								//置空
								BleData.AbActivityBleSendinstruction ="";
								BleManager.getInstance().disconnect(((TabActivity) tab).ConnectBluetooth);
								((TabActivity) tab).ConnectBluetooth=null;
								//关闭同步通道
								BleManager.getInstance().destroy();
								BleManager.getInstance().cancelScan();
							}
							// Finally marks LoginNum_ as the screen to show, resets First to true,
							// and opens the login screen through openActivityandfinishA.
							AllSanpDate.setShowThatOneActivity("LoginNum_");
							AllSanpDate.First = true;
							((TabActivity) tab).openActivityandfinishA(LoginNum_.class,"LoginNum_");
						}
					});
			loginout.create().show();
			break;
		default:
			break;
		}
	}
	/**
	 * Posts a Sendreturn request for the current car. The reply's status is read but not acted on.
	 */
	private void Sendreturn(){
		Map<String, String> Firmware_brush = initParams("Sendreturn");
		Firmware_brush.put("machine_sid",CarListData.machine_sid);
		sendJsonObjectPost(Firmware_brush,getResources().getString(R.string.Please_wait_a_moment), 
						   //匿名内部类开始
							 new HttpCallBack<JSONObject>() {
							    @Override
							    public void onSucceed(int what, JSONObject json) {
							    try {
							      json.getJSONObject("retvalue").getInt("status");//status
							      }catch(JSONException e){
									 e.printStackTrace();
								   }
							 	}
							   } //匿名内部类结束
							);
	     }
	/**
	 * Dials at once when CALL_PHONE is held. Otherwise TabActivity asks for it, and the handler
	 * set in intview calls tellphono on message 0.
	 */
	private void PermissionHelper(){
		   if (lacksPermissions(tab,mPermissions)) {
			   ((TabActivity)tab).PermissionHelper();
			} else {
			//有权限则直接走流程	
			tellphono();	}
	}
	
	/**
	 * Picks the number by phoneMark: sales uses the 4S sales number, after-sales the 4S service
	 * number, and platform the platform service number. Any other mark opens no dialog.
	 */
	private void tellphono(){
		if(phoneMark.equals("Sales_call")){
			calldialog(fssalesphone,phoneMark);
		}
		if(phoneMark.equals("After_sales_call")){
			calldialog(fsserverphone,phoneMark);
		}
		if(phoneMark.equals("Platform_service_phone")){
			calldialog(serverphone,phoneMark);
		}
	}
		//对话框
		public void calldialog(final String tele,String phoneMark) {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			if(phoneMark.equals("Sales_call"))
			customBuilder.setMessage("拨打4S店销售电话\n"+tele);
			if(phoneMark.equals("After_sales_call"))
			customBuilder.setMessage("拨打4S店售后电话\n"+tele);
			if(phoneMark.equals("Platform_service_phone"))
			customBuilder.setMessage("拨打平台服务电话\n"+tele);
			
			customBuilder.setTitle(getResources().getString(R.string.Prompt_message));
			customBuilder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			customBuilder.setNegativeButton("拨打", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					call(tele);
				}
			});
			customBuilder.create().show();
		}
		/**
		 * Places the call directly with ACTION_CALL, which needs the CALL_PHONE permission. For
		 * example, 4001234 becomes the URI tel:4001234. The shared LeaveTabActivity flag is set
		 * before the call starts.
		 */
		public void call(String tele) {
			AllSanpDate.setLeaveTabActivity(true);
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + tele);
			intent.setData(data);
			startActivity(intent);
		}

	@Override
	public void onStart() {
		super.onStart();
		// Makes the status bar transparent for this fragment's activity each time onStart runs.
		StatusBarUtil.setTransparentForImageViewInFragment(tab,null);
	}
}
