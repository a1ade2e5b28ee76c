/*
 * Drives a firmware-flashing screen. A click on the confirm view posts a "shuaji" request, and the
 * returned JSON array becomes a queue of BrushMachineData items. StartBrush sends the head item
 * through MinaInstructions and stores its upper-cased first eight characters as the global
 * flashing address. Three local broadcasts then steer the run: "BrushMachine" confirms the head
 * item and sends the next, "BrushMachine1" resends the head, and "BrushMachine_" ends the run as
 * failed. The inherited isBrushMachine flag marks a run in progress and blocks both leaving the
 * screen and starting another run.
 */
package com.yq008.shunshun.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BrushMachineData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.BrushMachineAdapter;
import com.yq008.shunshun.util.MyProgress;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrushMachine extends Vehicle_StatusMethod implements View.OnClickListener{

	private LinearLayout back;
	private RelativeLayout suretv;
	private RelativeLayout sure;
	private TextView tv1;
	private ClearWriteEditText et;
	/**
	 * Mirrors the text field through the TextWatcher and is sent as the "password" parameter; it
	 * is empty whenever the field is empty.
	 */
	private  String password = "";
	/**
	 * True while the soft keyboard is judged hidden, so the layout listener changes the sure
	 * view's visibility only on a transition.
	 */
	Boolean isHide = true;
	Boolean ShowSuccess = true;
	/**
	 * Queue of items still to flash; the head is the item currently sent, and it is removed only
	 * when a "BrushMachine" broadcast confirms it.
	 */
	private LinkedList<BrushMachineData> brushMachineDatas= new LinkedList<BrushMachineData>();
	/**
	 * Lines shown by the list adapter: each confirmed item's data, followed by a final "刷机完成" or
	 * failure text.
	 */
	private List<String> mbrushMachineDatas= new ArrayList<String>();
	private ListView list;
	BrushMachineAdapter adapter;
	MyProgress bar;
	/**
	 * mbrushMachineDatasNum is the item count at the start of a run and barNum the number
	 * confirmed so far; together they give the progress percentage.
	 */
	int mbrushMachineDatasNum,barNum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brushmachine);
        ActivityScreenAdaptation();
        intentview();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the activity is not finished by default and backActivity
		// decides whether to leave; other keys return false.
		boolean end = false;
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		backActivity();
    		end = true;
    	}
		return end;
    }
    private void backActivity()
    {
    	// Leaving is refused while flashing; otherwise the queue, the results and the global
    	// flashing flag and address are reset before Firmware_brush is opened.
    	if(isBrushMachine)
    	{
    		BToast.showText(act, "正在刷机中，请稍等！",AllSanpDate.BToast_time);
    	}else
    	{
    		brushMachineDatas.clear();
        	mbrushMachineDatas.clear();
    		AllSanpDate.setBrushMachineIdentification(false);
    		AllSanpDate.setBrushMachineAddress("");
    		AllSanpDate.setShowThatOneActivity("Firmware_brush");
    		openOnlyActivity(Firmware_brush.class,"Firmware_brush");
    	}
    	
    }
    
    private void intentview()
    {
    	bar=(MyProgress) findViewById(R.id.bar);
		bar.setTextColor(getResources().getColor(R.color.white));
    	list=(ListView) findViewById(R.id.list);
    	suretv=(RelativeLayout) findViewById(R.id.suretv);
    	sure=(RelativeLayout) findViewById(R.id.sure);
    	back=(LinearLayout) findViewById(R.id.back);
    	suretv.setOnClickListener(this);
    	back.setOnClickListener(this);
    	tv1=(TextView) findViewById(R.id.tv1);
    	tv1.setText(CarListData.car_number+"("+CarListData.machine_sid+")");
    	addSoftInputListener();
    	
    	et=(ClearWriteEditText) findViewById(R.id.et);
    	et.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()>0)
			{
				
				password = s.toString();
				
			}else
			{
				password = "";
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});
    	
    	// Applies percentages posted by the progress receiver, but only while isBrushMachine is
    	// set, so a message arriving after a run ended leaves the bar untouched.
    	mHandler = new Handler() {
    	    public void handleMessage(Message msg) {
    	    	if(isBrushMachine)
    	    	{
    	    		bar.setProgress(msg.what);
    	    	}
    	    }
    	};
    	
    	
    }
    
    //动态监听键盘显示
    private void addSoftInputListener() 
    {
    	final View decorView = this.getWindow().getDecorView();
    	decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
					int displayHight = r.bottom - r.top;
					int hight = decorView.getHeight();
					// The keyboard counts as hidden when the visible frame is taller than two
					// thirds of the decor view; with a 1920-pixel decor, an 1800-pixel frame is
					// hidden (1800 > 1280) and a 1000-pixel frame is shown.
					if (displayHight > (hight / 3) * 2) {
						if(!isHide)
						{
							
							// The sure view is hidden while the keyboard is up and shown again
							// when it goes down.
							sure.setVisibility(View.VISIBLE);
							
						}
						isHide = true;
					} else {
						if(isHide)
						{
							sure.setVisibility(View.GONE);
						}
						isHide = false;
					}
				}
			});
    
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.back:
				backActivity();
				break;
			case R.id.suretv:
					// Flashing starts only when the main service reports "ConnectionChannel"; any
					// other state goes to the inherited Btoast().
					if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel"))
					{
						if(isBrushMachine)
    					 {
    						 BToast.showText(act, "正在刷机中，不要重复刷机！",AllSanpDate.BToast_time);
    						 return;
    					 }
						// Results of an earlier run are cleared and barNum is reset, so the new
						// percentage starts from zero.
						if(mbrushMachineDatas.size()>0)
						{
							brushMachineDatas.clear();
				        	mbrushMachineDatas.clear();
				        	barNum=0;
				        	list.removeAllViewsInLayout();
						}
						setshuaji();
						
						
					}else
					{
						Btoast();
					}
				break;
		default:
			break;
		}
	}
	
	private void setshuaji()
   	{
   		// Parameters come from the shared session data; model_id is the model stored in
   		// AllSanpDate and password is the typed text.
   		Map<String, String> pas=initParams("shuaji");
   		pas.put("user_id",UserData.user_id);
   		pas.put("machine_sid",CarListData.machine_sid);
   		pas.put("model_id",AllSanpDate.getBrushMachineID());
   		pas.put("sim_password",CarListData.sim_password);
   		pas.put("password",password);
   		sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {

   			@Override
   			public void onSucceed(int what, JSONObject jObj) {
   				try {
   					
   					JSONObject retvalue=jObj.getJSONObject("retvalue");
   					
   					// Status 1 means data holds the items to flash; any other status shows the
   					// server's msg and starts nothing.
   					if(retvalue.getInt("status")==1)
   					{
   						JSONArray data=retvalue.getJSONArray("data");
   						String[] bb = data.toString().split("[,]"); 
       					 
       						 brushMachineDatas=getRecentList(data);
       						 
       						 // The total is saved before StartBrush because the queue shrinks as
       						 // items are confirmed, while the percentage needs the original count.
       						 mbrushMachineDatasNum=brushMachineDatas.size();
       						 StartBrush();
       						 
       					 
   						
   					}else
   					{
   						BToast.showText(act, retvalue.getString("msg"),AllSanpDate.BToast_time);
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
		
	private LinkedList<BrushMachineData> getRecentList(JSONArray data) 
    {
	       // Wraps each array element's string form in a BrushMachineData, keeping the server's
	       // order.
	       LinkedList<BrushMachineData> newsList =new LinkedList<BrushMachineData>();
	       for(int i=0;i<data.length();i++)
	       {
	    	   try {
	    		   BrushMachineData category = new BrushMachineData(data.get(i).toString());
	    		   newsList.add(i, category);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	       }
	       return newsList;
    }
	
	

	private void StartBrush()
	{
		// Called at the start of a run and after each confirmation: a non-empty queue sends its
		// head item, and a drained queue ends the run as complete.
		if(brushMachineDatas.size()>0)
		 {
			 isBrushMachine=true;
			 AllSanpDate.setBrushMachineIdentification(true);
			 // The address is the first eight characters of the item data, upper-cased, so each
			 // item's data must be at least eight characters long.
			 AllSanpDate.setBrushMachineAddress(brushMachineDatas.get(0).getData().substring(0,8).toString().toUpperCase());
			 MinaInstructions.BrushMachine(brushMachineDatas.get(0).getData());
			 suretv.setVisibility(View.GONE);
			 bar.setVisibility(View.VISIBLE);
			 setmbuilderdialog();
		 }else
		 {
			 suretv.setVisibility(View.VISIBLE);
			 bar.setProgress(0);
			 bar.setVisibility(View.GONE);
			 isBrushMachine = false;
			 // The completion text is appended after the confirmed items; the adapter is created
			 // on first use and refreshed afterwards.
			 mbrushMachineDatas.add("刷机完成");
			if(adapter==null)
			{
				adapter=new BrushMachineAdapter(act,mbrushMachineDatas);
				list.setAdapter(adapter);
			}else
			{
				adapter.notifyDataSetChanged();
			}
     		Toast.makeText(act, "刷机完成", Toast.LENGTH_LONG).show();
		 }
	}
	
	private void BrushMachineFair(String data)
	{
		// Stops the run, appends the failure text to the list and shows the confirm view again;
		// unsent items stay queued until the next successful request replaces the queue.
		suretv.setVisibility(View.VISIBLE);
		 bar.setVisibility(View.GONE);
		 isBrushMachine = false;
		 mbrushMachineDatas.add(data);
		if(adapter==null)
		{
			adapter=new BrushMachineAdapter(act,mbrushMachineDatas);
			list.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Registers the three receivers once; progressReceiver is still null only before the first
		// registration, because all three are set up together.
		if(progressReceiver==null)
		{
			gethander();
			gethander_();
			gethander1();
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters the local receivers so that broadcasts arriving after destruction no longer
		// reach this activity's views.
		if(localBroadcastManager1!=null)
		{
			localBroadcastManager1.unregisterReceiver(failReceiver);
		}
		if(localBroadcastManager2!=null)
		{
			localBroadcastManager2.unregisterReceiver(nextReceiver);
		}
		if(localBroadcastManager2!=null)
		{
			localBroadcastManager3.unregisterReceiver(progressReceiver);
		}
	}
	Handler mHandler;
	LocalBroadcastManager localBroadcastManager3=null;
	BroadcastReceiver progressReceiver;
	LocalBroadcastManager localBroadcastManager2=null;
	BroadcastReceiver nextReceiver;
	LocalBroadcastManager localBroadcastManager1=null;
	BroadcastReceiver failReceiver;
	
	private void gethander_()
    {
      	localBroadcastManager1= LocalBroadcastManager.getInstance(act);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BrushMachine_");
        // Any "BrushMachine_" broadcast ends the run as "刷机失败", whichever item was in progress.
        failReceiver = new BroadcastReceiver() {
        	@Override
        	    public void onReceive(Context context, Intent intent) {
        		BrushMachineFair("刷机失败");
        	}
        };
        localBroadcastManager1.registerReceiver(failReceiver, intentFilter);
        
    }
	
	private void gethander1()
    {
      	localBroadcastManager2= LocalBroadcastManager.getInstance(act);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BrushMachine1");
        nextReceiver = new BroadcastReceiver() {
        	@Override
        	    public void onReceive(Context context, Intent intent) {
        		// Resends the current head item without removing it or advancing the progress;
        		// nothing happens when the queue is empty.
        		if(brushMachineDatas.size()>0)
       		 {
       			 isBrushMachine=true;
       			 AllSanpDate.setBrushMachineIdentification(true);
		 			 AllSanpDate.setBrushMachineAddress(brushMachineDatas.get(0).getData().substring(0,8).toString().toUpperCase());
	       			 MinaInstructions.BrushMachine(brushMachineDatas.get(0).getData());
       		 }
        	}
        };
        localBroadcastManager2.registerReceiver(nextReceiver, intentFilter);
        
    }
	
  
   private void gethander()
   {
   	localBroadcastManager3= LocalBroadcastManager.getInstance(act);
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("BrushMachine");
       progressReceiver = new BroadcastReceiver() {
       	@Override
       	    public void onReceive(Context context, Intent intent) {
       		
       		// A confirmation counts only while the service is in "ConnectionChannel" and a run is
       		// active; the two later checks turn a lost or taken-over connection into a failed run.
       		if(AllSanpDate.getMianServiceStatus().equals("ConnectionChannel"))
       		{
       			if(brushMachineDatas.size()>0&&isBrushMachine)
       			{
       				
       				Cancelmbuilderdialog();
       				mbrushMachineDatas.add(brushMachineDatas.get(0).getData());
       				if(adapter==null)
       				 {
       					adapter=new BrushMachineAdapter(act,mbrushMachineDatas);
       					list.setAdapter(adapter);
       				 }else
       				 {
       					adapter.notifyDataSetChanged();
       				 }
       				// The head is removed only after its data has been recorded, so the StartBrush
       				// call below sends the next item.
       				brushMachineDatas.remove(0);
       				
       				barNum++;
       				// run() is invoked directly, so the percentage is computed and posted before
       				// StartBrush runs.
       				new Thread(new Runnable() {
           				
           	       	    @Override
           	       	    public void run() {
           	       	          DecimalFormat df = new DecimalFormat("0.00");
                    			 // The per-item share is 100 divided by the original count,
                    			 // rounded to two places, then multiplied by the confirmed count;
                    			 // with 3 items the share is 33.33, giving 33, 66 and 99, because
                    			 // the int cast truncates 99.99.
                    			 double aaa=stringToDouble(df.format(100/(float)mbrushMachineDatasNum));
                    			 double bars=Double.valueOf(barNum);
                    			 double sss=mul(aaa, bars);
               	    			// msg.what carries the percentage to mHandler, which runs on
               	    			// the main thread.
               	    			mHandler.sendEmptyMessage((int)sss);
           	       	    }
           	       	}).run();
       				
       				// Sends the next item; on an empty queue it clears isBrushMachine and resets
       				// the bar, so mHandler ignores the percentage just posted.
       				StartBrush();
       			}
       		}
       		
       		// When another user takes over the vehicle, the run ends with that message in the list
       		// and a toast.
       		if(AllSanpDate.getMianServiceStatus().equals("BeingKicked"))
       		{
       				BrushMachineFair(getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users));
       				BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
       			
       		}
       		
       		if(AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection"))
       		{
       			BrushMachineFair(getResources().getString(R.string.AbnormalDisconnection_)); 
           		BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
       		}
       			
       		
   	}
       };
       localBroadcastManager3.registerReceiver(progressReceiver, intentFilter);

   }
   
   /**
    * Parses str and rounds it to two decimals again with "#.00", so "33.33" stays 33.33; a
    * non-numeric string throws NumberFormatException.
    */
   public static double stringToDouble(String str){ 
       double d; 
       d = Double.valueOf(str); 
       DecimalFormat df = new DecimalFormat("#.00"); 
       String temp = df.format(d); 
       d=Double.valueOf(temp); 
       return d; 
   } 
   
   /** 
    * 提供（相对）精确的乘法运算。 
    * @param v1 被乘数 
    * @param v2 乘数 
    * @return 两个参数的积 
    */ 
   public static Double mul(Double v1,Double v2){ 
     // Each BigDecimal is built from the double's decimal string, so 33.33 times 3 gives exactly
     // 99.99 before it is converted back.
     BigDecimal b1 = new BigDecimal(Double.toString(v1)); 
     BigDecimal b2 = new BigDecimal(Double.toString(v2));     
     return b1.multiply(b2).doubleValue(); 
   } 
	
    
}
