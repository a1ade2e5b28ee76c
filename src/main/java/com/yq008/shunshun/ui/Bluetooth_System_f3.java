/*
 * Lists the Bluetooth vehicle devices saved in the local LitePal database in three sections chosen
 * by their stored type fields, and appends nearby unsaved devices that a scan finds and a service
 * probe recognizes. Creation builds the rows with setdata, starts a scan and installs a handler:
 * messages 1 and 3 show and hide the spinner, and message 2 probes a device through getuuid.
 * Tapping a row either asks to disconnect or delete it, or drops the current connection and writes
 * the chosen device, password and key into static state in BleData, AllSanpDate, IsLogin and
 * AESEbcHelper. Every exit goes through back, which cancels any running scan and finishes with
 * result code 20 and a "data" extra telling the caller what to do next. The type field, first read
 * from the launch intent, decides what leaving by the back key or back button returns.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiay.util.SystemUtil;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Bluetooth_All;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.callback.BleGattCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.exception.BleException;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.adapter.Tab1newAdapter;
import com.yq008.shunshun.ui.dialog.CustomDialog3;
import com.yq008.shunshun.ui.dialog.OkAndCanceldialog;
import com.yq008.shunshun.util.AESEbcHelper;
import com.yq008.shunshun.view.CommentDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Bluetooth_System_f3 extends Bluetooth_All implements View.OnClickListener{
    private LinearLayout back;
    private LinearLayout ll_sure;
    private ImageView loading;
    /**
     * Rotation animation loaded from R.anim.rotate; message 1 starts it on the loading image and
     * message 3 clears it.
     */
    private android.view.animation.Animation operatingAnim;
    private TextView tv1;

    private RecyclerView recycleview;
    Tab1newAdapter adapter;
    /**
     * Rows shown by the adapter, in order: a header, a section title and the saved devices of each
     * section, a footer, then any devices appended by getuuid. The positions the click listeners
     * receive index into this list.
     */
    private List<Tab1RecyclerViewData> list = new ArrayList<>();
    /**
     * Scratch copy used only by getnewdata while it rebuilds list.
     */
    private List<Tab1RecyclerViewData> newlist = new ArrayList<>();
    /**
     * Shared scratch row reused by setdata, getnewdata and getuuid; each of them assigns a new
     * object before filling it, so rows already added to list keep their values.
     */
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();
    CommentDialog dialog;
    /**
     * Every saved Blue_Nmae record; a row's BlePoition is the index of its record in this list as
     * it stood when setdata last ran.
     */
    public List<Blue_Nmae> bluettoth_nmaesall = new ArrayList<Blue_Nmae>();
    /**
     * Holds the "Type" extra from the launching intent and becomes "1" once a device is chosen.
     * The back key and back button compare it with "0", "2" and "-2" to choose the result they
     * return.
     */
    String type;
    /**
     * Type is read before intentsrever, so the click and key handlers it installs see the value
     * from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_system_f3);
        AllSanpDate.AddActivity(this);
        ActivityScreenAdaptation();
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        type = getIntent().getStringExtra("Type");
        intentsrever();
    }

    /**
     * Wires the views, fills list from the database before the adapter is created, so the first
     * setData already shows saved devices, then registers the two row listeners and starts
     * scanning.
     */
    private void intentsrever() {
        operatingAnim = AnimationUtils.loadAnimation(act, R.anim.rotate);
        // A linear interpolator keeps the spinner turning at a constant speed instead of easing in
        // and out.
        operatingAnim.setInterpolator(new LinearInterpolator());
        tv1 = (TextView) findViewById(R.id.tv1);
        loading = (ImageView) findViewById(R.id.loading);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
        ll_sure.setOnClickListener(this);
        setdata();
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayoutManager);
        adapter = new Tab1newAdapter(act);
        adapter.setData(list);
        recycleview.setAdapter(adapter);
        // A connected row asks whether to disconnect, using dialog type "-1"; any other row goes
        // straight to item.
        adapter.SetOnItemClickListener(new Tab1newAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onItemClick(int i) {
                if (list.get(i).islink){//已连接
                    OkAndCanceldialog("-1",list.get(i).blename+"已连接，是否断开连接？", list.get(i).blename, i);
                }else {
                    item(i);
                }
            }
        });
        // The delete icon on a matched row asks to delete it, passing the row's BleType as the
        // dialog type so the right cleanup runs. Rows built by setdata are matched and rows added
        // by getuuid are not, so the latter go to item instead.
        adapter.SetOnItemDelClickListener(new Tab1newAdapter.OnItemDelClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onItemClick(int i) {
                if(list.get(i).matching){
                    OkAndCanceldialog(list.get(i).BleType,list.get(i).blename+"已成功匹配,是否删除？", list.get(i).blename, i);
                }else {
                    item(i);
                }
            }
        });
        // The scan flag is raised before startScan2; item, showpass, getnewdata and back read it
        // to decide whether a scan must be cancelled.
        AllSanpDate.setIsstartScan(true);
        startScan2("", 0);
        Bluetooth_System_fhandlerm();
    }
