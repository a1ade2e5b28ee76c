/*
 * Drives the first tab of the car screen inside TabActivity. It inflates and caches one layout,
 * draws the connection-state lines, and shows the selected car's number and picture. It turns
 * button taps into commands sent either over the server channel (MinaInstructions) or over
 * Bluetooth LE. State is shared through the static AllSanpDate and CarListData holders and through
 * public members of the hosting TabActivity, which sends events into the tab1handler installed in
 * onStart. setserverdata parses the last saved server status into single characters that pick
 * TabActivity UI keys, then starts a reverse-geocode and live-weather lookup. Each Bluetooth
 * command is a hex frame of prefix, order, randomNum and password; every successful write is
 * followed by a read whose reply readsuccsee parses to refresh randomNum, resend the pending
 * order, ask for an 8-digit key or update the UI.
 */
package com.yq008.shunshun.ui.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiay.dialog.BaseDialog;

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
import com.yq008.shunshun.ui.Ble.callback.BleReadCallback;
import com.yq008.shunshun.ui.Ble.callback.BleWriteCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.exception.BleException;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView_Pwd;
import com.yq008.shunshun.ui.Ble.inputpassword.MyInputPwdUtil;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Ble.utils.HexUtil;
import com.yq008.shunshun.ui.Bluetooth;
import com.yq008.shunshun.ui.CarInfo3;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.CarListSaveDataUser;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.News;
import com.yq008.shunshun.ui.NewsPassword_;
import com.yq008.shunshun.ui.Notice;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.CarListPopuWindow;
import com.yq008.shunshun.ui.Version_update;
import com.yq008.shunshun.ui.adapter.Tab1newAdapter;
import com.yq008.shunshun.ui.loginnum.SystemUtils;
import com.yq008.shunshun.util.GlideLoadUtils;
import com.yq008.shunshun.util.NetworkUtils;
import com.yq008.shunshun.util.StrUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Tab1new extends AbFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Holds the inflated root only weakly; onCreateView rebuilds the layout when the view has been
     * collected and otherwise reuses the same view.
     */
    protected WeakReference<View> mRootView;
    /**
     * Start-time dialog built in initDialog; its start and cancel buttons close it through this
     * field.
     */
    private AlertDialog dialog;
    /**
     * Duration passed with instruction "8"; btn_start resets it to 5 before getTime maps
     * finalProgress onto it.
     */
    private int time;
    /**
     * Seek bar index confirmed by the start button; the cancel button restores the bar to it, so
     * it stays 0 until start has been pressed once on this instance.
     */
    private int finalProgress;
    /**
     * Seek bar index as last released by the user (onStopTrackingTouch) or as loaded from the
     * saved StartUpTime minus one.
     */
    private int progress;
    private Map<Integer, Integer> map;

    /**
     * The inflater and container from the first onCreateView are kept so randomfuntion can be
     * called with them.
     */
    public LayoutInflater minflater;
    public ViewGroup mcontainer;
    /**
     * Root layout inflated by randomfuntion; every findViewById here searches it, so it must exist
     * before UpdateTopUi, carListPopuWindow or intentview run.
     */
    private View v;
    /**
     * Hosting activity, cast to TabActivity throughout; every TabActivity call in this class
     * assumes the fragment is attached to one.
     */
    public FragmentActivity tab;
    private ImageView news;
    private ImageView img_line;
    private ImageView img_line2;
    /**
     * Car picture at the top; it is only found and sized for app styles 1, 2 and 5 to 8, so it can
     * stay null, which switchCar checks.
     */
    public ImageView imgtop;
    private LinearLayout ll_carNum;
    private ImageView timeout;

    private ImageView img_server;
    private RecyclerView recycleview;
    private ImageView img_carNum;
    private TextView tv_carNum;

    String[] s;
    /**
     * Number built from three characters of the fourth status field in setserverdata and compared
     * with a threshold chosen by FX4.
     */
    int voltage;
    /**
     * x18 and FX are the fifth and eighth ';'-separated status fields; X1 to X8 take characters 0
     * to 7 of x18 and FX4 takes character 9 of FX.
     */
    String x18;
    String FX;
    String X1 = "";
    String X2 = "";
    String X3 = "";

    String X4 = "";
    String X5 = "";
    String X6 = "";
    String X7 = "";
    String X8 = "";

    String FX4 = "";

    String img;
    /**
     * Rebuilt by carListPopuWindow(); the ll_carNum click shows it, so that method must have run
     * before the row is tapped.
     */
    CarListPopuWindow carListPopuWindow;
    /**
     * Set in intentview1 and used by SendInstructions and AllSanpDate_isServerRightFalse, so
     * intentview1 has to run before any command is sent.
     */
    Vibrator vibrator;
    //蓝牙Start
    boolean ispolling = false;
    /**
     * Pending Bluetooth order: "1" goes with RandomCode_unlock, "2" with RandomCode_lock, "" with
     * a query, and readsuccsee treats "3" as the password-change path. finishPwd and readsuccsee
     * choose the next write from it.
     */
    private String order = "";
    /**
     * True while writes use BleOrder.Random_usercode as prefix; readsuccsee clears it after a
     * password error with a known randomNum, and from then on the user is asked for an 8-digit key
     * and errors are counted. Every BleDeviceSend sets it back to true.
     */
    private boolean UseRandom_usercode = true;
    /**
     * Keypad for the 8-digit Bluetooth key or a new password; created in intentview, so intentview
     * must have run before readsuccsee shows it.
     */
    private MyInputPwdUtil myInputPwdUtil;
    /**
     * Key typed by the user; once non-empty it replaces BleOrder.Random_usercode as the write
     * prefix in BleDeviceSend and in polling. DisOnConnecupdateUI clears it.
     */
    String Input_user_CodeStr = "";
    /**
     * Tracks whether the keypad is on screen so dissTime and DisOnConnecupdateUI hide it only when
     * it is shown.
     */
    boolean myInputPwdUtilIsShow = false;
    /**
     * New password kept from the keypad so setBluePass can upload it once the device replies with
     * modify_password_success.
     */
    private String newpassword = "";
    /**
     * Counts wrong keys typed in key mode; the third one disconnects the device and
     * DisOnConnecupdateUI resets the count to 0.
     */
    int Numpassword_error = 0;
    //蓝牙End

    GeocodeSearch geocoderSearch;

    /**
     * Rows for the RecyclerView; setdata fills them once, and the size check in intentview stops
     * later calls from appending them again.
     */
    private List<Tab1RecyclerViewData> list = new ArrayList<>();
    /**
     * Scratch row that setdata replaces before filling each entry, so no two list entries share
     * one object.
     */
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();

    /**
     * Builds the view only when the cached root is gone: it inflates, adapts sizes, caches the
     * root weakly and, when returning from "tab7" or when
     * AllSanpDate.isAbActivity1HaveMinaDoAction1() is false, loads the picture, draws the
     * connection state, parses the saved status and fills the car list. A reused root is first
     * removed from its old parent, because a view that has a parent cannot be added to another
     * container; then only the connection lines are refreshed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null || mRootView.get() == null) {
            this.minflater = inflater;
            this.mcontainer = container;
            randomfuntion(minflater, mcontainer, CarListData.machine_sid);
            // loadView runs on the whole inflated tree before it is cached, so the screen
            // adaptation also applies to a root that is reused later.
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            tab = getActivity();

            // Coming back from the tab recorded as "tab7" forces a full refresh, and the marker is
            // reset to "tab1" so this refresh happens once.
            if (AllSanpDate.getShowTab().equals("tab7")) {
                ALLupdateUI();
                setserverdata();
                carListPopuWindow();
                AllSanpDate.setShowTab("tab1");
            }

            if (!AllSanpDate.isAbActivity1HaveMinaDoAction1()) {
                setdataimg();
                ALLupdateUI();
                setserverdata();
                carListPopuWindow();
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) parent.removeView(mRootView.get());
            ALLupdateUI();
        }
        return mRootView.get();
    }

    /**
     * Maps the shared service status string to a state for UpdateTopUi. The kicked, abnormal and
     * channel-error states also call TabActivity handlers, and "OutTime" runs intentview1. A
     * status matching none of these leaves the bar unchanged.
     */
    private void ALLupdateUI() {
        //初始化连接状态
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
     * Inflates the tab layout into v without attaching it (attachToRoot is false), leaving
     * attachment to the fragment manager; the Identification argument does not change the result.
     */
    public void randomfuntion(LayoutInflater inflater, ViewGroup container, String Identification) {

        v = inflater.inflate(R.layout.fragment_gradienttabstrip_base1new, container, false);
    }

    /**
     * Runs through handler1 after setdataimg. For app styles 1, 2 and 5 to 8 it sizes and loads
     * the car picture; then it refreshes status labels, wires the Bluetooth keypad listener and,
     * on the first call only, builds the RecyclerView.
     */
    private void intentview() {
        if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2")
                || AllSanpDate.getSet_app_style_id().equals("5") || AllSanpDate.getSet_app_style_id().equals("6") || AllSanpDate.getSet_app_style_id().equals("7")
                || AllSanpDate.getSet_app_style_id().equals("8")) {
            imgtop = (ImageView) v.findViewById(R.id.imgtop);

            // The first value returned drives both sizes, e.g. 1080 gives a picture 360 wide and
            // 216 high.
            int[] screen_width = SystemUtils.getSystemDisplay(getActivity());

            ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(imgtop.getLayoutParams());
            LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(margin9);
            layoutParams9.height = screen_width[0] / 5;
            layoutParams9.width = screen_width[0] / 3;
            imgtop.setLayoutParams(layoutParams9);
            // With no cached URL the ico_1 drawable is shown; the same drawable is passed to Glide
            // as its fallback.
            if ((AllSanpDate.getCarUrl() == null)) {
                imgtop.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_1, null));
            } else {
                GlideLoadUtils.getInstance().glideLoad(tab, AllSanpDate.getCarUrl(), imgtop, R.drawable.ico_1);//Glide加载图片,加载网络图片
            }
        }
        switchCarupdateImageView();


        myInputPwdUtil = new MyInputPwdUtil(getActivity());
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            // Closing the keypad without entering a key also disconnects the current Bluetooth
            // device when one is set.
            @Override
            public void hide() {
                myInputPwdUtil.hide();
                myInputPwdUtilIsShow = false;
                if (AllSanpDate.ContentbleDevice != null) {
                    BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
                }
            }

            @Override
            public void forgetPwd() {

            }

            // Only an 8-character entry is acted on, and shorter input is ignored. The keypad
            // label tells which prompt was answered; for key prompts the pending order picks the
            // command sent with the typed key as prefix, and for the new-password prompt the entry
            // goes to ModifyPass.
            @Override
            public void finishPwd(final String pwd, TextView view, final InputPwdView_Pwd inputPwdView_pwd) {
                if (pwd.length() == 8) {
                    Input_user_CodeStr = pwd;
                    myInputPwdUtil.hide();
                    myInputPwdUtilIsShow = false;
                    // The label is compared as literal text, so these strings must match the ones
                    // readsuccsee writes into tv1.
                    if (view.getText().equals("请输入8位蓝牙秘钥")) {
                        if (order.equals("1")) {
                            RandomCode_write2(BleOrder.RandomCode_unlock, pwd);
                        }
                        if (order.equals("2")) {
                            RandomCode_write2(BleOrder.RandomCode_lock, pwd);
                        }
                        if (order.equals("")) {
                            RandomCode_write2(BleOrder.query, pwd);
                        }
                    }
                    if (view.getText().equals("蓝牙秘钥错误，请重新输入")) {
                        if (order.equals("1")) {
                            RandomCode_write2(BleOrder.RandomCode_unlock, pwd);
                        }
                        if (order.equals("2")) {
                            RandomCode_write2(BleOrder.RandomCode_lock, pwd);
                        }
                        if (order.equals("3")) {
                        }
                        if (order.equals("")) {
                            RandomCode_write2(BleOrder.query, pwd);
                        }
                    }
                    // The typed value is kept in newpassword so that setBluePass can upload the
                    // same value after the device confirms the change.
                    if (view.getText().equals("请输入新的蓝牙密码")) {
                        newpassword = pwd;
                        ModifyPass(pwd);
                    }
                }
            }
        });

        // The list is only empty on the first call, so the adapter and layout manager are created
        // once per fragment instance.
        if (list.size() == 0) {
            setdata();
            recycleview = (RecyclerView) v.findViewById(R.id.recycleview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(tab);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycleview.setLayoutManager(linearLayoutManager);
            Tab1newAdapter adapter = new Tab1newAdapter(tab);

            adapter.setData(list);
            recycleview.setAdapter(adapter);


        }
    }

    /**
     * Fills six rows of viewType 0 that name their images by string; the first row's img3 uses the
     * "yes" variant and the other five use "no".
     */
    private void setdata() {
        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a02";
        item.img2 = "a0tv";
        item.img3 = "send_back1yesnew";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a11";
        item.img2 = "a1tv";
        item.img3 = "send_back2nonew";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a21";
        item.img2 = "a2tv";
        item.img3 = "send_back3nonew";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a31";
        item.img2 = "a3tv";
        item.img3 = "send_back4nonew";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a41";
        item.img2 = "a4tv";
        item.img3 = "send_back5nonew";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 0;
        item.img1 = "a51";
        item.img2 = "a5tv";
        item.img3 = "send_back6nonew";
        list.add(item);
    }

    /**
     * postion indexes both TabActivity.data and car_numberList1, so the two must stay in the same
     * order. With no Wi-Fi or 4G only the picture is reset. If the chosen car has the current app
     * style the tab reconnects in place; otherwise the new style and index are stored and
     * TabActivity is restarted. In every case the Bluetooth timer and task are cancelled and the
     * device is dropped. A JSONException from the data array is only printed.
     */
    private void switchCar(int postion) {
        try {
            AllSanpDate.setSwitchMachine_sid(((TabActivity) tab).data.getJSONObject(postion).getString("machine_sid"));
            // Clearing the cached picture URL makes setdataimg fetch the new car's image on its
            // next run.
            AllSanpDate.setCarUrl(null);
            ((TabActivity) tab).iscount_GetUser_code = false;
            AllSanpDate.setShowOnlyOnce(true);
            AllSanpDate.setSuccessful_networking_vehicles(true);
            tv_carNum.setText(((TabActivity) tab).car_numberList1.get(postion));

            boolean Wifi = NetworkUtils.isWifiAvailable(TabActivity.act);//判断Wifi是否可用
            boolean FourG = NetworkUtils.is4GAvailable(TabActivity.act);//判断4G是否可用
            if (!Wifi && !FourG) {
                if (imgtop != null) {
                    imgtop.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_1, null));
                }
            } else {
                // The same style means the current layout still fits, so restoring the images and
                // reconnecting is enough.
                if (AllSanpDate.getSet_app_style_id().equals(((TabActivity) tab).data.getJSONObject(postion).getString("set_app_style_id"))) {
                    tv_carNum.setText(((TabActivity) tab).car_numberList1.get(postion));
                    ((TabActivity) tab).RestoreTab1Img();
                    ((TabActivity) tab).Reconnection();
                } else {
                    AllSanpDate.setSwitchMachine_sid(((TabActivity) tab).data.getJSONObject(postion).getString("machine_sid"));
                    // The stored index is later read by carListPopuWindow so the restarted screen
                    // shows the chosen car number.
                    AllSanpDate.setSet_app_style_idCarNum(postion);
                    AllSanpDate.setSet_app_style_id(((TabActivity) tab).data.getJSONObject(postion).getString("set_app_style_id"));
                    AllSanpDate.setTabActivity(null);
                    IsLogin.mislogin = "2";
                    ((TabActivity) tab).Leave_the_interface();
                    AllSanpDate.setGetbleDevice_f_(true);
                    ((TabActivity) tab).openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
                }
            }

            // Bluetooth polling belongs to the old car, so its timer and task are cancelled and
            // nulled before the link is dropped.
            if (((TabActivity) tab).timerbluetooth != null) {
                ((TabActivity) tab).timerbluetooth.cancel();
                ((TabActivity) tab).timerbluetooth = null;
            }
            if (((TabActivity) tab).taskbluetooth != null) {
                ((TabActivity) tab).taskbluetooth.cancel();
                ((TabActivity) tab).taskbluetooth = null;
            }
            // With BluetoothSuccess false, AllSend and SendInstructions route commands through the
            // server channel until a new Bluetooth link is made.
            AllSanpDate.BluetoothSuccess = false;
            BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
            AllSanpDate.ContentbleDevice = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns CarListData flags into shared state. valid_status_set "1", "0", "2" and "3" each set
     * their own timeout label, and any other value keeps the previous label. is_maintain is true
     * for every value except "0". Nothing happens while the fragment is detached.
     */
    private void switchCarupdateImageView() {
        if (this.isAdded()) {
            if (CarListData.bluetooth_type.equals("4") && !((TabActivity) tab).has_updateusdecode(CarListData.car_number)) {
                if (CarListData.user_code_update.equals("1")) {
                }
                if (CarListData.user_code_update.equals("2")) {
                }
            }

            if (CarListData.valid_status_set.equals("1")) {
                AllSanpDate.setTimeout("正常有效期");
            } else if (CarListData.valid_status_set.equals("0")) {
                AllSanpDate.setTimeout("服务已过期");
            } else if (CarListData.valid_status_set.equals("2")) {
                AllSanpDate.setTimeout("服务快到期");
            } else if (CarListData.valid_status_set.equals("3")) {
                AllSanpDate.setTimeout("SIM卡失效");
            }

            if (CarListData.is_maintain.equals("0")) {
                AllSanpDate.setUnder_maintenance(false);
            } else {
                AllSanpDate.setUnder_maintenance(true);
            }


            if (blueT_()) {
            }
        }

    }

    /**
     * Obtains the vibrator used when commands are sent, then asks TabActivity to save the control
     * state; the style checks in between have no effect on the result.
     */
    private void intentview1() {
        vibrator = (Vibrator) tab.getSystemService(tab.VIBRATOR_SERVICE);
        if (!AllSanpDate.getSet_app_style_id().equals("3")) {
            if (AllSanpDate.getSet_app_style_id().equals("4")) {

            }
        }

        ((TabActivity) tab).SaveControlTab1();
    }

    /**
     * Builds the start-time dialog. The seek bar index 0 to 4 maps through getTime to 5 to 45, and
     * the stored StartUpTime is one more than that index.
     */
    private void initDialog() {
        DataSupport.findAll(CarListSaveDataUser.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(tab);
        LayoutInflater inflater = tab.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_seekbar, null);
        ScreenAdapterTools.getInstance().loadView(layout);

        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
        LinearLayout ll_time = (LinearLayout) layout.findViewById(R.id.ll_time);
        // 先测量布局，否则取到的高宽为零
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_time.measure(w, h);
        // The measured height sizes the track drawable so the line matches the height of the
        // time-label row.
        int height = ll_time.getMeasuredHeight();
        ll_time.getMeasuredWidth();

        // The thumb image is scaled to a fixed 300×300 and the track to 20 wide and as tall as the
        // label row.
        Drawable thumbDrawable = getNewDrawable(tab, R.drawable.send1button, 300, 300);
        Drawable lineDrawable = getNewDrawable(tab, R.drawable.send1line, 20, height);
        seekBar.setThumb(thumbDrawable);
        seekBar.setProgressDrawable(lineDrawable);

        // The saved "StartUpTime" is 1-based, e.g. "3" puts the thumb at index 2, which getTime
        // turns into 15. A value that is not a number throws NumberFormatException here.
        seekBar.setProgress(Integer.parseInt(((TabActivity) tab).GetCarListSaveData(CarListData.machine_sid, "StartUpTime")) - 1);
        progress = Integer.parseInt(((TabActivity) tab).GetCarListSaveData(CarListData.machine_sid, "StartUpTime")) - 1;


        Button btn_start = (Button) layout.findViewById(R.id.btn_start);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

        seekBar.setOnSeekBarChangeListener(this);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under maintenance no instruction is sent, but the dialog still closes below.
                if (AllSanpDate.isUnder_maintenance()) {
                    BToast.showText(tab, getResources().getString(R.string.Under_maintenance), AllSanpDate.BToast_time);
                } else {
                    // The order matters: copy the released position, reset time and map it, save
                    // the index back 1-based, then send instruction "8" with that duration, so the
                    // saved value and the sent time agree.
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

                // Discards any drag since the last confirmed start before closing.
                seekBar.setProgress(finalProgress);

                dialog.cancel();
            }
        });
        builder.setView(layout);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps the index to a duration: 0→5, 1→10, 2→15, 3→30, 4→45. Any other index leaves time at
     * the value set before the call.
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
        }
    }

    @Override//进度改变时的监听
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override//手触碰到进度条的时候
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only the released position is kept; positions passed through during a drag are not recorded.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progress = seekBar.getProgress();
    }


    /**
     * Returns no BaseDialog for AbFragment from this tab.
     */
    @Override
    public BaseDialog getDialog() {
        return null;
    }


    /**
     * @param context   上下文
     * @param restId    图片资源ID
     * @param dstWidth  压缩之后的宽
     * @param dstHeight 压缩之后的高
     */
    public BitmapDrawable getNewDrawable(Activity
                                                 context, int restId, int dstWidth, int dstHeight) {

        // Decodes the resource at full size, then scales it with filtering to exactly dstWidth ×
        // dstHeight, ignoring the aspect ratio.
        Bitmap bmp = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.getResources(), restId),
                dstWidth,
                dstHeight,
                true);

        BitmapDrawable d = new BitmapDrawable(bmp);

        Bitmap bitmap = d.getBitmap();
        // A bitmap with no density information is given the screen density so the drawable is not
        // rescaled again when drawn.
        if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
            d.setTargetDensity(context.getResources().getDisplayMetrics());
        }

        return d;
    }

    /**
     * Folds X4 into two groups, "0"–"2" and "3", and combines it with X6 and X2 ("0" or "1") into
     * one key for TabActivity.setRZS; e.g. X4 "2", X6 "1", X2 "0" gives "X4_0_X6_1_X2_0". Any
     * other value sends no key.
     */
    private void setRZS(String X4, String X6, String X2) {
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
     * Unless TabActivity reports arrears, splits the last saved server message on ';' and, when
     * there are exactly 10 fields, derives voltage and the X and FX4 characters and pushes UI keys
     * to TabActivity. It always ends by starting a reverse-geocode of the shared latitude and
     * longitude.
     */
    private void setserverdata() {
        intentview1();
        if (!((TabActivity) tab).Arrears()) {
            // A null or empty saved message skips parsing, but the geocode below still runs.
            if (AllSanpDate.getSaveLastTimeServiceMessage() == null || AllSanpDate.getSaveLastTimeServiceMessage().length() == 0) {

            } else {

                // This local array hides the field s, so the field is not written here.
                String[] s = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
                if (s.length == 10) {
                    for (int i = 0; i < s.length; i++) {
                        x18 = s[4];
                        FX = s[7];

                        // Uses characters 0, 1 and 3 of the fourth field and skips index 2:
                        // '1','2',?,'6' gives 1*100+2*10+6 = 126, while a leading '0' as in
                        // '0','9',?,'8' gives 9*10+8 = 98. A field shorter than 4 characters
                        // throws.
                        char[] v = s[3].toCharArray();
                        String digit0 = "" + v[0];
                        String digit1 = "" + v[1];
                        String digit3 = "" + v[3];
                        if (digit0.equals("0")) {
                            voltage = (Integer.parseInt(digit1) * 10) + Integer.parseInt(digit3);
                        } else {
                            voltage = (Integer.parseInt(digit0) * 100) + (Integer.parseInt(digit1) * 10) + Integer.parseInt(digit3);
                        }
                    }
                    // x18 needs at least 8 characters and FX at least 10, otherwise the indexing
                    // below throws.
                    char[] c = x18.toCharArray();
                    char[] C1 = FX.toCharArray();
                    FX4 = C1[9] + "";
                    X1 = c[0] + "";
                    X2 = c[1] + "";
                    X3 = c[2] + "";
                    X4 = c[3] + "";
                    X5 = c[4] + "";
                    X6 = c[5] + "";
                    X7 = c[6] + "";
                    X8 = c[7] + "";
                    // Styles 3 and 4 also get the combined key from setRZS on top of the single
                    // keys sent below.
                    if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("4")) {
                        setRZS(X4, X6, X2);
                    }
                    // At most one X8 key is sent; a character not listed sends none.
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

                    // X2, X6, X4 and X5 each send their own key, and an unlisted value for any of
                    // them sends nothing.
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

                    if(!AllSanpDate.getSet_app_style_id().equals("3") && !AllSanpDate.getSet_app_style_id().equals("4")){
                        if(!AllSanpDate.getSet_app_style_id().equals("7") && AllSanpDate.getSet_app_style_id().equals("8")){
                        }
                    }
                    // FX4 "2" to "8" choose thresholds 117 to 123 in steps of one. For example,
                    // voltage 126 with FX4 "5" is not below 120 and reports "voltage", while 118
                    // reports "voltageno". Other FX4 values report nothing.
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
        // A new geocoder is made on every call, and its result comes back to onRegeocodeSearched
        // on this fragment.
        geocoderSearch = new GeocodeSearch(tab);
        geocoderSearch.setOnGeocodeSearchListener(this);

        LatLonPoint latLonPoint = new LatLonPoint(AllSanpDate.getLat(), AllSanpDate.getLon());
        // 200 is the search range around the point, and GeocodeSearch.AMAP is the coordinate
        // system named in the comment.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);//位置，范围，经纬坐标系
        geocoderSearch.getFromLocationAsyn(query);//逆地理编码查询
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Makes sure the picture URL is known before intentview runs. For styles 1, 2 and 5 to 8 with
     * no cached URL it asks the server and caches the returned img when status is 1; in all other
     * cases it posts message 1 at once. A JSONException posts nothing, so intentview does not run
     * from that call.
     */
    public void setdataimg() {
        if (this.isAdded()) {
            if (AllSanpDate.getSet_app_style_id().equals("1") || AllSanpDate.getSet_app_style_id().equals("2")
                    || AllSanpDate.getSet_app_style_id().equals("5") || AllSanpDate.getSet_app_style_id().equals("6") || AllSanpDate.getSet_app_style_id().equals("7")
                    || AllSanpDate.getSet_app_style_id().equals("8")) {
                if (AllSanpDate.getCarUrl() == null) {
                    Map<String, String> pas = initParams("getBrandInfoByCarid");
                    pas.put("car_id", CarListData.id);
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                if (retvalue.getInt("status") == 1) {

                                    img = retvalue.getString("img");

                                    AllSanpDate.setCarUrl(img);//做保存数据
                                }
                                // Posted even when status is not 1, so intentview still runs and
                                // shows the ico_1 drawable.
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
     * Vibrates, marks networking as successful and then tells TabActivity the tab was kicked; it
     * needs vibrator from intentview1.
     */
    private void AllSanpDate_isServerRightFalse() {
        // Android vibration patterns start with an off delay, so this is pause, buzz, pause, buzz,
        // and -1 plays it once without repeating.
        long[] pattern = {100, 100, 100, 100}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);
        AllSanpDate.setSuccessful_networking_vehicles(true);
        ((TabActivity) tab).Tab1_Being_kicked();
    }

    /**
     * A command goes on when the server channel is up or Bluetooth is connected; with neither,
     * TabActivity.Tab1_Being_kicked is called instead.
     */
    private void AllSend(String parameter) {
        if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
            if (!AllSanpDate.BluetoothSuccess) {
                ((TabActivity) tab).Tab1_Being_kicked();
            } else {
                SendInstructions(parameter);
            }
        } else {
            SendInstructions(parameter);
        }
    }

    /**
     * Dispatches button commands after the role checks; in arrears only TimeOut is shown.
     * Otherwise it vibrates, clears the networking flag and routes by name. "Send" and "Send3" go
     * over Bluetooth when BluetoothSuccess is set, "Send1" opens initDialog, "Send2" sends
     * instruction "0", and the "_1" names call TabActivity or open CarInfo3.
     */
    private void SendInstructions(String parameter) {
        if (((TabActivity) tab).Arrears()) {
            ((TabActivity) tab).TimeOut(CarListData.machine_sid);
        } else {

            long[] pattern = {100, 100, 100, 100}; // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);
            AllSanpDate.setSuccessful_networking_vehicles(false);
            if (parameter.equals("Send")) {
                if (AllSanpDate.BluetoothSuccess) {
                    // order records the command so readsuccsee can resend it after the device
                    // replies with a fresh random number.
                    order = "1";
                    BleDeviceSend(BleOrder.RandomCode_unlock);
                    Toast.makeText(TabActivity.act, "蓝牙发指令", Toast.LENGTH_LONG).show();
                } else {
                    MinaInstructions.instruction("1");
                }
            } else if (parameter.equals("Send_1")) {
                ((TabActivity) tab).Tab1_send("Trunk");
            } else if (parameter.equals("Send1")) {
                initDialog();
            } else if (parameter.equals("Send1_1")) {
                ((TabActivity) tab).Tab1_send("Flameout");
            } else if (parameter.equals("Send2")) {

                // Instruction "0" only goes over the server channel; setsend2app_style_id then
                // posts the delayed task for the current style.
                MinaInstructions.instruction("0");
                setsend2app_style_id();
            } else if (parameter.equals("Send2_1")) {
                // Copies the current car's fields into CarListData2 and sets isactivity to "1"
                // before opening CarInfo3.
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
                    order = "2";
                    BleDeviceSend(BleOrder.RandomCode_lock);
                    Toast.makeText(TabActivity.act, "蓝牙发指令", Toast.LENGTH_LONG).show();
                } else {
                    MinaInstructions.instruction("2");
                }
            } else if (parameter.equals("Send3_1")) {
                ((TabActivity) tab).Tab1_send("WASH");
            } else if (parameter.equals("Send4")) {
            } else if (parameter.equals("Send4_1")) {
            }
        }
    }

    /**
     * Styles 1, 2, 3 or 7, 4 or 8, and 5 or 6 each post one runnable delayed by 3000 ms on a
     * Handler that uses the calling thread's looper; any other style posts nothing.
     */
    private void setsend2app_style_id() {
        if (AllSanpDate.getSet_app_style_id().equals("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
        if (AllSanpDate.getSet_app_style_id().equals("2")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
        if (AllSanpDate.getSet_app_style_id().equals("3") || AllSanpDate.getSet_app_style_id().equals("7")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
        if (AllSanpDate.getSet_app_style_id().equals("4") || AllSanpDate.getSet_app_style_id().equals("8")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
        if (AllSanpDate.getSet_app_style_id().equals("5") || AllSanpDate.getSet_app_style_id().equals("6")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Installs the handler through which TabActivity drives this tab, replacing it on every start.
     * Codes 1 to 14 act only while AllSanpDate reports TabActivity as showing, while 15 to 18 act
     * whenever a message arrives. Nothing is installed while the fragment is detached.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.isAdded()) {
            StatusBarUtil.setTransparentForImageViewInFragment(tab, null);
            ((TabActivity) tab).tab1handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Code 1 re-parses the saved status, or sends a local "showPro" broadcast when
                    // Vehicle_Status is the activity showing.
                    if (msg.what == 1) {

                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            setserverdata();
                        } else if (AllSanpDate.getShowThatOneActivity().equals("Vehicle_Status")) {
                            Intent intent = new Intent("showPro");
                            LocalBroadcastManager.getInstance(tab).sendBroadcast(intent);
                        }

                    } else if (msg.what == 3) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                            UpdateTopUi(3);
                            carListPopuWindow();
                        }
                    } else if (msg.what == 4) {
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {

                            // Code 4 closes any open xbuilderdialog before drawing the fully
                            // connected bar.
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
                        // Codes 12 and 13 refresh the status labels, reload TabActivity data and
                        // re-run setdataimg; 13 also rebuilds the car list first.
                        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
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
                        // Code 16 draws state 2, which UpdateTopUi has no branch for, and then
                        // state 5 unless the server channel is up.
                        UpdateTopUi(2);

                        if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                            UpdateTopUi(5);

                            intentview1();

                        }
                    } else if (msg.what == 17) {
                        // Code 17 is a poll: it marks polling, clears the pending command and
                        // order, and sends a query prefixed with the typed key when there is one.
                        if (AllSanpDate.ContentbleDevice != null) {
                            ispolling = true;
                            // With BleDeviceSend empty, a failed poll write skips the server
                            // fallback in onWriteandFailure.
                            BleOrder.BleDeviceSend = "";
                            order = "";
                            if (Input_user_CodeStr.equals("")) {
                                poll_RandomCode_write(BleOrder.query);
                            } else {
                                poll_RandomCode_write(BleOrder.query, Input_user_CodeStr);
                            }


                        }
                    } else if (msg.what == 18) {
                        // Code 18 restarts the handshake with a plain query carrying
                        // RandomCode_password.
                        order = "";
                        write(BleOrder.query, BleOrder.RandomCode_password);
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the selected car number and rebuilds the drop-down of car numbers. The label index
     * comes from getSet_app_style_idCarNum when it is not -1, otherwise from getCar_SettingNums
     * when non-zero (then reset to 0), otherwise from TabActivity.poition(data). Nothing is shown
     * when the list is empty. It also re-runs setdataimg.
     */
    private void carListPopuWindow() {
        tv_carNum = (TextView) v.findViewById(R.id.tv_carNum);
        img_carNum = (ImageView) v.findViewById(R.id.img_carNum);
        AllSanpDate.getCar_SettingNums();
        ((TabActivity) tab).car_numberList1.size();
        if (((TabActivity) tab).car_numberList1.size() > 0) {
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

        img_carNum.setVisibility(View.VISIBLE);
        setdataimg();
        carListPopuWindow = new CarListPopuWindow(tab, ((TabActivity) tab).car_numberList1);
        carListPopuWindow.setOnPopupWindowClickListener(new CarListPopuWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position) {
                // The server icon is reset before switchCar starts the change of car.
                img_server.setImageDrawable(getResources().getDrawable(R.drawable.img_server));
                switchCar(position);
            }
        });
    }

    /**
     * Draws the two connection segments: 3 lights the first, 4 lights both, 5 clears the second, 6
     * lights the first and clears the second, and 7 clears both. Any other number only looks up
     * the three views again.
     */
    private void UpdateTopUi(int num) {
        img_line = (ImageView) v.findViewById(R.id.img_line);
        img_line2 = (ImageView) v.findViewById(R.id.img_line2);
        img_server = (ImageView) v.findViewById(R.id.img_server);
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
    }

    /**
     * Command buttons go through is_master_send for role checks; the Bluetooth, maintenance and
     * notice areas either act or show a toast that matches the shared connection status.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send://开锁
                is_master_send("Send");
                break;

            case R.id.send3://闭锁
                is_master_send("Send3");
                break;
            case R.id.ll_carNum:

                // The offsets move the popup 30 to the left and 10 below the car-number row.
                carListPopuWindow.showAsDropDown(view, -30, 10);
                break;

            // Arrears comes first. Otherwise, with the server channel up and user_code_update "1"
            // or "2", TabActivity shows its "getUserCode" builder, while the failure states each
            // show their own toast.
            case R.id.ll_bluetooth_f:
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

            case R.id.news://消息
                boolean Wifi = NetworkUtils.isWifiAvailable(tab);//判断Wifi是否可用
                boolean FourG = NetworkUtils.is4GAvailable(tab);//判断4G是否可用
                if (!Wifi && !FourG) {
                    BToast.showText(tab, "手机网络异常", AllSanpDate.BToast_time);
                } else {
                    // The per-phone "Message_password" setting picks the message list ("0") or the
                    // password screen ("1"); any other value opens nothing.
                    if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("0")) {
                        LeaveTabActivity(News.class, "News");
                    } else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Message_password").equals("1")) {
                        LeaveTabActivity(NewsPassword_.class, "NewsPassword");
                    }
                }
                break;
            case R.id.img_bluetooth:
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    // Role "4" opens Bluetooth only when Time() is false. Every other role opens
                    // it, and role "3" first gets a toast when Time() is true.
                    if (CarListData.is_master.equals("3") && ((TabActivity) tab).Time()) {
                        BToast.showText(tab, getResources().getString(R.string.The_time_has_come_for_your_car_to_borrow), AllSanpDate.BToast_time);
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
                AllSanpDate.setShowTab("Tab1");
                LeaveTabActivity(Version_update.class, "Version_update");
                break;
            case R.id.ll_notice:
                LeaveTabActivity(Notice.class, "LeaveTabActivity");
                break;

            case R.id.text_notice:
                LeaveTabActivity(Notice.class, "LeaveTabActivity");
                break;
            // Same status routing as the Bluetooth area, but the connected, timed-out and kicked
            // states call TabActivity handlers instead of showing toasts.
            case R.id.Under_maintenance:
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
                LeaveTabActivity(Pay_.class, "Tab1");
                // Records which car the payment is for and where to return, then marks TabActivity
                // as the activity showing.
                AllSanpDate.setPay_machine_sid(CarListData.machine_sid);
                AllSanpDate.setShowTab("Tab1");
                AllSanpDate.setThatOneActivity("TabActivity");
                break;
            case R.id.send_1:
                is_master_send("Send_1");
                break;
            case R.id.send2_1:
                is_master_send("Send2_1");
                break;
            case R.id.send2:
                is_master_send("Send2");
                break;
            case R.id.send1:
                is_master_send("Send1");
                break;
            case R.id.send1_1:
                is_master_send("Send1_1");
                break;
            case R.id.send3_1:
                is_master_send("Send3_1");
                break;
            case R.id.send4_1:
                is_master_send("Send4_1");
                break;
            case R.id.send4:
                is_master_send("Send4");
                break;
        }
    }

    /**
     * Roles "3" and "4" may send only while TabActivity.Time() is false, otherwise a time-up toast
     * is shown. Roles "1" and "2" always pass, and any other role sends nothing.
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

    /**
     * Passes only the ten known command names on to AllSend; any other name is dropped.
     */
    private void is_master_send_time(String parameter) {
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


    /**
     * Uses the looper of the thread that builds the fragment. Message 1 runs intentview only while
     * the fragment is attached, since intentview uses getResources and getActivity.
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

    @Override   //逆地理编码回调
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 with a formatted address goes on; the city then feeds a live-weather
        // query whose results are only written to the log.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                String city = result.getRegeocodeAddress().getCity();
                result.getRegeocodeAddress().getDistrict();
                String s = result.getRegeocodeAddress().getFormatAddress()
                        + getResources().getString(R.string.nearby);

                WeatherSearchQuery weatherSearchQuery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);

                WeatherSearch weathersearch = new WeatherSearch(tab);

                weathersearch.setQuery(weatherSearchQuery);

                weathersearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                    @Override
                    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
                        if (rCode == 1000) {
                            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                                Log.i("无结果", weatherlive.getReportTime() + "发布");
                                Log.i("无结果", weatherlive.getWeather());
                                Log.i("无结果", weatherlive.getTemperature() + "°");
                                Log.i("无结果", weatherlive.getWindDirection() + "风     " + weatherlive.getWindPower() + "级");
                                Log.i("无结果", "湿度         " + weatherlive.getHumidity() + "%");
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


                weathersearch.searchWeatherAsyn();

            }
        }

    }

    /**
     * Forward geocoding results are not handled; this class starts reverse lookups only.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    //发指令
    private void BleDeviceSend(String sendCode) {
        // Nothing is sent unless StrUtil.isFastClick() returns true. It records the command,
        // resets polling and prefix mode, then either starts the handshake (randomNum "0000") or
        // writes sendCode at once with the default or typed prefix.
        if (StrUtil.isFastClick()) {
            BleOrder.BleDeviceSend = sendCode;
            ispolling = false;
            UseRandom_usercode = true;
            if (AllSanpDate.ContentbleDevice != null) {
                AllSanpDate.ContentbleDevice.getName();
                // "0000" means no random number is known yet. readsuccsee handles the reply to
                // this query, stores a new randomNum and resends according to order.
                if (AllSanpDate.randomNum.equals("0000")) {
                    write(BleOrder.query, BleOrder.RandomCode_password);
                } else {
                    if (Input_user_CodeStr.equals("")) {
                        RandomCode_write(sendCode);
                    } else {
                        RandomCode_write2(sendCode, Input_user_CodeStr);
                    }
                }
            }
        }
    }

    /**
     * Falls back from the pending Bluetooth command to server instruction "1" or "2"; any other
     * command sends nothing.
     */
    private void WhichInstruction() {
        if (BleOrder.BleDeviceSend.equals(BleOrder.RandomCode_unlock)) {
            MinaInstructions.instruction("1");
        } else if (BleOrder.BleDeviceSend.equals(BleOrder.RandomCode_lock)) {
            MinaInstructions.instruction("2");
        }
    }

    /**
     * Acts only while a command is pending. It shows a toast, resends the command over the server
     * channel when that is up, then disconnects and closes the GATT, clearing services and
     * callbacks before close.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void onWriteandFailure() {
        if (!BleOrder.BleDeviceSend.equals("")) {
            if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                Toast.makeText(TabActivity.act, "蓝牙连接异常,长连接发指令", Toast.LENGTH_LONG).show();
                WhichInstruction();

            } else {
                Toast.makeText(TabActivity.act, "蓝牙连接异常", Toast.LENGTH_LONG).show();
            }
            // The device is disconnected first, and the GATT is then fetched for cleanup; a null
            // GATT skips that step.
            BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.ContentbleDevice);
            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.ContentbleDevice);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
            }

        }
    }

    /**
     * Sends morder + randomNum + password as hex bytes. On success it reads the reply from the
     * same characteristic; on failure it may drop the device through RefreshStartScan before
     * calling onWriteandFailure.
     */
    private void write(String morder, String password) {
        if (AllSanpDate.ContentbleDevice != null) {
            BleManager.getInstance().write(
                    AllSanpDate.ContentbleDevice,
                    BleOrder.serverUUID,
                    BleOrder.characterUUID,
                    HexUtil.hexStringToBytes(morder + AllSanpDate.randomNum + password),
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            // Posting to the UI thread keeps the next read and any view changes on
                            // the main thread.
                            tab.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    read(AllSanpDate.ContentbleDevice);
                                }
                            });
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                            tab.runOnUiThread(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                @Override
                                public void run() {
                                    // Only this exact description clears the device; the other
                                    // descriptions and code 102 lead only to onWriteandFailure.
                                    if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                        RefreshStartScan();
                                    } else if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                    } else if (exception.getCode() == 102) {
                                    }
                                    onWriteandFailure();
                                }
                            });
                        }

                    });
        }
    }

    /**
     * Same frame as write, but prefixed with BleOrder.Random_usercode and always ending with
     * RandomCode_password.
     */
    private void RandomCode_write(String morder) {
        if (AllSanpDate.ContentbleDevice != null) {
            BleManager.getInstance().write(
                    AllSanpDate.ContentbleDevice,
                    BleOrder.serverUUID,
                    BleOrder.characterUUID,
                    HexUtil.hexStringToBytes(BleOrder.Random_usercode + morder + AllSanpDate.randomNum + BleOrder.RandomCode_password),
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            // 收到数据
                            tab.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    read(AllSanpDate.ContentbleDevice);
                                }
                            });
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {

                            tab.runOnUiThread(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                @Override
                                public void run() {
                                    if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                        RefreshStartScan();
                                    }
                                    if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                    }
                                    onWriteandFailure();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Same as RandomCode_write but with the caller's 8-digit key as prefix; the parameter named
     * order hides the field of that name.
     */
    private void RandomCode_write2(String order, String Random_usercode) {
        if (AllSanpDate.ContentbleDevice != null) {
            BleManager.getInstance().write(
                    AllSanpDate.ContentbleDevice,
                    BleOrder.serverUUID,
                    BleOrder.characterUUID,
                    HexUtil.hexStringToBytes(Random_usercode + order + AllSanpDate.randomNum + BleOrder.RandomCode_password),
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            // 收到数据
                            tab.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    read(AllSanpDate.ContentbleDevice);
                                }
                            });
                        }
                        @Override
                        public void onWriteFailure(final BleException exception) {
                            tab.runOnUiThread(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                @Override
                                public void run() {
                                    if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                        RefreshStartScan();
                                    }
                                    if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                    }
                                    onWriteandFailure();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Turns the reply bytes into a hex string with no spaces and passes it to readsuccsee on the
     * UI thread. A failed read only drops the device for one description and is not retried.
     */
    private void read(BleDevice bleDevice) {
        if (AllSanpDate.ContentbleDevice != null) {
            BleManager.getInstance().read(
                    bleDevice,
                    BleOrder.serverUUID,
                    BleOrder.characterUUID,
                    new BleReadCallback() {

                        @Override
                        public void onReadSuccess(final byte[] data) {
                            tab.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The spaces are removed so the reply length is 8 or 26
                                    // characters, the two lengths readsuccsee acts on.
                                    readsuccsee(HexUtil.formatHexString(data, true).replaceAll(" ", ""));
                                }
                            });
                        }

                        @Override
                        public void onReadFailure(final BleException exception) {

                            tab.runOnUiThread(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                @Override
                                public void run() {
                                    if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                        RefreshStartScan();
                                    }
                                    if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {

                                    }
                                    if (exception.getDescription().toString().equals("Timeout Exception Occurred!")) {
                                    }
                                    if (exception.getDescription().toString().equals("Gatt Exception Occurred!")) {
                                    }
                                    if (exception.getDescription().toString().equals(" This device is not connected!")) {
                                    }
                                }
                            });


                        }


                    });
        }
    }

    /**
     * Closes the GATT and forgets the device only when a GATT exists; a device without one is
     * kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void RefreshStartScan() {
        if (AllSanpDate.ContentbleDevice != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.ContentbleDevice);
            if (gatt != null) {
                // Callbacks are cleared before close so none stay registered for the dropped
                // device.
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.ContentbleDevice);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                AllSanpDate.ContentbleDevice = null;
            }
        }
    }

    /**
     * The last four hex characters are the status. An 8-character reply carries a 4-character seed
     * first: random_error stores a new randomNum and resends by order and mode, and password_error
     * retries, asks for a key or counts failures. A 26-character reply carries the seed at 18–21
     * and state characters at 8, 10 and 12. Other lengths do nothing, and a string shorter than 4
     * throws.
     */
    private void readsuccsee(String str) {
        String ordersuccess = str.substring(str.length() - 4, str.length());

        if (str.length() == 8) {
            String random_error = str.substring(0, 4);
            if (ordersuccess.equals(BleOrder.random_error)) {
                AllSanpDate.randomNum = random_error_(random_error);
                if (UseRandom_usercode) {
                    // While polling, a fresh seed is answered with a query instead of resending
                    // lock or unlock.
                    if (order.equals("1") && ispolling) {
                        RandomCode_write(BleOrder.query);

                    }
                    if (order.equals("2") && ispolling) {
                        RandomCode_write(BleOrder.query);
                    }
                    if (order.equals("1") && !ispolling) {
                        RandomCode_write(BleOrder.RandomCode_unlock);
                    }
                    if (order.equals("2") && !ispolling) {
                        RandomCode_write(BleOrder.RandomCode_lock);
                    }
                    if (order.equals("")) {
                        RandomCode_write(BleOrder.query);
                    }
                    // Order "3" asks for the new password instead of writing anything.
                    if (order.equals("3")) {
                        myInputPwdUtil.inputView.tv1.setText("请输入新的蓝牙密码");
                        myInputPwdUtil.show();
                        myInputPwdUtilIsShow = true;
                    }
                } else {
                    // In key mode the user is asked for the 8-digit key before anything is resent.
                    myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                    myInputPwdUtil.show();
                    myInputPwdUtilIsShow = true;
                }
            }

            if (ordersuccess.equals(BleOrder.password_error)) {//密码错误

                // With no seed known, the error reply still carries one; it is stored and the
                // order is retried with the default prefix, or in key mode the user is asked for
                // the key.
                if (AllSanpDate.randomNum.equals("0000")) {
                    AllSanpDate.randomNum = random_error_(random_error);
                    if (UseRandom_usercode) {
                        if (order.equals("1")) {
                            RandomCode_write(BleOrder.RandomCode_unlock);
                        }
                        if (order.equals("2")) {
                            RandomCode_write(BleOrder.RandomCode_lock);
                        }
                        if (order.equals("3")) {
                            write_newpwd(BleOrder.modify_password, BleOrder.oldpasword, newpassword);
                        }
                        if (order.equals("")) {
                            RandomCode_write(BleOrder.query);
                        }

                    } else {
                        myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                        myInputPwdUtil.show();
                        myInputPwdUtilIsShow = true;
                    }
                } else {
                    // With a seed known, an error in default-prefix mode switches to key mode and
                    // asks for the key, except that order "3" does nothing.
                    if (UseRandom_usercode) {
                        if (order.equals("3")) {
                        } else if (order.equals("")) {
                            UseRandom_usercode = false;
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            myInputPwdUtil.show();
                            myInputPwdUtilIsShow = true;
                        } else if (order.equals("1")) {
                            UseRandom_usercode = false;
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            myInputPwdUtil.show();
                            myInputPwdUtilIsShow = true;
                        } else if (order.equals("2")) {
                            UseRandom_usercode = false;
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            myInputPwdUtil.show();
                            myInputPwdUtilIsShow = true;
                        } else {
                            UseRandom_usercode = false;
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            myInputPwdUtil.show();
                            myInputPwdUtilIsShow = true;
                        }

                    } else {
                        //密码错误达到3次则断开蓝牙
                        Numpassword_error++;
                        // Errors are counted only in key mode. On the third the device is
                        // disconnected and all Bluetooth state is reset; before that the keypad
                        // shows the retry prompt.
                        if (Numpassword_error == 3) {
                            if (AllSanpDate.ContentbleDevice != null) {
                                BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);

                                DisOnConnecupdateUI();
                            }
                        } else {
                            myInputPwdUtil.inputView.tv1.setText("蓝牙秘钥错误，请重新输入");
                            myInputPwdUtil.show();
                            myInputPwdUtilIsShow = true;
                        }
                    }


                }
            }
        } else if (str.length() == 26) {
            // The first full status reply in default-prefix mode starts periodic polling with a
            // 5000 ms delay and period; the increment keeps this from being scheduled again while
            // Bluetoothcount stays non-zero.
            if (AllSanpDate.Bluetoothcount == 0 && UseRandom_usercode) {
                AllSanpDate.Bluetoothcount++;
                if (((TabActivity) tab).timerbluetooth != null) {
                    ((TabActivity) tab).timerbluetooth.schedule(((TabActivity) tab).taskbluetooth, 5000, 5000);
                }
            }
            // For a 26-character reply this is substring(18, 22), just before the four status
            // characters.
            String random_error = str.substring(str.length() - 8, str.length() - 4);

            AllSanpDate.randomNum = random_error_(random_error);

            //正常带随机数，末尾4位是状态
            char[] ch1 = str.toCharArray();

            String c12 = "" + ch1[12];
            String c5 = "" + ch1[5];
            String c6 = "" + ch1[6];
            String c7 = "" + ch1[7];
            String c8 = "" + ch1[8];
            String c9 = "" + ch1[9];
            String c10 = "" + ch1[10];
            String c11 = "" + ch1[11];
            String c13 = "" + ch1[13];
            String c14 = "" + ch1[14];
            String c15 = "" + ch1[15];
            String c16 = "" + ch1[16];
            String c17 = "" + ch1[17];

            if (ordersuccess.equals(BleOrder.lock_success)) {
            }
            if (ordersuccess.equals(BleOrder.unlock_success)) {
            }
            if (ordersuccess.equals(BleOrder.modify_password_success)) {
                setBluePass(newpassword);
            }
            if (ordersuccess.equals(BleOrder.RandomCode_unlock_success)) {
            }
            if (ordersuccess.equals(BleOrder.RandomCode_lock_success)) {
            }
            if (ordersuccess.equals("1100")) {
            }

            // Character 12 sets X6 and About_lock_STRsuccess. When a Bluetooth command was pending
            // and the server channel is down, X8_1 or X8_2 is shown as well.
            if (c12.equals("0")) {
                BleOrder.About_lock_STRsuccess = "0";
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X6_0");

                    if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel") && (!BleOrder.BleDeviceSend.equals(""))) {
                        ((TabActivity) tab).UpdateTab1UI("X8_1");
                    }

                }
            }
            if (c12.equals("1")) {
                BleOrder.About_lock_STRsuccess = "1";
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X6_1");
                    if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel") && (!BleOrder.BleDeviceSend.equals(""))) {
                        ((TabActivity) tab).UpdateTab1UI("X8_2");
                    }
                }

            }
            // Character 8 drives the X2 key ("0" or "1") and character 10 the X4 key ("0" to "3");
            // other characters update nothing.
            if (c8.equals("0")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X2_0");
                }
            }
            if (c8.equals("1")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X2_1");
                }
            }
            if (c10.equals("0")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X4_0");

                }
            }
            if (c10.equals("1")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X4_1");
                }
            }
            if (c10.equals("2")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X4_2");
                }
            }
            if (c10.equals("3")) {
                if (isAdded()) {
                    ((TabActivity) tab).UpdateTab1UI("X4_3");
                }
            }
        }
    }

    /**
     * Uploads the new Bluetooth password for UserData.user_id with an empty machine_sid, and shows
     * the server's msg whatever the status is.
     */
    private void setBluePass(String bluePass) {//设置蓝牙密码接口
        Map<String, String> pas = initParams("setBluePass");
        pas.put("user_id", UserData.user_id);
        pas.put("machine_sid", "");
        pas.put("bluepass", bluePass);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        BToast.showText(getActivity(), retvalue.getString("msg"), AllSanpDate.BToast_time);
                    } else {
                        BToast.showText(getActivity(), retvalue.getString("msg"), AllSanpDate.BToast_time);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels and nulls TabActivity's Bluetooth timer and task, then hides the keypad if it is
     * shown.
     */
    private void dissTime() {
        if (((TabActivity) tab).timerbluetooth != null) {
            ((TabActivity) tab).timerbluetooth.cancel();
            ((TabActivity) tab).timerbluetooth = null;
        }

        if (((TabActivity) tab).taskbluetooth != null) {
            ((TabActivity) tab).taskbluetooth.cancel();
            ((TabActivity) tab).taskbluetooth = null;
        }

        if (myInputPwdUtilIsShow) {//如果显示蓝牙密码
            myInputPwdUtil.hide();
            myInputPwdUtilIsShow = false;
        }
    }

    /**
     * Returns Bluetooth state to its start: no typed key, no timer, zero errors, randomNum "0000"
     * and no pending order, so the next send begins with a fresh handshake.
     */
    private void DisOnConnecupdateUI() {
        Input_user_CodeStr = "";
        dissTime();
        Numpassword_error = 0;
        AllSanpDate.randomNum = "0000";
        order = "";
        if (myInputPwdUtilIsShow) {//如果显示蓝牙密码
            myInputPwdUtil.hide();
            myInputPwdUtilIsShow = false;
        }
    }

    /**
     * Derives the next randomNum from a 4-digit hex seed by adding each digit to the next one (the
     * last wraps to the first) and keeping the low hex digit. "1234" gives 1+2, 2+3, 3+4, 4+1 =
     * "3575"; "9A8F" gives 0x13, 0x12, 0x17, 0x18 = "3278". Letters come out lowercase. A non-hex
     * character throws NumberFormatException, and fewer than 4 characters throw an index error.
     */
    private String random_error_(String str) {//反解析随机数
        char[] ch1 = str.toCharArray();
        String digit0 = "" + ch1[0];
        String digit1 = "" + ch1[1];
        String digit2 = "" + ch1[2];
        String digit3 = "" + ch1[3];
        Long.toHexString(Long.parseLong(digit0, 16) + Long.parseLong(digit1, 16));
        String x1 = one_x(Long.toHexString(Long.parseLong(digit0, 16) + Long.parseLong(digit1, 16)));
        String x2 = one_x(Long.toHexString(Long.parseLong(digit1, 16) + Long.parseLong(digit2, 16)));
        String x3 = one_x(Long.toHexString(Long.parseLong(digit2, 16) + Long.parseLong(digit3, 16)));
        String x4 = one_x(Long.toHexString(Long.parseLong(digit3, 16) + Long.parseLong(digit0, 16)));
        return x1 + x2 + x3 + x4;
    }

    /**
     * Keeps the low digit of a two-digit hex sum (at most 0x1e), which is the sum mod 16; a
     * one-digit input is returned unchanged.
     */
    private String one_x(String hex) {
        if (hex.length() == 2) {
            hex = hex.substring(1, 2);
        }
        return hex;
    }

    /**
     * With no seed known it only sends the handshake query, so the password change is not written
     * by this call.
     */
    private void ModifyPass(String pwd) {//修改蓝牙密码
        if (AllSanpDate.ContentbleDevice != null) {
            if (AllSanpDate.randomNum.equals("0000")) {
                write(BleOrder.query, BleOrder.RandomCode_password);
            } else {
                write_newpwd(BleOrder.modify_password, BleOrder.oldpasword, pwd);
            }
        }
    }

    /**
     * The frame is new password + order + randomNum + old password. The reply is read back, and
     * modify_password_success in readsuccsee triggers setBluePass.
     */
    private void write_newpwd(String morder, String old_password, String new_password) {
        if (AllSanpDate.ContentbleDevice != null) {
            BleManager.getInstance().write(
                    AllSanpDate.ContentbleDevice,
                    BleOrder.serverUUID,
                    BleOrder.characterUUID,
                    HexUtil.hexStringToBytes(new_password + morder + AllSanpDate.randomNum + old_password),
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            tab.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    read(AllSanpDate.ContentbleDevice);
                                }
                            });
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                            tab.runOnUiThread(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                @Override
                                public void run() {
                                    if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                        RefreshStartScan();
                                    }
                                    if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                    }
                                    onWriteandFailure();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Polling write with the typed key as prefix, run on a new thread. The callbacks switch back
     * to the UI thread before reading the reply or touching views.
     */
    private void poll_RandomCode_write(final String order, final String Input_user_CodeStr) {
        if (AllSanpDate.ContentbleDevice != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().write(
                            AllSanpDate.ContentbleDevice,
                            BleOrder.serverUUID,
                            BleOrder.characterUUID,
                            HexUtil.hexStringToBytes(Input_user_CodeStr + order + AllSanpDate.randomNum + BleOrder.RandomCode_password),
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                    tab.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 收到数据
                                            read(AllSanpDate.ContentbleDevice);
                                        }
                                    });
                                }

                                @Override
                                public void onWriteFailure(final BleException exception) {
                                    tab.runOnUiThread(new Runnable() {
                                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                        @Override
                                        public void run() {
                                            if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                                RefreshStartScan();
                                            }
                                            if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                            }
                                            onWriteandFailure();
                                        }
                                    });
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Same polling write with BleOrder.Random_usercode as the prefix, used while no key has been
     * typed.
     */
    private void poll_RandomCode_write(final String order) {
        if (AllSanpDate.ContentbleDevice != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().write(
                            AllSanpDate.ContentbleDevice,
                            BleOrder.serverUUID,
                            BleOrder.characterUUID,
                            HexUtil.hexStringToBytes(BleOrder.Random_usercode + order + AllSanpDate.randomNum + BleOrder.RandomCode_password),
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                    tab.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 收到数据
                                            read(AllSanpDate.ContentbleDevice);
                                        }
                                    });
                                }

                                @Override
                                public void onWriteFailure(final BleException exception) {
                                    tab.runOnUiThread(new Runnable() {
                                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                        @Override
                                        public void run() {
                                            if (exception.getDescription().toString().equals("this characteristic not support write!")) {
                                                RefreshStartScan();
                                            }
                                            if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                            }
                                            onWriteandFailure();
                                        }
                                    });
                                }
                            });
                }
            }).start();
        }
    }
//蓝牙End

}
