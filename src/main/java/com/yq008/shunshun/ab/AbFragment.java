/*
 * Shared base for the app's fragments: it reads and updates Bluetooth settings stored through
 * LitePal, switches the host activity to other screens, and sends signed POST requests to the
 * server. Requests flow initParams, then sendJsonObjectPost or sendPost, which wrap the caller's
 * parameters in a single envelope, then sendRequest, which first checks connectivity through
 * hasNetWork unless isAutoShowNoNetwork is false. Much state is shared through static fields of
 * AllSanpDate, CarListData, ConfigUrl and MyDevice. Navigation and request helpers assume the host
 * activity is an AbActivity1 or an AbHttpActivity respectively.
 */
package com.yq008.shunshun.ab;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.xiay.bean.HttpConfig;
import cn.xiay.bean.MyDevice;
import cn.xiay.dialog.BaseDialog;
import cn.xiay.util.NetUtil;
import cn.xiay.util.SPUtil;
import cn.xiay.util.SystemUtil;

import com.google.gson.Gson;
import com.nohttp.RequestMethod;
import com.nohttp.extra.AbHttpActivity;
import com.nohttp.extra.EncryptUtil;
import com.nohttp.extra.HttpListener;
import com.nohttp.extra.HttpUtil;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.melsavel.applib.config.ConfigUrl;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Bluetooth_System;
import com.yq008.shunshun.ui.Bluetooth_System_f;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BlueT;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.Blue_set;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.PopuWindow.ShowProgressDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 初始化类
 *
 */
public abstract class AbFragment extends Fragment {
    /**
     * Assigned only in onDetach, so it stays null until the fragment has been detached once.
     */
    public AbFragment tab;
    /**
     * Bound to the looper of the thread that constructs the fragment; meant for posting the two
     * dismissal Runnables below.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onDetach() {
        // Clears the support Fragment's private child manager by reflection so a reattached
        // fragment cannot reuse a manager tied to the old host; a renamed field ends in a
        // RuntimeException.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            this.tab = this;
            // res, mDisplayMetrics, SCW and SCH are assigned only here, so they hold null or 0
            // until the first detach.
            res = getResources();
            mDisplayMetrics = res.getDisplayMetrics();
            SCW = mDisplayMetrics.widthPixels;
            SCH = mDisplayMetrics.heightPixels;


        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    // 动态获取资源文件
    protected Resources res;

    // 动态获取屏幕尺寸
    protected DisplayMetrics mDisplayMetrics;

    // 动态获取屏幕宽度
    protected int SCW;

    // 动态获取屏幕高度
    protected int SCH;

    private Dialog mDialog;

    // 提示框
    public Dialog keyLoadDialog = null;
    // 进度框
    public ShowProgressDialog dialog = new ShowProgressDialog();

    /**
     * Loaded once when the fragment object is constructed; rows saved later are not seen by
     * blueTs_Carid or blueT_.
     */
    List<BlueT> BlueTs = DataSupport.findAll(BlueT.class);

    /**
     * Returns true when at least one stored Blue_Nmae row has mblutype "4"; an empty table gives
     * false.
     */
    public boolean getbleDevice_f_() {
        boolean bleDevice_f_ = false;
        List<Blue_Nmae> mbluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
        if (mbluettoth_nmaesall.size() != 0) {
            List<Blue_Nmae> bluettoth_nmaes = new ArrayList<Blue_Nmae>();
            for (int a = 0; a < mbluettoth_nmaesall.size(); a++) {
                if (mbluettoth_nmaesall.get(a).getMblutype().equals("4")) {
                    bluettoth_nmaes.add(mbluettoth_nmaesall.get(a));
                }
            }
            if (bluettoth_nmaes.size() == 0) {
                bleDevice_f_ = false;
            } else {
                bleDevice_f_ = true;
            }
        } else {
            bleDevice_f_ = false;
        }
        return bleDevice_f_;
    }




    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * True as soon as one permission is denied; an empty array gives false.
     */
    public boolean lacksPermissions(Context  mContexts,String[] mPermissions){
        boolean Permissions_ = false;
        for (String permission : mPermissions) {
            if (lacksPermission(mContexts, permission)) {
                Permissions_ = true;
                break;
            }
        }
        return Permissions_;
    }

