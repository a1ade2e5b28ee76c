/*
 * Lets the user view and set two Bluetooth addresses for the current car. On each start a local
 * receiver listens for "Bluetooth" broadcasts; once the main service status reads
 * "ConnectionChannel", getserverdata parses the last saved service message into two
 * colon-separated addresses, fills both edit fields and fetches a note for the page. Text watchers
 * added in initView1 check each field's text and keep the colon form, a colon-free upper-case form
 * and a validity flag in fields this activity shares between its methods. The two confirm buttons
 * read that state, check the service status, expiry and the user's role, then send an instruction,
 * call BluSetUpdateBluetooth and post the address to the server.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.BluetoothMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.HexStr2Str;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and button handlers come from BluetoothMethod, which supplies act, the dialog
 * helpers, the request helpers and the role and expiry checks used below.
 */
public class Bluetooth extends BluetoothMethod implements View.OnClickListener {
    TextView tv1, tv2;
    /**
     * Colon-free, upper-cased form of slot one's address, such as "AABBCCDDEEFF". The et watcher
     * sets it only when the text passes validation, and the sure button sends it.
     */
    String WithoutMBluetooth1Address = "";
    String WithoutMBluetooth2Address = "";
    /**
     * Colon form of slot one's address, as typed, auto-filled or parsed from the saved message. An
     * empty string means the slot has no address.
     */
    String MBluetooth1Address = "";
    String MBluetooth2Address = "";
    ClearWriteEditText et, et2;
    TextView sure, sure2;
    TextView tvname;
    /**
     * True only while slot one's text is 17 characters, splits into 6 parts on ':' and fails
     * isCapital; the sure button sends nothing until it is true.
     */
    boolean booleanMBluetooth1Address = false;
    boolean booleanMBluetooth2Address = false;
    TextView et_tv;
    TextView et2_tv;
    LinearLayout back;
    /**
     * Used only to check that Bluetooth is on before an address is auto-filled.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Non-null only between onStart and onStop, so onStop can tell whether a receiver is
     * registered.
     */
    private BroadcastReceiver br;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        ActivityScreenAdaptation();
        // Sets up a dialog that the receiver later dismisses with Cancelmbuilderdialog once the
        // connection status is seen.
        setmbuilderdialog("R");
        initView();
    }

    /**
     * Builds a new receiver for the local "Bluetooth" action and registers it. The receiver
     * ignores the intent's content and reads the shared status from AllSanpDate instead, so one
     * broadcast type covers all three outcomes.
     */
    private void gethander() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(act);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Bluetooth");
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only a connected channel dismisses the dialog and loads the saved addresses; the
                // other two statuses only show a toast.
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    Cancelmbuilderdialog();
                    getserverdata();
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means broadcasts reach this screen only
        // while it is visible.
        gethander();
    }

    @Override
    public void onStop() {
        // The null check lets onStop run safely even if onStart never registered a receiver;
        // clearing br afterwards stops a second unregister.
        if (br != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(br);
            br = null;
        }
        super.onStop();
    }

    /**
     * Parses the last saved service message into the two addresses. The message is split on ';'
     * and field 7 must start with the literal "S1234640", followed by a 32-character block for
     * slot one and the rest for slot two. The field needs at least 8 entries and field 7 at least
     * 40 characters, or the array index or substring throws. Nothing happens when the saved
     * message is empty.
     */
    private void getserverdata() {
        if (!AllSanpDate.getSaveLastTimeServiceMessage().equals("")) {
            String[] s = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");
            // Runs before the fields are filled so that the watchers are in place; et.setText
            // below then fires afterTextChanged, which fills the colon-free form that
            // getserverdata itself never sets.
            initView1();
            String address = s[7];
            String S1234640 = address.substring(0, 8);
            if (S1234640.equals("S1234640")) {
                String S1234640_address = address.substring(8);
                String str2 = S1234640_address.substring(0, 32);
                String str3 = S1234640_address.substring(32);
                String str2_1 = str2.substring(0, 2);
                // A first pair of "00" or "30" marks slot one as empty; otherwise the block is cut
                // into sixteen two-character pairs.
                if (!str2_1.equals("00") && !str2_1.equals("30")) {
                    //oneBluetooth
                    String str2_2 = str2.substring(2, 4);
                    String str2_3 = str2.substring(4, 6);
                    String str2_4 = str2.substring(6, 8);
                    String str2_5 = str2.substring(8, 10);
                    String str2_6 = str2.substring(10, 12);
                    String str2_7 = str2.substring(12, 14);
                    String str2_8 = str2.substring(14, 16);
                    String str2_9 = str2.substring(16, 18);
                    String str2_10 = str2.substring(18, 20);
                    String str2_11 = str2.substring(20, 22);
                    String str2_12 = str2.substring(22, 24);
                    String str2_13 = str2.substring(24, 26);
                    String str2_14 = str2.substring(26, 28);
                    String str2_15 = str2.substring(28, 30);
                    String str2_16 = str2.substring(30, 32);

                    // Each pair goes through HexStr2Str.hexStr2Str separately, so the result is
                    // sixteen short strings rather than one decoded block.
                    String mstr2_1 = HexStr2Str.hexStr2Str(str2_1);
                    String mstr2_2 = HexStr2Str.hexStr2Str(str2_2);
                    String mstr2_3 = HexStr2Str.hexStr2Str(str2_3);
                    String mstr2_4 = HexStr2Str.hexStr2Str(str2_4);
                    String mstr2_5 = HexStr2Str.hexStr2Str(str2_5);
                    String mstr2_6 = HexStr2Str.hexStr2Str(str2_6);
                    String mstr2_7 = HexStr2Str.hexStr2Str(str2_7);
                    String mstr2_8 = HexStr2Str.hexStr2Str(str2_8);
                    String mstr2_9 = HexStr2Str.hexStr2Str(str2_9);
                    String mstr2_10 = HexStr2Str.hexStr2Str(str2_10);
                    String mstr2_11 = HexStr2Str.hexStr2Str(str2_11);
                    String mstr2_12 = HexStr2Str.hexStr2Str(str2_12);
                    String mstr2_13 = HexStr2Str.hexStr2Str(str2_13);
                    String mstr2_14 = HexStr2Str.hexStr2Str(str2_14);
                    String mstr2_15 = HexStr2Str.hexStr2Str(str2_15);
                    String mstr2_16 = HexStr2Str.hexStr2Str(str2_16);

                    // Only the first twelve converted pairs are used, joined two at a time with
                    // five colons between six groups.
                    MBluetooth1Address = mstr2_1 + mstr2_2 + ":" + mstr2_3 + mstr2_4 + ":" + mstr2_5 +
                            mstr2_6 + ":" + mstr2_7 + mstr2_8 + ":" + mstr2_9 + mstr2_10 + ":" + mstr2_11 + mstr2_12;

                } else {
                    // An empty string here makes the checks below show a hint instead of text.
                    MBluetooth1Address = "";
                }

                // Slot two is decoded the same way from the characters that follow slot one's
                // 32-character block.
                String str3_1 = str3.substring(0, 2);
                if (!str3_1.equals("00") && !str3_1.equals("30")) {
                    //towBluetooth
                    String str3_2 = str3.substring(2, 4);
                    String str3_3 = str3.substring(4, 6);
                    String str3_4 = str3.substring(6, 8);
                    String str3_5 = str3.substring(8, 10);
                    String str3_6 = str3.substring(10, 12);
                    String str3_7 = str3.substring(12, 14);
                    String str3_8 = str3.substring(14, 16);
                    String str3_9 = str3.substring(16, 18);
                    String str3_10 = str3.substring(18, 20);
                    String str3_11 = str3.substring(20, 22);
                    String str3_12 = str3.substring(22, 24);
                    String str3_13 = str3.substring(24, 26);
                    String str3_14 = str3.substring(26, 28);
                    String str3_15 = str3.substring(28, 30);
                    String str3_16 = str3.substring(30, 32);

                    String mstr3_1 = HexStr2Str.hexStr2Str(str3_1);
                    String mstr3_2 = HexStr2Str.hexStr2Str(str3_2);
                    String mstr3_3 = HexStr2Str.hexStr2Str(str3_3);
                    String mstr3_4 = HexStr2Str.hexStr2Str(str3_4);
                    String mstr3_5 = HexStr2Str.hexStr2Str(str3_5);
                    String mstr3_6 = HexStr2Str.hexStr2Str(str3_6);
                    String mstr3_7 = HexStr2Str.hexStr2Str(str3_7);
                    String mstr3_8 = HexStr2Str.hexStr2Str(str3_8);
                    String mstr3_9 = HexStr2Str.hexStr2Str(str3_9);
                    String mstr3_10 = HexStr2Str.hexStr2Str(str3_10);
                    String mstr3_11 = HexStr2Str.hexStr2Str(str3_11);
                    String mstr3_12 = HexStr2Str.hexStr2Str(str3_12);
                    String mstr3_13 = HexStr2Str.hexStr2Str(str3_13);
                    String mstr3_14 = HexStr2Str.hexStr2Str(str3_14);
                    String mstr3_15 = HexStr2Str.hexStr2Str(str3_15);
                    String mstr3_16 = HexStr2Str.hexStr2Str(str3_16);

                    MBluetooth2Address = mstr3_1 + mstr3_2 + ":" + mstr3_3 + mstr3_4 + ":" + mstr3_5 +
                            mstr3_6 + ":" + mstr3_7 + mstr3_8 + ":" + mstr3_9 + mstr3_10 + ":" + mstr3_11 + mstr3_12;


                } else {

                    MBluetooth2Address = "";

                }
                // The same three tests the watcher applies: 17 characters, six parts on ':' and
                // isCapital false. For example "aa:bb:cc:dd:ee:ff" is 17 long and splits into 6.
                // The text is still shown when the tests fail, so the user can correct it.
                if (!MBluetooth1Address.equals("")) {
                    String[] str = MBluetooth1Address.split("[:]");
                    if (!isCapital(MBluetooth1Address.toString()) && MBluetooth1Address.length() == 17 && str.length == 6) {
                        booleanMBluetooth1Address = true;
                    } else {
                        booleanMBluetooth1Address = false;
                    }
                    et.setText(MBluetooth1Address);
                } else {
                    booleanMBluetooth1Address = false;
                    et.setHint("未设置过蓝牙地址");

                }
                if (!MBluetooth2Address.equals("")) {
                    String[] str = MBluetooth2Address.split("[:]");
                    if (!isCapital(MBluetooth2Address.toString()) && MBluetooth2Address.length() == 17 && str.length == 6) {
                        booleanMBluetooth2Address = true;
                    } else {
                        booleanMBluetooth2Address = false;
                    }
                    et2.setText(MBluetooth2Address);
                } else {
                    booleanMBluetooth2Address = false;
                    et2.setHint("未设置过蓝牙地址");

                }
                // Fetches note "3003" when neither slot has an address, and "3004" when at least
                // one does.
                if (MBluetooth1Address.equals("") && MBluetooth2Address.equals("")) {
                    getnote("1");
                } else {
                    getnote("2");
                }

            }
        }
    }

    /**
     * Binds the views and click listeners. The watchers are added later in initView1, once saved
     * data has arrived.
     */
    private void initView() {
        tvname = (TextView) findViewById(R.id.tvname);
        // The header joins the car's machine_sid with the localized title text.
        tvname.setText(CarListData.machine_sid + getResources().getString(R.string.Bluetooth_TSet));
        et_tv = (TextView) findViewById(R.id.et_tv);
        et2_tv = (TextView) findViewById(R.id.et2_tv);
        et_tv.setOnClickListener(this);
        et2_tv.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        sure = (TextView) findViewById(R.id.sure);
        sure2 = (TextView) findViewById(R.id.sure2);
        et = (ClearWriteEditText) findViewById(R.id.et);
        et2 = (ClearWriteEditText) findViewById(R.id.et2);
        sure.setOnClickListener(this);
        sure2.setOnClickListener(this);


    }

    /**
     * Makes both confirm buttons blue, gives both fields the A2bigA transformation and adds a
     * validating watcher to each field.
     */
    private void initView1() {
        sure.setBackground(getResources().getDrawable(R.drawable.blue_back));
        sure2.setBackground(getResources().getDrawable(R.drawable.blue_back));
        et.setTransformationMethod(new A2bigA());
        et2.setTransformationMethod(new A2bigA());


        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of exactly 17 characters is validated. Shorter or longer text clears
                // the flag and is kept as typed, so the sure button can tell an empty field from
                // an unfinished one.
                if (s.length() == 17) {
                    String[] str = s.toString().split("[:]");
                    if (!isCapital(s.toString()) && str.length == 6) {
                        booleanMBluetooth1Address = true;
                        // A valid address hides the keyboard, since no more typing is needed.
                        SystemUtil.getInstance().hideSoftInput(Bluetooth.this, et);
                        MBluetooth1Address = s.toString();
                        // Joining the six parts drops the colons and toUpperCase normalizes case,
                        // so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", the form sent in the
                        // instruction.
                        WithoutMBluetooth1Address = str[0] + str[1] + str[2] + str[3] + str[4] + str[5];
                        WithoutMBluetooth1Address = WithoutMBluetooth1Address.toUpperCase();
                    } else {
                        // Seventeen characters in the wrong shape give an error toast; the colon
                        // field keeps its last value.
                        booleanMBluetooth1Address = false;
                        BToast.showText(Bluetooth.this, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                    }
                } else {
                    booleanMBluetooth1Address = false;
                    MBluetooth1Address = s.toString();
                }
            }
        });

        // Same rules as the et watcher, for slot two and its fields.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 17) {
                    String[] str = s.toString().split("[:]");
                    if (!isCapital(s.toString()) && str.length == 6) {
                        booleanMBluetooth2Address = true;
                        SystemUtil.getInstance().hideSoftInput(Bluetooth.this, et2);
                        MBluetooth2Address = s.toString();
                        WithoutMBluetooth2Address = str[0] + str[1] + str[2] + str[3] + str[4] + str[5];
                        WithoutMBluetooth2Address = WithoutMBluetooth2Address.toUpperCase();


                    } else {
                        booleanMBluetooth2Address = false;
                        BToast.showText(Bluetooth.this, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                    }
                } else {
                    booleanMBluetooth2Address = false;
                    MBluetooth2Address = s.toString();
                }
            }
        });
    }

    /**
     * Routes clicks from the back row, the two confirm buttons and the two auto-fill labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.sure:
                // Each confirm button tests the three statuses in turn; at most one matches, so at
                // most one message or action follows. Any other status does nothing.
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (Arrears()) {
                        BToast.showText(act, getResources().getString(R.string.Service_has_expired), AllSanpDate.BToast_time);
                    } else {
                        // Only role "1" may set slot one, while slot two below also allows role
                        // "2".
                        if (is_master().equals("1")) {
                            if (booleanMBluetooth1Address) {
                                // Order matters: the instruction goes out first with code "I" and
                                // the colon-free form, then the update call, then the colon form
                                // is posted to the server.
                                MinaInstructions.instructionR("I", WithoutMBluetooth1Address);
                                BluSetUpdateBluetooth(CarListData.id, "BlueT_One");
                                setbluettoth("1");
                            } else if (MBluetooth1Address.length() == 0) {
                                show("I");
                            } else {
                                BToast.showText(this, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                            }

                        } else {
                            BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                        }
                    }
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                }
                break;
            case R.id.et_tv:
                // Auto-fill needs Bluetooth switched on, so the handler stops with a toast when
                // the adapter is off.
                if (!mBluetoothAdapter.isEnabled()) {
                    BToast.showText(this, "请先开启您的手机蓝牙，才能自动获取", AllSanpDate.BToast_time);
                    break;
                }
                // A null result means the address could not be read, and the user is asked to type
                // it.
                String str1 = getBtAddressViaReflection();
                if (str1 == null) {
                    BToast.showText(this, "自动获取失败，请手动输入", AllSanpDate.BToast_time);
                    break;
                }

                // Setting the text runs the watcher first, which sets the flag and the colon-free
                // form; the next line then stores the same text in the colon field.
                et.setText(str1);
                MBluetooth1Address = str1;
                break;
            case R.id.et2_tv:
                if (!mBluetoothAdapter.isEnabled()) {
                    BToast.showText(this, "请先开启您的手机蓝牙，才能自动获取", AllSanpDate.BToast_time);
                    break;
                }

                String str2 = getBtAddressViaReflection();
                if (str2 == null) {
                    BToast.showText(this, "自动获取失败，请手动输入", AllSanpDate.BToast_time);
                    break;
                }
                et2.setText(str2);
                MBluetooth2Address = str2;
                break;
            case R.id.sure2:
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (Arrears()) {
                        BToast.showText(act, getResources().getString(R.string.Service_has_expired), AllSanpDate.BToast_time);
                    } else {
                        if (is_master().equals("1") || is_master().equals("2")) {
                            if (booleanMBluetooth2Address) {
                                // Slot two uses instruction code "J" and update tag "BlueT_Tow",
                                // but otherwise follows the same order as slot one.
                                MinaInstructions.instructionR("J", WithoutMBluetooth2Address);
                                BluSetUpdateBluetooth(CarListData.id, "BlueT_Tow");
                                setbluettoth("2");
                            } else if (MBluetooth2Address.length() == 0) {
                                show("J");
                            } else {
                                BToast.showText(this, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                            }

                        } else {
                            BToast.showText(this, getResources().getString(R.string.No_permissions), AllSanpDate.BToast_time);
                        }
                    }
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act, getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users), AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act, getResources().getString(R.string.AbnormalDisconnection_), AllSanpDate.BToast_time);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the chosen slot's colon-form address for the current car with the "editCarInfoByone"
     * request. Any value other than "1" or "2" sends the request without an address.
     */
    private void setbluettoth(String s) {
        Map<String, String> pas = initParams("editCarInfoByone");
        pas.put("car_id", CarListData.id);
        if (s.equals("1")) {
            pas.put("bluetooth_1", MBluetooth1Address);
        }
        if (s.equals("2")) {
            pas.put("bluetooth_1", MBluetooth2Address);
        }
        // The wait text is passed along with the request; the callback shows the server's msg for
        // status 1 or 0 and shows nothing for other statuses.
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        BToast.showText(Bluetooth.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    } else if (retvalue.getInt("status") == 0) {
                        BToast.showText(Bluetooth.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // On a failed request the base class callback runs first, then the shared OnFailed
                // handler.
                OnFailed();
            }
        });

    }


    /**
     * Returns to TabActivity and finishes this screen, choosing the tab7 variant when that was the
     * tab shown and the tab1 variant otherwise.
     */
    private void backActivity() {
        if (AllSanpDate.getShowTab().equals("tab7")) {

            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
        } else {
            openActivityandfinishandsetMinaDataTab1(TabActivity.class);
        }
    }

    /**
     * Back goes through backActivity, the same as the on-screen back row. Other keys return false
     * without calling super, so they are reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            b = true;
        }

        return b;
    }

    /**
     * Requests a "getNotes" entry and shows its notes_message in tv2 when status is 1. Any other
     * status leaves tv2 unchanged.
     */
    private void getnote(String s) {
        Map<String, String> pas = initParams("getNotes");
        if (s.equals("1")) {
            pas.put("notes_sn", "3003");
        }
        if (s.equals("2")) {
            pas.put("notes_sn", "3004");
        }


        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {

                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {


                        tv2.setText(retvalue.getString("notes_message"));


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
     * Returns the fixed title text for this screen.
     */
    @Override
    public String setTitle () {
        return "蓝牙地址";
    }
}
