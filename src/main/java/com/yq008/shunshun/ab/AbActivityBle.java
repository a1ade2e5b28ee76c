/*
 * Runs the Bluetooth car-control session for an activity. A message to AbActivityBlehandler loads
 * the saved device records, configures BleManager and the AES key, starts a scan, and installs
 * Bluetooth_System_fhandler to receive connection events. When a connection succeeds, lunxun
 * repeatedly writes an encrypted password frame until readsuccsee1 sees the reply, adopts the
 * decrypted reply as the new key and advances the sequence code BleData.XunHao. Status
 * notifications are decoded into numeric codes sent to Blehandler. SedBle sends commands in the
 * same framing and records the pending instruction so that a later status frame can confirm it.
 */
package com.yq008.shunshun.ab;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.utils.BleLog;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.ThreeButdialog;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.AESEbcHelper;
import com.yq008.shunshun.util.TranscodeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

public abstract class AbActivityBle extends AbActivity1HaveMinaDoAction1 {

    /**
     * Bit masks tested against the value of the six hex status digits. Acc is the 8 of the last
     * digit; StartUp and CloseAndLock are the 1 and 2 of the fifth digit. For example, status
     * 000038 gives 56, and 56 contains all three masks.
     */
    private static final int Acc=8;
    private static final int StartUp=16;
    private static final int CloseAndLock=32;
    //0F 00 00
    private static final int TheDoorOpens=983040;
    /**
     * Holds all saved device records, reloaded on each connect attempt and indexed by
     * AllSanpDate.AbActivityBlepoition.
     */
    private List<Blue_Nmae> bluettoth_nmaesall;
    private String BleName = "";
    /**
     * Encrypted login payload and its checksum. lunxun stores them in these fields before
     * scheduling the timer task, and that task reads these fields each time it writes.
     */
    String pawordStr = "";
    String cc="";

