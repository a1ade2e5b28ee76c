/*
 * Gives vehicle-mode activities a shared link to MinaService and loads the user's car list into
 * local storage for Bluetooth use. When AllSanpDate.isVehicle() is true, onCreate registers one
 * static local receiver that passes service broadcasts to the subclass's doAction1, starts
 * MinaService, and may request the car list. A successful response picks the current car and
 * rebuilds the LitePal Blue_Nmae table. It then clears the static scan lists and starts a thread
 * that reselects candidate rows from the rebuilt table. The permission path checkPermissions →
 * First_onPermissionGranted → First_setScanRule → First_startScan collects scanned devices whose
 * name equals a candidate's machine_sid.
 */
package com.yq008.shunshun.ab;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Ble.callback.BleScanCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.scan.BleScanRuleConfig;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.BlueT;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.Blue_set;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FirstCarList;
import com.yq008.shunshun.ui.mina.MinaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class AbActivity1HaveMina extends Bluetooth_All {

    public static final String ACTION_1 = "com.yq008.shunshun.ui.tab.TabActivity";
    public static final String ACTION_2 = "com.example.action2";
    /**
     * Static, so it is shared by every instance; the null check in onCreate means the receiver is
     * registered and MinaService started once while this field stays non-null.
     */
    public static MessageBroadcastReceiver receiver = null;
    public JSONArray data;
    /**
     * Car rows parsed from the server's data array; replaced on each successful fetch and read by
     * carlistpoition.
     */
    public List<HashMap> list;
    /**
     * Gets one car_number per car, in list order, on each successful fetch.
     */
    public ArrayList<String> car_numberList1 = new ArrayList<>();
    /**
     * Both handlers are created in onCreate and bound to that thread's Looper; getUserCarList
     * sends codes 14 and 7 to tab1handler and code 1 to taballhandler.
     */
    public Handler tab1handler;
    public Handler taballhandler;
    /**
     * Request codes passed to startActivityForResult for the location settings screen and to
     * requestPermissions for fine location.
     */
    public static final int REQUEST_CODE_OPEN_GPS = 1;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Static candidates: saved Blue_Nmae rows with bluetooth type "4" and Str7 "5", filled by
     * Configuring_Bluetooth_search and read in onScanning.
     */
    public static List<Blue_Nmae> First_bluettoth_nmaes = new ArrayList<Blue_Nmae>();
    /**
     * Static list of scanned devices whose name matched a candidate's machine_sid.
     */
    public static List<BleDevice> First_bleDevice = new ArrayList<>();
    /**
     * Set in onScanStarted and cleared when matching finishes or the scan ends.
     */
    public boolean First_isstartScan = false;
    public List<Blue_Nmae> First_bluettoth_nmaesall = new ArrayList<Blue_Nmae>();
    /**
     * False when no candidate was found; onScanning then ignores every device.
     */
    public boolean has_f = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing below runs for non-vehicle mode, so list, the handlers and the receiver stay
        // null there.
        if (AllSanpDate.isVehicle()) {
            list = new ArrayList<HashMap>();
            tab1handler = new Handler();
            taballhandler = new Handler();


            AllSanpDate.setLeaveTabActivity(true);
            //提前告诉服务，要设置这个界面
            AllSanpDate.setSwitchMianService("TabActivity");

            if ((receiver == null)) {
                receiver = new MessageBroadcastReceiver();
                sendBroadcast();
            }

            AllSanpDate.isAbActivity1HaveMinagetUserCarList();
            AllSanpDate.getShowThatOneActivity();
            // The car list is requested only when the flag is set and the activity to show is
            // "TabActivity"; a local broadcast with action "TabActivity" follows the request.
            if (AllSanpDate.isAbActivity1HaveMinagetUserCarList())
                if (AllSanpDate.getShowThatOneActivity().equals("TabActivity")) {
                    getUserCarList();
                    Intent intent1 = new Intent("TabActivity");
                    LocalBroadcastManager.getInstance(act).sendBroadcast(intent1);
                }
        }
    }


    /**
     * Subclasses handle each intent that MessageBroadcastReceiver gets from MinaService.
     */
    protected abstract void doAction1(Context context, Intent intent);


    /**
     * Appends matches to the static list without clearing it, so getUserCarList clears it before
     * running this. Example: three saved rows where only one has type "4" and Str7 "5" give a list
     * of size 1 and has_f true.
     */
    public void Configuring_Bluetooth_search() {
        First_bluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
        for (int i = 0; i < First_bluettoth_nmaesall.size(); i++) {
            // Str7 holds the car's fk_company_id as saved in getUserCarList.
            if (First_bluettoth_nmaesall.get(i).getMblutype().equals("4") && First_bluettoth_nmaesall.get(i).getStr7().equals("5")) {
                First_bluettoth_nmaes.add(First_bluettoth_nmaesall.get(i));
            }

        }
        if (First_bluettoth_nmaes.size() == 0) {
            has_f = false;
        } else {
            has_f = true;
        }
    }


    /**
     * If the adapter is off it calls enable() and returns without checking permissions. Otherwise
     * a granted fine-location permission goes on to First_onPermissionGranted, and a denied one is
     * requested with code 2.
     */
    private void checkPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            List<String> permissionDeniedList = new ArrayList<>();
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(act, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    First_onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                ActivityCompat.requestPermissions(act, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
            }
        }
    }


    private void First_onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On Android 6.0 and later with the GPS provider off, the dialog sends the user to
                // location settings instead of scanning. Per its message, scanning finds no
                // Bluetooth devices until location is on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(act)
                            .setTitle("提示")
                            .setMessage("当前手机扫描蓝牙需要打开定位功能,才能搜索到蓝牙")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setPositiveButton("前往设置",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    First_setScanRule();
                    First_startScan();
                }
                break;

        }
    }

    /**
     * Starts the scan from a new thread; the callbacks share the static candidate and device lists
     * with the rest of this class.
     */
    public void First_startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                BleManager.getInstance().scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        First_isstartScan = true;
                    }

                    @Override
                    public void onLeScan(BleDevice bleDevice) {
                        super.onLeScan(bleDevice);
                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                        String name = bleDevice.getName();
                        if (has_f) {
                            // With one candidate, the first name match is added and the scan is
                            // cancelled at once.
                            if (First_bluettoth_nmaes.size() == 1) {
                                if (name != null && name.equals(First_bluettoth_nmaes.get(0).getMmachine_sid())) {
                                    First_bleDevice.add(bleDevice);
                                    BleManager.getInstance().cancelScan();
                                    First_isstartScan = false;
                                }
                            } else {
                                // With several candidates, each matching callback adds an entry.
                                // Example: candidates A and B; scanning A gives size 1, then B
                                // gives 2, which equals the candidate count and cancels the scan.
                                for (int i = 0; i < First_bluettoth_nmaes.size(); i++) {
                                    if (name != null && name.equals(First_bluettoth_nmaes.get(i).getMmachine_sid())) {
                                        First_bleDevice.add(bleDevice);
                                    }
                                }
                                if (First_bleDevice.size() == First_bluettoth_nmaes.size()) {
                                    BleManager.getInstance().cancelScan();
                                    First_isstartScan = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        // Also reached when the 10-second timeout set in First_setScanRule ends
                        // the scan.
                        First_isstartScan = false;
                    }
                });
            }
        }).start();


    }

    /**
     * The rule passes null UUID and name arrays and an empty MAC, so matching against machine_sid
     * is done in onScanning.
     */
    private void First_setScanRule() {
        UUID[] serviceUuids = null;
        String[] names = null;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备
                .setDeviceName(true, names)         // 只扫描指定广播名的设备
                .setDeviceMac("")                  // 只扫描指定mac的设备
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(10000L)              // 扫描超时时间，10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) act
                .getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off, which leads to the settings dialog.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Posts "UserCarList" for UserData.user_id. Status 1 stores the cars and picks the current
     * one. It rebuilds the Blue_Nmae and BlueT rows and restarts the candidate search. Any other
     * status opens FirstCarList and finishes.
     */
    private void getUserCarList() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas,
                getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            int status = retvalue.getInt("status");
                            if (status == 1) {
                                AllSanpDate.setJsonArraydata(retvalue.getJSONArray("data"));
                                data = retvalue.getJSONArray("data");
                                List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                                // Only the first car's fk_company_id decides AbActivityBlehas:
                                // "33" sets it true, anything else false.
                                HashMap hashMap = hashMaps.get(0);
                                if (hashMap.get("fk_company_id").equals("33")) {
                                    AllSanpDate.AbActivityBlehas = true;
                                } else {
                                    AllSanpDate.AbActivityBlehas = false;
                                }

                                list = new ArrayList<HashMap>();
                                list = JSON.parseArray(data.toString(), HashMap.class);
                                sp.getString("IS_CAR", "");
                                AllSanpDate.setALLCarnums(list.size());


                                // 选定当前车辆：指定的车、设置的车序号、上次切换的车或第一辆车
                                if (AllSanpDate.getSet_app_style_idCarNum() == -1) {
                                    if (AllSanpDate.getCar_SettingNums() == 0) {
                                        if (AllSanpDate.getSwitchMachine_sid() == null) {
                                            BeanUtil.setCarListData(act, data.getJSONObject(0));
                                            AllSanpDate.setSwitchMachine_sid(data.getJSONObject(0).getString("machine_sid"));
                                        } else {
                                            // Falls back to row 0 when no row has the saved
                                            // machine_sid.
                                            int poition = poition(data);
                                            BeanUtil.setCarListData(act, data.getJSONObject(poition));
                                            AllSanpDate.setSwitchMachine_sid(CarListData.machine_sid);
                                        }
                                    } else {
                                        BeanUtil.setCarListData(act, data.getJSONObject(AllSanpDate.getCar_SettingNums()));
                                        AllSanpDate.setSwitchMachine_sid(data.getJSONObject(AllSanpDate.getCar_SettingNums()).getString("machine_sid"));
                                    }
                                } else {
                                    BeanUtil.setCarListData(act, data.getJSONObject(AllSanpDate.getSet_app_style_idCarNum()));
                                    AllSanpDate.setSwitchMachine_sid(data.getJSONObject(AllSanpDate.getSet_app_style_idCarNum()).getString("machine_sid"));

                                    AllSanpDate.setSet_app_style_idCarNum(-1);
                                }
                                // Sent once CarListData holds the chosen car.
                                tab1handler.sendEmptyMessage(14);

                                // Maps the chosen car's valid_status_set to a label; any other
                                // value keeps the previous label.
                                if (CarListData.valid_status_set.equals("1")) {
                                    AllSanpDate.setTimeout("正常有效期");
                                } else if (CarListData.valid_status_set.equals("0")) {
                                    AllSanpDate.setTimeout("服务已过期");
                                } else if (CarListData.valid_status_set.equals("2")) {
                                    AllSanpDate.setTimeout("服务快到期");
                                } else if (CarListData.valid_status_set.equals("3")) {
                                    AllSanpDate.setTimeout("SIM卡失效");
                                }

                                // The table is emptied before rebuilding, so bluettoth_nmaess read
                                // after the delete holds only the rows added below.
                                List<Blue_Nmae> Bluettoth_l = DataSupport.findAll(Blue_Nmae.class);
                                if (Bluettoth_l.size() > 0) {
                                    DataSupport.deleteAll(Blue_Nmae.class);
                                }
                                List<Blue_Nmae> bluettoth_nmaess = DataSupport.findAll(Blue_Nmae.class);

                                SaveCarListSaveData(AllSanpDate.getPhonoNum(), list);


                                // Each car becomes one saved Blue_Nmae row. Str7 gets
                                // fk_company_id, which Configuring_Bluetooth_search compares with
                                // "5"; Str3 gets car_number and Str2 valid_time.
                                for (int i = 0; i < list.size(); i++) {
                                    car_numberList1.add(list.get(i).get("car_number").toString());
                                    Blue_Nmae bluettoth_nmae = new Blue_Nmae();
                                    bluettoth_nmae.setMcarid(list.get(i).get("id").toString());
                                    bluettoth_nmae.setMmachine_sid(list.get(i).get("machine_sid").toString());
                                    bluettoth_nmae.setMblupass(list.get(i).get("bluepass").toString());
                                    bluettoth_nmae.setMblutype(list.get(i).get("bluetooth_type").toString());
                                    bluettoth_nmae.setMismaster(list.get(i).get("is_master").toString());
                                    bluettoth_nmae.setMuser_code(list.get(i).get("user_code").toString());
                                    bluettoth_nmae.setImg("1");
                                    bluettoth_nmae.setUser_code_time(list.get(i).get("user_code_time").toString());
                                    bluettoth_nmae.setUser_code_update(list.get(i).get("user_code_update").toString());
                                    bluettoth_nmae.setBluenotice(list.get(i).get("bluenotice").toString());
                                    bluettoth_nmae.setStr2(list.get(i).get("valid_time").toString());
                                    bluettoth_nmae.setStr3(list.get(i).get("car_number").toString());
                                    bluettoth_nmae.setStr4("1");
                                    bluettoth_nmae.setStr6(AllSanpDate.getPhonoNum());
                                    bluettoth_nmae.setStr7(list.get(i).get("fk_company_id").toString());
                                    bluettoth_nmae.setStr11("1");
                                    bluettoth_nmae.setStr12("1");
                                    bluettoth_nmae.setStr13("1");
                                    bluettoth_nmae.setStr8(list.get(i).get("root_secret").toString());
                                    bluettoth_nmae.setStr9("2");
                                    bluettoth_nmae.setStr10("1");

                                    bluettoth_nmae.save();

                                    bluettoth_nmaess.add(bluettoth_nmae);


                                    BlueT blueT = new BlueT();
                                    // A BlueT row with both values "0" is created only for car ids
                                    // that blueTs_Carid does not report, so existing rows stay as
                                    // they are.
                                    if (!blueTs_Carid(list.get(i).get("id").toString())) {
                                        blueT.setCarid(list.get(i).get("id").toString());
                                        blueT.setPhonoNum(AllSanpDate.getPhonoNum());
                                        blueT.setBlueT_One("0");
                                        blueT.setBlueT_Tow("0");
                                        blueT.save();
                                        blueTs.add(blueT);
                                    }
                                }
                                AllSanpDate.HasAbActivityBlehas(bluettoth_nmaess, AllSanpDate.BleCarPoition);


                                // Configuring_Bluetooth_search appends, so the static lists are
                                // emptied first, before the thread rebuilds them from the new
                                // table.
                                First_bluettoth_nmaes.clear();
                                First_bluettoth_nmaesall.clear();
                                First_bleDevice.clear();
                                // Runs the candidate selection away from the main thread.
                                new Thread(new MyRunnable()).start();



                                tab1handler.sendEmptyMessage(7);
                                taballhandler.sendEmptyMessage(1);


                                DataSupport.findAll(Blue_set.class);
                                new Blue_set();
                                if (!AllSanpDate.BluetoothSuccess) {//初始化蓝牙
                                    AbActivityBlehandler.sendEmptyMessage(0);
                                }

                            } else {
                                openActivityandfinish(FirstCarList.class);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        // Calls OnFailed after the base failure handling.
                        OnFailed();
                    }
                });
    }

    /**
     * The Looper is quit once the search is done, so Looper.loop() returns and the thread ends.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Configuring_Bluetooth_search runs synchronously here, before the Looper is quit.
            Looper.prepare();
            Configuring_Bluetooth_search();
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * Returns the index of the first row whose "id" equals carId. It returns 0 when none matches
     * or list is empty. Example: ids "7" and "9" with carId "9" give 1, and carId "5" gives 0.
     */
    private int carlistpoition(String carId) {
        int carlistpoition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (carId.equals(list.get(i).get("id"))) {
                carlistpoition = i;
                break;
            } else {
                carlistpoition = 0;
            }
        }
        return carlistpoition;
    }


    /**
     * Resets the shared service flags so the service starts from "NotConnected". The receiver is
     * registered before startService, so broadcasts the running service sends reach it.
     */
    private void sendBroadcast() {
        AllSanpDate.setBlutooth_(false);

        AllSanpDate.setMianServiceStatus("NotConnected");//设置当前的服务状态
        AllSanpDate.setServerRight(false);
        AllSanpDate.setMinaServiceSuccess(false);
        AllSanpDate.setPolling_instruction_60(true);
        AllSanpDate.setStop_Long_Link(false);

        IntentFilter filter = new IntentFilter("com.commonlibrary.mina.broadcast");
        LocalBroadcastManager.getInstance(act).registerReceiver(receiver, filter);
        Intent intent = new Intent(act, MinaService.class);
        startService(intent);

    }

    /**
     * Returns the first row whose machine_sid equals the saved one, or 0 when none does; a row
     * that raises JSONException is printed and skipped. Needs a non-null saved machine_sid, which
     * the caller checks. The result is also stored in AbActivityBlepoition.
     */
    public int poition(JSONArray data) {
        int poition = 0;
        for (int i = 0; i < data.length(); i++) {
            try {
                if (AllSanpDate.getSwitchMachine_sid().equals(data.getJSONObject(i).getString("machine_sid"))) {
                    poition = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AllSanpDate.AbActivityBlepoition = poition;
        return poition;
    }


    /**
     * As an inner class it keeps the activity that created it, and since the receiver is created
     * once, intents go to that instance's doAction1.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            doAction1(context, intent);
        }
    }
}
