/*
 * Drives a screen that finds, connects to and operates the user's saved vehicle Bluetooth devices,
 * each shown as one page of a swipeable pager, and answers lock, unlock, refresh and navigation
 * taps. onCreate binds the views and builds the pager from stored name records. A Handler then
 * receives numbered messages that report scan hits, connect success, failure and loss, key-check
 * replies and status values, and turns each into UI changes, reconnect attempts or key prompts.
 * Page swipes go through switchble, which drops the old connection and locks swiping for up to
 * five seconds through ViewpageTimeCount. Connection state such as order, randomNum,
 * UseRandom_usercode, isnormaldisconnection and the error count is shared across these methods,
 * and DisOnConnecupdateUI resets it after disconnects.
 */
package com.yq008.shunshun.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Bluetooth_All;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView;
import com.yq008.shunshun.ui.Ble.inputpassword.InputPwdView_Pwd;
import com.yq008.shunshun.ui.Ble.inputpassword.MyInputPwdUtil;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.OnePixe.PlayerMusicService;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Bluetooth_System_f_Adapter;
import com.yq008.shunshun.ui.cardview.LoopViewPager;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
import com.yq008.shunshun.util.FixedSpeedScroller;
import com.yq008.shunshun.util.ForegroundCallbacks;
import com.yq008.shunshun.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.litepal.crud.DataSupport;

/**
 * Registers itself with ForegroundCallbacks in onCreate and unregisters in onDestroy, so the
 * foreground and background callbacks are attached for this instance's lifetime. Many fields used
 * here, such as timer, task, order, randomNum, Input_user_CodeStr, search_bleDevices and the pager
 * adapter, are not declared in this class and come from the Bluetooth_All chain, so they are
 * shared with the methods there.
 */
public class Bluetooth_System_f extends Bluetooth_All implements View.OnClickListener, ForegroundCallbacks.Listener {
    /**
     * System screen-off timeout in milliseconds, read in onCreate. It stays 0 when the setting is
     * missing, and 0 makes the wake-lock branch run.
     */
    int outtime;
    private RelativeLayout send, send3;
    private LinearLayout back, refresh,bottom_back,bottom_back2,bottom_ui_;
    private LoopViewPager viewpager2;
    private ImageView img, img3, img5, img7, img8, img9, ble_img_line;
    private TextView tv1, tv5, tv7, tv8, tv9, bottom_tv;

    /**
     * mbleDevicepoition is the page most recently selected and fristmbleDevicepoition the page
     * last acted on; switchble compares them to tell a real page change from a reselect.
     * Numpassword_error counts wrong-key replies and is reset to 0 by DisOnConnecupdateUI and
     * onBecameBackground.
     */
    int search_bleDevicespoition = -1, mbleDevicepoition, fristmbleDevicepoition, Numpassword_error = 0;
    private String mbleDevicename = "";
    private ProgressDialog progressDialog;
    /**
     * isshowmyInputPwdUtil is set true when no names are stored and false on each lock or unlock
     * tap.
     */
    boolean isshowmyInputPwdUtil, Firstconnection = true;
    private String task_order = "";
    private Handler mHandler, mHandler2;
    private Runnable mRunnable, mRunnable2;
    private RelativeLayout bottom;
    private LinearLayout bottom_ui;
    private Animation operatingAnim;
    FixedSpeedScroller mScroller;

    private SoundPool mSoundPool = null;
    /**
     * Maps a caller key to the id returned by SoundPool.load; initSP fills only key 14.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();
    private List<String> bluetoothName = new ArrayList<String>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds the one live swipe-lock countdown. Every creation is guarded by a null check, and
     * finishing or cancelling sets it back to null, so at most one runs at a time.
     */
    public ViewpageTimeCount viewpageTimeCount = null;
    PowerManager powerManager;
    int i = 0;

    /**
     * The order of steps matters here. The service and characteristic UUIDs are written to
     * BleOrder before intentsrever runs, and intentsrever can already start scanning. The wake
     * lock is created before the runnables that use it are posted. The wake-lock branch runs only
     * when the screen timeout is under five minutes. For example, 30000 ms gives 30000 - 300000 <
     * 0, so after 3 s a full wake lock is taken and after 300000 ms it is released; a 600000 ms
     * timeout skips both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_system_f);
        ActivityScreenAdaptation();
        AllSanpDate.AddActivity(this);
        ForegroundCallbacks.get(this).addListener(this);
        AllSanpDate.setBackgroundLogo(true);
        AllSanpDate.setBackgroundLogiNum(false);
        BleOrder.serverUUID="00001834-0000-1000-8000-00805f9b34fb";
        BleOrder.characterUUID="00003412-0000-1000-8000-00805f9b34fb";
        BleData.AddActivity(act);
        intentsrever();
        try {
            // initSP runs inside try so a failed sound setup does not stop the screen from
            // opening. mSoundPool may then stay null, and onDestroy checks for that.
            initSP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler = new Handler();
        mHandler2 = new Handler();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "My Lock");
        try {
            // Settings.System.getInt throws SettingNotFoundException when the key is absent;
            // outtime then keeps its default of 0.
            float result = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
            outtime = Math.round(result);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (outtime - 300000 < 0) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // With reference counting off, the single release in mRunnable2 fully drops
                    // the lock, however many times acquire ran.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();

                }
            };
            mHandler.postDelayed(mRunnable, 3000);

            mRunnable2 = new Runnable() {
                @Override
                public void run() {

                    wakeLock.release();
                }
            };
            mHandler2.postDelayed(mRunnable2, 300000);

        }
    }


    /**
     * 唤醒屏幕
     */
    public void wakeUp() {
        // Acquires a dim wake lock that also turns the screen on, disables the keyguard and
        // re-enables it right away, then releases the lock. The net effect is a screen wake-up
        // that does not leave the keyguard off.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wl.acquire();

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");

        kl.disableKeyguard();
        kl.reenableKeyguard();
        wl.release();
    }