    /**
     * Receives the status codes produced here (1 to 18); this class only sends to it and never
     * handles them.
     */
    public Handler Blehandler=null;
    private int isActiveDisConnected = 0;
    /**
     * Counts consecutive connection failures while the service status is not ConnectionChannel. It
     * is reset to 0 when the device accepts the password.
     */
    private int isActiveDisConnected1 = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only when nothing has assigned a handler yet, so a handler installed earlier
        // keeps receiving the codes.
        if (Blehandler==null){
            Blehandler=new Handler();
        }
        // Maps requests to actions: 0 reconnects quietly (clearing the pending instruction), 1
        // reconnects with the connecting dialog, and 2 and 3 are forwarded to Blehandler as 18 and
        // 17.
        AbActivityBlehandler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    AbActivityBlehandlerble(0);
                }
                if (msg.what == 1) {
                    AbActivityBlehandlerble(2);
                }
                if (msg.what == 2) {
                    AbActivityBle.this.Blehandler.sendEmptyMessage(18);
                }
                if (msg.what == 3) {
                    AbActivityBle.this.Blehandler.sendEmptyMessage(17);
                }
                super.handleMessage(msg);
            }
        };

    }


    /**
     * Type 0 clears the pending instruction, 1 shows the reconnecting dialog and 2 shows the
     * connecting dialog; all three then run the same connect sequence.
     */
    public void AbActivityBlehandlerble(int type) {
        // The default adapter is dereferenced straight away, so the device must have Bluetooth
        // hardware.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            if (type == 1) {
                ShowmbuilderdialogBle("正在重新连接蓝牙！");
            }
            if (type == 2) {
                ShowmbuilderdialogBle("正在连接蓝牙！");
            }
            if (type == 0) {
                BleData.AbActivityBleSendinstruction = "";
            }

            bluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
            // The record at AbActivityBlepoition must exist, or get throws. str7 "33" starts a
            // connection, "5" only clears AbActivityBlehas, and any other value does nothing.
            if (bluettoth_nmaesall.get(AllSanpDate.AbActivityBlepoition).getStr7().equals("33")) {
                AllSanpDate.AbActivityBlehas = true;
                BleName = bluettoth_nmaesall.get(AllSanpDate.AbActivityBlepoition).getMmachine_sid();

                //自动重连
                AllSanpDate.Reconnection = true;
                BleManager.getInstance().init(act.getApplication());
                BleManager.getInstance()
                        .enableLog(true)
                        .setReConnectCount(0, 5000)
                        .setOperateTimeout(5000);
                AllSanpDate.setBackgroundLogo(true);
                AllSanpDate.setBackgroundLogiNum(false);
                AllSanpDate.DefaultConnectionBluetooth = false;

                // The key comes from the record's str8, so the first password frame is encrypted
                // with it; readsuccsee1 later replaces the key with the device's reply.
                AESEbcHelper.setPassword(bluettoth_nmaesall.get(AllSanpDate.AbActivityBlepoition).getStr8());
                BleData.BleCarControlHead = BleData.NetworkBleCarControlHead;
                // Saved password, which lunxun converts to hex for the login frame and ff1230
                // handling writes back to the database.
                intputpassword = bluettoth_nmaesall.get(AllSanpDate.AbActivityBlepoition).getMblupass();
                AllSanpDate.setIsstartScan(true);
                startScan2(BleName, 1);
                // The event handler is created right after the scan starts; events for codes 2, 5,
                // 6, 7, 200 and 300 depend on it.
                Bluetooth_System_fhandlerm();
            } else if (bluettoth_nmaesall.get(AllSanpDate.AbActivityBlepoition).getStr7().equals("5")) {
                AllSanpDate.AbActivityBlehas = false;
            }
        } else if (type == 1 || type == 2) {
            Blehandler.sendEmptyMessage(12);
        }
    }

    private void Bluetooth_System_fhandlerm() {
        Bluetooth_System_fhandler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //搜索不到
                    if (AllSanpDate.getMbleDevice() == null) {
                    }
                }
                if (msg.what == 2) {
                    if (AllSanpDate.Reconnection) {
                        connect2(SearchBluetooth);
                    }
                }
                if (msg.what == 3) {
                    if (SearchBluetooth == null) {
                        if (AllSanpDate.Reconnection) {
                        }
                    }
                }

                if (msg.what == 4) {
                }
                // A failed connection clears BluetoothSuccess. Outside ConnectionChannel the first
                // three failures disconnect and retry the same device; the fourth sends 3 to
                // Blehandler and stops retrying.
                if (msg.what == 5) {
                    AllSanpDate.BluetoothSuccess = false;
                    if (!AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                        isActiveDisConnected1 = isActiveDisConnected1 + 1;
                        if (isActiveDisConnected1 > 3) {
                            Blehandler.sendEmptyMessage(3);
                        } else {

                            BleManager.getInstance().disconnect(onConnectFailDevice);
                            // Cleared before reconnecting, so the retry is not treated as a normal
                            // disconnection.
                            isnormaldisconnection=false;
                            connect2(onConnectFailDevice);

                        }
                    }

                }
                //连接成功，进行状态访问
                if (msg.what == 6) {
                    BleOrder.serverUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
                    BleOrder.characterUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
                    lunxun();
                }
                if (msg.what == 7) {
                    // Only reports a disconnect (2 to Blehandler) if a login had succeeded, so
                    // repeated disconnects are reported once, and the pending instruction is
                    // dropped.
                    if (AllSanpDate.BluetoothSuccess) {
                        AllSanpDate.BluetoothSuccess = false;
                        Blehandler.sendEmptyMessage(2);
                        BleData.AbActivityBleSendinstruction = "";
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
                // Both notification codes are parsed the same way from Notify1Str.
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
     * Each call builds the login frame as head + AES(XunHao + hex password + padding) + checksum.
     * The checksum is computed over the head and the plaintext, not the ciphertext.
     */
    private void lunxun() {

        // Timers are created only when absent. mtimer is set to null after cancelling, because a
        // cancelled Timer cannot schedule again.
        if (mtimer==null) {
            mtimer = new Timer();
        }
        if (mtimer2==null) {
            mtimer2 = new Timer();
        }
        String cmdStr = BleData.XunHao + TranscodeUtil.strToHexStr(intputpassword) + BleData.NetworkBleAddZero;
        pawordStr = AESEbcHelper.encrypt(cmdStr);
        cc = TranscodeUtil.getCheckSum(BleData.BleHead + cmdStr, 2);


        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                writecs(BleData.BleHead + pawordStr + cc, ConnectBluetooth);
            }
        };
        // Writes at 0, 500, 1000 and 1500 ms until the second timer cancels at 2000 ms, which
        // gives about four or five attempts. A ff1133 reply cancels it sooner.
        mtimer.schedule(task, 0, 500);
        // stop the repeated password writes after 2 seconds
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
     * Last status digits seen, used to detect a change between successive ff0069 frames. It stays
     * empty until the first one arrives.
     */
    private String blestr="";
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void readsuccsee1(String str) {
        // The first six hex characters select the reply type. Encrypted replies need at least 38
        // characters and status frames at least 16, or substring throws.
        String ordersuccess = str.substring(0, 6);
        if (ordersuccess.equals("ff1133")) {
            // Characters 6 to 37 are 32 hex characters, which is 16 bytes of ciphertext.
            String jiamistr = str.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            // The login reply is accepted only when its first two decrypted characters equal the
            // current sequence code. The sequence code is then advanced through hexAdd with 1, and
            // the whole decrypted text becomes the key for later frames.
            if (BleData.XunHao.equals(jiemistr.substring(0, 2))) {
                BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);
                AESEbcHelper.setPassword(jiemistr);
                AllSanpDate.BluetoothSuccess=true;
                Blehandler.sendEmptyMessage(1);
                diss_mbuilderdialog();
                //成功连接的蓝牙
                AllSanpDate.ConnectSuccessBluetooth=ConnectBluetooth;
                isActiveDisConnected1=0;
            } else {
                BleLog.e("断开蓝牙，再连接一次  " + str);
            }
            // The password writes stop whether or not the reply matched.
            Timer keyTimer = mtimer;
            if (keyTimer != null) {
                keyTimer.cancel();
                mtimer = null;
            }

        }
        if (ordersuccess.equals("ff123a")) {
            String jiamistr = str.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            // A command is acknowledged when the sequence matches and the remaining 30 characters
            // equal Instructionscorrect. The reply is remembered so that a repeat of it is
            // ignored.
            if (BleData.XunHao.equals(jiemistr.substring(0, 2)) && jiemistr.substring(2, 32).equals(BleData.Instructionscorrect)) {
                BleData.CommandJudgment = jiemistr;
                BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);
            } else if (!BleData.CommandJudgment.equals(jiemistr)) {
                BleData.XunHao = hexAdd(jiemistr.substring(0, 2), 1);
            }
        }
        if (ordersuccess.equals("ff1230")) {
            String jiamistr = str.substring(6, 38);
            String jiemistr = AESEbcHelper.decrypt(jiamistr);
            // A password change is confirmed with the same sequence and Instructionscorrect test.
            // Unlike ff123a, it does not advance XunHao.
            if (BleData.XunHao.equals(jiemistr.substring(0, 2)) && jiemistr.substring(2, 32).equals(BleData.Instructionscorrect)) {
                List<Blue_Nmae> blenewDates = DataSupport.findAll(Blue_Nmae.class);
                for (int i = 0; i < blenewDates.size(); i++) {
                    if (blenewDates.get(i).getMmachine_sid().equals(AllSanpDate.ConnectSuccessBluetooth.getName())) {
                        Blue_Nmae ble=new Blue_Nmae();
                        ble.setMblupass(intputpassword);
                        // Updates every record with the connected device's name, so records
                        // sharing that name all receive the new password.
                        ble.updateAll("mmachine_sid=?",AllSanpDate.ConnectSuccessBluetooth.getName());
                        List<Blue_Nmae> blesize = DataSupport.findAll(Blue_Nmae.class);
                        SharedPreferences.Editor editor = sp.edit();
                        // Stores the list index of the matching record. If several records match,
                        // the last one wins.
                        editor.putInt("BlePoition", i);
                        editor.putString("BleType", BleData.BleType);
                        editor.commit();
                        BleData.BlepoitionNew = sp.getInt("BlePoition", 0);
                    }
                }
                BToast.showText(act, "密码修改成功",AllSanpDate.BToast_time3);
                DataSupport.findAll(Blue_Nmae.class);
            } else if (!BleData.XunHao.equals("00")) {
                BToast.showText(act, "密码修改失败",AllSanpDate.BToast_time3);
            }
        }
        if (ordersuccess.equals("ff0069")) {
            str.substring(6, 38);
            // Characters 10 to 15 are the six plain hex status digits; this frame is not
            // decrypted.
            String Strzhuantai = str.substring(10, 16);
            //防止第一次验证成功后就会不进入，判断之前一次的状态
            boolean ts = false;
            // ts is true only when a previous status exists and differs from this one. Because it
            // covers all six digits, a change in any one bit routes every bit below to its change
            // message.
            if (!blestr.equals("") && !blestr.equals(Strzhuantai)) {
                ts = true;
            }
            blestr = Strzhuantai;
            int Strzhuantai1 = Integer.parseInt(Strzhuantai.substring(0, 1), 16);
            int Strzhuantai2 = Integer.parseInt(Strzhuantai.substring(1, 2), 16);
            int Strzhuantai3 = Integer.parseInt(Strzhuantai.substring(2, 3), 16);
            int Strzhuantai4 = Integer.parseInt(Strzhuantai.substring(3, 4), 16);
            int Strzhuantai5 = Integer.parseInt(Strzhuantai.substring(4, 5), 16);
            int Strzhuantai6 = Integer.parseInt(Strzhuantai.substring(5, 6), 16);
            int zhuantai = Add(Strzhuantai1, Strzhuantai2, Strzhuantai3, Strzhuantai4, Strzhuantai5, Strzhuantai6);
            BleLog.e("Bluetoothssszhuantai :   " + zhuantai);

            //acc状态成功，无论如何都执行
            if (isContain(Acc, zhuantai)) {
                Blehandler.sendEmptyMessage(10);
            } else {
                Blehandler.sendEmptyMessage(11);
            }
            //开机等待状态反馈成功
            if (isContain(StartUp, zhuantai)) {
                if (BleData.AbActivityBleSendinstruction.equals(BleData.StartUp)) {
                    Blehandler.sendEmptyMessage(4);
                    BleData.AbActivityBleSendinstruction = "";
                } else if (BleData.AbActivityBleSendinstruction.equals("")) {
                    if (ts) {
                        Blehandler.sendEmptyMessage(4);
                    } else {
                        Blehandler.sendEmptyMessage(13);
                    }
                }
            } else {
                if (BleData.AbActivityBleSendinstruction.equals(BleData.Flameout)) {
                    Blehandler.sendEmptyMessage(5);
                    BleData.AbActivityBleSendinstruction = "";
                } else if (BleData.AbActivityBleSendinstruction.equals("")) {
                    if (ts) {
                        Blehandler.sendEmptyMessage(5);
                    } else {
                        Blehandler.sendEmptyMessage(14);
                    }
                }
            }
            //锁车状态成功
            if (isContain(CloseAndLock, zhuantai)) {

                if (BleData.AbActivityBleSendinstruction.equals(BleData.CloseAndLock)) {
                    Blehandler.sendEmptyMessage(6);
                    BleData.AbActivityBleSendinstruction = "";
                } else if (BleData.AbActivityBleSendinstruction.equals("")) {
                    if (ts) {
                        Blehandler.sendEmptyMessage(6);
                    } else {
                        Blehandler.sendEmptyMessage(15);
                    }
                }
            } else {
                BleLog.e("Bluetoothsss :   " + BleData.AbActivityBleSendinstruction);

                if (BleData.AbActivityBleSendinstruction.equals(BleData.UnlockTheLock)) {
                    Blehandler.sendEmptyMessage(7);
                    BleData.AbActivityBleSendinstruction = "";
                } else if (BleData.AbActivityBleSendinstruction.equals("")) {
                    if (ts) {
                        Blehandler.sendEmptyMessage(7);
                    } else {
                        Blehandler.sendEmptyMessage(16);
                    }
                }
            }
            if (isContain(TheDoorOpens, zhuantai)) {
                Blehandler.sendEmptyMessage(8);
            } else {
                Blehandler.sendEmptyMessage(9);
            }
        }
        BleLog.e("Bluetooth：  " + str);
    }

    /**
     * True when any bit of the mask is set. For the multi-bit door mask, this means any bit of
     * that digit.
     */
    private boolean isContain(int Standard, int status) {
        return (Standard & status) != 0;
    }

    /**
     * Builds the number from six hex digits. Because + binds tighter than <<, the expression is
     * (((((n1*16+n2)*16+n3)*16+n4)*16+n5)*16+n6, so digits 0,0,0,0,3,8 give 56.
     */
    private int Add(int num1, int num2, int num3, int num4, int num5, int num6) {


        return ((((((((num1 << 4) + num2) << 4) + num3) << 4) + num4) << 4) + num5 << 4) + num6;
    }


    /**
     * Records str as the pending instruction so that the status parser can confirm it. XunHao is
     * not advanced here; it moves only when the ff123a acknowledgement arrives.
     */
    public void SedBle(String str) {
        BleData.AbActivityBleSendinstruction = str;
        String cmdStr = BleData.XunHao + str + BleData.CarControlAddZero;
        // These locals shadow the login-frame fields, so sending a command does not change what
        // the login timer writes.
        String pawordStr = AESEbcHelper.encrypt(cmdStr);
        String cc = TranscodeUtil.getCheckSum(BleData.BleCarControlHead + BleData.XunHao + str + BleData.CarControlAddZero, 2);
        // Commands go to the device that accepted the password, not to the one being connected.
        writecs(BleData.BleCarControlHead + pawordStr + cc, AllSanpDate.ConnectSuccessBluetooth);

        BleLog.e("Bluetooth：  " + BleData.BleCarControlHead + pawordStr + cc);
        BleLog.e("Bluetooth：  " + BleData.AbActivityBleSendinstruction);
    }
    ThreeButdialog.Builder mbuilder;

    /**
     * Does nothing once a login has succeeded. Type 0 wires the first two buttons to reconnect
     * actions, type 1 leaves them only dismissing, and the third button always just dismisses.
     */
    public void ShowThreedialog(String str, final String s2, final String s1, final String s3, final int type, final TabActivity act) {

                if (!AllSanpDate.BluetoothSuccess) {
                    if (mbuilder!=null) {
                        // Type -1 closes the previously shown dialog before replacing it; other
                        // types leave it open.
                        if (type==-1) {
                            mbuilder.dialog.dismiss();
                        }
                    }
                    // The builder uses this class's act field, while the finishing check below
                    // uses the TabActivity passed in, which shadows that field.
                    mbuilder = new ThreeButdialog.Builder(AbActivityBle.this.act);
                    mbuilder.setMessage(str);
                    mbuilder.setTitle(getResources().getString(R.string.title_alert));
                    mbuilder.setPositiveButton(s2, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (type == 0) {
                                // Both flags are set before reconnecting with type 2, which shows
                                // the connecting dialog.
                                AllSanpDate.isNewBleOpenonBecameBackground = true;
                                AllSanpDate.isNewBleonBecameForeground = true;
                                AbActivityBlehandlerble(2);
                            } else if (type == 1) {

                            }
                        }
                    });
                    mbuilder.setNegativeButton(s1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (type == 0) {
                                Reconnection();
                            } else if (type == 1) {

                            }
                        }
                    });
                    mbuilder.setButton3(s3, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog is not shown if the passed activity is finishing.
                    if (!act.isFinishing()) {
                        mbuilder.create().show();
                    }

                }
    }
}
