/*
 * Collects a vehicle purchase registration (name, phone, brand, model, manufacture date, region,
 * contact address, source channel and remarks) and posts it to the server. Every value lives in
 * static fields of BuyCarDate2, so it outlives this screen, and the row labels mirror those
 * fields. On create, a chain runs: the user profile request fills name and address, the handler
 * then fetches the source-channel list, and a second handler message refreshes all labels. In
 * parallel, a one-shot location fix fills the region row. Each row opens BuyCar_next and gets its
 * value back through onActivityResult. Submitting needs both name and phone, and leaving or a
 * successful submit resets part of the shared data.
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
import com.amap.api.services.geocoder.GeocodeSearch;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BuyCarDate2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.timechoice.TimePickerView;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows rl to rl7 open the text editor, rl8 opens the source-channel popup, and rl10 is the submit
 * bar, which is hidden while the soft keyboard is up.
 */
public class Purchase_registration extends AbActivityLoginAfter implements View.OnClickListener {
    private LinearLayout back;
    private RelativeLayout rl, rl2, rl3, rl4, rl5, rl6, rl7, rl8;
    private SelectS2TimePopupWindow s2timepopuwindow;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    private ClearWriteEditText et;
    GeocodeSearch geocoderSearch;
    LinearLayout rl10;
    /**
     * True while the keyboard is judged hidden. It starts true so the first layout pass with the
     * keyboard closed makes no visibility change.
     */
    Boolean isHide = true;
    /**
     * 获取地址信息
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in onCreate and used again in onStop and onDestroy, so it is non-null for the whole
     * visible lifetime.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Runs on each location result. A null result is ignored, and a nonzero error code is only
     * logged. On success, province, city and district are joined with no separator into maddress
     * and also stored one by one. For example, parts "A", "B" and "C" give the region "ABC".
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLoc) {
            if (amapLoc != null) {
                if (amapLoc.getErrorCode() == 0) {

                    //定位成功回调信息，设置相关消息
                    amapLoc.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLoc.getLatitude();//获取纬度
                    amapLoc.getLongitude();//获取经度
                    amapLoc.getAccuracy();//获取精度信息
                    amapLoc.getAddress();
                    amapLoc.getCountry();
                    amapLoc.getProvince();
                    amapLoc.getCity();
                    amapLoc.getDistrict();
                    amapLoc.getStreet();
                    amapLoc.getStreetNum();
                    amapLoc.getCityCode();
                    amapLoc.getAdCode();
                    amapLoc.getAoiName();
                    amapLoc.getBuildingId();
                    amapLoc.getFloor();
                    amapLoc.getGpsAccuracyStatus();

                    BuyCarDate2.maddress = amapLoc.getProvince() + amapLoc.getCity() + amapLoc.getDistrict();
                    BuyCarDate2.province = amapLoc.getProvince();
                    BuyCarDate2.city = amapLoc.getCity();
                    BuyCarDate2.area = amapLoc.getDistrict();
                    // tv6 must already be bound when this runs, which is why onCreate looks it up
                    // before starting location.
                    tv6.setText(BuyCarDate2.maddress);
                    tv6.setTextColor(act.getResources().getColor(R.color.tvBlack));
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLoc.getErrorCode() + ", errInfo:"
                            + amapLoc.getErrorInfo());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.buycar);
        ActivityScreenAdaptation();
        // tv6 is bound here rather than in initView, and it must be bound before startLocation so
        // the location callback can write to it.
        tv6 = (TextView) findViewById(R.id.tv6);
        this.initView();
        // Starts the request chain: profile, then handler message 1, then getParamList1, then
        // handler message 2, then setinfo.
        getNameData();
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次，并给定位客户端对象设置定位参数
        mLocationOption.setOnceLocation(true);
        // The one-shot option means the client delivers a single fix and then stops on its own.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Refreshes seven labels from BuyCarDate2. An empty field shows its gray prompt text, and a
     * non-empty field shows the value in black. Every field read here must be non-null, because
     * equals is called on it. The region label tv6 is not handled here; only the location callback
     * and request 6 write it.
     */
    private void setinfo() {
        if (BuyCarDate2.name.equals("")) {
            tv1.setText(getResources().getString(R.string.Please_enter_your_name));
            tv1.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv1.setText(BuyCarDate2.name);
            tv1.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.phono.equals("")) {
            tv2.setText(getResources().getString(R.string.Please_enter_the_telephone_number));
            tv2.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv2.setText(BuyCarDate2.phono);
            tv2.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.brand_name.equals("")) {
            tv3.setText(getResources().getString(R.string.the_vehicle_brand));
            tv3.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv3.setText(BuyCarDate2.brand_name);
            tv3.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.model_name.equals("")) {
            tv4.setText(getResources().getString(R.string.he_vehicle_type));
            tv4.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv4.setText(BuyCarDate2.model_name);
            tv4.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.time.equals("")) {
            tv5.setText(getResources().getString(R.string.date_of_manufacture_of_vehicles));
            tv5.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv5.setText(BuyCarDate2.time);
            tv5.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.address.equals("")) {
            tv7.setText(getResources().getString(R.string.Please_enter_your_contact_address));
            tv7.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv7.setText(BuyCarDate2.address);
            tv7.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
        if (BuyCarDate2.source.equals("")) {
            tv8.setText(getResources().getString(R.string.the_source_channel));
            tv8.setTextColor(act.getResources().getColor(R.color.tvGray));
        } else {
            tv8.setText(BuyCarDate2.source);
            tv8.setTextColor(act.getResources().getColor(R.color.tvBlack));
        }
    }

    /**
     * Fetches the source-channel list. Each element of the data array is read as a map, and its
     * "param_content" text becomes one popup choice in msource.
     */
    private void getParamList1() {
        Map<String, String> pas = initParams("getParamList");
        pas.put("param_sn", "3003");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        // fastjson turns each JSON object in the array into a HashMap keyed by
                        // field name.
                        msourcehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        msourceDatas.addAll(msourcehashMaps);
                        // The choice array is sized to the whole accumulated list, so index i here
                        // matches entry i of msourceDatas.
                        msource = new String[msourceDatas.size()];
                        for (int i = 0; i < msourceDatas.size(); i++) {
                            String nbame = (String) msourceDatas.get(i).get("param_content");
                            msource[i] = new String(nbame);
                        }
                        // Preselects the channel at sourcecount. After clean this is 0, the first
                        // entry; after a popup pick it is the picked index. The value must be
                        // below the array length.
                        BuyCarDate2.source = msource[BuyCarDate2.sourcecount];
                    }
                    // Sent even when status is not 1, so the labels refresh anyway. A
                    // JSONException skips this, and the labels then keep their layout text.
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
     * Loads the user's profile and copies the username and address into BuyCarDate2, then advances
     * the chain through the handler.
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
                        JSONObject data = retvalue.getJSONObject("data");
                        String mname = data.getString("username");
                        String maddress = data.getString("address");
                        // Both "" and "0" count as no name and are stored as "". For example, a
                        // username of "0" makes setinfo show the name prompt.
                        if (mname.equals("") || mname.equals("0") || mname == null) {
                            BuyCarDate2.name = "";
                        } else {
                            BuyCarDate2.name = data.getString("username");
                        }
                        if (maddress.equals("") || maddress.equals("0") || maddress == null) {
                            BuyCarDate2.address = "";
                        } else {
                            BuyCarDate2.address = data.getString("address");
                        }
                    }
                    // Sent whatever the status is, so the channel fetch always follows a parsed
                    // response.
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

