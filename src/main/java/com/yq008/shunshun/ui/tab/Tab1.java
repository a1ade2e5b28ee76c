/*
 * Runs the vehicle-control tab hosted by TabActivity. It inflates one of eight layouts chosen by
 * the style id in AllSanpDate, binds the control buttons and status icons, and replays the last
 * saved server message to restore lock, engine and voltage indicators. A button tap passes through
 * is_master_send (role and time checks), is_master_send_time, AllSend (is any link up) and
 * SendInstructions, which sends over Bluetooth through TabActivity.SedBle or over the network
 * through MinaInstructions. Two handlers installed on TabActivity, Blehandler and tab1handler, let
 * other code push Bluetooth and server-connection events that redraw the top connection bar. Most
 * state is shared through static AllSanpDate and CarListData fields, and the car picker popup
 * drives switchCar, which either refreshes in place or restarts TabActivity.
 */
package com.yq008.shunshun.ui.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.xiay.dialog.BaseDialog;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Bluetooth;
import com.yq008.shunshun.ui.CarInfo3;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.CarListSaveDataUser;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.News;
import com.yq008.shunshun.ui.NewsPassword_;
import com.yq008.shunshun.ui.Notice;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.CarListPopuWindow;
import com.yq008.shunshun.ui.Version_update;
import com.yq008.shunshun.ui.dialog.ThreeButdialog;
import com.yq008.shunshun.ui.loginnum.SystemUtils;
import com.yq008.shunshun.util.GlideLoadUtils;
import com.yq008.shunshun.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 控车页面
 */
