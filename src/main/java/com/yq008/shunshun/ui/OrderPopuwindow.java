/*
 * A dialog-style screen that sizes its content panel from the display, fetches the "getNotes"
 * entry with notes_sn "5002", and shows its title and message. The back button and the back key
 * both close it.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPopuwindow extends AbActivity1Diage implements View.OnClickListener {

	private RelativeLayout content;
	private LinearLayout back;
	TextView tv,tv1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderpopuwindow);
		ActivityScreenAdaptation();
     	content = (RelativeLayout) findViewById(R.id.content);
		// The panel takes 4/5 of the display width and 3/5 of its height using integer division; a
		// 1080×1920 display gives width (1080/5)×4 = 864 and height (1920/5)×3 = 1152.
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		WindowManager wm = this.getWindowManager();  
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        	lp.height = (height / 5) * 3;
    		lp.width = (width / 5) * 4;
    		
        content.setLayoutParams(lp);
        
        
		back = (LinearLayout) findViewById(R.id.back);
		tv = (TextView) findViewById(R.id.tv);
		tv1= (TextView) findViewById(R.id.tv1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		Map<String, String> pas = initParams("getNotes");
		pas.put("notes_sn", "5002");
		sendJsonObjectPost(pas,
				this.getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");

							// Text is filled only on status 1; otherwise the layout's own text
							// stays.
							if (retvalue.getInt("status") == 1) {
								tv.setText(retvalue.getString("notes_title"));
								tv1.setText(retvalue.getString("notes_message"));
							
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
		/**
		 * 返回事件
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public String setTitle() {
		
		// Returns an empty string, unlike Order, which returns null.
		return "";
	}

}
