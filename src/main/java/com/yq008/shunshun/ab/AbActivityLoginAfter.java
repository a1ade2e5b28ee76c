/*
 * Base activity for signed-in screens that ties the app's foreground and background moves to
 * Bluetooth teardown, sound and session shutdown, and re-login. onCreate registers the activity
 * with ForegroundCallbacks and onDestroy removes it, so onBecameBackground and onBecameForeground
 * are called in between. Going to the background stores the current time in epoch seconds through
 * AllSanpDate.setBackground. Coming back compares that time with AllSanpDate.BackgroundTime: past
 * the limit it re-logs in or opens the Bluetooth or login screen, and within it, on the tab
 * screen, it rebuilds sound, receiver and car data. login2 posts the stored credentials and hands
 * off to getcarlist, which picks the next screen by car count, while RestoreTab1Img resets the tab
 * widgets to the default images for the current style id.
 */
package com.yq008.shunshun.ab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Bluetooth_System_f;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FirstCarList;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.ForegroundCallbacks;
import com.yq008.shunshun.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses get the app-level foreground/background callbacks through the
 * ForegroundCallbacks.Listener interface, on top of the Bluetooth behaviour inherited from
 * AbActivityBle.
 */
public abstract class AbActivityLoginAfter extends AbActivityBle implements ForegroundCallbacks.Listener {

