package com.yq008.shunshun.ab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.Toast;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Bluetooth_System;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.dialog.CustomDialog2;
import com.yq008.shunshun.ui.dialog.CustomDialog4;
import com.yq008.shunshun.ui.dialog.CustomDialogNotOne;
import com.yq008.shunshun.ui.mina.MinaService;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.NetworkUtils;
import com.yq008.shunshun.util.PositionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for screens that hold the long-link connection. Subclasses inherit the broadcast
 * handling, the reconnect and timeout dialogs, the Bluetooth tab switching and the 24-sample sound
 * pool. They rely on the superclass for act, receiver, tab1handler, AbActivityBlehandler and the
 * HTTP helpers.
 */
public abstract class AbActivity1HaveMinaDoAction1 extends AbActivity1HaveMina {

    public Dialog Under_maintenancebuilderdialog;
    /**
     * 检测任务
     */
    public Polling_instruction_60_Task task;

    /**
     * Runs task every 60 seconds. Polling_instruction_60 creates it, and T_cancel cancels it and
     * sets it to null.
     */
    Timer timer;


    /**
     * Built by a field initializer, so it is bound to the looper of the thread that constructs the
     * activity. The TimerTask runs on the Timer's own thread and posts its work here, so the flag
     * reads and the "F" send happen on this handler's thread.
     */
    Handler Taskhandler = new Handler();

    /**
     * Three-button prompt used by Being_kicked. Being_kicked rebuilds it on the TabActivity
     * context each time it shows the prompt.
     */
    public CustomDialog4.Builder builder;
    /**
     * Two-button prompt shared by Perform_getServiceMessageError and Perform_Bluetooth. Those
     * methods use it without a null check, so Showmbuilderdialog must have created it first.
     */
    public CustomDialog.Builder builder2;
    /**
     * Prompt used by OutTime and AbnormalDisconnection; both recreate it on act before filling it.
     */
    public CustomDialog.Builder xbuilder;
    /**
     * Builder for the connecting progress dialog. Showmbuilderdialog and ShowmbuilderdialogBle
     * recreate it.
     */
    public CustomDialog2.Builder mbuilder;
    /**
     * Builder for the progress dialog shown while a code is pushed to the device. It is created
     * only in Showmbuilderdialog, which therefore must run before a successful getUserCode reply.
     */
    public CustomDialog2.Builder mbuilder3;


    /**
     * Each Dialog field keeps the last dialog built from its builder. Callers check isShowing on
     * it to avoid stacking a second copy, and the diss_ methods set it to null only when it was
     * still showing.
     */
    public Dialog builder2dialog;
    public Dialog builderdialog;
    public Dialog xbuilderdialog;
    public Dialog mbuilderdialog;
    public Dialog mbuilder3dialog;
    public Dialog TimeOutbuilderdialog;


    //播放声音
    public SoundPool mSoundPool = null;

    /**
     * Maps keys 1 to 24, in loading order, to the sample ids that SoundPool.load returned. Callers
     * play by key. Loading continues in the background after load returns.
     */
    public HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();

    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 1;
    /**
     * Request code for the system enable-Bluetooth screen; onActivityResult matches the result
     * against it.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1303;



    /**
     * 登录超时
     */
    public TimeCountMbuilderdialog mtime;

    /**
     * 车辆状态刷新
     */
    public Handler Vehicle_Statushandler;

    /**
     * A 5 second countdown started for each pushed code. It closes mbuilder3dialog if no
     * confirmation arrives in time, and editUserCodeStatus cancels it.
     */
    private UserCodeTimeCount userCodeTimeCount;

    /**
     * State for the two-step "S1234720" handshake. GetUser_code holds field 7 of the first frame.
     * count_GetUser_code goes 0, 1, 2 as the frames arrive. iscount_GetUser_code becomes true once
     * editUserCodeStatus has answered, which stops further reports.
     */
    String GetUser_code = "";
    int count_GetUser_code = 0;
    public boolean iscount_GetUser_code = false;

