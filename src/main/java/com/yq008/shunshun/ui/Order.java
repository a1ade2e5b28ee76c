/*
 * Shows a car's weekly scheduled entries in an editable list, lets a master user add, toggle,
 * delete, clear, reorder or open them for change, and can open a notes popup. getData posts
 * "weekCarInfo" and its callback appends rows to Datas, rebuilds mOrder_Date from them, then
 * messages handler1 so initView builds a new adapter. Datas and mOrder_Date must stay
 * index-aligned: deletes read ids from Datas, the next-screen button reads mOrder_Date, and drags
 * swap both. Every successful change clears both lists and calls getData again. If
 * AllSanpDate.isGetNotes() is still true after a load, handler1 also runs getNotes.
 */
package com.yq008.shunshun.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.Order_Date;
import com.yq008.shunshun.ui.Data.Order_nextdata;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.UITableViewCell.EditAdapter;
import com.yq008.shunshun.ui.UITableViewCell.EditLayout;
import com.yq008.shunshun.ui.UITableViewCell.EditRecyclerView;
import com.yq008.shunshun.ui.UITableViewCell.EditTouchHelperCallback;
import com.yq008.shunshun.ui.UITableViewCell.MDividerItemDecoration;
import com.yq008.shunshun.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order extends AbActivityLoginAfter implements View.OnClickListener,EditLayout.OnItemSortListener{

	LinearLayout back;
	TextView tv,tv1,tv2;
	LinearLayout delete_all;
	private TextView tvEdit;
	LinearLayout ll_edit;
	boolean squareMore=false;
    EditRecyclerView mRecyclerView;
	private LinearLayout bottom;
	SwipeRefreshLayout swiperefreshlayout;

	@Override
	public String setTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		ActivityScreenAdaptation();
		
		tvEdit = (TextView) findViewById(R.id.tv_edit);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

		swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		
		getData();
		setRefreshListener();
			
		
		}
	/**
	 * Message 1 rebuilds the list views after a load; message 2 starts the notes request, which
	 * initView sends only while AllSanpDate.isGetNotes() is true.
	 */
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				initView();
			}
			if (msg.what==2){
				getNotes();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Posts the same "getNotes" request with notes_sn "5002" that OrderPopuwindow makes, and only
	 * opens that popup when status is 1; any other status does nothing.
	 */
	private void getNotes() {
		Map<String, String> pas = initParams("getNotes");
		pas.put("notes_sn", "5002");
		sendJsonObjectPost(pas,
				this.getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
							try {
								JSONObject retvalue = jObj
										.getJSONObject("retvalue");
								
								if (retvalue.getInt("status") == 1) {		
									openonlyActivity(OrderPopuwindow.class);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}

					};

					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						OnFailed();
					}
				});
		
	}
	/**
	 * Raw rows parsed from the server, in display order; getRecentList and the delete listener
	 * index into it by adapter position.
	 */
	List<HashMap> Datas = new ArrayList<HashMap>();
 
	void setRefreshListener() {
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                // Cleared first because getData appends to Datas instead of replacing it; without
                // this a refresh would show every entry twice.
                Datas.clear();
				// Turns the notes flag off so that the reload after a refresh does not open the
				// notes popup again.
				AllSanpDate.setGetNotes(false);
				getData();

			}
		});

	}
	
	/**
	 * Status 1 appends rows and rebuilds mOrder_Date from them. Any other status hides the edit
	 * button and empties mOrder_Date, so initView attaches an empty adapter. The refresh spinner is
	 * stopped when a response arrives or the request fails.
	 */
	private void getData() {
		Map<String, String> pas = initParams("weekCarInfo");
		pas.put("car_id", CarListData2.id);
		sendJsonObjectPost(pas,
				this.getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							// Stopped before any parsing, so the spinner ends even when the JSON
							// lacks "retvalue" or "status".
							swiperefreshlayout.setRefreshing(false);
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								squareMore = true;
								JSONArray data = retvalue.getJSONArray("data");
                                tvEdit.setVisibility(View.VISIBLE);
                                // Each element becomes a map, so field values keep whatever JSON
                                // type the server sent.
                                List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
								Datas.addAll(hashMaps);
								mOrder_Date=getRecentList();
								handler1.sendEmptyMessage(1);

							}else{
								tvEdit.setVisibility(View.GONE);
								mOrder_Date=new LinkedList<Order_Date>();
								handler1.sendEmptyMessage(1);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						swiperefreshlayout.setRefreshing(false);
						OnFailed();
					}
				});

	}

	/**
	 * Sends the entry at position back through "addWeek" with only is_do replaced, then reloads
	 * the list on status 1. car_id comes from CarListData2 or CarData depending on which screen
	 * AllSanpDate records; for any other value no car_id is sent.
	 */
	private void setmodify(int position,String IS_do) {

		Map<String, String> pas = initParams("addWeek");
		if (AllSanpDate.getThatOneActivity().equals("CarInfo3")){
			pas.put("car_id", CarListData2.id);
		}else if(AllSanpDate.getThatOneActivity().equals("FirstCarInfo")){
			pas.put("car_id", CarData.id);
		}
		// getRecentList builds a fresh list from Datas on each call, so each of these lines
		// rebuilds it; position refers to the current Datas order.
		pas.put("id", getRecentList().get(position).getId());
		pas.put("week_day", getRecentList().get(position).getWeek_day());
		pas.put("star_time", getRecentList().get(position).getStar_time());
		pas.put("is_repeat",getRecentList().get(position).getIs_repeat());
		pas.put("is_do", IS_do);
		pas.put("star_longtime", getRecentList().get(position).getStar_longtime());
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas,
				this.getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								Datas.clear();
								mOrder_Date.clear();
								getData();	
								BToast.showText(Order.this, retvalue.getString("msg"), AllSanpDate.BToast_time);					
										
							} else if (retvalue.getInt("status") == 0) {
								BToast.showText(Order.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						OnFailed();
					}
				});
	}
	
	private LinkedList<Order_Date> mOrder_Date;
	/**
	 * Builds one Order_Date per Datas row, keeping its order; for example, two rows give a
	 * two-item list whose item 1 holds the second row's week_day and id. An empty Datas gives an
	 * empty list.
	 */
	public LinkedList<Order_Date> getRecentList() {
		LinkedList<Order_Date>list=new LinkedList<Order_Date>();
		for (int i = 0; i < Datas.size(); i++) {
			// Each field is cast to String, so a row whose value arrives as a JSON number makes
			// this cast throw; a missing key gives null.
			String week_day = (String) Datas.get(i).get("week_day");
			String star_time = (String) Datas.get(i).get("star_time");
			String id = (String) Datas.get(i).get("id");
			String car_id = (String) Datas.get(i).get("car_id");
			String is_repeat = (String) Datas.get(i).get("is_repeat");
			String is_do = (String) Datas.get(i).get("is_do");
			String star_longtime = (String) Datas.get(i).get("star_longtime");
			Order_Date item = new Order_Date(week_day,star_time,id,car_id,is_repeat,is_do,star_longtime);
			list.add(item);
		}

		return list;

	}
	private EditAdapter mAdapter;
	private ItemTouchHelper mItemTouchHelper;
	private List<String> mList;
	/**
	 * Runs after every load, so views are found again and a new adapter replaces the old one, an
	 * empty one when the server returns no entries.
	 */
	private void initView() {
		delete_all=(LinearLayout) findViewById(R.id.delete_all);
		delete_all.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setOnClickListener(this);
		
		
	    // Toggles edit mode for master users ("1") only: entering it shows the delete-all bar and
	    // hides the add bar, leaving it does the reverse, and the adapter is told the new state.
	    ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
   
				if (CarListData2.is_master.equals("1")) {
					if (isEdit) {
						tvEdit.setText(getResources().getString(R.string.edit));
						delete_all.setVisibility(View.GONE);
						bottom.setVisibility(View.VISIBLE);
					} else {
						tvEdit.setText(getResources().getString(R.string.complete));
						bottom.setVisibility(View.GONE);
						delete_all.setVisibility(View.VISIBLE);
					}
					isEdit = !isEdit;
					mAdapter.setEdit(isEdit);
					
				}else{
					BToast.showText(Order.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
				}  
            }
        });

        mRecyclerView = (EditRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        MDividerItemDecoration itemDecoration = new MDividerItemDecoration(this, 1);
		itemDecoration.setDivider(R.drawable.recycler_white_line);

		// mOrder_Date is set before every handler1 message 1, so this check only skips adapter
		// setup when no load has finished.
		if (mOrder_Date != null) {
			mAdapter = new EditAdapter(act, mOrder_Date, mListener,cbListener, nextListener);

			mAdapter.setOnItemSortListener(this);
			mRecyclerView.setAdapter(mAdapter);
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());

			// The previous helper is detached first so that two ItemTouchHelpers are not left
			// attached to the same RecyclerView after a reload.
			if (mItemTouchHelper != null) {
				mItemTouchHelper.attachToRecyclerView(null);
			}
			mItemTouchHelper = new ItemTouchHelper(new EditTouchHelperCallback(this));
			mItemTouchHelper.attachToRecyclerView(mRecyclerView);

			mRecyclerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BToast.showText(Order.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
				}
			});
        }
        
        // The notes check runs after every load, so clearing the flag before a reload is what
        // keeps the popup from appearing again.
        if(AllSanpDate.isGetNotes()){
        	handler1.sendEmptyMessage(2);
        }


	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom:
			// Only a master user may add; the repeat flag is set to "1" before AddOrder opens and
			// this screen finishes.
			if(CarListData2.is_master.equals("1")){
				AllSanpDate.setRepeat("1");
				openActivityandfinish(AddOrder.class);

				

			}else{
				BToast.showText(Order.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
			}
			
			break;
		case R.id.back:
			backActivity();
			break;
		case R.id.tv1:
			  // Confirms clearing every entry; the positive button is labelled with the cancel
			  // string and only dismisses, while the negative button, labelled Determine, runs
			  // deleaall.
			  CustomDialog.Builder builder = new CustomDialog.Builder(this);
		        builder.setMessage(getResources().getString(R.string.Do_you_want_to_empty_the_reservation_record));
		        builder.setTitle(getResources().getString(R.string.Prompt_message));
		        builder.setPositiveButton( getResources().getString(R.string.cancel),
		                new android.content.DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                    }
		                });
		        builder.setNegativeButton(getResources().getString(R.string.Determine),
		                new android.content.DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                        deleaall();
		                    }
		                });
		
		        builder.create().show();
			break;
		case R.id.tv2:
			// Swaps the bottom bars only; isEdit, the adapter's edit state and the edit label keep
			// their values.
			delete_all.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns to whichever car screen AllSanpDate records; for any other value nothing opens and
	 * this screen stays.
	 */
	private void backActivity() {
		if (AllSanpDate.getThatOneActivity().equals("CarInfo3")){
			openActivityandfinish(CarInfo3.class);
		}else if(AllSanpDate.getThatOneActivity().equals("FirstCarInfo")){
			openActivityandfinish(FirstCarInfo.class);
		}
		
	}
	/**
	 * Posts "WeekCarEmpty" for the car; on status 1 it clears both lists, leaves edit mode in the
	 * views and the flag, reloads, and turns the notes flag off.
	 */
	public void deleaall() {
		Map<String, String> pas = initParams("WeekCarEmpty");
		pas.put("car_id", CarListData2.id);
		sendJsonObjectPost(pas,
				this.getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {
								Datas.clear();
								mOrder_Date.clear();
								delete_all.setVisibility(View.GONE);
								bottom.setVisibility(View.VISIBLE);
								tvEdit.setText(getResources().getString(R.string.edit));
								isEdit=false;
								getData();
								AllSanpDate.setGetNotes(false);
							} else {
								BToast.showText(Order.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						OnFailed();
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed even when backActivity opens nothing.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backActivity();
			return true;
		}
		return false;
	}
	/**
	 * 监听事件，删除一条item
	 */
	private EditAdapter.DeltbutClickListener mListener = new EditAdapter.DeltbutClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			Map<String, String> pas = initParams("deloneWeek");
			// The id is read from Datas at the adapter position, which stays correct only because
			// onItemMove swaps Datas along with mOrder_Date.
			pas.put("weekcarid", (String) Datas.get(position).get("id"));
			
			 sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							if (retvalue.getInt("status") == 1) {								
								Datas.clear();
								mOrder_Date.clear();
								getData();
								AllSanpDate.setGetNotes(false);
								delete_all.setVisibility(View.GONE);
								bottom.setVisibility(View.VISIBLE);
								tvEdit.setText(getResources().getString(R.string.edit));
								isEdit=false;
								
							} else {
								BToast.showText(Order.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					public void onFailed(int what, Response<JSONObject> response) {
						super.onFailed(what, response);
						OnFailed();
					}
				});
		}
	};
	private boolean isEdit;
	
	private EditAdapter.CheckBoxClickListener cbListener = new EditAdapter.CheckBoxClickListener() {

		
		@Override
		public void myOnClick(int position, View v) {
			// Flips is_do between "2" and "1" for that entry. The second check sees the same
			// unchanged Datas, because setmodify only reloads when its response arrives, so only
			// one request is sent.
			if(getRecentList().get(position).getIs_do().equals("2")){
				AllSanpDate.setGetNotes(false);
				setmodify(position, "1");
			}
			if(getRecentList().get(position).getIs_do().equals("1")){
				AllSanpDate.setGetNotes(false);
				setmodify(position, "2");
			}
		
			
			
			
		}
	};
	private EditAdapter.NextClickListener nextListener = new EditAdapter.NextClickListener() {
		
		@Override
		public void myOnClick(int position, View v) {
			// Acts only while Order_nextdata.ordernext is "1", then sets it to "2", so later taps
			// do nothing until other code resets it.
			if(Order_nextdata.ordernext.equals("1")){
				Intent intent=new Intent(Order.this, Order_Revise.class);
				Bundle bundle = new Bundle();
				bundle.putString("getCar_id", mOrder_Date.get(position).getCar_id());
				bundle.putString("getId", mOrder_Date.get(position).getId());
				// is_do is always passed as "1", whatever the entry holds.
				bundle.putString("getIs_do", "1");
				bundle.putString("getIs_repeat", mOrder_Date.get(position).getIs_repeat());
				bundle.putString("getStar_longtime", mOrder_Date.get(position).getStar_longtime());
				bundle.putString("getStar_time", mOrder_Date.get(position).getStar_time());
				bundle.putString("getWeek_day", mOrder_Date.get(position).getWeek_day());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				Order_nextdata.ordernext="2";
			}
			if(Order_nextdata.ordernext.equals("2")){}

		}
	};

	@Override
	public void onStartDrags(RecyclerView.ViewHolder holder) {
		// Dragging needs the helper created in initView; this is called only through the adapter
		// that initView sets up.
		mItemTouchHelper.startDrag(holder);
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Both lists are swapped so that the id- and field-lookups by position keep matching the
		// row on screen.
		Collections.swap(mOrder_Date, fromPosition, toPosition);
		Collections.swap(Datas, fromPosition, toPosition);
        mAdapter.notifyItemMoved(fromPosition, toPosition);
		
	}
	
	
	

}
