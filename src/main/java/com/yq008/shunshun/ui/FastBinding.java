/*
 * Lets a logged-in user choose a terminal serial number, either by scanning a code with the camera
 * or by typing it on another screen, and checks it with the server before moving on to
 * FastBinding2. Scan results come back through onActivityResult, where a 27-character payload is
 * split into three shifted fields: the serial (str1), str2 and str3. The serial fills tvdata and
 * the text view, and isshaoyishao becomes "2". The sure button reads tvdata and isshaoyishao to
 * choose a request branch, and on success copies values into the static fields of SetFastBind for
 * the next screen.
 */
package com.yq008.shunshun.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.PermissionTest;
import com.yq008.shunshun.ui.Data.SetFastBind;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the back button and the hardware back key lead to Car_SettingShow through
 * openActivityandfinish, so this screen is never left by a plain finish.
 */
public class FastBinding extends AbActivityLoginAfter implements View.OnClickListener {


    LinearLayout back;

    ImageView delete;

    private RelativeLayout next;
    private TextView text;
    LinearLayout sure;
    ImageView ss;
    /**
     * The serial number currently chosen; an empty string means none yet, which makes sure show a
     * prompt instead of sending a request.
     */
    String tvdata = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding);
        ActivityScreenAdaptation();
        // initView has to run after setContentView, because every view it looks up belongs to that
        // layout.
        initView();
    }

    private void initView() {
        next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(this);
        text = (TextView) findViewById(R.id.text);
        sure = (LinearLayout) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);

        back.setOnClickListener(this);

        ss = (ImageView) findViewById(R.id.ss);
        ss.setOnClickListener(this);

        // Restores values held in the static fields of CaptureActivityDate when they are read at
        // view setup; equals is called on str1, so that field must not be null here. The blue
        // background marks sure as ready.
        if (!CaptureActivityDate.str1.equals("")) {
            isshaoyishao = CaptureActivityDate.isshaoyishao;
            tvdata = CaptureActivityDate.str1;
            str2=CaptureActivityDate.str2;
            str3= CaptureActivityDate.str3;
            text.setText(tvdata);
            sure.setBackground(getResources().getDrawable(R.drawable.blue_back2));
        }

    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ss:

                // Without camera permission a dialog is shown whose confirm button opens this
                // app's system settings page; the scanner is launched only when permission is
                // granted.
                boolean cameraPermission = PermissionTest.getInstance().isCameraPermission();
                if (!cameraPermission) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(FastBinding.this);
                    builder.setMessage(getResources().getString(R.string.Please_open_the_camera_permissions));
                    builder.setTitle(getResources().getString(R.string.Prompt_message));
                    builder.setPositiveButton(
                            getResources().getString(R.string.Determine),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getAppDetailSettingIntent(FastBinding.this);
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FastBinding.this, CaptureActivity.class);
                    intent.putExtra("autoEnlarged", true);
                    // Request code 2 routes the scanner's result to the decoding branch of
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                }

                break;
            case R.id.sure:
                // With isshaoyishao "1", the default, the text view content is sent as
                // machine_sid; status 0 shows a fixed message, status 1 opens FastBinding2, and
                // any other status or a JSON error leaves the user on this screen.
                if (!tvdata.equals("") && isshaoyishao.equals("1")) {
                    Map<String, String> pas = initParams("getCarInfoBy_machine_sid");
                    pas.put("machine_sid", text.getText().toString());
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                // A missing retvalue or status key throws JSONException, which is
                                // only printed, so nothing on screen changes.
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                if (retvalue.getInt("status") == 0) {
                                    BToast.showText(FastBinding.this, getResources().getString(R.string.The_terminal_sequence_number_already_exists_the_master_mobile_phone), AllSanpDate.BToast_time);


                                } else if (retvalue.getInt("status") == 1) {
                                    // Only the serial is stored on this path; the sim fields and
                                    // msg of SetFastBind keep whatever values they already had.
                                    SetFastBind.serial_number = tvdata;

                                    openActivityandfinish(FastBinding2.class);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<JSONObject> responseData) {
                            // The callback's default failure handling runs first, then the
                            // activity's own OnFailed.
                            super.onFailed(what, responseData);
                            OnFailed();
                        }
                    });
                } else if (!tvdata.equals("") && isshaoyishao.equals("2")) {
                    // Scanned path: tvdata is sent, and on status 1 SetFastBind.msg is chosen by
                    // the exact server msg text, "1" for the first text and "2" for the second;
                    // any other msg with status 1 does nothing. sim_number takes str3 and
                    // sim_password takes str2.
                    Map<String, String> pas = initParams("getCarInfoBy_machine_sid");
                    pas.put("machine_sid", tvdata);
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                if (retvalue.getInt("status") == 1) {


                                    if (retvalue.getString("msg").equals("序列号未绑定")) {
                                        SetFastBind.serial_number=tvdata;
                                        SetFastBind.sim_number=str3;
                                        SetFastBind.sim_password=str2;
                                        SetFastBind.msg="1";
                                        openActivityandfinish(FastBinding2.class);


                                    }else if(retvalue.getString("msg").equals("车辆已建立，授权用户未绑定")){
                                        SetFastBind.serial_number=tvdata;
                                        SetFastBind.sim_number=str3;
                                        SetFastBind.sim_password=str2;
                                        SetFastBind.msg="2";
                                        openActivityandfinish(FastBinding2.class);
                                    }


                                } else if (retvalue.getInt("status") == 0) {

                                    // Status 0 shows the server's own msg text, unlike the typed
                                    // path, which shows a fixed string.
                                    BToast.showText(FastBinding.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
                } else {
                    // Reached when no serial has been chosen yet, or when isshaoyishao holds a
                    // value other than "1" or "2".
                    BToast.showText(FastBinding.this, getResources().getString(R.string.Please_scan_the_QR_code_to_get_the_terminal_serial_number), AllSanpDate.BToast_time);
                }
                break;
            case R.id.next:
                // Request code 1 makes onActivityResult read the typed serial from the "data"
                // extra.
                Intent i = new Intent(this, FastBindNext.class);
                startActivityForResult(i, 1);
                break;
            case R.id.back:
                openActivityandfinish(Car_SettingShow.class);
                break;

        }
    }
    /**
     * 打开应用的详情设置
     */
    private void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from the passed Context. On API 9 and later
        // the standard application-details action is used with a package URI for this app. On API
        // 8 and earlier the settings component is addressed by class name, with the package passed
        // as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default finish does not run; other
        // keys report not handled without calling the superclass method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(Car_SettingShow.class);
            return true;
        }
        return false;
    }


    /**
     * 扫二维码用的
     */
    private static final String DECODED_CONTENT_KEY = "result";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * str1 holds the decoded serial and str2 and str3 the other two decoded fields. All three
     * start empty; str2 and str3 may also be restored in initView.
     */
    String str1 = "";
    String str2 = "";
    String str3 = "";
    /**
     * "1" for typed or default input, "2" after a successful scan decode; onClick uses it to pick
     * a request branch.
     */
    String isshaoyishao="1";//判断是扫一扫还是手动输入
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Typed entry: tvdata and the text view take the returned value, while isshaoyishao keeps
        // its current value.
        if (requestCode == 1 && data != null) {

            tvdata = data.getStringExtra("data");

            text.setText(tvdata);
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {

            //判断是二维码还是条形码还是无法识别
            if (data.getStringExtra("isphono").equals("2")) {
                // isphono values "2" and "1" both decode the payload the same way; any other value
                // shows a code error toast.
                deal_code(data);
                String result = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);

                // Only a 27-character result is decoded; any other length leaves every field
                // unchanged and shows no message.
                if (result.length() == 27) {
                    String re = stringToAscii(result);
                    // stringToAscii turns the text into comma-separated code points, so the split
                    // gives exactly 27 entries and each index of re2 is one character.
                    String[] re2 = re.split("[,]");

                    // each field's characters are shifted by a fixed offset; undo it
                    String s1 = asciiToString(Integer.parseInt(re2[0]) - 8 + "");
                    String s2 = asciiToString(Integer.parseInt(re2[1]) - 8 + "");
                    String s3 = asciiToString(Integer.parseInt(re2[2]) - 8 + "");
                    String s4 = asciiToString(Integer.parseInt(re2[3]) - 8 + "");

                    // The last four indices, 23 to 26, also lose 8 each, so str1 joins positions 0
                    // to 3 and then 23 to 26 into eight characters; for example, a code of 65
                    // becomes 57 before asciiToString casts it back to a char.
                    String s5 = asciiToString(Integer.parseInt(re2[23]) - 8 + "");
                    String s6 = asciiToString(Integer.parseInt(re2[24]) - 8 + "");
                    String s7 = asciiToString(Integer.parseInt(re2[25]) - 8 + "");
                    String s8 = asciiToString(Integer.parseInt(re2[26]) - 8 + "");
                    str1 = s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8;

                    // Indices 4 to 9 lose 7 each to give the six characters of str2; a code of 60,
                    // for example, becomes 53.
                    String s9 = asciiToString(Integer.parseInt(re2[4]) - 7 + "");
                    String s10 = asciiToString(Integer.parseInt(re2[5]) - 7 + "");
                    String s11 = asciiToString(Integer.parseInt(re2[6]) - 7 + "");
                    String s12 = asciiToString(Integer.parseInt(re2[7]) - 7 + "");
                    String s13 = asciiToString(Integer.parseInt(re2[8]) - 7 + "");
                    String s14 = asciiToString(Integer.parseInt(re2[9]) - 7 + "");

                    str2 = s9 + s10 + s11 + s12 + s13 + s14;

                    // Indices 10 to 22 lose 5 each to give the 13 characters of str3, so every one
                    // of the 27 positions is used exactly once.
                    String a1 = asciiToString(Integer.parseInt(re2[10]) - 5 + "");
                    String a2 = asciiToString(Integer.parseInt(re2[11]) - 5 + "");
                    String a3 = asciiToString(Integer.parseInt(re2[12]) - 5 + "");
                    String a4 = asciiToString(Integer.parseInt(re2[13]) - 5 + "");
                    String a5 = asciiToString(Integer.parseInt(re2[14]) - 5 + "");
                    String a6 = asciiToString(Integer.parseInt(re2[15]) - 5 + "");
                    String a7 = asciiToString(Integer.parseInt(re2[16]) - 5 + "");
                    String a8 = asciiToString(Integer.parseInt(re2[17]) - 5 + "");
                    String a9 = asciiToString(Integer.parseInt(re2[18]) - 5 + "");
                    String a10 = asciiToString(Integer.parseInt(re2[19]) - 5 + "");
                    String a11 = asciiToString(Integer.parseInt(re2[20]) - 5 + "");
                    String a12 = asciiToString(Integer.parseInt(re2[21]) - 5 + "");
                    String a13 = asciiToString(Integer.parseInt(re2[22]) - 5 + "");
                    str3 = a1 + a2 + a3 + a4 + a5 + a6 + a7 + a8 + a9 + a10 + a11 + a12 + a13;

                    // Marks the values as scanned so sure takes the second request branch, then
                    // shows str1 as the chosen serial and turns the button blue.
                    isshaoyishao="2";
                    tvdata = str1;
                    text.setText(tvdata);
                    sure.setBackground(getResources().getDrawable(R.drawable.blue_back2));



                }
            } else if (data.getStringExtra("isphono").equals("1")) {

                String result = data.getStringExtra(DECODED_CONTENT_KEY);

                // Same decoding as the isphono "2" branch, so any change to the field layout has
                // to be made in both branches.
                if (result.length() == 27) {
                    String re = stringToAscii(result);
                    String[] re2 = re.split("[,]");

                    // each field's characters are shifted by a fixed offset; undo it
                    String s1 = asciiToString(Integer.parseInt(re2[0]) - 8 + "");
                    String s2 = asciiToString(Integer.parseInt(re2[1]) - 8 + "");
                    String s3 = asciiToString(Integer.parseInt(re2[2]) - 8 + "");
                    String s4 = asciiToString(Integer.parseInt(re2[3]) - 8 + "");

                    String s5 = asciiToString(Integer.parseInt(re2[23]) - 8 + "");
                    String s6 = asciiToString(Integer.parseInt(re2[24]) - 8 + "");
                    String s7 = asciiToString(Integer.parseInt(re2[25]) - 8 + "");
                    String s8 = asciiToString(Integer.parseInt(re2[26]) - 8 + "");
                    str1 = s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8;

                    String s9 = asciiToString(Integer.parseInt(re2[4]) - 7 + "");
                    String s10 = asciiToString(Integer.parseInt(re2[5]) - 7 + "");
                    String s11 = asciiToString(Integer.parseInt(re2[6]) - 7 + "");
                    String s12 = asciiToString(Integer.parseInt(re2[7]) - 7 + "");
                    String s13 = asciiToString(Integer.parseInt(re2[8]) - 7 + "");
                    String s14 = asciiToString(Integer.parseInt(re2[9]) - 7 + "");

                    str2 = s9 + s10 + s11 + s12 + s13 + s14;

                    String a1 = asciiToString(Integer.parseInt(re2[10]) - 5 + "");
                    String a2 = asciiToString(Integer.parseInt(re2[11]) - 5 + "");
                    String a3 = asciiToString(Integer.parseInt(re2[12]) - 5 + "");
                    String a4 = asciiToString(Integer.parseInt(re2[13]) - 5 + "");
                    String a5 = asciiToString(Integer.parseInt(re2[14]) - 5 + "");
                    String a6 = asciiToString(Integer.parseInt(re2[15]) - 5 + "");
                    String a7 = asciiToString(Integer.parseInt(re2[16]) - 5 + "");
                    String a8 = asciiToString(Integer.parseInt(re2[17]) - 5 + "");
                    String a9 = asciiToString(Integer.parseInt(re2[18]) - 5 + "");
                    String a10 = asciiToString(Integer.parseInt(re2[19]) - 5 + "");
                    String a11 = asciiToString(Integer.parseInt(re2[20]) - 5 + "");
                    String a12 = asciiToString(Integer.parseInt(re2[21]) - 5 + "");
                    String a13 = asciiToString(Integer.parseInt(re2[22]) - 5 + "");
                    str3 = a1 + a2 + a3 + a4 + a5 + a6 + a7 + a8 + a9 + a10 + a11 + a12 + a13;


                    isshaoyishao="2";
                    tvdata = str1;
                    text.setText(tvdata);

                    sure.setBackground(getResources().getDrawable(R.drawable.blue_back2));


                }

            } else {
                // Shown when isphono is neither "1" nor "2".
                BToast.showText(FastBinding.this, getResources().getString(R.string.Two_dimensional_code_error), AllSanpDate.BToast_time);
            }
        }

    }

    private void deal_code(Intent data) {

    }

    /**
     * Splits on commas and casts each decimal number to a char. Every caller here passes a single
     * number, so one character comes back; for example, "57" gives the char with code 57. A part
     * that is not a number throws NumberFormatException.
     */
    public static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();

    }

    /**
     * 字符串转换为Ascii
     */
    public static String stringToAscii(String value) {
        // Writes each char's UTF-16 code in decimal, with commas between them and none after the
        // last; for example, chars with codes 65 and 66 give "65,66", and an empty string gives an
        // empty result.
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();

    }
}
