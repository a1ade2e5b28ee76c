/*
 * Lets a logged-in user pick one of their cars, see its recharge status and buy a service package
 * for it, paying through WeChat Pay. Each onResume clears the cached lists and requests the car
 * list. That callback starts a Handler chain: message 1 binds the views, message 2 loads the
 * current car's packages and status, and message 3 selects the first package in the radio group
 * and listens for later choices. The pay button creates an order, requests WeChat prepay
 * parameters and hands a PayReq to WxPayUtil. retvalue, mPayDate and package_id are shared between
 * the callbacks, and the static CarListData.id picks which car is billed.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.PayDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectS2CarListPopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.view.MultiLineRadioGroup;
import com.yq008.shunshun.wxapi.WxPayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initParams, sendJsonObjectPost, paseJson2List, OnFailed and act are used here unqualified but
 * not declared, so they come from AbActivityLoginAfter or its ancestors.
 */
public class Pay extends AbActivityLoginAfter implements View.OnClickListener {

    /**
     * Holds the package list, which always has exactly one row, built by Adapter.
     */
    private ListView lv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    /**
     * Payment choice boxes; a click on either row does nothing, and the pay button reads each box
     * on its own.
     */
    private CheckBox cb_payAlipay;
    private CheckBox cb_payWeiXin;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_alpay;
    private LinearLayout bottom;
    /**
     * back returns to the calling screen; down opens the car picker popup.
     */
    private LinearLayout back, down;
    private SelectS2CarListPopupWindow popu;
    Boolean ischoice = true;
    Adapter adapter;
    /**
     * One map per car with keys car_number, id and is_master, in server order; popup indexes map
     * into this list.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Car numbers in the same order as list, so index i in the popup is also index i in list.
     */
    private ArrayList<String> car_numberList1 = new ArrayList<String>();
    JSONArray data;
    /**
     * Set by Adapter.getView each time the row is inflated, so it always refers to the most
     * recently built group.
     */
    MultiLineRadioGroup rg;
    private List<Map<String, String>> mpackage_list = new ArrayList<Map<String, String>>();
    /**
     * Package sent to createOrder; empty after onResume until getrgdata or a user choice sets it.
     */
    String package_id = "";
    /**
     * order_sn is filled by createOrder and then read by payweixin; onResume clears both order
     * fields.
     */
    String order_sn = "";
    String out_trade_no = "";
    int addyes;
    /**
     * Typed packages built from Data; index i matches radio item i, because apylist is built from
     * this list in order.
     */
    private LinkedList<PayDate> mPayDate = new LinkedList<PayDate>();
    /**
     * Raw package maps parsed by fastjson from package_list; getRecentList reads them.
     */
    List<HashMap> Data = new ArrayList<HashMap>();
    /**
     * One display string per package, fed to the radio group.
     */
    private List<String> apylist = new ArrayList<String>();
    /**
     * ll holds the end date (tv4) and is shown only when the chosen package adds at least 12
     * months; ll2 is hidden when the car was never recharged.
     */
    private LinearLayout ll;
    private LinearLayout ll2;
    /**
     * Latest RechargeShow reply, kept so the radio listener can read recharge_status and
     * valid_time after the request has finished.
     */
    JSONObject retvalue;
    String is_master = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        ActivityScreenAdaptation();
    }

    /**
     * Needs at least one package: mPayDate.get(0) throws on an empty list. Item 0 is selected
     * first so that package_id is never empty once packages have loaded.
     */
    private void getrgdata() {
        rg.setItemChecked(0);
        package_id = mPayDate.get(0).getId();
        rg.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(
                    MultiLineRadioGroup buttonView, int position, boolean isChecked) {

                // package_id and the end date change only when setItemChecked returns true. The
                // end date is set only for recharge_status 2 and 3.
                if (rg.setItemChecked(position)) {
                    package_id=mPayDate.get(position).getId();
                    try {
                        if (retvalue.getInt("recharge_status")==3){
                            package_id=mPayDate.get(position).getId();
                            // For an active package, the new end date counts forward from the
                            // current valid_time.
                            String time=retvalue.getString("valid_time");
                            expire(time, position);
                    }if (retvalue.getInt("recharge_status")==2){
                            package_id=mPayDate.get(position).getId();
                            // The formatter gives today's date with 8 digits, which is what expire
                            // needs when the old package has already lapsed.
                            SimpleDateFormat formatter    =   new    SimpleDateFormat    ("yyyy年MM月dd日");
                            Date    curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
                            String    time    =    formatter.format(curDate);
                            expire(time,position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Loads the user's cars into list and car_numberList1, then starts the view setup through
     * message 1.
     */
    private void getcarlist() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        data = retvalue.getJSONArray("data");
                        ArrayList<String> keys = new ArrayList<String>();
                        List<Map<String, String>> pagelist = new ArrayList<Map<String, String>>();
                        keys.add("car_number");
                        keys.add("id");
                        keys.add("is_master");
                        pagelist = paseJson2List(keys, data);
                        // addAll appends to the list, so repeated loads would duplicate cars if
                        // onResume did not clear list first.
                        list.addAll(pagelist);
                        car_numberList1 = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            car_numberList1.add(list.get(i).get("car_number"));
                        }
                    } else {
                        if (!retvalue.getString("msg").equals("")) {
                            BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                    }
                    // Sent for both status values, so the screen is still built when the server
                    // reports an error; it is not sent after a JSONException or a failed request.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared only when both hold data; they are always filled together in
        // getcarlist.
        if (car_numberList1.size() != 0 && list.size() != 0) {
            car_numberList1.clear();
            list.clear();
        }
        if (apylist.size() != 0 && apylist.size() != 0) {
            apylist.clear();
        }
        if (Data.size() != 0 && Data.size() != 0) {
            Data.clear();
        }
        if (mPayDate.size() != 0 && mPayDate.size() != 0) {
            mPayDate.clear();
        }
        // Resets the order state so that a finished or abandoned payment does not carry over to
        // the next order.
        package_id = "";
        order_sn = "";
        out_trade_no = "";
        getcarlist();
    }

    /**
     * Loads the recharge status and the package list for the car whose id is held in the static
     * CarListData.id.
     */
    private void getdata() {
        Map<String, String> pas = initParams("RechargeShow");
        pas.put("car_id", CarListData.id);
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    retvalue =jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        tv1.setText(retvalue.getString("car_number"));
                        // Finds is_master by matching the car number against the loaded cars; if
                        // several cars match, the last match wins.
                        for (int i=0;i<list.size();i++){
                            if (retvalue.getString("car_number").equals(list.get(i).get("car_number"))){
                                is_master=list.get(i).get("is_master");
                            }
                        }

                        JSONArray package_list = retvalue.getJSONArray("package_list");
                        // fastjson turns each package object into a HashMap, and getRecentList
                        // then reads those maps.
                        List<HashMap> hashMaps = JSON.parseArray(package_list.toString(), HashMap.class);
                        Data.addAll(hashMaps);
                        mPayDate = getRecentList();

                        ArrayList<String> keys = new ArrayList<String>();
                        List<Map<String, String>> pagelist = new ArrayList<Map<String, String>>();
                        keys.add("id");
                        keys.add("name");
                        keys.add("price");
                        keys.add("long_time");
                        // mpackage_list is filled from the same array with keys id, name, price
                        // and long_time, but it is not cleared on resume.
                        pagelist = paseJson2List(keys, package_list);
                        mpackage_list.addAll(pagelist);
                        for (int i = 0; i < mPayDate.size(); i++) {
                            // Each entry joins the name, the original price and the discounted
                            // price with ';', each price followed by its unit string.
                            apylist.add(mPayDate.get(i).getName() + ";" + getResources().getString(R.string.Original_price) + ":" + mPayDate.get(i).getPrice_original() + getResources().getString(R.string.element) + ";" + getResources().getString(R.string.Concessional_rate) + ":" + mPayDate.get(i).getPrice() + getResources().getString(R.string.element));
                        }
                        adapter = new Adapter();
                        lv.setAdapter(adapter);


                        // recharge_status 1 means never recharged, 2 means expired and 3 means
                        // still active; any other value leaves the status texts untouched.
                        if (retvalue.getInt("recharge_status") == 1) {
                            ll2.setVisibility(View.GONE);
                            tv2.setText(getResources().getString(R.string.You_never_recharge_it_Please_recharge_it_as_soon_as_possible));
                            BToast.showText(Pay.this, getResources().getString(R.string.You_never_recharge_it), AllSanpDate.BToast_time);
                        } else {
                            if (retvalue.getInt("recharge_status") == 2) {
                                tv2.setText(getResources().getString(R.string.Current_validity_until) + retvalue.getString("valid_time") + "\n" + getResources().getString(R.string.It_is_expired));
                                tv3.setText("0");
                                BToast.showText(Pay.this, getResources().getString(R.string.Your_recharge_has_expired), AllSanpDate.BToast_time);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String time = formatter.format(curDate);
                                // For an expired car the end date of package 0 counts forward from
                                // today.
                                expire(time, 0);
                            } else {
                                if (retvalue.getInt("recharge_status") == 3) {
                                    tv2.setText(getResources().getString(R.string.Current_validity_until) + retvalue.getString("valid_time"));
                                    // Shows whole months only from 60 days up: 75 gives 75/30=2,
                                    // and 2-1>0, so "2" is shown. A value of 59 gives 1-1=0, so 59
                                    // is shown in days. last_days must be a decimal string, or
                                    // parseInt throws outside the JSONException catch.
                                    if (Integer.parseInt(retvalue.getString("last_days")) / 30 - 1 > 0) {
                                        tv3.setText("" + Integer.parseInt(retvalue.getString("last_days")) / 30);
                                    } else {
                                        // The exact string "0" shows the "less than a day" text
                                        // instead of a number.
                                        if (!retvalue.getString("last_days").equals("0")) {
                                            tv3.setText(retvalue.getString("last_days"));
                                            tv6.setText(getResources().getString(R.string.mday));
                                        } else {
                                            tv3.setText(getResources().getString(R.string.Less_than_a_day));
                                            tv6.setText(getResources().getString(R.string.mday));
                                        }
                                    }
                                    String time = retvalue.getString("valid_time");
                                    expire(time, 0);
                                }
                            }
                        }
                    } else {
                        if (!retvalue.getString("msg").equals("")) {
                            BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
                    }
                    // Sent only when status is 1, so getrgdata finds the packages just loaded.
                    if (retvalue.getInt("status") == 1) {
                        handler.sendEmptyMessage(3);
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
     * Writes into tv4 the date that is long_time years (times 12 months) after time, using package
     * num. time must contain at least 8 digits (year, month, day), or getNum's list runs short and
     * get throws.
     */
    public void expire(String time, int num) {
        // The first four digits form the year, e.g. the digits 2,0,3,0 join to "2030".
        String year = getNum(time).get(0) + ((String) getNum(time).get(1)) + ((String) getNum(time).get(2)) + ((String) getNum(time).get(3));
        // long_time must parse as an int; with a value of 1 this gives 12 months.
        int addmouth = Integer.parseInt(mPayDate.get(num).getLong_time()) * 12;
        String mmouth = ((String) getNum(time).get(4)) + ((String) getNum(time).get(5));
        // A package of 0 years adds fewer than 12 months, so no end date is shown and ll is
        // hidden.
        if (addmouth - 12 >= 0) {
            ll.setVisibility(View.VISIBLE);
            // A month of "05" becomes "5". With long_time 1: (5+12)/12=1 year added and
            // (5+12)%12=5, so the month stays 5. The day digits are copied unchanged, including a
            // leading zero.
            if (mmouth.substring(0, 1).equals("0")) {
                String xmouth = mmouth.substring(mmouth.length() - 1);
                int yes = (Integer.parseInt(xmouth) + addmouth) / 12;
                int bmouth = (Integer.parseInt(xmouth) + addmouth) % 12;
                int myes = Integer.parseInt(year) + yes;
                String mdate = ((String) getNum(time).get(6)) + ((String) getNum(time).get(7));
                tv4.setText(myes + getResources().getString(R.string.year) + bmouth + getResources().getString(R.string.month) + mdate + getResources().getString(R.string.day));
            } else if (!mmouth.equals("12")) {
                int yes = (Integer.parseInt(mmouth) + addmouth) / 12;
                int bmouth = (Integer.parseInt(mmouth) + addmouth) % 12;
                int myes = Integer.parseInt(year) + yes;
                String mdate = ((String) getNum(time).get(6)) + ((String) getNum(time).get(7));
                tv4.setText(myes + getResources().getString(R.string.year) + bmouth + getResources().getString(R.string.month) + mdate + getResources().getString(R.string.day));
            } else {
                int yes = addmouth / 12;
                int myes = Integer.parseInt(year) + yes;
                String mdate = ((String) getNum(time).get(6)) + ((String) getNum(time).get(7));
                tv4.setText(myes + getResources().getString(R.string.year) + "12" + getResources().getString(R.string.month) + mdate + getResources().getString(R.string.day));
            }

        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every non-digit with the regex, then splits the rest into one-character strings.
     * "ab12c3" gives ["1","2","3"], and a string with no digits gives an empty list.
     */
    public List<String> getNum(String str) {
        List<String> digitList = new ArrayList<>();
        Pattern pattern = Pattern.compile("[^0-9]");
        String result = pattern.matcher(str).replaceAll("");
        for (int i = 0; i < result.length(); i++) {
            digitList.add(result.substring(i, i + 1));
        }
        return digitList;
    }

    /**
     * Builds a new list on each call instead of updating mPayDate, so callers assign the result.
     */
    public LinkedList<PayDate> getRecentList() {
        LinkedList<PayDate> list = new LinkedList<PayDate>();
        for (int i = 0; i < Data.size(); i++) {
            // The casts need every field to arrive as a JSON string; a numeric value parsed by
            // fastjson as a number throws ClassCastException, and a missing key passes null to
            // PayDate.
            String id = ((String) Data.get(i).get("id"));
            String name = (String) Data.get(i).get("name");
            String price = (String) Data.get(i).get("price");
            String long_time = (String) Data.get(i).get("long_time");
            String price_original = (String) Data.get(i).get("price_original");
            PayDate item = new PayDate(id, name, price, long_time, price_original);
            list.add(item);
        }
        return list;
    }

    /**
     * Runs on every resume through message 1, so the views are looked up and the listeners are
     * attached again each time.
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.lv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);

        cb_payAlipay = (CheckBox) findViewById(R.id.cb_payAlipay);
        cb_payWeiXin = (CheckBox) findViewById(R.id.cb_payWeiXin);
        // WeChat is preselected each time the views are bound.
        cb_payWeiXin.setChecked(true);

        rl_alpay = (RelativeLayout) findViewById(R.id.rl_alpay);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        back = (LinearLayout) findViewById(R.id.back);
        down = (LinearLayout) findViewById(R.id.down);
        down.setOnClickListener(this);
        back.setOnClickListener(this);
        ll= (LinearLayout) findViewById(R.id.ll);
        ll2= (LinearLayout) findViewById(R.id.ll2);
        rl_alpay.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        bottom.setOnClickListener(this);
        // Starts the package load only after the views exist, because getdata writes into tv1 to
        // tv6, ll, ll2 and lv.
        handler.sendEmptyMessage(2);
    }

    /**
     * Created on the main thread while the activity is constructed, so each step of the chain 1 →
     * initView, 2 → getdata, 3 → getrgdata runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initView();
            }
            if (msg.what == 2) {
                getdata();
            }
            if (msg.what == 3) {
                getrgdata();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Single-row adapter whose row holds a MultiLineRadioGroup listing every package in apylist.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row only; the packages are the radio items inside it, not separate list rows.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call without reusing convertView, so rg is reassigned
            // to the new group.
            View v = getLayoutInflater().inflate(R.layout.paylist_item, null);
            rg = (MultiLineRadioGroup) v.findViewById(R.id.content);
            rg.setChoiceMode(true);
            // apylist must be filled before the adapter is set, since the items are copied in when
            // the row is built.
            rg.addAll(apylist);
            return v;
        }

    }
    /**
     * Goes back to the screen recorded in AllSanpDate; if no recorded screen or tab matches,
     * nothing happens and this screen stays open.
     */
    private void BackActivity() {
        if (AllSanpDate.getThatOneActivity().equals("TabActivity")){
            if (AllSanpDate.getShowTab().equals("Tab7")){
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            }
            if (AllSanpDate.getShowTab().equals("Tab1")){
                openActivityandfinishandsetMinaDataTab1(TabActivity.class);
            }
        }
        if (AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")) {
            // Sets the NotStartTime flag to "1" before reopening Bluetooth_System_f.
            AllSanpDate.setNotStartTime("1");
            openActivityandfinishA(Bluetooth_System_f.class,"Bluetooth_System_f");
        }
    }
    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackActivity();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alpay:
                break;
            case R.id.rl_wechat:
                break;
            case R.id.bottom:
                // Each checked box is handled on its own, so with both checked the Alipay notice
                // shows and a WeChat order is still created.
                if (!ischoice) {
                    BToast.showText(this, getResources().getString(R.string.Payment_methods_have_not_been_selected_yet), AllSanpDate.BToast_time);
                } else {
                    if (cb_payAlipay.isChecked()) {
                        BToast.showText(this, getResources().getString(R.string.Alipay_has_not_opened), AllSanpDate.BToast_time);
                    }
                    if (cb_payWeiXin.isChecked()) {
                        // When the timeout value equals the fixed marker string, a SIM-failure
                        // notice is shown instead of creating an order.
                        if (AllSanpDate.getTimeout().equals("SIM卡失效")){
                            BToast.showText(this, getResources().getString(R.string.SIM_card_failure_does_not_support_recharge), AllSanpDate.BToast_time);
                        }else {
                            getcreateOrder();
                        }
                    }
                }
                break;
            case R.id.back:
                BackActivity();
                break;
            case R.id.down:
                // The popup lists car_numberList1, and the index it returns is used against list.
                popu = new SelectS2CarListPopupWindow(this, car_numberList1);
                popu.showAtLocation((View) this
                                .findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
                popu.setSexListener(new SelectS2CarListPopupWindow.OnSexListener() {

                    @Override
                    public void onClick(String mode, int i) {
                        // getcarinfo is asynchronous; is_master and CarListData.id are set at once
                        // from list, so later orders bill the newly chosen car.
                        tv1.setText(mode);
                        getcarinfo(i);
                        is_master = list.get(i).get("is_master");
                        CarListData.id = list.get(i).get("id");

                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Creates an order for the current car and package_id; on success it continues straight to
     * payweixin with the returned order_sn.
     */
    private void getcreateOrder() {
        Map<String, String> pas = initParams("createOrder");
        pas.put("car_id", CarListData.id);
        pas.put("user_id", UserData.user_id);
        // package_id is whatever getrgdata or the last radio choice set; after onResume it is
        // empty until a package is selected.
        pas.put("package_id", package_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // Stored in fields because payweixin reads order_sn from the field, not
                        // from a parameter.
                        order_sn = retvalue.getString("order_sn");
                        out_trade_no = retvalue.getString("out_trade_no");
                        payweixin();
                    } else {
                        if (!retvalue.getString("msg").equals("")) {
                            BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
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
     * Asks the server for WeChat prepay parameters for order_sn and hands them to WxPayUtil.
     */
    private void payweixin() {
        Map<String, String> pas = initParams("rechargeWxpay");
        pas.put("order_sn", order_sn);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONObject data = retvalue.getJSONObject("data");
                        PayReq req = new PayReq();
                        // Each PayReq field is copied from the matching key in the server's data
                        // object; a missing key throws JSONException and no request is built.
                        req.appId = data.getString("appid");
                        req.nonceStr = data.getString("noncestr");
                        req.packageValue = data.getString("package");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.timeStamp = data.getString("timestamp");
                        req.sign = data.getString("sign");
                        // extData is a fixed string, not derived from the order.
                        req.extData = "app data";
                        // The WxPayUtil instance is created with this activity and the request,
                        // and the reference is not kept.
                        WxPayUtil wxPayUtil = new WxPayUtil(Pay.this, req);
                    } else {
                        if (!retvalue.getString("msg").equals("")) {
                            BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                        }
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

    //    将时间戳转换为时间
    public static String timet(String time) {
        // Formats a seconds-since-epoch string as HH:mm in the device zone: "3600" is one hour
        // past midnight UTC, shown as "01:00" when the zone is UTC.
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        Long lcc = Long.valueOf(time);
        // Both Long.valueOf and parseInt must succeed; a non-numeric string, or a value beyond int
        // range, throws NumberFormatException.
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
    /**
     * Reloads the status and packages for car i from the popup, using the same response handling
     * as getdata but replacing the old package data.
     */
    private void getcarinfo(int i) {
        Map<String, String> pas = initParams("RechargeShow");
        pas.put("car_id", list.get(i).get("id"));
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    retvalue =jObj.getJSONObject("retvalue");
                        // package_list is parsed before status is checked, so an error reply
                        // without that array throws JSONException and leaves the old packages on
                        // screen.
                        JSONArray package_list = retvalue.getJSONArray("package_list");
                        List<HashMap> hashMaps = JSON.parseArray(package_list.toString(), HashMap.class);
                        // All four package collections are cleared together only when Data already
                        // holds entries, so the new packages do not stack on the old.
                        if (Data.size() != 0) {
                            Data.clear();
                            mPayDate.clear();
                            mpackage_list.clear();
                            apylist.clear();
                        }
                        Data.addAll(hashMaps);
                        mPayDate = getRecentList();

                        ArrayList<String> keys = new ArrayList<String>();
                        List<Map<String, String>> pagelist = new ArrayList<Map<String, String>>();
                        keys.add("id");
                        keys.add("name");
                        keys.add("price");
                        keys.add("long_time");
                        pagelist = paseJson2List(keys, package_list);
                        mpackage_list.addAll(pagelist);
                        for (int i = 0; i < mPayDate.size(); i++) {
                            apylist.add(mPayDate.get(i).getName() + ";" + getResources().getString(R.string.Original_price) + ":" + mPayDate.get(i).getPrice_original() + getResources().getString(R.string.element) + ";" + getResources().getString(R.string.Concessional_rate) + ":" + mPayDate.get(i).getPrice() + getResources().getString(R.string.element));
                        }
                        adapter = new Adapter();
                        lv.setAdapter(adapter);
                    // Unlike getdata, ll2 is made visible first, so a car that was never recharged
                    // does not leave it hidden for the next car.
                    if (retvalue.getInt("status") == 1) {
                        tv1.setText(retvalue.getString("car_number"));
                        ll2.setVisibility(View.VISIBLE);
                        if (retvalue.getInt("recharge_status") == 1) {
                            ll2.setVisibility(View.GONE);
                            tv2.setText(getResources().getString(R.string.You_never_recharge_it_Please_recharge_it_as_soon_as_possible));
                            BToast.showText(Pay.this, getResources().getString(R.string.You_never_recharge_it), AllSanpDate.BToast_time);
                        } else {
                            if (retvalue.getInt("recharge_status") == 2) {
                                tv2.setText(getResources().getString(R.string.Current_validity_until) + retvalue.getString("valid_time") + "\n" + getResources().getString(R.string.It_is_expired));
                                tv3.setText("0");
                                BToast.showText(Pay.this, getResources().getString(R.string.Your_recharge_has_expired), AllSanpDate.BToast_time);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String time = formatter.format(curDate);
                                expire(time, 0);
                            } else {
                                if (retvalue.getInt("recharge_status") == 3) {
                                    tv2.setText(getResources().getString(R.string.Current_validity_until) + retvalue.getString("valid_time"));
                                    if (Integer.parseInt(retvalue.getString("last_days")) / 30 - 1 > 0) {
                                        tv3.setText("" + Integer.parseInt(retvalue.getString("last_days")) / 30);
                                    } else {
                                        if (!retvalue.getString("last_days").equals("0")) {
                                            tv3.setText("" + retvalue.getString("last_days"));
                                            tv6.setText(getResources().getString(R.string.mday));
                                        } else {
                                            tv3.setText(getResources().getString(R.string.Less_than_a_day));
                                            tv6.setText(getResources().getString(R.string.mday));
                                        }
                                    }
                                    String time = retvalue.getString("valid_time");
                                    expire(time, 0);
                                }
                            }
                        }
                    }
                    // Sent whatever the status, so the first package is selected again and the
                    // radio listener is reattached for the new car.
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
}
