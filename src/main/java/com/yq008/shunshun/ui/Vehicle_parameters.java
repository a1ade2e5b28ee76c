/*
 * Shows and edits four pages of vehicle parameter settings. Each page is a list of rows, and each
 * row's chosen option maps to a two-character code. Opening a page asks the connected service for
 * a raw code string. The reply arrives as a local broadcast and is cut into two 32-character
 * halves, then into 16 two-character codes per half. Only after that are the row definitions
 * fetched over HTTP and shown in the matching list. Picking an option in the popup swaps one code
 * and rebuilds that half's submit string, and the bottom button sends the joined 64-character pair
 * back. Pages one and two share one request, pages three and four share another, and all of this
 * state lives in shared AllSanpDate values.
 */
package com.yq008.shunshun.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOne;
import com.yq008.shunshun.ui.Data.Vehicle_parametersOneChild;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectS2CarListPopupWindow;
import com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter2_;
import com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter3_;
import com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter_;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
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
 * 车辆参数
 *
 */
public class Vehicle_parameters extends Vehicle_StatusMethod implements
		View.OnClickListener {
	/**
	 * Tab buttons for the four pages; the setbtn methods keep exactly one of them checked.
	 */
	private RadioButton btn1;
	private RadioButton btn2;
	private RadioButton btn3;
	private RadioButton btn4;
	/**
	 * One list per page; only the list of the current page is visible.
	 */
	private ListView listview1;
	private ListView listview2;
	private ListView listview3;
	private ListView listview4;
	/**
	 * Adapters are built lazily in the ShowListview methods and set back to null whenever a page
	 * must be rebuilt from fresh data.
	 */
	private Vehicle_parameters_Adapter_ adapter1;
	private Vehicle_parameters_Adapter2_ adapter2;
	private Vehicle_parameters_Adapter3_ adapter3;
	private Vehicle_parameters_Adapter4_ adapter4;
	LinearLayout back;
	LinearLayout bottom;
	private RadioGroup radiogroup;
	/**
	 * Raw setup_param arrays of the four data entries of the last HTTP reply, in page order.
	 */
	private JSONArray jsonarrayOne = null;
	private JSONArray jsonarrayTow = null;
	private JSONArray jsonarrayThree = null;
	private JSONArray jsonarrayFour = null;
	/**
	 * HashMap copies of the same four arrays, handed to the adapters' constructors.
	 */
	List<HashMap> Datas1 = new ArrayList<HashMap>();
	List<HashMap> Datas2 = new ArrayList<HashMap>();
	List<HashMap> Datas3 = new ArrayList<HashMap>();
	List<HashMap> Datas4 = new ArrayList<HashMap>();
	/**
	 * Parsed rows per page. A row's position is also the position of its code in that page's
	 * 16-entry code list, and ShowPopu relies on this match.
	 */
	private LinkedList<Vehicle_parametersOne> vehicle_parametersOnes = new LinkedList<Vehicle_parametersOne>();
	private LinkedList<Vehicle_parametersOne> vehicle_parametersTow = new LinkedList<Vehicle_parametersOne>();
	private LinkedList<Vehicle_parametersOne> vehicle_parametersThree = new LinkedList<Vehicle_parametersOne>();
	private LinkedList<Vehicle_parametersOne> vehicle_parametersFour = new LinkedList<Vehicle_parametersOne>();
	/**
	 * Option names of the row whose popup is open; refilled each time a popup opens.
	 */
	private ArrayList<String>Vehicle_parametersild=new ArrayList<String>();
	private SelectS2CarListPopupWindow popu;
	/**
	 * Set by SubmitData so that the next reply from the service wipes the shared strings and
	 * adapters before the fresh values are applied.
	 */
	private boolean submit=false;
	/**
	 * True once an option has been picked and not yet submitted or discarded. While it is true,
	 * tab switches go through ModifyNotice first.
	 */
	private boolean listviewmodify=false;
	/**
	 * Receiver for the vehicle_parameters local broadcast; it is registered in onStart and
	 * released in onStop, so replies are only handled while the screen is started.
	 */
	private BroadcastReceiver br;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_parameters);
		this.ActivityScreenAdaptation();
		initView();
		// The first page needs the 4660 data, so it is requested right away when the service link
		// is open. Otherwise Btoast is shown and no list is loaded until a tab is chosen again.
		if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
			MinaInstructions.instructionR_4660();
			setmbuilderdialog();
		}else{
			Btoast();
		}
	}
	/**
	 * Created with the activity on the main thread, so both messages run there. Message 1 loads
	 * the row definitions once the code strings are in place; message 2 reports a reply with too
	 * few fields to parse.
	 */
	Handler handler1=new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				GetCarMachineSetupList();
			}
			if (msg.what == 2) {
				BToast.showText(act, "参数异常", AllSanpDate.BToast_time);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Checks the first tab and shows only the first list. It then either builds adapter1 or hands
	 * it the current rows and refreshes it. The next three methods do the same for their own page,
	 * adapter and rows.
	 */
	private void ShowListview1(){
		setbtn1();
		listview1.setVisibility(View.VISIBLE);
		listview2.setVisibility(View.GONE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		if (adapter1==null) {
			adapter1=new Vehicle_parameters_Adapter_(act,Datas1,mListener);
			adapter1.setDatas(vehicle_parametersOnes);
			listview1.setAdapter(adapter1);
		} else {
			adapter1.setDatas(vehicle_parametersOnes);
			adapter1.notifyDataSetChanged();
		}
	}
	private void ShowListview2(){
		setbtn2();
		listview1.setVisibility(View.GONE);
		listview2.setVisibility(View.VISIBLE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		if (adapter2==null) {
			adapter2=new Vehicle_parameters_Adapter2_(act,Datas2,mListener2);
			adapter2.setDatas(vehicle_parametersTow);
			listview2.setAdapter(adapter2);
		} else {
			adapter2.setDatas(vehicle_parametersTow);
			adapter2.notifyDataSetChanged();
		}
	}
	private void ShowListview3(){
		setbtn3();
		listview1.setVisibility(View.GONE);
		listview2.setVisibility(View.GONE);
		listview3.setVisibility(View.VISIBLE);
		listview4.setVisibility(View.GONE);
		if (adapter3==null) {
			adapter3=new Vehicle_parameters_Adapter3_(act,Datas3,mListener3);
			adapter3.setDatas(vehicle_parametersThree);
			listview3.setAdapter(adapter3);
		} else {
			adapter3.setDatas(vehicle_parametersThree);
			adapter3.notifyDataSetChanged();
		}
	}
	private void ShowListview4(){
		setbtn4();
		listview1.setVisibility(View.GONE);
		listview2.setVisibility(View.GONE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.VISIBLE);
		if (adapter4==null) {
			adapter4=new Vehicle_parameters_Adapter4_(act,Datas4,mListener4);
			adapter4.setDatas(vehicle_parametersFour);
			listview4.setAdapter(adapter4);
		} else {
			adapter4.setDatas(vehicle_parametersFour);
			adapter4.notifyDataSetChanged();
		}
	}
	/**
	 * The row callbacks of all four adapters do the same thing: find the row's value text and open
	 * the option popup for that row position.
	 */
	private Vehicle_parameters_Adapter_.OkbutClickListener mListener = new Vehicle_parameters_Adapter_.OkbutClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			TextView view = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
			ShowPopu(view,position);
		}

	};
	private com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter2_.OkbutClickListener mListener2 = new com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter2_.OkbutClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			TextView view = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
			ShowPopu(view,position);
		}

	};
	private com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter3_.OkbutClickListener mListener3 = new com.yq008.shunshun.ui.adapter.Vehicle_parameters_Adapter3_.OkbutClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			TextView view = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
			ShowPopu(view,position);
		}

	};
	private Vehicle_parameters_Adapter4_.OkbutClickListener mListener4 = new Vehicle_parameters_Adapter4_.OkbutClickListener() {

		@Override
		public void myOnClick(final int position, View v) {
			TextView view = (TextView) v.findViewById(R.id.vehicle_parameters_itemtv2);
			ShowPopu(view,position);
		}

	};
	/**
	 * Fills the option names for row i of the current page and opens the popup at the bottom. On a
	 * pick it writes the name into the row's text, swaps that row's code and refreshes the submit
	 * string. Nothing opens when the row has no options.
	 */
	private void ShowPopu(final TextView textView,final int i){
		// 显示窗口
		if(Vehicle_parametersild.size()==0){
		setVehicle_parametersild(i);
		}else{
			Vehicle_parametersild.clear();
			setVehicle_parametersild(i);
		}
		if (Vehicle_parametersild.size()>0) {
			// 实例化弹出窗口
			popu = new SelectS2CarListPopupWindow(this,Vehicle_parametersild);
			// 窗口的位置的确定
			popu.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			// 监听接口实现
			popu.setSexListener(new SelectS2CarListPopupWindow.OnSexListener() {
				@Override
				public void onClick(String mode,int y) {
					textView.setText(mode);
					textView.setTextColor(getResources().getColor(R.color.tvBlack));
					// Marks unsent edits so that a later tab switch asks before discarding them.
					listviewmodify=true;
					// Builds a new code list equal to the old one except at position i. That slot
					// gets the option_set of the child whose option_name equals the picked text.
					// Example: codes 01,00,03 with row 1 picking an option whose option_set is 02
					// give 01,02,03, and the submit string then begins 010203.
					if(AllSanpDate.getShowListview().equals("listview1")){
						ArrayList<String> values=new ArrayList<String>();
						for(int z=0;z<AllSanpDate.getSrtvalues4660().size();z++){
							if(i==z){
								for(int j=0;j<vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size();j++){
									//看mode是哪一个
									if(mode.equals(vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j).getOption_name())){
										values.add(z, vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j).getOption_set());
										break;
									}
								}
							}else{
								values.add(z, AllSanpDate.getSrtvalues4660().get(z));
							}
						}
						// The old list is emptied and replaced by the new one, which is then
						// joined into the submit string for this half.
						AllSanpDate.getSrtvalues4660().clear();
						AllSanpDate.setSrtvalues4660(values);
						SaveSubmissionData(AllSanpDate.getSrtvalues4660(),"4660");
					}
					
					// Same replacement for page two, working on the 4670 code list and rows.
					if(AllSanpDate.getShowListview().equals("listview2")){
						ArrayList<String> values=new ArrayList<String>();
						for(int z=0;z<AllSanpDate.getStrvalues4670().size();z++){
							if(i==z){
								for(int j=0;j<vehicle_parametersTow.get(i).getVehicle_parametersOneChildren().size();j++){
									//看mode是哪一个
									if(mode.equals(vehicle_parametersTow.get(i).getVehicle_parametersOneChildren().get(j).getOption_name())){
										values.add(z, vehicle_parametersTow.get(i).getVehicle_parametersOneChildren().get(j).getOption_set());
										break;
									}
								}
							}else{
								values.add(z, AllSanpDate.getStrvalues4670().get(z));
							}
						}
						AllSanpDate.getStrvalues4670().clear();
						AllSanpDate.setStrvalues4670(values);
						SaveSubmissionData(AllSanpDate.getStrvalues4670(),"4670");
					}
					// Pages three and four do the same on the 4680 and 4690 code lists.
					if(AllSanpDate.getShowListview().equals("listview3")){
						ArrayList<String> values=new ArrayList<String>();
						for(int z=0;z<AllSanpDate.getStrvalues4680().size();z++){
							if(i==z){
								for(int j=0;j<vehicle_parametersThree.get(i).getVehicle_parametersOneChildren().size();j++){
									//看mode是哪一个
									if(mode.equals(vehicle_parametersThree.get(i).getVehicle_parametersOneChildren().get(j).getOption_name())){
										values.add(z, vehicle_parametersThree.get(i).getVehicle_parametersOneChildren().get(j).getOption_set());
										break;
									}
								}
							}else{
								values.add(z, AllSanpDate.getStrvalues4680().get(z));
							}
						}
						AllSanpDate.getStrvalues4680().clear();
						AllSanpDate.setStrvalues4680(values);
						SaveSubmissionData(AllSanpDate.getStrvalues4680(),"4680");
					}
					if(AllSanpDate.getShowListview().equals("listview4")){
						ArrayList<String> values=new ArrayList<String>();
						for(int z=0;z<AllSanpDate.getStrvalues4690().size();z++){
							if(i==z){
								for(int j=0;j<vehicle_parametersFour.get(i).getVehicle_parametersOneChildren().size();j++){
									//看mode是哪一个
									if(mode.equals(vehicle_parametersFour.get(i).getVehicle_parametersOneChildren().get(j).getOption_name())){
										values.add(z, vehicle_parametersFour.get(i).getVehicle_parametersOneChildren().get(j).getOption_set());
										break;
									}
								}
							}else{
								values.add(z, AllSanpDate.getStrvalues4690().get(z));
							}
						}
						AllSanpDate.getStrvalues4690().clear();
						AllSanpDate.setStrvalues4690(values);
						SaveSubmissionData(AllSanpDate.getStrvalues4690(),"4690");
					}
				}

			});
		}
		
	}
	/**
	 * 保存提交数据，修改状态的list内容
	 * @param addressParts
	 * @param Identification
	 */
	private void SaveSubmissionData(ArrayList<String> addressParts,String Identification){
		String address="";
		if(Identification.equals("4660")){
			for(int i=0;i<addressParts.size();i++){
				address+=addressParts.get(i);
			}
			AllSanpDate.setSubmitStr4660(address);
		}
		if(Identification.equals("4670")){
			for(int i=0;i<addressParts.size();i++){
				address+=addressParts.get(i);
			}
			AllSanpDate.setSubmitStr4670(address);
		}
		if(Identification.equals("4680")){
			for(int i=0;i<addressParts.size();i++){
				address+=addressParts.get(i);
			}
			AllSanpDate.setSubmitStr4680(address);
		}if(Identification.equals("4690")){
			for(int i=0;i<addressParts.size();i++){
				address+=addressParts.get(i);
			}
			AllSanpDate.setSubmitStr4690(address);
		}
	}
	/**
	 * 给Vehicle_parametersild赋值
	 * @param i
	 */
	private void setVehicle_parametersild(int i){
		if(AllSanpDate.getShowListview().equals("listview1")){
			for(int j=0;j<vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().size();j++){
				Vehicle_parametersild.add(j, vehicle_parametersOnes.get(i).getVehicle_parametersOneChildren().get(j).getOption_name());
			}
		}
		if(AllSanpDate.getShowListview().equals("listview2")){
			for(int j=0;j<vehicle_parametersTow.get(i).getVehicle_parametersOneChildren().size();j++){
				Vehicle_parametersild.add(j, vehicle_parametersTow.get(i).getVehicle_parametersOneChildren().get(j).getOption_name());
			}
		}
		if(AllSanpDate.getShowListview().equals("listview3")){
			for(int j=0;j<vehicle_parametersThree.get(i).getVehicle_parametersOneChildren().size();j++){
				Vehicle_parametersild.add(j, vehicle_parametersThree.get(i).getVehicle_parametersOneChildren().get(j).getOption_name());
			}
		}
		if(AllSanpDate.getShowListview().equals("listview4")){
			for(int j=0;j<vehicle_parametersFour.get(i).getVehicle_parametersOneChildren().size();j++){
				Vehicle_parametersild.add(j, vehicle_parametersFour.get(i).getVehicle_parametersOneChildren().get(j).getOption_name());
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Replies from the service are only listened for between this call and onStop.
		gethander();

	}
	@Override
	protected void onStop() {
		// Unregistering and clearing the field lets the next onStart register a fresh receiver
		// without leaving the old one attached.
		if(br!=null){
			LocalBroadcastManager.getInstance(act).unregisterReceiver(br);
			br=null;
		}
		super.onStop();
	}
	private void gethander(){
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(act);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("vehicle_parameters");
		// Runs on each vehicle_parameters broadcast and acts on the current service status. With
		// an open channel it closes the waiting dialog and parses the stored reply. The two other
		// states only show a message to the user.
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
					Cancelmbuilderdialog();
					getserverdata();
				}
				if(AllSanpDate.getMianServiceStatus().equals("BeingKicked")){
					BToast.showText(act, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
				}
				if(AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")){
					BToast.showText(act, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
				}
			}

		};
		localBroadcastManager.registerReceiver(br,intentFilter);
	}
	/**
	 * Parses the last service message stored in AllSanpDate. It does nothing when that message is
	 * empty, and R_Address picks whether the 4660/4670 pair or the 4680/4690 pair is read.
	 */
	private void getserverdata(){
		if(!AllSanpDate.getSaveLastTimeServiceMessage().equals("")){
			// After a submit, all shared strings, code lists and adapters are reset and both flags
			// are cleared, so the reply is applied like a first load.
			if(submit){
				String str=AllSanpDate.getR_Address();
				ClearAllDate();
				ClearAdapter();
				submit=false;
				listviewmodify=false;
			}
			if(AllSanpDate.getR_Address().equals("4660")){
				// The message is split on semicolons and needs at least eight fields. Characters 8
				// to 71 of field 7 give 64 characters: the first 32 go to 4660 and the last 32 go
				// to 4670. Field 7 must therefore hold at least 72 characters.
				String[] s= AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
				if(s.length>7){
					String Str4660_4670=s[7].substring(8, 72);
					//getStr4660()为空，直接赋值，如果不为空，就是修改了返回的数据
					if(AllSanpDate.getStr4660().equals("")){
						AllSanpDate.setStr4660(Str4660_4670.substring(0,32));
						AllSanpDate.setStr4670(Str4660_4670.substring(32, 64));
					}else{
						AllSanpDate.setStr4660("");
						AllSanpDate.setStr4670("");
						AllSanpDate.setStr4660(Str4660_4670.substring(0,32));
						AllSanpDate.setStr4670(Str4660_4670.substring(32, 64));
					}
					// The submit strings start equal to the received ones, so a submit without
					// edits sends the values back unchanged.
					AllSanpDate.setSubmitStr4660(AllSanpDate.getStr4660());
					AllSanpDate.setSubmitStr4670(AllSanpDate.getStr4670());
					// The code lists are filled before message 1 loads the rows, so a popup opened
					// on those rows finds codes at every position.
					Set_setSrtvalues4660();
					Set_setSrtvalues4670();
					handler1.sendEmptyMessage(1);
				}else{
					handler1.sendEmptyMessage(2);
				}
			}
			// Same parsing for the 4680/4690 pair used by pages three and four.
			if(AllSanpDate.getR_Address().equals("4680")){
				String[] s= AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
				if(s.length>7){
					String Str4680_4690=s[7].substring(8, 72);
					//getStr4680()为空，直接赋值，如果不为空，就是修改了返回的数据
					if(AllSanpDate.getStr4680().equals("")){
						AllSanpDate.setStr4680(Str4680_4690.substring(0,32));
						AllSanpDate.setStr4690(Str4680_4690.substring(32, 64));
					}else{
						AllSanpDate.setStr4680("");
						AllSanpDate.setStr4690("");
						AllSanpDate.setStr4680(Str4680_4690.substring(0,32));
						AllSanpDate.setStr4690(Str4680_4690.substring(32, 64));
					}
					AllSanpDate.setSubmitStr4680(AllSanpDate.getStr4680());
					AllSanpDate.setSubmitStr4690(AllSanpDate.getStr4690());
					Set_setSrtvalues4680();
					Set_setSrtvalues4690();
					handler1.sendEmptyMessage(1);
				}else{
					handler1.sendEmptyMessage(2);
				}
			}
		}
	}
	/**
	 * Cuts the 32-character string into 16 two-character codes in order; for example, a string
	 * starting 0A1B gives 0A, then 1B. The string needs at least 32 characters. The old list is
	 * emptied before the new one replaces it.
	 */
	private void Set_setSrtvalues4690(){
		ArrayList<String> values4=new ArrayList<String>();
		values4.add(0, AllSanpDate.getStr4690().substring(0,2));
		values4.add(1, AllSanpDate.getStr4690().substring(2,4));
		values4.add(2, AllSanpDate.getStr4690().substring(4,6));
		values4.add(3, AllSanpDate.getStr4690().substring(6,8));
		values4.add(4, AllSanpDate.getStr4690().substring(8,10));
		values4.add(5, AllSanpDate.getStr4690().substring(10,12));
		values4.add(6, AllSanpDate.getStr4690().substring(12,14));
		values4.add(7, AllSanpDate.getStr4690().substring(14,16));
		values4.add(8, AllSanpDate.getStr4690().substring(16,18));
		values4.add(9, AllSanpDate.getStr4690().substring(18,20));
		values4.add(10, AllSanpDate.getStr4690().substring(20,22));
		values4.add(11, AllSanpDate.getStr4690().substring(22,24));
		values4.add(12, AllSanpDate.getStr4690().substring(24,26));
		values4.add(13, AllSanpDate.getStr4690().substring(26,28));
		values4.add(14, AllSanpDate.getStr4690().substring(28,30));
		values4.add(15, AllSanpDate.getStr4690().substring(30,32));

		if(AllSanpDate.getStrvalues4690()!=null){
			AllSanpDate.getStrvalues4690().clear();
		}
		AllSanpDate.setStrvalues4690(values4);
	}
	/**
	 * Same split for the 4680 string.
	 */
	private void Set_setSrtvalues4680(){
		ArrayList<String> values3=new ArrayList<String>();
		values3.add(0, AllSanpDate.getStr4680().substring(0,2));
		values3.add(1, AllSanpDate.getStr4680().substring(2,4));
		values3.add(2, AllSanpDate.getStr4680().substring(4,6));
		values3.add(3, AllSanpDate.getStr4680().substring(6,8));
		values3.add(4, AllSanpDate.getStr4680().substring(8,10));
		values3.add(5, AllSanpDate.getStr4680().substring(10,12));
		values3.add(6, AllSanpDate.getStr4680().substring(12,14));
		values3.add(7, AllSanpDate.getStr4680().substring(14,16));
		values3.add(8, AllSanpDate.getStr4680().substring(16,18));
		values3.add(9, AllSanpDate.getStr4680().substring(18,20));
		values3.add(10, AllSanpDate.getStr4680().substring(20,22));
		values3.add(11, AllSanpDate.getStr4680().substring(22,24));
		values3.add(12, AllSanpDate.getStr4680().substring(24,26));
		values3.add(13, AllSanpDate.getStr4680().substring(26,28));
		values3.add(14, AllSanpDate.getStr4680().substring(28,30));
		values3.add(15, AllSanpDate.getStr4680().substring(30,32));

		if(AllSanpDate.getStrvalues4680()!=null){
			AllSanpDate.getStrvalues4680().clear();
		}
		AllSanpDate.setStrvalues4680(values3);
	}
	/**
	 * Same split for the 4670 string.
	 */
	private void Set_setSrtvalues4670(){
		ArrayList<String> values2=new ArrayList<String>();
		values2.add(0, AllSanpDate.getStr4670().substring(0,2));
		values2.add(1, AllSanpDate.getStr4670().substring(2,4));
		values2.add(2, AllSanpDate.getStr4670().substring(4,6));
		values2.add(3, AllSanpDate.getStr4670().substring(6,8));
		values2.add(4, AllSanpDate.getStr4670().substring(8,10));
		values2.add(5, AllSanpDate.getStr4670().substring(10,12));
		values2.add(6, AllSanpDate.getStr4670().substring(12,14));
		values2.add(7, AllSanpDate.getStr4670().substring(14,16));
		values2.add(8, AllSanpDate.getStr4670().substring(16,18));
		values2.add(9, AllSanpDate.getStr4670().substring(18,20));
		values2.add(10, AllSanpDate.getStr4670().substring(20,22));
		values2.add(11, AllSanpDate.getStr4670().substring(22,24));
		values2.add(12, AllSanpDate.getStr4670().substring(24,26));
		values2.add(13, AllSanpDate.getStr4670().substring(26,28));
		values2.add(14, AllSanpDate.getStr4670().substring(28,30));
		values2.add(15, AllSanpDate.getStr4670().substring(30,32));

		if(AllSanpDate.getStrvalues4670()!=null){
			AllSanpDate.getStrvalues4670().clear();
		}
		AllSanpDate.setStrvalues4670(values2);
	}
	/**
	 * Same split for the 4660 string.
	 */
	private void Set_setSrtvalues4660(){
		ArrayList<String> values=new ArrayList<String>();
		values.add(0, AllSanpDate.getStr4660().substring(0,2));
		values.add(1, AllSanpDate.getStr4660().substring(2,4));
		values.add(2, AllSanpDate.getStr4660().substring(4,6));
		values.add(3, AllSanpDate.getStr4660().substring(6,8));
		values.add(4, AllSanpDate.getStr4660().substring(8,10));
		values.add(5, AllSanpDate.getStr4660().substring(10,12));
		values.add(6, AllSanpDate.getStr4660().substring(12,14));
		values.add(7, AllSanpDate.getStr4660().substring(14,16));

		values.add(8, AllSanpDate.getStr4660().substring(16,18));

		values.add(9, AllSanpDate.getStr4660().substring(18,20));

		values.add(10, AllSanpDate.getStr4660().substring(20,22));

		values.add(11, AllSanpDate.getStr4660().substring(22,24));

		values.add(12, AllSanpDate.getStr4660().substring(24,26));

		values.add(13, AllSanpDate.getStr4660().substring(26,28));

		values.add(14, AllSanpDate.getStr4660().substring(28,30));

		values.add(15, AllSanpDate.getStr4660().substring(30,32));

		if(AllSanpDate.getSrtvalues4660()!=null){
			AllSanpDate.getSrtvalues4660().clear();
		}
		AllSanpDate.setSrtvalues4660(values);
	}
	/**
	 * Posts GetCarMachineSetupList for the current user and machine. On status 1 it expects four
	 * entries in data, one per page, each with a setup_param array. Every copy of the data is
	 * replaced, then only the page named by getShowListview is shown; the other pages pick up the
	 * new rows when their tab is chosen.
	 */
	private void GetCarMachineSetupList() {
		Map<String, String> pas = initParams("GetCarMachineSetupList");
		pas.put("user_id", UserData.user_id);
		pas.put("machine_sid", CarListData.machine_sid);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							int status = retvalue.getInt("status");
							if (status == 1) {
								JSONArray data = retvalue.getJSONArray("data");
								// The four arrays are replaced whether or not earlier ones exist.
								if(jsonarrayOne==null){
								jsonarrayOne = data.getJSONObject(0).getJSONArray("setup_param");
								jsonarrayTow = data.getJSONObject(1).getJSONArray("setup_param");
								jsonarrayThree = data.getJSONObject(2).getJSONArray("setup_param");
								jsonarrayFour = data.getJSONObject(3).getJSONArray("setup_param");
								}else{
									jsonarrayOne=null;
									jsonarrayTow=null;
									jsonarrayThree=null;
									jsonarrayFour=null;
									jsonarrayOne = data.getJSONObject(0).getJSONArray("setup_param");
									jsonarrayTow = data.getJSONObject(1).getJSONArray("setup_param");
									jsonarrayThree = data.getJSONObject(2).getJSONArray("setup_param");
									jsonarrayFour = data.getJSONObject(3).getJSONArray("setup_param");
								}
								//jsonarrayOne
								if(Datas1.size()==0){
									List<HashMap> hashMaps1 = JSON.parseArray(jsonarrayOne.toString(), HashMap.class);
									Datas1.addAll(hashMaps1);
								}else{
									Datas1.clear();
									List<HashMap> hashMaps1 = JSON.parseArray(jsonarrayOne.toString(), HashMap.class);
									Datas1.addAll(hashMaps1);
								}
								//jsonarrayTow
								if(Datas2.size()==0){
									List<HashMap> hashMaps2 = JSON.parseArray(jsonarrayTow.toString(), HashMap.class);
									Datas2.addAll(hashMaps2);
								}else{
									Datas2.clear();
									List<HashMap> hashMaps2 = JSON.parseArray(jsonarrayTow.toString(), HashMap.class);
									Datas2.addAll(hashMaps2);
								}
								//jsonarrayThree
								if(Datas3.size()==0){
									List<HashMap> hashMaps3 = JSON.parseArray(jsonarrayThree.toString(), HashMap.class);
									Datas3.addAll(hashMaps3);
								}else{
									Datas3.clear();
									List<HashMap> hashMaps3 = JSON.parseArray(jsonarrayThree.toString(), HashMap.class);
									Datas3.addAll(hashMaps3);
								}
								//jsonarrayFour
								if(Datas4.size()==0){
									List<HashMap> hashMaps4 = JSON.parseArray(jsonarrayFour.toString(), HashMap.class);
									Datas4.addAll(hashMaps4);
								}else{
									Datas4.clear();
									List<HashMap> hashMaps4 = JSON.parseArray(jsonarrayFour.toString(), HashMap.class);
									Datas4.addAll(hashMaps4);
								}
								//jsonarrayOne
								if(vehicle_parametersOnes.size()==0){
									vehicle_parametersOnes=getRecentListOne(jsonarrayOne,"old");
								}else{
									vehicle_parametersOnes.clear();
									vehicle_parametersOnes=getRecentListOne(jsonarrayOne,"old");
								}
								//jsonarrayTow
								if(vehicle_parametersTow.size()==0){
									vehicle_parametersTow=getRecentListOne(jsonarrayTow,"old");
								}else{
									vehicle_parametersTow.clear();
									vehicle_parametersTow=getRecentListOne(jsonarrayTow,"old");
								}
								//jsonarrayThree
								if(vehicle_parametersThree.size()==0){
									vehicle_parametersThree=getRecentListOne(jsonarrayThree,"old");
								}else{
									vehicle_parametersThree.clear();
									vehicle_parametersThree=getRecentListOne(jsonarrayThree,"old");
								}
								//jsonarrayFour
								if(vehicle_parametersFour.size()==0){
									vehicle_parametersFour=getRecentListOne(jsonarrayFour,"old");
								}else{
									vehicle_parametersFour.clear();
									vehicle_parametersFour=getRecentListOne(jsonarrayFour,"old");
								}
								if (AllSanpDate.getShowListview().equals("listview1")) {
									ShowListview1();
								}
								if (AllSanpDate.getShowListview().equals("listview2")) {
									ShowListview2();
								}
								if (AllSanpDate.getShowListview().equals("listview3")) {
									ShowListview3();
								}
								if (AllSanpDate.getShowListview().equals("listview4")) {
									ShowListview4();
								}
								}
							}catch (JSONException e) {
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
	 * list 解析
	 * @param arrays
	 * @return
	 */
	private LinkedList<Vehicle_parametersOne> getRecentListOne(
			JSONArray arrays,String Identification) {
		LinkedList<Vehicle_parametersOne> list = new LinkedList<Vehicle_parametersOne>();
		LinkedList<Vehicle_parametersOneChild> listchild=new LinkedList<Vehicle_parametersOneChild>();
		for (int i = 0; i < arrays.length(); i++) {
			try {
				String setup_no = arrays.getJSONObject(i).getString("setup_no");
				String setup_qz_no = arrays.getJSONObject(i).getString("setup_qz_no");
				String setup_name = arrays.getJSONObject(i).getString("setup_name");
				String setup_order = arrays.getJSONObject(i).getString("setup_order");
				String part_order = arrays.getJSONObject(i).getString("part_order");
				String is_enable = arrays.getJSONObject(i).getString("is_enable");
				String remark = arrays.getJSONObject(i).getString("remark");
				String version_no = arrays.getJSONObject(i).getString("version_no");
				JSONArray jsonarrayOneChild = arrays.getJSONObject(i).getJSONArray("setup_option");
				listchild = getRecentListOneChild(jsonarrayOneChild,Identification);
				Vehicle_parametersOne vehicle_parametersOne = new Vehicle_parametersOne(setup_no, setup_qz_no, setup_name, setup_order, part_order, is_enable, remark, version_no,listchild);
				list.add(vehicle_parametersOne);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * list 解析
	 * @param jsonarrayOneChild
	 * @return
	 */
	private LinkedList<Vehicle_parametersOneChild> getRecentListOneChild(
			JSONArray jsonarrayOneChild,String Identification) {
		LinkedList<Vehicle_parametersOneChild> list = new LinkedList<Vehicle_parametersOneChild>();
		for (int i = 0; i < jsonarrayOneChild.length(); i++) {
			try {
				
				String setup_no = jsonarrayOneChild.getJSONObject(i).getString("setup_no");
				String option_name = jsonarrayOneChild.getJSONObject(i).getString("option_name");
				String option_set = jsonarrayOneChild.getJSONObject(i).getString("option_set");
				String option_order= jsonarrayOneChild.getJSONObject(i).getString("option_order");
				String remark = jsonarrayOneChild.getJSONObject(i).getString("remark");
				Vehicle_parametersOneChild vehicle_parametersOneChild = new Vehicle_parametersOneChild(setup_no, option_name, option_set, option_order, remark);
				list.add(vehicle_parametersOneChild);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Binds views and listeners and starts on page one with only the first list visible, matching
	 * the request sent in onCreate.
	 */
	private void initView(){
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		btn1 = (RadioButton) radiogroup.findViewById(R.id.btn1);
		btn2 = (RadioButton) radiogroup.findViewById(R.id.btn2);
		btn3 = (RadioButton) radiogroup.findViewById(R.id.btn3);
		btn4 = (RadioButton) radiogroup.findViewById(R.id.btn4);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		listview1 = (ListView) findViewById(R.id.listview1);
		listview2 = (ListView) findViewById(R.id.listview2);
		listview3 = (ListView) findViewById(R.id.listview3);
		listview4 = (ListView) findViewById(R.id.listview4);
		btn1.setChecked(true);
		btn2.setChecked(false);
		btn3.setChecked(false);
		btn4.setChecked(false);
		listview1.setVisibility(View.VISIBLE);
		listview2.setVisibility(View.GONE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		btn1.setClickable(true);
		btn2.setClickable(true);
		btn3.setClickable(true);
		btn4.setClickable(true);
		switch (v.getId()) {
		case R.id.bottom:
			SubmitData();
			break;
		case R.id.back:
			backActivity();
			break;
		case R.id.btn1:
			setbunfalse();
			if(listviewmodify){
				ModifyNotice(R.id.btn1);
			}else{
			CheckedChanged(R.id.btn1);
			}
			break;
		case R.id.btn2:
			setbunfalse();
			if(listviewmodify){
				ModifyNotice(R.id.btn2);
			}else{
				CheckedChanged(R.id.btn2);
				}
			break;
		case R.id.btn3:
			setbunfalse();
			if(listviewmodify){
				ModifyNotice(R.id.btn3);
			}else{
				CheckedChanged(R.id.btn3);
				}
			break;
		case R.id.btn4:
			setbunfalse();
			if(listviewmodify){
				ModifyNotice(R.id.btn4);
			}else{
				CheckedChanged(R.id.btn4);
				}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the joined submit strings of the current page's pair, 32 plus 32 characters, and sets
	 * submit so the next reply resets state. Pages one and two send 4660 followed by 4670; pages
	 * three and four send 4680 followed by 4690. Without an open channel, only Btoast is shown.
	 */
	private void SubmitData(){
		//判断 现在显示是四个页面中的哪一个页面
		if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
			submit=true;
			if(AllSanpDate.getShowListview().equals("listview1")||AllSanpDate.getShowListview().equals("listview2")){
				String s=AllSanpDate.getSubmitStr4660()+AllSanpDate.getSubmitStr4670();
				String s1=AllSanpDate.getSubmitStr4660()+AllSanpDate.getSubmitStr4670();
				MinaInstructions.submitX_4660_4670(AllSanpDate.getSubmitStr4660()+AllSanpDate.getSubmitStr4670());
				setmbuilderdialog();
			}
			if(AllSanpDate.getShowListview().equals("listview3")||AllSanpDate.getShowListview().equals("listview4")){
				String s=AllSanpDate.getSubmitStr4680()+AllSanpDate.getSubmitStr4690();
				MinaInstructions.submitX_4680_4690(AllSanpDate.getSubmitStr4680()+AllSanpDate.getSubmitStr4690());
				setmbuilderdialog();
			}
			
		}else{
			Btoast();
		}
	}
	/**
	 * Leaves for TabActivity and resets the shared page name, reply address and data, so the next
	 * visit starts on page one with fresh requests.
	 */
	private void backActivity(){
		openActivityandfinishandsetMinaDataTab7(TabActivity.class);
		AllSanpDate.setShowListview("listview1");
		AllSanpDate.setR_Address("");
		ClearAllDate();
	}
	/**
	 * Sets every string to empty and every code list to null. CheckedChanged treats a null list as
	 * not loaded and requests it again.
	 */
	private void ClearAllDate(){
		AllSanpDate.setStr4660("");
		AllSanpDate.setStr4670("");
		AllSanpDate.setStr4680("");
		AllSanpDate.setStr4690("");
		AllSanpDate.setSubmitStr4660("");
		AllSanpDate.setSubmitStr4670("");
		AllSanpDate.setSubmitStr4680("");
		AllSanpDate.setSubmitStr4690("");
		AllSanpDate.setSrtvalues4660(null);
		AllSanpDate.setStrvalues4670(null);
		AllSanpDate.setStrvalues4680(null);
		AllSanpDate.setStrvalues4690(null);
	}
	/**
	 * Forces the ShowListview methods to build new adapters from the current rows.
	 */
	private void ClearAdapter(){
		adapter1=null;
		adapter2=null;
		adapter3=null;
		adapter4=null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backActivity();
			return true;

		}
		return false;
	}
	 /**
	  * Re-checks the button of the page currently shown, undoing the check the RadioButton applied
	  * to itself when tapped.
	  */
	 private void setbunfalse() {
		if(AllSanpDate.getShowListview().equals("listview1")){
			setbtn1();
		}
		if(AllSanpDate.getShowListview().equals("listview2")){
			setbtn2();
		}
		if(AllSanpDate.getShowListview().equals("listview3")){
			setbtn3();
		}
		if(AllSanpDate.getShowListview().equals("listview4")){
			setbtn4();
		}
	}
	/**
	 * Exactly one tab button is left checked; the other three setters follow the same pattern for
	 * their own button.
	 */
	private void setbtn1() {
		btn1.setChecked(true);
		btn2.setChecked(false);
		btn3.setChecked(false);
		btn4.setChecked(false);
	}

	private void setbtn2() {
		btn1.setChecked(false);
		btn3.setChecked(false);
		btn4.setChecked(false);
		btn2.setChecked(true);
	}

	private void setbtn3() {
		btn1.setChecked(false);
		btn2.setChecked(false);
		btn3.setChecked(true);
		btn4.setChecked(false);
	}

	private void setbtn4() {
		btn1.setChecked(false);
		btn2.setChecked(false);
		btn4.setChecked(true);
		btn3.setChecked(false);
	}
	/**
	 * Warns about unsent edits before a tab change. The positive button, labeled cancel, switches
	 * to tab i and clears listviewmodify. The negative button, labeled submit, sends the current
	 * page's data and stays on this page.
	 */
	private void ModifyNotice(final int i){
		final CustomDialogNot.Builder builder = new CustomDialogNot.Builder(
				act);
		builder.setMessage(getResources().getString(R.string.NoSubmit)+"\n"+getResources().getString(R.string.NoSubmit2)+"\n"+getResources().getString(R.string.NoSubmit3));
		builder.setTitle(getResources().getString(R.string.Prompt_message));
		builder.setPositiveButton(getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CheckedChanged(i);
						listviewmodify=false;
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.submit),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SubmitData();
					}
				});
		builder.create().show();
	}
	/**
	 * Records the chosen page and shows it, loading data first when needed. Pages one and two both
	 * test the 4660 list and request the 4660 instruction, while pages three and four test the
	 * 4680 list and request 4680, because one reply fills both halves of a pair.
	 */
	private void CheckedChanged(int i){
		if (btn1.getId()==i) {
			AllSanpDate.setShowListview("listview1");
			//构造完成判断Data是不是为空
			//为空从服务器获取数据赋值Data和adapter1//adapter1为空时，赋值adapter1
			//不为空赋值adapter1
			if(AllSanpDate.getSrtvalues4660()==null){
				if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
					MinaInstructions.instructionR_4660();
					setmbuilderdialog();
				}else{
					Btoast();
				}
			}else{
				// With data present, the page's code list is rebuilt from the last received string
				// and every submit string is reset to its received value, which drops unsent
				// picks. The adapter is dropped so that a new one is built.
				Set_setSrtvalues4660();
				AllSanpDate.setSubmitStr4660(AllSanpDate.getStr4660());
				AllSanpDate.setSubmitStr4670(AllSanpDate.getStr4670());
				AllSanpDate.setSubmitStr4680(AllSanpDate.getStr4680());
				AllSanpDate.setSubmitStr4690(AllSanpDate.getStr4690());
				adapter1=null;
				ShowListview1();
			}
		}else if(btn2.getId()==i){
			AllSanpDate.setShowListview("listview2");
			if(AllSanpDate.getSrtvalues4660()==null){
				if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
					MinaInstructions.instructionR_4660();
					setmbuilderdialog();
				}else{
					Btoast();
				}
			}else{
				adapter2=null;
				Set_setSrtvalues4670();
				AllSanpDate.setSubmitStr4660(AllSanpDate.getStr4660());
				AllSanpDate.setSubmitStr4670(AllSanpDate.getStr4670());
				AllSanpDate.setSubmitStr4680(AllSanpDate.getStr4680());
				AllSanpDate.setSubmitStr4690(AllSanpDate.getStr4690());
				ShowListview2();
			}
		}else if(btn3.getId()==i){
			AllSanpDate.setShowListview("listview3");
			if(AllSanpDate.getStrvalues4680()==null){
				if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
					MinaInstructions.instructionR_4680();
					setmbuilderdialog();
				}else{
					Btoast();
				}
			}else{
				Set_setSrtvalues4680();
				AllSanpDate.setSubmitStr4660(AllSanpDate.getStr4660());
				AllSanpDate.setSubmitStr4670(AllSanpDate.getStr4670());
				AllSanpDate.setSubmitStr4680(AllSanpDate.getStr4680());
				AllSanpDate.setSubmitStr4690(AllSanpDate.getStr4690());
				adapter3=null;
				ShowListview3();
			}
		}else if(btn4.getId()==i){
			AllSanpDate.setShowListview("listview4");
			if(AllSanpDate.getStrvalues4680()==null){
				if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")){
					MinaInstructions.instructionR_4680();
					setmbuilderdialog();
				}else{
					Btoast();
				}
			}else{
				Set_setSrtvalues4690();
				AllSanpDate.setSubmitStr4660(AllSanpDate.getStr4660());
				AllSanpDate.setSubmitStr4670(AllSanpDate.getStr4670());
				AllSanpDate.setSubmitStr4680(AllSanpDate.getStr4680());
				AllSanpDate.setSubmitStr4690(AllSanpDate.getStr4690());
				adapter4=null;
				ShowListview4();
			}
		}
	}
}