public class Tab1 extends AbFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    public ImageView img_carNum, imgtop;
    /**
     * send through send4 form the primary control set and send_1 through send4_1 the alternate
     * set; SendInstructions keeps only one of the two sets visible and clickable at a time.
     */
    public ImageView news, send, send1, send2, send3, send4, send_1, send1_1, send2_1, send3_1, send4_1;
    /**
     * Bound in intentview1 to the ids mg1, img2, img3 and img4, so the field names and view ids do
     * not line up one to one past the first.
     */
    public ImageView mg1, mg2, mg3, mg4;
    public LinearLayout rzs_img_flameoutback, ll_img2;
    public TextView tv1, tv2, tv3, tv4;
    /**
     * Holds the inflated root weakly; onCreateView reuses it while it is still reachable, so
     * returning to the tab detaches and reuses the old tree instead of inflating again.
     */
    protected WeakReference<View> mRootView;
    /**
     * The host activity, cast to TabActivity throughout; the fragment must be attached to a
     * TabActivity or each of those casts throws ClassCastException.
     */
    public FragmentActivity tab;
    public ImageView timeout;
    public ImageView img_bluetooth_f;
    public ImageView img_line, img_line2, img_server;
    public ImageView Under_maintenance;
    public ViewGroup mcontainer;
    public LayoutInflater minflater;
    /**
     * Car ids that isUnder_maintenance(String) compares against CarListData.id; an empty list
     * always yields false.
     */
    public List<String> isUnder_maintenance = new ArrayList<>();
    String FX, img;
    String[] s;
    Vibrator vibrator;
    /**
     * progress follows the seek bar after each drag ends; finalProgress is the value committed
     * when the user presses start, and cancel resets the bar back to it.
     */
    private int progress, finalProgress;
    private AlertDialog dialog;
    private TextView tv_carNum;
    private ImageView img_appdown, img_bluetooth;
    private LinearLayout ll_carNum, ll_bluetooth_f, ll_notice;
    /**
     * Root view set by randomfuntion; every findViewById in this class goes through it. If the
     * style id is not one of "1" to "8" it is never assigned, so later lookups throw
     * NullPointerException.
     */
    private View v;
    int voltage;
    /**
     * X1 to X8 are the first eight single characters of the status field x18 from the saved server
     * message; FX4 is the tenth character of FX.
     */
    String X1 = "", X2 = "", X3 = "", X4 = "", X5 = "", X6 = "", X7 = "", X8 = "", x18, FX4 = "";
    private Map<Integer, Integer> map;
    /**
     * Value passed with command "8" to MinaInstructions.instructionInt; getTime derives it from
     * finalProgress.
     */
    private int time;
    private RelativeLayout rl_top;
    TextView weath1, weath2;
    GeocodeSearch geocoderSearch;
    CarListPopuWindow carListPopuWindow;
    /**
     * Receives message 1 from setdataimg once the car image URL is known, including after the HTTP
     * reply; isAdded is checked again here because the reply can arrive after the fragment has
     * been detached.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isAdded()) {
                    intentview();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation, or the weakly held root was collected: inflate and run full setup.
        // Otherwise the existing tree is reused and only the top bar is refreshed.
        if (mRootView == null || mRootView.get() == null) {
            minflater = inflater;
            mcontainer = container;
            // randomfuntion assigns the field v, so it must run before loadView and before v is
            // wrapped in the WeakReference.
            randomfuntion(minflater, mcontainer, CarListData.machine_sid);
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            tab = getActivity();

            // When coming back from tab7 the bar, saved server state and car picker are refreshed,
            // then the flag is reset to "tab1" so a later creation does not take this path again.
            // This block and the next can both run on the same pass, repeating the refresh.
            if (AllSanpDate.getShowTab().equals("tab7")) {
                ALLupdateUI();
                setserverdata();
                carListPopuWindow();
                AllSanpDate.setShowTab("tab1");
            }
            // Full setup, including the car image request, when the activity has not already run
            // its Mina action.
            if (!AllSanpDate.isAbActivity1HaveMinaDoAction1()) {
                setdataimg();
                ALLupdateUI();
                setserverdata();
                carListPopuWindow();
            }

            // Installs the Bluetooth event handler on the activity on every inflation, so it
            // always refers to the current root view.
            BlehandlerView();

        } else {
            // A reused root may still be attached to the previous container; it has to be removed
            // before being returned, because Android refuses to add a view that already has a
            // parent.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
            ALLupdateUI();
        }
        return mRootView.get();
    }

    /**
     * Replaces TabActivity.Blehandler with a handler that turns Bluetooth event codes into UI
     * updates. Messages are acted on only while TabActivity is the shown activity and this
     * fragment is attached; codes 4 to 16 are translated into UpdateTab1UI keys, for example 4
     * becomes "X8_5" then "X4_3".
     */
    private void BlehandlerView() {
        ((TabActivity) tab).Blehandler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {
                // Views are looked up again on every message rather than cached, so they always
                // come from the current root view.
                img_line = (ImageView) v.findViewById(R.id.img_line);
                img_line2 = (ImageView) v.findViewById(R.id.img_line2);
                img_server = (ImageView) v.findViewById(R.id.img_server);
                if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                    if (isAdded()) {
                        // Code 1, link established: a blank dialog call to the activity, control
                        // binding, Bluetooth icon with two solid lines, then every builder dialog
                        // is dismissed.
                        if (msg.what == 1) {
                            // Dialogs are only shown on a running activity; showing one on a
                            // finishing activity fails because its window is going away.
                            if (!TabActivity.act.isFinishing()) {
                                ((TabActivity) tab).ShowThreedialog("", "", "", "", -1, TabActivity.act);
                            }
                            intentview1();
                            img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_bluetooth));
                            img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                            img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));

                            ((TabActivity) tab).diss_mbuilderdialog_all();
                        }
                        // Code 2, link dropped: if the network channel is up the bar is redrawn in
                        // network mode, otherwise both lines are drawn broken and the user is
                        // offered Bluetooth control, network control or cancel.
                        if (msg.what == 2) {
                            if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                                UpdateTopUi(3);
                            } else {
                                img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_bluetooth));
                                img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                                img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                                if (!TabActivity.act.isFinishing()) {
                                    ((TabActivity) tab).ShowThreedialog("蓝牙异常断开，是否继续控车", "蓝牙控车", "网络控车", "取消", 0, TabActivity.act);
                                }
                            }
                        }
                        // Code 3, connection failed: unlike code 2 there is no network check; the
                        // bar is drawn broken, the builder dialog is dismissed and the same
                        // three-way choice is offered.
                        if (msg.what == 3) {
                            img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_bluetooth));
                            img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                            img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                            ((TabActivity) tab).diss_mbuilderdialog();
                            if (!TabActivity.act.isFinishing()) {
                                ((TabActivity) tab).ShowThreedialog("蓝牙连接失败，是否继续控车", "蓝牙控车", "网络控车", "取消", 0, TabActivity.act);
                            }
                        }
                        // Codes 4 to 7 each push two UI keys, codes 8 to 11 and 13 to 16 push one,
                        // and code 12 asks the activity to refresh its Bluetooth adapter.
                        if (msg.what == 4) {
                            ((TabActivity) tab).UpdateTab1UI("X8_5");
                            ((TabActivity) tab).UpdateTab1UI("X4_3");
                        }
                        if (msg.what == 5) {
                            ((TabActivity) tab).UpdateTab1UI("X8_8");
                            ((TabActivity) tab).UpdateTab1UI("X4_0");
                        }
                        if (msg.what == 6) {
                            ((TabActivity) tab).UpdateTab1UI("X8_2");
                            ((TabActivity) tab).UpdateTab1UI("X6_1");
                        }
                        if (msg.what == 7) {
                            ((TabActivity) tab).UpdateTab1UI("X8_1");
                            ((TabActivity) tab).UpdateTab1UI("X6_0");
                        }
                        if (msg.what == 8) {
                            ((TabActivity) tab).UpdateTab1UI("X2_1");
                        }
                        if (msg.what == 9) {
                            ((TabActivity) tab).UpdateTab1UI("X2_0");
                        }
                        if (msg.what == 10) {
                            ((TabActivity) tab).UpdateTab1UI("X4_1");
                        }
                        if (msg.what == 11) {
                            ((TabActivity) tab).UpdateTab1UI("X4_2");
                        }
                        if (msg.what == 12) {
                            ((TabActivity) tab).BleAdapter();
                        }

                        if (msg.what == 13) {
                            ((TabActivity) tab).UpdateTab1UI("X4_3");
                        }
                        if (msg.what == 14) {
                            ((TabActivity) tab).UpdateTab1UI("X4_0");
                        }
                        if (msg.what == 15) {
                            ((TabActivity) tab).UpdateTab1UI("X6_1");
                        }
                        if (msg.what == 16) {
                            ((TabActivity) tab).UpdateTab1UI("X6_0");
                        }
                        // Code 17 only redraws the broken Bluetooth state, without any dialog.
                        if (msg.what == 17) {
                            img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_bluetooth));
                            img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                            img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));

                        }
                        // Code 18, connection timeout: offers the same choice between Bluetooth
                        // and network control.
                        if (msg.what == 18) {
                            if (!TabActivity.act.isFinishing()) {
                                ((TabActivity) tab).ShowThreedialog("连接超时，是否控车", "蓝牙控车", "网络控车", "取消", 0, TabActivity.act);
                            }
                        }
                    }
                }


                super.handleMessage(msg);
            }
        };
    }


    /**
     * 进来的时候更新一次头顶UI
     */
    private void ALLupdateUI() {
        // Maps the shared service status to a top-bar code: EstablishChannel gives 3,
        // ConnectionChannel 4, NotConnected and OutTime 5, ConnectionChannelError 6, BeingKicked
        // and AbnormalDisconnection 7; some statuses also trigger an activity dialog or control
        // binding. Any other status leaves the bar as it is.
        if (AllSanpDate.getMianServiceStatus().equals("EstablishChannel")) {
            UpdateTopUi(3);
        }
        if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
            UpdateTopUi(4);
        }
        if (AllSanpDate.getMianServiceStatus().equals("NotConnected")) {
            UpdateTopUi(5);
        }
        if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
            UpdateTopUi(7);
            ((TabActivity) tab).Being_kicked();
        }
        if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
            UpdateTopUi(7);
            ((TabActivity) tab).AbnormalDisconnection();
        }
        if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
            UpdateTopUi(6);
            ((TabActivity) tab).Perform_getServiceMessageError();
        }
        if (AllSanpDate.getMianServiceStatus().equals("OutTime")) {
            UpdateTopUi(5);
            intentview1();
        }
    }

    /**
     * 按样式id加载布局
     */
    public void randomfuntion(LayoutInflater inflater, ViewGroup container, String Identification) {
        // Chooses the layout by style id: "1" and "2" use the base layouts, "5" and "6" the tsl
        // ones, "3" and "4" the rzs ones, "7" and "8" the rzs cb ones. A style id outside these
        // eight leaves v unchanged.
        if (AllSanpDate.getSet_app_style_id().equals("1")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("2")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_zw, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("5")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_tsl, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("6")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_tsl_zwchs, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("3")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_rzs, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("4")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_rzs_zw, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("7")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_rzs_cb, container, false);
        }
        if (AllSanpDate.getSet_app_style_id().equals("8")) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1_rzs_zw_cb, container, false);
        }


    }

    private void intentview() {
        // The car image at the top exists for every style except "3" and "4". It is sized to a
        // fifth of the screen width tall and a third wide; on a 1080 px wide screen that is 216 by
        // 360 px.
        if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2") ||
                AllSanpDate.getSet_app_style_id().equals("5") || AllSanpDate.getSet_app_style_id().equals("6")
                || AllSanpDate.getSet_app_style_id().equals("7")
                || AllSanpDate.getSet_app_style_id().equals("8")) {
            imgtop = (ImageView) v.findViewById(R.id.imgtop);
            int screen_width = SystemUtils.getSystemDisplay(getActivity())[0];
            // Copying the current params through MarginLayoutParams into LinearLayout.LayoutParams
            // keeps existing margins while width and height are replaced.
            ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(imgtop.getLayoutParams());
            LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(margin9);
            layoutParams9.height = screen_width / 5;
            layoutParams9.width = screen_width / 3;
            imgtop.setLayoutParams(layoutParams9);  //高度调整
            // With no cached URL the bundled ico_1 is shown; otherwise Glide loads the URL and
            // falls back to ico_1.
            if (AllSanpDate.getCarUrl() == null) {
                imgtop.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_1, null));
            } else {
                GlideLoadUtils.getInstance().glideLoad(tab, AllSanpDate.getCarUrl(), imgtop, R.drawable.ico_1);

            }
        }

        img_bluetooth = (ImageView) v.findViewById(R.id.img_bluetooth);
        img_bluetooth.setOnClickListener(this);
        timeout = (ImageView) v.findViewById(R.id.timeout);
        timeout.setOnClickListener(this);
        news = (ImageView) v.findViewById(R.id.news);
        news.setOnClickListener(this);
        ll_notice = (LinearLayout) v.findViewById(R.id.ll_notice);
        ll_notice.setOnClickListener(this);
        Under_maintenance = (ImageView) v.findViewById(R.id.Under_maintenance);
        Under_maintenance.setOnClickListener(this);
        rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);


        ll_carNum = (LinearLayout) v.findViewById(R.id.ll_carNum);
        ll_carNum.setOnClickListener(this);

        img_line = (ImageView) v.findViewById(R.id.img_line);
        img_server = (ImageView) v.findViewById(R.id.img_server);
        img_line2 = (ImageView) v.findViewById(R.id.img_line2);
        ll_bluetooth_f = (LinearLayout) v.findViewById(R.id.ll_bluetooth_f);
        img_bluetooth_f = (ImageView) v.findViewById(R.id.img_bluetooth_f);
        ll_bluetooth_f.setOnClickListener(this);

        img_appdown = (ImageView) v.findViewById(R.id.img_appdown);
        img_appdown.setOnClickListener(this);
        // The update badge is hidden only when update_style is "0"; any other value shows it.
        if (UserData.update_style.equals("0")) {
            img_appdown.setVisibility(View.GONE);
        } else {
            img_appdown.setVisibility(View.VISIBLE);
        }


        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tv4 = (TextView) v.findViewById(R.id.tv4);
        // Finishes by drawing the service, maintenance and Bluetooth status icons for the current
        // car.
        switchCarupdateImageView();
    }

    /**
     * Returns true on the first entry equal to CarListData.id; an empty list or no match gives
     * false.
     */
    private boolean isUnder_maintenance(String srt) {
        boolean Under_maintenance = false;
        if (isUnder_maintenance.size() != 0) {
            for (int i = 0; i < isUnder_maintenance.size(); i++) {
                if (CarListData.id.equals(isUnder_maintenance.get(i))) {
                    return true;
                } else {
                    Under_maintenance = false;
                }
            }
        } else {
            return false;
        }
        return Under_maintenance;
    }

    /**
     * popuwindow里面的item被点击
     */
    private void switchCar(int position) {
        // Switching cars runs in this order: cancel the Bluetooth timer and task, record the new
        // machine sid, clear weather text, reset the image URL, drop every Bluetooth link, then
        // refresh in place or restart. A JSONException abandons the switch partway, leaving the
        // steps already taken in effect.
        try {

            ///切换的时候就把原有的蓝牙定时器关闭
            if (((TabActivity) tab).timerbluetooth != null) {
                ((TabActivity) tab).timerbluetooth.cancel();
                ((TabActivity) tab).timerbluetooth = null;
            }
            if ( ((TabActivity) tab).taskbluetooth != null) {
                ((TabActivity) tab).taskbluetooth.cancel();
                ((TabActivity) tab).taskbluetooth = null;
            }


            // data is the JSON array of cars; the popup position indexes it and car_numberList1 in
            // parallel.
            AllSanpDate.setSwitchMachine_sid(((TabActivity) tab).data.getJSONObject(position).getString("machine_sid"));
            //切换的时候位置与天气预报 赋空值
            if (weath1 != null) {
                weath1.setText("");
                weath2.setText("");
            }
            if ((AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4"))) {
                if (ll_img2 != null) {
                    ll_img2.setVisibility(View.VISIBLE);
                }
            }
            // Clearing the cached URL makes setdataimg request the image for the new car.
            AllSanpDate.setCarUrl(null);

            ((TabActivity) tab).iscount_GetUser_code = false;
            AllSanpDate.setShowOnlyOnce(true);
            AllSanpDate.setSuccessful_networking_vehicles(true);


            // The plate label changes before the network check, so it updates even offline.
            tv_carNum.setText(((TabActivity) tab).car_numberList1.get(position));
            boolean FourG = NetworkUtils.is4GAvailable(TabActivity.act);
            //是否有网络
            boolean Wifi = NetworkUtils.isNetworkAvailable(TabActivity.act);
            AllSanpDate.BleCarPoition = position;

            //切换车时断开长链接
            AllSanpDate.setDisconnect_Long_Link(true);
            AllSanpDate.BluetoothSuccess = false;
            //断开当前已经连接的蓝牙设备
            BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
            //把断开的蓝牙设备置空
            AllSanpDate.ContentbleDevice = null;
            // Both the device stored in AllSanpDate and the one held by the activity are
            // disconnected, with the manager destroyed and scanning cancelled after each.
            BleManager.getInstance().destroy();
            BleManager.getInstance().cancelScan();
            BleData.AbActivityBleSendinstruction = "";


            BleManager.getInstance().disconnect(((TabActivity) tab).ConnectBluetooth);
            ((TabActivity) tab).ConnectBluetooth = null;
            BleManager.getInstance().destroy();
            BleManager.getInstance().cancelScan();

            // Offline only the default car image is shown; no refresh or restart happens and
            // AllSanpDate.CarNum is not updated.
            if (!Wifi) {
                //没有网络 就加载默认图片
                if (imgtop != null) {
                    imgtop.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_1, null));
                }
            } else {
                //如果切换的车样式id等于当前样式id那么就直接刷新，否则重新启动页面
                if (AllSanpDate.getSet_app_style_id().equals(((TabActivity) tab).data.getJSONObject(position).getString("set_app_style_id"))) {
                    // Same style as the current layout: the existing views still fit, so images
                    // are restored, the network link reconnects, the Bluetooth binding for this
                    // position is recomputed from the saved Blue_Nmae rows and rb_6show runs.
                    tv_carNum.setText(((TabActivity) tab).car_numberList1.get(position));
                    ((TabActivity) tab).RestoreTab1Img();
                    ((TabActivity) tab).Reconnection();
                    List<Blue_Nmae> bluettoth_nmaess = DataSupport.findAll(Blue_Nmae.class);
                    AllSanpDate.HasAbActivityBlehas(bluettoth_nmaess, position);
                    ((TabActivity) tab).rb_6show();
                } else {
                    //样式id不一样所以需要重新启动
                    AllSanpDate.setSwitchMachine_sid(((TabActivity) tab).data.getJSONObject(position).getString("machine_sid"));
                    // Different style: the chosen position and style id are stored before
                    // TabActivity restarts; carListPopuWindow later reads that position to select
                    // the plate, and onCreateView inflates the layout for the new style.
                    AllSanpDate.setSet_app_style_idCarNum(position);
                    AllSanpDate.setSet_app_style_id(((TabActivity) tab).data.getJSONObject(position).getString("set_app_style_id"));
                    AllSanpDate.setTabActivity(null);
                    IsLogin.mislogin = "2";
                    List<Blue_Nmae> bluettoth_nmaess = DataSupport.findAll(Blue_Nmae.class);
                    AllSanpDate.HasAbActivityBlehas(bluettoth_nmaess, position);
                    ((TabActivity) tab).rb_6show();
                    ((TabActivity) tab).Leave_the_interface();
                    AllSanpDate.setGetbleDevice_f_(true);

                    ((TabActivity) tab).openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
                }
                // Keeps the shared plate string equal to the label after either branch.
                AllSanpDate.CarNum = tv_carNum.getText().toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void switchCarupdateImageView() {
        // Needs the fragment attached because it reads resources. bluetooth_type "4" shows the
        // f-button; its background uses main_bluetooth_f_ when has_updateusdecode is true,
        // otherwise user_code_update "1" gives main_bluetooth_f and "2" gives main_bluetooth_f_,
        // and any other value leaves the old background.
        if (isAdded()) {
            ll_bluetooth_f = (LinearLayout) v.findViewById(R.id.ll_bluetooth_f);
            ll_bluetooth_f.setOnClickListener(this);
            img_bluetooth_f = (ImageView) v.findViewById(R.id.img_bluetooth_f);
            img_bluetooth = (ImageView) v.findViewById(R.id.img_bluetooth);
            timeout = (ImageView) v.findViewById(R.id.timeout);
            Under_maintenance = (ImageView) v.findViewById(R.id.Under_maintenance);
            if (CarListData.bluetooth_type.equals("4")) {
                ll_bluetooth_f.setVisibility(View.VISIBLE);
                if (((TabActivity) tab).has_updateusdecode(CarListData.car_number)) {
                    img_bluetooth_f.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.main_bluetooth_f_, null));
                } else {
                    if (CarListData.user_code_update.equals("1")) {
                        img_bluetooth_f.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.main_bluetooth_f, null));
                    }
                    if (CarListData.user_code_update.equals("2")) {
                        img_bluetooth_f.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.main_bluetooth_f_, null));
                    }
                }

            } else {
                ll_bluetooth_f.setVisibility(View.INVISIBLE);
            }
            // valid_status_set "1" hides the expiry icon; "0", "2" and "3" show it with a distinct
            // icon and store matching text; any other value changes neither text nor icon.
            if (CarListData.valid_status_set.equals("1")) {
                AllSanpDate.setTimeout("正常有效期");
                timeout.setVisibility(View.GONE);
            } else if (CarListData.valid_status_set.equals("0")) {
                AllSanpDate.setTimeout("服务已过期");
                timeout.setVisibility(View.VISIBLE);
                timeout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.timeout, null));
            } else if (CarListData.valid_status_set.equals("2")) {
                AllSanpDate.setTimeout("服务快到期");
                timeout.setVisibility(View.VISIBLE);
                timeout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.timeouting, null));
            } else if (CarListData.valid_status_set.equals("3")) {
                AllSanpDate.setTimeout("SIM卡失效");
                timeout.setVisibility(View.VISIBLE);
                timeout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.timeoutsim, null));
            }
            // is_maintain "0" clears the shared maintenance flag; any other value sets it, and the
            // start-duration dialog then refuses to send.
            if (CarListData.is_maintain.equals("0")) {
                AllSanpDate.setUnder_maintenance(false);
                Under_maintenance.setBackground(getActivity().getResources().getDrawable(R.drawable.nder_maintenance));
            } else {
                AllSanpDate.setUnder_maintenance(true);
                Under_maintenance.setBackground(getActivity().getResources().getDrawable(R.drawable.nder_maintenancen));
            }

            // The Bluetooth icon reflects the inherited blueT_() result.
            if (blueT_()) {
                img_bluetooth.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab1_bluetoothyes, null));
            } else {
                img_bluetooth.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab1_bluetoothno1, null));
            }
        }
    }

    private void intentview1() {
        // Binds the ten control buttons, the four status images, the labels and the vibrator.
        // Several paths call it again; a repeat call only redoes the lookups and listener
        // assignments.
        weath1 = (TextView) v.findViewById(R.id.weath1);
        weath2 = (TextView) v.findViewById(R.id.weath2);
        // SendInstructions and the start dialog call vibrate on this field, so this method has to
        // run before a control button is tapped or that call throws NullPointerException.
        vibrator = (Vibrator) tab.getSystemService(Service.VIBRATOR_SERVICE);
        send = (ImageView) v.findViewById(R.id.send);
        send1 = (ImageView) v.findViewById(R.id.send1);
        send2 = (ImageView) v.findViewById(R.id.send2);
        send3 = (ImageView) v.findViewById(R.id.send3);
        send4 = (ImageView) v.findViewById(R.id.send4);

        send_1 = (ImageView) v.findViewById(R.id.send_1);
        send1_1 = (ImageView) v.findViewById(R.id.send1_1);
        send2_1 = (ImageView) v.findViewById(R.id.send2_1);
        send3_1 = (ImageView) v.findViewById(R.id.send3_1);
        send4_1 = (ImageView) v.findViewById(R.id.send4_1);

        mg1 = (ImageView) v.findViewById(R.id.mg1);
        mg2 = (ImageView) v.findViewById(R.id.img2);
        mg3 = (ImageView) v.findViewById(R.id.img3);
        mg4 = (ImageView) v.findViewById(R.id.img4);

        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tv4 = (TextView) v.findViewById(R.id.tv4);


        send.setOnClickListener(this);
        send1.setOnClickListener(this);
        send2.setOnClickListener(this);
        send3.setOnClickListener(this);
        send4.setOnClickListener(this);
        send_1.setOnClickListener(this);
        send1_1.setOnClickListener(this);
        send2_1.setOnClickListener(this);
        send3_1.setOnClickListener(this);
        send4_1.setOnClickListener(this);


        // ll_img2 and rzs_img_flameoutback are looked up only for styles "3" and "4"; for other
        // styles they keep whatever value they had before.
        if ((AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4"))) {
            rzs_img_flameoutback = (LinearLayout) v.findViewById(R.id.rzs_img_flameoutback);
            ll_img2 = (LinearLayout) v.findViewById(R.id.ll_img2);
            if (ll_img2 != null) {
                ll_img2.setVisibility(View.VISIBLE);
            }
        }

        ((TabActivity) tab).SaveControlTab1();
    }


    /**
     * 启动时长选择弹窗
     */
    private void initDialog() {
        // Builds the start-duration dialog. ll_time is measured with UNSPECIFIED specs to get its
        // natural height, which then sets the track drawable height so the track matches that row;
        // the thumb is scaled to 300 by 300 px.
        List<CarListSaveDataUser> carListSaveDateuser = DataSupport.findAll(CarListSaveDataUser.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(tab);
        LayoutInflater inflater = tab.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_seekbar, null);
        ScreenAdapterTools.getInstance().loadView(layout);
        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
        LinearLayout ll_time = (LinearLayout) layout.findViewById(R.id.ll_time);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_time.measure(w, h);
        int height = ll_time.getMeasuredHeight();
        int width = ll_time.getMeasuredWidth();
        /**
         *  resId, dstWidth,dstHeight
         */
        Drawable drawable = getNewDrawable(tab, R.drawable.send1button, 300, 300);
        Drawable drawable1 = getNewDrawable(tab, R.drawable.send1line, 20, height);
        seekBar.setThumb(drawable);
        seekBar.setProgressDrawable(drawable1);
        // The saved StartUpTime is 1-based and the bar is 0-based, so a stored "3" shows position
        // 2. A missing or non-numeric value makes parseInt throw NumberFormatException.
        seekBar.setProgress(Integer.parseInt(((TabActivity) tab).GetCarListSaveData(CarListData.machine_sid, "StartUpTime")) - 1);
        progress = Integer.parseInt(((TabActivity) tab).GetCarListSaveData(CarListData.machine_sid, "StartUpTime")) - 1;
        Button btn_start = (Button) layout.findViewById(R.id.btn_start);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        seekBar.setOnSeekBarChangeListener(this);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under maintenance the command is refused with a toast, but the dialog still
                // closes below.
                if (AllSanpDate.isUnder_maintenance()) {
                    BToast.showText(tab, getResources().getString(R.string.Under_maintenance), AllSanpDate.BToast_time);
                } else {

                    long[] pattern = {100, 100, 100, 100};// 停止 开启 停止 开启
                    vibrator.vibrate(pattern, -1);
                    // Commits the bar position and derives the value sent. For position 3 getTime
                    // gives 30, "4" is saved as the new StartUpTime and command "8" is sent with
                    // 30.
                    finalProgress = progress;
                    time = 5;
                    getTime();
                    ((TabActivity) tab).SetCarListSaveData(CarListData.machine_sid, "StartUpTime", String.valueOf(finalProgress + 1));
                    MinaInstructions.instructionInt("8", time);
                }
                dialog.cancel();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only moves the bar back to the last committed position; progress is
                // rebuilt from the saved setting the next time the dialog opens.
                seekBar.setProgress(finalProgress);
                dialog.cancel();
            }
        });
        builder.setView(layout);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Maps bar positions 0 to 4 to 5, 10, 15, 30 and 45; any other position leaves time unchanged,
     * which is 5 because the caller sets it first.
     */
    private void getTime() {
        switch (finalProgress) {
            case 0:
                time = 5;
                break;
            case 1:
                time = 10;
                break;
            case 2:
                time = 15;
                break;
            case 3:
                time = 30;
                break;
            case 4:
                time = 45;
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the position where a drag ends is recorded; intermediate changes are ignored.
        progress = seekBar.getProgress();
    }

    @Override
    public BaseDialog getDialog() {
        // Supplies no BaseDialog to the base class.
        return null;
    }


    /**
     * Decodes the resource and scales it to exactly dstWidth by dstHeight pixels with filtering,
     * ignoring aspect ratio. When the bitmap carries no density the drawable gets the display
     * density, so it is drawn at the intended pixel size.
     */
    public BitmapDrawable getNewDrawable(Activity context, int restId, int dstWidth, int dstHeight) {
        Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), restId), dstWidth, dstHeight, true);
        BitmapDrawable d = new BitmapDrawable(bmp);
        Bitmap bitmap = d.getBitmap();
        if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
            d.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return d;
    }



    /**
     * 根据X4、X6、X2状态更新rzs样式
     */
    private void setRZS(String X4, String X6, String X2) {
        // Folds X4 into two classes, "0", "1" or "2" giving X4_0 and "3" giving X4_1, then
        // combines it with X6 and X2 into one of eight keys. For example X4 "3", X6 "0", X2 "1"
        // gives "X4_1_X6_0_X2_1"; any value outside these sends no key.
        if (X4.equals("0") || X4.equals("1") || X4.equals("2")) {
            if (X6.equals("0")) {
                if (X2.equals("0")) {
                    ((TabActivity) tab).setRZS("X4_0_X6_0_X2_0");
                }
                if (X2.equals("1")) {
                    ((TabActivity) tab).setRZS("X4_0_X6_0_X2_1");
                }
            }
            if (X6.equals("1")) {
                if (X2.equals("0")) {
                    ((TabActivity) tab).setRZS("X4_0_X6_1_X2_0");
                }
                if (X2.equals("1")) {
                    ((TabActivity) tab).setRZS("X4_0_X6_1_X2_1");
                }
            }
        }

        if (X4.equals("3")) {
            if (X6.equals("0")) {
                if (X2.equals("0")) {
                    ((TabActivity) tab).setRZS("X4_1_X6_0_X2_0");
                }
                if (X2.equals("1")) {
                    ((TabActivity) tab).setRZS("X4_1_X6_0_X2_1");
                }
            }
            if (X6.equals("1")) {
                if (X2.equals("0")) {
                    ((TabActivity) tab).setRZS("X4_1_X6_1_X2_0");
                }
                if (X2.equals("1")) {
                    ((TabActivity) tab).setRZS("X4_1_X6_1_X2_1");
                }
            }
        }
    }

    /**
     * 按上次的服务器消息恢复界面状态，并开始逆地理查询
     */
    private void setserverdata() {
        // Binds controls first, then, when not in arrears and Bluetooth is not linked, replays the
        // last saved server message. It always ends by starting the reverse-geocode query, whose
        // reply fills the weather labels bound just above.
        intentview1();
        if (!((TabActivity) tab).Arrears()) {
            if (!AllSanpDate.BluetoothSuccess) {
                if (AllSanpDate.getSaveLastTimeServiceMessage() != null && AllSanpDate.getSaveLastTimeServiceMessage().length() != 0) {
                    // The message must split into exactly ten ';'-separated fields or nothing is
                    // restored; String.split drops trailing empty fields, so a trailing ';' is not
                    // counted.
                    String[] s = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
                    if (s.length == 10) {
                        // Each pass reads the same fixed indices: field 4 into x18, field 7 into
                        // FX, and field 3 into voltage, so the result equals a single pass.
                        for (int i = 0; i < s.length; i++) {
                            x18 = s[4];
                            FX = s[7];
                            // This local char array shadows the root view field v inside the loop.
                            char[] v = s[3].toCharArray();
                            String str = "" + v[0];
                            String str1 = "" + v[1];
                            String str3 = "" + v[3];
                            // Characters 0, 1 and 3 of field 3 are used and character 2 is
                            // skipped. With a leading '0' the value has two digits, so characters
                            // 0,9,?,8 give 98; otherwise three digits, so 1,2,?,6 give 126. A
                            // field shorter than four characters throws
                            // ArrayIndexOutOfBoundsException, and non-digits throw
                            // NumberFormatException.
                            if (str.equals("0")) {
                                voltage = (Integer.parseInt(str1) * 10 + Integer.parseInt(str3));
                            } else {
                                voltage = (Integer.parseInt(str) * 100 + Integer.parseInt(str1) * 10 + Integer.parseInt(str3));
                            }

                        }
                        // x18 needs at least eight characters and FX at least ten, or the indexing
                        // below throws.
                        char[] c = x18.toCharArray();
                        char[] C1 = FX.toCharArray();
                        FX4 = "" + C1[9];

                        X1 = "" + c[0];
                        X2 = "" + c[1];
                        X3 = "" + c[2];
                        X4 = "" + c[3];
                        X5 = "" + c[4];
                        X6 = "" + c[5];
                        X7 = "" + c[6];
                        X8 = "" + c[7];

                        if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4")) {
                            setRZS(X4, X6, X2);
                        }
                        // X8 values '1' to '9', 'A', 'G' and 'H' are each forwarded as the key
                        // "X8_" plus that character; any other character leaves the related UI
                        // unchanged.
                        if (X8.equals("9")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_9");
                        } else if (X8.equals("7")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_7");
                        } else if (X8.equals("8")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_8");
                        } else if (X8.equals("4")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_4");
                        } else if (X8.equals("5")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_5");
                        } else if (X8.equals("6")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_6");
                        } else if (X8.equals("A")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_A");
                        } else if (X8.equals("1")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_1");
                        } else if (X8.equals("3")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_3");
                        } else if (X8.equals("2")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_2");
                        } else if (X8.equals("H")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_H");
                        } else if (X8.equals("G")) {
                            ((TabActivity) tab).UpdateTab1UI("X8_G");
                        }

                        // X2, X6 and X5 accept "0" or "1" and X4 accepts "0" to "3"; each is
                        // forwarded as its own key, so one message can update several indicators.
                        if (X2.equals("0")) {
                            ((TabActivity) tab).UpdateTab1UI("X2_0");
                        } else if (X2.equals("1")) {
                            ((TabActivity) tab).UpdateTab1UI("X2_1");
                        }

                        if (X6.equals("0")) {
                            ((TabActivity) tab).UpdateTab1UI("X6_0");
                        } else if (X6.equals("1")) {
                            ((TabActivity) tab).UpdateTab1UI("X6_1");
                        }

                        if (X4.equals("0")) {
                            ((TabActivity) tab).UpdateTab1UI("X4_0");
                        } else if (X4.equals("1")) {
                            ((TabActivity) tab).UpdateTab1UI("X4_1");
                        } else if (X4.equals("2")) {
                            ((TabActivity) tab).UpdateTab1UI("X4_2");
                        } else if (X4.equals("3")) {
                            ((TabActivity) tab).UpdateTab1UI("X4_3");
                        }

                        if (X5.equals("0")) {
                            ((TabActivity) tab).UpdateTab1UI("X5_0");
                        } else if (X5.equals("1")) {
                            ((TabActivity) tab).UpdateTab1UI("X5_1");
                        }

                        // Styles "7" and "8" are included here, but intentview1 looks up ll_img2
                        // only for "3" and "4", so the null check skips it unless an earlier
                        // lookup set it.
                        if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4")||AllSanpDate.getSet_app_style_id().equals("7")||AllSanpDate.getSet_app_style_id().equals("8")) {
                            if (ll_img2 != null) {
                                ll_img2.setVisibility(View.VISIBLE);
                            }
                        }


                        // FX4 digits "2" to "8" select thresholds 117 to 123, one higher per step,
                        // and voltage below the threshold passes "voltageno". With FX4 "4" and
                        // voltage 118, 118 - 119 < 0 gives "voltageno". Any other FX4 makes no
                        // voltage call.
                        if (FX4.equals("2")) {
                            if (voltage - 117 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("3")) {
                            if (voltage - 118 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("4")) {
                            if (voltage - 119 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("5")) {
                            if (voltage - 120 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("6")) {
                            if (voltage - 121 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("7")) {
                            if (voltage - 122 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        } else if (FX4.equals("8")) {
                            if (voltage - 123 < 0) {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltageno");
                            } else {
                                ((TabActivity) tab).Tab1Voltage(s[3], "voltage");
                            }
                        }
                    }
                }
            }
        }
        // A new geocoder is made on each call; the reverse-geocode answer for the stored latitude
        // and longitude arrives asynchronously in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(tab);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(AllSanpDate.getLat(), AllSanpDate.getLon());
        // 200 代表 逆地理查询的范围
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求头像接口
     */

    public void setdataimg() {
        // Only styles other than "3" and "4" show a car image, and only a missing cached URL
        // triggers a request. On a parsed reply, status 1 caches the URL; every path that reaches
        // the end posts message 1 to handler1, but a JSONException stops before posting, so
        // intentview does not run.
        if (isAdded()) {
            if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2") ||
                    AllSanpDate.getSet_app_style_id().equals("5") || AllSanpDate.getSet_app_style_id().equals("6")
                    || AllSanpDate.getSet_app_style_id().equals("7") || AllSanpDate.getSet_app_style_id().equals("8")) {
                if (AllSanpDate.getCarUrl() == null) {
                    Map<String, String> pas = initParams("getBrandInfoByCarid");
                    pas.put("car_id", CarListData.id);
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                int status = retvalue.getInt("status");
                                if (status == 1) {
                                    img = retvalue.getString("img");
                                    AllSanpDate.setCarUrl(img);
                                }
                                // Binding goes through handler1 so it runs on the thread that owns
                                // the fragment's views, after the attach check is repeated.
                                handler1.sendEmptyMessage(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    handler1.sendEmptyMessage(1);
                }
            } else {
                handler1.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Vibrates, marks networking as successful and lets the activity handle being kicked.
     */
    private void AllSanpDate_isServerRightFalse() {
        long[] pattern = {100, 100, 100, 100};// 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);//pattern中的下标，-1表示不重复，0表示从头重复
        AllSanpDate.setSuccessful_networking_vehicles(true);
        ((TabActivity) tab).Tab1_Being_kicked();
    }

    private void AllSend(String parameter) {
        // In both branches the command proceeds when the network channel is up or Bluetooth is
        // linked; only with neither does it fall through to Tab1_Being_kicked.
        if (AllSanpDate.AbActivityBlehas == false) {
            if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                SendInstructions(parameter);
            } else {
                if (AllSanpDate.BluetoothSuccess) {
                    SendInstructions(parameter);
                } else {
                    ((TabActivity) tab).Tab1_Being_kicked();
                }
            }

        } else {
            if (!AllSanpDate.BluetoothSuccess) {
                //蓝牙未连接时只能用网络控车
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    SendInstructions(parameter);
                } else {
                    ((TabActivity) tab).Tab1_Being_kicked();
                }
            } else {
                SendInstructions(parameter);
            }
        }
    }

    private void SendInstructions(String parameter) {
        // In arrears nothing is sent and the activity shows its timeout handling. Otherwise each
        // press vibrates and clears the success flag, including the button-set swaps, then
        // dispatches: Send, Send1, Send2 and Send3 use Bluetooth when linked and the network
        // otherwise, while the "_1" variants go to the activity or open car info.
        if (((TabActivity) tab).Arrears()) {
            ((TabActivity) tab).TimeOut(CarListData.machine_sid);
        } else {
            long[] pattern = {100, 100, 100, 100};// 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);//pattern中的下标，-1表示不重复，0表示从头重复

            AllSanpDate.setSuccessful_networking_vehicles(false);
            if (parameter.equals("Send")) {
                if (AllSanpDate.BluetoothSuccess) {
                    ((TabActivity) tab).SedBle(BleData.UnlockTheLock);
                } else {
                    // Network instructions "1", "0" and "2" carry the unlock, find-car and lock
                    // commands that the Bluetooth branch sends as BleData values.
                    MinaInstructions.instruction("1");
                }
            } else if (parameter.equals("Send_1")) {
                ((TabActivity) tab).Tab1_send("Trunk");
            } else if (parameter.equals("Send1")) {
                if (AllSanpDate.BluetoothSuccess) {
                    ((TabActivity) tab).SedBle(BleData.StartUp);
                } else {
                    // Over the network, start goes through the duration dialog, and the command is
                    // sent only when the user confirms there.
                    initDialog();
                }
            } else if (parameter.equals("Send1_1")) {
                ((TabActivity) tab).Tab1_send("Flameout");
            } else if (parameter.equals("Send2")) {
                if (AllSanpDate.BluetoothSuccess) {
                    ((TabActivity) tab).SedBle(BleData.LookingForCar);
                } else {
                    MinaInstructions.instruction("0");
                }
                // The horn image flashes for both the Bluetooth and the network path.
                setsend2app_style_id();
            } else if (parameter.equals("Send2_1")) {
                // Copies the current car into CarListData2, with isactivity set to "1", before
                // opening CarInfo3, which has to read it there.
                CarListData2.sim_password = CarListData.sim_password;
                CarListData2.sim_number = CarListData.sim_number;
                CarListData2.machine_sid = CarListData.machine_sid;
                CarListData2.id = CarListData.id;
                CarListData2.car_number = CarListData.car_number;
                CarListData2.is_master = CarListData.is_master;
                CarListData2.isactivity = "1";
                LeaveTabActivity(CarInfo3.class, "CarInfo3");

            } else if (parameter.equals("Send3")) {
                if (AllSanpDate.BluetoothSuccess) {
                    ((TabActivity) tab).SedBle(BleData.CloseAndLock);
                } else {
                    MinaInstructions.instruction("2");
                }

            } else if (parameter.equals("Send3_1")) {
                ((TabActivity) tab).Tab1_send("WASH");
            } else if (parameter.equals("Send4")) {
                // Send4 hides the primary set and makes it unfocusable and unclickable, then shows
                // and enables the alternate set; Send4_1 does the reverse. A button added to
                // either set must be added to both lists or it will stay active in the wrong
                // state.
                send4.setVisibility(View.GONE);
                send.setVisibility(View.GONE);
                send2.setVisibility(View.GONE);
                send3.setVisibility(View.GONE);
                send1.setVisibility(View.GONE);
                send1.setFocusable(false);
                send.setFocusable(false);
                send2.setFocusable(false);
                send3.setFocusable(false);
                send4.setFocusable(false);
                send1.setClickable(false);
                send.setClickable(false);
                send2.setClickable(false);
                send3.setClickable(false);
                send4.setClickable(false);
                send4_1.setVisibility(View.VISIBLE);
                send_1.setVisibility(View.VISIBLE);
                send2_1.setVisibility(View.VISIBLE);
                send3_1.setVisibility(View.VISIBLE);
                send1_1.setVisibility(View.VISIBLE);
                send4_1.setFocusable(true);
                send_1.setFocusable(true);
                send2_1.setFocusable(true);
                send3_1.setFocusable(true);
                send1_1.setFocusable(true);
                send4_1.setClickable(true);
                send_1.setClickable(true);
                send2_1.setClickable(true);
                send3_1.setClickable(true);
                send1_1.setClickable(true);
            } else if (parameter.equals("Send4_1")) {

                send4_1.setVisibility(View.GONE);
                send_1.setVisibility(View.GONE);
                send2_1.setVisibility(View.GONE);
                send3_1.setVisibility(View.GONE);
                send1_1.setVisibility(View.GONE);
                send4.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);
                send2.setVisibility(View.VISIBLE);
                send3.setVisibility(View.VISIBLE);
                send1.setVisibility(View.VISIBLE);
                send1.setFocusable(true);
                send.setFocusable(true);
                send2.setFocusable(true);
                send3.setFocusable(true);
                send4.setFocusable(true);
                send1.setClickable(true);
                send.setClickable(true);
                send2.setClickable(true);
                send3.setClickable(true);
                send4.setClickable(true);
                send4_1.setFocusable(false);
                send_1.setFocusable(false);
                send2_1.setFocusable(false);
                send3_1.setFocusable(false);
                send1_1.setFocusable(false);
                send4_1.setClickable(false);
                send_1.setClickable(false);
                send2_1.setClickable(false);
                send3_1.setClickable(false);
                send1_1.setClickable(false);
            }
        }
    }

    /**
     * Shows the pressed horn image for the current style and restores the resting image 3000 ms
     * later; the delayed restore is skipped if the fragment has been detached by then. Styles "5"
     * and "6" share the same tsl_zwchs images, and any other style id shows no flash.
     */
    private void setsend2app_style_id() {
        if (AllSanpDate.getSet_app_style_id().equals("1")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }
        if (AllSanpDate.getSet_app_style_id().equals("2")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }

        if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("7")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }
        if (AllSanpDate.getSet_app_style_id().equals("4") || AllSanpDate.getSet_app_style_id().equals("8")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }

        if (AllSanpDate.getSet_app_style_id().equals("5")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }
        if (AllSanpDate.getSet_app_style_id().equals("6")) {
            send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_hornyes, null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        send2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_back, null));
                    }
                }
            }, 3000); //3秒 后执行 Runnable 中的 run 方法
        }
    }

    /**
     * Role gate: "4" and "3" are blocked with different toasts once Time() reports expiry, "1" and
     * "2" always pass, and any other role sends nothing. The "4" check is separate from the "3"
     * chain, but since the values differ a tap is forwarded at most once.
     */
    private void is_master_send(String parameter) {

        if (CarListData.is_master.equals("4")) {
            if (((TabActivity) tab).Time()) {
                BToast.showText(tab, getResources().getString(R.string.Your_experience_time_has_arrived), AllSanpDate.BToast_time);
            } else {
                is_master_send_time(parameter);
            }
        }
        if (CarListData.is_master.equals("3")) {
            if (((TabActivity) tab).Time()) {
                BToast.showText(tab, getResources().getString(R.string.The_time_has_come_for_your_car_to_borrow), AllSanpDate.BToast_time);
            } else {
                is_master_send_time(parameter);
            }
        } else if (CarListData.is_master.equals("1") || CarListData.is_master.equals("2")) {
            is_master_send_time(parameter);
        }
    }

    private void is_master_send_time(String parameter) {
        // Forwards only the ten known parameter strings; any other string is dropped. The values
        // differ, so at most one check matches.
        if (parameter.equals("Send")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send_1")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send1")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send1_1")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send2")) {
            AllSend(parameter);

        }
        if (parameter.equals("Send2_1")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send3")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send3_1")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send4")) {
            AllSend(parameter);
        }
        if (parameter.equals("Send4_1")) {
            AllSend(parameter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each control id maps to the parameter string SendInstructions dispatches on.
        switch (v.getId()) {
            case R.id.send://
                is_master_send("Send");
                break;
            case R.id.send_1://
                is_master_send("Send_1");
                break;
            case R.id.send1://
                is_master_send("Send1");
                break;
            case R.id.send1_1://
                is_master_send("Send1_1");
                break;
            case R.id.send2://
                is_master_send("Send2");
                break;
            case R.id.send2_1://
                is_master_send("Send2_1");
                break;
            case R.id.send3://
                is_master_send("Send3");
                break;
            case R.id.send3_1://
                is_master_send("Send3_1");
                break;
            case R.id.send4://
                is_master_send("Send4");
                break;
            case R.id.send4_1://
                is_master_send("Send4_1");
                break;
            case R.id.ll_carNum:

                // The popup drops below the plate row, offset 30 px left and 10 px down;
                // carListPopuWindow must have run first, or the popup field is null.
                carListPopuWindow.showAsDropDown(v, -30, 10);

                break;

            case R.id.ll_bluetooth_f:
                // In arrears the timeout handling runs. Otherwise, with the network channel up and
                // user_code_update "1" or "2", the user code request is built; error statuses show
                // a toast, and NotConnected or EstablishChannel do nothing.
                if (((TabActivity) tab).Arrears()) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                        if (CarListData.user_code_update.equals("1")) {
                            ((TabActivity) tab).setbuilder("getUserCode");
                        }
                        if (CarListData.user_code_update.equals("2")) {
                            ((TabActivity) tab).setbuilder("getUserCode");
                        }
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
                        BToast.showText(tab, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("OutTime")) {
                        BToast.showText(tab, getResources().getString(R.string.Connection_timeout), AllSanpDate.BToast_time);
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                        BToast.showText(tab, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                        BToast.showText(tab, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                    }

                }
                break;
            case R.id.news:
                //WiFi
                boolean Wifi = NetworkUtils.isWifiAvailable(tab);
                //移动网络
                boolean FourG = NetworkUtils.is4GAvailable(tab);
                // Messages need Wi-Fi or mobile data. The per-phone Message_password setting "0"
                // opens News and "1" opens the password screen; any other value opens nothing.
                if (!Wifi) {
                    if (!FourG) {
                        BToast.showText(tab, "手机网络异常", AllSanpDate.BToast_time);
                    } else {
                        if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("0")) {
                            LeaveTabActivity(News.class, "News");
                        } else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("1")) {
                            LeaveTabActivity(NewsPassword_.class, "NewsPassword");
                        }
                    }
                } else {
                    if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("0")) {
                        LeaveTabActivity(News.class, "News");
                    } else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("1")) {
                        LeaveTabActivity(NewsPassword_.class, "NewsPassword");
                    }
                }
                break;
            case R.id.img_bluetooth:
                // The Bluetooth screen opens only while the network channel is up. The else pairs
                // only with the "4" check, so every other role, including "3", goes on to open it,
                // even after the "3" toast.
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (CarListData.is_master.equals("3")) {
                        if (((TabActivity) tab).Time()) {
                            BToast.showText(tab, getResources().getString(R.string.The_time_has_come_for_your_car_to_borrow), AllSanpDate.BToast_time);
                        }
                    }
                    if (CarListData.is_master.equals("4")) {
                        if (((TabActivity) tab).Time()) {
                            BToast.showText(tab, getResources().getString(R.string.Your_experience_time_has_arrived), AllSanpDate.BToast_time);
                        }
                    } else {
                        AllSanpDate.setShowTab("tab1");
                        Tab1GotoBluetooth(Bluetooth.class);
                    }
                }
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
                    BToast.showText(tab, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("OutTime")) {
                    BToast.showText(tab, getResources().getString(R.string.Connection_timeout), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(tab, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(tab, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                }

                break;
            case R.id.img_appdown:
                // Sets the capitalised "Tab1", while onCreateView and the Bluetooth branch use
                // "tab1"; string comparisons are case-sensitive.
                AllSanpDate.setShowTab("Tab1");
                LeaveTabActivity(Version_update.class, "Version_update");
                break;
            case R.id.ll_notice:
                LeaveTabActivity(Notice.class, "LeaveTabActivity");
                break;
            case R.id.text_notice:
                LeaveTabActivity(Notice.class, "LeaveTabActivity");
                break;
            case R.id.Under_maintenance:
                // In arrears the timeout handling runs; otherwise maintenance handling runs only
                // with the network channel up, and the other statuses show a toast or the
                // activity's own timeout or kicked handling.
                if (((TabActivity) tab).Arrears()) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                        ((TabActivity) tab).Under_maintenance();
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
                        BToast.showText(tab, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("OutTime")) {
                        ((TabActivity) tab).OutTime();
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                        ((TabActivity) tab).Being_kicked();
                    }
                    if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                        BToast.showText(tab, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                    }

                }
                break;
            case R.id.timeout:
                // Opens payment, then records the car, the return tab and the current activity
                // name.
                LeaveTabActivity(Pay_.class, "Tab1");
                AllSanpDate.setPay_machine_sid(CarListData.machine_sid);
                AllSanpDate.setShowTab("Tab1");
                AllSanpDate.setThatOneActivity("TabActivity");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Installs a new tab1handler on every start, replacing the previous one. Most codes act
        // only while TabActivity is shown: 1 replays server data and rebinds the Bluetooth
        // handler, and when Vehicle_Status is shown it broadcasts "showPro" instead; 3 to 7 and 10
        // to 14 redraw the bar, rebind controls or refresh car data. Codes 15 and 16 run whichever
        // activity is shown, and 9 does nothing.
        if (isAdded()) {
            StatusBarUtil.setTransparentForImageViewInFragment(tab, null);


            ((TabActivity) tab).tab1handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            setserverdata();
                            BlehandlerView();
                        } else if (AllSanpDate.getShowThatOneActivity().equals("Vehicle_Status")) {
                            Intent intent1 = new Intent("showPro");
                            LocalBroadcastManager.getInstance(tab).sendBroadcast(intent1);
                        }
                    } else if (msg.what == 3) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(3);
                            carListPopuWindow();
                        }
                    } else if (msg.what == 4) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            // Code 4 means the network channel is connected, so a pending
                            // xbuilderdialog is dismissed and cleared before both lines are drawn
                            // solid.
                            if (((TabActivity) tab).xbuilderdialog != null && ((TabActivity) tab).xbuilderdialog.isShowing()) {
                                ((TabActivity) tab).xbuilderdialog.dismiss();
                                ((TabActivity) tab).xbuilderdialog = null;
                            }
                            UpdateTopUi(4);
                        }
                    } else if (msg.what == 5) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(5);
                            intentview1();
                        }
                    } else if (msg.what == 6) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(6);
                            intentview1();
                            ((TabActivity) tab).Perform_getServiceMessageError();
                        }
                    } else if (msg.what == 7) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            carListPopuWindow();
                        }
                    } else if (msg.what == 9) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                        }
                    } else if (msg.what == 10) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(5);
                            intentview1();

                        }
                    } else if (msg.what == 11) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(7);
                        }
                    } else if (msg.what == 12) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            // Codes 12 and 13 refresh the status icons, reload car data and
                            // request the car image; 13 also rebuilds the car picker first.
                            switchCarupdateImageView();
                            ((TabActivity) tab).getingdata1();
                            setdataimg();
                        }
                    } else if (msg.what == 13) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            carListPopuWindow();
                            switchCarupdateImageView();
                            ((TabActivity) tab).getingdata1();
                            setdataimg();
                        }
                    } else if (msg.what == 14) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            ((TabActivity) tab).getingdata1();
                        }
                    } else if (msg.what == 15) {
                        UpdateTopUi(4);
                    } else if (msg.what == 16) {
                        // Code 2 matches no line case in UpdateTopUi, so only the server or
                        // Bluetooth icon is redrawn, and the lines only if Bluetooth is linked;
                        // without the network channel the disconnected bar is then drawn and
                        // controls rebound.
                        UpdateTopUi(2);
                        if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                            UpdateTopUi(5);
                            intentview1();
                        }
                    }


                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Builds a three-button alert on TabActivity.act; all three buttons only dismiss it, whatever
     * type is passed. The handlers in this class call TabActivity's own ShowThreedialog, not this
     * method.
     */
    private void ShowThreedialog(String message, String button1, String Button2, String button3, final int type) {
        ThreeButdialog.Builder builder = new ThreeButdialog.Builder(TabActivity.act);
        builder.setMessage(message);
        builder.setTitle(getResources().getString(R.string.title_alert));

        builder.setPositiveButton(button1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 0) {
                        } else if (type == 1) {
                        }
                    }
                });

        builder.setNegativeButton(Button2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                        dialog.dismiss();
                    }
                });
        builder.setButton3(button3,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        //        查询成功  解析result 获取地址描述信息
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Continues only with a successful code and a formatted address; city and district are
            // taken from the result, and the city starts an asynchronous live-weather query.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String city = result.getRegeocodeAddress().getCity();
                String District = result.getRegeocodeAddress().getDistrict();
                String s = result.getRegeocodeAddress().getFormatAddress() + getResources().getString(R.string.nearby);
                //查询条件Query,参数分别为查询城市、查询天气的类型
                //type:1 实时天气 2：预报天气
                WeatherSearchQuery weatherSearchQuery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
                WeatherSearch search = new WeatherSearch(tab);
                search.setQuery(weatherSearchQuery);
                search.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                    @Override
                    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
                        // On success weath1 shows the temperature and weath2 the district and
                        // weather on two lines; any failure is only logged, and the labels stay
                        // empty after switchCar clears them.
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                                Log.i("无结果", weatherlive.getReportTime() + "发布");
                                Log.i("无结果", weatherlive.getWeather());
                                Log.i("无结果", weatherlive.getTemperature() + "°");
                                Log.i("无结果", weatherlive.getWindDirection() + "风     " + weatherlive.getWindPower() + "级");
                                Log.i("无结果", "湿度         " + weatherlive.getHumidity() + "%");
                                weath1.setText(weatherlive.getTemperature() + "° ");
                                weath2.setText(District + "\n" + weatherlive.getWeather());
                            } else {
                                Log.i("无结果", "无结果");
                            }
                        } else {

                            Log.i("无结果", "搜索失败");
                        }
                    }

                    @Override
                    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

                    }
                });
                search.searchWeatherAsyn(); //异步搜索
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void carListPopuWindow() {
        // Selects the plate to show. With no pending style restart (position -1), a zero
        // car_SettingNums uses the activity's poition(data) index, and a non-zero one is used once
        // and then reset to 0. Otherwise the position saved before the restart is used. An empty
        // list leaves the label as it was.
        tv_carNum = (TextView) v.findViewById(R.id.tv_carNum);
        img_carNum = (ImageView) v.findViewById(R.id.img_carNum);
        AllSanpDate.getCar_SettingNums();
        int size = ((TabActivity) tab).car_numberList1.size();
        if (size > 0) {
            if (AllSanpDate.getSet_app_style_idCarNum() == -1) {
                if (AllSanpDate.getCar_SettingNums() == 0) {
                    tv_carNum.setText(((TabActivity) tab).car_numberList1.get(((TabActivity) tab).poition(((TabActivity) tab).data)));
                } else {
                    tv_carNum.setText(((TabActivity) tab).car_numberList1.get(AllSanpDate.getCar_SettingNums()));
                    AllSanpDate.setCar_SettingNums(0);
                }
            } else {
                tv_carNum.setText(((TabActivity) tab).car_numberList1.get(AllSanpDate.getSet_app_style_idCarNum()));
            }
        }

        AllSanpDate.CarNum = tv_carNum.getText().toString();
        img_carNum.setVisibility(View.VISIBLE);
        // Requests the car image for the selected car, then builds a new popup over the current
        // plate list on each call.
        setdataimg();

        carListPopuWindow = new CarListPopuWindow(tab, ((TabActivity) tab).car_numberList1);
        carListPopuWindow.setOnPopupWindowClickListener(new CarListPopuWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position) {
                // Shows the server icon before switching, since switchCar drops every Bluetooth
                // link.
                img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_server));
                switchCar(position);
            }
        });
    }

    /**
     * 更新界面顶部UI
     */

    private void UpdateTopUi(int num) {
        // Line codes: 3 draws the first line solid, 4 both solid, 5 the second broken with the
        // first unchanged, 6 first solid and second broken, 7 both broken; any other code leaves
        // the lines alone. Drawables come from the img_, tsl_, tsl_zwchs_ or rzs_ family by style.
        // Style "5", code 6, no Bluetooth gives tsl_img_line, tsl_img_lineno and img_server.
        img_line = (ImageView) v.findViewById(R.id.img_line);
        img_line2 = (ImageView) v.findViewById(R.id.img_line2);
        img_server = (ImageView) v.findViewById(R.id.img_server);
        if (isAdded()) {
            if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2")) {
                if (num == 3) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                }
                if (num == 4) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                }
                if (num == 5) {
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_lineno));
                }
                if (num == 6) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_lineno));
                }
                if (num == 7) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_lineno));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_lineno));
                }
                // A live Bluetooth link overrides the code and draws both lines solid.
                if (AllSanpDate.BluetoothSuccess) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                }
            }
            if (AllSanpDate.getSet_app_style_id().equals("5")) {
                if (num == 3) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                }
                if (num == 4) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                }
                if (num == 5) {
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_lineno));
                }
                if (num == 6) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_lineno));
                }
                if (num == 7) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_lineno));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_lineno));
                }
                if (AllSanpDate.BluetoothSuccess) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                }
            }
            if (AllSanpDate.getSet_app_style_id().equals("6")) {
                if (num == 3) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                }
                if (num == 4) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                }
                if (num == 5) {
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_lineno));
                }
                if (num == 6) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_lineno));
                }
                if (num == 7) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_lineno));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_lineno));
                }
                if (AllSanpDate.BluetoothSuccess) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_zwchs_img_line));
                }
            }

            if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4")||AllSanpDate.getSet_app_style_id().equals("7")||AllSanpDate.getSet_app_style_id().equals("8")) {
                if (num == 3) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                }
                if (num == 4) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                }
                if (num == 5) {
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                }
                if (num == 6) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                }
                if (num == 7) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_lineno));
                }
                if (AllSanpDate.BluetoothSuccess) {
                    img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                    img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                }
            }


            // The middle icon shows Bluetooth when linked and the server otherwise, for every
            // style.
            if (AllSanpDate.BluetoothSuccess) {
                img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_bluetooth));
            } else {
                img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_server));
            }
        }
    }

    /**
     * Draws both lines solid whatever the connection state; style "6" has no branch, so its lines
     * keep their current images.
     */
    private void OnlyUpdateTopUi() {
        img_line = (ImageView) v.findViewById(R.id.img_line);
        img_line2 = (ImageView) v.findViewById(R.id.img_line2);
        if (isAdded()) {
            if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2")) {
                img_line.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
                img_line2.setImageDrawable(getResources().getDrawable(R.drawable.img_line));
            }
            if (AllSanpDate.getSet_app_style_id().equals("5")) {
                img_line.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
                img_line2.setImageDrawable(getResources().getDrawable(R.drawable.tsl_img_line));
            }

            if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4")||AllSanpDate.getSet_app_style_id().equals("7")||AllSanpDate.getSet_app_style_id().equals("8")) {
                img_line.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
                img_line2.setImageDrawable(getResources().getDrawable(R.drawable.rzs_img_line));
            }
        }
    }
}