    /**
     * Creates Vehicle_Statushandler on the main thread during creation, before any subclass code
     * can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vehicle_Statushandler = new Handler();
    }


    /**
     * Builds a pool of 24 streams. On API 21 and above it uses the builder with the music stream
     * as the legacy type. Below API 21 it uses the older constructor with the system stream. It
     * then loads the 24 raw clips, giving each a priority equal to its key. The pool is released
     * in several places, and this must run again before sounds are needed after such a release.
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
        //第一个参数Context
        //第二个参数资源Id
        //第三个参数优先级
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
     * Entry point for every broadcast, and only acts while the app is logged in. A non-empty
     * "message" is stored and split on ';' into fields. Field 0 and the first letter of field 7
     * then choose a branch: "$AP", an "F" reply, a "$SP" login answer, or an "S" device frame.
     * After that, the "success" and "CLOSE" extras are checked separately, because one intent may
     * carry more than one.
     */
    @Override
    protected void doAction1(Context context, Intent intent) {
        if (AllSanpDate.isLoginApp()) {
            if (intent.getStringExtra("message") != null && !intent.getStringExtra("message").equals("")) {

                // After sending "F", execution continues. "login" is stored as the last message,
                // but it splits to one field, so none of the branches below match it.
                if (intent.getStringExtra("message").equals("login")) {//发送登陆请求
                    //手机登录APP发发送F，获取指令
                    MinaInstructions.instruction("F");
                }

                // The raw frame is saved in AllSanpDate first and then read back to split it.
                // Example: "$CP;a;b;c;d;e;f;F1" splits into 8 fields, with s[0] = "$CP" and s[7] =
                // "F1".
                AllSanpDate.setSaveLastTimeServiceMessage(intent.getStringExtra("message"));
                String[] s = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
                // The "$AP" branch keeps fields 3 and 2 as BrushMachine2Str and BrushMachine2type,
                // then tells the visible screen to refresh.
                if (s != null && s[0].toString().equals("$AP")) {
                    AllSanpDate.BrushMachine2Str = s[3].toString();
                    AllSanpDate.BrushMachine2type = s[2].toString();
                    Vehicle_Status();//控车界面状态

                } else if (s != null && s.length > 7 && s[7].toString().substring(0, 1).toString().equals("F")) {

                    // An "F" reply, with more than 7 fields and field 7 starting with F, means the
                    // server answered. The channel is marked connected, the login timer is
                    // cleared, polling starts, and fields 5 and 6 are converted and stored as the
                    // latitude and longitude.
                    AllSanpDate.setMianServiceStatus("ConnectionChannel");
                    getServiceMessageRight();
                    AllSanpDate.setLat(PositionUtil.gps84_To_Gcj021(Double.valueOf(s[5]),Double.valueOf(s[6])));//纬度
                    AllSanpDate.setLon(PositionUtil.gps84_To_Gcj022(Double.valueOf(s[5]),Double.valueOf(s[6])));//经度
                    tab1handler.sendEmptyMessage(1);//控车界面状态

                    // The characters of field 4 are kept for the Bluetooth-screen check below,
                    // which reads the eighth of them.
                    char[] c = s[4].toCharArray() ;
                    // The networking flag is set by intserver and cleared by each 60 second poll.
                    // So only "$CP" replies that arrive before the first poll show the success
                    // toast and may start the code update.
                    if (AllSanpDate.isSuccessful_networking_vehicles()) {
                        if (s[0].equals("$CP")) {
                            // ShowOnlyOnce limits the success toast to one per connection, and
                            // Reconnection sets it true again.
                            if (AllSanpDate.isShowOnlyOnce()) {
                                BToast.showText(act,getResources().getString(R.string.Successful_networking_vehicles), AllSanpDate.BToast_time);
                                AllSanpDate.setShowOnlyOnce(false);
                            }

                            // Runs at most once until isupdate_usercode is reset, and only when
                            // the car's user_code_update is "1". For is_master "1" or "2" it
                            // requires Arrears() to be false; for any other value it requires
                            // Time() to be false. The flag is set only when getUserCode is
                            // actually called.
                            if(CarListData.user_code_update.equals("1") && !AllSanpDate.isupdate_usercode()){
                                if (CarListData.is_master.equals("1")||CarListData.is_master.equals("2")){
                                    if (!Arrears()){
                                        getUserCode("getUserCode");
                                         AllSanpDate.setIsupdate_usercode(true);
                                    }
                                }else {
                                    if (!Time()){//是否过期
                                        getUserCode("getUserCode");
                                        AllSanpDate.setIsupdate_usercode(true);
                                    }
                                }
                            }
                        }
                    }
                    // On the Bluetooth screen, an eighth character of "I" or "J" in field 4 shows
                    // the refresh-success toast.
                    if (AllSanpDate.getShowThatOneActivity().equals("Bluetooth")){
                        if (("" + c[7]).equals("I")||("" + c[7]).equals("J")) {
                            BToast.showText(act,getResources().getString(R.string.Refresh_success), AllSanpDate.BToast_time);
                        }
                    }

                } else if (s[0].equals("$SP") && s.length == 4) {//登入返回号码
                    // A "$SP" frame with exactly 4 fields is the login answer. Any answer stops
                    // the 15 second login countdown. Field 2 "0" marks the channel as failed, and
                    // "T" forces a fresh login.
                    if (mtime != null) {
                        mtime.cancel();
                        mtime = null;
                    }
                    if (s[2].equals("0")) {//服务器返回0
                        AllSanpDate.setMianServiceStatus("ConnectionChannelError");
                        getServiceMessageError();
                    }
                    if (s[2].equals("T")) {//服务器返回T令牌发生错误,需要重登录
                        // Uses a new local builder that shadows the builder field. Pressing OK
                        // drops the TabActivity reference, tears down the connection with
                        // Leave_the_interface, marks the user logged out and opens LoginNum_ while
                        // finishing this screen.
                        CustomDialogNotOne.Builder  builder = new CustomDialogNotOne.Builder(act);
                        builder.setMessage("车机TOKEN错误，请重新登入");
                        builder.setTitle(getResources().getString(R.string.Prompt_message));
                        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AllSanpDate.setTabActivity(null);//TabActivity置空
                                IsLogin.mislogin = "2";
                                Leave_the_interface();
                                AllSanpDate.setGetbleDevice_f_(true);
                                AllSanpDate.setIsLoginApp(false);
                                openActivityandfinishA(LoginNum_.class,"LoginNum_");
                            }
                        });
                        builder.create().show();
                    }
                }

