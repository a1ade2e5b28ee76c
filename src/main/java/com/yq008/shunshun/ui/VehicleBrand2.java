/*
 * Shows a list of vehicle models taken from the shared SonData.sondatas list. When
 * CarData.iscarinfo is "1", a tap saves the chosen model to the car identified by CarData.id
 * through an editCarInfoByone request. onCreate reads brand_id from the starting Intent, wires the
 * views, then fills the list. The brand_id is kept only so that both the back button and the
 * hardware back key can reopen VehicleBrand1 with the same brand. A status 1 reply moves on to
 * CarInfo4 and closes this screen, while status 0 shows the server message as a toast.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.SonData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.VehicleBrand2Adapter_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleBrand2 extends AbActivityLoginAfter {
    LinearLayout back;
    TextView tv;
    private ListView lv;
    private SwipeRefreshLayout swiperefreshlayout;
    int currentPage = 1;
    boolean squareMore = false;
    VehicleBrand2Adapter_ adapter;
    List<HashMap> Datas = new ArrayList<>();
    String brand_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehiclebrand1);
        ActivityScreenAdaptation();
        // The starting Intent must carry extras. brand_id is not used to load data here; it is
        // only handed back to VehicleBrand1 when leaving.
        brand_id = getIntent().getExtras().getString("brand_id");
        initView();
        getData();
    }

    /**
     * The list reads SonData.sondatas directly, so that list must already be filled before this
     * screen opens. An adapter is made only when iscarinfo is "1" or "3"; for any other value the
     * list stays without an adapter.
     */
    private void getData() {
        if (adapter == null) {
            if (CarData.iscarinfo.equals("1")) {
                adapter = new VehicleBrand2Adapter_(act);
                adapter.setDatas(SonData.sondatas);
                lv.setAdapter(adapter);
            }
            if (CarData.iscarinfo.equals("3")) {
                adapter = new VehicleBrand2Adapter_(act);
                adapter.setDatas(SonData.sondatas);
                lv.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set on every call, and the position it receives indexes
        // SonData.sondatas, the same list the adapter shows. For iscarinfo "3" a tap does nothing,
        // since only "1" is handled.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CarData.iscarinfo.equals("1")) {
                    // The model name is stored before the request is sent, so CarData already
                    // holds it even if the server then rejects the change.
                    CarData.model_name = (String) SonData.sondatas.get(position).get("model_name");
                    Map<String, String> pas = initParams("editCarInfoByone");
                    pas.put("car_id", CarData.id);
                    pas.put("model_id", (String) SonData.sondatas.get(position).get("id"));
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                // Statuses other than 1 and 0 leave the user on this screen with
                                // no message.
                                if (retvalue.getInt("status") == 1) {
                                    openActivityandfinish(CarInfo4.class);
                                } else if (retvalue.getInt("status") == 0) {
                                    BToast.showText(VehicleBrand2.this,
                                            retvalue.getString("msg"), AllSanpDate.BToast_time);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
            }
        });
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        tv = (TextView) findViewById(R.id.tv);

        lv = (ListView) findViewById(R.id.lv);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VehicleBrand2.this, VehicleBrand1.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("brand_id", brand_id);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The back key is consumed and does the same as the back button; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent(this, VehicleBrand1.class);
            Bundle mBundle1 = new Bundle();
            mBundle1.putString("brand_id", brand_id);
            intent1.putExtras(mBundle1);
            startActivity(intent1);
            finish();
            return true;
        }
        return false;
    }


    @Override
    public String setTitle() {
        return "车辆型号";
    }

}
