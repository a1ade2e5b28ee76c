/*
 * Lets the user supply a terminal serial, check it with the server and, if the serial may be
 * bound, store it in SetFirstFastBind and move on to FirstFastBinding2. The serial can come from
 * the FirstFastBindNext screen (request 1), from a QR scan in CaptureActivity (request 2, after
 * the camera permission is granted), or from values already held in CaptureActivityDate when the
 * screen opens. A scan also fills str2 and str3 and sets isshaoyishao to "2". Pressing sure then
 * sends getCarInfoBy_machine_sid and reads a different reply branch for mode "1" and mode "2". The
 * back view and the hardware back key both replace this screen with FirstCarList.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.SetFirstFastBind;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFastBinding extends AbActivityLoginBefore implements View.OnClickListener,PermissionInterface {
    private TextView text;
    private RelativeLayout next;
    LinearLayout sure;
    LinearLayout back;
    /**
     * Serial that the sure handler checks. An empty string means no serial yet. Every path that
     * sets it also puts it into the text view, so both hold the same value.
     */
    String tvdata="";
    ImageView delete,ss;
    /**
     * Fields taken from a 27-character scan. str1 becomes the serial, and in mode "2" str2 and
     * str3 are passed on as sim_password and sim_number. Before any scan or restore, str2 and str3
     * stay empty.
     */
    String str1="",str2="",str3="";
    /**
     * Chooses the lookup branch in onClick. It starts as "1", becomes "2" after a 27-character
     * scan, or is copied from CaptureActivityDate in initView.
     */
    String isshaoyishao="1";
    private PermissionHelper mPermissionHelper;
    /**
     * Checked by lacksPermissions before the scanner opens. It lists the same single camera
     * permission that getPermissions returns to the helper.
     */
    private String[] mPermissions = {"android.permission.CAMERA"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbinding);
        ActivityScreenAdaptation();
        initView();
    }

    private void initView() {
        next=(RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(this);
        text=(TextView) findViewById(R.id.text);
        sure=(LinearLayout)findViewById(R.id.sure);
        sure.setOnClickListener(this);
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        ss=(ImageView)findViewById(R.id.ss);
        ss.setOnClickListener(this);

        // When CaptureActivityDate already holds a serial, the mode, serial and both extra fields
        // are restored, so sure can act without a new scan. When it holds none, the screen keeps
        // its defaults: empty serial and mode "1".
        if(!CaptureActivityDate.str1.equals("")){
            isshaoyishao=CaptureActivityDate.isshaoyishao;
            tvdata=CaptureActivityDate.str1;
            str2=CaptureActivityDate.str2;
            str3=CaptureActivityDate.str3;
            text.setText(tvdata);
            // Gives sure its active look when a restored serial is present. The scan path does the
            // same with a colour instead of a drawable.
            sure.setBackground(getResources().getDrawable(R.drawable.blue_back2));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                Intent i=new Intent(FirstFastBinding.this, FirstFastBindNext.class);
                // Request code 1 is handled first in onActivityResult, which takes the "data"
                // extra as the serial.
                startActivityForResult(i, 1);
                break;
            case  R.id.back:
                // Leaves for the car list and finishes this screen, the same as the hardware back
                // key.
                openActivityandfinish(FirstCarList.class);
                break;
            case R.id.sure:
                // Typed or restored serials with mode "1" go on when status is 1, as scanned ones
                // do; status 0 means the serial is already bound, so the user stays here.
                if(!tvdata.equals("")&&isshaoyishao.equals("1")){
                    Map<String, String> pas = initParams("getCarInfoBy_machine_sid");
                    // Sends the displayed text. That equals tvdata, because they are always set
                    // together.
                    pas.put("machine_sid", text.getText().toString());

                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                            new HttpCallBack<JSONObject>() {
                                @Override
                                public void onSucceed(int what, JSONObject jObj) {
                                    try {
                                        // A reply without retvalue or status throws JSONException.
                                        // It is caught below and only printed, so the user sees no
                                        // message and stays on this screen.
                                        JSONObject retvalue = jObj.getJSONObject("retvalue");
                                        if (retvalue.getInt("status") == 0) {
                                            BToast.showText(FirstFastBinding.this,getResources().getString(
                                                    R.string.The_terminal_sequence_number_already_exists_the_master_mobile_phone),AllSanpDate.BToast_time);

                                        }else if(retvalue.getInt("status") == 1){
                                            //查询成功
                                            SetFirstFastBind.serial_number=tvdata;
                                            // Only serial_number is stored on this branch.
                                            // sim_number, sim_password and msg in SetFirstFastBind
                                            // are left as they were.
                                            openActivityandfinish(FirstFastBinding2.class);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<JSONObject> responseData) {
                                    super.onFailed(what, responseData);
                                    // On a transport failure the superclass handler runs first,
                                    // then the shared OnFailed handling. Nothing is stored and the
                                    // screen does not change.
                                    OnFailed();
                                }
                            });
                }else if(!tvdata.equals("")&&isshaoyishao.equals("2")){
                    Map<String, String> pas = initParams("getCarInfoBy_machine_sid");
                    // Scanned serials send tvdata, which holds str1 from the last 27-character
                    // scan or the value restored in initView.
                    pas.put("machine_sid", tvdata);

                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                            new HttpCallBack<JSONObject>() {
                                @Override
                                public void onSucceed(int what, JSONObject jObj) {
                                    try {
                                        JSONObject retvalue = jObj.getJSONObject("retvalue");
                                        if (retvalue.getInt("status") == 1) {
                                            // A status of 1 moves on only if the server msg
                                            // matches one of the two known texts exactly. Any
                                            // other msg with status 1 does nothing.
                                            if ((retvalue.getString("msg")).equals("序列号未绑定")) {//序列号未绑定的情况下跳转
                                                SetFirstFastBind.serial_number=tvdata;
                                                SetFirstFastBind.sim_number=str3;
                                                SetFirstFastBind.sim_password=str2;
                                                // msg "1" marks the unbound-serial case for
                                                // FirstFastBinding2. The next branch stores "2" with
                                                // the same three values.
                                                SetFirstFastBind.msg="1";
                                                openActivityandfinish(FirstFastBinding2.class);
                                            } else if ((retvalue.getString("msg")).equals("车辆已建立，授权用户未绑定")) {//授权用户未绑定时跳转
                                                SetFirstFastBind.serial_number=tvdata;
                                                SetFirstFastBind.sim_number=str3;
                                                SetFirstFastBind.sim_password=str2;
                                                SetFirstFastBind.msg="2";
                                                openActivityandfinish(FirstFastBinding2.class);
                                            }


                                        } else if (retvalue.getInt("status") == 0) {//直接提示服务器返回的信息
                                            // Status 0 shows the server's own msg. Any status
                                            // other than 0 or 1 is ignored.
                                            BToast.showText(FirstFastBinding.this, retvalue.getString("msg"), AllSanpDate.BToast_time);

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


                }else {
                    // This is reached when no serial has been supplied, or when isshaoyishao is
                    // neither "1" nor "2".
                    BToast.showText(this,getResources().getString(R.string.Please_scan_the_QR_code_to_get_the_terminal_serial_number),AllSanpDate.BToast_time);
                }


                break;

            case R.id.ss:
                // Without the camera permission, the helper requests it and
                // requestPermissionsSuccess opens the scanner. With it, the scanner opens directly
                // with the same request code 2.
                if (lacksPermissions(act, mPermissions)) {
                    mPermissionHelper = new PermissionHelper(act, this);
                    mPermissionHelper.requestPermissions();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;

        }
    }



    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Extra keys read from the scanner result: the decoded text and, for one mode, a bitmap.
     */
    private static final String DECODED_CONTENT_KEY = "result";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replaces this screen with FirstCarList and consumes the key. Other keys return
        // false without calling the superclass.
        boolean bRet = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openActivityandfinish(FirstCarList.class);
                bRet = true;
                break;
            default:
                break;
        }
        return bRet;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result from FirstFastBindNext is accepted whatever the resultCode. Only the serial
        // and its display change; isshaoyishao, str2 and str3 keep their earlier values.
        if (requestCode == 1 && data != null) {
            tvdata=data.getStringExtra("data");
            text.setText(tvdata);
        }else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // The isphono extra selects between two branches that derive the same three fields. A
            // value other than "1" or "2" shows the QR-code error toast.
            if(data.getStringExtra("isphono").equals("2")){
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                // Contents of any other length are ignored without a message, so the serial and
                // mode stay unchanged.
                if(content.length()==27){
                    // Turns the 27 characters into 27 decimal codes, one per split element, so
                    // index n is the code of character n.
                    String[]split=stringToAscii(content).split("[,]");
                    asciiToString(""+(Integer.parseInt(split[0])-8));
                    asciiToString(""+(Integer.parseInt(split[1])-8));
                    asciiToString(""+(Integer.parseInt(split[2])-8));
                    asciiToString(""+(Integer.parseInt(split[3])-8));
                    asciiToString(""+(Integer.parseInt(split[23])-8));
                    asciiToString(""+(Integer.parseInt(split[24])-8));
                    asciiToString(""+(Integer.parseInt(split[25])-8));
                    asciiToString(""+(Integer.parseInt(split[26])-8));
                    // str1 takes positions 0–3 and 23–26, with 8 subtracted from each code. For
                    // example, a code of 65 at position 0 gives the character with code 57. Each
                    // asciiToString call receives one number, so it returns one character.
                    str1=asciiToString(""+(Integer.parseInt(split[0])-8))
                            +asciiToString(""+(Integer.parseInt(split[1])-8))
                            +asciiToString(""+(Integer.parseInt(split[2])-8))
                            +asciiToString(""+(Integer.parseInt(split[3])-8))
                            +asciiToString(""+(Integer.parseInt(split[23])-8))
                            +asciiToString(""+(Integer.parseInt(split[24])-8))
                            +asciiToString(""+(Integer.parseInt(split[25])-8))
                            +asciiToString(""+(Integer.parseInt(split[26])-8));
                    asciiToString(""+(Integer.parseInt(split[4])-7));
                    asciiToString(""+(Integer.parseInt(split[5])-7));
                    asciiToString(""+(Integer.parseInt(split[6])-7));
                    asciiToString(""+(Integer.parseInt(split[7])-7));
                    asciiToString(""+(Integer.parseInt(split[8])-7));
                    asciiToString(""+(Integer.parseInt(split[9])-7));
                    // str2 takes positions 4–9, each code lowered by 7, and makes a six-character
                    // string.
                    str2=asciiToString(""+(Integer.parseInt(split[4])-7))
                            +asciiToString(""+(Integer.parseInt(split[5])-7))
                            +asciiToString(""+(Integer.parseInt(split[6])-7))
                            +asciiToString(""+(Integer.parseInt(split[7])-7))
                            +asciiToString(""+(Integer.parseInt(split[8])-7))
                            +asciiToString(""+(Integer.parseInt(split[9])-7));
                    asciiToString(""+(Integer.parseInt(split[10])-5));
                    asciiToString(""+(Integer.parseInt(split[11])-5));
                    asciiToString(""+(Integer.parseInt(split[12])-5));
                    asciiToString(""+(Integer.parseInt(split[13])-5));
                    asciiToString(""+(Integer.parseInt(split[14])-5));
                    asciiToString(""+(Integer.parseInt(split[15])-5));
                    asciiToString(""+(Integer.parseInt(split[16])-5));
                    asciiToString(""+(Integer.parseInt(split[17])-5));
                    asciiToString(""+(Integer.parseInt(split[18])-5));
                    asciiToString(""+(Integer.parseInt(split[19])-5));
                    asciiToString(""+(Integer.parseInt(split[20])-5));
                    asciiToString(""+(Integer.parseInt(split[21])-5));
                    asciiToString(""+(Integer.parseInt(split[22])-5));
                    // str3 takes positions 10–22, each code lowered by 5, and makes a
                    // thirteen-character string. Together with str1 and str2 this uses all 27
                    // positions exactly once.
                    str3=asciiToString(""+(Integer.parseInt(split[10])-5))
                            +asciiToString(""+(Integer.parseInt(split[11])-5))
                            +asciiToString(""+(Integer.parseInt(split[12])-5))
                            +asciiToString(""+(Integer.parseInt(split[13])-5))
                            +asciiToString(""+(Integer.parseInt(split[14])-5))
                            +asciiToString(""+(Integer.parseInt(split[15])-5))
                            +asciiToString(""+(Integer.parseInt(split[16])-5))
                            +asciiToString(""+(Integer.parseInt(split[17])-5))
                            +asciiToString(""+(Integer.parseInt(split[18])-5))
                            +asciiToString(""+(Integer.parseInt(split[19])-5))
                            +asciiToString(""+(Integer.parseInt(split[20])-5))
                            +asciiToString(""+(Integer.parseInt(split[21])-5))
                            +asciiToString(""+(Integer.parseInt(split[22])-5));
                    // Switching to mode "2" makes sure use the branch that passes str2 and str3 on
                    // to SetFirstFastBind.
                    isshaoyishao="2";
                    tvdata=str1;
                    text.setText(tvdata);
                    sure.setBackgroundColor(getResources().getColor(R.color.blue2));
                }
            }else if(data.getStringExtra("isphono").equals("1")){
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                // Same length check and the same position and offset rules as the branch above,
                // without reading the bitmap extra.
                if(content.length()==27){
                    String[]split=stringToAscii(content).split("[,]");
                    asciiToString(""+(Integer.parseInt(split[0])-8));
                    asciiToString(""+(Integer.parseInt(split[1])-8));
                    asciiToString(""+(Integer.parseInt(split[2])-8));
                    asciiToString(""+(Integer.parseInt(split[3])-8));
                    asciiToString(""+(Integer.parseInt(split[23])-8));
                    asciiToString(""+(Integer.parseInt(split[24])-8));
                    asciiToString(""+(Integer.parseInt(split[25])-8));
                    asciiToString(""+(Integer.parseInt(split[26])-8));
                    str1=asciiToString(""+(Integer.parseInt(split[0])-8))
                            +asciiToString(""+(Integer.parseInt(split[1])-8))
                            +asciiToString(""+(Integer.parseInt(split[2])-8))
                            +asciiToString(""+(Integer.parseInt(split[3])-8))
                            +asciiToString(""+(Integer.parseInt(split[23])-8))
                            +asciiToString(""+(Integer.parseInt(split[24])-8))
                            +asciiToString(""+(Integer.parseInt(split[25])-8))
                            +asciiToString(""+(Integer.parseInt(split[26])-8));
                    asciiToString(""+(Integer.parseInt(split[4])-7));
                    asciiToString(""+(Integer.parseInt(split[5])-7));
                    asciiToString(""+(Integer.parseInt(split[6])-7));
                    asciiToString(""+(Integer.parseInt(split[7])-7));
                    asciiToString(""+(Integer.parseInt(split[8])-7));
                    asciiToString(""+(Integer.parseInt(split[9])-7));
                    str2=asciiToString(""+(Integer.parseInt(split[4])-7))
                            +asciiToString(""+(Integer.parseInt(split[5])-7))
                            +asciiToString(""+(Integer.parseInt(split[6])-7))
                            +asciiToString(""+(Integer.parseInt(split[7])-7))
                            +asciiToString(""+(Integer.parseInt(split[8])-7))
                            +asciiToString(""+(Integer.parseInt(split[9])-7));
                    asciiToString(""+(Integer.parseInt(split[10])-5));
                    asciiToString(""+(Integer.parseInt(split[11])-5));
                    asciiToString(""+(Integer.parseInt(split[12])-5));
                    asciiToString(""+(Integer.parseInt(split[13])-5));
                    asciiToString(""+(Integer.parseInt(split[14])-5));
                    asciiToString(""+(Integer.parseInt(split[15])-5));
                    asciiToString(""+(Integer.parseInt(split[16])-5));
                    asciiToString(""+(Integer.parseInt(split[17])-5));
                    asciiToString(""+(Integer.parseInt(split[18])-5));
                    asciiToString(""+(Integer.parseInt(split[19])-5));
                    asciiToString(""+(Integer.parseInt(split[20])-5));
                    asciiToString(""+(Integer.parseInt(split[21])-5));
                    asciiToString(""+(Integer.parseInt(split[22])-5));
                    str3=asciiToString(""+(Integer.parseInt(split[10])-5))
                            +asciiToString(""+(Integer.parseInt(split[11])-5))
                            +asciiToString(""+(Integer.parseInt(split[12])-5))
                            +asciiToString(""+(Integer.parseInt(split[13])-5))
                            +asciiToString(""+(Integer.parseInt(split[14])-5))
                            +asciiToString(""+(Integer.parseInt(split[15])-5))
                            +asciiToString(""+(Integer.parseInt(split[16])-5))
                            +asciiToString(""+(Integer.parseInt(split[17])-5))
                            +asciiToString(""+(Integer.parseInt(split[18])-5))
                            +asciiToString(""+(Integer.parseInt(split[19])-5))
                            +asciiToString(""+(Integer.parseInt(split[20])-5))
                            +asciiToString(""+(Integer.parseInt(split[21])-5))
                            +asciiToString(""+(Integer.parseInt(split[22])-5));
                    isshaoyishao="2";
                    tvdata=str1;
                    text.setText(tvdata);
                    sure.setBackgroundColor(getResources().getColor(R.color.blue2));
                }
            }else{
                // The scanner reported an isphono value that neither branch handles.
                BToast.showText(this,getResources().getString(
                        R.string.Two_dimensional_code_error),AllSanpDate.BToast_time);
            }

        }
    }


    /**
     * Reverses stringToAscii. It splits on commas and casts each decimal value to a char, so
     * "65,66" gives "AB". An empty input yields one empty element, and parseInt throws
     * NumberFormatException on it.
     */
    public static String asciiToString(String asciiCodes) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = asciiCodes.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }

    /**
     * ASCII编码，逗号分隔
     */

    public static String stringToAscii(String value) {
        // Writes each char's numeric code in decimal, with commas only between codes, so "AB"
        // gives "65,66" and an empty string gives "".
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Checking for the last index keeps a trailing comma out. Otherwise a split on commas
            // would still work, but asciiToString input would end in a separator.
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }


        return sbu.toString();
    }

    @Override
    public String setTitle() {
        // An empty title is returned to the superclass.
        return "";
    }

    @Override
    public int getPermissionsRequestCode() {
        // Given to PermissionHelper through PermissionInterface for the camera request. It differs
        // from the activity request codes 1 and 2 used here.
        return 10000;
    }


    @Override
    public String[] getPermissions() {
        // Builds a new array with the same camera permission as mPermissions.
        return new String[]{
                Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs after the permission is granted. It opens the scanner with request code 2, the same
        // code as the direct path in onClick, so onActivityResult treats both results the same
        // way.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * If the user denies the permission, nothing happens here and the screen stays as it was.
     */
    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // mPermissionHelper is created on the path that requests permissions, and again here when
        // a recreated activity receives the result. Results the helper does not take go to
        // the superclass.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(act, this);
        }
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
