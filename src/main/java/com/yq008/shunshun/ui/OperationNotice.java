/*
 * Loads a list of notices from the server and shows them in a ListView with pull-to-refresh.
 * getNotesList posts a fixed notes_sn, parses the "data" array into HashMaps and appends them to
 * Datas, the list shown by OperationNoticeAdapter1. Tapping a row opens OperationNoticeNext with
 * that row's notes_message as title, its notes_url and isactivity "1". A swipe clears Datas and
 * fetches again, while back returns to TabActivity.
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

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.adapter.OperationNoticeAdapter1;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationNotice extends AbActivity1 implements View.OnClickListener {
    private LinearLayout back;
    private ListView lv;
    OperationNoticeAdapter1 adapter;
    List<HashMap> hashMaps;
    private SwipeRefreshLayout swiperefreshlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operationnotice);
        ActivityScreenAdaptation();
        initView();
        getNotesList();
        setRefreshListener();
    }
    /**
     * Results are appended to this list rather than replacing it, so a refresh must clear it first
     * or every row would appear twice.
     */
    List<HashMap> Datas = new ArrayList();

    private void getNotesList() {
        Map<String, String> pas = initParams("getNotesList");
        pas.put("notes_sn", "6020");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // The refresh spinner is stopped before parsing, so it also stops when status
                    // isn't 1 or the JSON is malformed.
                    swiperefreshlayout.setRefreshing(false);
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        // fastjson turns each array element into a HashMap whose keys are the JSON
                        // field names read later on click.
                        hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        Datas.addAll(hashMaps);
                        // The adapter is created only on the first successful response and given
                        // Datas; later responses just notify it.
                        if (adapter == null) {
                            adapter = new OperationNoticeAdapter1(act);
                            adapter.setDatas(Datas);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The click listener is set again on every successful load and reads Datas
                        // at click time, so the position indexes the current contents.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(OperationNotice.this, OperationNoticeNext.class);
                                Bundle bundle = new Bundle();
                                String notes_message=(String) Datas.get(position).get("notes_message");
                                String notes_url=(String) Datas.get(position).get("notes_url");
                                bundle.putString("title",notes_message);
                                bundle.putString("notes_url", notes_url);
                                // isactivity "1" tells OperationNoticeNext to prefix the base URL
                                // to notes_url and to return here on back.
                                bundle.putString("isactivity", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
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
    void setRefreshListener(){
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Clearing and notifying first empties the list on screen while the new
                        // request runs.
                        Datas.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getNotesList();
                    }
                });
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    public String setTitle() {
        return "操作说明";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                // Back leaves for TabActivity through the base class helper, as does the hardware
                // back key below.
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean type = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                type = true;
                break;
            default:
                break;
        }
        return type;
    }
}
