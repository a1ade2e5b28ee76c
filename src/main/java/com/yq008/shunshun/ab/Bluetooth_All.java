/*
 * Drives a BLE lock through the shared BleManager as an abstract activity base. It sets up the
 * manager, scans for and connects to devices, and exchanges hex-encoded commands and status
 * replies over one service/characteristic pair. Each command write is followed, on success, by a
 * read of the same characteristic. readsuccsee parses that read: it updates lock-state fields and
 * randomNum, posts numbered messages to Bluetooth_System_fhandler, and may resend commands or
 * start a Timer whose Task keeps repeating a query. Command picks the payload from the time_query_
 * string that the small send/lock wrappers set. AllSanpDate.isDefaultConnectionBluetooth() gates
 * most messages and all error retries, DissDleDevice tears down timer, scan and GATT links, and
 * the class also holds login, car-list navigation, a notify-based configuration path and RSSI and
 * hex helpers.
 */
package com.yq008.shunshun.ab;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.callback.BleGattCallback;
import com.yq008.shunshun.ui.Ble.callback.BleNotifyCallback;
import com.yq008.shunshun.ui.Ble.callback.BleReadCallback;
import com.yq008.shunshun.ui.Ble.callback.BleScanCallback;
import com.yq008.shunshun.ui.Ble.callback.BleWriteCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.exception.BleException;
import com.yq008.shunshun.ui.Ble.scan.BleScanRuleConfig;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Ble.utils.HexUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.BleData;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FirstCarList;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class Bluetooth_All extends Bluetooth_System_f_Method {
    /**
     * Reference magnitude in dBm for getDistance: a reading whose absolute value equals 50 gives
     * an exponent of 0 and a distance of 1.
     */
    private static final double A_Value = 50D;
    /**
     * Path-loss exponent for getDistance; a larger value divides the dB difference by more, so the
     * distance grows more slowly per dB.
     */
    private static final double n_Value = 2.5D;
    /**
     * Polling timer built by BluetoothgetInstance and scheduled with task by readsuccsee on the
     * first full 26-char reply. DissDleDevice cancels it and sets it to null, and readsuccsee
     * checks for null before scheduling, so a torn-down timer is not reused.
     */
    public Timer timer;
    /**
     * A TimerTask can be scheduled only once. The AllSanpDate count guard in readsuccsee keeps
     * this one from being scheduled twice, and BluetoothgetInstance creates a fresh one each time
     * it runs.
     */
    public Task task;
    //---------------------------蓝牙--------------

    public static char[] hexs = "0123456789abcdef".toCharArray();
    //搜索到设备的回调
    public BleDevice BleDevice_f4;
    /**
     * Receiver of every numbered status message. It stays null until BluetoothgetInstance runs, so
     * most senders check it first, while startScan2 and several branches of readsuccsee send
     * without a check.
     */
    public Handler Bluetooth_System_fhandler;
    //对所有的蓝牙变量
    public BluetoothGatt onConnectSuccessgatt;
    //用于判断连接成功后的设备
    public BleDevice onConnectSuccessDevice = null;
    public Timer mtimer;
    public Timer mtimer2;
    public BluetoothGatt onDisConnectedgatt;
    public BleDevice SearchBluetooth;
    public BleDevice ConnectBluetooth;
    public BleDevice StartbleDevice;
    public BleDevice onConnectFailDevice;
    //蓝牙存储的变量
    public String str6;
    public String str7;
    public String str8;
    public String str9;
    public String str11;
    public String str13;
    public BleDevice onDisConnectedbleDevice;
    public boolean onDisConnectedisActiveDisConnected;
    public String random_error;
    /**
     * Four hex-digit code placed after the order in every command payload. It starts as "0000" and
     * is replaced from device replies; the password-error branch treats "0000" as meaning no code
     * has been adopted yet.
     */
    public String randomNum = "0000";
    public boolean UseRandom_usercode = true;//判断该手机是不是用过随机码的手机
    //软件轮询
    Handler handler = new Handler();
    /**
     * Task sets this to true before each polled query. readsuccsee reads it to decide whether a
     * code-error reply is answered with another query or by resending the unlock or lock.
     */
    public boolean ispolling = false;
    /**
     * Optional user code. When it is non-empty, Task and the auto-unlock path use the variants
     * that put this string in front of the command instead of BleOrder.Random_usercode.
     */
    public String Input_user_CodeStr = "";
    public String password = "";
    /**
     * Selector read by Command. The send_, send3_, first, unlock_pwd and lock_pwd wrappers and the
     * password-error branch set it just before calling Command.
     */
    public String time_query_ = "";
    public String DefaultBleDeviceName="";
    /**
     * Pending action as read by readsuccsee's error branches: "1" and "2" pick resending unlock or
     * lock, and "" picks a query. This class only reads it.
     */
    public String order = "";
    public boolean ExchangeKey = false;
    public String intputpassword = "";
    int y = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BLE setup runs only for the two screens named here, and on the tab screen only while
        // AllSanpDate.TurnOnBluetoothConnect is false; otherwise timer, task and
        // Bluetooth_System_fhandler stay null.
        if(AllSanpDate.getThatOneActivity().equals("Bluetooth_System_f")){
            BluetoothgetInstance();
        }
        else if(AllSanpDate.getThatOneActivity().equals("TabActivity")){
            if(!AllSanpDate.TurnOnBluetoothConnect){
                BluetoothgetInstance();
            }
        }

    }

    /**
     * Each call replaces timer and task. BleManager is initialised whether or not a saved
     * device of type "4" exists.
     */
    public void BluetoothgetInstance() {
        //初始化全局变量
        timer = new Timer();
        task = new Task();
        // Because the handler is created here, the null-checked senders in the scan, connect and
        // reply callbacks skip their messages until this method has run.
        Bluetooth_System_fhandler = new Handler();
        //查询保存的所有蓝牙
        bluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
        //如果蓝牙为空，只初始化蓝牙
        //如果蓝牙有，那么再遍历蓝牙,筛选出4型蓝牙
        if (bluettoth_nmaesall.size() == 0) {
            //初始化蓝牙
            BleManager.getInstance().init(act.getApplication());

            // All three branches apply the same manager setup: logging on, a reconnect count of 0
            // with a 5000 ms interval, and a 5000 ms operation timeout.
            BleManager.getInstance()
                    .enableLog(true)
                    .setReConnectCount(0, 5000)
                    .setOperateTimeout(5000);
        } else {
            // Only saved entries whose Mblutype is "4" are kept. The first of them supplies the
            // default device name and the user code that RandomCode_write later puts in front of
            // commands.
            bluettoth_nmaes = new ArrayList<Blue_Nmae>();
            //蓝牙不为空，在里面再判断有没有4型蓝牙
            for (int i = 0; i < bluettoth_nmaesall.size(); i++) {
                if (bluettoth_nmaesall.get(i).getMblutype().equals("4")) {
                    bluettoth_nmaes.add(bluettoth_nmaesall.get(i));
                }
            }
            // With no type "4" entry, DefaultBleDeviceName and BleOrder.Random_usercode keep their
            // previous values and only the manager is initialised.
            if (bluettoth_nmaes.size() != 0) {
                //填充默认的蓝牙名称
                DefaultBleDeviceName = bluettoth_nmaes.get(0).getMmachine_sid();
                //设置随机码
                BleOrder.Random_usercode = bluettoth_nmaes.get(0).getMuser_code();
                //初始化蓝牙
                BleManager.getInstance().init(act.getApplication());

                BleManager.getInstance()
                        .enableLog(true)
                        .setReConnectCount(0, 5000)
                        .setOperateTimeout(5000);

                if (AllSanpDate.isDefaultConnectionBluetooth() && AllSanpDate.getMbleDevice() == null) {
                }
            } else {
                //初始化蓝牙
                BleManager.getInstance().init(act.getApplication());

                BleManager.getInstance()
                        .enableLog(true)
                        .setReConnectCount(0, 5000)
                        .setOperateTimeout(5000);
            }
        }
    }

    /**
     * Builds a scan rule with no service, name or MAC filter, auto-connect off and a 5000 ms
     * timeout, and installs it on the shared manager so later scan calls use it.
     */
    private void setScanRule() {
        // 只扫描指定的服务的设备，可选
        UUID[] serviceUuids = null;
        // 只扫描指定广播名的设备，可选
        String[] names = null;
        // 只扫描指定mac的设备，可选
        String mac = "";
        // 是否只扫描一个设备，必须设置为false
        boolean isAutoConnect = false;
        // 扫描超时时间
        long timeOut = 5000;

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, names)
                .setDeviceMac(mac)
                .setAutoConnect(isAutoConnect)
                .setScanTimeOut(timeOut)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    //判断是否包含这个UUID，无论结果如何都断开连接
    @RequiresApi(api = 18)
    public boolean getDeviceUUID(final BleDevice bleDevice, final BluetoothGatt gatt, String id) {
        // Both outcomes tear the link down: the loop disconnects and closes on a match, and the
        // block after the loop does the same when nothing matched. The match is against
        // UUID.toString, which yields lowercase text, so id must be in lowercase canonical form.
        List<BluetoothGattService> gattCount = gatt.getServices();
        boolean getUUID = true;
        for (int j = 0; j < gattCount.size(); j++) {
            if (gattCount.get(j).getUuid().toString().equals(id)) {
                getUUID = false;
                BleManager.getInstance().disconnect(bleDevice);
                BleManager.getInstance().clearCharacterCallback(bleDevice);
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                break;
            }
        }
        if (getUUID) {
            BleManager.getInstance().disconnect(bleDevice);
            BleManager.getInstance().clearCharacterCallback(bleDevice);
            gatt.getServices().clear();
            gatt.disconnect();
            gatt.close();
        }
        // getUUID is cleared on a match, so this returns true exactly when the service was found.
        return getUUID == false;
    }

    //判断是否真包含这个UUID，不包含时断开连接
    @RequiresApi(api = 18)
    public boolean getDeviceUUID2(final BleDevice bleDevice, final BluetoothGatt gatt, String id) {
        // Unlike getDeviceUUID, a match leaves the connection open; only a missing service
        // triggers the disconnect, callback clearing and gatt close. id must be lowercase, as
        // UUID.toString produces.
        List<BluetoothGattService> gattCount = gatt.getServices();
        boolean getUUID = false;
        for (int j = 0; j < gattCount.size(); j++) {
            if (gattCount.get(j).getUuid().toString().equals(id)) {
                getUUID = true;
                break;
            }
        }
        if (!getUUID) {
            BleManager.getInstance().disconnect(bleDevice);
            BleManager.getInstance().clearCharacterCallback(bleDevice);
            gatt.getServices().clear();
            gatt.disconnect();
            gatt.close();
        }
        // connect accepts the device only on true. A false return means the gatt passed in has
        // already been closed.
        return getUUID;
    }

    /**
     * Runs the scan from a new thread, with results coming back through the callbacks. Messages 1,
     * 2 and 3 are forwarded only while AllSanpDate reports no default connection.
     */
    public void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().scan(new BleScanCallback() {
                    @RequiresApi(api = 18)
                    @Override
                    public  void onScanStarted(boolean success) {

                        //代表现在没有连上蓝牙，可以启用蓝牙
                        if (!AllSanpDate.isDefaultConnectionBluetooth()) {
                            // Message 1 marks the start of scanning and is sent whatever the
                            // success argument holds.
                            if (Bluetooth_System_fhandler != null) {
                                Bluetooth_System_fhandler.sendEmptyMessage(1);
                            }
                        }
                    }

                    @Override
                    public void onLeScan(BleDevice bleDevice) {
                        super.onLeScan(bleDevice);
                    }

                    @RequiresApi(api = 18)
                    @Override
                    public  void onScanning(BleDevice bleDevice) {
                        //在这里解析蓝牙名称，只添加8位数字名称的锁
                        if (bleDevice.getName() != null) {
                            // Only names of exactly 8 characters that StrUtil.isNumeric accepts
                            // are taken. The device is stored in both StartbleDevice and
                            // AllSanpDate.ContentbleDevice before message 2, and each new match
                            // overwrites the last one.
                            if (bleDevice.getName().length() == 8) {
                                if (StrUtil.isNumeric(bleDevice.getName())) {
                                    if(!AllSanpDate.isDefaultConnectionBluetooth()){
                                        if (Bluetooth_System_fhandler != null) {
                                            StartbleDevice = bleDevice;
                                            AllSanpDate.ContentbleDevice = bleDevice;
                                            Bluetooth_System_fhandler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        //回调扫描结束
                        if(!AllSanpDate.isDefaultConnectionBluetooth()){
                            // Message 3 marks the end of the scan. Unlike startScan2, this path
                            // leaves AllSanpDate's scan flag as it is.
                            if (Bluetooth_System_fhandler != null) {
                                Bluetooth_System_fhandler.sendEmptyMessage(3);
                            }}
                        if (AllSanpDate.isDefaultConnectionBluetooth()) {
                        }
                    }
                });
            }
        }).start();
    }

    //进入蓝牙的连接状态
    public void connect(BleDevice bleDevice) {
        // The callbacks post messages 4 to 7 only when no default connection is flagged and the
        // handler exists. AllSanpDate.TurnOnBluetoothConnect is updated on fail, success and
        // disconnect under the same guard.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public  void onStartConnect() {
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    //开始连接蓝牙的回调
                    if (Bluetooth_System_fhandler != null) {
                        Bluetooth_System_fhandler.sendEmptyMessage(4);
                    }}
            }

            @Override
            public  void onConnectFail(BleDevice bleDevice, BleException exception) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    if (Bluetooth_System_fhandler != null) {
                        // The failed device is stored before message 5 so the handler can read it
                        // once this callback has returned.
                        AllSanpDate.TurnOnBluetoothConnect = false;
                        //连接蓝牙失败后更新界面回调
                        onConnectFailDevice = bleDevice;
                        Bluetooth_System_fhandler.sendEmptyMessage(5);
                    }}
                if (AllSanpDate.isDefaultConnectionBluetooth()) {
                }
            }

            @RequiresApi(api = 18)
            @Override
            public  void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //如果是默认连接的状态，那么就不执行任何的操作，否则就执行
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    if (Bluetooth_System_fhandler != null) {
                        //使用服务UUID来判断是不是监听的正确的蓝牙
                        if (getDeviceUUID2(bleDevice, gatt, "00001834-0000-1000-8000-00805f9b34fb")) {
                            AllSanpDate.TurnOnBluetoothConnect = true;
                            onConnectSuccessDevice = bleDevice;
                            BleData.BleOldgatt = gatt;
                            Bluetooth_System_fhandler.sendEmptyMessage(6);
                        }
                    }}
                if (AllSanpDate.isDefaultConnectionBluetooth()) {
                }
            }

            @RequiresApi(api = 18)
            @Override
            public  void onDisConnected(final boolean isActiveDisConnected, final BleDevice bleDevice, final BluetoothGatt gatt, final int status) {
                //断开连接后的回调
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    if (Bluetooth_System_fhandler != null) {
                        // The callback arguments are copied into fields so the handler for message
                        // 7 can read them after this callback returns.
                        AllSanpDate.TurnOnBluetoothConnect = false;
                        onDisConnectedisActiveDisConnected = isActiveDisConnected;
                        onDisConnectedbleDevice = bleDevice;
                        onDisConnectedgatt = gatt;
                        //更新界面回调
                        Bluetooth_System_fhandler.sendEmptyMessage(7);
                    }}
            }
        });
    }

    //点击页面的扫描，name为空时接收任意名称的设备
    public void startScan2(final String name ,int Type) {
        // name picks the filter. An empty string forwards every device with a non-null name as
        // BleDevice_f4; any other value forwards only an exact name match as SearchBluetooth. The
        // handler is used without a null check, so BluetoothgetInstance must have run first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().scan(new BleScanCallback() {
                    @RequiresApi(api = 18)
                    @Override
                    public  void onScanStarted(boolean success) {
                        Bluetooth_System_fhandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLeScan(BleDevice bleDevice) {
                        super.onLeScan(bleDevice);
                    }

                    @RequiresApi(api = 18)
                    @Override
                    public  void onScanning(BleDevice bleDevice) {
                        if (bleDevice.getName() != null) {
                            if(name.equals("")){
                                if (isNumeric(bleDevice.getName())) {
                                }
                                BleDevice_f4 = bleDevice;
                                Bluetooth_System_fhandler.sendEmptyMessage(2);
                            }else{
                                //名称和要找的一样，那么设置筛选到的值
                                if (bleDevice.getName().equals(name)) {
                                    SearchBluetooth = bleDevice;
                                    //扫描到蓝牙回调
                                    Bluetooth_System_fhandler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        //回调扫描结束
                        AllSanpDate.setIsstartScan(false);
                        // Clearing the scan flag here lets DissDleDevice skip cancelScan once a
                        // scan has ended by itself.
                        Bluetooth_System_fhandler.sendEmptyMessage(3);
                    }
                });
            }
        }).start();
    }

    // 判断一个字符串是否都为数字
    public boolean isNumeric(String str) {
        // The pattern uses "*", so an empty string matches and returns true. For example,
        // "12345678" returns true and "1234a678" returns false. A null argument throws
        // NullPointerException from Pattern.matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    //进入蓝牙的连接状态
    //双击页面的直接连接
    public void connect2(BleDevice bleDevice) {
        // Unlike connect, there is no service-UUID check and no default-connection guard. Success
        // stores the device in ConnectBluetooth, which writecs later passes to Notify1.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public  void onStartConnect() {
                //开始连接蓝牙的回调
                if (Bluetooth_System_fhandler != null) {
                    Bluetooth_System_fhandler.sendEmptyMessage(4);
                }
            }

            @Override
            public  void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (Bluetooth_System_fhandler != null) {
                    AllSanpDate.TurnOnBluetoothConnect = false;
                    //连接蓝牙失败后更新界面回调
                    onConnectFailDevice = bleDevice;
                    Bluetooth_System_fhandler.sendEmptyMessage(5);
                }
            }

            @RequiresApi(api = 18)
            @Override
            public  void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //修改标志位，说明蓝牙已经连接成功
                if (Bluetooth_System_fhandler != null) {
                    AllSanpDate.TurnOnBluetoothConnect = true;
                    ConnectBluetooth = bleDevice;
                    Bluetooth_System_fhandler.sendEmptyMessage(6);
                }
            }

            @RequiresApi(api = 18)
            @Override
            public  void onDisConnected(final boolean isActiveDisConnected, final BleDevice bleDevice, final BluetoothGatt gatt, final int status) {
                //断开连接后的回调
                BleManager.getInstance().clearCharacterCallback(bleDevice);
                // On any disconnect this removes the callbacks, disconnects every device the
                // manager knows and closes this gatt, so a new connect is needed before further
                // writes.
                BleManager.getInstance().removeConnectGattCallback(bleDevice);
                BleManager.getInstance().disconnectAllDevice();
                gatt.getServices().clear();
                gatt.disconnect();
                gatt.close();
                // Stored for the handler of message 7, which runs after this callback returns.
                onDisConnectedisActiveDisConnected = isActiveDisConnected;
                onDisConnectedbleDevice = bleDevice;
                //更新界面回调
                if (Bluetooth_System_fhandler != null) {
                    Bluetooth_System_fhandler.sendEmptyMessage(7);
                }
            }
        });

    }

    // 蓝牙操作开始或者停止
    public void write(final String order, final String password) {
        // The payload is the hex text order + randomNum + password converted to bytes. With order
        // "0a", randomNum "0000" and password "1234", the text is "0a00001234", which is five
        // bytes at two hex digits each.
        BleManager.getInstance().write(
                      AllSanpDate.getMbleDevice(),
                BleOrder.serverUUID, BleOrder.characterUUID,
                HexUtil.hexStringToBytes(order + randomNum + password),
                new BleWriteCallback() {
                    // A successful write is followed by a read of the same characteristic on the
                    // UI thread. The reply goes through read into readsuccsee, which is how the
                    // write variants in this class get their answer.
                    @Override
                    public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //接受数据的回调
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(AllSanpDate.getMbleDevice());
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        act.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void run() {
                                if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("gatt readCharacteristic fail")) {

                                }
                                //获取当前的蓝牙KEY
                                BleManager.getInstance().getAllConnectedDevice().size();
                                //获取已经连接的蓝牙对象
                                BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                            }
                        });
                    }
                });
    }

    // 蓝牙操作开始或者停止
    public void RandomCode_write(final String order) {
        // Same write-then-read flow as write, but the payload begins with BleOrder.Random_usercode
        // and ends with BleOrder.RandomCode_password: usercode + order + randomNum + password.
        BleManager.getInstance().write(
                      AllSanpDate.getMbleDevice(),
                BleOrder.serverUUID, BleOrder.characterUUID,
                HexUtil.hexStringToBytes(BleOrder.Random_usercode + order + randomNum + BleOrder.RandomCode_password),
                new BleWriteCallback() {
                    @Override
                    public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //接受数据的回调
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(AllSanpDate.getMbleDevice());
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        act.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void run() {
                                if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("gatt writeCharacteristic fail")) {

                                }
                                //获取当前的蓝牙KEY
                                BleManager.getInstance().getAllConnectedDevice().size();
                                //获取已经连接的蓝牙对象
                                BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                            }
                        });
                    }
                });
    }

    // 蓝牙操作开始或者停止
    public void RandomCode_write2(final String order, final String Random_usercode) {
        // Identical to RandomCode_write except that the leading code is the caller's
        // Random_usercode argument. Command passes either the password field or Input_user_CodeStr
        // here.
        BleManager.getInstance().write(
                      AllSanpDate.getMbleDevice(),
                BleOrder.serverUUID, BleOrder.characterUUID,
                HexUtil.hexStringToBytes(Random_usercode + order + randomNum + BleOrder.RandomCode_password),
                new BleWriteCallback() {
                    @Override
                    public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //接受数据的回调
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                read(AllSanpDate.getMbleDevice());
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        act.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void run() {
                                if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("gatt readCharacteristic fail")) {

                                }
                                //获取当前的蓝牙KEY
                                BleManager.getInstance().getAllConnectedDevice().size();
                                //获取已经连接的蓝牙对象
                                BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                            }
                        });
                    }
                });
    }

    //轮询的写法
    // 蓝牙操作开始或者停止
    public void poll_RandomCode_write(final String order) {
        // Polling variant used by Task. The write is issued from a new thread, and the payload
        // string is built inside that thread, so randomNum is read when the thread runs rather
        // than when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                              AllSanpDate.getMbleDevice(),
                        BleOrder.serverUUID, BleOrder.characterUUID,
                        HexUtil.hexStringToBytes(BleOrder.Random_usercode + order + randomNum + BleOrder.RandomCode_password),
                        new BleWriteCallback() {
                            @Override
                            public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                                //接受数据的回调
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        read(AllSanpDate.getMbleDevice());
                                    }
                                });
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                act.runOnUiThread(new Runnable() {
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    @Override
                                    public void run() {
                                        if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                        }
                                        if (exception.getDescription().toString().toString().equals("gatt writeCharacteristic fail")) {

                                        }
                                        if (exception.getDescription().toString().toString().equals("This device not connect!")) {

                                        }
                                        //获取当前的蓝牙KEY
                                        BleManager.getInstance().getAllConnectedDevice().size();
                                        //获取已经连接的蓝牙对象
                                        BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    //轮询的写法
    // 蓝牙操作开始或者停止
    public void poll_RandomCode_write(final String order, final String Input_user_CodeStr) {
        // Same as the one-argument polling write, except that the leading code is the
        // Input_user_CodeStr argument, which hides the field of the same name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                              AllSanpDate.getMbleDevice(),
                        BleOrder.serverUUID, BleOrder.characterUUID,
                        HexUtil.hexStringToBytes(Input_user_CodeStr + order + randomNum + BleOrder.RandomCode_password),
                        new BleWriteCallback() {
                            @Override
                            public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                                //接受数据的回调
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        read(AllSanpDate.getMbleDevice());
                                    }
                                });
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                act.runOnUiThread(new Runnable() {
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    @Override
                                    public void run() {
                                        if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                        }
                                        if (exception.getDescription().toString().toString().equals("gatt readCharacteristic fail")) {

                                        }
                                        if (exception.getDescription().toString().toString().equals("This device not connect!")) {

                                        }
                                        //获取当前的蓝牙KEY
                                        BleManager.getInstance().getAllConnectedDevice().size();
                                        //获取已经连接的蓝牙对象
                                        BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    // 蓝牙读取操作
    public void read(BleDevice bleDevice) {
        // Reads the command characteristic of the given device. The write variants pass
        // AllSanpDate.getMbleDevice(), the same device the write went to.
        BleManager.getInstance().read(
                bleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                new BleReadCallback() {
                    @Override
                    public  void onReadSuccess(final byte[] data) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bytes are rendered as spaced hex with the spaces removed, so
                                // readsuccsee gets two hex chars per byte. A 4-byte reply gives 8
                                // chars and a 13-byte reply gives 26, the two lengths it handles.
                                readsuccsee(HexUtil.formatHexString(data, true).replaceAll(" ", ""));
                            }
                        });
                    }

                    @Override
                    public  void onReadFailure(final BleException exception) {
                        act.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void run() {
                                if (exception.getDescription().toString().toString().equals("this characteristic not support read!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("gatt readCharacteristic fail")) {

                                }
                                if (exception.getDescription().toString().toString().equals("Timeout Exception Occurred!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("Gatt Exception Occurred!")) {

                                }
                                if (exception.getDescription().toString().toString().equals(" This device is not connected!")) {

                                }
                            }
                        });
                    }
                });
    }

    /**
     * Parses one reply; the last 4 hex chars are the status code compared with BleOrder constants.
     * An 8-char reply is a code or password error with a new code in its first 4 chars, and a
     * 26-char reply carries device state and may start polling, update the code, post messages or
     * auto-unlock. Other lengths only compute the status, and input shorter than 4 chars makes
     * substring throw.
     */
    public void readsuccsee(String str) {
        String ordersuccess = null;
        ordersuccess = str.substring(str.length() - 4, str.length());
        if (str.length() == 8) {
            // Kept in the field so it can be passed to random_error(...) below, whose result
            // becomes randomNum.
            random_error = str.substring(0, 4);

            //随机码错误
            if (ordersuccess.equals(BleOrder.random_error)) {
                // Without a default connection, a code error is only reported through message 8;
                // the retry below runs only with a default connection.
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    Bluetooth_System_fhandler.sendEmptyMessage(8);
                }
                if(AllSanpDate.isDefaultConnectionBluetooth()){
                    //写进去取出的是错误的随机码，然后直接使用
                    randomNum = random_error(random_error);
                    // While polling, a code error during a pending unlock or lock ("1" or "2") is
                    // answered with a query instead of a resend. This keeps a polled reply from
                    // sending the lock or unlock again; an empty order is answered with a query
                    // too.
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
                    if (order.equals("1") && !ispolling) {
                        //重新写开锁指令
                        send_();
                    }
                    if (order.equals("2") && !ispolling) {
                        //重新写关锁指令
                        send3_();
                    }
                    if (order.equals("")) {
                        //重新写查询指令
                        RandomCode_write(BleOrder.query);
                    }
                }
            }
            //密码错误
            if (ordersuccess.equals(BleOrder.password_error)) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    Bluetooth_System_fhandler.sendEmptyMessage(9);
                }

                if(AllSanpDate.isDefaultConnectionBluetooth()){
                    //只有随机码还是初始值时，才进行更新
                    if(randomNum.equals("0000")){
                    // A new code is adopted only while randomNum is still "0000". A password error
                    // that arrives after a code has been adopted therefore causes no retry.
                    randomNum = random_error(random_error);
                        // With UseRandom_usercode set, the pending action is resent, and an empty
                        // order becomes a query through Command with time_query_ "1". Otherwise
                        // the password dialog is requested, skipped if myInputPwdUtilIsShow is
                        // already true or the activity is finishing.
                        if(UseRandom_usercode){
                    //重新写
                    if (order.equals("1")) {
                        send_();
                    }
                    if (order.equals("2")) {
                        send3_();
                    }
                    if (order.equals("")) {
                        time_query_="1";
                        Command();
                    }}else{
                            myInputPwdUtil.inputView.tv1.setText("请输入8位蓝牙秘钥");
                            if (!act.isFinishing()) {
                                if(!myInputPwdUtilIsShow){
                                    myInputPwdUtil.show();
                                }
                            }
                            myInputPwdUtilIsShow = true;
                        }
                    }
                }
            }
        }
        //正常情况
        if (str.length() == 26) {
            // A count of 0 marks the first full reply. Setting it to 1 keeps this block from
            // running again while the count stays 1, which matters because scheduling the same
            // task twice throws IllegalStateException. The delay and the period both come from
            // AllSanpDate.getBluetoothSendTime(), in milliseconds.
            if (AllSanpDate.getCount() == 0) {
                //只有使用随机码连接的锁才启动轮询
                if (UseRandom_usercode) {
                    AllSanpDate.setCount(1);
                    if(!AllSanpDate.isDefaultConnectionBluetooth()){
                        Bluetooth_System_fhandler.sendEmptyMessage(10);
                    }
                    //启动轮询定时器
                    if (timer != null && task != null) {
                        timer.schedule(task, AllSanpDate.getBluetoothSendTime(), AllSanpDate.getBluetoothSendTime());
                    }
                }
            }
            // For a 26-char reply this is chars 18 to 21, the four just before the status. This
            // local hides the field of the same name.
            String random_error = str.substring(str.length() - 8, str.length() - 4);
            //产生随机码
            randomNum = random_error(random_error);
            // Characters are picked by fixed position: indexes 5, 6 and 7 go to the fields str6,
            // str7 and str8, and indexes 8, 10 and 12 drive the checks below. str9, str11 and
            // str13 in this method are locals, so the fields with those names are not written.
            char[] ch1 = str.toCharArray();
            String str13 = ch1[12] + "";
            //锁的状态str6锁 str7 g-sensor str8 电量 str9 震动 str11 工作状态
            str6 = ch1[5] + "";
            str7 = ch1[6] + "";
            str8 = ch1[7] + "";
            if(!AllSanpDate.isDefaultConnectionBluetooth()){
                Bluetooth_System_fhandler.sendEmptyMessage(11);}
            String str9 = ch1[8] + "";
            String str10 = ch1[9] + "";
            String str11 = ch1[10] + "";
            String str12 = ch1[11] + "";
            String str14 = ch1[13] + "";
            String str15 = ch1[14] + "";
            String str16 = ch1[15] + "";
            String str17 = ch1[16] + "";
            String str18 = ch1[17] + "";

            if (ordersuccess.equals(BleOrder.lock_success)) {
            }
            if (ordersuccess.equals(BleOrder.unlock_success)) {
            }

            //查询的指令
            if (ordersuccess.equals(BleOrder.query_success)) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(12);
                }
            }

            //随机码开锁成功
            if (ordersuccess.equals(BleOrder.RandomCode_unlock_success)) {
                // Unlike the other state messages, this one is sent even with a default
                // connection. onConnectSuccessDevice, set by connect, must be non-null, because
                // its name goes to Blu_F together with the current Unix time in seconds.
                Bluetooth_System_fhandler.sendEmptyMessage(21);
                //记录时间
                Blu_F(onConnectSuccessDevice.getName(),"Time",String.valueOf(System.currentTimeMillis()/1000));
                AllSanpDate.setOnlyOneBluetoothUnlock_success(true);
            }

            //随机码关锁成功
            if (ordersuccess.equals(BleOrder.RandomCode_lock_success)) {
                //记录时间
                Blu_F(onConnectSuccessDevice.getName(),"Time",String.valueOf(System.currentTimeMillis()/1000));
            }

            //未在开锁状态
            if (str13.equals("0")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(13);
                }
            }

            //处于开锁状态
            if (str13.equals("1")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(14);
                    // If an unlock reply has set the one-shot flag, the first state report with
                    // index 12 equal to "1" calls Blu_F again and clears the flag, unless NewTime
                    // returns true for the device name.
                    if ((AllSanpDate.isOnlyOneBluetoothUnlock_success()) && !NewTime(onConnectSuccessDevice.getName())) {
                        //完全开锁修改时间记录
                        Blu_F(onConnectSuccessDevice.getName(), "Time", String.valueOf(System.currentTimeMillis()/1000));
                        //将状态设置回来
                        AllSanpDate.setOnlyOneBluetoothUnlock_success(false);
                    }
                }
            }

            //处于关锁位置
            if (str9.equals("0")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()){
                    Bluetooth_System_fhandler.sendEmptyMessage(15);
                }
            }

            //不处于关锁位置
            if (str9.equals("1")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(16);
                }
            }

            //工作状态为空闲
            if (str11.equals("0")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(17);
                }
            }
            if (str11.equals("1")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(18);
                }
            }
            if (str11.equals("2")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(19);
                }
            }
            if (str11.equals("3")) {
                if(!AllSanpDate.isDefaultConnectionBluetooth()) {
                    Bluetooth_System_fhandler.sendEmptyMessage(20);
                }
            }

            // Auto-unlock runs when the saved "Str2" setting for the logged-in phone is "1",
            // indexes 12, 8 and 10 read "1", "0" and "0", and NewTime returns true. It sends an
            // unlock, prefixed with Input_user_CodeStr when that is set, and every report meeting
            // these conditions, polled ones included, sends it again.
            if (Onlyblue_sets(sp.getString("USER_NAME",""), "Str2").equals("1")) {
                if (str13.equals("1")) {
                    //处于开锁状态
                    if (str9.equals("0")) {
                        //处于关锁位置
                        if (str11.equals("0")) {
                            //工作状态为空闲
                            if (NewTime(onConnectSuccessDevice.getName())) {
                                AllSanpDate.setOnlyOneBluetoothUnlock_success(true);
                                //发送开锁命令
                                if (Input_user_CodeStr.equals("")) {
                                    send_();
                                } else {
                                    send_Input_user_CodeStr();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on time_query_ and does nothing when the activity is finishing or no case
     * matches. "0" writes a query with no user code. "1", "send" and "send3" use
     * BleOrder.Random_usercode, the _Input_user_CodeStr cases use that field, and "2",
     * "unlock_pwd" and "lock_pwd" use the password field as the leading code.
     */
    public void Command() {
        if (!act.isFinishing()) {
            if (time_query_.equals("0")) {
                write(BleOrder.query, BleOrder.RandomCode_password);
            }
            if (time_query_.equals("2")) {
                RandomCode_write2(BleOrder.query, password);
            }
            if (time_query_.equals("1")) {
                RandomCode_write(BleOrder.query);
            }
            if (time_query_.equals("send")) {
                RandomCode_write(BleOrder.RandomCode_unlock);
            }
            if (time_query_.equals("send_Input_user_CodeStr")) {
                RandomCode_write2(BleOrder.RandomCode_unlock, Input_user_CodeStr);
            }
            if (time_query_.equals("send3")) {
                RandomCode_write(BleOrder.RandomCode_lock);
            }
            if (time_query_.equals("send3_Input_user_CodeStr")) {
                RandomCode_write2(BleOrder.RandomCode_lock, Input_user_CodeStr);
            }
            if (time_query_.equals("unlock_pwd")) {
                RandomCode_write2(BleOrder.RandomCode_unlock, password);
            }
            if (time_query_.equals("lock_pwd")) {
                RandomCode_write2(BleOrder.RandomCode_lock, password);
            }
        }
    }

    /**
     * This wrapper and the ones below set the selector and call Command at once, so the payload is
     * chosen at call time from the current randomNum and code fields.
     */
    public void send_() {
        time_query_ = "send";
        Command();
    }

    public void send_Input_user_CodeStr() {
        time_query_ = "send_Input_user_CodeStr";
        Command();
    }

    public void send3_() {
        time_query_ = "send3";
        Command();
    }

    public void send3_Input_user_CodeStr() {
        time_query_ = "send3_Input_user_CodeStr";
        Command();
    }

    /**
     * The first query goes through write, whose payload has no leading user code: order +
     * randomNum + BleOrder.RandomCode_password.
     */
    public void first() {
        time_query_ = "0";
        Command();
    }

    public void unlock_pwd() {
        time_query_ = "unlock_pwd";
        Command();
    }

    public void lock_pwd() {
        time_query_ = "lock_pwd";
        Command();
    }


    //按Key删除Bledevice
    public void removeDevice(BleDevice bleDevice) {
            //删除设备
            for (int i = 0; i < search_bleDevices.size(); i++) {
                BleDevice bleDevice2 = search_bleDevices.get(i);
                // Devices are matched by getKey rather than by reference, so a different BleDevice
                // object standing for the same key is removed too.
                if(bleDevice.getKey().equals(bleDevice2.getKey())){
                    search_bleDevices.remove(i);
                }
            }
    }

    //下面是蓝牙实时信号转距离的代码
    /**
     * @param rssi
     * @return double
     * @description 根据一个参数算距离
     */
    public static double getDistance(int rssi) {
        // Uses the log-distance model d = 10^((|rssi| - A)/(10n)). For example, rssi -75 gives (75
        // - 50)/25 = 1 and a distance of 10, while -50 gives 1. Math.abs makes positive and
        // negative readings of the same size give the same result.
        rssi = Math.abs(rssi);
        double power = (rssi - A_Value) / (10 * n_Value);
        return Math.pow(10, power);
    }

    //定时器使用的线程
    public class Task extends TimerTask {
        @Override
        public void run() {
            // The Timer runs on its own thread, so the work is posted to handler, which was
            // created with the activity instance. poll_RandomCode_write then starts yet another
            // thread for the write itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //蓝牙设备不为空的情况下，才进行业务操作
                    if (AllSanpDate.getMbleDevice() != null) {
                        // Setting the polling flag before the write means a code-error reply to
                        // this query is answered with another query rather than a lock or unlock
                        // resend.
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


    //停止定时器和扫描，断开并释放所有蓝牙连接
    @RequiresApi(api = 18)
    public void DissDleDevice() {
        //取消定时器
        if (timer != null) {
            // Timer and task are stopped first so no polled write starts while connections are
            // being closed below. Setting them to null also stops readsuccsee from scheduling
            // again.
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        //取消搜索蓝牙
        if (AllSanpDate.isstartScan()) {
            // Cancels only a scan that AllSanpDate still marks as running.
            AllSanpDate.setIsstartScan(false);
            BleManager.getInstance().cancelScan();
        }

        // The current device's gatt is cleared, disconnected and closed, and the device reference
        // is dropped. isnormaldisconnection is set to false here and in the loop below.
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

        //循环遍历把搜索到的都撤销连接
        for (int i = 0; i < search_bleDevices.size(); i++) {
            // Each scanned device with an open gatt is closed the same way, and the list is
            // emptied afterwards, so later removeDevice or teardown calls start from an empty
            // list.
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
        //清除搜索到设备
        search_bleDevices.clear();

        //清除蓝牙连接
        if (BleManager.getInstance() != null) {
            BleManager.getInstance().destroy();
            BleManager.getInstance().cancelScan();
        }
    }


    //登陆
    public void login2() {
        // The credentials come from the saved USER_NAME and USER_PassWard entries, so login2 logs
        // in again without asking the user.
        final Map<String, String> pas = initParams("userLogin");
        pas.put("phone", sp.getString("USER_NAME", ""));
        pas.put("password", sp.getString("USER_PassWard", ""));
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Only status "1" is handled. Any other status leaves the screen as it is, and
                    // JSON errors are only printed.
                    if (retvalue.getString("status").equals("1")) {

                        String systemtime = retvalue.getString("systemtime");
                        long time = System.currentTimeMillis() / 1000;
                        String str = String.valueOf(time);
                        int localTime = Integer.parseInt(str);
                        int serverTime = Integer.parseInt(systemtime);
                        // Offset between the phone and server clocks in seconds. For example, a
                        // local 1700 and a server 1690 give Mtime 10. Both values are parsed as
                        // int.
                        UserData.Mtime = localTime - serverTime;

                        BeanUtil.setUserData(act, retvalue);
                        SharedPreferences.Editor editor = sp.edit();
                        // The saved user type is taken from UserData.user_type, which is read
                        // after BeanUtil.setUserData has run.
                        editor.putString("USER_user_id", retvalue.getString("user_id"));
                        editor.putString("USER_user_type", UserData.user_type);
                        editor.commit();
                        //获取车辆列表
                        getcarlist("2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                OnFailed();
            }
        });
    }


    private void getcarlist(String type) {
        AllSanpDate.setPhonoNum(sp.getString("USER_NAME", ""));
        // A car count of "0" opens FirstCarList with the vehicle and login flags off; any other
        // value opens TabActivity with them on. Both paths write the stored name and password back
        // with their current values.
        if (UserData.user_car_list_count.equals("0")) {
            AllSanpDate.setVehicle(false);
            AllSanpDate.setIsLoginApp(false);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("USER_NAME", sp.getString("USER_NAME", ""));
            editor.putString("USER_PassWard", sp.getString("USER_PassWard", ""));
            editor.commit();
            AllSanpDate.setBackgroundLogo(false);
            openActivityandfinish(FirstCarList.class);
        } else {
            AllSanpDate.setVehicle(true);
            AllSanpDate.setIsLoginApp(true);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("USER_NAME", sp.getString("USER_NAME", ""));
            editor.putString("USER_PassWard", sp.getString("USER_PassWard", ""));
            editor.commit();
            AllSanpDate.setGetbleDevice_f_(true);
            AllSanpDate.setBackgroundLogo(false);
            openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
        }
    }


    //以下代码是设备配置的需要使用的方法
    //写入后开启通知
    public void writecs(final String STR,final BleDevice bleDevice) {
        // Configuration path: STR is written as raw hex with no code or password added. On
        // success, notifications are enabled on ConnectBluetooth, the device from connect2, not on
        // the bleDevice argument. Replies then arrive through Notify1 instead of a read.
        BleManager.getInstance().write(
          bleDevice,
                BleOrder.serverUUID, BleOrder.characterUUID,
                HexUtil.hexStringToBytes(STR),
                new BleWriteCallback() {
                    @Override
                    public  void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //接受数据的回调
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Notify1(ConnectBluetooth);
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        act.runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                            @Override
                            public void run() {
                                if (exception.getDescription().toString().toString().equals("this characteristic not support write!")) {

                                }
                                if (exception.getDescription().toString().toString().equals("gatt readCharacteristic fail")) {

                                }
                                //获取当前的蓝牙KEY
                                BleManager.getInstance().getAllConnectedDevice().size();
                                //获取已经连接的蓝牙对象
                                BleManager.getInstance().getAlreadyConnectedBluetoothDevices().size();
                            }
                        });
                    }
                });
    }

    //开启通知(长连接)
    public void Notify(BleDevice bleDevice){
        BleManager.getInstance().notify(
              bleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }
                    @Override
                    public void onNotifyFailure(final BleException exception) {
                    }
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                    }
                });
    }

    //开启通知(长连接)
    public void Notify1(BleDevice bleDevice){
        // Subscribes to the command characteristic; each notified value is turned into unspaced
        // hex and passed to readsuccsee1.
        BleManager.getInstance().notify(
                bleDevice,
                BleOrder.serverUUID,
                BleOrder.characterUUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }
                    @Override
                    public void onNotifyFailure(final BleException exception) {
                    }
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //这个data得到的就是蓝牙返回的数据
                        String write_code = HexUtil.formatHexString(data, true).replaceAll(" ", "");
                        readsuccsee1(write_code);
                    }
                });
    }

    private void readsuccsee1(String str) {
        String ordersuccess = null;
        // Only the first 6 hex chars (3 bytes) decide the outcome, and a value shorter than 3
        // bytes makes substring throw. The full text is stored in Notify1Str before any message is
        // sent, so the handler for 300 or 200 can read it.
        ordersuccess = str.substring(0, 6);
        //保存完整的Notify返回数据
        Notify1Str = str;
        // A prefix equal to this literal posts message 300; any other prefix posts 200.
        if (ordersuccess.equals("ff1230")) {
            if (Bluetooth_System_fhandler != null) {
                Bluetooth_System_fhandler.sendEmptyMessage(300);
            }
        } else {
            if (Bluetooth_System_fhandler != null) {
                Bluetooth_System_fhandler.sendEmptyMessage(200);
            }
        }
    }
    /**
     * Last notified reply as unspaced hex, written by readsuccsee1.
     */
    public String Notify1Str ="";
    public String Sendinstructions="";



    //补零后截取到指定长度返回
    public String AddZero(String Str, int size) {
        String END = "";
        // Pads by appending BleData.OnlyworkBleAddZero and cutting the result to size chars. For
        // example, "12" with size 4 keeps "12" plus the first two padding chars. A longer Str is
        // cut short, and if Str plus the padding is shorter than size, substring throws.
        END = (Str + BleData.OnlyworkBleAddZero).substring(0, size);
        return END;
    }

    /**
     * 16进制字符串(小写)加上一个整数，返回16进制结果；含非法字符时返回"00"
     */
    public static String hexAdd(String num, int num2) {
        // Adds num2 one digit at a time from the right, carrying sum / 16 leftwards, and stops at
        // the first digit that does not overflow, where the untouched prefix is put back. For
        // example, "1a" + 3: 'a' is 10, the sum is 13, and the result is "1d".
        int i = num.length() - 1;
        int sum = 0;
        boolean flag = true;
        String tmp = "";
        int index;
        while (flag && i >= 0) {
            char c = num.charAt(i);
            index = indexOfCharArray(hexs, c);
            // Only lowercase 0-9 and a-f are recognised, because hexs is lowercase; an uppercase
            // or other char returns "00" at once.
            if (index == -1) {
                return "00";
            }
            sum = index + num2;
            if (sum < 16) {
                tmp = hexs[sum] + tmp;
                num = num.substring(0, i) + tmp;
                flag = false;
            } else {
                tmp = hexs[sum % 16] + tmp;
                num2 = sum / 16;
            }
            i--;
        }
        // Runs only when the carry went through every digit; the remaining carry becomes new
        // leading digits. For example, "ff" + 1: 15+1 gives "0" with carry 1, then "00" with carry
        // 1, and this loop puts "1" in front for "100". An empty num skips the first loop, so "" +
        // 5 yields "5".
        while (flag) {
            if (num2 < 16) {
                tmp = hexs[num2] + tmp;
                num = tmp;
                flag = false;
            } else {
                tmp = hexs[num2 % 16] + tmp;
                num2 = num2 / 16;
            }
        }
        return num;
    }

    /**
     * Linear search that returns the first matching index, or -1 when the char is absent. hexAdd
     * uses it to turn a hex char into its value.
     */
    public static int indexOfCharArray(char[] charArray, char charToFind) {
        int length = charArray.length;
        for (int i = 0; i < length; i++) {
            if (charArray[i] == charToFind) {
                return i;
            }
        }
        return -1;
    }

}
