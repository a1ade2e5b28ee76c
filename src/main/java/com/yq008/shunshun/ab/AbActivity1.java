package com.yq008.shunshun.ab;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;

import cn.xiay.bean.HttpConfig;
import cn.xiay.bean.MyDevice;
import cn.xiay.util.SPUtil;
import cn.xiay.util.SystemUtil;

import com.google.gson.Gson;
import com.melsavel.applib.config.ConfigUrl;
import com.nohttp.RequestMethod;
import com.nohttp.extra.EncryptUtil;
import com.nohttp.extra.HttpListener;
import com.nohttp.extra.HttpUtil;
import com.nohttp.rest.JsonObjectRequest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.AppManager;
import com.yq008.shunshun.util.UserDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Base of the app's screens: the activity side of AbFragment (requests, fragments, permissions),
 * the settings store, and the hooks a screen may override (layout, title, status bar colour and
 * the Bluetooth-screen methods that Bluetooth_System_f_Method fills in).
 */
public abstract class AbActivity1 extends AbActivity1PublicMethod {
    /** Seconds after the last lock before the car may be unlocked automatically again. */
    private static final long AUTO_UNLOCK_DELAY = 60;
    /** How long a start-up request may take before the user is told (ms). */
    private static final long NETWORK_TIMEOUT = 15000;

