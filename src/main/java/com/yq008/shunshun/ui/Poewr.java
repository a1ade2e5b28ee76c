/*
 * Fetches the users linked to the current car with one carUserList request sent from onCreate, and
 * lists them with PoewrAdapter. On status 1 the reply's data array becomes the list's rows and the
 * message view is hidden. Any other status shows the server's msg in that view instead. Back, from
 * the button or the key, goes through IndividualActivityBcak.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.rest.Response;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.adapter.PoewrAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who holds rights on the current car (master only): the carUserList reply for CarData.id, name
 * and phone per user. Back returns to CarInfo3 or FirstCarInfo.
 */
public class Poewr extends AbActivityLoginAfter {
    /**
     * Holds one row per user once a reply with status 1 arrives.
     */
    private ListView lv;
    /**
     * Shows the server's msg when the status is not 1, and is hidden otherwise.
     */
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poewr);
        ActivityScreenAdaptation();
        lv = (ListView) findViewById(R.id.lv);
        tv = (TextView) findViewById(R.id.tv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividualActivityBcak();
            }
        });
        getData();
    }

    private void getData() {
        Map<String, String> pas = initParams("carUserList");
        pas.put("car_id", CarData.id);
        pas.put("user_id", UserData.user_id);
        // is_master is sent as "1" on every request.
        pas.put("is_master", "1");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // fastjson turns the array into plain maps, one per user, keyed by the
                        // server's own field names. PoewrAdapter reads them as they are.
                        List<HashMap> datas = JSON.parseArray(retvalue.getJSONArray("data").toString(), HashMap.class);
                        lv.setAdapter(new PoewrAdapter(act, datas, R.layout.poewr_item));
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setText(retvalue.getString("msg"));
                        tv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // The base class handles the failed response first, and then the activity's own
                // OnFailed runs.
                OnFailed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IndividualActivityBcak();
            return true;
        }
        // As in the other screens, keys other than Back return false and are left unhandled.
        return false;
    }

    @Override
    public String setTitle() {
        return "";
    }
}
