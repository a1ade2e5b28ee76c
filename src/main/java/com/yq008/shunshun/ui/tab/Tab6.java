/*
 * Drives a carousel of the user's Bluetooth LE lock cards: it scans for the selected card's device
 * by name, connects, and exchanges hex command frames with it. onResume runs intentsrever, which
 * takes the device lists from the host TabActivity, initialises BleManager, checks permissions,
 * wires the views and key pad, and binds the carousel. A page change or a scan hit leads through
 * setviewpager2 to connect. Every successful write is followed by read, and readsuccsee parses
 * each reply to update randomNum, resend the pending order, prompt for a key, refresh the status
 * icons or start a three-second polling Timer. The shared session state (mbleDevice, randomNum,
 * order, UseRandom_usercode, the scan and connect flags) is reset by DisOnConnecupdateUI, and
 * onStop tears down every connection together with BleManager itself.
 */
package com.yq008.shunshun.ui.tab;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiay.dialog.BaseDialog;

import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.callback.BleGattCallback;
import com.yq008.shunshun.ui.Ble.callback.BleReadCallback;
import com.yq008.shunshun.ui.Ble.callback.BleScanCallback;
import com.yq008.shunshun.ui.Ble.callback.BleWriteCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.exception.BleException;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView_Pwd;
import com.yq008.shunshun.ui.Ble.inputpassword.MyInputPwdUtil;
import com.yq008.shunshun.ui.Ble.scan.BleScanRuleConfig;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Ble.utils.HexUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.tab6Popu;
import com.yq008.shunshun.ui.cardview.LoopViewPager;
import com.yq008.shunshun.ui.cardview.cardAdapter;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.dialog.CustomDialog2;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
import com.yq008.shunshun.util.FixedSpeedScroller;
import com.yq008.shunshun.util.StrUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab6 extends AbFragment implements View.OnClickListener {

    /**
     * Static weak reference to the inflated root, so onCreateView can hand back the same view
     * while it is still alive and inflate again only after it has been collected.
     */
    public static WeakReference<View> mRootView;
    /**
     * Root view that intentsrever uses for every findViewById; it is assigned only when the layout
     * is actually inflated, so later setups look up views in the cached tree.
     */
    public static View v;
    /**
     * Host activity, cast to TabActivity wherever its lists, Time and TimeOut are needed; onResume
     * refreshes it before any setup runs.
     */
    FragmentActivity tab;
    private ImageView   img1, img2, img3, img7,img8, img9;
    private TextView tv5, tv7, tv8, tv9;
    private LinearLayout refresh, bottom_ui,bottom_ui_;
    private ImageView loading,ble_img_line;// 加载走动
    private RelativeLayout send,send3;
    private Animation operatingAnim;// 加载走动动画

    private MyInputPwdUtil myInputPwdUtil;
    private tab6Popu popu;

    private LoopViewPager viewpager2;
    cardAdapter adapter;
    FixedSpeedScroller mScroller;
    public CustomDialogNot.Builder NoTimebuilder;
    public CustomDialog.Builder builder2;
    public CustomDialog2.Builder mbuilder;
    public Dialog NoTimedialog = null;
    /**
     * Tracks whether the key pad is on screen, so the hide paths in dissTime, DisOnConnecupdateUI
     * and the listener call hide at most once per showing.
     */
    boolean myInputPwdUtilIsShow = false;
    /**
     * True while a continuous scan is wanted: onScanFinished restarts the scan while this is set
     * and no device is connected. Paths that are about to connect clear it and cancel the scan.
     */
    boolean isstartScan = false;
    /**
     * Set by setviewpager2 while a connect attempt is in flight, so that onScanning does not start
     * a second connect for the same name. It is cleared on failure, teardown and scan start.
     */
    boolean isnormaldisconnection = false;

    /**
     * Devices found by scanning whose names are eight digits. intentsrever replaces this with the
     * activity's First_bleDevice list reference, so scan results land in, and DissDleDevice
     * clears, that same list object.
     */
    private List<BleDevice> search_bleDevices = new ArrayList<>();
    /**
     * Index written by search_bleDevicesHasble: the position of the match, or -1 after a miss.
     */
    int search_bleDevicespoition = -1;
    /**
     * ishasbleNum is the hit index from ishasble; mbleDevicepoition is the selected page;
     * fristmbleDevicepoition is the page the session was last bound to, compared on page change to
     * detect a real switch.
     */
    int ishasbleNum, mbleDevicepoition, fristmbleDevicepoition;
    /**
     * The connected device, or null when none is connected. Every write and read targets it, and
     * the poll Task and the tap handlers check it before talking to the device.
     */
    private BleDevice mbleDevice = null;

    private String mbleDevicename = "";
    /**
     * Four hex characters mixed into each outgoing frame. "0000" means no challenge has been
     * received on this connection yet, which makes the taps and ModifyPass send a query first.
     */
    private String randomNum = "0000";
    /**
     * Eight characters typed at the new-password prompt; write_newpwd sends it, and setBluePass
     * uploads it once the device reports a successful change.
     */
    private String newpassword = "";

    /**
     * An empty value stands for a plain status query; readsuccsee reads this to decide which
     * command to resend after a challenge or password reply.
     */
    private String order = "";//1.开锁 2.关锁 3.修改密码
    private String smaster = "";

    /**
     * True while frames carry the stored user code from BleOrder.Random_usercode. It becomes false
     * once the device rejects that code after a challenge, and from then on the key pad supplies
     * the key.
     */
    private boolean UseRandom_usercode = true;
    /**
     * Count of wrong manually entered keys; the third one disconnects. DisOnConnecupdateUI resets
     * it.
     */
    int Numpassword_error = 0;
    boolean clear_motbleDeviceAdapter = true;
    /**
     * Bound to the looper of the thread that constructs the fragment; Task posts its polling work
     * here instead of running it on the Timer thread.
     */
    Handler handler = new Handler();

    /**
     * Guards the one-time scheduling of the poll Task on each connection; onConnectSuccess resets
     * it to 0, and the first status frame raises it.
     */
    private int count = 0;

    /**
     * Set to "1" or "2" from the lock character of each status frame.
     */
    private String task_order = "";
    /**
     * True when the reply being handled comes from a poll. readsuccsee then answers a challenge
     * with a query instead of repeating a lock or unlock command.
     */
    boolean ispolling = false;
    Dialog mdialog = null;

    /**
     * A java.util.Timer cannot be reused after cancel, and a TimerTask cannot be scheduled twice,
     * so onConnectSuccess creates both afresh for each connection.
     */
    Timer timer;
    Task task;

    boolean Input_user_Code = false;// 是否输入的临时授权码
    /**
     * When this is non-empty, taps and polls send it in place of the stored user code; every
     * connect, failure or session reset clears it.
     */
    String Input_user_CodeStr = "";// 临时授权码

    /**
     * Card entries taken from the activity. Each supplies a machine sid, which is matched against
     * the advertised device name, and a user code.
     */
    List<Blue_Nmae> bluettoth_nmaes;

    /**
     * Five-second countdown that keeps the pager locked during a connect attempt; it is null
     * whenever no countdown is running.
     */
    public ViewpageTimeCount viewpageTimeCount = null;


    /**
     * Inflates and screen-adapts the layout only when no cached view survives. Otherwise it
     * detaches the cached view from its previous parent, because a View can have only one parent
     * and adding it to a new container would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

   if (mRootView == null || mRootView.get() == null) {
   v = inflater.inflate(
        R.layout.fragment_gradienttabstrip_base5, container, false);
       //适配手机屏幕
       ScreenAdapterTools.getInstance().loadView(v);
   mRootView = new WeakReference<View>(v);
   tab = this.getActivity();
   } else {
   ViewGroup parent = (ViewGroup) mRootView.get().getParent();
   if (parent != null) {
    parent.removeView(mRootView.get());
   }
   }
        TabActivity mainActivity = (TabActivity) tab;
        resetFragmentView(TabActivity.tab6);
        return mRootView.get();
    }

    /**
     * Full per-resume setup; it relies on v from onCreateView. Dialog builders, timer objects,
     * device lists, BleManager settings, the key-pad listener and view bindings are all rebuilt on
     * each call, and the carousel is bound last so that the first scan or connect sees initialised
     * views.
     */
    private void intentsrever() {

        AllSanpDate.setLeaveTabActivity(true);
        AllSanpDate.setMianonBecameBackground(false);
        mbuilder = new CustomDialog2.Builder(tab);
        builder2 = new CustomDialog.Builder(tab);
        timer = new Timer();
        task = new Task();

        // This assigns the activity's list references rather than copying them, so scan additions
        // and teardown clears are shared with TabActivity.
        search_bleDevices = ((TabActivity) tab).First_bleDevice;

        bluettoth_nmaes = ((TabActivity) tab).First_bluettoth_nmaes;

        // BleManager is initialised on every resume because DissDleDevice in onStop destroys it.
        // The reconnect count is 0 and the operation timeout is 5000 ms.
        BleManager.getInstance().init(tab.getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(0, 5000)
                .setOperateTimeout(5000);

        // If the adapter was off it is only switched on here; the location check then happens on a
        // later resume.
        checkPermissions();

        myInputPwdUtil = new MyInputPwdUtil(getActivity());
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            @Override
            public void hide() {
                // Closing the pad without a key ends the session by disconnecting the device,
                // which leads into onDisConnected and DisOnConnecupdateUI.
                myInputPwdUtil.hide();
                myInputPwdUtilIsShow = false;
                if (mbleDevice != null) {
                    BleManager.getInstance().disconnect(mbleDevice);
                }
            }


            @Override
            public void finishPwd(String Str, TextView tv1, InputPwdView_Pwd pwd) {
                // Input shorter than eight characters is ignored and the pad stays open; the eight
                // characters are kept so that later taps and polls reuse them.
                if (Str.length() == 8) {
                    Input_user_CodeStr = Str;
                    myInputPwdUtil.hide();
                    myInputPwdUtilIsShow = false;
                    // The prompt text doubles as state: readsuccsee sets it before showing the
                    // pad. Under the first-key or wrong-key prompt, the typed key is sent with
                    // unlock, lock or query depending on order; under the new-password prompt,
                    // ModifyPass runs instead.
                    if (tv1.getText().equals("请输入8位蓝牙秘钥")) {
                        if (order.equals("1")) {
                            RandomCode_write2(BleOrder.RandomCode_unlock, Str);
                        }
                        if (order.equals("2")) {
                            RandomCode_write2(BleOrder.RandomCode_lock, Str);
                        }
                        if (order.equals("")) {
                            RandomCode_write2(BleOrder.query, Str);
                        }
                    }
                    if (tv1.getText().equals("蓝牙秘钥错误，请重新输入")) {
                        if (order.equals("1")) {
                            RandomCode_write2(BleOrder.RandomCode_unlock, Str);
                        }
                        if (order.equals("2")) {
                            RandomCode_write2(BleOrder.RandomCode_lock, Str);
                        }
                        if (order.equals("3")) {
                        }
                        if (order.equals("")) {
                            RandomCode_write2(BleOrder.query, Str);
                        }
                    }
                    // The typed value is the new password, so it goes through ModifyPass rather
                    // than being used as a key.
                    if (tv1.getText().equals("请输入新的蓝牙密码")) {
                        newpassword = Str;
                        ModifyPass(newpassword);
                    }
                }
            }

            @Override
            public void forgetPwd() {
            }


        });
        img7 = (ImageView) v.findViewById(R.id.img7);

        img8 = (ImageView) v.findViewById(R.id.img8);
        img9 = (ImageView) v.findViewById(R.id.img9);

        tv7 = (TextView) v.findViewById(R.id.tv7);
        tv8 = (TextView) v.findViewById(R.id.tv8);
        tv9 = (TextView) v.findViewById(R.id.tv9);

        refresh = (LinearLayout) v.findViewById(R.id.refresh);
        refresh.setOnClickListener(this);

        // Grey line is the disconnected indicator; OnConnecupdateUI turns it green and
        // DisOnConnecupdateUI turns it grey again.
        ble_img_line = (ImageView) v.findViewById(R.id.ble_img_line);
        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(tab.getResources(), R.drawable.ble_grey_line, null));


        // bottom_ui holds the lock controls; bottom_ui_ is the alternate panel shown whenever the
        // activity's Time check returns true for the current sid.
        bottom_ui = (LinearLayout) v.findViewById(R.id.bottom_ui);
        bottom_ui_ = (LinearLayout) v.findViewById(R.id.bottom_ui_);

        send =  (RelativeLayout) v.findViewById(R.id.send);
        send.setOnClickListener(this);
        send3 =  (RelativeLayout) v.findViewById(R.id.send3);
        send3.setOnClickListener(this);
        img1 = (ImageView) v.findViewById(R.id.img1);
        img1.setOnClickListener(this);
        img2 = (ImageView) v.findViewById(R.id.img2);
        img2.setOnClickListener(this);
        img3 = (ImageView) v.findViewById(R.id.img3);
        loading = (ImageView) v.findViewById(R.id.loading);
        // Spinner rotation; the linear interpolator keeps its speed constant instead of easing at
        // each turn.
        operatingAnim = AnimationUtils
                .loadAnimation(tab, R.anim.rotate);// 加载走动动画
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        tv5 = (TextView) v.findViewById(R.id.tv5);

        viewpager2 = (LoopViewPager) v.findViewById(R.id.viewpager2);

        intviewpager();

    }

    /**
     * Binds the adapter and resets both page indexes to 0. It assumes bluettoth_nmaes is
     * non-empty, since it reads the current item. When Time returns false it loads the card's
     * codes and starts the scan loop; otherwise it shows the alternate panel, cancels any scan and
     * hands the sid to TimeOut.
     */
    private void HasBluettoth_nmaes() {
        adapter = new cardAdapter(tab, bluettoth_nmaes,viewpager2);
        viewpager2.setAdapter(adapter);
        mbleDevicepoition = 0;
        fristmbleDevicepoition = 0;

        // getbleDevice_f fills the static BleOrder code and sid before scanning, because
        // setviewpager2 and frame building read them.
        if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
            getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
            isstartScan = true;
            startScan();
        } else {

            bottom_ui.setVisibility(View.GONE);
            bottom_ui_.setVisibility(View.VISIBLE);
            if (isAdded()){
                if (isstartScan) {
                    isstartScan = false;
                    BleManager.getInstance().cancelScan();
                }
                getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                ((TabActivity) tab).TimeOut(BleOrder.machine_sid);
            }

        }

    }

    /**
     * One card locks swiping and more than one unlocks it; an empty list leaves the current
     * setting as it is.
     */
    private void viewpager2Scrollable() {
        if (bluettoth_nmaes.size() == 1) {
            viewpager2.setScrollable(false);
        } else if (bluettoth_nmaes.size() > 1) {
            viewpager2.setScrollable(true);
        }
    }

    /**
     * Applies the scroll rule, binds the first page, then listens for page changes that rebind the
     * session to the new card.
     */
    private void  intviewpager(){

        viewpager2Scrollable();

        HasBluettoth_nmaes();

        viewpager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int pix) {
            }

            @Override
            public void onPageSelected(int position) {
                Input_user_Code = false;
                Input_user_CodeStr = "";
                ispolling = false;
                mbleDevicepoition = position;

                if (fristmbleDevicepoition != mbleDevicepoition) {
                    mbleDevicename = "";
                    if (mbleDevice != null) {
                        isstartScan = false;
                        // Swiping stays locked while the old device disconnects, until a later
                        // path calls viewpager2Scrollable or the countdown ends.
                        viewpager2.setScrollable(false);
                        BleManager.getInstance().disconnect(mbleDevice);
                        mbleDevice = null;
                    }
                    bottom_ui_.setVisibility(View.GONE);
                    UseRandom_usercode = true;
                    fristmbleDevicepoition = mbleDevicepoition;
                }
                BleOrder.About_lock_STRsuccess = "";
                // Resets the prompt to the first-key text so that finishPwd takes its
                // first-attempt branch for the new card.
                myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                ispolling = false;
                smaster = bluettoth_nmaes.get(position).getMismaster();
                DisOnConnecupdateUI();
                // Codes are loaded before setviewpager2 because the connect and the first query
                // frame read BleOrder.Random_usercode.
                if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                    setviewpager2();
                } else {
                    viewpager2Scrollable();
                    bottom_ui.setVisibility(View.GONE);
                    bottom_ui_.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);// 加载中图标
                    loading.clearAnimation();
                    if (isAdded()){
                        if (isstartScan) {
                            isstartScan = false;
                            BleManager.getInstance().cancelScan();
                        }
                        getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                        ((TabActivity) tab).TimeOut(BleOrder.machine_sid);
                    }
                }

                Log.e("77777", "position------>arg0：" + position + "\na------>arg1:" + viewpager2.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Walks the GATT services for a fixed service UUID string and, inside it, a fixed
     * characteristic UUID string, storing both in the static BleOrder fields that every read and
     * write uses. It needs a device that already has a GATT connection.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getDeviceUUID(BleDevice bleDevice) {
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        for (int j = 0; j < gatt.getServices().size(); j++) {
            if (gatt.getServices().get(j).getUuid().toString().equals("00001834-0000-1000-8000-00805f9b34fb")) {
                BleOrder.serverUUID = gatt.getServices().get(j).getUuid().toString();
                BluetoothGattService service = gatt.getServices().get(j);
                for (int j1 = 0; j1 < service.getCharacteristics().size(); j1++) {
                    if (service.getCharacteristics().get(j1).getUuid().toString().equals("00003412-0000-1000-8000-00805f9b34fb")) {
                        BleOrder.characterUUID = service.getCharacteristics().get(j1).getUuid().toString();
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BToast.showText(tab, "轮询发查询指令错误", 30);
    }

    @Override
    public void onResume() {
        super.onResume();
        tab = this.getActivity();
        if (isAdded()) {
            intentsrever();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onStop() {
        super.onStop();
        DissDleDevice();
        if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
            bottom_ui.setVisibility(View.INVISIBLE);
            bottom_ui_.setVisibility(View.GONE);
        } else {
            bottom_ui.setVisibility(View.GONE);
            bottom_ui_.setVisibility(View.INVISIBLE);
        }
        randomNum = "0000";
        order = "";
        DisOnConnecupdateUI();
        dissTime();
    }

    /**
     * Delayed retry used after a failed connect or an unexpected disconnect. It does nothing if a
     * device connected in the meantime, and it retries for the page shown when it runs, not for
     * the device it was built with, so a page change during the delay retargets the retry.
     */
    class splashhandler implements Runnable {
        BleDevice mxbleDevice;

        public splashhandler(BleDevice bleDevice) {

            mxbleDevice = bleDevice;

        }

        public void run() {

            if (mbleDevice == null) {
                if (getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    setviewpager2();
                }
            }
        }

    }

    /**
     * If the current card's sid is among the scanned devices, it cancels the scan, shows the
     * spinner, locks the pager for at most five seconds and connects. Otherwise it starts the scan
     * loop unless one is already running. ishasble must run first because it sets ishasbleNum, the
     * index used for the connect.
     */
    private void setviewpager2() {

        if (ishasble(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
            if (isstartScan) {
                isstartScan = false;
                BleManager.getInstance().cancelScan();
            }
            loading.setVisibility(View.VISIBLE);// 加载中图标
            loading.startAnimation(operatingAnim);
            // Marks a connect as in flight so that later onScanning hits do not start another one.
            isnormaldisconnection = true;
            viewpager2.setScrollable(false);
            // Only one countdown at a time; one that is already running keeps its original
            // deadline.
            if (viewpageTimeCount == null) {
                viewpageTimeCount = new ViewpageTimeCount(5 * 1000, 1000);
                viewpageTimeCount.start();
            }
            connect(search_bleDevices.get(ishasbleNum));
        } else {
            if (!isstartScan) {
                isstartScan = true;
                startScan();
                isnormaldisconnection = false;
            }
        }
    }

    /**
     * Every callback compares the device name with the current page's sid, because a result may
     * arrive after the user has swiped to another card.
     */
    private void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (isAdded()){
                    if (bleDevice.getName().equals(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                        Input_user_CodeStr = "";
                        BleManager.getInstance().disconnect(bleDevice);
                        mbleDevice = null;
                        isnormaldisconnection = false;
                        viewpager2Scrollable();
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new splashhandler(bleDevice), 2 * 1000);
                        if (exception.getDescription().toString().equals("Bluetooth not enable!")) {
                        }
                        if (exception.getDescription().toString().equals("Not Found Device Exception Occurred!")) {
                        }
                        if (exception.getDescription().toString().equals("GATT Connect Exception Occurred")) {
                        }
                    } else {
                        BleManager.getInstance().disconnect(bleDevice);
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (isAdded()){
                    if (bleDevice.getName().equals(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                        if (mdialog != null) {
                            if (mdialog.isShowing()) {
                                mdialog.dismiss();
                            }
                        }
                        Input_user_CodeStr = "";
                        mbleDevice = bleDevice;
                        ispolling = false;
                        timer = new Timer();
                        task = new Task();
                        count = 0;
                        loading.setVisibility(View.INVISIBLE);// 加载中图标
                        loading.clearAnimation();
                        if (isAdded()){
                            ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_green_line, null));
                        }
                        randomNum = "0000";
                        getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                        // Query with the fixed password and randomNum "0000"; the reply is read
                        // back by read and handled in readsuccsee.
                        write(BleOrder.query, BleOrder.RandomCode_password);

                    } else {
                        // This branch disconnects all devices, not just the stray one, and then
                        // restarts the flow for the card now shown.
                        BleManager.getInstance().clearCharacterCallback(bleDevice);
                        BleManager.getInstance().removeConnectGattCallback(bleDevice);
                        BleManager.getInstance().disconnectAllDevice();
                        gatt.getServices().clear();
                        gatt.disconnect();
                        gatt.close();
                        DisOnConnecupdateUI();
                        if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                            getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                            setviewpager2();
                        } else {
                            bottom_ui.setVisibility(View.GONE);
                            bottom_ui_.setVisibility(View.VISIBLE);
                            if (isAdded()){
                                getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                                ((TabActivity) tab).TimeOut(BleOrder.machine_sid);
                            }
                        }
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                BleManager.getInstance().clearCharacterCallback(bleDevice);
                gatt.disconnect();
                gatt.close();
                // Scrolling is re-enabled here only when the current card's device is not in the
                // scan list.
                if (!ishasble(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    viewpager2Scrollable();
                }
                DisOnConnecupdateUI();
                if (isActiveDisConnected) {
                    mbleDevice = null;
                } else {
                    mbleDevice = null;
                    loading.setVisibility(View.VISIBLE);// 加载中图标
                    loading.startAnimation(operatingAnim);
                    Handler myHandler = new Handler();
                    myHandler.postDelayed(new splashhandler(bleDevice), 2 * 1000);
                }
            }
        });
    }

    /**
     * Reads the shared characteristic after each write, so every command is a write-then-read
     * pair. Bytes are turned into a hex string without spaces on the UI thread before readsuccsee
     * parses them; a read failure reporting an unwritable characteristic drops the link and
     * rescans.
     */
    private void read(BleDevice bleDevice) {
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
                                final String response = HexUtil.formatHexString(data, true).replaceAll(" ", "");
                                readsuccsee(response);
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


    /**
     * Parses one reply. The last four hex characters are a status code, and only 8- and
     * 26-character replies are acted on. A reply shorter than four characters would make the
     * substring throw. For example, in "12345678" the status is "5678" and the first four
     * characters "1234" are the challenge seed.
     */
    private void readsuccsee(@NonNull String response) {

        if (mdialog != null) {
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
        String ordersuccess = response.substring(response.length() - 4, response.length());

        if (response.length() == 8) {
            String randomNum1 = response.substring(0, 4);
            // A challenge status derives the next randomNum and resends by order. During polling,
            // lock and unlock are downgraded to a query so that a poll never repeats a command; an
            // empty order queries; order "3" opens the new-password prompt. Without the stored
            // code the key prompt is shown instead.
            if (ordersuccess.equals(BleOrder.random_error)) {
                randomNum = random_error(randomNum1);
                if (UseRandom_usercode) {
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
                    if (order.equals("3")) {
                        myInputPwdUtil.inputView.tv1.setText("请输入新的蓝牙密码");
                        myInputPwdUtil.show();
                        myInputPwdUtilIsShow = true;
                    }
                } else {
                    myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                    myInputPwdUtil.show();
                    myInputPwdUtilIsShow = true;
                }
            }
            // A password error with no challenge yet just derives randomNum and retries the
            // pending command with the stored code. After a challenge, a rejected stored code
            // switches to manual keys and prompts, except for order "3", which gets no prompt.
            // Wrong manual keys are counted instead.
            if (ordersuccess.equals(BleOrder.password_error)) {
                if (randomNum.equals("0000")) {
                    randomNum = random_error(randomNum1);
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
                    if (UseRandom_usercode) {
                        if (!order.equals("3")) {
                            if (order.equals("")) {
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
                        }
                    } else {
                        // Counting example: the first and second wrong keys re-show the pad with
                        // the wrong-key text, and the third disconnects while a device is held,
                        // which also resets the counter through DisOnConnecupdateUI.
                        Numpassword_error += 1;
                        if (Numpassword_error == 3) {
                            if (mbleDevice != null) {
                                BleManager.getInstance().disconnect(mbleDevice);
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
        } else if (response.length() == 26) {

            // The first status frame of a connection, while the stored code is in use, stops the
            // connect countdown, unlocks the pager and schedules the poll every 3000 ms after a
            // 3000 ms delay. count keeps the same Task from being scheduled twice, which Timer
            // would reject with an exception.
            if (count == 0 && UseRandom_usercode) {
                count++;

                if (viewpageTimeCount != null) {
                    viewpageTimeCount.cancel();
                    viewpageTimeCount = null;
                }
                viewpager2Scrollable();

                if (timer != null) {
                    timer.schedule(task, 3000, 3000);
                }
            }

            // The seed sits just before the status: for a 26-character reply this is substring(18,
            // 22). The local shadows the field, hence the this. on the next line.
            String randomNum = response.substring(response.length() - 8, response.length() - 4);
            this.randomNum = random_error(randomNum);


            // State is read by character index: 5 to 7 are voltage digits, 8 the door, 10 the
            // engine and 12 the lock. For example, characters '1', '2', '6' at 5 to 7 display
            // "12.6V".
            char[] charlis = response.toCharArray();

            String lock_STR = "" + charlis[12];
            String lock_STRSV1 = "" + charlis[5];
            String lock_STRSV2 = "" + charlis[6];
            String lock_STRSV3 = "" + charlis[7];
            String lock_STRDoor = "" + charlis[8];
            String lock_STRDoor2 = "" + charlis[9];
            String lock_STREngine = "" + charlis[10];
            String lock_STREngine2 = "" + charlis[11];
            String lock_STRFall = "" + charlis[13];
            String lock_STRMan = "" + charlis[14];
            String lock_STRMoto = "" + charlis[15];
            String lock_STRFace = "" + charlis[16];
            String lock_STRCarTo = "" + charlis[17];

            tv7.setText(lock_STRSV1 + lock_STRSV2 + "." + lock_STRSV3 + "V");


            // Any of the four command-success codes shows the connected UI; a password-change
            // success uploads newpassword to the server instead.
            if (ordersuccess.equals(BleOrder.lock_success)) {

                OnConnecupdateUI();
            }
            if (ordersuccess.equals(BleOrder.unlock_success)) {

                OnConnecupdateUI();
            }
            if (ordersuccess.equals(BleOrder.modify_password_success)) {
                setBluePass(newpassword);
            }
            if (ordersuccess.equals(BleOrder.RandomCode_unlock_success)) {
                OnConnecupdateUI();
            }
            if (ordersuccess.equals(BleOrder.RandomCode_lock_success)) {
                OnConnecupdateUI();
            }
            if (ordersuccess.equals("1100")) {

            }

            // Lock character "0" shows the open-key icon with red text, and "1" shows the lock-key
            // icon with green text. Each also records the state in the static
            // BleOrder.About_lock_STRsuccess, which is cleared on page change. Any other value
            // leaves the icon as it was.
            if (lock_STR.equals("0")) {

                BleOrder.About_lock_STRsuccess = "0";
                task_order = "1";
                if (isAdded()){
                    img3.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ble_key_open, null));
                    tv5.setText("开锁");
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.ble_red));
                    OnConnecupdateUI();
                }
            }
            if (lock_STR.equals("1")) {

                BleOrder.About_lock_STRsuccess = "1";
                task_order = "2";
                if (isAdded()){
                    img3.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ble_key_lock, null));
                    tv5.setText("关锁");
                    tv5.setTextColor(getActivity().getResources().getColor(R.color.ble_gree));
                    OnConnecupdateUI();
                }
            }

            // Door character "0" or "1" picks the closed or open icon; any other value keeps the
            // previous display.
            if (lock_STRDoor.equals("0")) {
                if (isAdded()){
                    img8.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ble_door_lock, null));
                    tv8.setText("门关");
                    tv8.setTextColor(getActivity().getResources().getColor(R.color.ble_gree));
                }
            }
            if (lock_STRDoor.equals("1")) {
                if (isAdded()){
                    img8.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ble_door_open, null));
                    tv8.setText("门开");
                    tv8.setTextColor(getActivity().getResources().getColor(R.color.ble_red));
                }
            }
            // Engine characters "0" to "3" each map to an icon and a label; any other value keeps
            // the previous display.
            if (lock_STREngine.equals("0")) {
                if (isAdded()){
                    img9.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ble_car_out_on, null));
                    tv9.setText("熄火");
                    tv9.setTextColor(getActivity().getResources().getColor(R.color.ble_gree));
                }
            }
            if (lock_STREngine.equals("1")) {
                if (isAdded()){
                    img9.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("ACC");
                    tv9.setTextColor(getActivity().getResources().getColor(R.color.ble_red));
                }
            }
            if (lock_STREngine.equals("2")) {
                if (isAdded()){
                    img9.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("ON");
                    tv9.setTextColor(getActivity().getResources().getColor(R.color.ble_red));
                }
            }
            if (lock_STREngine.equals("3")) {
                if (isAdded()){
                    img9.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("启动");
                    tv9.setTextColor(getActivity().getResources().getColor(R.color.ble_red));
                }
            }

        }
    }

    /**
     * Derives the answer to a challenge from four hex digits d1 to d4: each output digit is the
     * low hex digit of a cyclic neighbour sum (d1+d2, d2+d3, d3+d4, d4+d1). For example, "1234"
     * gives 3,5,7,5 → "3575", and "9A0F" gives 0x13,0xa,0xf,0x18 → "3af8" in lowercase. Fewer than
     * four characters, or a non-hex character, throws.
     */
    private String random_error(@NonNull String data) {
        char[] charlis = data.toCharArray();
        String d1, d2, d3, d4;
        d1 = "" + charlis[0];
        d2 = "" + charlis[1];
        d3 = "" + charlis[2];
        d4 = "" + charlis[3];
        Long data1 = Long.parseLong(d1, 16) + Long.parseLong(d2, 16);

        String data1_hen = Long.toHexString(data1);
        data1 = Long.parseLong(d1, 16) + Long.parseLong(d2, 16);
        String data1_Str = one_x(Long.toHexString(data1));
        data1 = Long.parseLong(d2, 16) + Long.parseLong(d3, 16);
        String data2_Str = one_x(Long.toHexString(data1));
        data1 = Long.parseLong(d3, 16) + Long.parseLong(d4, 16);
        String data3_Str = one_x(Long.toHexString(data1));
        data1 = Long.parseLong(d4, 16) + Long.parseLong(d1, 16);
        String data4_Str = one_x(Long.toHexString(data1));

        return data1_Str + data2_Str + data3_Str + data4_Str;
    }

    /**
     * Keeps the last character of a two-character hex string. The largest sum of two hex digits is
     * 0x1e, so every result here is one character long.
     */
    private String one_x(String data) {

        if (data.length() == 2) {
            data = data.substring(1, 2);
        }
        return data;
    }

    /**
     * Green connection line plus the control panel, applied only while the fragment is attached
     * because the drawables come from its resources.
     */
    private void OnConnecupdateUI() {

        if (isAdded()){
            ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(tab.getResources(), R.drawable.ble_green_line, null));
            bottom_ui.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per-connection reset used on page change, disconnect and stop: it clears the typed key,
     * timers, stored-code mode, error count, challenge and pending order, greys the line, hides
     * the controls unless Time is true, and closes the pad. It expects bluettoth_nmaes to be
     * non-empty.
     */
    private void DisOnConnecupdateUI() {
        Input_user_CodeStr = "";
        dissTime();

        UseRandom_usercode = true;
        Numpassword_error = 0;
        randomNum = "0000";
        order = "";
        if (isAdded()){
            ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(tab.getResources(), R.drawable.ble_grey_line, null));
        }
        if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
            bottom_ui.setVisibility(View.INVISIBLE);
        }
        if (myInputPwdUtilIsShow) {
            myInputPwdUtil.hide();
            myInputPwdUtilIsShow = false;
        }
    }

    /**
     * Runs the scan from a new thread. Names of exactly eight digits are kept, replacing any entry
     * with the same key. While nothing is connected or connecting and Time is false, a hit for the
     * current card starts a connect. Each finished scan window restarts the scan while isstartScan
     * is set and no device is held, giving a continuous loop.
     */
    private void startScan() {

        if (isAdded()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().scan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {
                            if (isAdded()){
                                isnormaldisconnection = false;
                                loading.setVisibility(View.VISIBLE);// 加载中图标
                                loading.startAnimation(operatingAnim);
                                ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_grey_line, null));
                            }
                        }

                        @Override
                        public void onLeScan(BleDevice bleDevice) {
                            super.onLeScan(bleDevice);
                        }

                        @Override
                        public void onScanning(BleDevice bleDevice) {
                            String Name = bleDevice.getName();
                            if (Name != null) {
                                if (Name.length() == 8) {
                                    if (StrUtil.isNumeric(Name)) {
                                        // Removing by key before adding keeps one, freshest entry
                                        // for a device seen again in a later window.
                                        removeDevice(bleDevice);
                                        search_bleDevices.add(bleDevice);
                                    }
                                }
                            }
                            if (isAdded()){
                                // Three conditions must all hold before connecting: no device
                                // held, no connect in flight, and the activity's Time check false
                                // for this sid.
                                if (mbleDevice == null && !isnormaldisconnection && !((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                                    if (getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                                        setviewpager2();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            if (isstartScan) {
                                if (mbleDevice == null) {
                                    isstartScan = true;
                                    startScan();
                                }
                            }
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Linear name search over the scanned list. A hit stores its index in ishasbleNum; a miss
     * leaves it at size+1, outside the list. An empty list returns false without touching
     * ishasbleNum.
     */
    private boolean ishasble(String bluname) {
        boolean ishasble = false;
        for (int i = 0; i < search_bleDevices.size(); i++) {
            if (search_bleDevices.get(i).getName().toString().equals(bluname)) {
                ishasble = true;
                ishasbleNum = i;
                break;
            } else {
                ishasbleNum = search_bleDevices.size() + 1;
                ishasble = false;
            }
        }
        return ishasble;
    }

    /**
     * Drops scanned entries whose key matches; called before every add so that a rescanned device
     * replaces its old entry.
     */
    public void removeDevice(BleDevice bleDevice) {
        for (int i = 0; i < search_bleDevices.size(); i++) {
            BleDevice device = search_bleDevices.get(i);
            if (bleDevice.getKey().equals(device.getKey())) {
                search_bleDevices.remove(i);
            }
        }
    }

    /**
     * No service, name or MAC filter and no auto-connect, with 5000 ms scan windows. The
     * eight-digit name filtering happens in onScanning instead.
     */
    private void setScanRule() {
        UUID[] serviceUuids = null;

        String[] names = null;

        String mac = "";

        boolean isAutoConnect = false;


        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, names)
                .setDeviceMac(mac)
                .setAutoConnect(isAutoConnect)
                .setScanTimeOut(5000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    // 权限

    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Request codes that tell the permission callback and the settings result apart.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    /**
     * When Bluetooth is off it only requests enabling and skips the permission work until a later
     * resume. Otherwise a granted fine-location permission goes straight to onPermissionGranted,
     * and a missing one is requested with REQUEST_CODE_PERMISSION_LOCATION.
     */
    private void checkPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {

            List<String> permissionDeniedList = new ArrayList<>();
            String[] mpermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            for (String permission : mpermissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(tab, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                ActivityCompat.requestPermissions(tab, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
            }
        }
    }

    /**
     * On Android M and later with GPS off, a non-cancelable dialog offers the location settings
     * and the scan rule is not set on that pass; in every other case the scan rule is applied.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(tab)
                            .setTitle("提示")
                            .setMessage("当前手机扫描蓝牙需要打开定位功能,才能搜索到蓝牙")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setPositiveButton("前往设置",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();
                } else {
                    setScanRule();
                }
                break;
        }
    }

    /**
     * Only the GPS provider counts as location being on; a missing LocationManager is treated as
     * off.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) tab.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Same search as ishasble, but a miss sets the index to -1, which ModifyPass checks; an empty
     * list returns false and leaves the previous index.
     */
    private boolean search_bleDevicesHasble(String name) {
        boolean has = false;
        for (int i = 0; i < search_bleDevices.size(); i++) {
            if (search_bleDevices.get(i).getName().equals(name)) {
                search_bleDevicespoition = i;
                has = true;
                break;
            } else {
                search_bleDevicespoition = -1;
                has = false;
            }
        }
        return has;
    }

    /**
     * Unlock tap, throttled by StrUtil.isFastClick. It sets order "1" and returns to stored-code
     * mode. With no challenge yet it sends a query, and readsuccsee then resends unlock with the
     * derived randomNum; with one, it sends unlock using the typed key if present. When
     * disconnected it starts a scan unless one is running.
     */
    private void img1() {
        if (StrUtil.isFastClick()) {
            ispolling = false;
            order = "1";
            UseRandom_usercode = true;
            if (mbleDevice != null) {
                if (randomNum.equals("0000")) {
                    write(BleOrder.query, BleOrder.RandomCode_password);
                } else {

                    if (Input_user_CodeStr.equals("")) {
                        RandomCode_write(BleOrder.RandomCode_unlock);
                    } else {
                        RandomCode_write2(BleOrder.RandomCode_unlock, Input_user_CodeStr);
                    }
                }
            } else {
                if (!isstartScan) {
                    startScan();
                }
            }
        }
    }

    /**
     * Lock tap, mirroring img1 with order "2" and the lock command.
     */
    private void img2() {
        if (StrUtil.isFastClick()) {
            ispolling = false;
            order = "2";
            UseRandom_usercode = true;
            if (mbleDevice != null) {
                if (randomNum.equals("0000")) {
                    write(BleOrder.query, BleOrder.RandomCode_password);
                } else {
                    if (Input_user_CodeStr.equals("")) {
                        RandomCode_write(BleOrder.RandomCode_lock);
                    } else {
                        RandomCode_write2(BleOrder.RandomCode_lock, Input_user_CodeStr);
                    }
                }

            } else {
                if (!isstartScan) {
                    startScan();
                }
            }
        }
    }

    /**
     * Opens the popup for the selected card's user code and sid, using the page index kept by
     * onPageSelected.
     */
    private void refresh() {
        UseRandom_usercode = true;
        popu = new tab6Popu(getActivity(), bluettoth_nmaes.get(mbleDevicepoition).getMuser_code(), bluettoth_nmaes.get(mbleDevicepoition).getMmachine_sid());
        //显示窗口
        popu.showAtLocation(tab.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Button actions run only when the Time check is false for the current card; otherwise the
     * card's codes are loaded and its sid goes to TimeOut.
     */
    private void OnClick(String Identification) {

            if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                if (Identification.equals("img1")){
                img1();
                }
                if (Identification.equals("img2")){
                    img2();
                }
                if (Identification.equals("refresh")){
                    refresh();
                }

            } else {

                getbleDevice_f(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
                ((TabActivity) tab).TimeOut(BleOrder.machine_sid);

            }

    }


    @Override
    public BaseDialog getDialog() {
        return null;
    }

    /**
     * Maps view ids to the tags OnClick dispatches on; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                OnClick("refresh");
                break;
            case R.id.img2:
                OnClick("img2");
                break;
            case R.id.img1:
                OnClick("img1");
                break;

            default:
                break;
        }
    }

    /**
     * Without a device it connects to the card's scanned device if found, locking the pager for up
     * to five seconds; otherwise it rescans, cancelling a running scan first. With a device it
     * needs a challenge before the change, so it queries when randomNum is still "0000" and
     * otherwise writes the new password.
     */
    private void ModifyPass(String newpassword) {
        if (mbleDevice == null) {
            if (isstartScan) {
                if (search_bleDevicesHasble(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    if (search_bleDevicespoition != -1) {
                        viewpager2.setScrollable(false);
                        if (viewpageTimeCount == null) {
                            viewpageTimeCount = new ViewpageTimeCount(5 * 1000, 1000);
                            viewpageTimeCount.start();
                        }
                        connect(search_bleDevices.get(search_bleDevicespoition));
                    } else {
                        clear_motbleDeviceAdapter = true;
                        BleManager.getInstance().cancelScan();
                        startScan();
                    }
                } else {
                    clear_motbleDeviceAdapter = true;
                    BleManager.getInstance().cancelScan();
                    startScan();
                }
            } else {
                if (search_bleDevicesHasble(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    if (search_bleDevicespoition != -1) {
                        viewpager2.setScrollable(false);
                        if (viewpageTimeCount == null) {
                            viewpageTimeCount = new ViewpageTimeCount(5 * 1000, 1000);
                            viewpageTimeCount.start();
                        }
                        connect(search_bleDevices.get(search_bleDevicespoition));
                    } else {
                        clear_motbleDeviceAdapter = true;
                        startScan();
                    }
                } else {
                    clear_motbleDeviceAdapter = true;
                    startScan();
                }
            }
        } else {
            if (randomNum.equals("0000")) {
                write(BleOrder.query, BleOrder.RandomCode_password);
            } else {
                write_newpwd(BleOrder.modify_password, BleOrder.oldpasword, newpassword);
            }

        }
    }


    /**
     * Frame: stored user code, command, randomNum and fixed password, concatenated as hex text and
     * converted to bytes. Success reads the reply on the UI thread; a not-writable failure drops
     * the link and rescans.
     */
    private void RandomCode_write(String order){

        BleManager.getInstance().write(
                mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(BleOrder.Random_usercode + order + randomNum + BleOrder.RandomCode_password),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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
                            }
                        });
                    }
                });
    }

    /**
     * Same frame as RandomCode_write, with the typed key in place of the stored user code.
     */
    private void RandomCode_write2(String order, String Random_usercode) {
        BleManager.getInstance().write(
                mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(Random_usercode + order + randomNum + BleOrder.RandomCode_password),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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
                            }
                        });
                    }
                });
    }

    /**
     * Polling form of RandomCode_write, issued from a new thread; the reply is still read on the
     * UI thread.
     */
    private void poll_RandomCode_write(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                        mbleDevice,
                        BleOrder.serverUUID,
                        BleOrder.characterUUID,
                        HexUtil.hexStringToBytes(BleOrder.Random_usercode + str + randomNum + BleOrder.RandomCode_password),
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                tab.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        read(mbleDevice);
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
                                    }
                                });
                            }
                        });
            }
        }).

                start();
    }

    /**
     * Polling form that puts the typed key in place of the stored user code.
     */
    private void poll_RandomCode_write(final String str, final String Input_user_CodeStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                        mbleDevice,
                        BleOrder.serverUUID,
                        BleOrder.characterUUID,
                        HexUtil.hexStringToBytes(Input_user_CodeStr + str + randomNum + BleOrder.RandomCode_password),
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                tab.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        read(mbleDevice);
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
                                    }
                                });
                            }
                        });
            }
        }).

                start();
    }

    /**
     * Frame without a user-code prefix: command, randomNum, then the given password. It is used
     * for the first query while randomNum is "0000".
     */
    private void write(String str, String password) {
        BleManager.getInstance().write(mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(str + randomNum + password),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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
                            }
                        });
                    }
                });
    }


    /**
     * Frame: new password first, then the command, randomNum and old password.
     */
    private void write_newpwd(String str, String old_password, String new_password) {

        BleManager.getInstance().write(
                mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(new_password + str + randomNum + old_password),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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
                            }
                        });
                    }
                });
    }

    /**
     * Frame: configuration address, read command, randomNum and old password. Write failures are
     * ignored here.
     */
    private void write_readConfiguration() {
        BleManager.getInstance().write(
                mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(BleOrder.read_configuration_address + BleOrder.read_configuration + randomNum + BleOrder.oldpasword),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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

                                }
                                if (exception.getDescription().toString().equals("gatt readCharacteristic fail")) {
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds its frame from read_configuration_address, read_configuration, randomNum and
     * oldpasword; a not-writable failure drops the link and rescans.
     */
    private void write_setConfiguration() {
        BleManager.getInstance().write(
                mbleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                HexUtil.hexStringToBytes(BleOrder.read_configuration_address + BleOrder.read_configuration + randomNum + BleOrder.oldpasword),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        tab.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(mbleDevice);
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
                            }
                        });
                    }
                });
    }

    /**
     * Posts the user and car ids and shows the server's msg whatever the status; malformed JSON is
     * only printed.
     */
    private void getUserCode() {
        Map<String, String> pas = initParams("getUserCode");
        pas.put("user_id", UserData.user_id);
        pas.put("car_id", BleOrder.car_id);
        this.sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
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
     * Uploads the new password for the current card's sid after the device confirms the change;
     * the server msg is shown in both status branches.
     */
    private void setBluePass(String newpassword) {

        Map<String, String> pas = initParams("setBluePass");
        pas.put("user_id", UserData.user_id);
        pas.put("machine_sid", bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid());
        pas.put("bluepass", newpassword);
        this.sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {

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

    @Override
    public void onStart() {
        if (isAdded()) {
            TabActivity mainActivity = (TabActivity) tab;
            resetFragmentView(TabActivity.tab6);
        }
        super.onStart();
    }

    /**
     * Linear search of the cards by sid. A hit writes the card's user code and sid into the static
     * BleOrder fields used by frames and TimeOut. Misses before it clear both, so for cards [A, B]
     * and name B, i=0 clears and i=1 sets B's values, while a name matching nothing leaves both
     * empty. An empty list changes nothing.
     */
    public boolean getbleDevice_f(String name) {
        boolean isbleDevice_f = false;
        for (int i = 0; i < bluettoth_nmaes.size(); i++) {
            if (bluettoth_nmaes.get(i).getMmachine_sid().equals(name)) {
                BleOrder.Random_usercode = bluettoth_nmaes.get(i).getMuser_code();
                BleOrder.machine_sid = bluettoth_nmaes.get(i).getMmachine_sid();
                isbleDevice_f = true;
                break;
            } else {
                BleOrder.machine_sid = "";
                BleOrder.Random_usercode = "";
                isbleDevice_f = false;
            }
        }
        return isbleDevice_f;
    }

    /**
     * Caps the pager lock during a connect. onFinish re-applies the scroll rule and clears the
     * field so the next attempt can start a new countdown; readsuccsee cancels it early on the
     * first status frame.
     */
    public class ViewpageTimeCount extends CountDownTimer {

        public ViewpageTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            viewpager2Scrollable();
            viewpageTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void DissDleDevice() {
        if (mbleDevice != null) {

            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(mbleDevice);

            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(mbleDevice);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                mbleDevice = null;
                isnormaldisconnection = false;
            }
        }
        for (int i = 0; i < search_bleDevices.size(); i++) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(search_bleDevices.get(i));
            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(search_bleDevices.get(i));
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                mbleDevice = null;
                isnormaldisconnection = false;
            }
        }
        search_bleDevices.clear();
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
    }

    /**
     * Stops the poll Timer and Task and the countdown, then closes the pad and dialog. With timer
     * null, readsuccsee skips scheduling until onConnectSuccess creates a new pair.
     */
    private void dissTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (viewpageTimeCount != null) {
            viewpageTimeCount.cancel();
            viewpageTimeCount = null;
        }
        if (myInputPwdUtilIsShow) {
            myInputPwdUtil.hide();
            myInputPwdUtilIsShow = false;
        }

        if (mdialog != null) {
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void RefreshStartScan() {

        if (mbleDevice != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(mbleDevice);
            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(mbleDevice);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                mbleDevice = null;
                isnormaldisconnection = false;

                if (!((TabActivity) tab).Time(bluettoth_nmaes.get(viewpager2.getCurrentItem()).getMmachine_sid())) {
                    bottom_ui.setVisibility(View.INVISIBLE);
                    bottom_ui_.setVisibility(View.GONE);
                } else {
                    bottom_ui.setVisibility(View.GONE);
                    bottom_ui_.setVisibility(View.INVISIBLE);
                }

                if (!isstartScan) {
                    isstartScan = true;
                    startScan();
                    isnormaldisconnection = false;
                }
            }
        }

    }

    /**
     * Runs on the Timer thread and posts each poll to the handler. While a device is held it marks
     * the reply as a poll and sends a query with the typed key, or with the stored code when no
     * key was typed.
     */
    public class Task extends TimerTask {

        @Override
        public void run() { // run on another thread

            handler.post(new Runnable() {
                public void run() {
                    if (mbleDevice != null) {
                        ispolling = true;
                        if (Input_user_CodeStr.equals("")) {
                            poll_RandomCode_write(BleOrder.query);
                        } else {
                            poll_RandomCode_write(BleOrder.query, Input_user_CodeStr);
                        }
                    }
                }
            });

        }

    }


}