    /**
     * Public widget references for the tab screen, assigned outside this class; RestoreTab1Img
     * only reads them, and which of them it touches depends on the style id.
     */
    public LinearLayout TabActivyrzsll_img2;
    public LinearLayout TabActivyrzs_img_flameoutback;
    public ImageView TabActivysend;//锁发送按钮
    public ImageView TabActivysend1;//电发送按钮
    public ImageView TabActivysend2;//寻车按钮
    public ImageView TabActivysend3;//熄火发送按钮
    public ImageView TabActivysend4;//点火发送按钮
    public ImageView TabActivysend_1;//锁发送按钮（已执行）
    public ImageView TabActivysend1_1;//电发送按钮（已执行）
    public ImageView TabActivysend2_1;//寻车按钮（已执行）
    public ImageView TabActivysend3_1;//熄火发送按钮（已执行）
    public ImageView TabActivysend4_1;//点火发送按钮（已执行）
    public ImageView TabActivymg1;//锁图标
    public  ImageView TabActivymg2;//通电图标
    public  ImageView TabActivymg3;//寻车图标
    public  ImageView TabActivymg4;//震动图标
    public TextView TabActivytv1;
    public TextView TabActivytv2;
    public TextView TabActivytv3;
    public TextView TabActivytv4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removeListener in onDestroy, so the callbacks below
        // arrive only while this activity exists.
        ForegroundCallbacks.get(this).addListener(this);
    }
    /**
     * Runs when the whole app returns to the foreground, not when this single activity resumes;
     * the work it does depends on how long the app was away and on which screen was showing.
     */
    @Override
    public void onBecameForeground() {
        // One-shot flag: when set, this foreground event is only consumed by clearing the flag and
        // nothing else runs.
        if (AllSanpDate.isNewBleonBecameForeground) {
            AllSanpDate.isNewBleonBecameForeground=false;
        }else {
            if(!AllSanpDate.isMainonBecameForeground()){
                // When Bluetooth is meant to be on, the default-connection flag is cleared before
                // scanning restarts.
                if(AllSanpDate.TurnOnBluetooth){
                    AllSanpDate.setDefaultConnectionBluetooth(false);
                    startScan();
                }
                AllSanpDate.setMianonBecameBackground(false);
                AllSanpDate.setMainonBecameForeground(true);
                // Both times are whole seconds since the epoch. getBackground must hold a decimal
                // integer string, as written by onBecameBackground, or parseInt throws
                // NumberFormatException.
                long time1 = System.currentTimeMillis() / 1000;
                String time2 =String.valueOf(time1);
                int time3 = Integer.parseInt(AllSanpDate.getBackground());
                int time4 = Integer.parseInt(time2);

                // Example: backgrounded at 1000, now 1400, BackgroundTime 300 gives 400 > 300, so
                // this branch runs. A gap exactly equal to BackgroundTime does not count as
                // expired.
                if (AllSanpDate.isLoginApp() && time4 - time3 > AllSanpDate.BackgroundTime) {

                    // State is reset before navigating, so the next screen starts without the old
                    // car URL and with the show-once and networking flags set.
                    AllSanpDate.setCarUrl(null);
                    iscount_GetUser_code = false;
                    AllSanpDate.setShowOnlyOnce(true);
                    AllSanpDate.setSuccessful_networking_vehicles(true);
                    // A non-null receiver is the sign that a session is live; it is torn down in
                    // the same order onBecameBackground uses: sound ids, sound pool, session,
                    // interface, tab images.
                    if (AbActivity1HaveMinaDoAction1.receiver != null) {
                        soundID.clear();
                        if (mSoundPool != null) {
                            mSoundPool.release();
                            mSoundPool = null;
                        }
                        sessionClosed();
                        Leave_the_interface_onBecameBackground();
                        RestoreTab1Img();
                    }
                    // Settings are looked up per phone number. Automatic_login "1" re-logs in
                    // silently; otherwise Str1 "1" opens the Bluetooth screen with NotStartTime
                    // "1"; otherwise the user is marked logged out and sent to LoginNum_ with
                    // NotStartTime "0".
                    if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Automatic_login").equals("1")) {
						login2();
                    } else if (Onlyblue_sets(AllSanpDate.getPhonoNum(), "Str1").equals("1")) {
                        AllSanpDate.setDefaultConnectionBluetooth(false);
                        AllSanpDate.setNotStartTime("1");
                        openActivityandfinishA(Bluetooth_System_f.class, "Bluetooth_System_f");
                    } else {
                        AllSanpDate.setIsLoginApp(false);
                        AllSanpDate.setNotStartTime("0");
                        openActivityandfinishA(LoginNum_.class, "LoginNum_");
                    }
                } else if (AllSanpDate.isLoginApp() && AllSanpDate.isLeaveTabActivity() && AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                    try {
                        // The sound pool is released on background, so it is rebuilt lazily here;
                        // any exception is only printed, so the network steps below still run.
                        if (mSoundPool == null) {
                            initSP();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Offline: is_master "1" or "2" falls back to Bluetooth control; any other
                    // value only shows a no-network toast.
                    if (!NetworkUtils.isNetworkAvailable(act)) {
                        if (CarListData.is_master.equals("1") || CarListData.is_master.equals("2")) {
                            Perform_Bluetooth();
                        } else {
                            BToast.showText(act, "当前手机无网络", AllSanpDate.BToast_time);
                        }

                    } else {
                        // Online: a fresh receiver and server link are set up, the dialog is
                        // shown, the car list is refreshed and the BLE handler is started with 0.
                        AllSanpDate.setShowOnlyOnce(true);
                        receiver = new AbActivity1HaveMina.MessageBroadcastReceiver();
                        intserver();
                        AllSanpDate.setAbActivity1HaveMinaDoAction1(true);
                        Showmbuilderdialog();
                        RenewGetCarList();
                        AbActivityBlehandlerble(0);
                    }
                }
            }
        }
    }
    /**
     * Runs when the whole app leaves the foreground; it tears down Bluetooth and the session and
     * records the time later read by onBecameForeground.
     */
    @Override
    public void onBecameBackground() {
        // One-shot flag like the one in onBecameForeground: a set flag is cleared and this
        // background event is otherwise ignored.
        if (AllSanpDate.isNewBleOpenonBecameBackground) {
            AllSanpDate.isNewBleOpenonBecameBackground=false;
        }else {
            // All teardown below happens only after the tab activity was left; otherwise nothing
            // is recorded and the next foreground has no new timestamp.
            if (AllSanpDate.isLeaveTabActivity()) {
                // Both held devices are disconnected and their references cleared, along with the
                // pending BLE instruction string, before the manager is destroyed and scanning is
                // cancelled.
                if(AllSanpDate.BluetoothSuccess){
                    AllSanpDate.BluetoothSuccess=false;
                    BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
                    AllSanpDate.ContentbleDevice=null;
                    BleData.AbActivityBleSendinstruction="";
                    BleManager.getInstance().disconnect(ConnectBluetooth);
                    ConnectBluetooth=null;
                    BleManager.getInstance().destroy();
                    BleManager.getInstance().cancelScan();
                }
                // Dialogs are dismissed on every background pass that gets past the flag, whether
                // or not a Bluetooth link existed.
                diss_mbuilderdialog_all();
                if (!AllSanpDate.isMianonBecameBackground()) {
                    AllSanpDate.setMianonBecameBackground(true);
                    AllSanpDate.setMainonBecameForeground(false);
                    // Same sound, session and image teardown as the expired path of
                    // onBecameForeground, limited to a logged-in user on "TabActivity".
                    if (AllSanpDate.isLoginApp() && AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                        soundID.clear();
                        if (mSoundPool != null) {
                            mSoundPool.release();
                            mSoundPool = null;
                        }
                        sessionClosed();
                        Leave_the_interface_onBecameBackground();
                        RestoreTab1Img();
                    }
                    long time1 = System.currentTimeMillis() / 1000;
                    String time2 =String.valueOf(time1);
                AllSanpDate.setBackground(time2);
                }
            }
        }
    }

    /**
     *还原表面值
     */
    public  void RestoreTab1Img() {
        // Only TabActivytv2 is null-checked; when it is non-null, the other widgets used by the
        // matching block must be assigned as well.
        if (TabActivytv2!=null){
            // Style 1 sets all four labels and the four status icons, using the plain drawable
            // set.
            if (AllSanpDate.getSet_app_style_id().equals("1")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send_back, null));//锁发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send1_back, null));//电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send2_back, null));//寻车发送按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send3_back, null));//熄火
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send4_back, null));//点火
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send_1_back, null));//锁发送按钮_1(已执行)
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send1_1_back, null));//电发送按钮_1(已执行)
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send2_1_back, null));//寻车发送按钮_1(已执行)
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send3_1_back, null));//熄火_1(已执行)
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.send4_1_back, null));//点火_1(已执行)
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.lock, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.voltage, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_caryes, null));
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_flameoutyse, null));//异常
            }
            // Style 3 sets only the second label and the first two icons. It also sets the
            // backgrounds of the two LinearLayouts, which no other style touches, and leaves tv1,
            // tv3, tv4, mg3 and mg4 as they were.
            if (AllSanpDate.getSet_app_style_id().equals("3")) {
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send_back, null));//通电发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send1_back, null));//断电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send2_back, null));//锁发送按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send3_back, null));//解锁发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send4_back, null));//寻车发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send_1_back, null));//通电发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send1_1_back, null));//断电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send2_1_back, null));//锁发送按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send3_1_back, null));//解锁发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send4_1_back, null));//寻车发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_img_flameoutno_carno, null));//震动
                TabActivyrzs_img_flameoutback.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_img_flameoutno_locknoback, null));//异常背景
                TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_voltagellyes, null));//电门
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_voltageyes, null));//电门
            }
            // Style 4 touches the same widgets as style 3 but uses the rzs_zw button drawables.
            if (AllSanpDate.getSet_app_style_id().equals("4")) {
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send_back, null));//通电发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send1_back, null));//断电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send2_back, null));//锁发送按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send3_back, null));//解锁发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send4_back, null));//寻车发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send_1_back, null));//通电发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send1_1_back, null));//断电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send2_1_back, null));//锁发送按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send3_1_back, null));//解锁发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send4_1_back, null));//寻车发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_img_flameoutno_carno, null));//震动
                TabActivyrzs_img_flameoutback.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_img_flameoutno_locknoback, null));//异常背景
                TabActivyrzsll_img2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_voltagellyes, null));//电门
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_voltageyes, null));//电门
            }
            // Style 7 uses the same button drawables as style 3, but sets all four labels and uses
            // the rzs_cb "no" status icons instead of the layout backgrounds.
            if (AllSanpDate.getSet_app_style_id().equals("7")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send_back, null));//通电发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send1_back, null));//断电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send2_back, null));//锁发送按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send3_back, null));//解锁发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send4_back, null));//寻车发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send_1_back, null));//通电发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send1_1_back, null));//断电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send2_1_back, null));//锁发送按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send3_1_back, null));//解锁发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_send4_1_back, null));//寻车发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_lockno, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_voltageno, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_carno, null));
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_flameoutno, null));//异常
            }
            // Style 8 pairs the rzs_zw button drawables of style 4 with the labels and rzs_cb
            // icons of style 7.
            if (AllSanpDate.getSet_app_style_id().equals("8")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send_back, null));//通电发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send1_back, null));//断电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send2_back, null));//锁发送按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send3_back, null));//解锁发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send4_back, null));//寻车发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send_1_back, null));//通电发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send1_1_back, null));//断电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send2_1_back, null));//锁发送按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send3_1_back, null));//解锁发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_zw_send4_1_back, null));//寻车发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_lockno, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_voltageno, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_carno, null));
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rzs_cb_flameoutno, null));//异常
            }
            // Style 5 mixes sets: the send, send1 and send3 buttons use tsl drawables, while
            // send2, send4 and the status icons use tsl_zwchs ones.
            if (AllSanpDate.getSet_app_style_id().equals("5")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send_back, null));//锁发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send1_back, null));//电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_back, null));//寻车按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send3_back, null));//熄火发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send4_back, null));//点火发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send_1_back, null));//锁发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send1_1_back, null));//电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_1_back, null));//寻车按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_send3_1_back, null));//熄火发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send4_1_back, null));//点火发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_lock, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_voltage, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_caryes, null));//寻车
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_flameoutyse, null));//异常
            }
            // Style 6 uses the tsl_zwchs set for every button and icon.
            if (AllSanpDate.getSet_app_style_id().equals("6")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send_back, null));//锁发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send1_back, null));//电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_back, null));//寻车按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send3_back, null));//熄火发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send4_back, null));//点火发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send_1_back, null));//锁发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send1_1_back, null));//电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send2_1_back, null));//寻车按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send3_1_back, null));//熄火发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_send4_1_back, null));//点火发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_lock, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_voltage, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_caryes, null));//寻车
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tsl_zwchs_img_flameoutyse, null));//异常
            }
            // Style 2 uses the zw button drawables with the same status icons as style 1.
            if (AllSanpDate.getSet_app_style_id().equals("2")) {
                TabActivytv1.setText(getResources().getString(R.string.Lock));
                TabActivytv2.setText(getResources().getString(R.string.Voltage));
                TabActivytv3.setText(getResources().getString(R.string.shut));
                TabActivytv4.setText(getResources().getString(R.string.Flameout));
                TabActivysend.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send_back, null));//锁发送按钮
                TabActivysend1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send1_back, null));//电发送按钮
                TabActivysend2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send2_back, null));//寻车按钮
                TabActivysend3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send3_back, null));//熄火发送按钮
                TabActivysend4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send4_back, null));//点火发送按钮
                TabActivysend_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send_1_back, null));//锁发送按钮
                TabActivysend1_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send1_1_back, null));//电发送按钮
                TabActivysend2_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send2_1_back, null));//寻车按钮
                TabActivysend3_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send3_1_back, null));//熄火发送按钮
                TabActivysend4_1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.zw_send4_1_back, null));//点火发送按钮
                TabActivymg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.lock, null));
                TabActivymg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.voltage, null));
                TabActivymg3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_caryes, null));//寻车
                TabActivymg4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_flameoutyse, null));//异常
            }
        }
    }
    /**
     * 自动登录
     */
    public void Automatic_login(){
        // The setting is looked up under the saved USER_NAME. Work happens only while
        // IsLogin.islogin is "2": online with mislogin "1" calls login2, and offline falls back to
        // getbleDevice_f_.
        if(Onlyblue_sets(sp.getString("USER_NAME", ""),"Automatic_login").equals("1")) {
            if (IsLogin.islogin.equals("2")) {
                if (NetworkUtils.isNetworkAvailable(act)) {
                    if (IsLogin.mislogin.equals("1")) {
                        login2();
                    }
                } else {
                    getbleDevice_f_();
                }
                // Setting islogin to "1" makes the auto-login branch one-shot; the else branch
                // below does not reset it.
                IsLogin.islogin = "1";
            }
        }else {
            if (IsLogin.islogin.equals("2")) {
                // Without auto-login, a pending "2" state goes straight to the login screen, and
                // this activity is finished.
                openActivityandfinishA(LoginNum_.class,"LoginNum_");
            }
        }
    }
    /**
     * Sends the stored USER_NAME and USER_PassWard as "phone" and "password" with the "userLogin"
     * action, showing a please-wait message while the request runs.
     */
    @Override
    public  void login2() {
        Map<String, String> pas = initParams("userLogin");
        pas.put("phone", sp.getString("USER_NAME", ""));
        pas.put("password", sp.getString("USER_PassWard", ""));
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            // Only status "1" is acted on; any other status, or a JSONException, leaves the user
            // on the current screen with nothing shown.
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                SharedPreferences.Editor editor;
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    String state = retvalue.getString("status");
                    if (state.equals("1")) {//成功
                        String systemtime = retvalue.getString("systemtime");
                        long time1 = System.currentTimeMillis() / 1000;
                        String currentTime =String.valueOf(time1);
                        int currentTime_int = Integer.parseInt(currentTime);
                        int systemtime_int = Integer.parseInt(systemtime);
                        // Offset between local and server clocks in seconds, for example local
                        // 1700 and server 1650 give 50; both values must fit in an int.
                        UserData.Mtime = currentTime_int - systemtime_int;
                        BeanUtil.setUserData(act,retvalue);
                        editor = sp.edit();
                        editor.putString("USER_user_id",retvalue.getString("user_id"));
                        editor.putString("USER_user_type",UserData.user_type);
                        // commit writes the id and type synchronously, before navigation starts in
                        // getcarlist.
                        editor.commit();
                        getcarlist("2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The base failure handling runs first, then the OnFailed hook.
            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }
    /**
     * Chooses the next screen from UserData.user_car_list_count: "0" means no vehicle and not
     * logged in, then FirstCarList; any other value means logged in with a vehicle, then
     * TabActivity. Both paths write USER_NAME and USER_PassWard back with their current values.
     */
    private void getcarlist(String loginType) {
        // The phone number is copied from preferences first, so per-number lookups such as
        // Onlyblue_sets in onBecameForeground use this account.
        AllSanpDate.setPhonoNum(sp.getString("USER_NAME",""));
        if (UserData.user_car_list_count.equals("0")) {//该账号没有车
            AllSanpDate.setIsLoginApp(false);
            AllSanpDate.setVehicle(false);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("USER_NAME",sp.getString("USER_NAME",""));
            editor.putString("USER_PassWard",sp.getString("USER_PassWard",""));
            editor.commit();
            openActivityandfinish(FirstCarList.class);
        } else {
            AllSanpDate.setVehicle(true);
            AllSanpDate.setIsLoginApp(true);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("USER_NAME",sp.getString("USER_NAME",""));
            editor.putString("USER_PassWard",sp.getString("USER_PassWard",""));
            editor.commit();
            // The flag is set before TabActivity opens, so that screen can see it on start.
            AllSanpDate.setGetbleDevice_f_(true);
            openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
        }
    }
    /**
     * Removes the listener added in onCreate, after the base class has run its own destroy steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.get(this).removeListener(this);
    }
}
