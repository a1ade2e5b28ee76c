/*
 * Lists the app styles held in AllSanpDate and, on a tap, asks the server through SetAppStyle to
 * apply the chosen style to the current user and car. The style list is converted with fastjson
 * into HashMaps that back a ViewStyleAdapter_. On a status 1 reply the chosen id is stored in
 * AllSanpDate and TabActivity is reopened on Tab1. Status 0 shows the server message. Leaving by
 * the back button or the back key reopens TabActivity on Tab7.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.ViewStyleAdapter_;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：ViewStyle 视图风格
 * @包名：com.yq008.shunshun.ui
 */
public class ViewStyle extends AbActivityLoginAfter implements View.OnClickListener {
    LinearLayout back;
    ListView lv;
    ViewStyleAdapter_ adapter;
    List<HashMap> Datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewstyle);
        ActivityScreenAdaptation();
        initView();
    }

    private void initView() {

        lv = (ListView) findViewById(R.id.lv);

        // The stored style list is turned back into JSON text and parsed, so each style becomes
        // one HashMap row; Datas is appended to, not replaced.
        List<HashMap> hashMaps = JSON.parseArray(AllSanpDate.getApp_style_list().toString(), HashMap.class);
        Datas.addAll(hashMaps);
        // initView runs only once, from onCreate, so the adapter is null here and a new one is
        // made.
        if (adapter == null) {

            adapter = new ViewStyleAdapter_(act);
            adapter.setDatas(Datas);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener passes only ID on; the carset_app_sytle value from the adapter is not used.
        adapter.setOnItemClickListener(new ViewStyleAdapter_.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String ID, String carset_app_sytle) {
                SetAppStyle(ID);
            }
        });

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    /**
     * The id is final so the callback can store it once the server accepts it. AllSanpDate is
     * updated only after a status 1 reply, so a rejected or failed request leaves the stored style
     * id unchanged.
     */
    private void SetAppStyle(final String id) {
        Map<String, String> pas = initParams("SetAppStyle");
        pas.put("user_id", UserData.user_id);
        pas.put("car_id", CarListData.id);
        pas.put("app_style_id", id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Statuses other than 1 and 0 give no feedback and keep the user on
                            // this screen.
                            if (retvalue.getInt("status") == 1) {

                                AllSanpDate.setSet_app_style_id(id);
                                openActivityandfinishandsetMinaDataTab1(TabActivity.class);

                            } else if (retvalue.getInt("status") == 0) {
                                BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        }
        return false;
    }

    @Override
    public String setTitle() {
        return "视图风格";
    }
}