/**
 * Acts on a tapped row by its BleType. For "0", a saved row returns "bletype0link" when it is
 * already the current device, or tears down the current device and returns "bletype0diss" with the
 * target stored in BleData. An unsaved "0" row shows the login prompt. For "1" and "2", the
 * current connection is dropped, shared state is reset and the device's password is returned,
 * except that an unsaved "1" row first asks for its password through showpass.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void item( int i) {
    if (list.get(i).BleType.equals("0")) {//gx蓝牌桶
        if (list.get(i).isBleType) {//点击列表item
            if (AllSanpDate.getMbleDevice()!=null){//判断蓝牌连接状态是否连接
                // Same name as the device that is already connected: nothing is torn down and the
                // caller is told the link already exists.
                if (AllSanpDate.getMbleDevice().getName().equals(list.get(i).blename)){//判断item
                    back("bletype0link");
                }else {//断开所有连接开始断开当前连接
                    // BlepoitionOld, BlenaemOld and Blesave record which saved device the caller
                    // should connect once it receives "bletype0diss".
                    BleData.BlepoitionOld = list.get(i).BlePoition;
                    BleData.BlenaemOld = list.get(i).blename;
                    BleData.Blesave=true;
                    if (AllSanpDate.getMbleDevice() != null) {
                        BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                        BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                        BleManager.getInstance().disconnectAllDevice();
                        // Besides releasing the device through the manager, the GATT handle kept
                        // in BleData.BleOldgatt is cleared, disconnected and closed as well.
                        BleData.BleOldgatt.getServices().clear();
                        BleData.BleOldgatt.disconnect();
                        BleData.BleOldgatt.close();
                        BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                        AllSanpDate.setMbleDevice(null);
                    }
                    back("bletype0diss");
                }
            }else {//直接链接当前蓝牌桶并销毁蓝牌链接
                if (AllSanpDate.getMbleDevice() != null) {
                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                    BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                    BleManager.getInstance().disconnectAllDevice();
                    BleData.BleOldgatt.getServices().clear();
                    BleData.BleOldgatt.disconnect();
                    BleData.BleOldgatt.close();
                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                    AllSanpDate.setMbleDevice(null);
                }
                BleData.BlepoitionOld = list.get(i).BlePoition;
                BleData.BlenaemOld = list.get(i).blename;
                BleData.Blesave=true;
                back("bletype0diss");
            }



        } else {//还未获取秘钥
            // Unsaved "0" row, added by getuuid: the prompt's positive button disconnects
            // everything and returns "finsh".
            OkAndCanceldialog(list.get(i).blename+"还未获取蓝牙秘钥", list.get(i).blename, false);

        }

    }else if(list.get(i).BleType.equals("1")){//老旧四代机
        // BleType and the control head are set before the saved or unsaved split, so the showpass
        // path also gets OnlyBleCarControlHead.
        BleData.BleType="1";
        BleData.BleCarControlHead=BleData.OnlyBleCarControlHead;
        if (list.get(i).isBleType) {//点击列表item
            BleData.Ble = list.get(i).Ble;
            BleData.BlepoitionNew = list.get(i).BlePoition;
            BleData.BleName = list.get(i).blename;
            // A running scan is stopped before switching devices, and the flag is lowered so later
            // code does not cancel it again.
            if (AllSanpDate.isstartScan()) {//正在搜索
                AllSanpDate.setIsstartScan(false);
                BleManager.getInstance().cancelScan();
            }
            // The old connection is released first; mbleDevice is cleared even when it was already
            // null.
            AllSanpDate.Reconnection = true;
            if (AllSanpDate.getMbleDevice() != null) {
                BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                BleManager.getInstance().disconnectAllDevice();
                BleData.BleOldgatt.getServices().clear();
                BleData.BleOldgatt.disconnect();
                BleData.BleOldgatt.close();
            }
            AllSanpDate.setMbleDevice(null);
            // Shared state is reset for a fresh connection: activity list, device flag, timer
            // string, default-connection flag, counter and the login marker "2".
            BleData.ClearActivity();
            AllSanpDate.setGetbleDevice_f_(false);
            DissDleDevice();

            AllSanpDate.setNotStartTime("0");
            AllSanpDate.setDefaultConnectionBluetooth(true);
            AllSanpDate.setCount(0);
            IsLogin.mislogin="2";
            type = "1";
            //更改解密密码老旧四代机属于四代机
            AESEbcHelper.setPassword("YOUR_AES_PASSWORD");
            // The stored password of the saved record is returned to the caller as the result
            // data.
            back(list.get(i).BlePassword);

        } else {
            // Unsaved old-generation row: the connection and password only happen once the user
            // submits a password in showpass.
            showpass(i, list.get(i).BlePoition,"1");
        }
    }else {//四代机 五代机
        // Covers BleType "2" and any other non-"0", non-"1" value. Only setdata builds "2" rows,
        // and it marks them isBleType true.
        BleData.BleType="2";
        if (list.get(i).isBleType) {//点击列表item

            BleData.Ble = list.get(i).Ble;
            BleData.BlepoitionNew = list.get(i).BlePoition;
            BleData.BleName = list.get(i).blename;
            if (AllSanpDate.isstartScan()) {//正在搜索
                AllSanpDate.setIsstartScan(false);
                BleManager.getInstance().cancelScan();
            }
            AllSanpDate.Reconnection = true;
            if (AllSanpDate.getMbleDevice() != null) {
                BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                BleManager.getInstance().disconnectAllDevice();
                BleData.BleOldgatt.getServices().clear();
                BleData.BleOldgatt.disconnect();
                BleData.BleOldgatt.close();
            }
            AllSanpDate.setMbleDevice(null);
            BleData.ClearActivity();
            AllSanpDate.setGetbleDevice_f_(false);
            DissDleDevice();
            AllSanpDate.setNotStartTime("0");
            AllSanpDate.setDefaultConnectionBluetooth(true);
            AllSanpDate.setCount(0);
            IsLogin.mislogin="2";
            // Type "1" makes a later back key or back button return "" instead of a disconnect
            // result.
            type = "1";

        }

        // These lines run whether isBleType is true or false, so the device, key and control head
        // are always set before returning.
        BleData.Ble = list.get(i).Ble;
        BleData.BlepoitionNew = list.get(i).BlePoition;
        BleData.BleName = list.get(i).blename;
          BleData.BleCarControlHead=BleData.NetworkBleCarControlHead;//控制头
          // Each device in this family uses its own key, read by setdata from the record's Str8.
          AESEbcHelper.setPassword(list.get(i).BleSecretkey);
        back(list.get(i).BlePassword);
    }

}

    /**
     * 提示尚未获取蓝牙秘钥,确认后断开当前连接并返回登录获取
     *
     */
    public void OkAndCanceldialog( String PromptText, String blename, boolean save) {
        // Prompt shown for a device whose key has not been fetched; only the positive button
        // changes any state.
        CustomDialog3.Builder builder = new CustomDialog3.Builder(act);
        builder.setMessage(PromptText);
        builder.setTitle(getResources().getString(R.string.Prompt_message));

        // Drops both the ConnectSuccessBluetooth link and the current mbleDevice, clears the
        // activity list and returns "finsh" to the caller.
        builder.setPositiveButton("登入获取", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (AllSanpDate.ConnectSuccessBluetooth != null) {
                    AllSanpDate.Reconnection = false;
                    // The GATT handle is looked up from the manager. Only when one exists is it
                    // closed and mbleDevice cleared, but the callbacks are removed and the manager
                    // disconnect runs either way.
                    BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(AllSanpDate.ConnectSuccessBluetooth);
                    if (gatt != null) {
                        BleManager.getInstance().clearCharacterCallback(AllSanpDate.ConnectSuccessBluetooth);//移除服务
                        gatt.getServices().clear();
                        gatt.disconnect();
                        gatt.close();
                        AllSanpDate.setMbleDevice(null);
                    }
                    BleManager.getInstance().removeConnectGattCallback(AllSanpDate.ConnectSuccessBluetooth);//移除订阅
                    BleManager.getInstance().disconnectAllDevice();
                    BleManager.getInstance().disconnect(AllSanpDate.ConnectSuccessBluetooth);
                    // Cleared so setdata no longer marks any row in the second or third section as
                    // connected.
                    AllSanpDate.ConnectSuccessBluetooth = null;
                }
                // Runs after the block above, so it only acts when mbleDevice is still set, for
                // example when ConnectSuccessBluetooth was null or had no GATT handle.
                if (AllSanpDate.getMbleDevice() != null) {

                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                    BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                    BleManager.getInstance().disconnectAllDevice();
                    BleData.BleOldgatt.getServices().clear();
                    BleData.BleOldgatt.disconnect();
                    BleData.BleOldgatt.close();
                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                    AllSanpDate.setMbleDevice(null);
                }
                BleData.ClearActivity();
               back("finsh");

            }
        });

        // Cancel only dismisses; nothing is disconnected.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();


    }
    /**
     * Confirmation dialog whose action depends on type: "1" or "2" disconnect
     * ConnectSuccessBluetooth, reset the stored BlePoition and delete the record; "0" drops
     * mbleDevice and deletes the record; "-1" only disconnects. Deletions rebuild list from the
     * database and rescan, while a plain disconnect only marks the row at poition as unlinked.
     */
    public void OkAndCanceldialog(String type, String PromptText, String blename, int poition) {
        OkAndCanceldialog.Builder builder = new OkAndCanceldialog.Builder(act);
        builder.setMessage(PromptText);
        builder.setTitle(getResources().getString(R.string.title_alert));


        // The positive slot carries the cancel label and only dismisses; the action sits on the
        // negative slot, labelled confirm.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // The manager disconnect is called before the null check, so it also runs
                        // when ConnectSuccessBluetooth is null.
                        if (type.equals("1")||type.equals("2")) {
                            AllSanpDate.Reconnection = false;
                            BleManager.getInstance().disconnect(AllSanpDate.ConnectSuccessBluetooth);
                        if (AllSanpDate.ConnectSuccessBluetooth != null) {
                           BluetoothGatt  gatt= BleManager.getInstance().getBluetoothGatt(AllSanpDate.ConnectSuccessBluetooth);
                                if (gatt!=null){
                                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.ConnectSuccessBluetooth);//移除服务
                                    gatt.getServices().clear();
                                    gatt.disconnect();
                                    gatt.close();
                                    AllSanpDate.setMbleDevice(null);
                                    // The connection and the inherited isnormaldisconnection flag
                                    // are cleared only when a GATT handle was found.
                                    isnormaldisconnection=false;
                                    AllSanpDate.ConnectSuccessBluetooth = null;
                                }
                            }
                            // The saved BlePoition preference goes back to 0; commit writes it
                            // synchronously before the record is deleted.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("BlePoition", 0);
                            editor.commit();
                            // Deletes every saved record whose mmachine_sid equals the row name,
                            // duplicates included.
                            DataSupport.deleteAll(Blue_Nmae.class, "mmachine_sid=?", blename);
                            // Mode 1 reloads list from the database and restarts the scan, so the
                            // deleted row disappears.
                            getnewdata(poition,1);


                        }else if (type.equals("0")) {
                            // For a first-section device the cleanup goes through mbleDevice and
                            // BleOldgatt instead of ConnectSuccessBluetooth.
                            if (AllSanpDate.getMbleDevice() != null) {
                                BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());

                                BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                                BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                                BleManager.getInstance().disconnectAllDevice();
                                BleData.BleOldgatt.getServices().clear();
                                BleData.BleOldgatt.disconnect();
                                BleData.BleOldgatt.close();
                            }
                            DataSupport.deleteAll(Blue_Nmae.class, "mmachine_sid=?", blename);
                            getnewdata(poition, 1);

                        } else if(type.equals("-1")) {//断开已连接
                            AllSanpDate.Reconnection = false;
                            BleManager.getInstance().disconnect(AllSanpDate.ConnectSuccessBluetooth);
                            if (AllSanpDate.ConnectSuccessBluetooth != null) {
                                BluetoothGatt  gatt= BleManager.getInstance().getBluetoothGatt(AllSanpDate.ConnectSuccessBluetooth);
                                if (gatt!=null){
                                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.ConnectSuccessBluetooth);//移除服务
                                    gatt.getServices().clear();
                                    gatt.disconnect();
                                    gatt.close();
                                    AllSanpDate.setMbleDevice(null);
                                    isnormaldisconnection=false;
                                    AllSanpDate.ConnectSuccessBluetooth = null;
                                }
                            }
                            getnewdata(poition, 0);

                        }
                    }
                });
        builder.create().show();


    }
    /**
     * Asks for the password of an unsaved old-generation device. A valid submission runs the same
     * teardown and reset as item's saved path, then returns the typed password.
     */
    private void showpass(final int i, final int blepoition, final String BleType) {

        dialog = new CommentDialog(act, "请输入蓝牙密码", "提交", "1", list.get(i).blename);
        dialog.show();
        dialog.setOnCommitListener(new CommentDialog.OnCommitListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onCommit(String str) {
                // Any submission stops a running scan, even one the length check then rejects.
                if (AllSanpDate.isstartScan()){//正在搜索
                    AllSanpDate.setIsstartScan(false);
                    BleManager.getInstance().cancelScan();
                }
                // Input shorter than six characters is refused and the dialog stays open; there is
                // no upper bound. For example, "12345" shows the toast, while "123456" or
                // "1234567" go through.
                if (str.length() < 6) {
                    Toast.makeText(act, "请输入6位蓝牙密码！", Toast.LENGTH_LONG).show();

                } else {
                    // 使虚拟键盘隐藏
                    SystemUtil.getInstance().hideSoftInput(act, dialog.verify_code_view.editText);
                    dialog.cancel();

                    BleData.Ble = list.get(i).Ble;
                    BleData.BlepoitionNew = list.get(i).BlePoition;
                    BleData.BleName = list.get(i).blename;
                    // The flag was already lowered at the top of onCommit, so this check does not
                    // pass a second time.
                    if (AllSanpDate.isstartScan()){//正在搜索
                        AllSanpDate.setIsstartScan(false);
                        BleManager.getInstance().cancelScan();
                    }
                    AllSanpDate.Reconnection = true;
                    if (AllSanpDate.getMbleDevice() != null) {
                        BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                        BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                        BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                        BleManager.getInstance().disconnectAllDevice();
                        BleData.BleOldgatt.getServices().clear();
                        BleData.BleOldgatt.disconnect();
                        BleData.BleOldgatt.close();
                    }
                    AllSanpDate.setMbleDevice(null);
                    BleData.ClearActivity();
                    AllSanpDate.setGetbleDevice_f_(false);
                    DissDleDevice();
                    AllSanpDate.setNotStartTime("0");
                    AllSanpDate.setDefaultConnectionBluetooth(true);
                    AllSanpDate.setCount(0);
                    IsLogin.mislogin="2";
                    type = "1";
                    // As in item's saved old-generation path, the fixed password replaces any
                    // per-device key.
                    AESEbcHelper.setPassword("YOUR_AES_PASSWORD");
                    // The typed text, not a stored password, becomes the result data.
                    back(str);
                }

            }

            // Required by the listener interface; nothing happens here.
            @Override
            public void onGetoldpass(String string) {

            }


        });
    }
    /**
     * Appends rows to list without clearing it; getnewdata and the re-search button clear list
     * first. Records whose Str7 and Str9 match none of the three tests are not shown.
     */
    private void setdata() {
        // Reloads all saved records, so BlePoition values written below match the current database
        // order.
        bluettoth_nmaesall=DataSupport.findAll(Blue_Nmae.class);
        // Leading rows: viewType 10 with image a0str2, then viewType 12.
        item = (new Tab1RecyclerViewData());
        item.viewType = 10;
        item.img1 = "a0str2";
        list.add(item);
        item = (new Tab1RecyclerViewData());
        item.viewType = 12;
        item.img1 ="blenewback7";
        list.add(item);
        //**********************************************************************************************
        //gox系列
        item = (new Tab1RecyclerViewData());
        item.viewType = 9;//标题
        item.img1 = "a0strimg1";
        item.isLine = true;
        list.add(item);
        // Records with Str7 "5" form the first section, BleType "0"; a row counts as connected
        // when its name equals the current mbleDevice name.
        for (int i = 0; i < bluettoth_nmaesall.size(); i++) {
            if (bluettoth_nmaesall.get(i).getStr7().equals("5")) {
                item = (new Tab1RecyclerViewData());
                item.viewType = 11;//表头
                item.blename = bluettoth_nmaesall.get(i).getMmachine_sid();
                if (AllSanpDate.getMbleDevice() != null){
                    if (AllSanpDate.getMbleDevice().getName().equals(item.blename)){
                        item.islink=true;
                        item.islinkStr="已连接";

                    }else {
                        item.islink=false;
                        item.islinkStr="";
                    }
                }else {
                    item.islink=false;
                    item.islinkStr="";
                }
                item.BleType="0";
                item.isBleType = true;
                item.img1 = "a0next";
                // BlePoition is the record index, not the list index. For example, if record 2 is
                // the first with Str7 "5", its row sits at list index 3 but stores BlePoition 2.
                item.BlePoition = i;
                item.matching=true;
                list.add(item);
            }
        }
        //**********************************************************************************************
        item = (new Tab1RecyclerViewData());
        item.viewType = 9;//标题
        item.img1 = "a0strimg2";
        item.isLine = true;
        list.add(item);
        for (int i = 0; i < bluettoth_nmaesall.size(); i++) {
            // Str7 "33" with Str9 "1" forms the second section, BleType "1"; connection state here
            // is checked against ConnectSuccessBluetooth instead of mbleDevice.
            if (bluettoth_nmaesall.get(i).getStr7().equals("33")&&bluettoth_nmaesall.get(i).getStr9().equals("1")) {//老旧四代机
                item = (new Tab1RecyclerViewData());
                item.viewType = 11;//表头
                item.blename = bluettoth_nmaesall.get(i).getMmachine_sid();

                item.BleType="1";//老旧四代机
                item.img1 = "a0next";
                item.BlePoition = i;

                    if (AllSanpDate.ConnectSuccessBluetooth != null){
                        if (AllSanpDate.ConnectSuccessBluetooth.getName().equals(item.blename)){
                            item.islink=true;
                            item.islinkStr="已连接";
                            // Only the connected row keeps a device object; every other row in
                            // this section gets null.
                            item.Ble= AllSanpDate.ConnectSuccessBluetooth;
                        }else {
                            item.islink=false;
                            item.islinkStr="";
                            item.Ble= null;
                        }
                    }else {
                        item.islink=false;
                        item.islinkStr="";
                        item.Ble= null;
                    }

                item.isBleType = true;
                // The stored password is what item returns for this row.
                item.BlePassword= bluettoth_nmaesall.get(i).getMblupass();
                item.matching=true;//已匹配
                list.add(item);
            }
        }
        //**********************************************************************************************
        item = (new Tab1RecyclerViewData());
        item.viewType = 9;//标题
        item.img1 = "a0strimg3";
        item.isLine = true;
        list.add(item);
        for (int i = 0; i < bluettoth_nmaesall.size(); i++) {
            // Str7 "33" with Str9 "2" forms the third section, BleType "2", and also carries the
            // per-device key from Str8.
            if (bluettoth_nmaesall.get(i).getStr7().equals("33")&&bluettoth_nmaesall.get(i).getStr9().equals("2")) {//四代机,五代机
                item = (new Tab1RecyclerViewData());
                item.viewType = 11;//表头
                item.blename = bluettoth_nmaesall.get(i).getMmachine_sid();

                    item.BleType="2";
                item.img1 = "a0next";
                item.BlePoition = i;

                    if (AllSanpDate.ConnectSuccessBluetooth != null){
                        if (AllSanpDate.ConnectSuccessBluetooth.getName().equals(item.blename)){
                            item.islink=true;
                            item.islinkStr="已连接";
                            item.Ble= AllSanpDate.ConnectSuccessBluetooth;
                        }else {
                            item.islink=false;
                            item.islinkStr="";
                            item.Ble= null;
                        }
                    }else {
                        item.islink=false;
                        item.islinkStr="";
                        item.Ble= null;
                    }
                item.isBleType = true;
                item.BlePassword= bluettoth_nmaesall.get(i).getMblupass();
                item.BleSecretkey=bluettoth_nmaesall.get(i).getStr8();
                item.matching=true;
                list.add(item);
            }
        }

        //**********************************************************************************************
        item = (new Tab1RecyclerViewData());
        // Trailing rows: another viewType 10 with image a0str1, then viewType 12.
        item.viewType = 10;//标题
        item.img1 = "a0str1";
        item.isLine = true;
        list.add(item);
        item = (new Tab1RecyclerViewData());
        item.viewType = 12;
        item.img1 ="blenewback7";
        list.add(item);

    }