    /**
     * Acts only on the first row whose phone number matches; updateAll then writes to every row
     * with that number. "blu_set" flips "0" to "1" and any other value to "0"; "car_id" stores
     * Car_id; any other Identification leaves the row unchanged and the loop keeps scanning.
     */
    public void BluSetUpdate(String phonoNum, String Identification, String Car_id) {
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        for (int i = 0; i < blue_sets.size(); i++) {
            if (blue_sets.get(i).getPhoneNum().equals(phonoNum)) {
                if (Identification.equals("blu_set")) {
                    if (blue_sets.get(i).getBlu_set().equals("0")) {
                        Blue_set mBlue_set = blue_sets.get(i);
                        mBlue_set.setBlu_set("1");
                        mBlue_set.updateAll("phoneNum=?", phonoNum);
                    } else {
                        Blue_set mBlue_set = blue_sets.get(i);
                        mBlue_set.setBlu_set("0");
                        mBlue_set.updateAll("phoneNum=?", phonoNum);
                    }
                    break;
                } else if (Identification.equals("car_id")) {
                    Blue_set mBlue_set = blue_sets.get(i);
                    mBlue_set.setCar_id(Car_id);
                    mBlue_set.updateAll("phoneNum=?", phonoNum);
                    break;
                }
            }
        }
    }

    /**
     * True only when the first row for phonoNum has blu_set other than "0" and Identification is
     * "blu_set"; no matching row or any other key gives false.
     */
    public boolean BluSetJudgment(String phonoNum, String Identification) {
        boolean IsBlu_set = false;
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        for (int j = 0; j < blue_sets.size(); j++) {
            if (blue_sets.get(j).getPhoneNum().equals(phonoNum)) {
                if (Identification.equals("blu_set")) {
                    if (blue_sets.get(j).getBlu_set().equals("0")) {
                        IsBlu_set = false;
                    } else {
                        IsBlu_set = true;
                    }
                    break;
                }

            }

        }
        return IsBlu_set;
    }

    /**
     * Returns the requested column of the first row for phonoNum, or "" when no row matches or the
     * key is not one of the five listed.
     */
    public String Onlyblue_sets(String phonoNum, String Identification) {
        String only = "";
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        for (int m = 0; m < blue_sets.size(); m++) {
            if (phonoNum.equals(blue_sets.get(m).getPhoneNum())) {
                if (Identification.equals("car_id")) {
                    only = blue_sets.get(m).getCar_id();
                    break;
                } else if (Identification.equals("style")) {
                    only = blue_sets.get(m).getStyle();
                    break;
                } else if (Identification.equals("voice_style")) {
                    only = blue_sets.get(m).getVoice_style();
                    break;
                } else if (Identification.equals("openvoice_style")) {
                    only = blue_sets.get(m).getOpenvoice_style();
                    break;
                }else if(Identification.equals("Message_password")){
                    only = blue_sets.get(m).getMessage_password();
                    break;
                }
            }
        }
        return only;
    }

    //获取点前Car的BlueT
    public int blueTs_Carid(String mCarID) {
        // Falls back to index 0 when no car matches, so with cars [A, B] a lookup for C returns
        // A's entry; callers must not call this on an empty list.
        int m = 0;
        for (int b = 0; b < BlueTs.size(); b++) {
            if (BlueTs.get(b).getCarid().equals(mCarID)) {
                m = b;
                break;
            }
        }
        return m;
    }

    /**
     * False for an empty table; otherwise true unless both values of the current car
     * (CarListData.id) are "0", e.g. "0" and "1" gives true.
     */
    public boolean blueT_() {
        boolean bluet_wendun = false;
        if (BlueTs.size() == 0) {
            bluet_wendun = false;
        } else {
            String blue_wcolding = BlueTs.get(blueTs_Carid(CarListData.id)).getBlueT_One();
            String blue_whot = BlueTs.get(blueTs_Carid(CarListData.id)).getBlueT_Tow();
            if (blue_wcolding.equals("0") && blue_whot.equals("0")) {
                bluet_wendun = false;
            } else {
                bluet_wendun = true;
            }
        }
        return bluet_wendun;
    }

    // 跳转车辆详情
    public void GotoVehicle_Status(Class clazz) {
        AllSanpDate.setTabActivity(null);
        AllSanpDate.setShowThatOneActivity("Vehicle_Status");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        Intent intent = new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        AbFragment.this.getActivity().finish();
    }