    /** This screen; set at construction so field initialisers of subclasses can use it. */
    public AbActivity1 act = this;
    public SharedPreferences sp;
    public UserDate userDate;
    /** Screen width in pixels. */
    protected int SCW;
    public BluetoothAdapter mBluetoothAdapter;
    public Handler AbActivityBlehandler;
    /** Started by a screen before a request; told off when no answer comes in time. */
    public CountDownTimer timeCountNetWork;
    public boolean isCurrentRunningForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        userDate = new UserDate();
        SCW = getResources().getDisplayMetrics().widthPixels;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        timeCountNetWork = new CountDownTimer(NETWORK_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timeCountNetWork = null;
                BToast.showText(act, getResources().getString(R.string.Connection_timeout), AllSanpDate.BToast_time);
            }
        };
        AppManager.getAppManager().addActivity(this);
        if (getStatusBarColor() != 0) {
            StatusBarUtil.setColor(this, getResources().getColor(getStatusBarColor()), 0);
        }
        if (setContentView() > 0) {
            setContentView(setContentView());
            ActivityScreenAdaptation();
        }
        String title = setTitle();
        if (title != null && title.length() > 0) setTitle(title);
    }

    @Override
    protected void onDestroy() {
        if (timeCountNetWork != null) timeCountNetWork.cancel();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /*************** hooks a screen may override ***************/

    /** The layout set when the screen is created, or 0 when the screen sets it itself. */
    public int setContentView() {
        return 0;
    }

    /** The screen's title, or null / "" for none. */
    public String setTitle() {
        return null;
    }

    /** Status bar colour resource, or 0 to leave the bar as it is. */
    public int getStatusBarColor() {
        return 0;
    }

    /*************** requests (as AbFragment builds them) ***************/

    /* 向服务器请求数据 */
    public Map<String, String> initParams(String method) {
        Map<String, String> params = new ArrayMap<>();
        params.put("method", method);
        return params;
    }

    /**
     * Posts params as the one form field "params": the JSON envelope with time (ms), plat "2",
     * the version code, sign (device id), client_version_type "1", method, and data (the other
     * params as a JSON string). what is the loading dialog's text.
     */
    public void sendJsonObjectPost(Map<String, String> params, String what, HttpListener<JSONObject> callback) {
        JsonObjectRequest request = new JsonObjectRequest();
        request.setRequestMethod(RequestMethod.POST);
        if (ConfigUrl.UrlHead == null || ConfigUrl.url == null) {
            ConfigUrl.UrlHead = SPUtil.getString("APP_CONFIG_URL_HEAD");
            ConfigUrl.url = SPUtil.getString("APP_CONFIG_URL");
        }
        if (request.getUrl() == null) request.setUrl(HttpConfig.UrlHead + ConfigUrl.url);
        ArrayMap<String, String> cacheParams = new ArrayMap<>();
        cacheParams.put("time", System.currentTimeMillis() + "");
        cacheParams.put("plat", "2");
        cacheParams.put("version", "" + SystemUtil.getInstance().getVersionCode(this));
        if (MyDevice.IMEI == null) {
            MyDevice.IMEI = SPUtil.getString("imei");
        }
        cacheParams.put("sign", MyDevice.IMEI);
        cacheParams.put("client_version_type", "1");
        cacheParams.put("method", params.get("method"));
        // method leaves the map only while data is serialised, so the caller's map ends unchanged.
        params.remove("method");
        cacheParams.put("data", new Gson().toJson(params));
        params.put("method", cacheParams.get("method"));
        ArrayMap<String, String> cacheParamsEncrypt = new ArrayMap<>();
        if (EncryptUtil.isEnable()) {
            cacheParamsEncrypt.put("params", EncryptUtil.encrypt(new Gson().toJson(cacheParams)));
        } else {
            cacheParamsEncrypt.put("params", new Gson().toJson(cacheParams));
        }
        request.setCancelSign(this);
        request.add(cacheParamsEncrypt);
        HttpUtil.getRequestInstance().add(this, 0, request, callback, what, false);
    }

    /** Turns each object of data into a map of the given keys (missing keys give ""). */
    public List<Map<String, String>> paseJson2List(ArrayList<String> keys, JSONArray data) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) continue;
            Map<String, String> map = new ArrayMap<>();
            for (String key : keys) {
                map.put(key, item.optString(key));
            }
            list.add(map);
        }
        return list;
    }

    /*************** fragments, views, screens ***************/

    public void replace(int id, Fragment fragment, boolean addToBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(id, fragment);
        if (addToBack) ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void replace(Fragment fragment) {
        replace(R.id.fl_content, fragment, false);
    }

    public void replace(Fragment fragment, boolean addToBack) {
        replace(R.id.fl_content, fragment, addToBack);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void closeActivity() {
        finish();
    }

    /** Opens the home screen on the control tab after the first car is set up: the account now has a car, the only one. */
    public void FirstToTabActivity() {
        AllSanpDate.setVehicle(true);
        AllSanpDate.setCar_SettingNums(0);
        openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
    }

    /** Tells the user why a car command cannot be sent: the state of the vehicle connection. */
    public void Btoast() {
        String status = AllSanpDate.getMianServiceStatus();
        int text;
        if ("ConnectionChannelError".equals(status)) {
            text = R.string.Car_SIM_card_signal_is_weak;
        } else if ("OutTime".equals(status)) {
            text = R.string.Connection_timeout;
        } else if ("BeingKicked".equals(status)) {
            text = R.string.The_current_vehicle_has_been_logged_in_by_other_users;
        } else if ("AbnormalDisconnection".equals(status)) {
            text = R.string.AbnormalDisconnection_;
        } else if ("ConnectionChannel".equals(status)) {
            return;
        } else {
            text = R.string.core_vehicle_not_connected;
        }
        BToast.showText(act, getResources().getString(text), AllSanpDate.BToast_time);
    }

    /** True while this app's process is the one in front. */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*************** permissions and stored Bluetooth devices ***************/

    /** True as soon as any of the permissions is denied. */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bluetooth mode without the server: with a stored Blue_Nmae of type "4" (a BLE module car) it opens
     * Bluetooth_System_f and returns true, otherwise Bluetooth_System (as AbFragment.hasNetWork does).
     */
    public boolean getbleDevice_f_() {
        for (Blue_Nmae blue_nmae : DataSupport.findAll(Blue_Nmae.class)) {
            if (blue_nmae.getMblutype().equals("4")) {
                AllSanpDate.setDefaultConnectionBluetooth(false);
                AllSanpDate.setNotStartTime("1");
                openActivityandfinishA(com.yq008.shunshun.ui.Bluetooth_System_f.class, "Bluetooth_System_f");
                return true;
            }
        }
        openonlyActivity(com.yq008.shunshun.ui.Bluetooth_System.class);
        return false;
    }

    /**
     * True when the BLE car machine_sid may be unlocked automatically: no lock time is recorded
     * for it (Blue_Nmae str4, written by Blu_F "Time"), or the last lock is AUTO_UNLOCK_DELAY
     * seconds or more ago.
     */
    public boolean NewTime(String machine_sid) {
        for (Blue_Nmae blue_nmae : DataSupport.findAll(Blue_Nmae.class)) {
            if (blue_nmae.getMblutype().equals("4") && blue_nmae.getMmachine_sid().equals(machine_sid)) {
                String time = blue_nmae.getStr4();
                if (time == null || time.equals("")) return true;
                return System.currentTimeMillis() / 1000 - Long.parseLong(time) >= AUTO_UNLOCK_DELAY;
            }
        }
        return true;
    }

    /*
     * The Bluetooth-screen methods below are filled in by Bluetooth_System_f_Method (the base of
     * every BLE screen); other screens have no BLE device list and get the neutral answers.
     */

    public boolean Blu_set() {
        return false;
    }

    public void Dissdialog() {
    }

    public Boolean ExistBluetoothName(String bluetoothName) {
        return false;
    }

    public void MyInputPwdUtilShow(String str_search_bleDevices) {
    }

    public void MyInputPwdUtilDiss() {
    }

    public void NoTimebuilder(String machine_sid) {
    }

    public boolean getbleDevice_f(String machine_sid) {
        return false;
    }

    public boolean ishasble(String bluname) {
        return false;
    }

    public String random_error(String string) {
        return "";
    }
}
