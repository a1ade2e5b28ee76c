/*
 * Lets the user view and change two Bluetooth addresses bound to the current car: slot one and
 * slot two. When Bluhandler receives message 1, getserverdata parses the last saved service
 * message, decodes both stored addresses from hex pairs, fills the two edit boxes, and asks the
 * server for a note to show in tv2. Text watchers check every edit. For each slot they keep the
 * typed address, a colon-free upper-case form and a validity flag. The confirm buttons read that
 * per-slot state and the main service status string to send an "I" or "J" instruction and save the
 * address on the server.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yq008.shunshun.ab.AbActivity1HaveBlutoothMinaDoAction1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.util.HexStr2Str;
import com.yq008.shunshun.util.NetworkUtils;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 蓝牙地址设置
 */
public class Bluetooth_ extends AbActivity1HaveBlutoothMinaDoAction1 implements
        View.OnClickListener {
    /**
     * et_tv and et2_tv are click targets that fill slot one or slot two with the phone's own
     * adapter address.
     */
    TextView et_tv;
    TextView et2_tv;
    TextView tv1;
    TextView tv2;
    TextView tvname;
    LinearLayout back;
    TextView sure;
    TextView sure2;
    /**
     * Edit boxes for slot one and slot two; the watchers added in initView1 keep the per-slot
     * fields below in step with their text.
     */
    ClearWriteEditText et;
    ClearWriteEditText et2;

    /**
     * Colon-free, upper-cased form of a valid slot address, e.g. "aa:bb:cc:dd:ee:ff" becomes
     * "AABBCCDDEEFF". This is the value passed to MinaInstructions.instructionR. It changes only
     * when a 17-character entry passes the watcher's checks.
     */
    String WithoutMBluetooth1Address = "";
    String WithoutMBluetooth2Address = "";
    /**
     * Address with colons, as last typed, loaded or fetched. When it is empty, the confirm button
     * calls show instead of reporting a wrong address.
     */
    String MBluetooth1Address = "";
    String MBluetooth2Address = "";
    /**
     * True only while the slot's current text passed the length, six-part and isCapital checks;
     * the confirm buttons send an instruction only when this is set.
     */
    boolean booleanMBluetooth1Address = false;
    boolean booleanMBluetooth2Address = false;

    /**
     * Default adapter, consulted only to see whether Bluetooth is on before fetching the phone's
     * address.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        ActivityScreenAdaptation();
        setmbuilderdialog();
        // Must follow setContentView because it looks up views in that layout; it also installs
        // the handler whose message 1 later triggers getserverdata.
        initView();

    }


    /**
     * Called from getserverdata before the loaded addresses are written into the boxes, so the
     * watchers added here also process those loaded values.
     */
    private void initView1() {
        sure.setBackground(getResources().getDrawable(R.drawable.blue_back));
        sure2.setBackground(getResources().getDrawable(R.drawable.blue_back));

        // A2bigA is a TransformationMethod, which changes only how the text is drawn, not the
        // Editable the watchers read; the upper-casing used for sending is done separately at
        // toUpperCase.
        et.setTransformationMethod(new A2bigA());
        et2.setTransformationMethod(new A2bigA());

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A full address is exactly 17 characters: six two-character groups and five
                // colons. Text of any other length marks the slot invalid but still keeps the raw
                // text, so the confirm button can tell an empty box from a wrong one.
                if (s.length() == 17) {
                    // Length alone is not enough. "12:34:56:78:9abcd" is 17 characters but splits
                    // into only five parts, so it is rejected with the wrong-address toast.
                    String str[] = s.toString().split("[:]");
                    if (isCapital(s.toString()) || str.length != 6) {
                        booleanMBluetooth1Address = false;
                        BToast.showText(act, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                    } else {
                        booleanMBluetooth1Address = true;
                        // The keyboard is hidden only once a complete, valid address is present,
                        // so the user can keep typing while the entry is partial.
                        SystemUtil.getInstance().hideSoftInput(act, et);
                        MBluetooth1Address = s.toString();
                        // Joining the six parts drops the colons: "12:34:56:78:9a:bc" becomes
                        // "123456789abc", then "123456789ABC" after the next line.
                        WithoutMBluetooth1Address = str[0] + str[1] + str[2] + str[3] + str[4] + str[5];
                        WithoutMBluetooth1Address = WithoutMBluetooth1Address.toUpperCase();
                    }
                } else {
                    booleanMBluetooth1Address = false;
                    MBluetooth1Address = s.toString();

                }


            }
        });

        // Same rules as the slot one watcher, but writing the slot two fields and hiding the
        // keyboard for et2.
        et2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 17) {
                    String str[] = s.toString().split("[:]");
                    if (isCapital(s.toString()) || str.length != 6) {
                        booleanMBluetooth2Address = false;
                        BToast.showText(act, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                    } else {
                        booleanMBluetooth2Address = true;
                        SystemUtil.getInstance().hideSoftInput(act, et2);
                        MBluetooth2Address = s.toString();
                        WithoutMBluetooth2Address = str[0] + str[1] + str[2] + str[3] + str[4] + str[5];
                        WithoutMBluetooth2Address = WithoutMBluetooth2Address.toUpperCase();
                    }
                } else {
                    booleanMBluetooth2Address = false;
                    MBluetooth2Address = s.toString();
                }

            }
        });
    }


    /**
     * Does nothing when no service message has been saved. The message is split on semicolons. Its
     * field at index 7 must start with the eight characters "S1234640", followed by 32 hex
     * characters for slot one and then the slot two characters.
     */
    private void getserverdata() {

        if (!AllSanpDate.getSaveLastTimeServiceMessage().equals("")) {

            String str[] = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");

            // Runs ahead of the prefix check, so styling and watchers are set up even when the
            // method returns early. It must also precede et.setText below, so the watchers compute
            // the colon-free forms from the loaded values.
            initView1();


            String address1 = str[7];
            String addra = address1.substring(0, 8);
            if (!addra.equals("S1234640")) return;

            // Drops the eight-character prefix; the first 32 remaining characters belong to slot
            // one and everything after them belongs to slot two.
            String a1 = address1.substring(8);

            String addr1 = a1.substring(0, 32);
            String addr2 = a1.substring(32);


            // A first hex pair of "00" or "30" is taken to mean slot one holds no address, which
            // leaves MBluetooth1Address empty.
            String a1_1 = addr1.substring(0, 2);
            if (!a1_1.equals("00") && !a1_1.equals("30")) {
                String a1_2 = addr1.substring(2, 4);
                String a1_3 = addr1.substring(4, 6);
                String a1_4 = addr1.substring(6, 8);
                String a1_5 = addr1.substring(8, 10);
                String a1_6 = addr1.substring(10, 12);
                String a1_7 = addr1.substring(12, 14);
                String a1_8 = addr1.substring(14, 16);
                String a1_9 = addr1.substring(16, 18);
                String a1_10 = addr1.substring(18, 20);
                String a1_11 = addr1.substring(20, 22);

                String a1_12 = addr1.substring(22, 24);
                String a1_13 = addr1.substring(24, 26);
                String a1_14 = addr1.substring(26, 28);
                String a1_15 = addr1.substring(28, 30);
                String a1_16 = addr1.substring(30, 32);


                // Each two-character pair goes through HexStr2Str.hexStr2Str. Only the first
                // twelve results are used below.
                String b1_1 = HexStr2Str.hexStr2Str(a1_1);
                String b1_2 = HexStr2Str.hexStr2Str(a1_2);
                String b1_3 = HexStr2Str.hexStr2Str(a1_3);
                String b1_4 = HexStr2Str.hexStr2Str(a1_4);
                String b1_5 = HexStr2Str.hexStr2Str(a1_5);
                String b1_6 = HexStr2Str.hexStr2Str(a1_6);
                String b1_7 = HexStr2Str.hexStr2Str(a1_7);
                String b1_8 = HexStr2Str.hexStr2Str(a1_8);
                String b1_9 = HexStr2Str.hexStr2Str(a1_9);
                String b1_10 = HexStr2Str.hexStr2Str(a1_10);
                String b1_11 = HexStr2Str.hexStr2Str(a1_11);
                String b1_12 = HexStr2Str.hexStr2Str(a1_12);

                String b1_13 = HexStr2Str.hexStr2Str(a1_13);
                String b1_14 = HexStr2Str.hexStr2Str(a1_14);
                String b1_15 = HexStr2Str.hexStr2Str(a1_15);
                String b1_16 = HexStr2Str.hexStr2Str(a1_16);
                // The twelve results are joined two at a time with colons. When each pair yields
                // one character, this gives 12 characters plus 5 colons, which is 17, the length
                // the checks below require.
                MBluetooth1Address = b1_1 + b1_2 + ":" + b1_3 + b1_4 + ":" + b1_5 + b1_6 + ":" + b1_7 + b1_8 + ":" + b1_9 + b1_10 + ":" + b1_11 + b1_12;


            } else {
                MBluetooth1Address = "";
            }


            // Slot two is decoded the same way from the characters after the first 32, with the
            // same "00"/"30" empty rule.
            String a2_1 = addr2.substring(0, 2);

            if (!a2_1.equals("00") && !a2_1.equals("30")) {

                String a2_2 = addr2.substring(2, 4);
                String a2_3 = addr2.substring(4, 6);
                String a2_4 = addr2.substring(6, 8);
                String a2_5 = addr2.substring(8, 10);
                String a2_6 = addr2.substring(10, 12);
                String a2_7 = addr2.substring(12, 14);
                String a2_8 = addr2.substring(14, 16);
                String a2_9 = addr2.substring(16, 18);
                String a2_10 = addr2.substring(18, 20);
                String a2_11 = addr2.substring(20, 22);
                String a2_12 = addr2.substring(22, 24);
                String a2_13 = addr2.substring(24, 26);
                String a2_14 = addr2.substring(26, 28);
                String a2_15 = addr2.substring(28, 30);
                String a2_16 = addr2.substring(30, 32);


                String b2_1 = HexStr2Str.hexStr2Str(a2_1);
                String b2_2 = HexStr2Str.hexStr2Str(a2_2);
                String b2_3 = HexStr2Str.hexStr2Str(a2_3);
                String b2_4 = HexStr2Str.hexStr2Str(a2_4);
                String b2_5 = HexStr2Str.hexStr2Str(a2_5);
                String b2_6 = HexStr2Str.hexStr2Str(a2_6);
                String b2_7 = HexStr2Str.hexStr2Str(a2_7);
                String b2_8 = HexStr2Str.hexStr2Str(a2_8);
                String b2_9 = HexStr2Str.hexStr2Str(a2_9);
                String b2_10 = HexStr2Str.hexStr2Str(a2_10);
                String b2_11 = HexStr2Str.hexStr2Str(a2_11);
                String b2_12 = HexStr2Str.hexStr2Str(a2_12);


                String b2_13 = HexStr2Str.hexStr2Str(a2_13);
                String b2_14 = HexStr2Str.hexStr2Str(a2_14);
                String b2_15 = HexStr2Str.hexStr2Str(a2_15);
                String b2_16 = HexStr2Str.hexStr2Str(a2_16);
                MBluetooth2Address = b2_1 + b2_2 + ":" + b2_3 + b2_4 + ":" + b2_5 + b2_6 + ":" + b2_7 + b2_8 + ":" + b2_9 + b2_10 + ":" + b2_11 + b2_12;


            } else {
                MBluetooth2Address = "";
            }


            // Loaded addresses are rechecked with the typing rules plus an explicit length of 17,
            // because the decode above does not guarantee that shape.
            if (!MBluetooth1Address.equals("")) {

                String[] str4 = MBluetooth1Address.split("[:]");
                if (isCapital(MBluetooth1Address.toString()) || MBluetooth1Address.length() != 17 || str4.length != 6) {
                    booleanMBluetooth1Address = false;
                } else {
                    booleanMBluetooth1Address = true;
                }
                // setText fires the watcher attached by initView1. The watcher re-derives the flag
                // and the colon-free form, and shows the wrong-address toast for a bad stored
                // value.
                et.setText(MBluetooth1Address);

            } else {
                booleanMBluetooth1Address = false;
                // With no stored address, the box stays empty and its hint says no Bluetooth
                // address has been set yet.
                et.setHint("未设置过蓝牙地址");
            }


            if (!MBluetooth2Address.equals("")) {

                String[] str4 = MBluetooth2Address.split("[:]");
                if (isCapital(MBluetooth2Address.toString()) || MBluetooth2Address.length() != 17 || str4.length != 6) {
                    booleanMBluetooth2Address = false;
                } else {
                    booleanMBluetooth2Address = true;
                }
                et2.setText(MBluetooth2Address);

            } else {
                booleanMBluetooth2Address = false;
                et2.setHint("未设置过蓝牙地址");
            }


            // Requests note flag "1" (notes_sn "3003") when both slots are empty, and flag "2"
            // ("3004") when at least one address was loaded.
            if (MBluetooth1Address.equals("") && MBluetooth2Address.equals("")) {
                getnote("1");
            } else {
                getnote("2");
            }
        }
    }

    /**
     * Looks up every view and wires the click listeners. It also assigns Bluhandler, which is what
     * starts loading the stored addresses.
     */
    private void initView() {
        tvname = (TextView) findViewById(R.id.tvname);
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


        // Message 1 loads and shows the stored addresses, and message 6 shows the weak SIM signal
        // toast.
        Bluhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    getserverdata();
                }

                if (msg.what == 3) {
                }

                if (msg.what == 4) {
                }

                if (msg.what == 5) {
                }

                if (msg.what == 6) {
                    BToast.showText(act, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                }

                if (msg.what == 10) {
                }
                super.handleMessage(msg);
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;


            case R.id.sure:

                // Sending needs the "ConnectionChannel" status, no arrears, and is_master() equal
                // to "1"; slot two below also accepts "2".
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (Arrears()) {//欠费
                        BToast.showText(act, getResources().getString(R.string.Service_has_expired), AllSanpDate.BToast_time);
                    } else if (is_master().equals("1")) {
                        if (booleanMBluetooth1Address) {
                            // The colon-free form is sent with instruction "I" first. Then
                            // BluSetUpdateBluetooth gets the car id and the "BlueT_One" tag, and
                            // setbluettoth saves the colon form to the server.
                            MinaInstructions.instructionR("I", WithoutMBluetooth1Address);
                            BluSetUpdateBluetooth(CarListData.id, "BlueT_One");
                            setbluettoth("1");

                        } else if (MBluetooth1Address.length() == 0) {
                            // An empty box goes to show("I") instead of the wrong-address toast,
                            // which is kept for partial or malformed text.
                            show("I");
                        } else {
                            BToast.showText(act, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                        }

                    } else {
                        BToast.showText(act, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                    }
                }

                // Each later status test runs even after the ConnectionChannel branch, but the
                // status string can match only one of them.
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
                    BToast.showText(act, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                }


                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    Disconnections("BeingKicked");
                }


                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    // On abnormal disconnection with 4G available, Disconnections handles it.
                    // Otherwise the Bluetooth_System_f screen opens, and NotStartTime is set to
                    // "1" first when getbleDevice_f() is true.
                    if (NetworkUtils.is4GAvailable(act)) {
                        Disconnections("AbnormalDisconnection");
                    } else {
                        if (getbleDevice_f()) {
                            AllSanpDate.setNotStartTime("1");
                            openActivityandfinishA(Bluetooth_System_f.class, "Bluetooth_System_f");
                        } else {
                            openActivityandfinishA(Bluetooth_System_f.class, "Bluetooth_System_f");
                        }
                    }
                }


                break;

            case R.id.et_tv:


            // Fetching the phone's own address needs Bluetooth to be on; the toast asks the user
            // to switch it on first.
            if (!mBluetoothAdapter.isEnabled()) {
                    BToast.showText(act, "请先开启您的手机蓝牙，才能自动获取", AllSanpDate.BToast_time);
                } else {
                    String mg = getBtAddressViaReflection();
                    // A null result shows a toast asking the user to type the address by hand, and
                    // leaves the box unchanged.
                    if (mg == null) {
                        BToast.showText(act, "自动获取失败，请手动输入", AllSanpDate.BToast_time);
                    } else {
                        // setText fires the slot one watcher, which sets the validity flag and
                        // colon-free form before the next line stores the same text.
                        et.setText(mg);
                        MBluetooth1Address = mg;
                    }
                }

                break;


        case R.id.et2_tv:

            if (!mBluetoothAdapter.isEnabled()) {
                    BToast.showText(act, "请先开启您的手机蓝牙，才能自动获取", AllSanpDate.BToast_time);
                } else {
                    String mg = getBtAddressViaReflection();

                    if (mg == null) {
                        BToast.showText(act, "自动获取失败，请手动输入", AllSanpDate.BToast_time);
                    } else {
                        et2.setText(mg);
                        MBluetooth2Address = mg;
                    }
                }

                break;

            case R.id.sure2:
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    if (Arrears()) {//欠费
                        BToast.showText(act, getResources().getString(R.string.Service_has_expired), AllSanpDate.BToast_time);
                    } else if (is_master().equals("1") || is_master().equals("2")) {
                        if (booleanMBluetooth2Address) {
                            // Mirrors slot one: instruction "J" with the colon-free form, then the
                            // "BlueT_Tow" tag, then a server save with flag "2".
                            MinaInstructions.instructionR("J", WithoutMBluetooth2Address);
                            BluSetUpdateBluetooth(CarListData.id, "BlueT_Tow");
                            setbluettoth("2");

                        } else if (MBluetooth2Address.length() == 0) {
                            show("J");
                        } else {
                            BToast.showText(act, getResources().getString(R.string.The_Bluetooth_address_is_wrong), AllSanpDate.BToast_time);
                        }
                    } else {
                        BToast.showText(act, getResources().getString(R.string.No_permissions), AllSanpDate.BToast_time);
                    }

                }


                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannelError")) {
                    BToast.showText(act, getResources().getString(R.string.Car_SIM_card_signal_is_weak), AllSanpDate.BToast_time);
                }

                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    Disconnections("BeingKicked");

                }


                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    if (NetworkUtils.is4GAvailable(act)) {
                        Disconnections("AbnormalDisconnection");
                    } else {
                        // Unlike slot one, this path opens Bluetooth_System_f when
                        // getbleDevice_f() is true and Bluetooth_System otherwise, through
                        // openActivityandfinish.
                        if (getbleDevice_f()) {
                            AllSanpDate.setNotStartTime("1");
                            openActivityandfinish(Bluetooth_System_f.class);
                        } else {
                            openActivityandfinish(Bluetooth_System.class);
                        }
                    }
                }


                break;


            default:
                break;
        }
    }

    /**
     * Posts an "editCarInfoByone" request with the car id and the chosen slot's colon-separated
     * address. Flag "1" picks slot one and "2" picks slot two; any other flag sends only the car
     * id.
     */
    private void setbluettoth(final String flag) {
        Map<String, String> pas = initParams("editCarInfoByone");
        pas.put("car_id", CarListData.id);
        if (flag.equals("1")) {
            pas.put("bluetooth_1", MBluetooth1Address);


        }
        if (flag.equals("2")) {
            pas.put("bluetooth_1", MBluetooth2Address);
        }


        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {

                JSONObject retvalue;

                try {
                    retvalue = jObj.getJSONObject("retvalue");
                    // Status 1 and status 0 both show the server's msg text. Other statuses show
                    // nothing, and a malformed body only prints the JSONException.
                    if (retvalue.getInt("status") == 1) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);


                    } else if (retvalue.getInt("status") == 0) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Transport failures run the base callback's handling first, then this activity's
                // OnFailed.
                OnFailed();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs backActivity and reports the event handled. Other keys return false
        // without passing through super.onKeyDown.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            flag = true;
        }
        return flag;
    }


    /**
     * Fetches note "3003" for flag "1" or "3004" for flag "2". On status 1 it shows notes_message
     * in tv2. Any other status, or an unknown flag, leaves tv2 unchanged.
     */
    private void getnote(final String flag) {

        Map<String, String> pas = initParams("getNotes");
        if (flag.equals("1")) {
            pas.put("notes_sn", "3003");
        }

        if (flag.equals("2")) {
            pas.put("notes_sn", "3004");
        }


        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {

                JSONObject retvalue;

                try {
                    retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // tv2 is written only here, so its text comes only from this server note.
                        tv2.setText(retvalue.getString("notes_message"));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // On failure tv2 keeps its previous text, and the base callback and OnFailed
                // handle the error.
                OnFailed();
            }
        });
    }


}
