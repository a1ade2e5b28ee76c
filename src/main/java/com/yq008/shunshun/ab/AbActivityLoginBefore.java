/*
 * Base activity for screens reached before login: it watches the app leave and return to the
 * foreground and, after a long enough absence, either logs in again with the phone number and
 * password kept in preferences or sends the user to another screen. onBecameBackground stores the
 * current time in seconds in AllSanpDate, and onBecameForeground compares it with
 * AllSanpDate.BackgroundTime. The login path runs login2, then getUserCarListm, then for company
 * "33" the location permission check and the Bluetooth enable request, and finally getcarlist,
 * which opens TabActivity or FirstCarList by car count. Two paired AllSanpDate flags let each
 * handler act only once per background/foreground switch.
 */
package com.yq008.shunshun.ab;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Bluetooth_System_f;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FirstCarList;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.ForegroundCallbacks;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Listens for foreground changes through ForegroundCallbacks and receives permission results
 * through PermissionHelper.
 */
public abstract class AbActivityLoginBefore extends AbActivity1 implements ForegroundCallbacks.Listener, PermissionInterface {
    private PermissionHelper mPermissionHelper;
    /**
     * Only lacksPermissions reads this array; getPermissions builds its own list of the same two
     * permissions, so a change must be made in both places.
     */
    private String[] mPermissions = {permission.ACCESS_FINE_LOCATION,permission.ACCESS_COARSE_LOCATION};

