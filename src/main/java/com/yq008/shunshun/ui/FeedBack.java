/*
 * Collects a feedback form (name, phone, identity type, feedback type and free text) and posts it
 * to the server as an addFeedback request. On creation, three requests run one after another
 * through the handler. The user-info request fills the name, parameter list 3005 supplies the
 * feedback types and parameter list 3004 the identity types, and only then does setinfo paint the
 * rows. The form values live in static fields of FeedBack_Date, so they outlive this screen and
 * are shared with the pickers and with FeedBack_next, whose results come back through
 * onActivityResult.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.FeedBack_Date;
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
 * 反馈建议
 */


public class FeedBack extends AbActivityLoginAfter implements View.OnClickListener {
    private LinearLayout back;
    private RelativeLayout rl, rl2, rl3, rl4, rl6;
    private TextView tv1, tv2, tv3, tv4;
    private ClearWriteEditText et;
    /**
     * Last keyboard state seen by the layout listener, where true means the soft keyboard is
     * judged hidden. It starts true, so the submit row rl6 stays visible until the first layout
     * pass with the keyboard up.
     */
    Boolean isHide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ActivityScreenAdaptation();
        // initView must run before getNameData, because it binds tv1 to tv4 and et, which setinfo
        // writes once the request chain ends.
        initView();
        getNameData();
    }

    /**
     * Sequences the startup requests: each success callback posts the next message number, so 1
     * loads feedback types, 2 loads identity types and 3 fills the rows. A request that fails, or
     * whose body throws JSONException, posts nothing, so the chain stops there and setinfo is not
     * called.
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
                setinfo();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Loads the identity-type options (param_sn 3004) into user_type, taking each item's
     * param_content as a label. It picks the current choice through the saved index
     * FeedBack_Date.user_typemcontent; with index 0 and labels [A, B], the row shows A.
     */
    private void getParamList2() {
        Map<String, String> pas = initParams("getParamList");
        pas.put("param_sn", "3004");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        user_typehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        // The list starts empty for each activity instance and this request runs
                        // once per instance, so the array size equals the item count.
                        user_typeDatas.addAll(user_typehashMaps);
                        user_type = new String[user_typeDatas.size()];
                        for (int i = 0; i < user_typeDatas.size(); i++) {
                            String nbame = (String) user_typeDatas.get(i).get("param_content");
                            user_type[i] = new String(nbame);
                        }
                        // The index is kept in FeedBack_Date between visits, so an earlier pick
                        // reappears; clean sets it back to 0, the first option.
                        FeedBack_Date.user_type = user_type[FeedBack_Date.user_typemcontent];
                    }
                    // Posted even when status is not 1, so setinfo still runs with whatever label
                    // FeedBack_Date.user_type already held.
                    handler.sendEmptyMessage(3);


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

    /**
     * Same pattern as getParamList2, but for the feedback-type options (param_sn 3005), filling
     * feed_type and FeedBack_Date.feed_type from the saved feed_typemcontent index.
     */
    private void getParamList1() {
        Map<String, String> pas = initParams("getParamList");
        pas.put("param_sn", "3005");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        feed_typehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        feed_typeDatas.addAll(feed_typehashMaps);
                        feed_type = new String[feed_typeDatas.size()];
                        for (int i = 0; i < feed_typeDatas.size(); i++) {
                            String nbame = (String) feed_typeDatas.get(i).get("param_content");
                            feed_type[i] = new String(nbame);
                        }
                        FeedBack_Date.feed_type = feed_type[FeedBack_Date.feed_typemcontent];

                    }
                    // Posted even when status is not 1, so the identity types still load.
                    handler.sendEmptyMessage(2);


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

    /**
     * Each row shows its stored value in black, or a prompt in gray when the value is empty, so
     * the gray text marks an unfilled row.
     */
    private void setinfo() {
        if (FeedBack_Date.name.equals("")) {
            tv1.setText(getResources().getString(R.string.Please_enter_your_name));
            tv1.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv1.setText(FeedBack_Date.name);
            tv1.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (FeedBack_Date.phono.equals("")) {
            tv2.setText(getResources().getString(R.string.Please_enter_the_phone_number));
            tv2.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv2.setText(FeedBack_Date.phono);
            tv2.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (FeedBack_Date.user_type.equals("")) {
            tv3.setText(getResources().getString(R.string.Please_select_the_identity_type));
            tv3.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv3.setText(FeedBack_Date.user_type);
            tv3.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (FeedBack_Date.feed_type.equals("")) {
            tv4.setText(getResources().getString(R.string.Please_select_the_feedback_type));
            tv4.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv4.setText(FeedBack_Date.feed_type);
            tv4.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (FeedBack_Date.mcontent.equals("")) {
            // For the content box, an empty value sets only the hint, so no prompt text ever ends
            // up inside the field itself.
            et.setHint(getResources().getString(R.string.If_you_have_any_comments_or_suggestions_you_can_feedback_and_submit_it_here));
            et.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            et.setText(FeedBack_Date.mcontent);
            et.setTextColor(getResources().getColor(R.color.tvBlack));

        }
    }

    @Override
    public String setTitle() {
        return "顺顺智驾";
    }

    /**
     * Fetches the user's profile and takes its username as the name, treating "" and "0" as no
     * name. A status other than 1 keeps the earlier FeedBack_Date.name, and message 1 continues
     * the startup chain either way.
     */
    private void getNameData() {
        Map<String, String> pas = initParams("getUserInfo");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        String mname = retvalue.getJSONObject("data").getString("username");
                        if (!(mname.equals("")) && !(mname.equals("0")) && mname != null) {
                            FeedBack_Date.name = mname;
                        } else {
                            FeedBack_Date.name = "";
                        }
                    }
                    handler.sendEmptyMessage(1);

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

    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl6.setOnClickListener(this);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);


        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        // The phone is read again from the stored USER_NAME preference on every visit, replacing
        // any value entered through FeedBack_next on an earlier visit.
        FeedBack_Date.phono = sp.getString("USER_NAME", "");


        et = (ClearWriteEditText) findViewById(R.id.et);
        addSoftInputListener();


        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Stores the trimmed text on every change, so submit sends what the box holds
                // without reading et again. Text made only of spaces counts as empty for the
                // submit check.
                FeedBack_Date.mcontent = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the decor view height,
     * and hides the submit row while the keyboard is up. With a height of 1800 the threshold is
     * 1800/3*2 = 1200, so a visible frame of 1750 counts as keyboard hidden and one of 1000 as
     * keyboard shown.
     */
    private void addSoftInputListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                if (displayHight > hight / 3 * 2) {
                    // Checking isHide first makes the visibility change only on a transition, not
                    // on every layout pass.
                    if (!isHide) {
                        rl6.setVisibility(View.VISIBLE);
                    }
                    isHide = true;
                } else {
                    if (isHide) {
                        rl6.setVisibility(View.GONE);
                    }
                    isHide = false;
                }
            }
        });
    }

    /**
     * Shared by the identity and feedback pickers; each tap builds a new popup over the current
     * label array.
     */
    private SelectS2TimePopupWindow s2timepopuwindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // clean runs before leaving, so the next visit starts from the first option of
                // each list with an empty text box.
                clean();
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.rl:
                // Request code 2 pairs with the name branch of onActivityResult, and isif "1"
                // makes FeedBack_next accept any non-empty text.
                Intent i = new Intent(this, FeedBack_next.class);
                i.putExtra("title", getResources().getString(R.string.Please_enter_your_name));
                i.putExtra("isif", "1");
                i.putExtra("content", FeedBack_Date.name);
                startActivityForResult(i, 2);
                break;
            case R.id.rl2:
                // Request code 3 pairs with the phone branch, and isif "2" makes FeedBack_next
                // accept only an 11-character entry that passes its mobile-number check.
                i = new Intent(this, FeedBack_next.class);
                i.putExtra("title", getResources().getString(R.string.Please_input_11_cell_phone_number));
                i.putExtra("isif", "2");
                i.putExtra("content", FeedBack_Date.phono);
                startActivityForResult(i, 3);
                break;
            case R.id.rl3:
                // user_type holds labels only after the startup chain has reached getParamList2
                // with status 1.
                s2timepopuwindow = new SelectS2TimePopupWindow(act, user_type);
                s2timepopuwindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);

                s2timepopuwindow
                        .setSexListener(new SelectModePopupWindow.OnSexListener() {

                            @Override
                            public void onClick(String mode) {
                                FeedBack_Date.user_type = mode;
                                // Finds the index of the picked label so a later visit restores
                                // it; with duplicate labels, the last match wins.
                                for (int i = 0; i < user_type.length; i++) {

                                    if (FeedBack_Date.user_type.equals(user_type[i])) {
                                        FeedBack_Date.user_typemcontent = i;
                                    }
                                }
                                tv3.setText(FeedBack_Date.user_type);
                                tv3.setTextColor(getResources().getColor(R.color.tvBlack));
                            }
                        });
                break;
            case R.id.rl4:
                s2timepopuwindow = new SelectS2TimePopupWindow(act, feed_type);
                s2timepopuwindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);

                s2timepopuwindow
                        .setSexListener(new SelectModePopupWindow.OnSexListener() {

                            @Override
                            public void onClick(String mode) {
                                FeedBack_Date.feed_type = mode;
                                for (int i = 0; i < feed_type.length; i++) {

                                    // Same index lookup as for identity types, so the chosen
                                    // feedback type is restored on the next visit.
                                    if (FeedBack_Date.feed_type.equals(feed_type[i])) {
                                        FeedBack_Date.feed_typemcontent = i;
                                    }
                                }
                                tv4.setText(FeedBack_Date.feed_type);
                                tv4.setTextColor(getResources().getColor(R.color.tvBlack));

                            }
                        });
                break;
            case R.id.rl6:
                // Identity and feedback types are not checked here; once the lists load, they
                // already hold the option at the saved index.
                if (FeedBack_Date.name.equals("")
                        || FeedBack_Date.phono.equals("")
                        || FeedBack_Date.mcontent.equals("")) {
                    BToast.showText(this, getResources().getString(R.string.Please_fill_in_the_information), AllSanpDate.BToast_time);

                } else {
                    setdate();
                }
                break;
        }
    }

    /**
     * Leaves name, phono and the two type labels as they are; these are filled again on the next
     * visit from the server, the preferences and the reset indexes.
     */
    private void clean() {
        FeedBack_Date.user_typemcontent = 0;
        FeedBack_Date.feed_typemcontent = 0;
        FeedBack_Date.mcontent = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (data != null) {
                String s = data.getStringExtra("data");
                FeedBack_Date.name = s;
                tv1.setText(FeedBack_Date.name);
                tv1.setTextColor(getResources().getColor(R.color.tvBlack));
            }
        }
        if (requestCode == 3) {
            if (data != null) {
                String s = data.getStringExtra("data");
                FeedBack_Date.phono = s;
                tv2.setText(FeedBack_Date.phono);
                tv2.setTextColor(getResources().getColor(R.color.tvBlack));
            }
        }

    }


    /**
     * Posts the six form values as addFeedback. On status 1 it clears the form state, shows the
     * server message and returns to the tab screen. Any other status shows the message and keeps
     * the form for another try.
     */
    private void setdate() {

        Map<String, String> pas = initParams("addFeedback");
        pas.put("user_id", UserData.user_id);
        pas.put("user_name", FeedBack_Date.name);
        pas.put("user_phone", FeedBack_Date.phono);
        pas.put("user_type", FeedBack_Date.user_type);
        pas.put("feed_type", FeedBack_Date.feed_type);
        pas.put("content", FeedBack_Date.mcontent);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        clean();
                        BToast.showText(FeedBack.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                    } else {
                        BToast.showText(FeedBack.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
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

    /**
     * Option labels and raw items for the two pickers, built by getParamList2 and getParamList1.
     * Each label array stays null until its request succeeds.
     */
    String[] user_type;
    List<HashMap> user_typehashMaps;
    List<HashMap> user_typeDatas = new ArrayList<HashMap>();
    String[] feed_type;
    List<HashMap> feed_typehashMaps;
    List<HashMap> feed_typeDatas = new ArrayList<HashMap>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves the same way as the back row, calling clean first; other
        // keys return false as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK // 监听返回键
                ) {
            clean();
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        } else {
            return false;
        }
    }

}