    /**
     * Builds a SoundPool with up to 24 streams. API 21 and later use the builder with music-stream
     * attributes; older versions use the constructor on the system stream with quality 5. One raw
     * sound is then loaded under key 14. SoundPool loads asynchronously, so a play issued before
     * loading finishes can stay silent.
     */
    public void initSP() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(24);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(24, AudioManager.STREAM_SYSTEM, 5);
        }
        soundID.put(14,mSoundPool.load(act, R.raw.womenjiesuo, 14));

    }

    /**
     * Binds every view, picks the bottom label from the per-user Str4 flag, creates the key prompt
     * and its listener, and builds the pager. It then prepares the spinner animation and the
     * message handler. onBecameForeground can call it again, which rebinds the views and replaces
     * the prompt helper and handler with new instances.
     */
    private void intentsrever() {
        bottom_tv=findViewById(R.id.bottom_tv);
        AllSanpDate.setPhonoNum(sp.getString("USER_NAME", ""));
        // Shows the Secret_login text when Onlyblue_sets returns "1" for this user and Str4, and
        // the Return_to_login text for any other value. bottom_back makes the same check to choose
        // its action.
        if(Onlyblue_sets(AllSanpDate.getPhonoNum(),"Str4").equals("1")){
            bottom_tv.setText(getResources().getString(R.string.Secret_login));
        }else {
            bottom_tv.setText(getResources().getString(R.string.Return_to_login));
        }
        bottom_back2=findViewById(R.id.bottom_back2);
        bottom_back2.setOnClickListener(this);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);
        img9 = findViewById(R.id.img9);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        bottom = findViewById(R.id.bottom);
        bottom_ui = findViewById(R.id.bottom_ui);
        bottom_ui_ = findViewById(R.id.bottom_ui_);
        bottom_back=findViewById(R.id.bottom_back);
        bottom_back.setOnClickListener(this);
        tv1 = findViewById(R.id.tv1);
        tv5 = findViewById(R.id.tv5);
        send = findViewById(R.id.send);
        send.setOnClickListener(this);
        send3 = findViewById(R.id.send3);
        send3.setOnClickListener(this);
        viewpager2 = findViewById(R.id.viewpager2);
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        ble_img_line = findViewById(R.id.ble_img_line);
        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_grey_line, null));
        img = findViewById(R.id.img);
        img5 = findViewById(R.id.img5);
        img3 = findViewById(R.id.img3);
        loading = findViewById(R.id.loading);
        img.setOnClickListener(this);
        img3.setOnClickListener(this);
        myInputPwdUtil = new MyInputPwdUtil(act);
        intviewpager();
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            @Override
            public void hide() {
                myInputPwdUtil.hide();
                myInputPwdUtilIsShow = false;
                isnormaldisconnection = false;
                if (AllSanpDate.getMbleDevice() != null) {
                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                }
                ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_grey_line, null));
            }

            @Override
            public void forgetPwd() {
                Toast.makeText(act, "忘记密码", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finishPwd(String pwd, TextView view, InputPwdView_Pwd inputPwdView_pwd) {
                // Only an 8-character entry is acted on; any other length is ignored here. The
                // entry is stored as both Input_user_CodeStr and password, then the pending order
                // is replayed: "1" runs unlock_pwd, "2" runs lock_pwd, and an empty order sets
                // time_query_ to "2" and calls Command.
                if (pwd.length() == 8) {
                    Input_user_CodeStr = pwd;
                    myInputPwdUtil.hide();
                    myInputPwdUtilIsShow = false;
                    password = pwd;
                    // The first-entry label and the wrong-key label lead to the same dispatch.
                    // With any other label text the entry is stored but no order is sent.
                    if (view.getText().equals("请输入8位蓝牙秘钥")) {
                        if (order.equals("1")) {
                            unlock_pwd();
                        }
                        if (order.equals("2")) {
                            lock_pwd();
                        }
                        if (order.equals("")) {
                            time_query_ = "2";
                            Command();
                        }
                    }
                    if (view.getText().equals("蓝牙秘钥错误，请重新输入")) {
                        if (order.equals("1")) {
                            unlock_pwd();
                        }
                        if (order.equals("2")) {
                            lock_pwd();
                        }
                        if (order.equals("")) {
                            time_query_ = "2";
                            Command();
                        }
                    }
                }
            }
        });
        back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        operatingAnim = AnimationUtils.loadAnimation(act, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        Bluetooth_System_fhandlerm();
    }

    @SuppressLint("HandlerLeak")
    private void Bluetooth_System_fhandlerm() {
        // Messages are matched on what by separate if blocks with distinct values, so at most one
        // block runs per message, and 4 has no action. Most blocks change views, so messages must
        // arrive on the thread whose looper this Handler was created on.
        Bluetooth_System_fhandler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {
                // 1: scanning while nothing is connected, so the spinner runs and the link line
                // turns grey.
                if (msg.what == 1) {
                    if (AllSanpDate.getMbleDevice() == null) {
                        loading.setVisibility(View.VISIBLE);
                        loading.startAnimation(operatingAnim);
                        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_grey_line, null));
                    }
                }
                // 2: a scan hit held in StartbleDevice. Only names of exactly 8 numeric characters
                // are used; for example "12345678" passes, while "1234567" and "12A45678" are
                // dropped. The device goes through removeDevice and is appended to
                // search_bleDevices, and its name is added to the pager unless ExistBluetoothName
                // already finds it.
                if (msg.what == 2) {
                    String Name = StartbleDevice.getName();
                    if (Name != null) {
                        if (Name.length() == 8) {
                            if (StrUtil.isNumeric(Name)) {
                                removeDevice(StartbleDevice);
                                search_bleDevices.add(StartbleDevice);
                                if (!NoBluettoth_nmaesShowdiag) {
                                    if(!ExistBluetoothName(Name)) {
                                        viewpager2_adater.addDevice(Name);
                                        viewpager2.setScrollable(true);
                                        viewpager2.setAdapter(viewpager2_adater);
                                    }
                                }else {
                                    // In the no-stored-names mode the pager starts empty, so the
                                    // first hit also closes the searching dialog, and swiping
                                    // turns on only once a second name exists.
                                    if(!ExistBluetoothName(Name)) {
                                        viewpager2_adater.addDevice(Name);
                                        viewpager2.setAdapter(viewpager2_adater);
                                        progressDialog.dismiss();
                                        if (viewpager2_adater.bluetoothName.size() > 1) {
                                            viewpager2.setScrollable(true);
                                        }
                                    }
                                }
                                // Auto-connect runs only when nothing is connected and
                                // isnormaldisconnection is false. ReadyConnectBleDevice sets that
                                // flag true while a connect is pending, so later hits do not start
                                // a second connect. A true Time result for the shown page also
                                // skips it.
                                if (AllSanpDate.getMbleDevice() == null) {
                                    if (!isnormaldisconnection) {
                                        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                                            if (getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                                                setviewpager2();
                                            } else {
                                                setNotYoubleDeviceviewpager2();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // 3: restarts scanning while scanning is flagged on and nothing is connected; the
                // flag is already true at this point, so setting it again only keeps it on.
                if (msg.what == 3) {
                    if (AllSanpDate.isstartScan()) {
                        if (AllSanpDate.getMbleDevice() == null) {
                            AllSanpDate.setIsstartScan(true);
                            startScan();
                        }
                    }
                }
                if (msg.what == 4) {

                }
                // 5: a connect failed. If the device belongs to the shown page, the state is
                // cleared, swiping is unlocked and a retry is scheduled 2000 ms later through
                // splashhandler. A failure for any other device is only disconnected.
                if (msg.what == 5) {
                    if (onConnectFailDevice.getName().equals(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                        Input_user_CodeStr = "";
                        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(onConnectFailDevice);
                        BleManager.getInstance().disconnect(onConnectFailDevice);
                        AllSanpDate.setMbleDevice(null);
                        isnormaldisconnection = false;
                        viewpager2.setScrollable(true);
                        Handler x = new Handler();
                        x.postDelayed(new splashhandler(onConnectFailDevice), 2000);
                    } else {
                        BleManager.getInstance().disconnect(onConnectFailDevice);
                    }
                }
                // 6: a connect succeeded. For the shown page's device it becomes the current
                // device, polling is reset and a new Timer and Task are created. randomNum goes
                // back to "0000", and then either the key prompt opens (Blu_set true) or first()
                // starts the exchange.
                if (msg.what == 6) {
                    if (onConnectSuccessDevice.getName().equals(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                        Input_user_CodeStr = "";
                        AllSanpDate.setMbleDevice(onConnectSuccessDevice);
                        ispolling = false;
                        timer = new Timer();
                        task = new Task();
                        AllSanpDate.setCount(0);
                        loading.setVisibility(View.INVISIBLE);
                        loading.clearAnimation();
                        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_green_line, null));
                        Firstconnection = true;
                        randomNum = "0000";
                        if (Blu_set()) {
                            MyInputPwdUtilShow("请输入8位蓝牙秘钥");
                        } else {
                            getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
                            first();
                        }
                    } else {
                        // The connected device's name differs from the shown page, so its
                        // callbacks and every connection are dropped, and the shown page is then
                        // handled the way switchble handles a newly selected page.
                        BleManager.getInstance().clearCharacterCallback(onConnectSuccessDevice);
                        BleManager.getInstance().removeConnectGattCallback(onConnectSuccessDevice);
                        BleManager.getInstance().disconnectAllDevice();
                        DisOnConnecupdateUI();
                        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                            if (getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                                setviewpager2();
                            } else {
                                setNotYoubleDeviceviewpager2();
                            }
                        } else {
                            getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
                            bottom_ui.setVisibility(View.GONE);
                            bottom_ui_.setVisibility(View.VISIBLE);
                            NoTimebuilder(BleOrder.machine_sid);
                        }
                    }
                }
                // 7: link lost. Callbacks and all connections are dropped and the GATT is closed.
                // Swiping is unlocked when ishasble is false for the shown page's name. A loss
                // flagged as active only clears the device; any other loss shows the spinner and
                // retries after 2000 ms.
                if (msg.what == 7) {//断开
                    BleManager.getInstance().clearCharacterCallback(onDisConnectedbleDevice);
                    BleManager.getInstance().removeConnectGattCallback(onDisConnectedbleDevice);
                    BleManager.getInstance().disconnectAllDevice();
                    onDisConnectedgatt.getServices().clear();
                    onDisConnectedgatt.disconnect();
                    onDisConnectedgatt.close();
                    DisOnConnecupdateUI();
                    if (!ishasble(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                        viewpager2.setScrollable(true);
                    }
                    if (onDisConnectedisActiveDisConnected) {
                        AllSanpDate.setMbleDevice(null);
                    } else {
                        AllSanpDate.setMbleDevice(null);
                        loading.setVisibility(View.VISIBLE);
                        loading.startAnimation(operatingAnim);
                        Handler x = new Handler();
                        x.postDelayed(new splashhandler(onDisConnectedbleDevice), 2000);
                    }
                }
                // 8: a random code arrived and randomNum is derived from random_error. With
                // polling on, lock and unlock orders send the query; otherwise they send their own
                // command. An empty order always sends the query. For example, order "1" with
                // ispolling false calls send_().
                if (msg.what == 8) {
                    randomNum = random_error(random_error);
                    if (order.equals("1")) {
                        if (ispolling) {
                            RandomCode_write(BleOrder.query);
                        }
                    }
                    if (order.equals("2")) {
                        if (ispolling) {
                            RandomCode_write(BleOrder.query);
                        }
                    }
                    if (order.equals("1")) {
                        if (!ispolling) {
                            send_();
                        }
                    }
                    if (order.equals("2")) {
                        if (!ispolling) {
                            send3_();
                        }
                    }
                    if (order.equals("")) {
                        RandomCode_write(BleOrder.query);
                    }
                }
                // 9: key-check reply. While randomNum is still "0000", the first reply after a
                // connect, a random code is derived. Then, if UseRandom_usercode is set, the
                // pending order is sent directly (an empty order runs Command with time_query_
                // "1"); if not, the key prompt opens.
                if (msg.what == 9) {
                    if (randomNum.equals("0000")) {
                        randomNum = random_error(random_error);
                        if (UseRandom_usercode) {
                            if (order.equals("1")) {
                                send_();
                            }
                            if (order.equals("2")) {
                                send3_();
                            }
                            if (order.equals("")) {
                                time_query_ = "1";
                                Command();
                            }
                        } else {
                            // The prompt is shown only when the activity is not finishing and the
                            // prompt is not already open. The shown flag is set in either case, so
                            // it counts as open until hide runs.
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            if (!act.isFinishing()) {
                                if (!myInputPwdUtilIsShow) {
                                    myInputPwdUtil.show();
                                }
                            }
                            myInputPwdUtilIsShow = true;
                        }
                    } else {
                        // A later reply while UseRandom_usercode is set means the random code was
                        // not accepted. For every order value the flag is cleared and the key
                        // prompt opens, so the next attempt uses a typed key.
                        if (UseRandom_usercode) {
                            if (order.equals("")) {
                                UseRandom_usercode = false;
                                myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                                if (!act.isFinishing()) {
                                    if (!myInputPwdUtilIsShow) {
                                        myInputPwdUtil.show();
                                    }
                                }
                                myInputPwdUtilIsShow = true;
                            } else {
                                if (order.equals("1")) {
                                    UseRandom_usercode = false;
                                    myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");

                                    if (!act.isFinishing()) {
                                        if (!myInputPwdUtilIsShow) {
                                            myInputPwdUtil.show();
                                        }
                                    }
                                    myInputPwdUtilIsShow = true;
                                } else {
                                    if (order.equals("2")) {
                                        UseRandom_usercode = false;
                                        myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                                        if (!act.isFinishing()) {
                                            if (!myInputPwdUtilIsShow) {
                                                myInputPwdUtil.show();
                                            }
                                        }
                                        myInputPwdUtilIsShow = true;
                                    } else {
                                        UseRandom_usercode = false;
                                        myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                                        if (!act.isFinishing()) {
                                            if (!myInputPwdUtilIsShow) {
                                                myInputPwdUtil.show();
                                            }
                                        }
                                        myInputPwdUtilIsShow = true;
                                    }
                                }
                            }
                        } else {
                            // Wrong typed key. Replies 1 and 2 reopen the prompt with the retry
                            // label. Reply 3 disconnects and resets the UI, and
                            // DisOnConnecupdateUI sets the count back to 0.
                            Numpassword_error++;
                            if (Numpassword_error == 3) {
                                if (AllSanpDate.getMbleDevice() != null) {
                                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                                    DisOnConnecupdateUI();
                                }
                            } else {
                                myInputPwdUtil.inputView.tv1.setText("蓝牙秘钥错误，请重新输入");
                                if (!act.isFinishing()) {
                                    if (!myInputPwdUtilIsShow) {
                                        myInputPwdUtil.show();
                                    }
                                }
                                myInputPwdUtilIsShow = true;
                            }
                        }
                    }
                }
                // 10: ends the swipe lock early and recomputes scrolling with the same rule as
                // ViewpageTimeCount.onFinish.
                if (msg.what == 10) {
                    if (viewpageTimeCount != null) {
                        viewpageTimeCount.cancel();
                        viewpageTimeCount = null;
                    }
                    if (bluettoth_nmaesall.size() == 0 || bluettoth_nmaes.size() == 0 || bluettoth_nmaes.size() == 1) {
                        if (search_bleDevices.size() == 1) {
                            viewpager2.setScrollable(false);
                        } else {
                            viewpager2.setScrollable(true);
                        }
                    } else {
                        viewpager2.setScrollable(true);
                    }
                }
                // 11: joins the three parts into one reading; for example str6 "1", str7 "2" and
                // str8 "6" give "12.6V".
                if (msg.what == 11) {
                    tv7.setText(str6 + str7 + "." + str8 + "V");
                }
                if (msg.what == 12) {
                    myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                }
                // 12 resets the prompt label. 13 and 14 record the lock state: 13 sets "0",
                // task_order "1" and the open icon; 14 sets "1", task_order "2" and the closed
                // icon. Both then mark the link as connected through OnConnecupdateUI.
                if (msg.what == 13) {
                    BleOrder.About_lock_STRsuccess="0";
                    task_order = "1";
                    img5.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_key_open, null));
                    tv5.setText("开锁");
                    tv5.setTextColor(getResources().getColor(R.color.ble_red));
                    OnConnecupdateUI();
                }
                if (msg.what == 14) {
                    BleOrder.About_lock_STRsuccess="1";
                    task_order = "2";
                    img5.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_key_lock, null));
                    tv5.setText("关锁");
                    tv5.setTextColor(getResources().getColor(R.color.ble_gree));
                    OnConnecupdateUI();
                }
                // 15 and 16 set the door indicator. 17 to 20 set the ignition indicator, which is
                // green only for state 17.
                if (msg.what == 15) {
                    img8.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_door_lock, null));
                    tv8.setText("门关");
                    tv8.setTextColor(getResources().getColor(R.color.ble_gree));
                }
                if (msg.what == 16) {
                    img8.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_door_open, null));
                    tv8.setText("门开");
                    tv8.setTextColor(act.getResources().getColor(R.color.ble_red));
                }
                if (msg.what == 17) {
                    img9.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_car_out_on, null));
                    tv9.setText("熄火");
                    tv9.setTextColor(act.getResources().getColor(R.color.ble_gree));
                }
                if (msg.what == 18) {
                    img9.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("ACC");
                    tv9.setTextColor(act.getResources().getColor(R.color.ble_red));
                }
                if (msg.what == 19) {
                    img9.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("ON");
                    tv9.setTextColor(act.getResources().getColor(R.color.ble_red));
                }
                if (msg.what == 20) {
                    img9.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.img_flameoutno, null));
                    tv9.setText("启动");
                    tv9.setTextColor(act.getResources().getColor(R.color.ble_red));
                }
                // 21: plays the sound that initSP loaded under key 14.
                if (msg.what == 21) {
                    mSoundPool(14);
                }

                super.handleMessage(msg);
            }
        };

    }


    /**
     * Runs when no matching name records exist. A progress dialog, cancelable with back but not by
     * an outside touch, closes itself after 10000 ms. The pager gets an adapter over the empty
     * name list, swiping and the bottom panel are hidden, and a scan starts.
     * NoBluettoth_nmaesShowdiag tells message 2 that this mode is active.
     */
    private void NoBluettoth_nmaes() {
        NoBluettoth_nmaesShowdiag = true;
        isshowmyInputPwdUtil = true;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在搜索您的爱车，请稍后！");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 10000);
        viewpager2_adater = new Bluetooth_System_f_Adapter(act, bluettoth_nmaes, bluetoothName, viewpager2);
        viewpager2.setAdapter(viewpager2_adater);
        AllSanpDate.setIsstartScan(true);
        viewpager2.setScrollable(false);
        bottom.setVisibility(View.INVISIBLE);
        startScan();
    }

    /**
     * Runs when at least one name is stored. Page 0 is recorded as both the current page and the
     * last acted-on page, so the first selection of another page counts as a change in switchble.
     * When Time is false for that page a scan starts; otherwise scanning stops and NoTimebuilder
     * is shown in place of the controls.
     */
    private void HasBluettoth_nmaes() {
        AllSanpDate.setIsstartScan(true);
        bottom.setVisibility(View.VISIBLE);
        NoBluettoth_nmaesShowdiag = false;
        viewpager2_adater = new Bluetooth_System_f_Adapter(act, bluettoth_nmaes, bluetoothName, viewpager2);
        viewpager2.setAdapter(viewpager2_adater);
        mbleDevicepoition = 0;
        fristmbleDevicepoition = mbleDevicepoition;
        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
            getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
            startScan();
        } else {
            if (AllSanpDate.isstartScan()) {
                AllSanpDate.setIsstartScan(false);
                BleManager.getInstance().cancelScan();
            }
            getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
            bottom_ui.setVisibility(View.GONE);
            bottom_ui_.setVisibility(View.VISIBLE);
            NoTimebuilder(BleOrder.machine_sid);
        }
    }

    /**
     * When ishasble returns true for the shown page's name, scanning stops and a connect starts to
     * the entry of search_bleDevices at ishasbleNum. Otherwise a scan starts unless one is already
     * flagged, so repeated calls do not restart it.
     */
    private void setviewpager2() {
        if (ishasble(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
            ReadyConnectBleDevice();
            connect(search_bleDevices.get(ishasbleNum));
        } else {
            if (!AllSanpDate.isstartScan()) {
                AllSanpDate.setIsstartScan(true);
                startScan();
                isnormaldisconnection = false;
            }
        }
    }

    /**
     * Runs the same steps as setviewpager2; callers use it for the case where getbleDevice_f
     * returns false.
     */
    private void setNotYoubleDeviceviewpager2() {
        if (ishasble(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
            ReadyConnectBleDevice();
            connect(search_bleDevices.get(ishasbleNum));
        } else {
            if (!AllSanpDate.isstartScan()) {
                AllSanpDate.setIsstartScan(true);
                startScan();
                isnormaldisconnection = false;
            }
        }
    }

    /**
     * Reads every Blue_Nmae record through LitePal and keeps those whose type is "4" and whose
     * Str7 is "5". Zero kept records start the empty search mode. One fills a single page with
     * swiping locked, and more than one gives one swipeable page per machine id. Example: records
     * typed 4/5, 4/3 and 2/5 keep only the first, so one page is shown.
     */
    private void intviewpager() {
        bluetoothName.clear();
        bluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
        if (bluettoth_nmaesall.size() == 0) {
            NoBluettoth_nmaes();
        } else {
            bluettoth_nmaes = new ArrayList<>();
            for (int i = 0; i < bluettoth_nmaesall.size(); i++) {
                if (bluettoth_nmaesall.get(i).getMblutype().equals("4")) {
                    if (bluettoth_nmaesall.get(i).getStr7().equals("5")) {
                        bluettoth_nmaes.add(bluettoth_nmaesall.get(i));
                    }
                }
            }
            if (bluettoth_nmaes.size() == 0) {
                NoBluettoth_nmaes();
            }
            if (bluettoth_nmaes.size() == 1) {
                bluetoothName.add(bluettoth_nmaes.get(0).getMmachine_sid());
                viewpager2.setScrollable(false);
                HasBluettoth_nmaes();
            }

            if (bluettoth_nmaes.size() > 1) {
                for (int i = 0; i < bluettoth_nmaes.size(); i++) {
                    bluetoothName.add(bluettoth_nmaes.get(i).getMmachine_sid());
                }
                viewpager2.setScrollable(true);
                HasBluettoth_nmaes();
            }
        }
        // intentsrever can run again from onBecameForeground, so the previous listener is removed
        // first; otherwise each page change would call switchble once per registration.
        if (pageChangeListener != null) {
            viewpager2.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.e("12313213", "onPageScrolled------>arg0：" + arg0 + "\n" +
                        "onPageScrolled------>arg1:" + arg1 + "\n" +
                        "onPageScrolled------>arg2:" + arg2);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                switchble(arg0);
            }
        };
        viewpager2.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Handles a newly selected page. If the index differs from the last acted-on page, the current
     * connection is dropped, swiping locks for up to 5 s, UseRandom_usercode is set again and the
     * index is stored. For example, moving from page 0 to 1 while connected disconnects the old
     * device. After that, every call resets the lock state, the prompt label and the UI, then
     * either tries the new page's device or, when Time is true, stops scanning and shows
     * NoTimebuilder.
     */
    private void switchble(int arg0) {
        Input_user_CodeStr = "";
        ispolling = false;
        mbleDevicepoition = arg0;
        if (fristmbleDevicepoition != mbleDevicepoition) {
            mbleDevicename = "";
            if (AllSanpDate.getMbleDevice() != null) {
                AllSanpDate.setIsstartScan(false);
                viewpager2.setScrollable(false);
                if (viewpageTimeCount == null) {
                    viewpageTimeCount = new ViewpageTimeCount(5000, 1000);
                    viewpageTimeCount.start();
                }
                BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                AllSanpDate.setMbleDevice(null);
            }
            bottom_ui_.setVisibility(View.GONE);
            UseRandom_usercode = true;
            fristmbleDevicepoition = mbleDevicepoition;
        }
        BleOrder.About_lock_STRsuccess = "";
        myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");

        ispolling = false;
        DisOnConnecupdateUI();
        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
            if (getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                setviewpager2();
            } else {
                setNotYoubleDeviceviewpager2();
            }
        } else {
            viewpager2.setScrollable(true);
            bottom_ui.setVisibility(View.GONE);
            bottom_ui_.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            loading.clearAnimation();
            if (AllSanpDate.isstartScan()) {
                AllSanpDate.setIsstartScan(false);
                BleManager.getInstance().cancelScan();
            }
            getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
            NoTimebuilder(BleOrder.machine_sid);
        }
    }

    /**
     * Back consumes the key and leaves through backLogin. Every other key returns false without
     * calling super, so this method does not handle it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLogin("");
            b = true;
        }
        return b;
    }

    /**
     * Marks the link as connected. When BleData.Blesave is set, BlepoitionOld and BleType "0" are
     * saved with commit, which writes synchronously before returning.
     */
    private void OnConnecupdateUI() {
        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_green_line, null));
        bottom_ui.setVisibility(View.VISIBLE);
        if (BleData.Blesave) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("BlePoition", BleData.BlepoitionOld);
            editor.putString("BleType", "0");
            editor.commit();
        }
    }

    /**
     * Resets the connection state after a drop. The polling Timer and Task are cancelled and
     * nulled, so a later connect creates new ones in message 6. order and the error count are
     * cleared and randomNum returns to "0000", so the next lock or unlock tap calls first() again.
     * The controls stay visible only when Time is true for the shown page.
     */
    private void DisOnConnecupdateUI() {
        Input_user_CodeStr = "";
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        order = "";
        Numpassword_error = 0;
        randomNum = "0000";
        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_grey_line, null));
        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
            bottom_ui.setVisibility(View.INVISIBLE);
        }
        if (myInputPwdUtilIsShow) {
            myInputPwdUtil.hide();
            myInputPwdUtilIsShow = false;
        }
    }

    /**
     * Teardown shared by the ways of leaving this screen: it stops the timers, runs DissDleDevice,
     * resets the global flags and sets IsLogin.mislogin to "2".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void ClearData() {
        AllSanpDate.setGetbleDevice_f_(false);
        dissTime();
        DissDleDevice();
        AllSanpDate.setNotStartTime("0");
        AllSanpDate.setDefaultConnectionBluetooth(true);
        AllSanpDate.setCount(0);
        IsLogin.mislogin = "2";
    }

    /**
     * Clears state, stops any scan, and finishes with result code 20 and the given string under
     * the extra "data": empty for back, "pass" from bottom_back.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private  void backLogin(String str){
        AllSanpDate.setBackgroundLogo(false);
        ClearData();
        AllSanpDate.TurnOnBluetoothConnect = false;
        if (AllSanpDate.isstartScan()) {
            BleManager.getInstance().cancelScan();
        }
        Intent data = new Intent();
        data.putExtra("data", str);
        setResult(20, data);
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backLogin("");
                break;

            // img sends unlock (order "1") and img3 sends lock (order "2"), both gated by
            // StrUtil.isFastClick. With no random code yet (randomNum "0000"), first() starts the
            // exchange. Otherwise the command goes out with the random code, or with
            // Input_user_CodeStr when the user typed a key. With nothing connected, the tap only
            // starts a scan.
            case R.id.img:
                if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                    if (StrUtil.isFastClick()) {
                        ispolling = false;
                        order = "1";
                        isshowmyInputPwdUtil = false;
                        UseRandom_usercode = true;
                        if (AllSanpDate.getMbleDevice() != null) {
                            if (randomNum.equals("0000")) {
                                first();
                            } else {
                                if (Input_user_CodeStr.equals("")) {
                                    send_();
                                } else {
                                    send_Input_user_CodeStr();
                                }
                            }
                        } else {
                            if (!AllSanpDate.isstartScan()) {
                                startScan();
                            }
                        }
                    }
                } else {
                    getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
                    NoTimebuilder(BleOrder.machine_sid);
                }
                break;
            // Refresh. With no stored records it only scans. Otherwise, unless Time is true for
            // the shown page, the current GATT and each found device's GATT are closed, the found
            // list is emptied and a new scan starts, so devices are discovered again from the
            // start.
            case R.id.refresh:
                if (bluettoth_nmaesall.size() == 0) {
                    AllSanpDate.setIsstartScan(true);
                    startScan();
                } else {
                    if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                        ispolling = false;
                        if (AllSanpDate.getMbleDevice() != null) {
                            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.getMbleDevice());
                            if (gatt != null) {
                                BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());
                                gatt.getServices().clear();
                                gatt.disconnect();
                                gatt.close();
                                AllSanpDate.setMbleDevice(null);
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
                                AllSanpDate.setMbleDevice(null);
                                isnormaldisconnection = false;
                            }
                        }
                        search_bleDevices.clear();
                        if (!AllSanpDate.isstartScan()) {
                            AllSanpDate.setIsstartScan(true);
                            startScan();
                            isnormaldisconnection = false;
                        }
                        if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                            bottom_ui.setVisibility(View.INVISIBLE);
                            bottom_ui_.setVisibility(View.GONE);
                        } else {
                            bottom_ui.setVisibility(View.GONE);
                            bottom_ui_.setVisibility(View.INVISIBLE);
                        }
                        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_grey_line, null));
                    } else {
                        getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
                        NoTimebuilder(BleOrder.machine_sid);
                    }
                }
                break;
            case R.id.img3:
                if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                    if (StrUtil.isFastClick()) {
                        ispolling = false;
                        order = "2";
                        isshowmyInputPwdUtil = false;
                        UseRandom_usercode = true;
                        if (AllSanpDate.getMbleDevice() != null) {
                            if (randomNum.equals("0000")) {
                                first();
                            } else {
                                if (Input_user_CodeStr.equals("")) {
                                    send3_();
                                    // After a lock sent with the random code, the current time in
                                    // whole seconds is stored for this page under "Time"; for
                                    // example, 1500000 ms becomes "1500".
                                    Blu_F(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()), "Time", String.valueOf(System.currentTimeMillis() / 1000));
                                } else {
                                    send3_Input_user_CodeStr();
                                }
                            }
                        } else {
                            if (!AllSanpDate.isstartScan()) {
                                startScan();
                            }
                        }
                    }
                } else {
                    getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()));
                    NoTimebuilder(BleOrder.machine_sid);
                }
                break;
            // When this user's Str4 flag is "1", all tracked activities are cleared and login2
            // runs; any other value finishes this screen with "pass".
            case R.id.bottom_back:
                AllSanpDate.setPhonoNum(sp.getString("USER_NAME", ""));
                if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str4").equals("1")) {
                    AllSanpDate.setBackgroundLogo(false);
                    ClearData();
                    AllSanpDate.TurnOnBluetoothConnect = false;
                    if (AllSanpDate.isstartScan()) {
                        BleManager.getInstance().cancelScan();
                    }
                    AllSanpDate.ClearActivity();
                    login2();
                }else {
                    backLogin("pass");
                }
                break;
            // Opens Bluetooth_System_f4 with BleType "-2" when connected and "-1" when not, and in
            // the second case also finishes this screen. onActivityResult here reacts only to
            // request 100, so it ignores results for request 1.
            case R.id.bottom_back2:
                Intent intent4 = new Intent(act, Bluetooth_System_f4.class);
                if (AllSanpDate.getMbleDevice() != null) {
                    intent4.putExtra("BleType", "-2");
                } else {
                    intent4.putExtra("BleType", "-1");
                }
                startActivityForResult(intent4, 1);
                if (AllSanpDate.getMbleDevice() == null) {
                    finish();
                }
                break;
        }
    }
    /**
     * Acts only when a device is current and has a GATT: it closes the GATT, resets the panels and
     * the grey line, and starts scanning if no scan is flagged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void RefreshStartScan() {
        if (AllSanpDate.getMbleDevice() != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.getMbleDevice());
            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                AllSanpDate.setMbleDevice(null);
                isnormaldisconnection = false;
                if (!Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                    bottom_ui.setVisibility(View.INVISIBLE);
                    bottom_ui_.setVisibility(View.GONE);
                } else {
                    bottom_ui.setVisibility(View.GONE);
                    bottom_ui_.setVisibility(View.INVISIBLE);
                }
                if (!AllSanpDate.isstartScan()) {
                    AllSanpDate.setIsstartScan(true);
                    startScan();
                    isnormaldisconnection = false;
                }
                ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(act.getResources(), R.drawable.ble_grey_line, null));
            }
        }
    }

    /**
     * Assigned in onCreate. The null initializer runs at construction, before onCreate, so
     * declaring it here does not overwrite the lock.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * Acts only while this screen is the one named in AllSanpDate; the paired foreground and
     * background flags stop it from acting twice in a row. Unless Str5 is "1", time away decides
     * the path. For example, leaving at 1000 s and returning at 1400 s with BackgroundTime 300
     * gives 400 > 300, so login2, a rebuild or the login screen follows, depending on
     * Automatic_login and Str1. A shorter absence only rebuilds through intentsrever.
     */
    @Override
    public void onBecameForeground() {
        if (!AllSanpDate.isMainonBecameForeground() && !AllSanpDate.isLeaveTabActivity()) {

            if (AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")) {
                AllSanpDate.setMianonBecameBackground(false);
                AllSanpDate.setMainonBecameForeground(true);
                if (!Onlyblue_sets(sp.getString("USER_NAME", ""), "Str5").equals("1")) {
                    long time = System.currentTimeMillis() / 1000;
                    String str = String.valueOf(time);
                    // getBackground holds the seconds string that onBecameBackground saved.
                    int time1 = Integer.parseInt(AllSanpDate.getBackground());
                    int time2 = Integer.parseInt(str);
                    if (time2 - time1 > AllSanpDate.BackgroundTime) {
                        if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Automatic_login").equals("1")) {
                            login2();
                        } else {
                            if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str1").equals("1")) {
                                intentsrever();
                            } else {
                                AllSanpDate.setIsLoginApp(false);
                                AllSanpDate.setNotStartTime("0");
                                openActivityandfinishA(LoginNum_.class, "LoginNum_");
                            }
                        }
                    } else {
                        intentsrever();
                    }

                }
            }

        }
    }

    /**
     * Mirror of onBecameForeground. With Str5 "1", PlayerMusicService is started and the
     * connection is left alone. Otherwise timers, dialogs and the prompt are closed, lock state is
     * reset, devices are dropped through DissDleDevice, and the current time in seconds is saved
     * for the check on return.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onBecameBackground() {
        if (!AllSanpDate.isMianonBecameBackground() && !AllSanpDate.isLeaveTabActivity()) {
            if (AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")) {
                AllSanpDate.setMianonBecameBackground(true);
                AllSanpDate.setMainonBecameForeground(false);
                if (NoYoubleDevicedialog != null) {
                    if (NoYoubleDevicedialog.isShowing()) {
                        NoYoubleDevicedialog.dismiss();
                    }
                }if (Onlyblue_sets(sp.getString("USER_NAME", ""), "Str5").equals("1")) {
                    startService(new Intent(act, PlayerMusicService.class));
                } else {
                    dissTime();
                    Dissdialog();
                    MyInputPwdUtilDiss();
                    Numpassword_error = 0;
                    randomNum = "0000";
                    order = "";
                    // The size check comes first, so get is never called on an empty name list.
                    if (viewpager2_adater.bluetoothName.size() == 0 || !Time(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                        bottom_ui.setVisibility(View.INVISIBLE);
                        bottom_ui_.setVisibility(View.GONE);
                    } else {
                        bottom_ui.setVisibility(View.GONE);
                        bottom_ui_.setVisibility(View.INVISIBLE);
                    }
                    DissDleDevice();
                    long time = System.currentTimeMillis() / 1000;
                    String str = String.valueOf(time);
                    AllSanpDate.setBackground(str);
                }
            }
        }
    }

    /**
     * Asks before connecting to a device that is not the user's. While the dialog is showing,
     * further calls return at once, so only one dialog is open. Connect runs the normal
     * pre-connect steps; cancel flags scanning again and stops the spinner.
     */
    private void NoYoubleDevice(final BleDevice bleDevice) {
        if (NoYoubleDevicedialog != null) {
            if (NoYoubleDevicedialog.isShowing()) {
                return;
            }
        }
        NoYoubleDevicebuilder = new CustomDialogNot.Builder(act);
        NoYoubleDevicebuilder.setMessage("当前蓝牙设备不是你的，是否连接");
        NoYoubleDevicebuilder.setTitle("提示消息");
        NoYoubleDevicebuilder.setPositiveButton("连接",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog
                                .dismiss();
                        ReadyConnectBleDevice();
                        connect(bleDevice);
                    }
                });

        NoYoubleDevicebuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        AllSanpDate.setIsstartScan(true);
                        isnormaldisconnection = false;
                        loading.setVisibility(View.INVISIBLE);
                        loading.clearAnimation();
                    }
                });
        NoYoubleDevicedialog = NoYoubleDevicebuilder.create();
        NoYoubleDevicedialog.show();
    }

    /**
     * Cancels the polling Timer, its Task and the swipe-lock countdown, and closes the prompt;
     * each is nulled so it can be created again later.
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
    }

    /**
     * Prepares a connect. Scanning stops, and isnormaldisconnection goes true so scan hits in
     * message 2 do not start another connect. The spinner shows, and swiping locks for 5 s unless
     * a countdown is already running.
     */
    private void ReadyConnectBleDevice() {
        if (AllSanpDate.isstartScan()) {
            AllSanpDate.setIsstartScan(false);
            BleManager.getInstance().cancelScan();
        }
        isnormaldisconnection = true;
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(operatingAnim);
        ble_img_line.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ble_grey_line, null));
        viewpager2.setScrollable(false);
        if (viewpageTimeCount == null) {
            viewpageTimeCount = new ViewpageTimeCount(5000, 1000);
            viewpageTimeCount.start();
        }
    }

    /**
     * Plays the sound stored under num at full volume on both channels, with priority 0, no loop
     * and normal rate. Only key 14 is loaded, so callers pass 14.
     */
    private void mSoundPool(int num) {
        mSoundPool.play(soundID.get(num), 1, 1, 0, 0, 1);
    }

    /**
     * Unregisters from ForegroundCallbacks, releases the wake lock only if it is held, cancels
     * pending wake-lock runnables and frees the SoundPool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.get(this).removeListener(this);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // posted runnables carry no token, so they are removed by reference
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mHandler2 != null) {
            mHandler2.removeCallbacks(mRunnable2);
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    /**
     * Shows a connecting toast when request 100 returns "bletype0link" in the extra "data".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                if (data.getStringExtra("data").equals("bletype0link")) {
                    BToast.showText(act, "车辆连接中", AllSanpDate.BToast_time3);
                }
            }
        }
    }

    /**
     * Delayed reconnect used after a connect failure or a link loss. When it runs, it retries the
     * shown page only if no device was connected during the delay.
     */
    class splashhandler implements Runnable {
        BleDevice mxbleDevice;

        public splashhandler(BleDevice bleDevice) {
            mxbleDevice = bleDevice;
        }

        @Override
        public void run() {
            if (AllSanpDate.getMbleDevice() == null) {
                if (getbleDevice_f(viewpager2_adater.bluetoothName.get(viewpager2.getCurrentItem()))) {
                    setviewpager2();
                } else {
                    setNotYoubleDeviceviewpager2();
                }
            }

        }
    }

    /**
     * Swipe-lock timer, created with 5000 ms total and 1000 ms ticks; the ticks do nothing.
     */
    public class ViewpageTimeCount extends CountDownTimer {

        public ViewpageTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Swiping stays locked only when at most one name was kept and exactly one device was
            // found. For example, one stored name with one found device keeps it locked, while two
            // kept names unlock it. The field is then cleared so a new countdown can start.
            if (bluettoth_nmaesall.size() == 0 || bluettoth_nmaes.size() == 0 || bluettoth_nmaes.size() == 1) {
                if (search_bleDevices.size() == 1) {
                    viewpager2.setScrollable(false);
                } else {
                    viewpager2.setScrollable(true);
                }
            } else {
                viewpager2.setScrollable(true);
            }
            viewpageTimeCount = null;
        }

        @Override
        public void onTick(long arg0) {
        }
    }
}
