/*
 * Runs the main car-control screen for a Bluetooth LE car unit. At start it either hands off to a
 * device picker or scans for the last saved car, then connects and exchanges a session key. After
 * that it sends encrypted control commands from a grid of buttons and shows the state the car
 * reports. Scan and connect events arrive as numbered messages on Bluetooth_System_fhandler,
 * lunxun drives the key exchange, and readsuccsee1 parses every notification string, updating the
 * key, the sequence value BleData.XunHao, the saved car rows and the status icons. State is shared
 * through static fields of AllSanpDate and BleData and inherited fields such as ExchangeKey,
 * Sendinstructions and intputpassword, so a command can only be built after readsuccsee1 has set
 * ExchangeKey and ConnectSuccessBluetooth.
 */
package com.yq008.shunshun.ui;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiay.util.SystemUtil;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ab.Bluetooth_All;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.inputpassword.MyInputPwdUtil;
import com.yq008.shunshun.ui.Ble.utils.BleLog;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Tab1newAdapter;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
import com.yq008.shunshun.ui.dialog.OkAndCanceldialog;
import com.yq008.shunshun.util.AESEbcHelper;
import com.yq008.shunshun.util.AnimUtil;
import com.yq008.shunshun.util.ForegroundCallbacks;
import com.yq008.shunshun.util.Password;
import com.yq008.shunshun.util.TranscodeUtil;
import com.yq008.shunshun.view.CommentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Listens for clicks on the back, menu, popup and bottom buttons, and for foreground changes so
 * that returning from the background can force a new login or rebuild the screen.
 */
public class Bluetooth_System_f4 extends Bluetooth_All implements View.OnClickListener, ForegroundCallbacks.Listener {