    public void Tab1GotoBluetooth(Class clazz) {
        AllSanpDate.setTabActivity(null);
        AllSanpDate.setShowThatOneActivity("Bluetooth");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        Intent intent = new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        AbFragment.this.getActivity().finish();
    }

    //离开TabActivity跳转到指定的Activity
    public void LeaveTabActivity(Class clazz, String ShowThatOneActivity) {
        AllSanpDate.setTabActivity(null);
        AllSanpDate.setShowThatOneActivity(ShowThatOneActivity);
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(false);
        Intent intent = new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        AbFragment.this.getActivity().finish();
    }

    // 打开以并销毁当前页面
    public void openonlyActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        getActivity().finish();
    }

    // 打开以并销毁当前页面
    public void openActivityandfinishA(Class clazz,String that_One) {
        AllSanpDate.setThatOneActivity(that_One);
        Intent intent =new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        getActivity().finish();
    }

    // 打开以并销毁当前页面
    public void openActivityandfinish(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        openonlyActivity(intent);
        getActivity().finish();
    }

    // 打开一个Activity
    public void openonlyActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Skips silently when detached; a host that is not an AbActivity1 throws ClassCastException.
     */
    public void replace(int id, Fragment fragment, boolean addToBack) {
        if ((AbActivity1) getActivity() != null) {

            ((AbActivity1) getActivity()).replace(id, fragment, addToBack);
        }
    }

    /**
     * The shorter overloads default to R.id.fl_content and no back stack.
     */
    public void replace(int id, Fragment fragment) {
        replace(id, fragment, false);
    }

    public void replace(Fragment fragment) {
        replace(R.id.fl_content, fragment, false);
    }

    public void replace(Fragment fragment, boolean addToBack) {
        replace(R.id.fl_content, fragment, addToBack);
    }

    /**
     * On API 19 and above, moves the status-bar gap from the activity's root view onto the tab
     * fragment's own view, so only that fragment is pushed below the status bar.
     */
    public void resetFragmentView(Fragment tabFragment) {
        if (Build.VERSION.SDK_INT >= 19) {
            View contentFrameLayout = getActivity().findViewById(android.R.id.content);
            if (contentFrameLayout != null) {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) contentFrameLayout).getChildAt(0);
                if (viewGroup.getPaddingTop() != 0) {
                    viewGroup.setPadding(0, 0, 0, 0);
                }
            }
            if (tabFragment.getView() != null) {
                tabFragment.getView().setPadding(0, getStatusBarHeight(getActivity()), 0, 0);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    // 用于取得本机蓝牙地址
    public String getBtAddressViaReflection() {
        String bluetoothMAC = null;

        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);

            Object btManagerService = mServiceField.get(bluetoothAdapter);

            if (btManagerService != null) {
                Method method = btManagerService.getClass().getMethod("getAddress");
                Object obj = method.invoke(btManagerService);
                if (obj != null && obj instanceof String) {
                    bluetoothMAC = (String) obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bluetoothMAC;
    }

    /* 向服务器请求数据 */
    public Map<String, String> initParams(String method) {
        // 初始化参数
        Map<String, String> params = new ArrayMap<>();
        params.put("method", method);
        return params;
    }

    public void sendJsonObjectPost(Map<String, String> params, String what, HttpListener<JSONObject> callback) {
        JsonObjectRequest request = new JsonObjectRequest();
        sendPost(0, request, params, what, callback);
    }

    /**
     * URL order: the request's own URL, then getUrl(), then HttpConfig.UrlHead + ConfigUrl.url;
     * both config values are restored from preferences when either is null.
     */
    public <T> void sendPost(int what, Request<T> request, Map<String, String> params, String what1, HttpListener<T> callback) {
        request.setRequestMethod(RequestMethod.POST);
        if (ConfigUrl.UrlHead == null || ConfigUrl.url == null) {
            ConfigUrl.UrlHead = SPUtil.getString("APP_CONFIG_URL_HEAD");
            ConfigUrl.url = SPUtil.getString("APP_CONFIG_URL");
        }
        if (request.getUrl() == null) {
            if (getUrl() == null)request.setUrl(HttpConfig.UrlHead + ConfigUrl.url);
            else request.setUrl(getUrl());
        }
        // The envelope carries time, plat, version, sign (the cached IMEI) and method, plus data,
        // the JSON of the other parameters: initParams("login") with phone=x gives method "login"
        // and data {"phone":"x"}.
        String time = System.currentTimeMillis() + "";
        ArrayMap<String, String> cacheParams = new ArrayMap<>();
        cacheParams.put("time", time + "");
        cacheParams.put("plat", "2");
        cacheParams.put("version", "" + SystemUtil.getInstance().getVersionCode(getActivity()));
        if(MyDevice.IMEI == null){
            MyDevice.IMEI = SPUtil.getString("imei");
        }
        cacheParams.put("sign", MyDevice.IMEI);
        if("ShunShun".equals("ShunShun")){
            cacheParams.put("client_version_type", "1");
        }
        if("ShunShun".equals("YunKongChe")){
            cacheParams.put("client_version_type", "5");
        }
        cacheParams.put("method", params.get("method"));
        // "method" is removed so it is not repeated inside data, then put back so the caller's map
        // keeps its entries.
        params.remove("method");
        cacheParams.put("data", new Gson().toJson(params));
        params.put("method", cacheParams.get("method"));
        ArrayMap<String, String> cacheParamsEncrypt = new ArrayMap<>();
        // The whole envelope goes out as one "params" field, encrypted when EncryptUtil is enabled
        // and plain JSON otherwise.
        if (EncryptUtil.isEnable()) {
            cacheParamsEncrypt.put("params", EncryptUtil.encrypt(new Gson().toJson(cacheParams)));
        } else {
            cacheParamsEncrypt.put("params", new Gson().toJson(cacheParams));
        }
        sendRequest(what, request, cacheParamsEncrypt, what1, false, callback);
    }

    /**
     * Called by hasNetWork before it leaves the screen; that call ignores the result.
     */
    public abstract BaseDialog getDialog();

    /**
     * Subclasses override to send all their requests to a different endpoint; null keeps the
     * default.
     */
    public String getUrl() {
        return null;
    }

    /**
     * Returns true when the network is connected or the host is finishing. Otherwise it opens
     * Bluetooth_System_f if a type "4" device is stored, first disconnecting and tearing down any
     * live BLE connection, or else Bluetooth_System, and returns false.
     */
    public boolean hasNetWork(){
        boolean flag = true;
        if (!NetUtil.isNetworkConnected(getActivity()) && !getActivity().isFinishing()) {
            getDialog();
            if (getbleDevice_f_()) {
                if (AllSanpDate.BluetoothSuccess == true) {
                    AllSanpDate.BluetoothSuccess = false;
                    BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
                    AllSanpDate.ContentbleDevice = null;
                    BleManager.getInstance().destroy();
                    BleManager.getInstance().cancelScan();
                }
                AllSanpDate.setNotStartTime("1");
                AllSanpDate.setTabActivity(null);// Fragment->Activity
                openActivityandfinishA(Bluetooth_System_f.class, "Bluetooth_System_f");
            } else {
                openonlyActivity(Bluetooth_System.class);// Fragment->Activity
            }
            flag = false;
        }
        return flag;
    }

    /**
     * When false, sendRequest skips the connectivity check and queues the request even when
     * offline.
     */
    public boolean isAutoShowNoNetwork = true;
    public <T> void sendRequest(int what, Request<T> request, Map<String, String> params,
                                String what1, boolean canGoOn, HttpListener<T> callback) {
        if(!isAutoShowNoNetwork || hasNetWork() == true){
            // Tagging the request with this fragment lets the queue cancel all of its requests
            // together; the host must be an AbHttpActivity.
            request.setCancelSign(this);
            if (params != null) request.add(params);
            HttpUtil.getRequestInstance().add((AbHttpActivity) getActivity(), what,
                    request, callback, what1, canGoOn);
        }
    }

    // 取消进度条
    public Runnable alertDialogByCodeRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null)
                dialog.closeLoading();
        }
    };

    // 取消进度条
    public Runnable alertDialogByStyleRunnable = new Runnable() {
        @Override
        public void run() {
            if (keyLoadDialog != null) {
                keyLoadDialog.cancel();
                keyLoadDialog.dismiss();
            }
        }
    };
}
