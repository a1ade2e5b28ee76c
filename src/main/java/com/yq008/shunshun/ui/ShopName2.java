/*
 * Loads the shop list with a shoplist request when the screen opens and shows it through
 * ShopNameAdapter1. When the adapter confirms a shop, its two values are packed into one string,
 * set as this activity's result, and the activity finishes. Any status other than 1 shows the
 * server's msg as a toast instead, and no list appears. The caller reads the result by its code,
 * so the code and the separator have to match what the caller expects.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.rest.Response;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.ShopNameAdapter1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the car's shop from shoplist. The choice goes back to CarInfo4 as "sp_sn&cshop_id" in the
 * "data" extra with result code 20; back finishes without a result.
 */
public class ShopName2 extends AbActivityLoginAfter {
    /**
     * Stays empty until a reply with status 1 arrives.
     */
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopname2);
        ActivityScreenAdaptation();
        lv = (ListView) findViewById(R.id.lv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
    }

    private void getData() {
        // Only the values that initParams supplies are sent, with no extra parameters.
        Map<String, String> pas = initParams("shoplist");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // One map per shop, keyed as the server sends them, handed to the adapter
                        // as they are.
                        List<HashMap> datas = JSON.parseArray(retvalue.getJSONArray("data").toString(), HashMap.class);
                        ShopNameAdapter1 adapter = new ShopNameAdapter1(act);
                        adapter.setDatas(datas);
                        adapter.setokClickListener(new ShopNameAdapter1.OkClickListener() {
                            @Override
                            public void okClick(String sp_sn, String cshop_id) {
                                Intent data = new Intent();
                                // The two values are joined with '&'. For example, sp_sn "A1" and
                                // cshop_id "7" give "A1&7".
                                data.putExtra("data", sp_sn + "&" + cshop_id);
                                // Code 20 marks a chosen shop. Leaving by the back button finishes
                                // without setting a result, so the caller gets RESULT_CANCELED and
                                // no data.
                                setResult(20, data);
                                finish();
                            }
                        });
                        lv.setAdapter(adapter);
                    } else {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
    public String setTitle() {
        return "";
    }
}