                // Device frames need 8 fields and a field 7 that starts with "S". The first 8
                // characters of field 7 are then compared with fixed literals, so field 7 must be
                // at least 8 characters long.
                if (s.length == 8 && s[7].toString().substring(0, 1).toString().equals("S")) {//符合刷机身份验证返回值
                    String S1234720 = s[7].substring(0, 8);//获取刷机指令内容；

                    if (S1234720.equals("S1234720")) {//符合刷机身份验证返回值
                        // Trace: the first "S1234720" frame, with GetUser_code empty and the count
                        // at 0, stores field 7, sets the count to 1 and sends "R". An identical
                        // frame with the count at 1 closes the progress dialog, sets the count to
                        // 2 and reports once through editUserCodeStatus. Any other frame only
                        // clears GetUser_code. If the count is then 1, later frames keep landing
                        // in that last branch until getUserCode or editUserCodeStatus resets the
                        // count to 0.
                        if (GetUser_code.equals("") && count_GetUser_code == 0) {//第一次调用
                            GetUser_code = "" + s[7];
                            // Blanks only the local copy. The frame saved in AllSanpDate is
                            // unchanged, and the checks below compare S1234720, which was already
                            // taken from it.
                            s[7] = "";
                            count_GetUser_code++;
                            MinaInstructions.instruction("R");//发送指令，获取服务器上的刷机标识
                        } else if (!s[7].equals("") && GetUser_code.equals("" + s[7]) && count_GetUser_code == 1) {//第二次调用
                            if(mbuilder3dialog!=null && mbuilder3dialog.isShowing()){
                                mbuilder3dialog.dismiss();
                            }
                            count_GetUser_code ++ ;
                            GetUser_code = "";
                            if (!iscount_GetUser_code){
                                editUserCodeStatus();//修改车机状态
                            }
                        }  else {
                            GetUser_code = "";
                        }
                    }


                    // The three fixed progress codes and the configured brush-machine address all
                    // trigger the same screen refresh. The address only counts while
                    // BrushMachineIdentification is set.
                    if (S1234720.equals("S1234640")) {
                        //进度条
                        Vehicle_Status();//控车界面状态
                    }
                    if (S1234720.equals("S1234660")) {
                        //进度条
                        Vehicle_Status();//控车界面状态
                    }
                    if (S1234720.equals("S1234680")) {
                        //隐藏进度条
                        Vehicle_Status();//控车界面状态
                    }
                    if (S1234720.equals(AllSanpDate.getBrushMachineAddress()) && AllSanpDate.isBrushMachineIdentification()) {

                        Vehicle_Status();//控车界面状态
                    }
                }

            }

            // Channel established. The Wi-Fi and 4G flags are set from NetworkUtils; when both
            // report available, the 4G check runs second and wins. The stop and disconnect flags
            // are cleared so that polling may send again.
            if (intent.getStringExtra("success") == "建立通道成功") {
                if (NetworkUtils.isWifiAvailable(act)) {//判断网络类型
                    AllSanpDate.setWifi(true);
                    AllSanpDate.setFourG(false);
                }
                if (NetworkUtils.is4GAvailable(act)) {//判断网络类型
                    AllSanpDate.setWifi(false);
                    AllSanpDate.setFourG(true);
                }
                AllSanpDate.setMianServiceStatus("EstablishChannel");
                AllSanpDate.setDisconnect_Long_Link(false);
                AllSanpDate.setStop_Long_Link(false);
                sessionsuccsee();
            }
            if (intent.getStringExtra("failure") == "建立通道失败") {

            }

            // The client lost its network. The login countdown, progress dialog and polling are
            // cleared, the session is marked closed and the screen refreshes. When 4G is not
            // available, the Bluetooth fallback prompt is offered.
            if (intent.getStringExtra("CLOSE") == "客户端无网络异常断开连接") {
                AllSanpDate.setMianServiceStatus("AbnormalDisconnection");
                Clearmtime();
                diss_mbuilderdialog();//去掉启动界面
                T_cancel();

                sessionClosed();
                Vehicle_Status();//控车界面状态
                NetworkUtils.is4GAvailable(act);

                if(!NetworkUtils.is4GAvailable(act)){
                    Perform_Bluetooth();
                }

            }

            // The server closed the link normally. The state is reset, but no dialog is shown and
            // no reconnect is attempted.
            if (intent.getStringExtra("CLOSE") == "服务器与客户端主动断开连接") {
                AllSanpDate.setMianServiceStatus("NotConnected");
                T_cancel();
                sessionClosed();
                Vehicle_Status();//控车界面状态
            }
            // The server dropped the link abnormally. sessionClosed2 sends code 5 instead of 11,
            // and Being_kicked tears down Bluetooth and offers to reconnect.
            if (intent.getStringExtra("CLOSE") == "服务器与客户端异常断开连接") {
                AllSanpDate.setMianServiceStatus("BeingKicked");
                Clearmtime();//去掉服务器连接中...
                T_cancel();
                sessionClosed2();

                Being_kicked();//被挤下线
                Vehicle_Status();//控车界面状态
            }
            // The network changed. A reconnect starts automatically, but only while TabActivity is
            // the screen in front; other screens just refresh.
            if (intent.getStringExtra("CLOSE") == "客户端网络变化断开连接") {
                AllSanpDate.setMianServiceStatus("AbnormalDisconnection");
                T_cancel();
                sessionClosed();
                Clearmtime();
                if(AllSanpDate.getShowThatOneActivity().equals("TabActivity")){
                    Reconnection();
                }

                Vehicle_Status();//控车界面状态

            }
        }
    }

    /**
     * 车辆状态刷新
     */
    private void Vehicle_Status() {

        // Maps the current screen name to a local broadcast action. "Vehicle_Status" sends
        // "showPro", "TabActivity" sends "TabActivityTab1", and the other names send their own
        // name. Only one name can match, and an unknown name sends nothing.
        if (AllSanpDate.getShowThatOneActivity().equals("Vehicle_Status")) {

            Intent intent1 = new Intent("showPro");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }
        if (AllSanpDate.getShowThatOneActivity().equals("Bluetooth")) {

            Intent intent1 = new Intent("Bluetooth");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }
        if (AllSanpDate.getShowThatOneActivity().equals("vehicle_parameters")) {

            Intent intent1 = new Intent("vehicle_parameters");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }
        if (AllSanpDate.getShowThatOneActivity().equals("BrushMachine")) {

            Intent intent1 = new Intent("BrushMachine");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }
        if (AllSanpDate.getShowThatOneActivity().equals("BrushMachine2")) {

            Intent intent1 = new Intent("BrushMachine2");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }

        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {//控车界面

            Intent intent1 = new Intent("TabActivityTab1");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);

        }

        if (AllSanpDate.getShowThatOneActivity().equals("Other2")) {//仪表参数

            Intent intent1 = new Intent("Other2");
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
        }

    }

    /**
     * 服务器建立通道成功
     */
    public void sessionsuccsee() {
        // Code 3 goes to tab1handler only while the car-list flag allows tab1 updates. The same
        // guard applies to codes 4, 6, 11 and 5 below.
        if (AllSanpDate.isAbActivity1HaveMinagetUserCarList()) {
            tab1handler.sendEmptyMessage(3);
        }
    }

    /**
     * 服务器的应答消息_正常
     */
    private void getServiceMessageRight() {
        // Stops the login countdown so its onFinish cannot report a timeout after a good reply.
        if (mtime != null) {
            mtime.cancel();
            mtime = null;
        }
        // The polling flag is true after T_cancel and is cleared here once polling starts.
        // Repeated "F" replies therefore start only one Timer per connection.
        if (AllSanpDate.isPolling_instruction_60()) {//打开检测服务器网络
            Polling_instruction_60();
            AllSanpDate.setPolling_instruction_60(false);
        }

        AllSanpDate.setServerRight(true);
        if (AllSanpDate.isAbActivity1HaveMinagetUserCarList()) {
            tab1handler.sendEmptyMessage(4);
        }
        diss_mbuilderdialog();//去掉启动界面

    }

    /**
     * 服务器的应答消息_错误
     */
    private void getServiceMessageError() {
        // Marks the server as not answering and sends code 6. The connection flags are left as
        // they are.
        AllSanpDate.setServerRight(false);
        if (AllSanpDate.isAbActivity1HaveMinagetUserCarList()) {
            tab1handler.sendEmptyMessage(6);
        }
    }

    /**
     * 服务器链接关闭
     */
    public void sessionClosed() {
        // Clears both server flags. The login countdown's onFinish checks these same flags.
        AllSanpDate.setServerRight(false);
        AllSanpDate.setMinaServiceSuccess(false);
        if (AllSanpDate.isAbActivity1HaveMinagetUserCarList()) {
            tab1handler.sendEmptyMessage(11);
        }

    }

    /**
     * 服务器与客户端异常断开连接
     */
    public void sessionClosed2() {
        AllSanpDate.setServerRight(false);
        AllSanpDate.setMinaServiceSuccess(false);
        if (AllSanpDate.isAbActivity1HaveMinagetUserCarList()) {
            tab1handler.sendEmptyMessage(5);
        }


    }

    /**
     * Offers the Bluetooth fallback when the car's signal is weak, but only on TabActivity. It
     * reuses builder2. If Bluetooth is already connected, it shows a toast instead of the dialog.
     * A dialog that is still showing, or one that exists while the activity is finishing, blocks a
     * rebuild.
     */
    public void Perform_getServiceMessageError() {
        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity") && AllSanpDate.getTabActivity() != null) {
            diss_mbuilderdialog();//去掉启动界面
            if (mtime != null) {
                mtime.cancel();
                mtime = null;
            }

            /**
             * 弹窗开启蓝牙
             */
            //设置参数
            if (builder2dialog == null || (!builder2dialog.isShowing() && !act.isFinishing())) {

                this.builder2.setMessage(getResources().getString(R.string.Car_SIM_card_signal_is_weak));
                this.builder2.setTitle(getResources().getString(R.string.Prompt_message));
                this.builder2.setPositiveButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                diss_mbuilderdialog();//去掉启动界面

                            }
                        });
                this.builder2.setNegativeButton(getResources().getString(R.string.Bluetooth),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                diss_mbuilderdialog();//去掉启动界面

                                // When getbleDevice_f() is true, the Bluetooth tab is opened in
                                // place. Otherwise the sound pool is released and the separate
                                // Bluetooth_System screen replaces this one.
                                if (getbleDevice_f()) {
                                    setrb_6_();
                                    Bluetooth_f();
                                } else {
                                    if (mSoundPool != null) {
                                        mSoundPool.release();//释放资源
                                    }
                                    openActivityandfinish(Bluetooth_System.class);

                                }
                            }
                        });


                builder2dialog = this.builder2.create();

                if (!AllSanpDate.BluetoothSuccess) {

                    builder2dialog.show();
                } else {
                    BToast.showText(act,getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                }

            }

        }
    }


    /**
     * While Bluetooth is switched on but not connected, clears the default-connection flag after a
     * reconnect choice.
     */
    public void startScanBluetooth() {
        if (AllSanpDate.TurnOnBluetooth && !AllSanpDate.BluetoothSuccess) {
            AllSanpDate.setDefaultConnectionBluetooth(false);
        }
    }

    /**
     * 被挤下线
     */
    public void Being_kicked() {
        // When a Bluetooth link exists, it is torn down completely: both device references are
        // disconnected and set to null, the pending instruction is cleared, the manager is
        // destroyed and scanning is cancelled. AbActivityBlehandler is then told with code 3.
        if (AllSanpDate.BluetoothSuccess) {
            AllSanpDate.BluetoothSuccess = false;
            BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
            AllSanpDate.ContentbleDevice = null;
            BleData.AbActivityBleSendinstruction = "";
            BleManager.getInstance().disconnect(ConnectBluetooth);
            ConnectBluetooth = null;
            BleManager.getInstance().destroy();
            BleManager.getInstance().cancelScan();
            AbActivityBlehandler.sendEmptyMessage(3);
        }


        /**
         * 弹窗
         */
        if (AllSanpDate.getShowThatOneActivity().equals("TabActivity") && AllSanpDate.getTabActivity() != null) {
            if (builderdialog == null || !builderdialog.isShowing()) {

                // The builder is created on the TabActivity instance rather than act, so the
                // dialog belongs to the tab screen.
                this.builder = new CustomDialog4.Builder(AllSanpDate.getTabActivity());
                this.builder.setMessage(getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users));
                this.builder.setTitle(getResources().getString(R.string.Prompt_message));
                this.builder.setPositiveButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();


                            }
                        });
                this.builder.setNegativeButton(getResources().getString(R.string.Chonglian),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Reconnection();
                                startScanBluetooth();
                            }
                        });
                this.builder.seBluetoothButton(getResources().getString(R.string.Bluetooth),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (getbleDevice_f()) {
                                    setrb_6_();
                                    Bluetooth_f();
                                } else {
                                    if (mSoundPool != null) {
                                        mSoundPool.release();//释放资源
                                    }
                                    openActivityandfinish(Bluetooth_System.class);

                                }

                            }
                        });
                // For is_master "1" or "2" the dialog always shows. For other values it shows only
                // when Time() is false.
                if (!CarListData.is_master.equals("1")&&!CarListData.is_master.equals("2")){


                    if (!Time()){
                        builderdialog = this.builder.create();
                        builderdialog.show();
                    }
                }else {
                    builderdialog = this.builder.create();
                    builderdialog.show();
                }
            }
        }

    }

    /**
     * 强行点击进入蓝牙界面
     */
    public void Perform_Bluetooth() {

        // With Bluetooth connected, only a toast appears. Its text depends on the background and
        // foreground flags, and when neither combination holds, nothing is shown.
        if (AllSanpDate.BluetoothSuccess) {
            if (!AllSanpDate.isMianonBecameBackground() && AllSanpDate.isMainonBecameForeground()){
                BToast.showText(this, "当前手机网络异常", AllSanpDate.BToast_time);
            }else if (AllSanpDate.isMianonBecameBackground() && !AllSanpDate.isMainonBecameForeground()){
                BToast.showText(this, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
            }

        } else {

            if (AllSanpDate.getShowThatOneActivity().equals("TabActivity") && AllSanpDate.getTabActivity() != null) {
                diss_mbuilderdialog();//去掉启动界面
                /**
                 * 弹窗开启蓝牙
                 */
                if (builder2dialog == null || !builder2dialog.isShowing()) {
                    //设置参数
                    if (!AllSanpDate.isMianonBecameBackground() && AllSanpDate.isMainonBecameForeground())
                        this.builder2.setMessage("当前手机网络异常");
                    else if (AllSanpDate.isMianonBecameBackground() && !AllSanpDate.isMainonBecameForeground())
                        this.builder2.setMessage(getResources().getString(R.string.Car_SIM_card_signal_is_weak));
                    this.builder2.setTitle(getResources().getString(R.string.Prompt_message));
                    this.builder2.setPositiveButton(getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    diss_mbuilderdialog();//去掉启动界面
                                }
                            });

                    this.builder2.setNegativeButton(getResources().getString(R.string.Bluetooth),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    diss_mbuilderdialog();//去掉启动界面

                                    if (getbleDevice_f()) {
                                        setrb_6_();
                                        Bluetooth_f();
                                    } else {
                                            // Unlike Perform_getServiceMessageError, this path
                                            // opens Bluetooth_System without releasing the sound
                                            // pool first.
                                            openActivityandfinish(Bluetooth_System.class);

                                    }

                                }
                            });


                    builder2dialog = this.builder2.create();
                    builder2dialog.show();

                }
            }

        }
    }

    /**
     * 蓝牙连接界面
     */
    public void Bluetooth_f() {

        // has_f says whether the car supports Bluetooth. Without it, the previous tab's radio
        // button is restored and a toast explains. With AbActivityBlehas set, the BLE handler gets
        // code 1. Otherwise the tab switches directly, or the system is first asked to enable the
        // adapter.
        if (has_f) {
            AllSanpDate.setMianonBecameBackground(true);
            if (AllSanpDate.AbActivityBlehas) {
                AbActivityBlehandler.sendEmptyMessage(1);
            } else {
                if (mSoundPool != null) {
                    mSoundPool.release();//释放资源
                }
                // Leaving the map tab sets InvisibleMap to false. onActivityResult sets it back to
                // true on either answer.
                if (AllSanpDate.getSwitchTab().equals("地图")) {
                    AllSanpDate.setInvisibleMap(false);
                }

                if (!mBluetoothAdapter.isEnabled()) {//如果蓝牙没有打开
                    turnOnBluetooth();
                } else {

                    AllSanpDate.setSwitchTab("蓝牙");
                    StatusBarUtil.setColor(this, getResources().getColor(R.color.backtop), 0);//设置状态栏颜色
                    replace(TabActivity.tab6);
                }


            }
        } else {
            saveTab6Tab();//保存以后在关闭等关闭全部的


            BToast.showText(this, getResources().getString(R.string.The_car_equipment_does_not_support_Bluetooth_f), AllSanpDate.BToast_time);
        }

    }

    /**
     * 询问蓝牙是否打开
     */
    public void turnOnBluetooth() {
        // The action string is the standard enable-Bluetooth request. The user's answer comes back
        // to onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
        Intent requestBluetoothOn =
                new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");//通过这个常量，可以发起一个打开蓝牙的系统界面请求，用户可以手动选择同意或者拒绝打开蓝牙
        startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);//判断结果
    }


    /**
     * 已经支持这个蓝牙的情况下
     * onActivityResult。一共有如下几种情况需要判断：是从什么页面跳转过来，操作的结果是什么。
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only the Bluetooth request is handled. Accepting switches to the Bluetooth tab.
        // Cancelling or pressing back sets the background flag to false and restores the radio
        // button of the tab saved in SwitchTab.
        switch (requestCode) {
            case REQUEST_CODE_BLUETOOTH_ON:
                switch (resultCode) {
                    // 点击确认按钮
                    case Activity.RESULT_OK:
                        AllSanpDate.setInvisibleMap(true);
                        AllSanpDate.setSwitchTab("蓝牙");
                        StatusBarUtil.setColor(this, getResources().getColor(R.color.backtop), 0);//设置状态栏颜色
                        replace(TabActivity.tab6);
                        break;
                    // 点击取消按钮或点击返回键
                    case Activity.RESULT_CANCELED:
                        AllSanpDate.setMianonBecameBackground(false);
                        saveTab6Tab();//保存以后在关闭等关闭全部的
                        AllSanpDate.setInvisibleMap(true);
                        break;
                    default:
                        break;
                }

            default:
                break;
        }
    }

    /**
     * 保存以后在关闭等关闭全部的Tab
     */
    public void saveTab6Tab() {

        // The saved tab label selects the radio button: "控车界面" selects rb_1, "地图" rb_3, "个人中心"
        // rb_7 and "服务" rb_5. Any other label, including "蓝牙", leaves the radios unchanged.
        if (AllSanpDate.getSwitchTab().equals("控车界面")) {
            setrb_1();
        }
        if (AllSanpDate.getSwitchTab().equals("地图")) {
            setrb_3();
        }
        if (AllSanpDate.getSwitchTab().equals("个人中心")) {
            setrb_7();
        }
        if (AllSanpDate.getSwitchTab().equals("服务")) {
            setrb_5();
        }
    }


    /**
     * Each setrb_ method checks one of the five static radio buttons on TabActivity and unchecks
     * the other four, so TabActivity must have created them already.
     */
    public void setrb_1() {
        TabActivity.rb_1.setChecked(true);
        TabActivity.rb_3.setChecked(false);
        TabActivity.rb_6.setChecked(false);
        TabActivity.rb_7.setChecked(false);
        TabActivity.rb_5.setChecked(false);

    }

    public void setrb_7() {
        TabActivity.rb_1.setChecked(false);
        TabActivity.rb_3.setChecked(false);
        TabActivity.rb_6.setChecked(false);
        TabActivity.rb_7.setChecked(true);
        TabActivity.rb_5.setChecked(false);
    }

    public void setrb_6_() {
        TabActivity.rb_1.setChecked(false);
        TabActivity.rb_3.setChecked(false);
        TabActivity.rb_6.setChecked(true);
        TabActivity.rb_7.setChecked(false);
        TabActivity.rb_5.setChecked(false);
    }

    public void setrb_3() {
        TabActivity.rb_1.setChecked(false);
        TabActivity.rb_3.setChecked(true);
        TabActivity.rb_6.setChecked(false);
        TabActivity.rb_7.setChecked(false);
        TabActivity.rb_5.setChecked(false);
    }

    public void setrb_5() {
        TabActivity.rb_1.setChecked(false);
        TabActivity.rb_3.setChecked(false);
        TabActivity.rb_6.setChecked(false);
        TabActivity.rb_7.setChecked(false);
        TabActivity.rb_5.setChecked(true);
    }

    /**
     * 用户离开页面的支援
     */
    public void Leave_the_interface() {
        // Full teardown before leaving. It releases the sound pool and sets it to null, stops the
        // login countdown, requests the progress dialog for the next connection, unregisters the
        // receiver, stops MinaService and stops polling.
        AllSanpDate.setLeaveTabActivity(false);
        if (mSoundPool != null) {
            mSoundPool.release();//释放资源
            mSoundPool = null;
        }
        if (mtime != null) {
            mtime.cancel();
            mtime = null;
        }
        AllSanpDate.setShowmbuilderdialog(true);
        LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
        receiver = null;
        stopService(new Intent(act, MinaService.class));
        T_cancel();
    }

    /**
     * 用户离开页面的支援
     */
    public void Leave_the_interface_onBecameBackground() {
        // Background variant. The pool is released but the field keeps its reference. topService
        // also sets the stop-link flags, so any poll still pending sends nothing.
        if (mSoundPool != null) {
            mSoundPool.release();//释放资源
        }
        if (mtime != null) {
            mtime.cancel();
            mtime = null;
        }
        AllSanpDate.setShowmbuilderdialog(true);
        LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
        receiver = null;

        //服务不查询
        topService();
        // Runs after topService. topService sets the polling flag to false, and T_cancel then sets
        // it back to true, so the next good reply restarts polling.
        T_cancel();

    }

    /**
     * 停止连接
     */
    public void topService() {
        //停止检测任务
        AllSanpDate.setPolling_instruction_60(false);
        // These two flags are read by the polling task and are cleared again by the
        // channel-established branch of doAction1.
        AllSanpDate.setStop_Long_Link(true);
        AllSanpDate.setDisconnect_Long_Link(true);
        stopService(new Intent(act, MinaService.class));
    }

    /**
     * 启动连接进度条
     */
    public void Showmbuilderdialog() {


        // Recreates all five builders on act each time, which is why the methods that use builder2
        // and mbuilder3 depend on this having run.
        this.mbuilder = new CustomDialog2.Builder(act);
        this.mbuilder3 = new CustomDialog2.Builder(act);
        this.builder2 = new CustomDialog.Builder(act);
        this.builder = new CustomDialog4.Builder(act);
        this.xbuilder = new CustomDialog.Builder(act);
        if (AllSanpDate.isShowmbuilderdialog()) {
            // The reference is set to null before the check, so a new progress dialog is created
            // whenever the activity is not finishing. A previous one is not dismissed here.
            mbuilderdialog = null;
            mbuilder.setMessage(getResources().getString(R.string.Networked_vehicles));
            mbuilder.setTitle("");

            //判断状态，不是退出或者弹出蓝牙提示窗口
            if (mbuilderdialog == null && !act.isFinishing()) {
                mbuilderdialog = mbuilder.create();
                if (!mbuilderdialog.isShowing())
                    mbuilderdialog.show();
            }
        }
        // Starts the 15 second login countdown, ticking every second, only if none is running and
        // the flag set by Reconnection allows it.
        if (mtime == null && AllSanpDate.isAbActivity1HaveMinaDoAction1()) {
            mtime = new TimeCountMbuilderdialog(15000, 1000);
            mtime.start();
        }


    }

    /**
     * 启动连接进度条
     */
    public void ShowmbuilderdialogBle(String str) {


        this.mbuilder = new CustomDialog2.Builder(act);

        mbuilder.setMessage(str);
        mbuilder.setTitle("");

        //判断状态，不是退出或者弹出蓝牙提示窗口
        if (mbuilderdialog == null && !act.isFinishing()) {
            mbuilderdialog = mbuilder.create();
            if (!mbuilderdialog.isShowing())
                mbuilderdialog.show();
        }


    }

    /**
     * 关闭连接进度条
     */
    public void diss_mbuilderdialog() {

        // Only a dialog that is still showing is dismissed and set to null. A dialog that was
        // closed another way keeps its reference.
        if (mbuilderdialog != null && mbuilderdialog.isShowing()) {

            mbuilderdialog.dismiss();
            mbuilderdialog = null;
        }

    }

    /**
     * 启动连接
     */
    public void intserver() {
        // Does nothing unless logged in. It arms the networking-success flag for the first reply,
        // allows polling, and registers receiver for the service broadcast action before starting
        // MinaService, so the first broadcast is not missed. receiver must be non-null.
        if (AllSanpDate.isLoginApp()) {
            AllSanpDate.setSuccessful_networking_vehicles(true);
            AllSanpDate.setStop_Long_Link(false);
            IntentFilter filter = new IntentFilter("com.commonlibrary.mina.broadcast");
            LocalBroadcastManager.getInstance(act).registerReceiver(receiver, filter);
            Intent intent = new Intent(act, MinaService.class);//启动连接服务器
            startService(intent);
        }

    }

    /**
     * 重新链接
     */
    public void Reconnection() {


        // Order matters. The old receiver and service are stopped and polling is cancelled first.
        // The car list is requested asynchronously, and a new receiver is then registered and the
        // service restarted. The progress dialog and its countdown are skipped while Bluetooth is
        // connected.
        if (!AllSanpDate.BluetoothSuccess) {
            AllSanpDate.setShowmbuilderdialog(true);
        }


        AllSanpDate.setShowOnlyOnce(true);
        LocalBroadcastManager.getInstance(act).unregisterReceiver(receiver);
        receiver = null;
        topService();
        T_cancel();
        RenewGetCarList();

        receiver = new MessageBroadcastReceiver();
        intserver();


        if (!AllSanpDate.BluetoothSuccess) {
            AllSanpDate.setAbActivity1HaveMinaDoAction1(true);
            Showmbuilderdialog();
        }


    }

    public void RenewGetCarList() {
        // Posts "UserCarList" with the user id. Non-1 statuses and failed JSON are not retried;
        // HTTP failures go to OnFailed.
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {

                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        AllSanpDate.setJsonArraydata(retvalue.getJSONArray("data"));
                        data = retvalue.getJSONArray("data");
                        // car_numberList1 is cleared and refilled in server order, so its indexes
                        // match data.
                        car_numberList1.clear();
                        for (int i = 0; i < data.length(); i++) {
                            car_numberList1.add(data.getJSONObject(i).getString("car_number"));

                        }

                        //如果没有选中车辆跳转页面
                        if (AllSanpDate.getSet_app_style_idCarNum() == -1) {
                            //车辆的数量是否一样
                            if (data.length() == AllSanpDate.getALLCarnums()) {
                                AllSanpDate.setALLCarnums(data.length());

                                BeanUtil.setCarListData(act, data.getJSONObject(poition(data)));//获取数组
                                AllSanpDate.setSwitchMachine_sid(CarListData.machine_sid);
                                tab1handler.sendEmptyMessage(12);
                            } else {//挂载数组
                                BeanUtil.setCarListData(act, data.getJSONObject(poition(data)));//获取数组
                                AllSanpDate.setSwitchMachine_sid(CarListData.machine_sid);
                                AllSanpDate.setALLCarnums(data.length());

                                tab1handler.sendEmptyMessage(13);

                            }


                        } else {

                            // A chosen car is loaded by index, and the tab activity is reopened
                            // with it. The index must be within data; for example, index 2 needs
                            // at least 3 cars.
                            AllSanpDate.AbActivityBlepoition = AllSanpDate.getSet_app_style_idCarNum();

                            BeanUtil.setCarListData(act, data.getJSONObject(AllSanpDate.getSet_app_style_idCarNum()));//获取车辆数据
                            AllSanpDate.setSwitchMachine_sid(CarListData.machine_sid);
                            openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
                        }
                        // Code 0 goes to the BLE handler only when no Bluetooth link exists.
                        if (!AllSanpDate.BluetoothSuccess) {
                            AbActivityBlehandler.sendEmptyMessage(0);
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
     * 超时
     */
    public void OutTime() {

        // With AbActivityBlehas set, the timeout goes to the BLE handler as code 2. Otherwise
        // TabActivity gets a reconnect prompt, which is not shown if TabActivity is finishing.
        if (AllSanpDate.AbActivityBlehas) {
            AbActivityBlehandler.sendEmptyMessage(2);
        } else {
            if (AllSanpDate.getShowThatOneActivity().equals("TabActivity") && AllSanpDate.getTabActivity() != null) {
                if (xbuilderdialog == null || !xbuilderdialog.isShowing()) {

                    xbuilder = new CustomDialog.Builder(act);

                    xbuilder.setMessage(getResources().getString(R.string.Connection_timeout_whether_reconnection));
                    xbuilder.setTitle(getResources().getString(R.string.Prompt_message));
                    xbuilder.setPositiveButton(getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    xbuilder.setNegativeButton(getResources().getString(R.string.Chonglian),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reconnect sends code 5 and then calls Reconnection.
                                    // startScanBluetooth then clears the default-connection flag
                                    // when Bluetooth is switched on but not connected.
                                    sessionTimeOut();
                                    startScanBluetooth();

                                }
                            });
                    xbuilderdialog = xbuilder.create();

                    if (!AllSanpDate.getTabActivity().isFinishing()) {
                        xbuilderdialog.show();
                    }
                }
            }

        }
    }

    /**
     * 主服务链接时有不正常断开
     */
    public void AbnormalDisconnection() {

        // With Bluetooth connected, a toast is enough. Otherwise the same reconnect prompt as
        // OutTime is shown, but without the finishing check.
        if (AllSanpDate.BluetoothSuccess) {
            BToast.showText(this, getResources().getString(R.string.AbnormalDisconnection), AllSanpDate.BToast_time);
        } else {

            if (AllSanpDate.getShowThatOneActivity().equals("TabActivity") && AllSanpDate.getTabActivity() != null) {
                if (xbuilderdialog == null || !xbuilderdialog.isShowing()) {

                    xbuilder = new CustomDialog.Builder(act);

                    xbuilder.setMessage(getResources().getString(R.string.AbnormalDisconnection));
                    xbuilder.setTitle(getResources().getString(R.string.Prompt_message));
                    xbuilder.setPositiveButton(getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                    xbuilder.setNegativeButton(getResources().getString(R.string.Chonglian),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    sessionTimeOut();
                                    startScanBluetooth();
                                }
                            });


                    xbuilderdialog = xbuilder.create();
                    xbuilderdialog.show();


                }
            }
        }

    }

    /**
     * 关闭窗口
     */
    public void diss_mbuilderdialog_() {


        // Dismisses the progress, code-setup, Bluetooth, kicked-off and timeout-reconnect dialogs,
        // but only those still showing. Dialogs that are not showing keep their references.
        if (mbuilderdialog != null && mbuilderdialog.isShowing()) {

            mbuilderdialog.dismiss();
            mbuilderdialog = null;
        }
        if (mbuilder3dialog != null && mbuilder3dialog.isShowing()) {

            mbuilder3dialog.dismiss();
            mbuilder3dialog = null;
        }

        if (builder2dialog != null && builder2dialog.isShowing()) {

            builder2dialog.dismiss();
            builder2dialog = null;
        }
        if (builderdialog != null && builderdialog.isShowing()) {

            builderdialog.dismiss();
            builderdialog = null;
        }
        if (xbuilderdialog != null && xbuilderdialog.isShowing()) {

            xbuilderdialog.dismiss();
            xbuilderdialog = null;
        }


    }

    /**
     * 关闭窗口
     */
    public void diss_mbuilderdialog_all() {


        // Same as diss_mbuilderdialog_, and also closes the service-expired dialog from TimeOut.
        if (mbuilderdialog != null && mbuilderdialog.isShowing()) {

            mbuilderdialog.dismiss();
            mbuilderdialog = null;
        }
        if (mbuilder3dialog != null && mbuilder3dialog.isShowing()) {

            mbuilder3dialog.dismiss();
            mbuilder3dialog = null;
        }

        if (builder2dialog != null && builder2dialog.isShowing()) {

            builder2dialog.dismiss();
            builder2dialog = null;
        }
        if (builderdialog != null && builderdialog.isShowing()) {

            builderdialog.dismiss();
            builderdialog = null;
        }
        if (xbuilderdialog != null && xbuilderdialog.isShowing()) {

            xbuilderdialog.dismiss();
            xbuilderdialog = null;
        }
        if (TimeOutbuilderdialog != null && TimeOutbuilderdialog.isShowing()) {

            TimeOutbuilderdialog.dismiss();
            TimeOutbuilderdialog = null;
        }
    }


    /**
     * 当前界面超时
     */
    private void sessionTimeOut() {//弹窗登录超时，重新登录
        // Code 5 is the same code sessionClosed2 sends, followed by a full Reconnection.
        tab1handler.sendEmptyMessage(5);
        Reconnection();//重新登录

    }


    /**
     * 取消登录超时计时并关闭进度条
     */
    private void Clearmtime() {
        // Stopping the countdown first prevents a later onFinish from raising the timeout prompt.
        if (mtime != null) {
            mtime.cancel();
            mtime = null;
        }
        diss_mbuilderdialog();//去掉启动界面
    }


    /**
     * 关闭任务
     */
    public void T_cancel() {
        // Cancelling both the task and the Timer ends the timer thread. The polling flag is set to
        // true so that the next good reply starts a fresh Timer.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        AllSanpDate.setPolling_instruction_60(true);
    }

    /**
     * 检测服务器网络状态
     */
    public void Polling_instruction_60() {
        // schedule with a delay and a period first runs after 60 s and then about every 60 s, at
        // fixed delay. It must not be called again without T_cancel, or the earlier Timer would
        // lose its reference while still running.
        timer = new Timer();
        task = new Polling_instruction_60_Task();
        timer.schedule(task, 60 * 1000, 60 * 1000);//1分钟发送一次
    }

    public class Polling_instruction_60_Task extends TimerTask {
        // 定时执行的任务

        @Override
        public void run() {
            // The Timer thread does not touch state itself. Each tick is posted to Taskhandler,
            // and there it sends "F" only while the stop-link flag is clear. It also clears the
            // networking flag first, so replies to polls skip the success toast.
            Taskhandler.post(new Runnable() {
                public void run() {
                    AllSanpDate.isStop_Long_Link();
                    if (!AllSanpDate.isStop_Long_Link()) {
                        AllSanpDate.setSuccessful_networking_vehicles(false);
                        MinaInstructions.instruction("F");

                    }
                }
            });
        }
    }

    /**
     * 获取刷机指令
     */
    public void getUserCode(String count) {
        Map<String, String> pas ;
        // "getUserCode" selects that action; any other argument selects "updataUserCode". Both
        // send the current car id and user id.
        if (count.equals("getUserCode")){
            pas = initParams("getUserCode");
        }else {
            pas = initParams("updataUserCode");
        }

        pas.put("car_id", CarListData.id);
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {

                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1 ) {


                      // On status 1 the handshake state is reset to count 0 and not reported. The
                      // setup progress is shown, the 5 second countdown starts, and the code goes
                      // to the device. The device then answers through the "S1234720" branch of
                      // doAction1.
                      String user_code = retvalue.getJSONObject("data").getString("user_code");

                        iscount_GetUser_code = false;
                        count_GetUser_code = 0;


                        mbuilder3.setMessage("正在对车机蓝牙设置");
                        mbuilder3.setTitle("");
                        mbuilder3dialog = mbuilder3.create();

                        mbuilder3dialog.show();


                        userCodeTimeCount = new UserCodeTimeCount(5000, 1000);
                        userCodeTimeCount.start();
                        MinaInstructions.instructionX(user_code);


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

    /**
     * 修改车机刷机状态
     */
    private void editUserCodeStatus() {
        Map<String, String> pas = initParams("editUserCodeStatus");
        pas.put("car_id", CarListData.id);
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // Set before parsing, so any reply, even malformed JSON, blocks a second
                    // report until getUserCode resets it. The count and the 5 second countdown are
                    // also cleared whatever the status.
                    iscount_GetUser_code = true;
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    count_GetUser_code = 0;
                    if (userCodeTimeCount != null){
                        userCodeTimeCount.cancel();
                    }
                    if (retvalue.getInt("status") == 1) {

                        Toast.makeText(act, retvalue.getString("msg"), Toast.LENGTH_LONG).show();
                        // Only a status 1 reply records the car number. When the car's
                        // user_code_update is "1", the Bluetooth icon on tab1 is swapped.
                        isupdate_usercode.add(CarListData.car_number);
                        if (CarListData.user_code_update.equals("1")){
                            TabActivity.tab1.img_bluetooth_f.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.main_bluetooth_f_, null));
                        }
                    } else {
                        Toast.makeText(act, retvalue.getString("msg"), Toast.LENGTH_LONG).show();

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
     * 是否更新过刷机状态 过期和欠费不做记录
     */
    List<String > isupdate_usercode = new ArrayList<>();
    /**
     * After 5 s, onFinish cancels the setup progress dialog if it is still showing. Ticks do
     * nothing.
     */
    class UserCodeTimeCount extends CountDownTimer {
        public UserCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (mbuilder3dialog != null && mbuilder3dialog.isShowing()) {
                mbuilder3dialog.cancel();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

        }
    }

    /**
     *  判断车机是否更新了刷机状态库
     * @param car_number
     * @return
     */
    public boolean has_updateusdecode(String car_number) {

        // Linear search by car number. An empty list returns false. car_number must be non-null
        // when the list has entries.
        if (isupdate_usercode.size()!=0){
            for (int i = 0; i < isupdate_usercode.size(); i++) {
                if (car_number.equals(isupdate_usercode.get(i)))
                    return true;
            }
            return false;
        }else {
            return false;
        }

    }

    /**
     * 车辆过期
     */
    public void TimeOut(final String machine_sid) {

        // Uses the inherited TimeOutbuilder. Recharge stores the machine id, leaves for Pay_ and
        // records Tab1 of TabActivity as the tab and screen to show.
        if (TimeOutbuilderdialog == null || (!TimeOutbuilderdialog.isShowing() && !act.isFinishing())) {

            TimeOutbuilder.setMessage(getResources().getString(R.string.Service_has_expired_please_recharge));
            TimeOutbuilder.setTitle(getResources().getString(R.string.Prompt_message));
            TimeOutbuilder.setPositiveButton(getResources().getString(R.string.cancel),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            TimeOutbuilder.setNegativeButton(getResources().getString(R.string.Recharge),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AllSanpDate.setPay_machine_sid(machine_sid);
                            LeaveTabActivity(Pay_.class, "Tab1");
                            AllSanpDate.setShowTab("Tab1");
                            AllSanpDate.setThatOneActivity("TabActivity");
                            dialog.dismiss();
                        }
                    });
            TimeOutbuilderdialog = TimeOutbuilder.create();

            TimeOutbuilderdialog.show();

        }
    }

    /**
     * 倒计时功能类--登陆超时
     */
    class TimeCountMbuilderdialog extends CountDownTimer {
        /**
         * Created as 15000 ms with 1000 ms ticks by Showmbuilderdialog.
         */
        public TimeCountMbuilderdialog(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发

            // The progress dialog is closed whether or not the server answered.
            if (mbuilderdialog != null && mbuilderdialog.isShowing()) {
                mbuilderdialog.dismiss();

                mbuilderdialog = null;
            }

            // A timeout is reported only if the server flag or the service flag is still false.
            // The timer is then cleared, the status becomes "OutTime", the prompt is raised and
            // code 10 is sent. If both flags are true, mtime keeps its reference.
            if (!AllSanpDate.isServerRight() || !AllSanpDate.isMinaServiceSuccess()) {
                mtime.cancel();//先取消
                mtime = null;

                AllSanpDate.setMianServiceStatus("OutTime");
                OutTime();
                tab1handler.sendEmptyMessage(10);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Whole seconds remaining select the retries. With 15000 ms, ticks near 14, 12 and 8
            // seconds left each send "F", so at most three extra sends happen before onFinish. A
            // tick that is skipped or late loses its send.
            if (("" + millisUntilFinished / 1000).equals("8")) {
                MinaInstructions.instruction("F");

            }
            if (("" + millisUntilFinished / 1000).equals("14")) {
                MinaInstructions.instruction("F");
            }
            if (("" + millisUntilFinished / 1000).equals("12")) {
                MinaInstructions.instruction("F");
            }

        }
    }


}
