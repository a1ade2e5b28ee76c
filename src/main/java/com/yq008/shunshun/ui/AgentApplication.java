/*
 * Runs the agent (service proxy) application form: it loads the user's details and three option
 * lists from the server, shows them in form rows, lets the user edit them, and submits everything
 * as one addAgents request. Requests run in a fixed chain through the Handler: getNameData sends
 * 1, getParamList1 (management) sends 2, getParamList2 (join mode) sends 3, getParamList3 (source)
 * sends 4, and 4 triggers setinfo. All form values live in static fields of JoinData, which are
 * shared with Join_next and other screens. Text rows are edited in Join_next and come back through
 * onActivityResult, and list rows use a bottom popup. A one-shot AMap location fills the province,
 * city and district.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BuyCarDate2;
import com.yq008.shunshun.ui.Data.JoinData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务代理申请
 *
 */
public class AgentApplication extends AbActivityLoginAfter implements View.OnClickListener {
    /**
     * back leaves the form for the tab screen after clearing part of JoinData; img fetches the
     * notes for this form and may open a popup screen.
     */
    private LinearLayout back, img;//返回,提示
    /**
     * Tappable form rows. Each one opens Join_next or an option popup in onClick; rl10, declared
     * below, is the submit button.
     */
    private RelativeLayout rl, rl2, rl3, rl4, rl5, rl6, rl7, rl8;
    /**
     * Value views for the rows: a gray prompt while the JoinData field is empty, black text once
     * it holds a value. tv4 shows the located region and is bound in onCreate, not in initView.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    private ClearWriteEditText et;
    /**
     * True while the soft keyboard is taken to be hidden; the layout listener toggles rl10 only
     * when this state flips.
     */
    Boolean isHide = true;
    LinearLayout rl10;
    /**
     * Option popup, rebuilt with a new instance each time rl6, rl7 or rl8 is tapped.
     */
    private SelectS2TimePopupWindow s2timepopuwindow;
    /**
     * Display labels taken from each entry's param_content. They stay null until the matching
     * getParamList request succeeds, and their indices are the ones stored in JoinData.joincount
     * and JoinData.sourcecount.
     */
    String[] msource, mjoin, mmanagement;
    /**
     * Lists parsed from the latest response of each option request before they are appended to the
     * accumulating lists declared at the end of the class.
     */
    List<HashMap> msourcehashMaps, mjoinhashMaps, mmanagementhashMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join);
        // Called before any view lookup, so it runs right after the layout is set.
        ActivityScreenAdaptation();
        // tv4 is bound here rather than in initView, because only the location listener and
        // request code 4 write to it.
        tv4 = (TextView) findViewById(R.id.tv4);
        initView();
        // Starts the request chain; setinfo only runs after this and the three option requests
        // have all called back with a parseable reply.
        getNameData();

        //声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // The high-accuracy mode is set on the option object, which only takes effect once passed
        // to setLocationOption below.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        // Options are attached before startLocation, so the single fix uses high accuracy and
        // once-only mode; the listener then fires once per start.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 获取来源渠道
     */
    private void getParamList3() {
        // initParams gets the action name, and param_sn then selects which parameter list the
        // server returns.
        Map<String, String> pas = initParams("getParamList");
        // 3003 selects the source-channel list, which fills msource and tv8.
        pas.put("param_sn", "3003");

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");

                        // fastjson turns each element of the data array into a HashMap, keeping
                        // keys such as param_content.
                        msourcehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        // Appended, not replaced: msourceDatas is never cleared in this class, so
                        // the label array is built from every entry accumulated so far.
                        msourceDatas.addAll(msourcehashMaps);
                        // The label array is sized to the accumulated list, so it lines up index
                        // for index with msourceDatas.
                        msource = new String[(msourceDatas.size())];

                        for (int i = 0; i < msourceDatas.size(); i++) {
                            String nbame = (String) msourceDatas.get(i).get("param_content");
                            msource[i] = new String(nbame);
                        }
                        // Preselects the source by its stored index; after clean sets sourcecount
                        // to 0, the first label, msource[0], becomes the default.
                        JoinData.source = msource[JoinData.sourcecount];
                    }
                    // Sent whether or not status was 1, so setinfo still runs on a rejected reply;
                    // only a JSONException or onFailed stops the chain.
                    handler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, com.nohttp.rest.Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // The base class's failure handler runs, and no further message is sent, so the
                // later requests and setinfo are skipped.
                OnFailed();
            }
        });
    }

    /**
     * 获取加盟模式
     */
    private void getParamList2() {
        Map<String, String> pas = initParams("getParamList");
        // 3001 selects the franchise (join) mode list that fills mjoin and tv7.
        pas.put("param_sn", "3001");

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        mjoinhashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        // Same accumulation rule as the source list: entries are appended to
                        // mjoinDatas, which is never cleared here.
                        mjoinDatas.addAll(mjoinhashMaps);
                        mjoin = new String[(mjoinDatas.size())];

                        for (int i = 0; i < mjoinDatas.size(); i++) {
                            String nbame = (String) mjoinDatas.get(i).get("param_content");
                            mjoin[i] = new String(nbame);
                        }
                        // Preselects the join mode by its stored index; for example, joincount 2
                        // from an earlier pick gives mjoin[2].
                        JoinData.join = mjoin[JoinData.joincount];
                    }
                    // Moves the chain on to the source list regardless of status.
                    handler.sendEmptyMessage(3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, com.nohttp.rest.Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    /**
     * 获取经营模式
     */
    private void getParamList1() {
        Map<String, String> pas = initParams("getParamList");
        // 3002 selects the business (management) mode list. Unlike the other two lists, no default
        // is written to JoinData.management, so tv6 keeps its prompt until the user picks one.
        pas.put("param_sn", "3002");

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        mmanagementhashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        mmanagementDatas.addAll(mmanagementhashMaps);
                        mmanagement = new String[(mmanagementDatas.size())];

                        for (int i = 0; i < mmanagementDatas.size(); i++) {
                            String nbame = (String) mmanagementDatas.get(i).get("param_content");
                            mmanagement[i] = new String(nbame);
                        }
                    }
                    // Moves the chain on to the join-mode request regardless of status.
                    handler.sendEmptyMessage(2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, com.nohttp.rest.Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    /**
     * Orders the network requests so each starts only after the previous callback. The no-argument
     * Handler binds to the looper of the thread that builds the activity, so every step and
     * setinfo run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                getParamList1();
            }
            if (msg.what == 2) {
                getParamList2();
            }
            if (msg.what == 3) {
                getParamList3();
            }
            if (msg.what == 4) {
                setinfo();
            }
            // Unknown what values fall through all checks and only reach the base handler.
            super.handleMessage(msg);
        }
    };

    /**
     * 资料填充
     */
    private void setinfo() {
        // Each row is filled the same way: an empty JoinData value shows the prompt string in
        // gray, anything else shows the value in black. tv4 is not touched here; the location
        // listener fills it.
        if (JoinData.name.equals("")) {
            tv1.setText(getResources().getString(R.string.Please_enter_your_name));
            tv1.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv1.setText(JoinData.name);
            tv1.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }
        // phono was prefilled in initView from the stored USER_NAME preference, so this row is
        // usually black from the start.
        if (JoinData.phono.equals("")) {
            tv2.setText(getResources().getString(R.string.Please_enter_the_phone_number));
            tv2.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv2.setText(JoinData.phono);
            tv2.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }

        if (JoinData.company.equals("")) {
            tv3.setText(getResources().getString(R.string.Please_enter_the_name_of_the_company));
            tv3.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv3.setText(JoinData.company);
            tv3.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }


        if (JoinData.address.equals("")) {
            tv5.setText(getResources().getString(R.string.Please_enter_your_region));
            tv5.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv5.setText(JoinData.address);
            tv5.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }

        // Stays at the prompt until a popup pick, because the management request never sets a
        // default.
        if (JoinData.management.equals("")) {
            tv6.setText(getResources().getString(R.string.Please_choose_the_existing_business_model));
            tv6.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv6.setText(JoinData.management);
            tv6.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }

        if (JoinData.join.equals("")) {
            tv7.setText(getResources().getString(R.string.Please_choose_the_existing_franchise_mode));
            tv7.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv7.setText(JoinData.join);
            tv7.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }
        if (JoinData.source.equals("")) {
            tv8.setText(getResources().getString(R.string.the_source_channel));
            tv8.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv8.setText(JoinData.source);
            tv8.setTextColor(act.getResources().getColor(R.color.tvBlack));

        }

    }

    /**
     * 获取个人信息
     */
    private void getNameData() {
        // Asks for the profile of the logged-in user; only username and address are read from the
        // reply.
        Map<String, String> pas = initParams("getUserInfo");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {

                        JSONObject data = retvalue.getJSONObject("data");

                        // getString throws JSONException if either key is missing, which ends the
                        // chain before message 1 is sent.
                        String mname = data.getString("username");
                        String maddress = data.getString("address");
                        // "0" is treated as unset just like an empty string, so a username of "0"
                        // leaves JoinData.name as "" and the row shows its prompt.
                        if (mname.equals("") || mname.equals("0") || mname == null) {
                            JoinData.name = "";
                        } else {
                            JoinData.name = data.getString("username");
                        }

                        // The same rule applies to the address: "" or "0" clears JoinData.address,
                        // and anything else is copied.
                        if (maddress.equals("") || maddress.equals("0") || maddress == null) {
                            JoinData.address = "";
                        } else  {
                            JoinData.address = data.getString("address");
                        }
                    }
                    // Starts the option requests even when status is not 1, in which case the name
                    // and address keep their earlier JoinData values.
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, com.nohttp.rest.Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    private void initView() {
        img = (LinearLayout) findViewById(R.id.img);
        // Only rows given a listener here react to taps; onClick is the single dispatcher for all
        // of them.
        img.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl10 = (LinearLayout) findViewById(R.id.rl10);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        rl10.setOnClickListener(this);

        // The phone number defaults to the saved login name from the base class's
        // SharedPreferences, with "" when nothing is stored.
        JoinData.phono = sp.getString("USER_NAME", "");

        // The keyboard watcher uses rl10, so it is attached only after rl10 has been bound above.
        addSoftInputListener();
        et = (ClearWriteEditText) findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remarks are stored trimmed on every change; for example, typing "  hi " stores
                // "hi", and setdata sends that as remark.
                JoinData.remarks = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addSoftInputListener() {

        // The decor view spans the whole window, so its height is the reference for how much space
        // the keyboard takes.
        final View decorView = getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass, so it must stay cheap; it only compares
                // heights and changes visibility on a state flip.
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                // Integer math: for a 1920-pixel decor the threshold is 1920/3*2 = 1280. A visible
                // frame of 1800 counts as keyboard hidden and shows rl10; 1000 counts as keyboard
                // shown and hides rl10.
                if (displayHight > (hight / 3) * 2) {
                    // Visibility changes only on a transition, so repeated layout passes with the
                    // same keyboard state do nothing.
                    if (!isHide) {
                        rl10.setVisibility(View.VISIBLE);
                    }
                    isHide = true;
                } else {
                    if (isHide) {
                        rl10.setVisibility(View.GONE);
                    }
                    isHide = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img:
                //弹出提示
                Map<String, String> pas = initParams("getNotes");
                pas.put("notes_sn", "6011");
                sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            if (retvalue.getInt("status") == 1) {
                                // A non-empty message opens JoinPopuwindow above this screen; a
                                // non-empty URL opens JoinPopuwindow2 and finishes this one. Both
                                // can happen in the same reply.
                                if (!retvalue.getString("notes_message").equals("")) {
                                    openonlyActivity(JoinPopuwindow.class);
                                }
                                if (!retvalue.getString("notes_url").equals("")) {
                                    openActivityandfinish(JoinPopuwindow2.class);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailed(int what, com.nohttp.rest.Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        OnFailed();
                    }

                });
                break;
            case R.id.back:
                // Clears part of the shared form state before returning to the tab screen; the
                // same path runs for the hardware back key.
                clean();
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.rl:
                // Join_next gets the title, an isif flag and the current value. The request code
                // ties the result back to its row: 1 for name, 2 for phone, 3 for company, 4 and 5
                // for address.
                Intent i1 = new Intent(act, Join_next.class);
                i1.putExtra("title", getResources().getString(R.string.Please_enter_the_name_of_the_contact));
                i1.putExtra("isif", "1");
                i1.putExtra("content", JoinData.name);
                startActivityForResult(i1, 1);
                break;
            case R.id.rl10:
                // Submits only when both name and phone are non-empty, and a toast names the
                // missing one. When both are empty no branch matches and the tap does nothing.
                if (!JoinData.name.equals("") && !JoinData.phono.equals("")) {
                    setdata();
                } else if (JoinData.name.equals("") && !JoinData.phono.equals("")) {
                    BToast.showText(act, getResources().getString(R.string.Please_enter_the_name_of_the_contact), AllSanpDate.BToast_time);

                } else if (!JoinData.name.equals("") && JoinData.phono.equals("")) {
                    BToast.showText(act, getResources().getString(R.string.Please_enter_the_telephone_number), AllSanpDate.BToast_time);

                }
                break;
            case R.id.rl2:
                Intent i3 = new Intent(act, Join_next.class);
                i3.putExtra("title", getResources().getString(R.string.Please_input_11_cell_phone_number));
                // The phone row is the only one that passes "2" as isif; the text rows pass "1".
                i3.putExtra("isif", "2");
                i3.putExtra("content", JoinData.phono);

                startActivityForResult(i3, 2);
                break;
            case R.id.rl3:
                Intent i4 = new Intent(act, Join_next.class);
                i4.putExtra("title", getResources().getString(R.string.Please_enter_your_company_name));
                i4.putExtra("isif", "1");
                i4.putExtra("content", JoinData.company);

                startActivityForResult(i4, 3);
                break;
            case R.id.rl4:
                //地址
                Intent i5 = new Intent(act, Join_next.class);
                i5.putExtra("title", getResources().getString(R.string.Please_enter_your_region));
                i5.putExtra("isif", "1");

                startActivityForResult(i5, 4);
                break;
            case R.id.rl5:
                //地址
                Intent i6 = new Intent(act, Join_next.class);
                i6.putExtra("title", getResources().getString(R.string.Please_enter_your_region));
                i6.putExtra("isif", "1");
                i6.putExtra("content", JoinData.address);
                startActivityForResult(i6, 5);

                break;
            case R.id.rl6:
                //经营模式

                s2timepopuwindow = new SelectS2TimePopupWindow(act, mmanagement);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {

                        tv6.setText(mode);
                        // Only the label text is kept for the management mode; no index is stored
                        // for it.
                        JoinData.management = mode;
                        tv6.setTextColor(act.getResources().getColor(R.color.tvBlack));
                    }
                });
                break;
            case R.id.rl7:
                //加盟模式
                s2timepopuwindow = new SelectS2TimePopupWindow(act, mjoin);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        tv7.setText(mode);
                        JoinData.join = mode;
                        // The index of the chosen label is stored so the next getParamList2 can
                        // preselect it; for example, picking the third label sets joincount to 2.
                        // With duplicate labels, the last match wins.
                        for (int i = 0; i < mjoin.length; i++) {
                            if (JoinData.join.equals(mjoin[i])) {
                                JoinData.joincount = i;
                            }
                        }
                        tv7.setTextColor(act.getResources().getColor(R.color.tvBlack));

                    }
                });
                break;
            case R.id.rl8:
                s2timepopuwindow = new SelectS2TimePopupWindow(act, msource);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        tv8.setText(mode);
                        JoinData.source = mode;
                        // Same index lookup as for the join mode, feeding the sourcecount default
                        // used by getParamList3.
                        for (int i = 0; i < msource.length; i++) {
                            if (JoinData.source.equals(msource[i])) {
                                JoinData.sourcecount = i;
                            }
                        }
                        tv8.setTextColor(act.getResources().getColor(R.color.tvBlack));
                    }
                });
                break;
        }
    }

    /**
     * 发送数据
     */
    private void setdata() {
        // province, city and area come from the location fix; if no fix arrived, they keep
        // whatever JoinData already held.
        Map<String, String> pas = initParams("addAgents");
        pas.put("user_id", UserData.user_id);
        pas.put("user_phone", JoinData.phono);
        pas.put("user_name", JoinData.name);
        pas.put("address", JoinData.address);
        pas.put("company", JoinData.company);
        // The join-mode label is sent under the key model.
        pas.put("model", JoinData.join);
        pas.put("management", JoinData.management);
        pas.put("province", JoinData.province);
        pas.put("city", JoinData.city);
        pas.put("area", JoinData.area);
        pas.put("source", JoinData.source);
        pas.put("remark", JoinData.remarks);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // On success the shared state is partly cleared before the server message
                        // is shown and the tab screen is opened. On failure the message is shown
                        // and the form stays filled.
                        clean();
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        openActivityandfinishandsetMinaData(TabActivity.class);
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
                OnFailed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned Intent updates its row. getStringExtra("data")
        // may give null if Join_next omits that extra.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            String s = data.getStringExtra("data");
            tv1.setText(s);
            tv1.setTextColor(act.getResources().getColor(R.color.tvBlack));
            JoinData.name = s;
        }
        if (requestCode == 2 && data != null) {
            String s = data.getStringExtra("data");
            tv2.setText(s);
            tv2.setTextColor(act.getResources().getColor(R.color.tvBlack));
            JoinData.phono = s;
        }
        if (requestCode == 3 && data != null) {
            String s = data.getStringExtra("data");
            tv3.setText(s);
            tv3.setTextColor(act.getResources().getColor(R.color.tvBlack));
            JoinData.company = s;
        }
        // Codes 4 and 5 both write JoinData.address but to different views: 4 updates tv4 and 5
        // updates tv5.
        if (requestCode == 4 && data != null) {
            String s = data.getStringExtra("data");
            tv4.setText(s);
            tv4.setTextColor(act.getResources().getColor(R.color.tvBlack));
            JoinData.address = s;
        }
        if (requestCode == 5 && data != null) {
            String s = data.getStringExtra("data");
            tv5.setText(s);
            tv5.setTextColor(act.getResources().getColor(R.color.tvBlack));
            JoinData.address = s;
        }
    }

    /**
     * 返回键清理数据并回到标签页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. It clears state and returns to the tab screen like the
        // back button; other keys return false without calling super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clean();
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            flag = true;
        }
        return flag;
    }

    /**
     * Resets both list indices to 0 and clears company, management and remarks. Name, phone,
     * address, join, source and the located region stay in JoinData for the next visit.
     */
    private void clean() {
        JoinData.sourcecount = 0;
        JoinData.joincount = 0;
        JoinData.company = "";
        JoinData.management = "";
        JoinData.remarks = "";
    }

    //定位参数与定位客户端
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Called by the AMap client for the single fix; a null result is ignored and a non-zero error
     * code is only logged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();//获取当前定位结果来源
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    amapLocation.getFloor();//获取当前室内定位的楼层
                    amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                    // The region text joins the parts with no separator; for example, province
                    // "A", city "B" and district "C" give "ABC". The parts are also kept
                    // separately for setdata.
                    JoinData.maddress = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
                    JoinData.province = amapLocation.getProvince();
                    JoinData.city = amapLocation.getCity();
                    JoinData.area = amapLocation.getDistrict();
                    // The location fix, not setinfo, is what fills tv4, which stays black once
                    // located.
                    tv4.setText(JoinData.maddress);
                    tv4.setTextColor(act.getResources().getColor(R.color.tvBlack));
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }

        }
    };

    @Override
    protected void onStop() {
        // Stops the client so no fix is delivered while the activity is not visible.
        super.onStop();
        //停止定位
        mLocationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client after the activity is torn down; it cannot be restarted
        // afterwards.
        mLocationClient.onDestroy();
    }

    /**
     * Accumulating lists behind the label arrays; the getParamList callbacks append to them and
     * this class never clears them.
     */
    List<HashMap> msourceDatas = new ArrayList<HashMap>();
    List<HashMap> mjoinDatas = new ArrayList<HashMap>();
    List<HashMap> mmanagementDatas = new ArrayList<HashMap>();

}
