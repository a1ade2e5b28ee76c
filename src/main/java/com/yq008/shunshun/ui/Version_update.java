/*
 * Asks the server through appUpdata whether an update is available, and only then builds the
 * screen. The reply is stored in fields: status 1 keeps disp_msg and sets isshow to "1", and any
 * other status keeps msg and sets isshow to "2". The callback then posts message 1 to handler1,
 * whose handling calls initView. Tapping the row rl later either opens About_Next or shows msg as
 * a toast, depending on isshow.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Version_update extends AbActivityLoginAfter implements View.OnClickListener {
    LinearLayout back;
    TextView tv;
    private RelativeLayout rl;
    TextView tv2;
    String disp_msg = "";
    String isshow = "";
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update);
        ActivityScreenAdaptation();
        // Views are wired only after the server replies. Until then, and after a failed request, back and
        // rl have no click listeners.
        getData();
    }

    private void getData() {
        Map<String, String> pas = initParams("appUpdata");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            if (retvalue.getInt("status") == 1) {
                                disp_msg = retvalue.getString("disp_msg");
                                isshow = "1";
                            } else {
                                isshow = "2";
                                msg = retvalue.getString("msg");
                            }
                            handler1.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Also sent when the reply cannot be parsed, so the views are still
                            // wired. isshow may then stay empty, and a tap on rl does nothing.
                            handler1.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailed(int what,
                                         Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        OnFailed();
                    }
                });
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     * initView runs there when message 1 arrives, and other message codes are ignored.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initView();
            }
            super.handleMessage(msg);
        }

    };

    private void initView() {
        tv = (TextView) findViewById(R.id.tv);
        tv.setText(getVersion(true));

        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv2);
        // A non-empty disp_msg is shown in parentheses; an empty one clears the text.
        if (disp_msg.equals("")) {
            tv2.setText("");
        } else if (!disp_msg.equals("")) {
            tv2.setText("(" + disp_msg + ")");
        }
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rl:
                if (isshow.equals("1")) {
                    openonlyActivity(About_Next.class);
                } else if (isshow.equals("2")) {
                    BToast.showText(act, msg, AllSanpDate.BToast_time);
                }
                break;
        }
    }

    /**
     * Returns to the tab recorded in AllSanpDate. For any value other than "Tab7" or "Tab1"
     * nothing happens, and since onKeyDown still returns true, the back key then has no effect.
     */
    private void backActivity() {
        if (AllSanpDate.getShowTab().equals("Tab7")) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
        }
        if (AllSanpDate.getShowTab().equals("Tab1")) {
            openActivityandfinishandsetMinaDataTab1(TabActivity.class);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }
        return false;
    }
}