    /**
     * Broadcast action used by backbroadcastReceiver; a receiver must register this exact string
     * to get the data extra.
     */
    public static final String action = "jason.broadcast.action";
    /**
     * toggleBright animates between START_ALPHA and END_ALPHA over DURATION milliseconds.
     */
    private static final float END_ALPHA = 1f;
    private static final float START_ALPHA = 0.7f;
    private static final long DURATION = 200;
    /**
     * Lowercase digit table indexed by a nibble value 0 to 15, so bytes2hexStr always emits
     * lowercase hex.
     */
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};
    /**
     * Built in initSP; stays null if initSP throws.
     */
    private SoundPool mSoundPool = null;
    /**
     * Maps the keys 1 to 24 passed to mSoundPool(int) onto the ids returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();

    /**
     * pawordStr and cc hold the encrypted key-exchange payload and its checksum. lunxun computes
     * them once and Task reuses them for its periodic writes; they are empty until lunxun has run.
     */
    String pawordStr = "";
    String cc = "";
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Periodic task and its timer, both created by Polling_instruction_60.
     */
    public Bluetooth_System_f4.Task taskss;
    Timer timer;
    /**
     * Created while the activity is constructed, so it is bound to that thread; Task posts through
     * it to leave the Timer thread before writing.
     */
    Handler Taskhandler = new Handler();
    /**
     * mHandler acquires the wake lock after a delay and mHandler2 releases it; onDestroy removes
     * both runnables.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private Handler mHandler2;
    private Runnable mRunnable2;
    /**
     * System screen-off timeout in milliseconds, read in onCreate; stays 0 if the setting cannot
     * be read.
     */
    int outtime;
    private LinearLayout back;
    private RecyclerView recycleview;
    /**
     * list backs both the adapter and the span lookup, and item positions in it are the indexes
     * used by the click handlers; newlist receives a copy from setdata.
     */
    private List<Tab1RecyclerViewData> list = new ArrayList<>();
    private List<Tab1RecyclerViewData> newlist = new ArrayList<>();
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();
    /**
     * blenewDatesAll holds every saved Blue_Nmae row and is the list that BleData.BlepoitionNew
     * indexes into; blenewDatesnew keeps only rows whose Str7 is "33".
     */
    private List<Blue_Nmae> blenewDatesnew = new ArrayList<>();
    private List<Blue_Nmae> blenewDatesAll = new ArrayList<>();
    private LinearLayout bottom, btn1, btn2;
    private ImageView img, imgtop, loading;
    private TextView tv_carNum;
    /**
     * Set when the user has just typed a password; the next successful key exchange in
     * readsuccsee1 stores that password with the device and clears the flag.
     */
    private boolean inputpass = false;
    /**
     * Counts unexpected disconnects handled by message 7 and is reset to 0 after a successful key
     * exchange; counts up to 3 reconnect at once, and the fourth asks the user instead.
     */
    private int isActiveDisConnected = 0;
    private LinearLayout ll_img1, ll_img2, ll_img3;
    CommentDialog dialogpass;
    private Animation operatingAnim;
    private PopupWindow mPopupWindow;
    private LinearLayout ll_sure, ll_tv1, ll_tv2;
    /**
     * Flipped at the end of every toggleBright run; it chooses the direction in which bgAlpha
     * moves.
     */
    private boolean bright = false;
    private float bgAlpha = 1f;
    private AnimUtil animUtil;
    private ProgressDialog progressDialog;
    /**
     * Name of the device being searched for; message 3 and the search-again dialog rescan with it.
     */
    private String Blename = "";
    /**
     * Automatic rescans made after a scan found nothing; message 3 allows two before asking the
     * user.
     */
    private int startScannum = 0;


    private static final int StartUp = 0x00000010; // 16 启动 系统控制指令
    private static final int CloseAndLock = 0x00000020; // 32 关闭和锁 系统控制指令
    /**
     * This mask covers bits 16 to 19, which is the whole second digit of the six-digit status, so
     * any nonzero value there counts as an open door; the other three masks test one bit each.
     */
    private static final int TheDoorOpens = 0x000F0000; // 983040 车门打开 系统控制指令
    private static final int Acc = 0x00000008; // 8 ACC 系统控制指令

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_system_f4);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        ActivityScreenAdaptation();
        // Messages 2 and 3 act only while Reconnection is true, so it is set before any scan
        // starts; backLogin and the bletype0diss result clear it.
        AllSanpDate.Reconnection = true;
        BleManager.getInstance().init(act.getApplication());
        // Passes a reconnect count of 0 and a 5000 ms operation timeout; reconnects after a lost
        // link are started by handler message 7 instead.
        BleManager.getInstance().enableLog(true).setReConnectCount(0, 5000).setOperateTimeout
                (5000);
        ForegroundCallbacks.get(this).addListener(this);
        AllSanpDate.setBackgroundLogo(true);
        AllSanpDate.setBackgroundLogiNum(false);
        AllSanpDate.AddActivity(this);
        AllSanpDate.DefaultConnectionBluetooth = false;
        // Binds the views and creates progressDialog, so it must run before showimg, ShowDialog or
        // tv_carNum are used further down.
        intentsrever();
        try {
            initSP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WakeLock
        mHandler = new Handler();
        mHandler2 = new Handler();
        //获得PowerManager实例
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //获得PowerManager.WakeLock实例,最后的是LogCat里用的Tag
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // Keeps the screen on only when the system timeout is under five minutes. With 60000 ms,
        // 60000 - 300000 < 0, so a full wake lock is taken after 3 s and released after 300 s;
        // with 600000 ms neither runnable is posted. If the setting is missing, outtime stays 0
        // and the branch runs.
        try {
            float result = android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            outtime = Math.round(result);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (outtime - 300000 < 0) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Because the lock is not reference-counted, the one release in mRunnable2 or
                    // onDestroy frees it.
                    wakeLock.setReferenceCounted(false);
                    //去点亮屏幕
                    wakeLock.acquire();
                }
            };
            //runnable放入队列
            mHandler.postDelayed(mRunnable, 3000);

            mRunnable2 = new Runnable() {
                @Override
                public void run() {
                    wakeLock.release();
                }
            };
            //runnable放入队列
            mHandler2.postDelayed(mRunnable2, 300000);
        }
        // The launching intent must carry BleType, since equals is called on it directly. "0"
        // opens Bluetooth_System_f with request 300, "-1" and "-2" open Bluetooth_System_f3 with
        // request 100 and the matching Type, and any other value tries to reconnect to the last
        // used car.
        String type = getIntent().getStringExtra("BleType");
        if (type.equals("0")) {
            AllSanpDate.setDefaultConnectionBluetooth(false);
            AllSanpDate.setNotStartTime("1");
            Intent intent = new Intent(act, Bluetooth_System_f.class);
            startActivityForResult(intent, 300);
        } else if (type.equals("-1")) {
            AllSanpDate.setDefaultConnectionBluetooth(false);
            AllSanpDate.setNotStartTime("1");
            Intent intent = new Intent(act, Bluetooth_System_f3.class);
            intent.putExtra("Type", "0");
            startActivityForResult(intent, 100);
        } else if (type.equals("-2")) {
            AllSanpDate.setDefaultConnectionBluetooth(false);
            AllSanpDate.setNotStartTime("1");
            Intent intent = new Intent(act, Bluetooth_System_f3.class);
            intent.putExtra("Type", "-2");
            startActivityForResult(intent, 100);
        } else {
            // Only rows with Str7 equal to "33" count as bound cars; if there are none, the picker
            // opens with Type "1".
            blenewDatesAll = DataSupport.findAll(Blue_Nmae.class);
            for (int y = 0; y < blenewDatesAll.size(); y++) {
                if (blenewDatesAll.get(y).getStr7().equals("33")) {
                    //全部的绑定车辆
                    blenewDatesnew.add(blenewDatesAll.get(y));
                }
            }
            if (blenewDatesnew.size() == 0) {
                Intent intent = new Intent(act, Bluetooth_System_f3.class);
                intent.putExtra("Type", "1");
                startActivityForResult(intent, 100);
            } else {
                // The saved BleName is looked up in the full list, not the filtered one, so
                // BlepoitionNew indexes blenewDatesAll; -1 means no row has that name and the
                // picker opens instead.
                BleData.BlepoitionNew = getBleNamepoition(blenewDatesAll, sp.getString("BleName", ""));
                if (BleData.BlepoitionNew >= 0) {
                    showimg(true);
                    // Str9 "1" selects the built-in key and OnlyBleCarControlHead (BleType "1");
                    // any other value uses the per-car key stored in Str8 and
                    // NetworkBleCarControlHead (BleType "2"). The choice must be made before
                    // lunxun or any command encryption runs.
                    if (blenewDatesAll.get(BleData.BlepoitionNew).getStr9().equals("1")){
                        AESEbcHelper.setPassword("AES_KEY_PLACEHOLDER");
                        BleData.BleCarControlHead = BleData.OnlyBleCarControlHead;
                        BleData.BleType = "1";
                        tv_carNum.setText(blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                        intputpassword = blenewDatesAll.get(BleData.BlepoitionNew).getMblupass();
                        Blename = blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid();
                        startScanBle("正在搜索您的爱车，请稍后！", blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                    }else {
                        BleData.BleType = "2";
                        AESEbcHelper.setPassword(blenewDatesAll.get(BleData.BlepoitionNew).getStr8());
                        BleData.BleCarControlHead = BleData.NetworkBleCarControlHead;
                        tv_carNum.setText(blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                        intputpassword = blenewDatesAll.get(BleData.BlepoitionNew).getMblupass();
                        Blename = blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid();
                        startScanBle("正在搜索您的爱车，请稍后！", blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                    }
                } else {
                    Intent intent = new Intent(act, Bluetooth_System_f3.class);
                    intent.putExtra("Type", "1");
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    /**
     * Shows and spins the loading icon while a search or connection is pending, or hides it and
     * stops the animation.
     */
    private void showimg(boolean b) {
        if (b) {
            loading.setVisibility(View.VISIBLE);
            loading.startAnimation(operatingAnim);
        } else {
            loading.setVisibility(View.INVISIBLE);
            loading.clearAnimation();
        }
    }

    /**
     * Linear search that returns the index of the first row whose Mmachine_sid equals BleName, or
     * -1 when nothing matches or the list is empty; for names [A, B, B] and B it returns 1.
     */
    private int getBleNamepoition(List<Blue_Nmae> blenewDatesAll, String BleName) {
        int getBleNamepoition = -1;
        for (int i = 0; i < blenewDatesAll.size(); i++) {
            if (blenewDatesAll.get(i).getMmachine_sid().equals(BleName)) {
                getBleNamepoition = i;
                break;
            }
        }
        return getBleNamepoition;
    }

    /**
     * Marks a scan in progress, starts the scan for the name, recreates the handler that receives
     * scan and connect messages, and shows a progress dialog with type 0, which stays open until
     * disspro is called.
     */
    private void startScanBle(String message, String Blename) {
        AllSanpDate.setIsstartScan(true);
        startScan2(Blename, 1);
        Bluetooth_System_fhandlerm();
        ShowDialog(message, 0);
    }

    /**
     * On API 21 and later the pool is built with music-stream attributes, and older devices use
     * the legacy constructor on the system stream. Both allow 24 concurrent streams, one for each
     * clip.
     */
    public void initSP() throws Exception {
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(24);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            mSoundPool = new SoundPool(24, AudioManager.STREAM_SYSTEM, 5);
        }
        /**
         * 第一个参数Context：上下文
         * 第二个参数int resId：资源ID
         * 第三个参数int priority：音频的优先级，虽然现在已经不具有实际意义，但是必须填写。建议传入1
         */
        soundID.put(1, mSoundPool.load(act, R.raw.good, 1));
        soundID.put(2, mSoundPool.load(act, R.raw.jiashuo, 2));
        soundID.put(3, mSoundPool.load(act, R.raw.womenhoubeixiang, 3));
        soundID.put(4, mSoundPool.load(act, R.raw.manhoubeixiang, 4));
        soundID.put(5, mSoundPool.load(act, R.raw.manxiche, 5));
        soundID.put(6, mSoundPool.load(act, R.raw.womenxiche, 6));
        soundID.put(7, mSoundPool.load(act, R.raw.manxihuo, 7));
        soundID.put(8, mSoundPool.load(act, R.raw.womenxihuo, 8));
        soundID.put(9, mSoundPool.load(act, R.raw.manxihuotjbz, 9));
        soundID.put(10, mSoundPool.load(act, R.raw.womenxihuotjbz, 10));
        soundID.put(11, mSoundPool.load(act, R.raw.manjiasuo, 11));
        soundID.put(12, mSoundPool.load(act, R.raw.womenjiasuo, 12));
        soundID.put(13, mSoundPool.load(act, R.raw.manjiesuo, 13));
        soundID.put(14, mSoundPool.load(act, R.raw.womenjiesuo, 14));
        soundID.put(15, mSoundPool.load(act, R.raw.manqidongtjbz, 15));
        soundID.put(16, mSoundPool.load(act, R.raw.womenqidongtjbz, 16));
        soundID.put(17, mSoundPool.load(act, R.raw.manqidongsb, 17));
        soundID.put(18, mSoundPool.load(act, R.raw.womenqidongsb, 18));
        soundID.put(19, mSoundPool.load(act, R.raw.manqidongcg, 19));
        soundID.put(20, mSoundPool.load(act, R.raw.womenqidongcg, 20));
        soundID.put(21, mSoundPool.load(act, R.raw.manzhengzaiqdz, 21));
        soundID.put(22, mSoundPool.load(act, R.raw.womenzhengzaiqdz, 22));
        soundID.put(23, mSoundPool.load(act, R.raw.manyunresm, 23));
        soundID.put(24, mSoundPool.load(act, R.raw.womenyunresm, 24));
    }

    /**
     * Binds the views, builds the five-button command grid, and creates the timers, password
     * helper and progress dialog. onBecameForeground calls it again, which is why list and newlist
     * are cleared before setdata refills them; without that the buttons would appear twice.
     */
    private void intentsrever() {
        operatingAnim = AnimationUtils.loadAnimation(act, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        loading = (ImageView) findViewById(R.id.loading);
        mPopupWindow = new PopupWindow(act);
        animUtil = new AnimUtil();
        img = (ImageView) findViewById(R.id.img);
        imgtop = (ImageView) findViewById(R.id.imgtop);
        ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
        ll_sure.setOnClickListener(this);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        btn1 = (LinearLayout) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (LinearLayout) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        list.clear();
        newlist.clear();
        setdata();
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // Ten-column grid: viewType 1 spans 2 columns, 2 spans 3, 3 and 6 span 1, 5 spans 7, and
        // any other type spans all 10. Every item from setdata has viewType 8, so each button
        // fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(act, 10);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (list.get(position).viewType == 1) ? 2 : ((list.get(position).viewType == 2) ? 3 :
                        ((list.get(position).viewType == 3) ? 1 : ((list.get(position).viewType == 6) ? 1 :
                                ((list.get(position).viewType == 5) ? 7 : 10))));
            }
        });
        recycleview.setLayoutManager(gridLayoutManager);
        Tab1newAdapter adapter = new Tab1newAdapter(act);
        adapter.setData(list);
        recycleview.setAdapter(adapter);
        // Chooses the action for a tap from the connection state. With no saved cars, or with no
        // connection and no known position, the picker opens with Type "1". Without a connection
        // the saved car is searched again. Once connected, a command is built only after
        // ExchangeKey is set.
        adapter.SetOnItemClickListener(new Tab1newAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                //获取所有的蓝牙名称
                blenewDatesAll = DataSupport.findAll(Blue_Nmae.class);
                if (blenewDatesAll.size() == 0 || (AllSanpDate.ConnectSuccessBluetooth == null && BleData.BlepoitionNew < 0)) {
                    Intent intent = new Intent(act, Bluetooth_System_f3.class);
                    intent.putExtra("Type", "1");
                    startActivityForResult(intent, 100);
                } else {
                    //未连接蓝牙
                    if (AllSanpDate.ConnectSuccessBluetooth == null) {
                        tv_carNum.setText(blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                        Blename = blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid();
                        startScanBle("正在搜索您的爱车，请稍后！", blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                    } else {
                        // For a built-in unit (BleType "1") whose saved password is six zeros, the
                        // user is first offered a password change; BleType "2" confirms or sends
                        // the command as usual.
                        if (ExchangeKey) {
                            if (blenewDatesAll.get(BleData.BlepoitionNew).getMblupass().equals("000000")) {
                                if (BleData.BleType.equals("1")) {
                                    //原版蓝牙所用
                                    OkAndCanceldialog1(list.get(i), "000000");
                                }else if (BleData.BleType.equals("2")) {
                                    //蓝牙贴所用
                                    if (list.get(i).PromptBox) {
                                        //提示框提示
                                        OkAndCanceldialog(0, list.get(i).StrPromptBox,
                                                list.get(i).instructions, BleData.BleCarControlHead, BleData.XunHao, i,
                                                null);
                                    } else {
                                        // The frame is head + AESEbcHelper.encrypt(XunHao +
                                        // instruction + padding) + checksum, and the checksum is
                                        // computed over the plain head, sequence, instruction and
                                        // padding rather than over the ciphertext.
                                        // Sendinstructions is set first so the next status
                                        // notification can play the matching sound.
                                        Sendinstructions = list.get(i).instructions;
                                        String cmdStr = BleData.XunHao + list.get(i).instructions + BleData.CarControlAddZero;
                                        String pawordStr = AESEbcHelper.encrypt(cmdStr);
                                        String cmd = BleData.BleCarControlHead + BleData.XunHao + list.get(i).instructions + BleData.CarControlAddZero;
                                        String cc = TranscodeUtil.getCheckSum(cmd, 2);
                                        writecs(BleData.BleCarControlHead + pawordStr+cc, AllSanpDate.ConnectSuccessBluetooth);
                                    }
                                }

                            } else {
                                if (list.get(i).PromptBox) {
                                    //提示框提示
                                    OkAndCanceldialog(0, list.get(i).StrPromptBox,
                                            list.get(i).instructions, BleData.BleCarControlHead, BleData.XunHao, i, null);
                                } else {
                                    Sendinstructions = list.get(i).instructions;
                                    String cmdStr = BleData.XunHao + list.get(i).instructions + BleData.CarControlAddZero;
                                    String pawordStr = AESEbcHelper.encrypt(cmdStr);
                                    String cmd = BleData.BleCarControlHead + BleData.XunHao + list.get(i).instructions + BleData.CarControlAddZero;
                                    String cc = TranscodeUtil.getCheckSum(cmd, 2);
                                    writecs(BleData.BleCarControlHead + pawordStr+cc, AllSanpDate.ConnectSuccessBluetooth);
                                }
                            }
                        } else {
                            // Key not exchanged yet: the MAC address stands in when the device has
                            // no name, and only BleType "1" asks for a password here.
                            String name;
                            if (AllSanpDate.ConnectSuccessBluetooth.getName() != null) {
                                name = AllSanpDate.ConnectSuccessBluetooth.getName();
                            } else {
                                name = AllSanpDate.ConnectSuccessBluetooth.getMac();
                            }
                            //未交换密匙 输入密匙
                            if (BleData.BleType.equals("1")) {
                                Intputpass(name,"请输入6位蓝牙密码");
                            }

                        }
                    }
                }
            }
        });
        // ClearData cancels both timers and sets them to null; lunxun creates them again when they
        // are null.
        mtimer = new Timer();
        mtimer2 = new Timer();
        myInputPwdUtil = new MyInputPwdUtil(act);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        operatingAnim = AnimationUtils.loadAnimation(act, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // Created only once, so later calls reuse the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        ll_img1 = (LinearLayout) findViewById(R.id.ll_img1);
        ll_img2 = (LinearLayout) findViewById(R.id.ll_img2);
        ll_img3 = (LinearLayout) findViewById(R.id.ll_img3);
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it. Type 0 leaves it open
     * until disspro runs, for example from handler messages 2 or 3; any other type dismisses it
     * after 2000 ms.
     */
    private void ShowDialog(String message, int type) {
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        if (type == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void run() {
                }
            }, 10000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void run() {
                    disspro();
                }
            }, 2000);
        }
    }

    /**
     * Builds the buttons in the order start, engine off, trunk, lock, unlock, each with its
     * instruction code from BleData. The first three set PromptBox, so a tap on them goes through
     * a confirmation showing StrPromptBox; lock and unlock are sent at once. An item's index in
     * list is the poition later given to OkAndCanceldialog.
     */
    private void setdata() {
        item = new Tab1RecyclerViewData();
        item.viewType = 8;
        item.img1 = "ble12";
        item.img2 = "ble10";
        item.islink = false;
        item.instructions = BleData.StartUp;
        item.instructionsinterpretation = "启动";
        item.PromptBox = true;
        item.StrPromptBox = "是否启动";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 8;
        item.img1 = "ble15";
        item.img2 = "ble14";
        item.islink = true;
        item.instructions = BleData.Flameout;
        item.instructionsinterpretation = "熄火";
        item.PromptBox = true;
        item.StrPromptBox = "是否熄火";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 8;
        item.img1 = "ble6";
        item.img2 = "ble4";
        item.islink = true;
        item.instructions = BleData.Trunk;
        item.PromptBox = true;
        item.StrPromptBox = "是否开启后备箱";
        item.instructionsinterpretation = "开启后备箱";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 8;
        item.img1 = "ble1";
        item.img2 = "ble3";
        item.islink = true;
        item.instructions = BleData.CloseAndLock;
        item.instructionsinterpretation = "加锁";
        list.add(item);

        item = new Tab1RecyclerViewData();
        item.viewType = 8;
        item.img1 = "ble9";
        item.img2 = "ble7";
        item.islink = true;
        item.instructions = BleData.UnlockTheLock;
        item.instructionsinterpretation = "开锁";
        list.add(item);

        // newlist gets the same item objects, not copies of them.
        for (int i = 0; i < list.size(); i++) {
            newlist.add(list.get(i));
        }
    }

    /**
     * A new handler is created on every scan or reconnect and stored in the inherited
     * Bluetooth_System_fhandler. Each msg.what is tested on its own, so one message runs at most
     * one branch.
     */
    private void Bluetooth_System_fhandlerm() {
        Bluetooth_System_fhandler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void handleMessage(Message msg) {
                if (msg.what == 1) {//开始扫描
                    if (AllSanpDate.getMbleDevice() == null) {
                    }
                }
                // A device was found in SearchBluetooth: stop scanning, reset the retry counter
                // and connect. Nothing happens once Reconnection has been cleared.
                if (msg.what == 2) {
                    if (AllSanpDate.Reconnection) {
                        ReadyConnectBleDevice();
                        startScannum = 0;
                        connect2(SearchBluetooth);

                        disspro();
                    }
                }
                // The scan ended. If nothing was found and Reconnection is set, it rescans twice;
                // on the third miss startScannum reaches 3, is reset to 0, and the user is asked
                // whether to keep searching.
                if (msg.what == 3) {
                    disspro();
                    if (SearchBluetooth == null) {
                        if (AllSanpDate.Reconnection) {
                            startScannum += 1;
                            if (startScannum <= 2) {
                                startScanBle("正在搜索您的爱车，请稍后！", Blename);
                            } else {
                                startScannum = 0;
                                OkAndCanceldialog(Blename);
                            }
                        }
                    }
                }


                if (msg.what == 4) {
                }
                // Second connection attempt: the failed link is dropped and the same device is
                // connected again.
                if (msg.what == 5) {
                    //扫描配对成功后连接蓝牙重试第2次
                    BleManager.getInstance().disconnect(onConnectFailDevice);
                    isnormaldisconnection = false;
                    ReadyConnectBleDevice();
                    connect2(onConnectFailDevice);
                }
                // Sets the service and characteristic UUIDs in BleOrder, then starts the
                // key-exchange writes.
                if (msg.what == 6) {
                    BleOrder.serverUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
                    BleOrder.characterUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
                    lunxun();
                }
                // The link was lost: the connected device is cleared and the icons and BleData are
                // reset. Only disconnects not flagged as active are counted. Counts 1 to 3
                // reconnect immediately; the fourth asks for the password for BleType "1" or shows
                // the key-error dialog for BleType "2".
                if (msg.what == 7) {
                    AllSanpDate.ConnectSuccessBluetooth = null;
                    img.setImageDrawable(getResources().getDrawable(R.drawable.blecontentfail));
                    imgtop.setImageDrawable(null);
                    BleData.BreakBleDevice();
                    ll_img1.setVisibility(View.GONE);
                    ll_img2.setVisibility(View.GONE);
                    ll_img3.setVisibility(View.GONE);
                    if (!onDisConnectedisActiveDisConnected) {
                        isActiveDisConnected = isActiveDisConnected + 1;
                        if (isActiveDisConnected > 3) {
                            String name;
                            if (onDisConnectedbleDevice.getName() != null) {
                                name = onDisConnectedbleDevice.getName();
                            } else {
                                name = onDisConnectedbleDevice.getMac();
                            }
                            showimg(false);
                            if (BleData.BleType.equals("1")) {
                                Intputpass(name, "蓝牙密码错误，请输入新的6位蓝牙密码");
                            }else if (BleData.BleType.equals("2")) {
                                OkAndCanceldialog2(ConnectBluetooth.getName());
                            }

                            disspro();
                        } else {
                            connect2(onDisConnectedbleDevice);
                        }
                    }
                }
                if (msg.what == 8) {
                }
                if (msg.what == 9) {
                }
                if (msg.what == 10) {
                }
                if (msg.what == 11) {
                }
                if (msg.what == 12) {
                }
                if (msg.what == 13) {
                }
                if (msg.what == 14) {
                }
                if (msg.what == 15) {
                }
                if (msg.what == 16) {
                }
                if (msg.what == 17) {
                }
                if (msg.what == 18) {
                }
                if (msg.what == 19) {
                }
                if (msg.what == 20) {
                }
                if (msg.what == 21) {
                }
                // Message codes 200 and 300 both parse the latest notification text held in
                // Notify1Str.
                if (msg.what == 200) {
                    readsuccsee1(Notify1Str);
                }
                if (msg.what == 300) {
                    readsuccsee1(Notify1Str);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Shown after the third empty scan. The confirm button rescans for the field Blename; the
     * parameter only fills in the message.
     */
    public void OkAndCanceldialog(String blename) {
        OkAndCanceldialog.Builder builder = new OkAndCanceldialog.Builder(act);
        builder.setMessage("暂时搜索不到蓝牙" + blename + "是否继续搜索");
        builder.setTitle(getResources().getString(R.string.title_alert));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startScanBle("正在搜索您的爱车，请稍后！", Blename);
            }
        });
        builder.create().show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always logs out through backLogin and is consumed; any other key returns false
        // without calling the superclass.
        boolean z = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLogin();
            z = true;
        }
        return z;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void ClearData() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
        if (mtimer2 != null) {
            mtimer2.cancel();
            mtimer2 = null;
        }
        if (AllSanpDate.isstartScan()) {
            AllSanpDate.setIsstartScan(false);
            BleManager.getInstance().cancelScan();
        }
        if (AllSanpDate.ConnectSuccessBluetooth != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.ConnectSuccessBluetooth);
            if (gatt != null) {
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.ConnectSuccessBluetooth);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                isnormaldisconnection = false;
                AllSanpDate.ConnectSuccessBluetooth = null;
            }
        }
        if (BleManager.getInstance() != null) {
            BleManager.getInstance().destroy();
            BleManager.getInstance().cancelScan();
        }
        BleData.BreakBleDevice();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void backLogin() {
        AllSanpDate.FirstLoginNum_ = false;
        AllSanpDate.Reconnection = false;
        AllSanpDate.setBackgroundLogo(false);
        ClearData();
        AllSanpDate.setGetbleDevice_f_(false);
        BleData.XunHao = "00";
        AllSanpDate.setNotStartTime("0");
        AllSanpDate.setDefaultConnectionBluetooth(true);
        AllSanpDate.setCount(0);
        IsLogin.mislogin = "2";
        AllSanpDate.First = true;
        AllSanpDate.TurnOnBluetoothConnect = false;
        AllSanpDate.ClearActivity();
        openActivityandfinishA(LoginNum_.class, "LoginNum_");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                backLogin();
                break;
            case R.id.ll_sure:
                showPop();
                break;
            // Shows the change-password dialog for the selected car's saved password; it needs a
            // live connection because the change is sent over Bluetooth.
            case R.id.ll_tv1:
                if (AllSanpDate.ConnectSuccessBluetooth != null) {
                    mPopupWindow.dismiss();
                    Showpass(blenewDatesAll.get(BleData.BlepoitionNew).getMblupass());
                } else {
                    BToast.showText(act, "车辆未连接！", AllSanpDate.BToast_time3);
                }
                break;
            case R.id.ll_tv2:
                if (AllSanpDate.ConnectSuccessBluetooth != null) {
                    Intent intent = new Intent(act, Bluetooth_System_f4password.class);
                    startActivityForResult(intent, 400);
                } else {
                    BToast.showText(act, "车辆未连接！", AllSanpDate.BToast_time3);
                }
                break;
            case R.id.bottom_back:
                backLogin();
                break;
            // Performs the same reset as backLogin, but when the user's Str4 setting is "1" it
            // calls login2 instead of opening LoginNum_.
            case R.id.btn1:
                mPopupWindow.dismiss();
                AllSanpDate.setPhonoNum(sp.getString("USER_NAME", ""));
                if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str4").equals("1")) {
                    AllSanpDate.FirstLoginNum_ = false;
                    AllSanpDate.Reconnection = false;
                    AllSanpDate.setBackgroundLogo(false);
                    ClearData();
                    AllSanpDate.setGetbleDevice_f_(false);
                    BleData.XunHao = "00";
                    AllSanpDate.setNotStartTime("0");
                    AllSanpDate.setDefaultConnectionBluetooth(true);
                    AllSanpDate.setCount(0);
                    IsLogin.mislogin = "2";
                    AllSanpDate.First = true;
                    AllSanpDate.TurnOnBluetoothConnect = false;
                    AllSanpDate.ClearActivity();
                    login2();
                } else {
                    backLogin();
                }
                break;
            // Opens the picker with Type "2"; its result comes back as request 100.
            case R.id.btn2: {
                Intent intent = new Intent(act, Bluetooth_System_f3.class);
                intent.putExtra("Type", "2");
                startActivityForResult(intent, 100);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A new menu view is inflated each time, so ll_tv1 and ll_tv2 are looked up again and their
     * listeners attached again before onClick can handle them. Closing the popup runs
     * toggleBright.
     */
    private void showPop() {
        View view = LayoutInflater.from(act).inflate(R.layout.messageaddpopuwindow, null);
        ScreenAdapterTools.getInstance().loadView(view);
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(ll_sure, -100, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        ll_tv1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.ll_tv1);
        ll_tv2 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.ll_tv2);
        ll_tv1.setOnClickListener(this);
        ll_tv2.setOnClickListener(this);
    }

    /**
     * progress runs from 0.7 to 1. While bright is false, bgAlpha = 1.7 - progress goes from 1
     * down to 0.7; while it is true, bgAlpha follows progress up from 0.7 to 1. bright flips at
     * the end, so successive calls alternate direction.
     */
    private void toggleBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    @Override
    public void onBecameForeground() {
        // Acts only when the main foreground flag is clear, the tab activity is not being left and
        // the recorded activity is Bluetooth_System_f; it then marks the app as in the foreground.
        if (!AllSanpDate.isMainonBecameForeground() && !AllSanpDate.isLeaveTabActivity() && AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")) {
            AllSanpDate.setMianonBecameBackground(false);
            AllSanpDate.setMainonBecameForeground(true);
            // The timeout check is skipped when the user's Str5 setting is "1".
            if (!Onlyblue_sets(sp.getString("USER_NAME", ""), "Str5").equals("1")) {
                long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
                String str = String.valueOf(time);
                // The stored background time must be a decimal count of seconds, otherwise
                // parseInt throws.
                int time1 = Integer.parseInt(AllSanpDate.getBackground());
                int time2 = Integer.parseInt(str);
                // For example, background 1000, now 1400 and BackgroundTime 300 give 400 > 300.
                // The user is then logged in again if Automatic_login is "1", the screen is
                // rebuilt if Str1 is "1", or the user is sent to LoginNum_. A shorter absence only
                // rebuilds the screen.
                if ((time2 - time1) > AllSanpDate.BackgroundTime) {
                    if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Automatic_login").equals("1")) {
                        //判断是不是自动登录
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onBecameBackground() {
    }

    /**
     * Asks before connecting to a device that is not the user's. A new dialog is built only when
     * none is showing, so repeated calls do not stack dialogs. Cancel sets the scan flag again and
     * clears isnormaldisconnection.
     */
    private void NoYoubleDevice(final BleDevice bleDevice) {
        if (NoYoubleDevicedialog == null || !NoYoubleDevicedialog.isShowing()) {
            NoYoubleDevicebuilder = new CustomDialogNot.Builder(act);
            NoYoubleDevicebuilder.setMessage("当前蓝牙设备不是你的，是否连接");
            NoYoubleDevicebuilder.setTitle("提示消息");
            NoYoubleDevicebuilder.setPositiveButton("连接", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ReadyConnectBleDevice();
                    connect2(bleDevice);
                }
            });
            NoYoubleDevicebuilder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AllSanpDate.setIsstartScan(true);
                            isnormaldisconnection = false;
                        }
                    }
            );
            NoYoubleDevicedialog = NoYoubleDevicebuilder.create();
            NoYoubleDevicedialog.show();
        }
    }

    /**
     * Runs before each connect2: stops a scan that is still running and sets isnormaldisconnection
     * to true.
     */
    private void ReadyConnectBleDevice() {
        if (AllSanpDate.isstartScan()) {
            AllSanpDate.setIsstartScan(false);
            BleManager.getInstance().cancelScan();
        }
        isnormaldisconnection = true;
    }

    /**
     * num must be one of the keys 1 to 24 loaded in initSP; soundID.get returns null for any other
     * key, and unboxing that throws. Plays at full volume on both channels, with no loop and at
     * normal speed.
     */
    private void mSoundPool(int num) {
        /**
         * 第一个参数int soundID：某个音频资源的ID
         * 第二个参数：int leftVolume：左声道音量
         *第三个参数：int rightVolume：右声道音量
         *第四个参数：int priority：音频的优先级（声音的播放级别）
         * 第五个参数：int loop：循环次数，0不循环，-1循环
         *第六个参数：float rate：播放速度，1.0为正常速度
         */
        mSoundPool.play(soundID.get(num), 1, 1, 0, 0, 1f);
        // Clearing Sendinstructions keeps later status frames from playing the same sound again.
        Sendinstructions = "";
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock only if it is held and removes the pending acquire and release
        // runnables, so neither runs after the activity is gone.
        super.onDestroy();
        //移除Listener
        ForegroundCallbacks.get(this).removeListener(this);
        //判断wakeLock对象是否为空，并且wakeLock的引用是否被计数后取消wakeLock
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        //移除Runnable
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mHandler2 != null) {
            mHandler2.removeCallbacks(mRunnable2);
        }
    }

    /**
     * Runs Task every 60 s, starting 60 s from now. It reuses pawordStr and cc from lunxun, so
     * lunxun must have run before this is called. Each call creates a new Timer.
     */
    public void Polling_instruction_60() {
        timer = new Timer();
        taskss = new Bluetooth_System_f4.Task();
        timer.schedule(taskss, 60000, 60000);
    }

    /**
     * Key-exchange error dialog: cancel reopens the picker with Type "2", and confirm logs out.
     */
    public void OkAndCanceldialog2(String blename) {
        OkAndCanceldialog.Builder builder = new OkAndCanceldialog.Builder(act);
        builder.setMessage("蓝牙" + blename + "交换秘钥错误，重新登入获取");
        builder.setTitle(getResources().getString(R.string.title_alert));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(act, Bluetooth_System_f3.class);
                intent.putExtra("Type", "2");
                startActivityForResult(intent, 100);
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                backLogin();
            }
        });
        builder.create().show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void readsuccsee1(String received) {
        String ordersuccess = received.substring(0, 6);
        if (ordersuccess.equals("ff1133")) {
            String jiamistr = received.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            // A reply with a non-matching sequence is only logged, and the resend timer is still
            // cancelled below.
            if (BleData.XunHao.equals(jiemistr.substring(0, 2))) {
                // Plaintext characters 4 to 32 equal to BleData.WrongPassword mean the password
                // was rejected: every link is dropped, and the user is asked again (BleType "1")
                // or shown the key-error dialog (BleType "2").
                if (jiemistr.substring(4, 32).equals(BleData.WrongPassword)) {
                    //密码错误
                    BleManager.getInstance().disconnect(ConnectBluetooth);
                    BleManager.getInstance().clearCharacterCallback(ConnectBluetooth);
                    BleManager.getInstance().removeConnectGattCallback(ConnectBluetooth);
                    BleManager.getInstance().disconnectAllDevice();
                    showimg(false);
                    if (BleData.BleType.equals("1")) {
                        Intputpass(ConnectBluetooth.getName(), "蓝牙密码错误，请输入新的6位蓝牙密码");
                    }else if (BleData.BleType.equals("2")) {
                        OkAndCanceldialog2(ConnectBluetooth.getName());
                    }

                } else {
                    // Success: the decrypted text becomes the password AESEbcHelper uses for later
                    // commands, and the next sequence comes from hexAdd on the echoed one. Setting
                    // ConnectSuccessBluetooth is what the item clicks and menu entries check.
                    BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);

                    AESEbcHelper.setPassword(jiemistr);
                    ExchangeKey = true;
                    tv_carNum.setText(ConnectBluetooth.getName());
                    disspro();
                    AllSanpDate.ConnectSuccessBluetooth = ConnectBluetooth;
                    showimg(false);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.blecontentsuccess));
                    imgtop.setImageDrawable(getResources().getDrawable(R.drawable.defaultcar));
                    // Stores a freshly typed password. The existing row for this device name is
                    // updated, or a new bound row (Str7 "33", Str9 the BleType) is saved when none
                    // exists. For a new row the saved position is size - 1, which assumes findAll
                    // returns it last. Preferences then keep the position, name and type that
                    // onCreate reads.
                    if (inputpass) {
                        List<Blue_Nmae> blenewDates = DataSupport.findAll(Blue_Nmae.class);
                        if (blenewDates.size() > 0) {
                            if (getdatabase()) {
                                Blue_Nmae ble = new Blue_Nmae();
                                ble.setMblupass(intputpassword);
                                ble.updateAll("mmachine_sid=?", AllSanpDate.ConnectSuccessBluetooth.getName());
                                List<Blue_Nmae> blesize = DataSupport.findAll(Blue_Nmae.class);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("BlePoition", getBleNamepoition(blesize, AllSanpDate.ConnectSuccessBluetooth.getName()));
                                editor.putString("BleName", AllSanpDate.ConnectSuccessBluetooth.getName());
                                editor.putString("BleType", BleData.BleType);
                                editor.commit();
                                BleData.BlepoitionNew = sp.getInt("BlePoition", 0);
                            } else {
                                Blue_Nmae ble = new Blue_Nmae();
                                ble.setMmachine_sid(AllSanpDate.ConnectSuccessBluetooth.getName());
                                ble.setMblupass(intputpassword);
                                ble.setStr9(BleData.BleType);
                                ble.setStr7("33");
                                ble.setMblutype("4");
                                ble.save();
                                List<Blue_Nmae> blesize = DataSupport.findAll(Blue_Nmae.class);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("BlePoition", blesize.size() - 1);
                                editor.putString("BleName", AllSanpDate.ConnectSuccessBluetooth.getName());
                                editor.putString("BleType", BleData.BleType);
                                editor.commit();
                                BleData.BlepoitionNew = sp.getInt("BlePoition", 0);
                            }
                        } else {
                            Blue_Nmae ble = new Blue_Nmae();
                            ble.setMmachine_sid(AllSanpDate.ConnectSuccessBluetooth.getName());
                            ble.setMblupass(intputpassword);
                            ble.setStr9(BleData.BleType);
                            ble.setStr7("33");
                            ble.setMblutype("4");
                            ble.save();
                            List<Blue_Nmae> blesize = DataSupport.findAll(Blue_Nmae.class);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("BlePoition", blesize.size() - 1);
                            editor.putString("BleName", AllSanpDate.ConnectSuccessBluetooth.getName());
                            editor.putString("BleType", BleData.BleType);
                            editor.commit();
                            BleData.BlepoitionNew = sp.getInt("BlePoition", 0);
                        }
                        inputpass = false;
                    }
                    isActiveDisConnected = 0;
                }
            } else {
                BleLog.e("断开蓝牙，再连接一次  " + received);
            }
            // Stops the resend loop that lunxun started, whether or not the sequence matched.
            Timer keyTimer = mtimer;
            if (keyTimer != null) {
                keyTimer.cancel();
                mtimer = null;
            }
        }
        // Command reply: a matching sequence plus Instructionscorrect is a success and is kept in
        // CommandJudgment. Otherwise a failure dialog appears, unless the plaintext equals the
        // last success. In both cases the sequence advances from the echoed value.
        if (ordersuccess.equals("ff1212") || ordersuccess.equals("ff123a")) {
            String jiamistr = received.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            disspro();
            if (BleData.XunHao.equals(jiemistr.substring(0, 2)) && jiemistr.substring(2, 32).equals(BleData.Instructionscorrect)) {
                BleData.CommandJudgment = jiemistr;
                //说明指令成功
                BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);
            } else if (!BleData.CommandJudgment.equals(jiemistr)) {
                ShowDialog("控车指令发送失败，请重新发送！", 1);
                BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);
            }
        }
        // On success every row with the connected name gets the new password and the preferences
        // are refreshed. No failure toast is shown while XunHao is "00". dialogpass must already
        // exist, because its second input is used to hide the keyboard.
        if (ordersuccess.equals("ff1230")) {
            String jiamistr = received.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            if (BleData.XunHao.equals(jiemistr.substring(0, 2)) && jiemistr.substring(2, 32).equals(BleData.Instructionscorrect)) {
                List<Blue_Nmae> blenewDates = DataSupport.findAll(Blue_Nmae.class);
                for (int i = 0; i < blenewDates.size(); i++) {
                    if (blenewDates.get(i).getMmachine_sid().equals(AllSanpDate.ConnectSuccessBluetooth.getName())) {
                        Blue_Nmae ble = new Blue_Nmae();
                        ble.setMblupass(intputpassword);
                        ble.updateAll("mmachine_sid=?", AllSanpDate.ConnectSuccessBluetooth.getName());
                        List<Blue_Nmae> blesize = DataSupport.findAll(Blue_Nmae.class);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("BlePoition", getBleNamepoition(blesize, AllSanpDate.ConnectSuccessBluetooth.getName()));
                        editor.putString("BleType",BleData.BleType);
                        editor.putString("BleName", AllSanpDate.ConnectSuccessBluetooth.getName());
                        editor.commit();
                        BleData.BlepoitionNew = sp.getInt("BlePoition", 0);
                    }
                }
                BToast.showText(act, "密码修改成功", AllSanpDate.BToast_time3);
                SystemUtil.getInstance().hideSoftInput(act, dialogpass.verify_code_view2.editText);
            } else if (!BleData.XunHao.equals("00")) {
                BToast.showText(act, "密码修改失败", AllSanpDate.BToast_time3);
            }
            disspro();
        }
        // Before the key exchange, the text from character 8 is compared with a fixed rejection
        // pattern, and a match drops every link. After the exchange, the six hex digits at
        // characters 10 to 16 form the status word.
        if (ordersuccess.equals("ff0069")) {
            if (!ExchangeKey) {
                String jiamistr = received.substring(8, 38);
                if (jiamistr.equals("02000020000078ffffffffffff0000")) {
                    //密码错误
                    BleManager.getInstance().disconnect(ConnectBluetooth);
                    BleManager.getInstance().clearCharacterCallback(ConnectBluetooth);
                    BleManager.getInstance().removeConnectGattCallback(ConnectBluetooth);
                    BleManager.getInstance().disconnectAllDevice();
                    OkAndCanceldialog2(ConnectBluetooth.getName());
                }
                showimg(false);
            } else {
                String Strzhuantai = received.substring(10, 16);
                int Strzhuantai1 = Integer.parseInt(Strzhuantai.substring(0, 1), 16);
                int Strzhuantai2 = Integer.parseInt(Strzhuantai.substring(1, 2), 16);
                int Strzhuantai3 = Integer.parseInt(Strzhuantai.substring(2, 3), 16);
                int Strzhuantai4 = Integer.parseInt(Strzhuantai.substring(3, 4), 16);
                int Strzhuantai5 = Integer.parseInt(Strzhuantai.substring(4, 5), 16);
                int Strzhuantai6 = Integer.parseInt(Strzhuantai.substring(5, 6), 16);
                // Add gives the same value as parsing the six digits as one hex number. Example:
                // "010031" gives 0x010031; the door mask 0x0F0000 matches, StartUp 0x10 matches,
                // CloseAndLock 0x20 matches and Acc 0x08 does not.
                int zhuantai = Add(Strzhuantai1, Strzhuantai2, Strzhuantai3, Strzhuantai4, Strzhuantai5, Strzhuantai6);

                //Acc
                if (isContain(Acc, zhuantai)) {

                }

                //启动和熄火
                if (isContain(StartUp, zhuantai)) {
                    // Sounds play only when the status confirms the command last sent: StartUp
                    // with the engine running plays 20, and Flameout with it stopped plays 8.
                    ll_img3.setVisibility(View.VISIBLE);
                    if (Sendinstructions.equals(BleData.StartUp)) {
                        mSoundPool(20);
                        Sendinstructions = "";
                    }
                } else {
                    ll_img3.setVisibility(View.GONE);
                    if (Sendinstructions.equals(BleData.Flameout)) {
                        mSoundPool(8);
                        Sendinstructions = "";
                    }
                }

                //加锁和开锁
                if (isContain(CloseAndLock, zhuantai)) {//车门上锁
                    // The ll_img1 icon is shown only while unlocked; a confirmed lock plays 12 and
                    // a confirmed unlock plays 14.
                    ll_img1.setVisibility(View.GONE);
                    if (Sendinstructions.equals(BleData.CloseAndLock)) {
                        mSoundPool(12);
                        Sendinstructions = "";
                    }
                } else {
                    ll_img1.setVisibility(View.VISIBLE);
                    if (Sendinstructions.equals(BleData.UnlockTheLock)) {
                        mSoundPool(14);
                        Sendinstructions = "";
                    }
                }

                //车门打开
                if (isContain(TheDoorOpens, zhuantai)) {
                    ll_img2.setVisibility(View.VISIBLE);
                } else {
                    ll_img2.setVisibility(View.GONE);
                }
            }
        }
        BleLog.e("Bluetooth：  " + received);
    }

    /**
     * When act is an AbActivity1, the method first checks that it is not finishing or destroyed,
     * so a late timer or message does not dismiss on a dead window. isDestroyed needs API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void disspro() {
        if (act instanceof AbActivity1) {
            if (!act.isFinishing() && !act.isDestroyed() && progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * True when any saved row's Mmachine_sid equals the connected device's name, and false for an
     * empty table; ConnectSuccessBluetooth must be non-null.
     */
    private boolean getdatabase() {
        boolean b = false;
        List<Blue_Nmae> blenewDates = DataSupport.findAll(Blue_Nmae.class);
        if (blenewDates.size() > 0) {
            for (int i = 0; i < blenewDates.size(); i++) {
                if (blenewDates.get(i).getMmachine_sid().equals(AllSanpDate.ConnectSuccessBluetooth.getName())) {
                    b = true;
                    if (b) {
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * 判断标志位是否包含标准值
     *
     * @param Standard 标准值
     * @param status   标志位
     * @return true:status包含Standard;false:status不包含Standard。
     */
    private boolean isContain(int Standard, int status) {
        //这里可以看到我使用的是与的逻辑，因为只有标志位二进制对应位是1与上标准值才不会是0.
        return (Standard & status) != 0;
    }

    /**
     * Shifts each 4-bit digit in from the right: digits 0,0,0,0,2,0 give 0x20 = 32, which is
     * CloseAndLock. Inputs are expected in 0 to 15, and a larger value spills into the next digit.
     */
    private int Add(int digit1, int digit2, int digit3, int digit4, int digit5, int digit6) {
        int kk = ((digit1 << 4) + digit2) << 4;
        kk = kk + digit3;
        kk = kk << 4;
        kk = kk + digit4;
        kk = kk << 4;
        kk = kk + digit5;
        kk = kk << 4;
        kk = kk + digit6;
        return kk;
    }

    /**
     * 十六进制字符串转换为字节数组
     *
     * @param hexStr Byte字符串(Byte之间无分隔符，奇数长度时前补0)
     * @return byte[] 字节数组
     */
    public static byte[] hexStr2bytes(String hexStr) {
        // Odd lengths get a leading zero: "abc" becomes "0abc" and yields {0x0a, (byte)0xbc}.
        // Pairs above 7f are narrowed to negative bytes, and non-hex characters throw
        // NumberFormatException.
        char[] hexs = (hexStr.length() % 2 != 0 ? "0" + hexStr : hexStr).toCharArray();
        byte[] bytes = new byte[hexs.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(String.valueOf(new char[]{hexs[2 * i], hexs[2 * i + 1]}), 16);
        }

        return bytes;
    }

    /**
     * Produces two lowercase characters per byte, and masking before the shift keeps negative
     * bytes in range: (byte)-1 gives 0xF0 >>> 4 = 15 and 0x0F = 15, so "ff". An empty array
     * returns null, not an empty string.
     */
    public static String bytes2hexStr(byte[] bytes) {
        int l = bytes.length;
        if (l == 0) {
            return null;
        }
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = HEX_CHARS[(0xF0 & bytes[i]) >>> 4];
            out[j++] = HEX_CHARS[0x0F & bytes[i]];
        }
        return new String(out);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the device picker, 200 a reconnect to the saved car, and 300
        // Bluetooth_System_f. Any returned intent must carry a "data" extra, since equals is
        // called on it directly; a null intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (data != null) {
                if (!data.getStringExtra("data").equals("")) {
                    if (data.getStringExtra("data").equals("bletype0link")) {
                        Intent i = new Intent();
                        i.putExtra("data", "bletype0");
                        setResult(20, i);
                        finish();
                    } else if (data.getStringExtra("data").equals("finsh")) {
                        Intent i = new Intent();
                        i.putExtra("data", "");
                        setResult(20, i);
                        backLogin();
                    } else if (data.getStringExtra("data").equals("bletype0diss")) {
                        // The user left Bluetooth mode: reconnection stops, the connected link is
                        // closed and cleared, and Bluetooth_System_f is opened with request 300.
                        AllSanpDate.Reconnection = false;
                        if (AllSanpDate.ConnectSuccessBluetooth != null) {
                            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.ConnectSuccessBluetooth);
                            if (gatt != null) {
                                BleManager.getInstance().clearCharacterCallback(AllSanpDate.ConnectSuccessBluetooth);
                                gatt.getServices().clear();
                                gatt.disconnect();
                                gatt.close();
                                AllSanpDate.setMbleDevice(null);
                                isnormaldisconnection = false;
                            }
                            BleManager.getInstance().disconnect(AllSanpDate.ConnectSuccessBluetooth);
                            AllSanpDate.ConnectSuccessBluetooth = null;
                        }
                        BleData.ClearActivity();
                        AllSanpDate.setGetbleDevice_f_(false);
                        DissDleDevice();
                        AllSanpDate.setCount(0);
                        AllSanpDate.setDefaultConnectionBluetooth(false);
                        AllSanpDate.setNotStartTime("1");
                        IsLogin.mislogin = "2";
                        AllSanpDate.setThatOneActivity("Bluetooth_System_f");
                        Intent intent = new Intent(act, Bluetooth_System_f.class);
                        startActivityForResult(intent, 300);
                    } else if (data.getStringExtra("data").equals("2")) {

                    } else {
                        // Any other non-empty value is the password typed in the picker. The link
                        // is reset, inputpass is set so readsuccsee1 saves the password, and the
                        // sequence restarts at "00". Then it rescans by BleData.BleName, or
                        // connects directly when BleData.Ble is held.
                        ll_img1.setVisibility(View.GONE);
                        ll_img2.setVisibility(View.GONE);
                        ll_img3.setVisibility(View.GONE);
                        showimg(true);
                        img.setImageDrawable(getResources().getDrawable(R.drawable.blecontentfail));
                        imgtop.setImageDrawable(null);
                        ClearData();
                        tv_carNum.setText(BleData.BleName);
                        inputpass = true;
                        intputpassword = data.getStringExtra("data").toString();
                        Bluetooth_System_fhandlerm();
                        ExchangeKey = false;
                        BleData.XunHao = "00";
                        if (BleData.Ble == null) {
                            Blename = BleData.BleName;
                            startScanBle("正在重新连接车辆，请稍后！", Blename);
                        } else {
                            connect2(BleData.Ble);
                        }
                    }
                } else {
                    // An empty value reports result 20 with empty data and closes this screen.
                    Intent i = new Intent();
                    i.putExtra("data", "");
                    setResult(20, i);
                    finish();
                }
            }
        } else if (requestCode == 200) {
            if (data != null) {
                // Drops the current link and searches again for the car at BlepoitionNew in the
                // reloaded list.
                if (!data.getStringExtra("data").equals("")) {
                    ll_img1.setVisibility(View.GONE);
                    ll_img2.setVisibility(View.GONE);
                    ll_img3.setVisibility(View.GONE);
                    showimg(true);
                    //获取所有的蓝牙名称
                    blenewDatesAll = DataSupport.findAll(Blue_Nmae.class);
                    img.setImageDrawable(getResources().getDrawable(R.drawable.blecontentfail));
                    imgtop.setImageDrawable(null);
                    ClearData();
                    ExchangeKey = false;
                    tv_carNum.setText(blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                    Blename = blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid();
                    startScanBle("正在搜索您的爱车，请稍后！", blenewDatesAll.get(BleData.BlepoitionNew).getMmachine_sid());
                }
            }
        }else if (requestCode == 300) {
            if (data != null) {
                // Only "Bluetooth_System_f3" opens the picker; any other value is passed back as
                // result 20, and this screen closes and opens LoginNum_.
                if (data.getStringExtra("data").equals("Bluetooth_System_f3")) {
                    Intent intent = new Intent(act, Bluetooth_System_f3.class);
                    startActivityForResult(intent, 100);
                }else {
                    Intent i = new Intent();
                    i.putExtra("data", data.getStringExtra("data"));
                    setResult(20, i);
                    finish();
                    AllSanpDate.First = true;
                    openActivityandfinishA(LoginNum_.class, "LoginNum_");
                }
            }
        }
    }

    /**
     * Warns about a weak password. Continue sends the item's command, through a confirmation first
     * when PromptBox is set; change opens Showpass with the current password.
     */
    public void OkAndCanceldialog1(final Tab1RecyclerViewData item, final String pass) {
        OkAndCanceldialog.Builder builder = new OkAndCanceldialog.Builder(act);
        builder.setMessage("当前蓝牙密码过于简单，是否修改蓝牙密码");
        builder.setTitle(getResources().getString(R.string.title_alert));
        builder.setPositiveButton("继续控车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Sendinstructions = item.instructions;
                if (item.PromptBox) {
                    //提示框提示
                    OkAndCanceldialog(0, item.StrPromptBox,
                            item.instructions, BleData.BleCarControlHead, BleData.XunHao, 0, null);
                } else {
                    ShowDialog(item.instructionsinterpretation, 1);
                    String cmdStr = BleData.XunHao + item.instructions + BleData.CarControlAddZero;
                    String pawordStr = AESEbcHelper.encrypt(cmdStr);
                    String cmd = BleData.BleCarControlHead + BleData.XunHao + item.instructions + BleData.CarControlAddZero;
                    String cc = TranscodeUtil.getCheckSum(cmd, 2);
                    writecs(BleData.BleCarControlHead + pawordStr+cc, AllSanpDate.ConnectSuccessBluetooth);
                }
            }
        });
        builder.setNegativeButton("修改密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Showpass(pass);
            }
        });
        builder.create().show();
    }

    /**
     * Two-step change: onGetoldpass checks the first input against pass and sets oldpass. onCommit
     * then needs oldpass, at least six characters, a value different from pass and not six zeros.
     * The frame uses BleChangePasswordHead with the first 28 characters of Password.encode.
     * intputpassword is set first so the ff1230 reply can store it.
     */
    private void Showpass(final String pass) {
        dialogpass = new CommentDialog(act, pass, "提交", "2", AllSanpDate.ConnectSuccessBluetooth.getName());
        dialogpass.show();
        dialogpass.setOnCommitListener(new CommentDialog.OnCommitListener() {
            @Override
            public void onCommit(String content) {
                if (dialogpass.oldpass) {
                    if (content.length() < 6) {
                        BToast.showText(act, "请输入6位蓝牙密码", AllSanpDate.BToast_time3);
                    } else {
                        if (content.equals(pass)) {
                            BToast.showText(act, "旧密码和新密码不能相同", AllSanpDate.BToast_time3);
                            dialogpass.verify_code_view.editText.setText("");
                        } else {
                            if (content.equals("000000")) {
                                BToast.showText(act, "蓝牙新密码过于简单请重新输入！", AllSanpDate.BToast_time3);
                                dialogpass.verify_code_view.editText.setText("");
                            } else {
                                ShowDialog("蓝牙密码修改中....", 1);
                                SystemUtil.getInstance().hideSoftInput(act, dialogpass.verify_code_view.editText);
                                dialogpass.dismiss();
                                intputpassword = content;

                                String cmdStr = BleData.XunHao + BleData.OnlyBleXunhaoHead + Password.encode(intputpassword).substring(0, 28);
                                String pawordStr = AESEbcHelper.encrypt(cmdStr);
                                String cmd = BleData.BleChangePasswordHead + BleData.XunHao + BleData.OnlyBleXunhaoHead + Password.encode(intputpassword).substring(0, 28);
                                String cc = TranscodeUtil.getCheckSum(cmd, 2);
                                writecs(BleData.BleChangePasswordHead + pawordStr+cc, AllSanpDate.ConnectSuccessBluetooth);
                            }
                        }
                    }
                } else {
                    BToast.showText(act, "请输入正确的蓝牙旧密码", AllSanpDate.BToast_time3);
                    dialogpass.verify_code_view2.editText.setText("");
                    dialogpass.oldpass = false;
                }
            }

            @Override
            public void onGetoldpass(String content) {
                if (!content.equals(pass)) {
                    BToast.showText(act, "请输入正确的蓝牙旧密码", AllSanpDate.BToast_time3);
                    dialogpass.verify_code_view2.editText.setText("");
                    dialogpass.oldpass = false;
                } else {
                    BToast.showText(act, "请输入蓝牙新密码", AllSanpDate.BToast_time3);
                    dialogpass.verify_code_view.editText.requestFocus();
                    dialogpass.oldpass = true;
                }

            }
        });
    }
    /**
     * Collects a password for Bluename and reconnects by scanning; inputpass makes the next
     * successful key exchange save it. The prompt text is also written into tv1.
     */
    private void Intputpass(final String Bluename,String pass) {
        dialogpass = new CommentDialog(act, pass, "提交","1",Bluename);
        dialogpass.show();
        dialogpass.tv1.setText(pass);
        dialogpass.setOnCommitListener(new CommentDialog.OnCommitListener() {
            @Override
            public void onCommit(String content) {
                if (content.length() < 6) {
                    Toast.makeText(act, "请输入6位蓝牙密码！", Toast.LENGTH_LONG).show();
                } else {
                    SystemUtil.getInstance().hideSoftInput(act, dialogpass.verify_code_view.editText);
                    dialogpass.dismiss();
                    intputpassword = content;
                    inputpass = true;
                    Blename = Bluename;
                    showimg(true);
                    startScanBle("正在重连车辆，请稍后！", Blename);
                }
            }

            @Override
            public void onGetoldpass(String content) {

            }
        });
    }

    /**
     * Builds the key-exchange frame once into pawordStr and cc. It writes the frame every 500 ms
     * from time 0, and mtimer2 cancels the loop after 2000 ms, giving up to five writes unless an
     * ff1133 reply stops it sooner. BleType "1" sends an encoded password and BleType "2" sends
     * the password as hex plus padding.
     */
    private void lunxun() {
        if (mtimer == null) {
            mtimer = new Timer();
        }
        if (mtimer2 == null) {
            mtimer2 = new Timer();
        }
        if (BleData.BleType.equals("1")) {
            if (intputpassword.equals("000000")) {
                String cmdStr = BleData.XunHao + BleData.OnlyBleXunhaoHead + TranscodeUtil.strToHexStr("00000000000000");
                pawordStr = AESEbcHelper.encrypt(cmdStr);
                String cmd = BleData.BleHead + BleData.XunHao + BleData.OnlyBleXunhaoHead + TranscodeUtil.strToHexStr("00000000000000");
                cc = TranscodeUtil.getCheckSum(cmd, 2);
            } else {
                String cmdStr = BleData.XunHao + BleData.OnlyBleXunhaoHead + Password.encode(intputpassword).substring(0, 28);
                pawordStr = AESEbcHelper.encrypt(cmdStr);
                String cmd = BleData.BleHead + BleData.XunHao + BleData.OnlyBleXunhaoHead + Password.encode(intputpassword).substring(0, 28);
                cc = TranscodeUtil.getCheckSum(cmd, 2);
            }
        }else if (BleData.BleType.equals("2")) {
            String cmdStr = BleData.XunHao + TranscodeUtil.strToHexStr(intputpassword) + BleData.NetworkBleAddZero;
            pawordStr = AESEbcHelper.encrypt(cmdStr);
            // The BleType "2" checksum also covers BleHead plus the plaintext, not the ciphertext.
            String cmd = BleData.BleHead+cmdStr;
            cc = TranscodeUtil.getCheckSum(cmd, 2);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and writes to ConnectBluetooth, because
                // ConnectSuccessBluetooth is set only after the exchange succeeds.
                writecs(BleData.BleHead + pawordStr + cc, ConnectBluetooth);
            }
        };
        mtimer.schedule(task, 0, 500);
        TimerTask task1 = new TimerTask() {
            @Override
            public void run() {
                if (mtimer != null) {
                    mtimer.cancel();
                    mtimer = null;
                }
            }
        };
        mtimer2.schedule(task1, 2000);
    }

    /**
     * Sends the value in the data extra under the action string above.
     */
    private void backbroadcastReceiver(String value) {
        Intent intent = new Intent(action);
        intent.putExtra("data", value);
        sendBroadcast(intent);
    }

    /**
     * The Timer runs this on its own thread, and it posts to Taskhandler so the write happens on
     * that handler's thread. The write is skipped while AllSanpDate reports the long link as
     * stopped.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            Taskhandler.post(new Runnable() {
                @Override
                public void run() {
                    AllSanpDate.isStop_Long_Link();
                    if (!AllSanpDate.isStop_Long_Link()) {
                        writecs("FF1133" + pawordStr + cc, AllSanpDate.ConnectSuccessBluetooth);
                    }
                }
            });
        }
    }

    /**
     * Confirmation for a command (Type 0) or a screen (Type 1). Type 0 builds the same head +
     * encrypt(sequence + instruction + padding) + checksum frame as an item click, using the
     * XunHao passed in when the dialog was built. Sendinstructions and the progress text come from
     * list entry poition. Type 1 opens cls with request 100, and any other type only closes the
     * dialog.
     */
    public void OkAndCanceldialog(final int Type, String PromptText, final String instructions, final String Fixedhead, final String XunHao, final int poition, final Class<?> cls) {
        OkAndCanceldialog.Builder builder = new OkAndCanceldialog.Builder(act);
        builder.setMessage(PromptText);
        builder.setTitle(getResources().getString(R.string.title_alert));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Type == 0) {
                    Sendinstructions = list.get(poition).instructions;
                    ShowDialog(list.get(poition).instructionsinterpretation, 1);
                    String cmdStr = XunHao + instructions + BleData.CarControlAddZero;
                    String pawordStr = AESEbcHelper.encrypt(cmdStr);
                    String cc = TranscodeUtil.getCheckSum(Fixedhead + XunHao + instructions + BleData.CarControlAddZero, 2);
                    writecs(Fixedhead + pawordStr+cc, AllSanpDate.ConnectSuccessBluetooth);
                } else if (Type == 1) {
                    Intent intent = new Intent(act, cls);
                    startActivityForResult(intent, 100);
                }
            }
        });
        builder.create().show();
    }
}