/**
 * The int parameter type selects the mode and hides the String field of the same name, which this
 * method leaves untouched. Mode 0 keeps every row but clears the link flag and text at postion;
 * any other value reloads list from the database and rescans. Both modes hand list back to the
 * adapter at the end.
 */
private void getnewdata(int postion,int type){
    if (type==0){//断开链接,不用注销
        // newlist is emptied first, so it holds exactly one copy of the current rows.
        newlist.clear();
        for (int i = 0; i < list.size(); i++) {

            item = new Tab1RecyclerViewData();
            item.viewType = list.get(i).viewType;
            item.blename = list.get(i).blename;
            item.islink = list.get(i).islink;
            item.isLine= list.get(i).isLine;
            item.islinkStr = list.get(i).islinkStr;
            item.Ble = list.get(i).Ble;
            item.BleType = list.get(i).BleType;
            item.isBleType = list.get(i).isBleType;
            item.BlePassword = list.get(i).BlePassword;
            item.BleSecretkey = list.get(i).BleSecretkey;
            item.img1 = list.get(i).img1;
            item.matching = list.get(i).matching;
            item.BlePoition = list.get(i).BlePoition;
            newlist.add(item);
        }
        // list is rebuilt in the same order, so positions held by the listeners still point at the
        // same rows. For example, with postion 4 only row 4 loses "已连接" and the others are copied
        // unchanged.
        list.clear();
        for (int i = 0; i < newlist.size(); i++) {
            if (i == postion) {
                item = new Tab1RecyclerViewData();
                item.viewType = newlist.get(i).viewType;
                item.blename = newlist.get(i).blename;
                item.islink = false;
                item.islinkStr = "";
                item.Ble = newlist.get(i).Ble;
                item.isLine= newlist.get(i).isLine;
                item.BleType = newlist.get(i).BleType;
                item.img1 = newlist.get(i).img1;
                item.isBleType = newlist.get(i).isBleType;
                item.BlePassword = newlist.get(i).BlePassword;
                item.matching = newlist.get(i).matching;
                item.BleSecretkey = newlist.get(i).BleSecretkey;
                item.BlePoition = newlist.get(i).BlePoition;
                list.add(item);
            } else {
                item = new Tab1RecyclerViewData();
                item.viewType = newlist.get(i).viewType;
                item.blename = newlist.get(i).blename;
                item.islink = newlist.get(i).islink;
                item.islinkStr = newlist.get(i).islinkStr;
                item.isLine= newlist.get(i).isLine;
                item.Ble = newlist.get(i).Ble;
                item.BleType = newlist.get(i).BleType;
                item.img1 = newlist.get(i).img1;
                item.isBleType = newlist.get(i).isBleType;
                item.BlePassword = newlist.get(i).BlePassword;
                item.BleSecretkey = newlist.get(i).BleSecretkey;
                item.matching = newlist.get(i).matching;
                item.BlePoition = newlist.get(i).BlePoition;
                list.add(item);
            }
        }
    }else {//需要删除注销
        // A scan already running is stopped before list is refilled.
        if (AllSanpDate.isstartScan()) {
            BleManager.getInstance().cancelScan();
        }
        list.clear();
        // Rows that getuuid had added are lost here and come back only if the new scan finds and
        // probes them again.
        setdata();
        AllSanpDate.setIsstartScan(true);
        startScan2("",0);
    }

    // Both modes end here, so the adapter is told about the changes in either case.
    adapter.setData(list);
    adapter.notifyDataSetChanged();

}
    /**
     * Returns true once any row has viewType 10. After setdata, index 0 always has it, so this is
     * false only for an empty list.
     */
    private boolean hasTen() {
        boolean hasTen = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).viewType == 10) {
                hasTen = true;
                break;
            }
        }
        return hasTen;
    }

    private void Bluetooth_System_fhandlerm() {
        Bluetooth_System_fhandler = new Handler() {

            // Installs the handler kept in the inherited Bluetooth_System_fhandler field. Message
            // 1 shows the spinner with the searching text, message 2 probes the device in the
            // inherited BleDevice_f4 field, and message 3 hides the spinner and offers a new
            // search. Each check is a separate if, so any other value only reaches super.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    loading.setVisibility(View.VISIBLE);
                    loading.startAnimation(operatingAnim);
                    tv1.setText("车辆搜索中....");
                }

                if (msg.what == 2) {

                        // The device probed is whatever BleDevice_f4 holds when the message is
                        // handled, not when it was sent.
                        getuuid(BleDevice_f4);
                }
                if (msg.what == 3) {
                    loading.setVisibility(View.INVISIBLE);
                    loading.clearAnimation();
                    tv1.setText("重新搜索");
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Connects to one scanned device just long enough to inspect its services. A device offering
     * the first UUID becomes an unsaved BleType "0" row and one offering the second UUID an
     * unsaved BleType "1" row. Every successful connection is released afterwards, whatever the
     * result.
     */
    public void getuuid( final BleDevice bleDevice) {

            BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                }
                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                }
                // onStartConnect, onConnectFail and onDisConnected are empty, so a failed probe
                // adds no row and reports nothing.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onConnectSuccess( BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    String Name = bleDevice.getName();
                    bleDevice.getMac();
                    // The row is built before the service check; it is added to list only in the
                    // two recognized branches.
                    item = (new Tab1RecyclerViewData());
                    item.viewType = 11;//表头
                    item.img1 = "whiteadd";
                    item.blename = Name;
                    item.Ble = bleDevice;

                    // The first UUID is checked first, so a device offering both services is
                    // listed as BleType "0".
                    if (getDeviceUUID(bleDevice, gatt, "00001834-0000-1000-8000-00805f9b34fb")) {
                        item.BleType = "0";
                        item.BlePassword = "";
                        item.blename = Name;
                        item.matching = false;
                        // isBleType and matching are false, so tapping the row leads to the key
                        // prompt and its delete icon acts like a tap.
                        item.isBleType = false;
                        // A row is added only when no row already has this name, which keeps
                        // repeated scan reports from duplicating saved or probed entries.
                        if (puanduan(item.blename)){
                            list.add(item);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();

                        }
                        // The probe connection is released after the row is added: the manager
                        // drops it and its callbacks, then the GATT handle is cleared and closed.
                        BleManager.getInstance().disconnect(bleDevice);
                        BleManager.getInstance().clearCharacterCallback(bleDevice);//移除服务
                        BleManager.getInstance().removeConnectGattCallback(bleDevice);//移除订阅
                        gatt.getServices().clear();
                        gatt.disconnect();
                        gatt.close();

                    } else if (getDeviceUUID(bleDevice, gatt, "0000ffe0-0000-1000-8000-00805f9b34fb")) {
                        item.BleType = "1";
                        item.BlePassword = "";
                        item.blename = Name;
                        item.matching = false;
                        item.isBleType = false;
                        if (puanduan(item.blename)){
                            list.add(item);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();

                        }
                        BleManager.getInstance().disconnect(bleDevice);
                        BleManager.getInstance().clearCharacterCallback(bleDevice);//移除服务
                        BleManager.getInstance().removeConnectGattCallback(bleDevice);//移除订阅
                        gatt.getServices().clear();
                        gatt.disconnect();
                        gatt.close();

                    }  else {
                        BleManager.getInstance().disconnect(bleDevice);
                        BleManager.getInstance().clearCharacterCallback(bleDevice);//移除服务
                        BleManager.getInstance().removeConnectGattCallback(bleDevice);//移除订阅
                        gatt.getServices().clear();
                        gatt.disconnect();
                        gatt.close();
                    }
                }
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onDisConnected(boolean isActiveDisConnected,  BleDevice bleDevice, BluetoothGatt gatt, int status) {
                }
            });


    }
    /**
     * 列表中还没有该名称时返回true
     */
    private boolean puanduan(String Name) {
        // Compares the name with every row's blename and stops at the first match. For example,
        // with a row named "A" in list, puanduan("A") returns false and puanduan("B") returns
        // true; an empty list returns true.
        boolean t = true;
        if (list.size()==0){
            t=true;
        }else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).blename.equals(Name)){

                    t=false;
                    break;
                }
            }
        }

        return t;
    }
    /**
     * Only the back key is handled, and returns true to consume it. For type "0" or "2" it drops
     * mbleDevice and returns "bletype0diss" or "2". For "-2" it returns "bletype0link" without
     * touching any connection, and any other value returns "". Other keys return false here
     * without reaching the superclass.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isstrue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("0")) {

                if (AllSanpDate.getMbleDevice() != null) {
                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                    BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                    BleManager.getInstance().disconnectAllDevice();
                    BleData.BleOldgatt.getServices().clear();
                    BleData.BleOldgatt.disconnect();
                    BleData.BleOldgatt.close();
                }
                AllSanpDate.setMbleDevice(null);
                back("bletype0diss");
            }else if (type.equals("2")) {

                if (AllSanpDate.getMbleDevice() != null) {
                    BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                    BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                    BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                    BleManager.getInstance().disconnectAllDevice();
                    BleData.BleOldgatt.getServices().clear();
                    BleData.BleOldgatt.disconnect();
                    BleData.BleOldgatt.close();
                }
                AllSanpDate.setMbleDevice(null);
                back("2");
            } else if(type.equals("-2")){
                //从搜索界面点击已连接的蓝牌桶
                back("bletype0link");
            }else {
                back("");
            }
            isstrue = true;
        }
        return isstrue;
    }
    /**
     * Every exit path ends here. A running scan is cancelled, then the activity finishes with
     * result code 20 and the given string in the "data" extra. Strings returned from this screen
     * are "bletype0link", "bletype0diss", "finsh", "2", "" or a password.
     */
    public void back(String type) {
        if (AllSanpDate.isstartScan()){//正在搜索
            BleManager.getInstance().cancelScan();
        }
        Intent data = new Intent();
        data.putExtra("data", type);
        setResult(20, data);
        finish();
    }

    /**
     * The back button repeats the back-key logic. The re-search row only acts when no scan is
     * flagged: it empties list and the adapter, starts a scan, then refills list from the database
     * with setdata.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://退出
                if (type.equals("0")) {
                    if (AllSanpDate.getMbleDevice() != null) {
                        BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                        BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                        BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                        BleManager.getInstance().disconnectAllDevice();
                        BleData.BleOldgatt.getServices().clear();
                        BleData.BleOldgatt.disconnect();
                        BleData.BleOldgatt.close();
                    }
                    AllSanpDate.setMbleDevice(null);
                    back("bletype0diss");
                }else if (type.equals("2")) {

                    if (AllSanpDate.getMbleDevice() != null) {
                        BleManager.getInstance().disconnect(AllSanpDate.getMbleDevice());
                        BleManager.getInstance().clearCharacterCallback(AllSanpDate.getMbleDevice());//移除服务
                        BleManager.getInstance().removeConnectGattCallback(AllSanpDate.getMbleDevice());//移除订阅
                        BleManager.getInstance().disconnectAllDevice();
                        BleData.BleOldgatt.getServices().clear();
                        BleData.BleOldgatt.disconnect();
                        BleData.BleOldgatt.close();
                    }
                    AllSanpDate.setMbleDevice(null);
                    back("2");
                } else if(type.equals("-2")){
                    //从搜索界面点击已连接的蓝牌桶
                    back("bletype0link");
                }else {
                    back("");
                }
                break;
            case R.id.ll_sure:
                // While a scan is flagged, tapping re-search does nothing.
                if (!AllSanpDate.isstartScan()) {

                    // The adapter is handed the emptied list first, so rows from the previous scan
                    // disappear before the new one starts.
                    list.clear();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    startScan2("",0);
                    setdata();
                }
                break;
            default:
                break;
        }
    }

}