    /**------------------------------------程序 启动 后台 判断----------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with removeListener in onDestroy, or the listener stays registered after
        // this activity is gone.
        ForegroundCallbacks.get(this).addListener(this);
    }

    /**
     *----------是否需要重新登陆
     */
    @Override
    public void onBecameForeground() {
        // Acts only when isBackgroundLogo and isLoginApp are both false and this return has not
        // been handled yet.
        if (!AllSanpDate.isBackgroundLogo()) {//true 下车 false 上车
            if (!AllSanpDate.isLoginApp()) {// false 登陆 ,true 没有登陆
                if (!AllSanpDate.isMainonBecameForeground()) {
                    // Flipping the pair makes a second foreground callback, arriving with no
                    // background callback in between, a no-op until onBecameBackground resets it.
                    AllSanpDate.setMianonBecameBackground(false);
                    AllSanpDate.setMainonBecameForeground(true);
                    long time = System.currentTimeMillis() / 1000;
                    String nowString = String.valueOf(time);
                    // The stored value is whole seconds written by onBecameBackground.
                    // Integer.parseInt throws NumberFormatException if the value is empty or not
                    // numeric. Example: left at second 1000 and back at second 1400 gives 400, so
                    // the re-login path runs only if BackgroundTime is below 400.
                    int	time1= Integer.parseInt(AllSanpDate.getBackground());
                    int	time2= Integer.parseInt(nowString);
                    if(time2-time1 > AllSanpDate.BackgroundTime){
                        // Onlyblue_sets returns "1" when the option is on for this phone number.
                        // Auto-login is tried first, then the "Str1" option, then the login
                        // screen.
                        if(Onlyblue_sets(AllSanpDate.getPhonoNum(),"Automatic_login").equals("1")){//true
                            login2();
                        }else{
                            if(Onlyblue_sets(AllSanpDate.getPhonoNum(),"Str1").equals("1")){//true
                                //下车页面
                                AllSanpDate.setDefaultConnectionBluetooth(false);//不用连接蓝牙
                                // NotStartTime is "1" on this branch and "0" on the login-screen
                                // branch.
                                AllSanpDate.setNotStartTime("1");
                                openActivityandfinishA(Bluetooth_System_f.class,"Bluetooth_System_f");
                            }else{
                                // Clears the logged-in flag before opening the login screen, so
                                // this handler keeps acting on later returns.
                                AllSanpDate.setIsLoginApp(false);
                                AllSanpDate.setNotStartTime("0");
                                openActivityandfinishA(LoginNum_.class,"LoginNum_");

                            }


                        }
                    }
                }
            }
        }
    }
    /**
     *----------是否需要重新登陆
     */
    @Override
    public void onBecameBackground() {
        if (!AllSanpDate.isBackgroundLogo()) {//true 下车 false 上车
            if (!AllSanpDate.isLoginApp()) {// false 登陆 ,true 没有登陆
                // Same once-per-switch guard as onBecameForeground, using the other flag of the
                // pair.
                if (!AllSanpDate.isMianonBecameBackground()) {
                    AllSanpDate.setMianonBecameBackground(true);
                    AllSanpDate.setMainonBecameForeground(false);
                    long time = System.currentTimeMillis() / 1000;
                    String nowString = String.valueOf(time);
                    // Saved as a decimal string of seconds; onBecameForeground parses it back with
                    // Integer.parseInt.
                    AllSanpDate.setBackground(nowString);
                }
            }
        }
    }
    /**
     * 自动登录
     */
    public void Automatic_login() {
        // Does nothing unless IsLogin.islogin is "2".
        if(IsLogin.islogin.equals("2")){
            // Rows stored through LitePal. With no saved devices the user goes straight to the
            // login screen.
            List<Blue_Nmae> mbluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);
            if (mbluettoth_nmaesall.size() == 0) {
                openActivityandfinishA(LoginNum_.class,"LoginNum_");
            } else {
                // Reads the phone number from preferences, while onBecameForeground uses
                // AllSanpDate.getPhonoNum(); getcarlist copies USER_NAME into the latter.
                if(Onlyblue_sets(sp.getString("USER_NAME", ""),"Automatic_login").equals("1")){
                    // The flag is set before login2 starts the request.
                    AllSanpDate.Automatic_login=true;
                    login2();
                }else{
                    openActivityandfinishA(LoginNum_.class,"LoginNum_");
                }
            }
        }
    }

    /**
     * 使用保存的手机号和密码登录
     */
    private void login2() {
        // The credentials come from the USER_NAME and USER_PassWard preferences, with an empty
        // string when either key is absent.
        Map<String, String> pas = initParams("userLogin");
        pas.put("phone", sp.getString("USER_NAME", ""));
        pas.put("password", sp.getString("USER_PassWard", ""));
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status is compared as the string "1". Any other status neither navigates nor
                    // calls OnFailed.
                    if (retvalue.getString("status").equals("1")) {//正确
                        //---------------时间差------
                        String systemtime = retvalue.getString("systemtime");
                        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
                        String nowString = String.valueOf(time);

                        int	localTime= Integer.parseInt(nowString);
                        int	serverTime= Integer.parseInt(systemtime);
                        // Offset in seconds between device and server clocks. Example: local 5000
                        // and server 4900 give Mtime 100, meaning the device runs 100 seconds
                        // ahead.
                        UserData.Mtime=localTime-serverTime;
                        // Runs before the reads of UserData.user_type below and UserData.user_id
                        // in getUserCarListm.
                        BeanUtil.setUserData(act, retvalue);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_user_id", retvalue.getString("user_id"));//唯一ID
                        editor.putString("USER_user_type", UserData.user_type);//用户类型
                        // commit writes synchronously, so the IDs are stored before the car list
                        // request starts.
                        editor.commit();
                        getUserCarListm();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Network failures go to the shared OnFailed handler; JSON errors above are only
                // printed.
                OnFailed();
            }
        });
    }

    /**
     * 获取所有车辆
     */
    public void getUserCarListm() {
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Status is read as an int here, unlike the string check in login2.
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        List<HashMap> usercarlist = JSON.parseArray(data.toString(), HashMap.class);
                        // Only the first car decides the branch. An empty data array makes get(0)
                        // throw IndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        Object	fkcompany=usercarlist.get(0).get("fk_company_id");
//                        ---散客--------
                        if(fkcompany.equals("33")){
                            AllSanpDate.setIsLoginApp(true);//true 没有登陆
                            if (lacksPermissions(act,mPermissions)) {
                                PermissionHelper();
                            } else {
                                blueopen();
                            }
                        }else{
                            getcarlist("2");
                        }
                    } else {
                        // A status other than 1 opens FirstCarList.
                        openActivityandfinish(FirstCarList.class);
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
     * 根据车辆数量进入对应页面
     */
    public void getcarlist(String s) {
        AllSanpDate.setIsLoginApp(false);//false 用户登录
        AllSanpDate.setPhonoNum(sp.getString("USER_NAME",""));
        // A count of "0" marks the user as having no vehicle and opens FirstCarList; any other
        // value sets the vehicle and logged-in flags and opens TabActivity.
        if(UserData.user_car_list_count.equals("0")){
            AllSanpDate.setVehicle(false);
            AllSanpDate.setIsLoginApp(false);//false 用户登录
            SharedPreferences.Editor editor = sp.edit();
            // Writes the stored credentials back unchanged.
            editor.putString("USER_NAME",sp.getString("USER_NAME",""));
            editor.putString("USER_PassWard",sp.getString("USER_PassWard",""));
            editor.commit();
            openActivityandfinish(FirstCarList.class);

        }else{
            AllSanpDate.setVehicle(true);
            AllSanpDate.setIsLoginApp(true);
            SharedPreferences.Editor editor = sp.edit();//登陆成功保持手机号 和 密码
            editor.putString("USER_NAME", sp.getString("USER_NAME",""));
            editor.putString("USER_PassWard", sp.getString("USER_PassWard",""));
            editor.commit();
            AllSanpDate.setGetbleDevice_f_(true);
            openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ForegroundCallbacks.get(this).removeListener(this);
    }


    /**
     * ---------------蓝牙--------
     **/
    private void blueopen() {
        //-- 蓝牙未开启时请求打开 --
        if (!mBluetoothAdapter.isEnabled()) {
            // The flag is set before the system enable dialog, started with request code 1111, is
            // shown; this branch does not call getcarlist.
            AllSanpDate.setBackgroundLogiNum(false);
            turnOnBluetooth(1111);
        } else {
            getcarlist("2");
        }
    }
    /**
     * 打开 Bluetooth 请求
     *
     * @param code 请求码
     */
    private void turnOnBluetooth(int code) {
        //-- 弹出对话框提示用户是后打开 --
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        //请求开启 Bluetooth
        this.startActivityForResult(requestBluetoothOn, code);
    }

    /**
     * 权限-------------------------
     **/


    public void PermissionHelper() {
         // Builds a new helper on each call; onRequestPermissionsResult relies on this field being
         // set before results arrive.
         mPermissionHelper = new PermissionHelper(act,this);
        mPermissionHelper.requestPermissions();
    }



    /**
     * Request code 10000 lets mPermissionHelper pick its own result out of
     * onRequestPermissionsResult.
     */
    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }


    @Override
    public String[] getPermissions() {
        //设置该界面所需的全部权限
        return new String[]{
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION

        };
    }

    /**
     * With permission granted, the flow goes on to the Bluetooth check.
     */
    @Override
    public void requestPermissionsSuccess() {
        blueopen();
    }

    /**
     * A refused permission still goes on to getcarlist, skipping the Bluetooth step.
     */
    @Override
    public void requestPermissionsFail() {
        getcarlist("2");
    }
    /**
     *
     * @param requestCode requestCode
     * @param permissions 权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //3 在onRequestPermissionsResult方法中，执行以下代码：
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //4 如果你的Activity或者Fragment继承了系统的Activity或者Fragment，
            //  当mPermissionHelper.requestPermissionsResult方法返回为false的时候，
            //  需要将结果传递给系统的Activity或者Fragment
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
