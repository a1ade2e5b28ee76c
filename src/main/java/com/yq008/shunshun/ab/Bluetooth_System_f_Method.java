/*
 * Looks up Bluetooth state for a car-unlock screen. It matches scanned BLE devices and known
 * machine records by name or sid, copies the matching record's codes into BleOrder's static
 * fields, and shows the service-expired and password-input dialogs. The dialogs' showing state
 * lives in shared fields that the show and dismiss methods keep in step. It also reads a per-user
 * setting from the LitePal store and builds a four-digit hex nonce from a random string. The
 * recharge path logs in again and then opens the payment screen with the machine sid, using the
 * car id that getbleDevice_f stored.
 */
package com.yq008.shunshun.ab;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.inputpassword.MyInputPwdUtil;
import com.yq008.shunshun.ui.Ble.utils.BleOrder;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.Blue_set;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Bluetooth_System_f_Adapter;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class Bluetooth_System_f_Method extends AbActivity1 {

    public ImageView loading;
    public MyInputPwdUtil myInputPwdUtil;
    /**
     * When true, getbleDevice_f clears the random user code and reports no match without
     * searching.
     */
    public boolean NoBluettoth_nmaesShowdiag;
    public Bluetooth_System_f_Adapter viewpager2_adater;
    public List<BleDevice> search_bleDevices = new ArrayList<BleDevice>();
    /**
     * Set by ishasble to the matching index, or to search_bleDevices size plus one after a miss on
     * a non-empty list; an empty list leaves it unchanged.
     */
    public int ishasbleNum;
    public CustomDialogNot.Builder NoTimebuilder = new CustomDialogNot.Builder(act);
    public CustomDialogNot.Builder NoYoubleDevicebuilder = new CustomDialogNot.Builder(act);
    public Dialog NoYoubleDevicedialog = null;
    public Dialog NoTimedialog = null;
    /**
     * Records that getbleDevice_f searches by machine sid.
     */
    public List<Blue_Nmae> bluettoth_nmaes = new ArrayList<Blue_Nmae>();
    public List<Blue_Nmae> bluettoth_nmaesall = new ArrayList<Blue_Nmae>();
    /**
     * Tracks whether the password input is up, so MyInputPwdUtilShow does not show it a second
     * time.
     */
    public boolean myInputPwdUtilIsShow = false;
    /**
     * Both flags are cleared when the service-expired dialog is cancelled.
     */
    public boolean isstartScan = false;
    public boolean isnormaldisconnection = false;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }
    /**
     * Finds the first stored Blue_set record whose phone number equals the one saved under
     * USER_NAME; that record alone decides, and the result is true only when its Blu_set value is
     * "0". With no records, or none for this user, the result is false.
     */
    @Override
    public boolean Blu_set() {
        boolean  isBlu_set = false;
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        if (blue_sets.size() != 0 ){

            for (int i = 0; i <blue_sets.size() ; i++) {
                if (blue_sets.get(i).getPhoneNum().equals(sp.getString("USER_NAME", ""))) {

                    if (blue_sets.get(i).getBlu_set().equals("0")) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
            return isBlu_set;
        } else {
            return false;
        }
    }

    /**
     * Linear search of the adapter's bluetoothName list that returns true on the first equal name;
     * viewpager2_adater must be set before this is called.
     */
    @Override
    public Boolean ExistBluetoothName(String bluetoothName) {
        Boolean ExistBluetoothName = false;
        for (int i = 0; i < viewpager2_adater.bluetoothName.size(); i++) {
            if (viewpager2_adater.bluetoothName.get(i).equals(bluetoothName)) {
                ExistBluetoothName= true;
                break;
            }
        }

        return ExistBluetoothName;
    }
    /**
     * Searches scanned devices by name and leaves the hit's index in ishasbleNum for the caller.
     * Example: names [A, B] with bluname B: index 0 misses and sets ishasbleNum to 3, index 1
     * matches and sets it to 1, and the result is true.
     */
    @Override
    public boolean ishasble(String bluname) {
        boolean ishasble = false;
        for (int i = 0; i < search_bleDevices.size(); i++) {
            if (search_bleDevices.get(i).getName().toString().equals(bluname)) {
                ishasble = true;
                ishasbleNum = i;
                break;
            } else {
                ishasbleNum = search_bleDevices.size() + 1;
                ishasble = false;
            }
        }
        return ishasble;
    }
    /**
     * On the first record whose machine sid equals str, copies its user code, Bluetooth password,
     * car id and sid into BleOrder's static fields and returns true. With no match,
     * Random_usercode ends empty while the other BleOrder fields keep their earlier values.
     */
    @Override
    public boolean getbleDevice_f( String str) {
        boolean isbleDevice_f = false;
        if (NoBluettoth_nmaesShowdiag) {
            BleOrder.Random_usercode = "";
            return isbleDevice_f;
        }

        for (int i = 0; i < bluettoth_nmaes.size(); i++) {
            if (bluettoth_nmaes.get(i).getMmachine_sid().equals(str)) {
                BleOrder.Random_usercode = bluettoth_nmaes.get(i).getMuser_code();
                BleOrder.oldpasword = bluettoth_nmaes.get(i).getMblupass();
                BleOrder.car_id = bluettoth_nmaes.get(i).getMcarid();
                BleOrder.machine_sid = bluettoth_nmaes.get(i).getMmachine_sid();
                return true;
            } else {
                BleOrder.Random_usercode = "";
                isbleDevice_f = false;
            }
        }

        return isbleDevice_f;
    }
    /**
     * Builds a new expired-service dialog only when none is showing, so repeated calls do not
     * stack dialogs. The positive button, labelled cancel, resets the scan flags and stops the
     * loading spinner. The negative button, labelled recharge, starts GotoPay for this machine.
     */
    @Override
    public void NoTimebuilder(final String machine_sid) {
        if (NoTimedialog == null || !NoTimedialog.isShowing()) {
            NoTimebuilder = new CustomDialogNot.Builder(act);
            NoTimebuilder.setMessage(getResources().getString(R.string.Service_has_expired_please_recharge));
            NoTimebuilder.setTitle("提示消息");
            //设置你的操作事项
            NoTimebuilder.setPositiveButton(getResources().getString(R.string.cancel),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isstartScan = false;
                            isnormaldisconnection = false;
                            loading.setVisibility(View.INVISIBLE);
                            loading.clearAnimation();
                        }
                    });
            NoTimebuilder.setNegativeButton(getResources().getString(R.string.Recharge),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GotoPay(machine_sid);
                        }
                    });
            NoTimedialog = NoTimebuilder.create();
            NoTimedialog.show();
        }
    }
    /**
     * Logs in again with the stored phone and password so user data and the clock offset are fresh
     * before the payment screen opens.
     */
    private void GotoPay(final String machine_sid) {
        Map<String, String> pas =  initParams("userLogin");
        pas.put("phone", sp.getString("USER_NAME", ""));
        pas.put("password", sp.getString("USER_PassWard", ""));
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    if (retvalue.getString("status").equals("1")) {
                        String systemtime = retvalue.getString("systemtime");
                        // Both times are in seconds, and Mtime holds local minus server; for
                        // example, local 1000 and server 990 give 10.
                        long time = System.currentTimeMillis() / 1000;
                        String timeText = String.valueOf(time);
                        int localTime = Integer.parseInt(timeText);
                        int serverTime = Integer.parseInt(systemtime);

                        UserData.Mtime = localTime - serverTime;
                        BeanUtil.setUserData(act, retvalue);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_user_id", retvalue.getString("user_id"));
                        editor.putString("USER_user_type", UserData.user_type);
                        editor.commit();

                        // car_id comes from the last matching getbleDevice_f call.
                        CarListData.id = BleOrder.car_id;
                        AllSanpDate.setPay_machine_sid(machine_sid);

                        LeaveTabActivity(Pay_.class, "Bluetooth_System_f");

                    } else if (retvalue.getString("status").equals("0")) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                // After the base failure handling, OnFailed runs the screen's own failure
                // response.
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }
    /**
     * Dismisses whichever dialogs are showing and drops their references.
     */
    @Override
    public void Dissdialog() {
        if (NoTimedialog != null && NoTimedialog.isShowing()) {
            NoTimedialog.dismiss();
            NoTimedialog = null;
        }
        if (NoYoubleDevicedialog != null && NoYoubleDevicedialog.isShowing()) {
            NoYoubleDevicedialog.dismiss();
            NoYoubleDevicedialog = null;
        }
    }
    /**
     * The label is always updated. The input is shown only if the activity is not finishing and it
     * is not already up, but the flag is set to true in every case.
     */
    @Override
    public void MyInputPwdUtilShow( String str_search_bleDevices) {

        myInputPwdUtil.inputView.tv1.setText(str_search_bleDevices);
        if (!(act.isFinishing())) {
            if (!myInputPwdUtilIsShow)
                myInputPwdUtil.show();
        }
        myInputPwdUtilIsShow = true;
    }
    /**
     * Clearing the flag lets the next MyInputPwdUtilShow display the input again.
     */
    @Override
    public void MyInputPwdUtilDiss() {
        myInputPwdUtil.hide();
        myInputPwdUtilIsShow = false;
    }
    /**
     * Needs at least four characters, each a hex digit, or the indexing or Long.parseLong throws.
     * Example: "1A3F" gives sums 11, 13, 18 and 16, which become "b", "d", "2" and "0", so the
     * result is "bd20".
     */
    @Override
    public String random_error(String string) {
        //获取当前随机数值数组
        char chars[] = string.toCharArray();


        //对随机数据进行处理

        String data0 = "" + chars[0];//N1
        String data1 = "" + chars[1];//N2
        String data2 = "" + chars[2];//N3
        String data3 = "" + chars[3];//N4

        long Long_0 = Long.parseLong(data0, 16);
        long Long_1 = Long.parseLong(data1, 16);
        long Long_2 = Long.parseLong(data2, 16);
        long Long_3 = Long.parseLong(data3, 16);

        // Each digit is added to the next one, and the last wraps around to the first.
        String Data0 = Long.toHexString(Long_0 + Long_1);
        String Data1 = Long.toHexString(Long_1 + Long_2);
        String Data2 = Long.toHexString(Long_2 + Long_3);
        String Data3 = Long.toHexString(Long_3 + Long_0);

        String NData0 = one_x(Data0);
        String NData1 = one_x(Data1);
        String NData2 = one_x(Data2);
        String NData3 = one_x(Data3);
        String nonce = NData0 + NData1 + NData2 + NData3;
        return nonce;
    }
    /**
     * A sum of two hex digits is 0 to 30, so its hex text has one or two characters; with two,
     * only the low digit is kept, which equals the sum mod 16.
     */
    private String one_x(String string) {
        String Data0 = string;
        if (Data0.length() == 2) {
            Data0 = Data0.substring(1, 2);
        }
        return Data0;
    }
}
