/*
 * Shows a two-level recharge picker: an upper looping carousel of the user's cars and a lower
 * carousel of recharge packages for the selected car, then hands the chosen package to the payment
 * screen. Each onResume clears all lists and posts a `rechargeNewShow` request; a successful reply
 * fills `Data` and `mPay_Father`, and the handler then runs `intview` on the main thread.
 * `intview` builds the car pager and calls `intviewpage2`, which looks up the chosen car's entry
 * in the raw `data` array, builds `mPay_Child` and writes the current car and package into the
 * static `AllSanpDate` store. The pay button reads those values through `Pay_show`, and back
 * navigation returns to the screen recorded in `AllSanpDate`.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.Pay_Child;
import com.yq008.shunshun.ui.Data.Pay_Father;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.adapter.Pay_viewpage1Carditem;
import com.yq008.shunshun.ui.adapter.Pay_viewpage2Carditem;
import com.yq008.shunshun.ui.cardview.LoopViewPager;
import com.yq008.shunshun.ui.cardview.ScaleTransformer;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay_ extends AbActivityLoginAfter implements View.OnClickListener {

    private TextView next_tv;
    private LinearLayout back;
    private RelativeLayout next;
    private LoopViewPager viewpager1, viewpager2;
    private Pay_viewpage1Carditem viewpage1Carditem;
    private Pay_viewpage2Carditem viewpage2Carditem;
    /**
     * Raw `data` array from the last successful reply, kept so a car's `pay_list` and `package`
     * arrays can be read again whenever the selected car changes.
     */
    JSONArray data;
    /**
     * The same car rows as `data`, parsed into maps in server order; `getRecentList` turns them
     * into `mPay_Father`.
     */
    List<HashMap> Data = new ArrayList<HashMap>();

    /**
     * Package rows for the currently shown car only; it must be cleared before
     * `getRecentListChild` runs, because that method appends to it and builds its result from
     * every row it holds.
     */
    List<HashMap> DataChild = new ArrayList<HashMap>();

    private LinkedList<Pay_Father> mPay_Father = new LinkedList<Pay_Father>();
    private LinkedList<Pay_Child> mPay_Child = new LinkedList<Pay_Child>();
    private List<HashMap> pay_list = new ArrayList<HashMap>();
    /**
     * Server message kept from a reply whose status is not 1; `intview` shows it on the button
     * when there are no cars.
     */
    String msg = "";
    /**
     * The listeners are kept so `intview` and `intviewpage2` can remove the old one before adding
     * a new one, since both run again on every reload or car change.
     */
    private ViewPager.OnPageChangeListener pager1Listener;
    private ViewPager.OnPageChangeListener pager2Listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // No request is sent here; the first load happens in onResume, which always follows
        // onCreate.
        ActivityScreenAdaptation();
    }

    /**
     * Requests the car list and packages for the logged-in user, sending the user id, current car
     * id and machine sid taken from the static `UserData` and `CarListData`.
     */
    private void rechargeNewShow() {
        Map<String, String> params = initParams("rechargeNewShow");
        params.put("user_id", UserData.user_id);
        params.put("car_id", CarListData.id);
        params.put("machine_sid", CarListData.machine_sid);
        sendJsonObjectPost(params,
                this.getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Either branch posts message 1. On status 1 the car list is rebuilt;
                            // otherwise only `msg` is set, and `mPay_Father` stays empty from
                            // onResume, so `intview` takes its no-car path and shows the message.
                            if (retvalue.getInt("status") == 1) {
                                data = retvalue.getJSONArray("data");

                                List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                                // `Data` was cleared in onResume, so after this it holds exactly
                                // the rows of this reply.
                                Data.addAll(hashMaps);
                                mPay_Father = getRecentList();
                            } else {
                                msg = retvalue.getString("msg");
                            }
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        // On a network failure no message is posted, so `intview` does not run and
                        // the pagers stay unset.
                        OnFailed();
                    }
                });
    }

    /**
     * Moves the UI rebuild onto the main looper, since the success callback may run elsewhere;
     * message 1 is the only one it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                intview();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds the car list from `Data`, moving any car whose machine sid equals the stored pay
     * machine sid to the front. Example: stored sid "B", rows A, B, C give B, A, C. Each match is
     * inserted at index 0, so with rows A, B1, B2 both matching "B" the order becomes B2, B1, A.
     */
    private LinkedList<Pay_Father> getRecentList() {
        LinkedList<Pay_Father> list = new LinkedList<Pay_Father>();

        for (int i = 0; i < Data.size(); i++) {
            String id = (String) Data.get(i).get("id");
            String car_id = (String) Data.get(i).get("car_id");
            String user_id = (String) Data.get(i).get("user_id");
            String brand_img = (String) Data.get(i).get("brand_img");
            String machine_sid = (String) Data.get(i).get("machine_sid");
            String car_number = (String) Data.get(i).get("car_number");
            String valid_time = (String) Data.get(i).get("valid_time");
            String valid_date = (String) Data.get(i).get("valid_date");
            // Concatenating with "" turns any parsed value into a string, so a numeric field or a
            // missing key (giving "null") cannot fail a String cast.
            String overdue_day = Data.get(i).get("overdue_day") + "";
            String overdue_day_string = (String) Data.get(i).get(
                    "overdue_day_string");
            String valid_status = (String) Data.get(i).get("valid_status");
            String can_pay_status = Data.get(i).get("can_pay_status") + "";

            Pay_Father item = new Pay_Father(id, car_id, user_id, brand_img,
                    machine_sid, car_number, valid_time, valid_date,
                    overdue_day, overdue_day_string, valid_status,
                    can_pay_status);
            // An empty stored sid keeps plain server order.
            if (!AllSanpDate.getPay_machine_sid().equals("")) {
                if (machine_sid.equals(AllSanpDate.getPay_machine_sid())) {
                    list.add(0, item);
                } else {
                    list.add(item);
                }
            } else {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen discards the previous lists and reloads from the server, so
        // packages and cars never pile up across visits.
        DataChild.clear();
        mPay_Child.clear();
        Data.clear();
        mPay_Father.clear();
        rechargeNewShow();
    }

    /**
     * Binds the views and fills the car carousel. With no cars it shows the server message and
     * disables the pay button instead.
     */
    private void intview() {
        viewpager1 = (LoopViewPager) findViewById(R.id.payviewpager1);
        viewpager2 = (LoopViewPager) findViewById(R.id.payviewpager2);
        next_tv = (TextView) findViewById(R.id.next_tv);
        next = (RelativeLayout) findViewById(R.id.next);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        if (mPay_Father.size() > 0) {
            // `act` is passed in as the context for the adapter; a new adapter is set on each
            // reload so the pager reflects the fresh `mPay_Father`.
            viewpage1Carditem = new Pay_viewpage1Carditem(act, mPay_Father);
            viewpager1.setAdapter(viewpage1Carditem);

            viewpager1.setPageMargin((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                            .getDisplayMetrics()));
            viewpager1.setPageTransformer(
                    false,
                    new ScaleTransformer(act));
            // Records the car on the first page at once, before any swipe fires onPageSelected.
            AllSanpDate.setPay_Car_id(mPay_Father
                    .get(viewpager1.getCurrentItem()).getCar_id());
            if (pager1Listener != null) {
                viewpager1.removeOnPageChangeListener(pager1Listener);
            }
            viewpager1.addOnPageChangeListener(pager1Listener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The package list must be emptied before `intviewpage2`, because
                    // `getRecentListChild` appends to `DataChild`.
                    DataChild.clear();
                    mPay_Child.clear();
                    intviewpage2();

                    Log.e("77777", "position------>arg0：" + arg0 + "\n" + "a------>arg1:" + viewpager2.getCurrentItem());
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                    switch (arg0) {
                        case ViewPager.SCROLL_STATE_DRAGGING:

                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            // When the pager settles on the last or first car, ViewPager's private
                            // `mFirstLayout` is set through reflection and the same index is
                            // selected again, so the page is placed again at once rather than by a
                            // smooth scroll. Any reflection error is only printed.
                            if (viewpager1.getCurrentItem() == mPay_Father.size() - 1) {
                                Field field = null;
                                try {
                                    field = ViewPager.class
                                            .getDeclaredField("mFirstLayout");
                                    field.setAccessible(true);
                                    field.set(viewpager1, true);
                                    //再通知导航器更新界面
                                    viewpager1.setCurrentItem(viewpager1.getCurrentItem());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (viewpager1.getCurrentItem() == 0) {
                                Field field = null;
                                try {
                                    field = ViewPager.class
                                            .getDeclaredField("mFirstLayout");
                                    field.setAccessible(true);
                                    field.set(viewpager1, true);
                                    //再通知导航器更新界面
                                    viewpager1.setCurrentItem(viewpager1.getCurrentItem());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:

                            break;
                        default:
                            break;
                    }
                }
            });

            // Fills the package carousel for the car shown on first display; later car changes
            // reach it through onPageSelected.
            intviewpage2();
        } else {
            next_tv.setText(msg);
            // Removing the listener means a tap on the button does nothing while there is no car
            // to pay for.
            next.setOnClickListener(null);

            next.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.color_bg_normal, null));
        }

    }

    /**
     * Rebuilds the package carousel and pay button for the car on the current page of the upper
     * pager. It needs `mPay_Father` to be non-empty and `DataChild` to be cleared beforehand.
     */
    private void intviewpage2() {

        AllSanpDate.setPay_Car_id(mPay_Father.get(viewpager1.getCurrentItem())
                .getCar_id());
        try {
            // The index is found by machine sid rather than the pager position, because
            // `getRecentList` may have moved a car to the front, so positions in `mPay_Father` and
            // `data` can differ.
            AllSanpDate.pay_list = JSON.parseArray(data
                    .getJSONObject(getPay_ChildPoition(mPay_Father.get(viewpager1.getCurrentItem()).getMachine_sid()))
                    .getJSONArray("pay_list").toString(), HashMap.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        viewpager1.getCurrentItem();

        // The button text shows the car's `valid_status`, and only a `can_pay_status` of "1" makes
        // it clickable and blue.
        next_tv.setText(mPay_Father.get(viewpager1.getCurrentItem()).getValid_status());
        if (mPay_Father.get(viewpager1.getCurrentItem()).getCan_pay_status().equals("1")) {
            next.setOnClickListener(this);
            next.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.Blue, null));
        } else {
            next.setOnClickListener(null);
            next.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.color_bg_normal, null));
        }
        // Replaces the package list with packages from the `data` entry whose machine sid matches
        // the selected car.
        mPay_Child = getRecentListChild(mPay_Father.get(viewpager1.getCurrentItem())
                .getMachine_sid());

        viewpage2Carditem = new Pay_viewpage2Carditem(act, mPay_Child);
        viewpager2.setAdapter(viewpage2Carditem);
        viewpager2.setPageTransformer(
                false,
                new ScaleTransformer(act));
        viewpager2.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                        .getDisplayMetrics()));
        // A car without packages has no current package to record.
        if (!mPay_Child.isEmpty()) {
            AllSanpDate.setPay_package_id(mPay_Child.get(
                    viewpager2.getCurrentItem()).getId());
            AllSanpDate.setPay_name(mPay_Child.get(
                    viewpager2.getCurrentItem()).getName());
            AllSanpDate.setPay_price(mPay_Child.get(
                    viewpager2.getCurrentItem()).getPrice());
            AllSanpDate.setPay_recharge_string(mPay_Child.get(
                    viewpager2.getCurrentItem()).getRecharge_string());
        }
        // Swapping out the old listener keeps one package listener attached even though this
        // method runs on every car change.
        if (pager2Listener != null) {
            viewpager2.removeOnPageChangeListener(pager2Listener);
        }
        viewpager2.addOnPageChangeListener(pager2Listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Each package swipe rewrites the id, name, price and recharge text in
                // `AllSanpDate`, which is where `Pay_show` is opened from.
                AllSanpDate.setPay_package_id(mPay_Child.get(
                        viewpager2.getCurrentItem()).getId());
                AllSanpDate.setPay_name(mPay_Child.get(
                        viewpager2.getCurrentItem()).getName());
                AllSanpDate.setPay_price(mPay_Child.get(
                        viewpager2.getCurrentItem()).getPrice());
                AllSanpDate.setPay_recharge_string(mPay_Child.get(
                        viewpager2.getCurrentItem()).getRecharge_string());
                Log.e("77777", "position------>arg0：" + arg0 + "\n" + "a------>arg1:" + viewpager2.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:

                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Same end-of-loop reposition as in the car pager, applied to the package
                        // pager.
                        if (viewpager2.getCurrentItem() == mPay_Child.size() - 1) {
                            Field field = null;
                            try {
                                field = ViewPager.class
                                        .getDeclaredField("mFirstLayout");
                                field.setAccessible(true);
                                field.set(viewpager2, true);
                                //再通知导航器更新界面
                                viewpager2.setCurrentItem(viewpager2.getCurrentItem());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (viewpager2.getCurrentItem() == 0) {
                            Field field = null;
                            try {
                                field = ViewPager.class
                                        .getDeclaredField("mFirstLayout");
                                field.setAccessible(true);
                                field.set(viewpager2, true);
                                //再通知导航器更新界面
                                viewpager2.setCurrentItem(viewpager2.getCurrentItem());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:

                        break;
                }
            }
        });
    }

    /**
     * Returns the index of the first `data` entry whose `machine_sid` equals the argument, or -1
     * when none does. An entry whose `machine_sid` cannot be read is skipped. Example: sids X, Y,
     * Y with "Y" gives 1.
     */
    private int getPay_ChildPoition(String machine_sid) {
        int getPay_ChildPoition = -1;
        for (int i = 0; i < data.length(); i++) {
            try {
                if (data.getJSONObject(i).getString("machine_sid")
                        .equals(machine_sid)) {
                    getPay_ChildPoition = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getPay_ChildPoition;
    }

    private LinkedList<Pay_Child> getRecentListChild(String Machine_sid) {
        LinkedList<Pay_Child> list = new LinkedList<Pay_Child>();
        List<HashMap> hashMaps = null;
        try {
            // Parses the entry's `package` field, stored as a JSON string, into a list of maps.
            hashMaps = JSON.parseArray(data
                    .getJSONObject(getPay_ChildPoition(Machine_sid))
                    .getString("package"), HashMap.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appends to `DataChild` and converts its whole content, so the result has only this car's
        // packages when the caller has cleared `DataChild` first.
        DataChild.addAll(hashMaps);
        for (int i = 0; i < DataChild.size(); i++) {
            String id = (String) DataChild.get(i).get("id");
            String name = (String) DataChild.get(i).get("name");
            String price = (String) DataChild.get(i).get("price");
            String price_original = (String) DataChild.get(i).get(
                    "price_original");
            String long_time = (String) DataChild.get(i).get("long_time");
            String time_number = (String) DataChild.get(i).get("time_number");
            String time_unit = (String) DataChild.get(i).get("time_unit");
            String picture_url = (String) DataChild.get(i).get("picture_url");
            String package_month_long_time = (String) DataChild.get(i).get(
                    "package_month_long_time");
            String recharge_string = (String) DataChild.get(i).get(
                    "recharge_string");
            String valid_after_date = (String) DataChild.get(i).get(
                    "valid_after_date");

            // Packages keep server order; unlike cars, none is moved to the front.
            Pay_Child item = new Pay_Child(id, name, price, price_original,
                    long_time, time_number, time_unit, picture_url,
                    package_month_long_time, recharge_string, valid_after_date);
            list.add(item);
        }
        return list;
    }

    /**
     * Returns to the screen named in `AllSanpDate`: the tab screen on Tab7 or Tab1, or the
     * Bluetooth system screen. Any other combination leaves this screen open.
     */
    private void BackActivity() {
        if (AllSanpDate.getThatOneActivity().equals("TabActivity")) {
            if (AllSanpDate.getShowTab().equals("Tab7")) {
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            }
            if (AllSanpDate.getShowTab().equals("Tab1")) {
                openActivityandfinishandsetMinaDataTab1(TabActivity.class);
            }
        }
        if (AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")) {
            // The flag is set to "1" before the Bluetooth screen is opened.
            AllSanpDate.setNotStartTime("1");
            openActivityandfinishA(Bluetooth_System_f.class,"Bluetooth_System_f");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Consumes Back so the default finish does not run and `BackActivity` picks the
        // destination. Other keys return false and are left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            BackActivity();
        }
        return b;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                BackActivity();
                break;
            case R.id.next:
                // The extra data field is reset before the payment screen opens. This case only
                // fires while the selected car's `can_pay_status` is "1", because `intviewpage2`
                // attaches the listener only then.
                AllSanpDate.BeiziPayEntryextraData = "";
                openOnlyActivity(Pay_show.class,"Pay_show");
                break;

            default:
                break;
        }
    }

}
