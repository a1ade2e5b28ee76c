/*
 * Lists the models of the brand passed in the "brand_id" extra, fetched with "modelListBybrand",
 * and handles a model pick. Each successful reply is merged into Datas, which is cleared first on
 * page 1. The adapter is created on the first success and only notified after that. The item click
 * listener is set again with every reply. A pick saves the model to the car record, passes a
 * nested "son" list to VehicleBrand2 through a static holder, or stores it for CarInfo2, depending
 * on CarData.iscarinfo. Pull-to-refresh reloads page 1 and back returns to VehicleBrand.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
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
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarInfo2Data;
import com.yq008.shunshun.ui.Data.SonData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.VehicleBrand1Adapter_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleBrand1 extends AbActivityLoginAfter {
	LinearLayout back;
	TextView tv;
	private ListView lv;
	 private SwipeRefreshLayout swiperefreshlayout;
	VehicleBrand1Adapter_ adapter;
	String brand_id;
    /**
     * squareMore is set true by a status 1 reply and false by status 0, and the load-more check
     * needs it true to request the next page.
     */
    int currentPage=1;
    boolean squareMore=false;
	/**
	 * Holds only the array from the latest reply, while Datas holds every merged row.
	 */
	JSONArray data;
	public JSONArray son;
	List<HashMap> Datas=new ArrayList<HashMap>();
	public List<HashMap> SonDatas=new ArrayList<HashMap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclebrand1);
		ActivityScreenAdaptation();
		// The activity needs extras; without them getExtras() returns null and this line throws.
		brand_id=getIntent().getExtras().getString("brand_id");

		// initView must come before getData because the reply callbacks use swiperefreshlayout, lv
		// and tv.
		initView();
		getData();

		setRefreshListener();

	}
	private void getData(){

		Map<String,String> pas = initParams("modelListBybrand");
		pas.put("brand_id", brand_id);
	    sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
				
				@Override
				public void onSucceed(int what, JSONObject jObj) {

					try {
						// The refresh spinner is stopped on any parsed reply, success or not.
						swiperefreshlayout.setRefreshing(false);
						JSONObject retvalue=jObj.getJSONObject("retvalue");
						if(retvalue.getInt("status")==1){
							squareMore = true;
							data=retvalue.getJSONArray("data");
							// fastjson turns each row of the array into a HashMap read by the
							// adapter and the click handler.
							List<HashMap> model=JSON.parseArray(data.toString(),HashMap.class);
							// Page 1 replaces the rows and later pages append: 10 rows on page 1
							// and then 10 on page 2 give 20.
							if(currentPage==1){
								Datas.clear();
							}
							Datas.addAll(model);

							if(adapter==null) {
                                adapter = new VehicleBrand1Adapter_(act);
                                adapter.setDatas(Datas);
                                lv.setAdapter(adapter);
                            }

                            else {
                                adapter.notifyDataSetChanged();

                            }

						}else if(retvalue.getInt("status")==0){
                            squareMore = false;
                            tv.setVisibility(View.VISIBLE);
                            // Status 0 shows the empty text and a toast; on page 1 the list
                            // container is hidden, while on later pages the earlier rows stay.
                            cn.xiay.ui.Toast.show("没有更多数据了");

                            if(currentPage==1){
                                swiperefreshlayout.setVisibility(View.GONE);
                            }
						}

						// The listener reads the row at the clicked position from both data and
						// Datas.
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								if(CarData.iscarinfo.equals("1")){
									try {
										JSONObject sonobj=data.getJSONObject(position);
										// The key count picks the path: a 4-key row is a final
										// model saved to the car record, and a 5-key row holds a
										// "son" array of sub-models; other counts do nothing.
										if(sonobj.length()==4){
											CarData.model_name=(String) Datas.get(position).get("model_name");

											Map<String,String> pas1 = initParams("editCarInfoByone");
											pas1.put("car_id",CarData.id);
											pas1.put("model_id", (String) Datas.get(position).get("id"));
										    sendJsonObjectPost(pas1,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
													
													@Override
													public void onSucceed(int what, JSONObject jObj) {

														try {
															JSONObject retvalue=jObj.getJSONObject("retvalue");
															if(retvalue.getInt("status")==1){
																// Opens CarInfo4 only after the server reports
																// status 1 for the model change.
																openActivityandfinish(CarInfo4.class);
															}else if(retvalue.getInt("status")==0){
                                                                BToast.showText(VehicleBrand1.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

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
                      
										}else if(sonobj.length()==5){
											son=sonobj.getJSONArray("son");
											List<HashMap> model=JSON.parseArray(son.toString(),HashMap.class);
											// SonData.sondatas is set to this same list object,
											// which VehicleBrand2 reads through the static field.
											SonDatas.addAll(model);
											SonData.sondatas = SonDatas;
											Intent intent = new Intent(VehicleBrand1.this,VehicleBrand2.class);
											Bundle bundle =new Bundle();
											// The brand id is passed on so the next screen can use
											// it.
											bundle.putString("brand_id", brand_id);
											intent.putExtras(bundle);
											startActivity(intent);
											finish();}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if(CarData.iscarinfo.equals("2")){
									// With "2" the model name, not its id, goes into
									// CarInfo2Data.model_id, and no request is sent.
									CarInfo2Data.model_id=(String) Datas.get(position).get("model_name");
									openActivityandfinish(CarInfo2.class);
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
					swiperefreshlayout.setRefreshing(false);
					OnFailed();
				}


			});
	
	}
	@Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always returns to the brand list, whatever iscarinfo holds.
                openActivityandfinish(VehicleBrand.class);
                handled=true;
                break;
        }
        return handled;
    }
	private void initView()
	{
		back = (LinearLayout) findViewById(R.id.back);
		tv=(TextView) findViewById(R.id.tv);
		lv=(ListView) findViewById(R.id.lv);
		swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openActivityandfinish(VehicleBrand.class);
			}
		});

	}
	@Override
	public String setTitle() {
		return "车辆型号";
	}

	void setRefreshListener()
	{
	      swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
				    // A refresh reloads the first page, whose reply replaces the old rows, so
				    // they are not listed twice.
                    currentPage = 1;

					getData();
				    
				}
			});
	 
	}
	/**
	 * Loads the next page when scrolling stops on the last row; squareMore is cleared before the
	 * request, so no further page is asked for until a status 1 reply sets it again.
	 */
	void setLoadMore()
    {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
    	    
    	    boolean isLastRow=false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if(isLastRow==true  && scrollState==SCROLL_STATE_IDLE){
					Log.e("squareMore", "判断更多");
				if(squareMore){ 
					Log.e("squareMore", "加载更多");
				squareMore=false;
				currentPage++;
			    getData();}
				isLastRow=false;} 	
			}	
    	    @Override
    	    public void onScroll(AbsListView view, int firstVisibleItem,
    	            int visibleItemCount, int totalItemCount) {
    	        //将isLastRow在程序初始赋值为false，并且在拉到最后一行时，isLastRow一直为true这就解决了重复加载的问题
    	    	Log.e("VisibleItem", firstVisibleItem+"^^^^"+visibleItemCount+"^^^^^"+totalItemCount);
    	    	int lastVisiblePosition = view.getLastVisiblePosition();
    	    	int firstVisiblePosition=view.getFirstVisiblePosition();
    	    	Log.e("lastVisiblePosition", ""+lastVisiblePosition);
    	    	Log.e("firstVisiblePosition", ""+firstVisiblePosition);
    	        // With first 10, visible 5 and total 15, 10 + 5 equals 15, so the last row is
    	        // visible; the total > 0 check keeps an empty list from matching.
    	        if(firstVisibleItem + visibleItemCount==totalItemCount &&totalItemCount>0 ){
    	                isLastRow = true;
    	        
    	    } }
    	});
    }

}
