/*
 * Shows vehicle brands grouped by first character in an expandable list and lets the user pick
 * one. onCreate posts a "brandlistBychar" request. On success the reply is split into a list of
 * group keys and six parallel per-group lists of brand fields, and handler message 1 then builds
 * the view, so the adapter reads lists that are already filled. The inner adapter reads those
 * activity lists directly. A child click stores the chosen brand in static holders and moves to
 * VehicleBrand1. CarData.iscarinfo decides, for both click and back, which screen comes next and
 * whether the car record is updated first.
 */
package com.yq008.shunshun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarInfo2Data;
import com.yq008.shunshun.ui.PopuWindow.BToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleBrand extends AbActivityLoginAfter implements ExpandableListView.OnChildClickListener{
	ExpandableListView expandablelistview; 
	private MyexpandableListAdapter adapter; 
	LinearLayout back;
	private List<String> group;
	private List<List<String>> child;
	/**
	 * Rows from paseJson2List with the keys first_char and data; index i here matches index i of
	 * the JSON array and of each group-level list below.
	 */
	private ArrayList<Map<String, String>> allDatas = new ArrayList<Map<String,String>>();
	private ArrayList<String> groupList = new ArrayList<String>();
	/**
	 * Each of these six lists gets one inner list per group, filled brand by brand together, so
	 * index [g][c] in every list refers to the same brand.
	 */
	private ArrayList<List<String>> childId = new ArrayList<List<String>>();
	private ArrayList<List<String>> childBrand_name = new ArrayList<List<String>>();
	private ArrayList<List<String>> childBrand_english_name = new ArrayList<List<String>>();
	private ArrayList<List<String>> childImg = new ArrayList<List<String>>();
	private ArrayList<List<String>> childIcon = new ArrayList<List<String>>();
	private ArrayList<List<String>> childFirst_char = new ArrayList<List<String>>();
	/**
	 * Holder for the brand object being read in the parse loop; it ends up holding the last
	 * non-empty brand read.
	 */
	JSONObject sontype;
	/**
	 * selected, parentPosition and old are changed only by setSelectedItem.
	 */
	SparseBooleanArray selected;
	int parentPosition = -1;
	int old = -1;
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclebrand); 
		ActivityScreenAdaptation();
		// The list is not built here but from handler message 1, after the reply is parsed.
		getData();
	}
	
	
	
	private void getData(){
		Map<String,String> pas = initParams("brandlistBychar");
	    sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
				
				@Override
				public void onSucceed(int what, JSONObject jObj) {

					try {
						JSONObject retvalue=jObj.getJSONObject("retvalue");
						// Status 1 carries the data and status 0 carries a message to show; any
						// other status does nothing.
						if(retvalue.getInt("status")==1){
							JSONArray data=retvalue.getJSONArray("data");
							ArrayList<String>keys=new ArrayList<String>();
							ArrayList<Map<String,String>>childs=new ArrayList<Map<String,String>>();
							keys.add("first_char");
							keys.add("data");
							List<Map<String, String>> datas = paseJson2List(keys, data);
							allDatas.addAll(datas);
							int size = allDatas.size();
							// For group i the brands are read again from data[i].data and not from
							// allDatas, so both must keep the reply's order.
							for (int i = 0; i < allDatas.size(); i++) {
								
								groupList.add(allDatas.get(i).get("first_char"));
								JSONArray data1=data.getJSONObject(i).getJSONArray("data");
								ArrayList<String>childid = new ArrayList<String>();
								ArrayList<String>childbrand_name = new ArrayList<String>();
								ArrayList<String>childbrand_english_name = new ArrayList<String>();
								ArrayList<String>childimg = new ArrayList<String>();
								ArrayList<String>childicon = new ArrayList<String>();
								ArrayList<String>childfirst_char = new ArrayList<String>();
								for(int j=0;j<data1.length();j++){
									// Empty objects are skipped, so a group can hold fewer brands
									// than its JSON array, but its six lists always have the same
									// length.
									if(data1.getJSONObject(j).length()!=0){
									sontype=data1.getJSONObject(j);
									childid.add(sontype.getString("id"));
									childbrand_name.add(sontype.getString("brand_name"));
									childbrand_english_name.add(sontype.getString("brand_english_name"));
									childimg.add(sontype.getString("img"));
									childicon.add(sontype.getString("icon"));
									childfirst_char.add(sontype.getString("first_char"));
								}

								}
								childId.add(childid);
								childBrand_name.add(childbrand_name);
								childBrand_english_name.add(childbrand_english_name);
								childImg.add(childimg);
								childIcon.add(childicon);
								childFirst_char.add(childfirst_char);
								}
							 // Sent only after every group is added; initView then runs from the
							 // handler's queue and builds the list once.
							 handler.sendEmptyMessage(1);
						}else if(retvalue.getInt("status")==0){
							BToast.showText(VehicleBrand.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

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


	@Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Only the back key is consumed and any other key returns false. Back is consumed even
        // when iscarinfo is neither "1" nor "2", and the screen then stays open.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The value "2" returns to CarInfo2 and "1" returns to CarInfo4, the same choice
                // the back button makes.
                if (CarData.iscarinfo.equals("2")) {
                openActivityandfinish(CarInfo2.class);
            }
                if (CarData.iscarinfo.equals("1")) {
                openActivityandfinish(CarInfo4.class);
            }
                handled=true;
                break;
        }
        return handled;
    }
	
	
	private void initView()
	{
		selected = new SparseBooleanArray();
		
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CarData.iscarinfo.equals("2")){
				openActivityandfinish(CarInfo2.class);}
				if(CarData.iscarinfo.equals("1")){
				openActivityandfinish(CarInfo4.class);}
			}
		});

		expandablelistview=(ExpandableListView) findViewById(R.id.expandablelistview);
		// Hides the default expand arrow and the row dividers.
		expandablelistview.setGroupIndicator(null);
		expandablelistview.setDividerHeight(0);
		expandablelistview.setAdapter(adapter);
		
		//adpter的初始化
		adapter=new MyexpandableListAdapter(this);
		//ExpandedListView设置的一些属性
		expandablelistview.setAdapter(adapter);
		expandablelistview.setOnChildClickListener(this);
		//展开全部子项
		if(adapter != null && groupList.size()!=0){
		for (int i = 0; i < adapter.getGroupCount(); i++)
  		{  
			expandablelistview.expandGroup(i);
  		}}
		expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning true consumes the header tap, so the default expand or collapse never
				// runs.
				return true;
			}
		});
	}
	
	@Override
	public String setTitle() {
		return "车辆品牌";
	}
	
	 /**
	  * Built with the no-argument constructor during activity construction, so it handles messages
	  * on that thread's looper; only what 1 is acted on.
	  */
	 Handler handler= new Handler()
	  {
	  public void handleMessage(Message msg)
	  {
	  switch (msg.what)
	  {
	  case 1:
		  initView();
	  break;
	  
	  }
	  super.handleMessage(msg);
	   }
	   };