    /**
     * Created during field initialisation on the main thread, so its messages run on the UI
     * thread. Message 1 triggers the channel fetch, and message 2 triggers the label refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getParamList1();
            }
            if (msg.what == 2) {
                setinfo();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Stays null until getParamList1 succeeds. The rl8 popup and its matching loop both read it.
     */
    String msource[];
    List<HashMap> msourcehashMaps;
    /**
     * Holds the parsed channel entries; successful responses are appended to it.
     */
    List<HashMap> msourceDatas = new ArrayList<HashMap>();

    private void initView() {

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
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);

        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        rl10.setOnClickListener(this);
        // The phone row and field are prefilled from the stored "USER_NAME" preference, which
        // defaults to "" when it is absent.
        tv2.setText(sp.getString("USER_NAME", ""));

        BuyCarDate2.phono = sp.getString("USER_NAME", "");

        // A year-month-day picker starting at the current date, non-cyclic and cancelable. Its
        // select listener does nothing.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime
                .setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                    }
                });

        // Registered here so the submit bar reacts to the keyboard from the first layout onward.
        addSoftInputListener();
        // 备注
        et = (ClearWriteEditText) findViewById(R.id.et);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remarks are stored trimmed on every keystroke, so "  hi " is stored as "hi".
                BuyCarDate2.remarks = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    TimePickerView pvTime;

    /**
     * Formats as a four-digit year, then a two-digit month and day, separated by dashes and
     * zero-padded.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public String setTitle() {
        // A fixed title string.
        return "顺顺智驾";
    }

    @Override
    public void onClick(View v) {
        // Each editor row passes its prompt as "title", the current value as "content" and an
        // "isif" flag. Its request code, 1 to 7, is the number onActivityResult uses to route the
        // returned text.
        switch (v.getId()) {
            case R.id.back:
                // Resets part of the shared data before leaving, so brand, model, date, remarks
                // and the channel index start fresh on the next visit.
                clean();
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.rl:
                Intent i = new Intent(act, BuyCar_next.class);
                i.putExtra("title", getResources().getString(R.string.Please_enter_your_name));
                i.putExtra("content", BuyCarDate2.name);
                i.putExtra("isif", "1");
                startActivityForResult(i, 1);
                break;
            case R.id.rl2:
                Intent i2 = new Intent(act, BuyCar_next.class);
                i2.putExtra("title", getResources().getString(R.string.Please_input_11_cell_phone_number));
                i2.putExtra("isif", "2");
                i2.putExtra("content", BuyCarDate2.phono);
                startActivityForResult(i2, 2);
                break;
            case R.id.rl3:
                Intent i3 = new Intent(act, BuyCar_next.class);
                i3.putExtra("title", getResources().getString(R.string.Please_input_your_car_brand));
                i3.putExtra("isif", "1");
                i3.putExtra("content", BuyCarDate2.brand_name);
                startActivityForResult(i3, 3);
                break;
            case R.id.rl4:
                Intent i4 = new Intent(act, BuyCar_next.class);
                i4.putExtra("title", getResources().getString(R.string.Please_input_your_model_number));
                i4.putExtra("isif", "1");
                i4.putExtra("content", BuyCarDate2.model_name);
                startActivityForResult(i4, 4);
                break;
            case R.id.rl5:
                Intent i5 = new Intent(act, BuyCar_next.class);
                i5.putExtra("title", getResources().getString(R.string.Please_enter_the_factory_date_in_valid_format));
                i5.putExtra("isif", "3");
                i5.putExtra("content", BuyCarDate2.time);
                startActivityForResult(i5, 5);
                break;
            case R.id.rl6:
                Intent i6 = new Intent(act, BuyCar_next.class);
                i6.putExtra("title", getResources().getString(R.string.Please_enter_your_province));
                i6.putExtra("isif", "1");
                i6.putExtra("content", BuyCarDate2.maddress);
                startActivityForResult(i6, 6);
                break;
            case R.id.rl7:
                Intent i7 = new Intent(act, BuyCar_next.class);
                i7.putExtra("title", getResources().getString(R.string.Please_enter_your_contact_address));
                i7.putExtra("isif", "1");
                i7.putExtra("content", BuyCarDate2.address);
                startActivityForResult(i7, 7);
                break;
            case R.id.rl8:
                // The popup lists msource and is anchored at the bottom of the ll_main view.
                s2timepopuwindow = new SelectS2TimePopupWindow(act, msource);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {

                    @Override
                    public void onClick(String mode) {
                        tv8.setText(mode);
                        BuyCarDate2.source = mode;
                        // Records the index of the chosen text so getParamList1 can reselect it
                        // later. If several entries match, the last one wins; if none match,
                        // sourcecount keeps its old value.
                        for (int i = 0; i < msource.length; i++) {
                            if (BuyCarDate2.source.equals(msource[i])) {
                                BuyCarDate2.sourcecount = i;
                            }
                        }
                        tv8.setTextColor(act.getResources().getColor(R.color.tvBlack));
                    }
                });
                break;
            case R.id.rl10:
                // Both name and phone must be non-empty to submit. If only one is empty, a toast
                // asks for that one. If both are empty, nothing happens.
                if (!BuyCarDate2.name.equals("") && !BuyCarDate2.phono.equals("")) {
                    setdata();
                } else if (BuyCarDate2.name.equals("") && !BuyCarDate2.phono.equals("")) {
                    BToast.showText(act, getResources().getString(R.string.Please_enter_the_name_of_the_contact), AllSanpDate.BToast_time);

                } else if (!BuyCarDate2.name.equals("") && BuyCarDate2.phono.equals("")) {
                    BToast.showText(act, getResources().getString(R.string.Please_enter_the_telephone_number), AllSanpDate.BToast_time);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the channel index to 0 and clears brand, model, date and remarks. Name, phone,
     * address, region and the source text are kept.
     */
    private void clean() {
        BuyCarDate2.sourcecount = 0;
        BuyCarDate2.brand_name = "";
        BuyCarDate2.model_name = "";
        BuyCarDate2.time = "";
        BuyCarDate2.remarks = "";
    }

    /**
     * Posts every BuyCarDate2 field as a string parameter, plus a fixed product label. Status 1
     * clears the form, shows the server message and returns to the tab screen. Any other status
     * shows the message and stays here.
     */
    private void setdata() {
        Map<String, String> pas = initParams("addbuyProd");
        pas.put("user_id", UserData.user_id);
        pas.put("user_phone", BuyCarDate2.phono);
        pas.put("user_name", BuyCarDate2.name);
        pas.put("address", BuyCarDate2.address);
        pas.put("model", BuyCarDate2.model_name);
        pas.put("brand", BuyCarDate2.brand_name);
        pas.put("year", BuyCarDate2.time);
        // Province, city and area are written only by the location callback. Changing the region
        // through request 6 updates maddress but not these three.
        pas.put("province", BuyCarDate2.province);
        pas.put("city", BuyCarDate2.city);
        pas.put("area", BuyCarDate2.area);
        pas.put("source", BuyCarDate2.source);
        pas.put("remark", BuyCarDate2.remarks);
        pas.put("product", "手机控车");

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    if (retvalue.getInt("status") == 1) {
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

    //监听软键盘的状态
    private void addSoftInputListener() {
        //Activity的最外层View
        final View decorView = getWindow().getDecorView();
        // On every layout pass, this compares the visible frame height with the decor view height
        // to decide whether the keyboard is up.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        //获得显示的rect
                        decorView.getWindowVisibleDisplayFrame(r);
                        // Visible height: the frame bottom minus its top.
                        int displayHight = r.bottom - r.top;
                        // Integer division happens before the multiply. For a height of 1800, the
                        // threshold is 1800/3*2 = 1200, so a visible height of 1700 means the
                        // keyboard is hidden and 1000 means it is shown.
                        int hight = decorView.getHeight();
                        //可见区域的高度超过整体布局的2/3，认为键盘已收起
                        if (displayHight > hight / 3 * 2) {

                            // The bar is shown again only on a shown-to-hidden change, so repeated
                            // layout passes don't keep setting its visibility.
                            if (!isHide) {
                                rl10.setVisibility(View.VISIBLE);
                            }
                            isHide = true;
                        } else {
                            //键盘弹出，隐藏底部按钮
                            if (isHide) {
                                // Hides the submit bar on a hidden-to-shown change, so it is not
                                // pushed above the keyboard.
                                rl10.setVisibility(View.GONE);
                            }


                            isHide = false;
                        }


                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the on-screen back row: it resets part of the form, goes to
        // the tab screen and consumes the event. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clean();
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code copies the "data" extra into its label, turns the label black and
        // stores the text in the matching field. resultCode is not checked, so only a null intent
        // skips an update.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            String s = data.getStringExtra("data");
            tv1.setText(s);
            tv1.setTextColor(act.getResources().getColor(R.color.tvBlack));
            BuyCarDate2.name = s;
        }
        if (requestCode == 2 && data != null) {
            String s = data.getStringExtra("data");
            tv2.setText(s);
            tv2.setTextColor(act.getResources().getColor(R.color.tvBlack));
            BuyCarDate2.phono = s;
        }
        if (requestCode == 3 && data != null) {
            String s = data.getStringExtra("data");
            tv3.setText(s);
            tv3.setTextColor(act.getResources().getColor(R.color.tvBlack));
            BuyCarDate2.brand_name = s;
        }
        if (requestCode == 4 && data != null) {
            String s = data.getStringExtra("data");
            tv4.setText(s);
            tv4.setTextColor(act.getResources().getColor(R.color.tvBlack));
            BuyCarDate2.model_name = s;
        }
        if (requestCode == 5 && data != null) {
            String s = data.getStringExtra("data");
            tv5.setText(s);
            tv5.setTextColor(act.getResources().getColor(R.color.tvBlack));

            BuyCarDate2.time = s;
        }
        if (requestCode == 6 && data != null) {
            String s = data.getStringExtra("data");
            tv6.setText(s);
            tv6.setTextColor(act.getResources().getColor(R.color.tvBlack));
            // Only the combined region text changes here; the separate province, city and area
            // values stay as located.
            BuyCarDate2.maddress = s;
        }
        if (requestCode == 7 && data != null) {
            String s = data.getStringExtra("data");
            tv7.setText(s);
            tv7.setTextColor(act.getResources().getColor(R.color.tvBlack));
            BuyCarDate2.address = s;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates when the screen leaves view. Nothing restarts them when it
        // returns.
        mLocationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client. This is its last use.
        mLocationClient.onDestroy();
    }
}
