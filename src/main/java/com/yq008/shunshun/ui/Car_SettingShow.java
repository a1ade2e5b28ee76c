/*
 * Loads a parameter list from the server, shows it as rows, and sends row taps to a camera scanner
 * or a registration screen, then acts on what those screens return. onCreate requests the list
 * with param_sn 9001, and the callback fills hashMaps and signals handler1, which runs initView to
 * turn the maps into Tab1RecyclerViewData rows. Row id 30 opens the scanner with request code 2
 * and id 31 with code 1; if camera permission is missing it is requested first, and the scanner is
 * relaunched with the saved code once granted. Code 1 results feed setdate and then setdataimg,
 * two chained posts that update the shared AllSanpDate state and pick the next screen. Code 2
 * results are decoded into CaptureActivityDate fields, and code 3 navigates according to
 * CaptureActivityDate.str0.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.PermissionTest;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Tab1newAdapter;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 扫描二维码界面
public class Car_SettingShow extends AbActivity1Diage implements View.OnClickListener, PermissionInterface {
    Tab1newAdapter adapter;
    private RelativeLayout content;
    private RecyclerView recycleview;

    /**
     * Scan results and decoded parts shared between onActivityResult and the calls it makes;
     * isshaoyishao starts at "1" and is set to "2" only after a 27-character code has been
     * decoded.
     */
    String mcar_id = "", mcode = "", mphone = "", mstart_time = "", mend_time = "", str1 = "", str2 = "", str3 = "", isshaoyishao = "1";
    /**
     * Rows shown by the adapter; setdata appends to it, and initView hands this same list object
     * to the adapter.
     */
    private List<Tab1RecyclerViewData> list = new ArrayList<>();
    /**
     * Holds the row being built; setdata replaces it with a fresh object before filling each row,
     * so rows already added to list are not overwritten.
     */
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();
    /**
     * Raw rows from getParamList, one map per entry with id, param_name and param_content keys; it
     * keeps its previous content when the server status is not 1.
     */
    private List<HashMap> hashMaps = new ArrayList<>();
    /**
     * Intent extra keys under which the scanner returns the decoded text and the bitmap.
     */
    private static final String DECODED_CONTENT_KEY = "result";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private PermissionHelper mPermissionHelper;
    /**
     * Checked by lacksPermissions before the scanner opens; holds the same single permission that
     * getPermissions returns.
     */
    private String[] mPermissions = {
            Manifest.permission.CAMERA

    };
    /**
     * Request code to reuse when the scanner opens after a permission grant; the row click sets it
     * before calling item1, 2 for row id 30 and 1 for row id 31.
     */
    private int poition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_settingshow);
        ActivityScreenAdaptation();
        // No views are wired here; initView runs only after getParamList answers, so the list
        // stays empty until then.
        getgetParamList1();

    }

    /**
     * Posts getParamList with param_sn 9001 while showing the wait message, and passes the parsed
     * rows to the main thread through handler1.
     */
    private void getgetParamList1() {
        Map<String, String> pas = initParams("getParamList");
        pas.put("param_sn", "9001");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, final JSONObject jObj) {
                JSONObject retvalue = null;
                try {
                    retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        // JSON.parseArray turns the data array into one HashMap per element and
                        // replaces the previous list, so setdata can read the values by key.
                        hashMaps = JSON.parseArray(data.toString(), HashMap.class);

                    } else {
                        BToast.showText(Car_SettingShow.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

                    }
                    // Sent in both status branches, so the screen is built even when the server
                    // reports an error; a JSONException thrown before this point skips it and no
                    // views are built.
                    handler1.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // A network failure goes to the shared OnFailed handling, and handler1 is never
                // signalled.
                OnFailed();
            }
        });
    }

    /**
     * Builds the views when message 1 arrives, and the getParamList callback is its only sender.
     * Created with the no-argument constructor, it binds to the looper of the thread that
     * constructs the activity.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                initView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wires the click listeners, converts hashMaps into rows with setdata, and attaches a vertical
     * list. setdata runs before the adapter is created, so the adapter starts with every row.
     */
    private void initView() {
        content = (RelativeLayout) findViewById(R.id.content);
        content.setOnClickListener(this);
        setdata();
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //垂直滑动
        recycleview.setLayoutManager(linearLayoutManager);
        adapter = new Tab1newAdapter(act);
        adapter.setData(list);
        recycleview.setAdapter(adapter);
        // Dispatch goes by the row's id string, not its position: 30 and 31 open the scanner with
        // request codes 2 and 1, 32 opens RegistAct3 with code 3, and any other id does nothing.
        adapter.SetOnItemClickListener(new Tab1newAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (list.get(i).id.equals("30")) {
                    // Stored before item1 so that requestPermissionsSuccess can reuse the same
                    // code if a permission prompt interrupts the launch.
                    poition = 2;
                    item1(2);
                }
                if (list.get(i).id.equals("31")) {
                    poition = 1;
                    item1(1);
                }
                if (list.get(i).id.equals("32")) {
                    Intent intent = new Intent();
                    intent.setClass(act, RegistAct3.class);
                    startActivityForResult(intent, 3);
                }
            }
        });
    }
    /**
     * Builds one row of view type 14 per map, in server order. Each map must carry id, param_name
     * and param_content, because a missing key yields null and toString then throws
     * NullPointerException. Only ids 30 and 31 get an image name; other rows leave img1 unset.
     */
    private void setdata() {
        for (int i = 0; i < hashMaps.size(); i++) {
            item = new Tab1RecyclerViewData();
            item.viewType = 14;
            item.id = hashMaps.get(i).get("id").toString();
            if (item.id.equals("30")) {
                item.img1 = "car_settingshow_img1";
            } else if (item.id.equals("31")) {
                item.img1 = "car_settingshow_img2";
            }
            item.instructions = hashMaps.get(i).get("param_name").toString();
            item.instructionsinterpretation = hashMaps.get(i).get("param_content").toString();
            list.add(item);
        }
    }
    /**
     * When the camera permission is missing, this only starts the request and returns, and
     * requestPermissionsSuccess opens the scanner later. Otherwise it opens CaptureActivity with
     * autoEnlarged set to true and the given request code, which onActivityResult branches on.
     */
    private void item1(int iten) {
        if (lacksPermissions(act, mPermissions)) {
            mPermissionHelper = new PermissionHelper(act, this);
            mPermissionHelper.requestPermissions();
        } else {
            Intent intent = new Intent();
            intent.setClass(Car_SettingShow.this, CaptureActivity.class);
            intent.putExtra("autoEnlarged", true);
            startActivityForResult(intent, iten);
        }
    }
    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Runs on every click before the id check, including clicks on content.
        PermissionTest.getInstance().isCameraPermission();
        switch (v.getId()) {
            // Tapping the list view itself closes the screen; content is registered as a click
            // target but has no case here.
            case R.id.recycleview:
                finish();
                break;
        }
    }

    /**
     * 打开应用的设置界面
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app's details page is opened with the settings action and a package: URI;
        // on API 8 and below the legacy settings class is named directly and the package is passed
        // as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the scanner opened for row id 31, and the decoded text is
        // expected to be separated by semicolons.
        if (requestCode == 1) {

            if (resultCode == this.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra(DECODED_CONTENT_KEY);
                    Bitmap parcelableExtra = data.getParcelableExtra(DECODED_BITMAP_KEY);
                    // For example, "A;B;C" splits into three parts (car id, code, phone) with
                    // empty times, and "A;B;C;D;E" gives five parts that add start and end times;
                    // any other count is logged and shown as a toast.
                    String[] s = content.split("[;]");

                    if (s != null) {
                        if (s.length == 3) {
                            mcar_id = s[0];
                            mcode = s[1];
                            mphone = s[2];
                            mstart_time = "";
                            mend_time = "";
                            // The times are sent as empty strings when the code carries none.
                            setdate(mcar_id, mcode, mphone, mstart_time, mend_time);
                        } else if (s.length == 5) {
                            mcar_id = s[0];
                            mcode = s[1];
                            mphone = s[2];
                            mstart_time = s[3];
                            mend_time = s[4];
                            setdate(mcar_id, mcode, mphone, mstart_time, mend_time);
                        } else {
                            Log.i("二维码  ", content);
                            BToast.showText(this, content, AllSanpDate.BToast_time);
                        }
                    }
                    if (s == null) {
                        BToast.showText(this, "获取二维码错误", AllSanpDate.BToast_time);
                    }
                }
            }
        } else if (requestCode == 2) {
            // Request code 2 comes from the scanner opened for row id 30; isphono values "2" and
            // "1" run the same decoding, and any other value gets an error toast.
            if (resultCode == this.RESULT_OK) {
                if (data != null) {
                    if (data.getStringExtra("isphono").equals("2")) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap parcelableExtra = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        // Only a 27-character text is decoded; any other length falls through with
                        // no message.
                        if (content.length() == 27) {
                            // stringToAscii turns the text into 27 comma-separated decimal codes,
                            // so each one can be shifted as a number and turned back with
                            // asciiToString.
                            String s = stringToAscii(content);
                            String[] split = s.split("[,]");
                            asciiToString((Integer.parseInt(split[0]) - 8) + "");
                            asciiToString((Integer.parseInt(split[1]) - 8) + "");
                            asciiToString((Integer.parseInt(split[2]) - 8) + "");
                            asciiToString((Integer.parseInt(split[3]) - 8) + "");
                            asciiToString((Integer.parseInt(split[23]) - 8) + "");
                            asciiToString((Integer.parseInt(split[24]) - 8) + "");
                            asciiToString((Integer.parseInt(split[25]) - 8) + "");
                            asciiToString((Integer.parseInt(split[26]) - 8) + "");
                            // str1 is eight characters taken from positions 0-3 and then 23-26,
                            // each code lowered by 8; for example, a code of 65 becomes 57.
                            str1 = asciiToString((Integer.parseInt(split[0]) - 8) + "") + asciiToString((Integer.parseInt(split[1]) - 8) + "") + asciiToString((Integer.parseInt(split[2]) - 8) + "") + asciiToString((Integer.parseInt(split[3]) - 8) + "") + asciiToString((Integer.parseInt(split[23]) - 8) + "") + asciiToString((Integer.parseInt(split[24]) - 8) + "") + asciiToString((Integer.parseInt(split[25]) - 8) + "") + asciiToString((Integer.parseInt(split[26]) - 8) + "");
                            asciiToString((Integer.parseInt(split[4]) - 7) + "");
                            asciiToString((Integer.parseInt(split[5]) - 7) + "");
                            asciiToString((Integer.parseInt(split[6]) - 7) + "");
                            asciiToString((Integer.parseInt(split[7]) - 7) + "");
                            asciiToString((Integer.parseInt(split[8]) - 7) + "");
                            asciiToString((Integer.parseInt(split[9]) - 7) + "");
                            // str2 takes positions 4-9, six characters, each code lowered by 7.
                            str2 = asciiToString((Integer.parseInt(split[4]) - 7) + "") + asciiToString((Integer.parseInt(split[5]) - 7) + "") + asciiToString((Integer.parseInt(split[6]) - 7) + "") + asciiToString((Integer.parseInt(split[7]) - 7) + "") + asciiToString((Integer.parseInt(split[8]) - 7) + "") + asciiToString((Integer.parseInt(split[9]) - 7) + "");
                            asciiToString((Integer.parseInt(split[10]) - 5) + "");
                            asciiToString((Integer.parseInt(split[11]) - 5) + "");
                            asciiToString((Integer.parseInt(split[12]) - 5) + "");
                            asciiToString((Integer.parseInt(split[13]) - 5) + "");
                            asciiToString((Integer.parseInt(split[14]) - 5) + "");
                            asciiToString((Integer.parseInt(split[15]) - 5) + "");
                            asciiToString((Integer.parseInt(split[16]) - 5) + "");
                            asciiToString((Integer.parseInt(split[17]) - 5) + "");
                            asciiToString((Integer.parseInt(split[18]) - 5) + "");
                            asciiToString((Integer.parseInt(split[19]) - 5) + "");
                            asciiToString((Integer.parseInt(split[20]) - 5) + "");
                            asciiToString((Integer.parseInt(split[21]) - 5) + "");
                            asciiToString((Integer.parseInt(split[22]) - 5) + "");

                            // str3 takes positions 10-22, thirteen characters, each lowered by 5,
                            // so the three parts together use all 27 positions exactly once.
                            str3 = asciiToString((Integer.parseInt(split[10]) - 5) + "") + asciiToString((Integer.parseInt(split[11]) - 5) + "") + asciiToString((Integer.parseInt(split[12]) - 5) + "") + asciiToString((Integer.parseInt(split[13]) - 5) + "") + asciiToString((Integer.parseInt(split[14]) - 5) + "") + asciiToString((Integer.parseInt(split[15]) - 5) + "") + asciiToString((Integer.parseInt(split[16]) - 5) + "") + asciiToString((Integer.parseInt(split[17]) - 5) + "") + asciiToString((Integer.parseInt(split[18]) - 5) + "") + asciiToString((Integer.parseInt(split[19]) - 5) + "") + asciiToString((Integer.parseInt(split[20]) - 5) + "") + asciiToString((Integer.parseInt(split[21]) - 5) + "") + asciiToString((Integer.parseInt(split[22]) - 5) + "");
                            isshaoyishao = "2";
                            CaptureActivityDate.str1 = str1;
                            CaptureActivityDate.str2 = str2;
                            CaptureActivityDate.str3 = str3;
                            // The decoded parts are left in CaptureActivityDate's static fields,
                            // where they outlive this activity.
                            CaptureActivityDate.isshaoyishao = isshaoyishao;
                            // str0 picks the target: "0" opens FastBinding and "1" opens
                            // FirstFastBinding, while any other value leaves this screen open.
                            if (CaptureActivityDate.str0.equals("0")) {
                                openActivityandfinish(FastBinding.class);
                            }
                            if (CaptureActivityDate.str0.equals("1")) {
                                openActivityandfinish(FirstFastBinding.class);
                            }
                        }
                    } else if (data.getStringExtra("isphono").equals("1")) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        // Uses the same 27-character check and the same shifts as the branch
                        // above; this branch does not read the bitmap extra.
                        if (content.length() == 27) {
                            String s = stringToAscii(content);
                            String[] split = s.split("[,]");
                            asciiToString((Integer.parseInt(split[0]) - 8) + "");
                            asciiToString((Integer.parseInt(split[1]) - 8) + "");
                            asciiToString((Integer.parseInt(split[2]) - 8) + "");
                            asciiToString((Integer.parseInt(split[3]) - 8) + "");
                            asciiToString((Integer.parseInt(split[23]) - 8) + "");
                            asciiToString((Integer.parseInt(split[24]) - 8) + "");
                            asciiToString((Integer.parseInt(split[25]) - 8) + "");
                            asciiToString((Integer.parseInt(split[26]) - 8) + "");
                            str1 = asciiToString((Integer.parseInt(split[0]) - 8) + "") + asciiToString((Integer.parseInt(split[1]) - 8) + "") + asciiToString((Integer.parseInt(split[2]) - 8) + "") + asciiToString((Integer.parseInt(split[3]) - 8) + "") + asciiToString((Integer.parseInt(split[23]) - 8) + "") + asciiToString((Integer.parseInt(split[24]) - 8) + "") + asciiToString((Integer.parseInt(split[25]) - 8) + "") + asciiToString((Integer.parseInt(split[26]) - 8) + "");
                            asciiToString((Integer.parseInt(split[4]) - 7) + "");
                            asciiToString((Integer.parseInt(split[5]) - 7) + "");
                            asciiToString((Integer.parseInt(split[6]) - 7) + "");
                            asciiToString((Integer.parseInt(split[7]) - 7) + "");
                            asciiToString((Integer.parseInt(split[8]) - 7) + "");
                            asciiToString((Integer.parseInt(split[9]) - 7) + "");
                            str2 = asciiToString((Integer.parseInt(split[4]) - 7) + "") + asciiToString((Integer.parseInt(split[5]) - 7) + "") + asciiToString((Integer.parseInt(split[6]) - 7) + "") + asciiToString((Integer.parseInt(split[7]) - 7) + "") + asciiToString((Integer.parseInt(split[8]) - 7) + "") + asciiToString((Integer.parseInt(split[9]) - 7) + "");
                            asciiToString((Integer.parseInt(split[10]) - 5) + "");
                            asciiToString((Integer.parseInt(split[11]) - 5) + "");
                            asciiToString((Integer.parseInt(split[12]) - 5) + "");
                            asciiToString((Integer.parseInt(split[13]) - 5) + "");
                            asciiToString((Integer.parseInt(split[14]) - 5) + "");
                            asciiToString((Integer.parseInt(split[15]) - 5) + "");
                            asciiToString((Integer.parseInt(split[16]) - 5) + "");
                            asciiToString((Integer.parseInt(split[17]) - 5) + "");
                            asciiToString((Integer.parseInt(split[18]) - 5) + "");
                            asciiToString((Integer.parseInt(split[19]) - 5) + "");
                            asciiToString((Integer.parseInt(split[20]) - 5) + "");
                            asciiToString((Integer.parseInt(split[21]) - 5) + "");
                            asciiToString((Integer.parseInt(split[22]) - 5) + "");
                            str3 = asciiToString((Integer.parseInt(split[10]) - 5) + "") + asciiToString((Integer.parseInt(split[11]) - 5) + "") + asciiToString((Integer.parseInt(split[12]) - 5) + "") + asciiToString((Integer.parseInt(split[13]) - 5) + "") + asciiToString((Integer.parseInt(split[14]) - 5) + "") + asciiToString((Integer.parseInt(split[15]) - 5) + "") + asciiToString((Integer.parseInt(split[16]) - 5) + "") + asciiToString((Integer.parseInt(split[17]) - 5) + "") + asciiToString((Integer.parseInt(split[18]) - 5) + "") + asciiToString((Integer.parseInt(split[19]) - 5) + "") + asciiToString((Integer.parseInt(split[20]) - 5) + "") + asciiToString((Integer.parseInt(split[21]) - 5) + "") + asciiToString((Integer.parseInt(split[22]) - 5) + "");
                            isshaoyishao = "2";
                            CaptureActivityDate.str1 = str1;
                            CaptureActivityDate.str2 = str2;
                            CaptureActivityDate.str3 = str3;
                            CaptureActivityDate.isshaoyishao = isshaoyishao;
                            if (CaptureActivityDate.str0.equals("0")) {
                                openActivityandfinish(FastBinding.class);
                            }
                            if (CaptureActivityDate.str0.equals("1")) {
                                openActivityandfinish(FirstFastBinding.class);
                            }
                        }
                    } else {
                        BToast.showText(this, getResources().getString(R.string.Two_dimensional_code_error), AllSanpDate.BToast_time);
                    }
                }
            }
        } else if (requestCode == 3) {
            // Code 3 is the RegistAct3 result. Only a non-empty data extra counts, so a return
            // without it does nothing, and resultCode is not checked here.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                if (CaptureActivityDate.str0.equals("0")) {
                    openActivityandfinish(Car_Setting.class);
                }
                if (CaptureActivityDate.str0.equals("1")) {
                    // For str0 "1", the login flag is set to "2" and the device flag is raised
                    // before LoginNum_ opens.
                    IsLogin.islogin = "2";
                    AllSanpDate.setGetbleDevice_f_(true);
                    openActivityandfinishA(LoginNum_.class, "LoginNum_");
                }
            }
        }
    }

    /**
     * Parses each comma-separated decimal token and appends it as a char, so "72,105" gives "Hi"
     * and "57" gives "9". A non-numeric or empty token throws NumberFormatException, so an empty
     * input fails as well.
     */
    public static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(","); //以逗号分割，转换成char类型
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }

    /**
     * Reverse of asciiToString: writes each char's code with commas only between codes, so "Hi"
     * gives "72,105" and an empty string gives an empty string.
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * Registers the scanned car for the current user through addTempUserCar, and on status 1
     * chains into setdataimg with the returned set_app_style_id. The server's msg is shown as a
     * toast in both branches. mcar_id is final so that the anonymous callback can read it.
     */
    private void setdate(final String mcar_id, String mcode, String mphone, String mstart_time, String mend_time) {
        Map<String, String> pas = initParams("addTempUserCar");
        pas.put("user_id", UserData.user_id);
        pas.put("phone", mphone);
        pas.put("code", mcode);
        pas.put("car_id", mcar_id);
        pas.put("start_time", mstart_time);
        pas.put("end_time", mend_time);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, final JSONObject jObj) {
                JSONObject retvalue = null;
                try {
                    retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONObject data = retvalue.getJSONObject("data");
                        String set_app_style_id = data.getString("set_app_style_id");
                        // Called before the toast; the next screen is chosen inside setdataimg's
                        // own callback.
                        setdataimg(mcar_id, set_app_style_id);
                        BToast.showText(Car_SettingShow.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

                    } else {
                        BToast.showText(Car_SettingShow.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and reports the key as handled; every other key returns false
        // without calling super, so no default key handling runs for it here.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Fetches the brand image for the car and decides where to go next. With status 1 the image
     * URL is stored first. If AllSanpDate reports a car and the style id matches, the user goes to
     * TabActivity unchanged; if it differs, state is reset for the LoginNum variant; with no car
     * the style id is stored and FirstToTabActivity runs. Any status other than 1 does nothing
     * visible.
     */
    public void setdataimg(String car_id, final String set_app_style_id) {
        Map<String, String> pas = initParams("getBrandInfoByCarid");
        pas.put("car_id", car_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, final JSONObject jObj) {
                JSONObject retvalue = null;
                try {
                    retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        AllSanpDate.setCarUrl(retvalue.getString("img"));
                        if (AllSanpDate.isVehicle()) { //判断是否有车
                            // The stored style id is compared before any setter in this callback
                            // runs, so the new id must not be saved earlier.
                            if (AllSanpDate.getSet_app_style_id().equals(set_app_style_id)){
                                AllSanpDate.setSuccessful_networking_vehicles(true);
                                AllSanpDate.setIsupdate_usercode(false);
                                // Other screens are closed before the new TabActivity opens.
                                Leave_the_interface();//关闭其他界面方法
                                openActivityandfinishandsetMinaDataTab1Experience(TabActivity.class);
                            }else {
                                // A different style: flags are reset, the car count copied, the
                                // style id replaced and the TabActivity reference cleared before
                                // the other screens close and TabActivity opens through the
                                // LoginNum path.
                                iscount_GetUser_code=false;
                                AllSanpDate.setShowOnlyOnce(true);
                                AllSanpDate.setSuccessful_networking_vehicles(true);
                                AllSanpDate.setSet_app_style_idCarNum(AllSanpDate.getCar_SettingNums());
                                AllSanpDate.setSet_app_style_id(set_app_style_id);
                                AllSanpDate.setTabActivity(null);
                                IsLogin.mislogin="2";
                                Leave_the_interface();//关闭其他界面方法
                                AllSanpDate.setGetbleDevice_f_(true);
                                openActivityandfinishandsetMinaDataTab1LoginNum(TabActivity.class);
                            }
                        } else {
                            AllSanpDate.setSet_app_style_id(set_app_style_id);
                            FirstToTabActivity();
                        }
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
    @Override
    public int getPermissionsRequestCode() {
        // 10000 identifies the camera prompt; onRequestPermissionsResult lets mPermissionHelper
        // claim the results first.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Returns a new array holding the same single permission as mPermissions.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Repeats item1's launch with the code saved in poition, so onActivityResult takes the
        // same branch as it would after a direct launch.
        Intent intent = new Intent();
        intent.setClass(Car_SettingShow.this, CaptureActivity.class);
        intent.putExtra("autoEnlarged", true);
        startActivityForResult(intent, poition);
    }

    @Override
    public void requestPermissionsFail() {
    }
    /**
     * mPermissionHelper is created only in item1. When it is absent, the result goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super also runs when the helper exists but its requestPermissionsResult returns false.
        if (mPermissionHelper == null || !mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