/**
 * Reads groupList, childId, childBrand_name and childIcon of the enclosing activity without
 * keeping copies, so their sizes must stay in step while the list is shown.
 */
class MyexpandableListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private LayoutInflater inflater;
	 
	public MyexpandableListAdapter(Context context)  {
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// The count comes from childId; the name and icon lists have the same length per group
		// because all are filled together.
		return childId.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A child item is the brand id, not the name.
		return childId.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition; 
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}
	
	
	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupholder;

		// Rows are recycled: a holder is created only when a row is inflated, then read back from
		// the tag on every call.
		if(convertView==null){
			groupholder=new GroupHolder();
			convertView = inflater.inflate(R.layout.expandablelistview_item, null);
			// Applies the app's screen scaling to each newly inflated row.
			ScreenAdapterTools.getInstance().loadView(convertView);
			
			groupholder.textView=(TextView) convertView.findViewById(R.id.tv);		
			
			convertView.setTag(groupholder);
		}
		
		groupholder=(GroupHolder) convertView.getTag();
		groupholder.textView.setText(getGroup(groupPosition).toString());

		return convertView;
	}
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childholder;
		if(convertView==null){
			childholder=new ChildHolder();
			convertView = inflater.inflate(R.layout.expandablelistview_childitem, null);
			ScreenAdapterTools.getInstance().loadView(convertView);
			
			childholder.textView=(TextView) convertView.findViewById(R.id.tv);
			childholder.img=(ImageView) convertView.findViewById(R.id.img);
			
			
			convertView.setTag(childholder);
		}
		
		childholder=(ChildHolder) convertView.getTag();
		childholder.textView.setText(childBrand_name.get(groupPosition).get(childPosition));
		
        // Glide loads the icon URL with centre cropping; a recycled row gets a new request for its
        // own position.
        Glide.with(VehicleBrand.this)
                .load(childIcon.get(groupPosition).get(childPosition)).centerCrop().into(childholder.img);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}}

/**
 * View holders stored in row tags so findViewById runs once per inflated row.
 */
class GroupHolder{
	TextView textView;
}
class ChildHolder{
	TextView textView;
	ImageView img;
	
}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The chosen brand is written to three static holders before any branch, whatever
		// iscarinfo holds.
		CarData.brand_name=childBrand_name.get(groupPosition).get(childPosition);
		CarInfo2Data.brand_id=childId.get(groupPosition).get(childPosition);
		BuyCarDate.brand_name=childBrand_name.get(groupPosition).get(childPosition);
		AllSanpDate.setCarUrl(null);
		// With "1" the server record is updated first and VehicleBrand1 opens only when the reply
		// has status 1; "2" and "3" open it at once, and any other value only stores the choice.
		if(CarData.iscarinfo.equals("1")){
			Map<String,String> pas = initParams("editCarInfoByone");
			pas.put("car_id",CarData.id);
			pas.put("brand_id", childId.get(groupPosition).get(childPosition));
		    sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
					
					@Override
					public void onSucceed(int what, JSONObject jObj) {

						try {
							JSONObject retvalue=jObj.getJSONObject("retvalue");
							if(retvalue.getInt("status")==1){
								Intent intent = new Intent(VehicleBrand.this,VehicleBrand1.class);
								Bundle bundle =new Bundle();
								// The callback reads the positions when the reply arrives, so the
								// child lists must not have changed since the click.
								bundle.putString("brand_id", childId.get(groupPosition).get(childPosition));
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}else if(retvalue.getInt("status")==0){
								BToast.showText(VehicleBrand.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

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
		if(CarData.iscarinfo.equals("2")){
			Intent intent = new Intent(VehicleBrand.this,VehicleBrand1.class);
			Bundle bundle =new Bundle();
			bundle.putString("brand_id", childId.get(groupPosition).get(childPosition));
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		if(CarData.iscarinfo.equals("3")){
			Intent intent = new Intent(VehicleBrand.this,VehicleBrand1.class);
			Bundle bundle =new Bundle();
			bundle.putString("brand_id", childId.get(groupPosition).get(childPosition));
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
	
/**
 * Marks one position true and clears the last one; calls with 3 and then 5 leave 3 false, 5 true
 * and old at 5, while parentPosition only records the group.
 */
public void setSelectedItem(int groupPosition,int selected){
		
		parentPosition=groupPosition;
		if(old!=-1){
			this.selected.put(old, false);
		}
		this.selected.put(selected, true);
		old=selected;
		
	}

}
