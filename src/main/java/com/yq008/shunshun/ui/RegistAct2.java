/*
 * Drives a registration screen that collects a phone number, an SMS verification code, a scanned
 * or typed device id and a password entered twice, then posts them together as one CreateUserCar
 * request. Text watchers copy each field into instance strings as the user types. The phone
 * watcher sets isBright once exactly 11 characters are present, and that flag decides whether the
 * code button starts the 60-second TimeCount and calls getVerifyCode. The agreement checkbox sets
 * Is, which the confirm button requires before it saves the phone under USER_NAME and submits.
 * Camera permission is checked before CaptureActivity opens, and its decoded text reaches et1
 * through onActivityResult with request code 1.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.Data.RegistActDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAct2 extends AbActivityLoginBefore implements View.OnClickListener, PermissionInterface {
    /**
     * Countdown started when a code is requested; it is cancelled on successful registration, on a
     * rejected code request, on the back key and in onDestroy, so its callbacks stop changing the
     * button.
     */
    private TimeCount time;
    private LinearLayout top, nextl2;
    private Button btn_getCode, btn_sure;
    private ClearWriteEditText et_phone, et_code;
    private LinearLayout img1,img2,nextll;
    /**
     * True while the phone field holds exactly 11 characters, or after the server accepts the
     * number; a status 0 reply from sendCode resets it, and TimeCount.onFinish uses it to decide
     * whether the code button becomes clickable again.
     */
    boolean isBright = false;
    /**
     * Latest field values, refreshed by the text watchers; CreateUserCar sends them as they stand,
     * so a field never typed into goes out as an empty string.
     */
    String phoneNum = "", code = "", mcode = "", machine_sid = "", password = "", password2 = "";
    private ClearWriteEditText et1, et2, et3;
    /**
     * Mirrors the agreement checkbox; btn_sure submits only while this is true.
     */
    Boolean Is = false;
    CheckBox checkBox;
    MyApp application;
    public SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist2);
        ActivityScreenAdaptation();
        application = (MyApp) this.getApplication();
        // The preferences come from the application object, so the USER_NAME written on submit is
        // the same entry RegistAct3 reads.
        sp = application.sp;
        editor = sp.edit();
        // initView must run after setContentView because every findViewById in it needs the
        // inflated regist2 layout.
        initView();
    }

    @Override
    public String setTitle() {
        return "";
    }

    public void initView() {
        img1 = (LinearLayout) findViewById(R.id.img1);
        img1.setOnClickListener(this);
        img2 = (LinearLayout) findViewById(R.id.img2);
        img2.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Restyles btn_sure to show whether submission is allowed; btn_sure is assigned further
        // down in initView, which works because this callback only runs on a later user tap.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Is = true;
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.btn_bu));
                    btn_sure.setTextColor(getResources().getColor(R.color.white));
                } else {
                    Is = false;
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.btn_gray_select));
                    btn_sure.setTextColor(getResources().getColor(R.color.tvBlack));
                }
            }
        });
        nextll = (LinearLayout) findViewById(R.id.nextll);
        nextll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open the same web activity, passing title and URL through
                // static AllSanpDate fields instead of intent extras, so those fields must be set
                // before startActivityForResult; request code 300 falls to the default branch of
                // onActivityResult.
                AllSanpDate.MallLayoutSetBackimgActivityName = "服务协议";
                AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Service;
                Intent in = new Intent(act,MallLayoutTemplateWeb.class);
                startActivityForResult(in, 300);
            }
        });
        nextl2 = (LinearLayout) findViewById(R.id.nextl2);
        nextl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllSanpDate.MallLayoutSetBackimgActivityName = "隐私政策";
                AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Privacy;
                Intent in = new Intent(act,MallLayoutTemplateWeb.class);
                startActivityForResult(in, 300);
            }
        });
        // 60000 ms in total with a tick every 1000 ms gives the countdown from 60 down to 1 shown
        // by onTick.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        et_phone = (ClearWriteEditText) findViewById(R.id.et_phone);
        et_code = (ClearWriteEditText) findViewById(R.id.et_code);
        top = (LinearLayout) findViewById(R.id.top);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        btn_sure.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
        // Stays unclickable until the phone watcher sees 11 characters.
        btn_getCode.setClickable(false);

        top.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length test counts the untrimmed text while phoneNum keeps the trimmed text.
                // Reaching 11 characters hides the keyboard and enables the button; dropping below
                // 11 clears isBright but leaves the button clickable, so the isBright check in
                // onClick is what holds back the request.
                phoneNum = editable.toString().trim();
                if (editable.length() == 11) {
                    SystemUtil.getInstance().hideSoftInput(act, et_phone);
                    btn_getCode.setClickable(true);
                    isBright = true;
                } else {
                    isBright = false;
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // code follows the field on every change, but UserData.code and RegistActDate.code
                // are written only when the length is exactly 6 and isContainChinese finds no
                // match.
                code = charSequence.toString().trim();
                if (charSequence.length() == 6) {
                    if (isContainChinese(code)) {
                        BToast.showText(act, getResources().getString(R.string.The_verification_code_cannot_be_Chinese), AllSanpDate.BToast_time);
                    } else {
                        SystemUtil.getInstance().hideSoftInput(act, et_code);
                        UserData.code = code;
                        RegistActDate.code = code;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et1 = (ClearWriteEditText) findViewById(R.id.et1);
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored untrimmed; a scan result put into et1 by setText in onActivityResult also
                // passes through this watcher.
                machine_sid = editable.toString();
            }
        });
        et2 = (ClearWriteEditText) findViewById(R.id.et2);
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both passwords are stored untrimmed and are not compared here; they go to the
                // server as password and confirm_password.
                password = editable.toString();
            }
        });
        et3 = (ClearWriteEditText) findViewById(R.id.et3);
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password2 = editable.toString();
            }
        });
    }

    /**
     * Asks the server whether phoneNum may be used: status 1 enables the code button and records
     * the number in UserData and RegistActDate, status 0 shows the server message and clears
     * isBright.
     */
    private void getphoneIsUsed() {
        Map<String, String> params = initParams("phoneIsUsed");
        params.put("phone", phoneNum);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // Each reply is expected to carry status and msg inside a retvalue object; a
                    // missing key throws JSONException, which is only printed and leaves the UI
                    // unchanged.
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int status = retvalue.getInt("status");
                    String msg = retvalue.getString("msg");
                    if (status == 1) {
                        btn_getCode.setClickable(true);
                        UserData.phono = phoneNum;
                        RegistActDate.phono = phoneNum;
                        isBright = true;
                    } else if (status == 0) {
                        BToast.showText(act, msg, AllSanpDate.BToast_time);
                        isBright = false;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                // Network failures go to the base callback first and then to OnFailed.
                super.onFailed(what, responseData);
                OnFailed();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_getCode://获取验证码
                // Nothing in this branch changes isBright before the second check, so exactly one
                // of the two branches runs. The button is disabled and the countdown started
                // before the request, so further taps during the wait do nothing;
                // TimeCount.onFinish is what makes it clickable again.
                if (isBright) {
                    btn_getCode.setClickable(false);
                    time.start();
                    getVerifyCode();
                }
                if (!isBright) {
                    BToast.showText(act, getResources().getString(R.string.Please_input_11_cell_phone_number), AllSanpDate.BToast_time);
                    btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                }
                break;

            case R.id.btn_sure://确定
                if (Is) {
                    // The phone is saved under USER_NAME before the request, so it is kept even
                    // when registration is rejected.
                    editor.putString("USER_NAME", phoneNum);
                    editor.commit();
                    CreateUserCar();
                } else {
                    BToast.showText(act, getResources().getString(R.string.Please_check_the_consent_agreement), AllSanpDate.BToast_time);
                }
                break;

            case R.id.top://返回
                // Clearing the static phone and code keeps a partial entry from outliving this
                // screen; the hardware back key does the same in onKeyDown and also cancels the
                // timer.
                RegistActDate.phono = "";
                RegistActDate.code = "";
                openActivityandfinish(Login.class);
                break;

            case R.id.img2:
                Intent i = new Intent();
                i.setClass(act, ImgShow.class);
                // Request code 2 falls to the default branch of onActivityResult.
                startActivityForResult(i, 2);
                break;
            case R.id.img1:
                item1();

                break;
            default:
                break;
        }
    }

    /**
     * Submits every collected field in one request. Status 1 cancels the countdown, stores the
     * phone in UserData, sets IsLogin.islogin to "2", sets the AllSanpDate device flag and
     * replaces this screen with LoginNum_; status 0 only shows the server message, so the user can
     * correct the fields and submit again.
     */
    private void CreateUserCar() {
        Map<String, String> params = initParams("CreateUserCar");
        params.put("machine_sid", machine_sid);
        params.put("phone", phoneNum);
        // The live field value is sent, not the copy cached when 6 characters were entered.
        params.put("code", code);
        params.put("password", password);
        params.put("confirm_password", password2);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int status = retvalue.getInt("status");
                    String msg = retvalue.getString("msg");
                    if (status == 1) {
                        if (time != null) {
                            time.cancel();
                        }
                        UserData.phono = phoneNum;
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time2);
                        IsLogin.islogin = "2";
                        AllSanpDate.setGetbleDevice_f_(true);
                        openActivityandfinishA(LoginNum_.class, "LoginNum_");
                    } else if (status == 0) {
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time2);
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

    private static boolean isContainChinese(String str) {
        // Tests each character on its own against a one-character class and returns true if any
        // matches; null, empty or all-blank input returns false without looping, and the loop
        // scans the whole string even after a match.
        boolean isChinese = false;
        String chinese = "[\u0391-\uFFE5]";
        // 只要含一个中文字符 返回
        if (str != null && str.trim().length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    isChinese = true;
                }
            }
        }
        return isChinese;
    }

    //获取验证码
    public void getVerifyCode() {
        // Requests an SMS code for phoneNum. On status 1 the server's code is kept in mcode and
        // the button stays disabled while the countdown runs.
        Map<String, String> params = initParams("sendCode");
        params.put("phone", phoneNum);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        btn_getCode.setClickable(false);
                        mcode = retvalue.getString("code");
                    } else if (retvalue.getInt("status") == 0) {
                        // Clearing the phone field also fires the phone watcher, which empties
                        // phoneNum; the countdown is cancelled and the button reset to its first
                        // label so the user starts over.
                        et_phone.setText("");
                        if (time != null) {
                            time.cancel();
                        }
                        isBright = false;
                        btn_getCode.setClickable(false);
                        btn_getCode.setText(getResources().getString(R.string.Get_authentication_code));
                        BToast.showText(act, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
        // Consumes only the back key; every other key returns false without reaching the
        // superclass handler.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (time != null) {
                time.cancel();
            }
            RegistActDate.phono = "";
            RegistActDate.code = "";
            openActivityandfinish(Login.class);
            flag = true;
        }
        return flag;
    }

    /**
     * Inner class so it can reach btn_getCode and getResources; a tick at 59400 ms left shows
     * 59400 / 1000 = 59 followed by the seconds string.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_getCode.setText(getResources().getString(R.string.Get_the_validation_code_again));
            // The button becomes clickable again only if the phone is still valid when the minute
            // runs out.
            btn_getCode.setClickable(isBright);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getCode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from arriving after the views are gone.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Extra names read from the CaptureActivity result in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "result";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    /**
     * @Fields mPermissionHelper :二维码扫描权限帮助类
     */
    private PermissionHelper mPermissionHelper;

    /**
     * @Fields mPermissions ：动态权限申请
     */
    private String[] mPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * 摄像头权限
     */
    private void item1() {
        // With camera access missing, PermissionHelper requests it and requestPermissionsSuccess
        // later opens the scanner; otherwise the scanner opens directly with request code 1.
        if (lacksPermissions(act, mPermissions)) {
            mPermissionHelper = new PermissionHelper(act, this);
            mPermissionHelper.requestPermissions();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("autoEnlarged", true);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 启动应用的设置
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From SDK 9 on, the APPLICATION_DETAILS_SETTINGS action with a package URI opens this
        // app's details page; older releases address the settings component by class name and pass
        // the package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only request 1 is handled: the decoded text goes into et1, which updates
                // machine_sid through its watcher, and the cursor moves to the end of the text.
                if (resultCode == RESULT_OK && data != null) {
                    String content = data.getStringExtra(DECODED_CONTENT_KEY);
                    Bitmap codedBitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                    et1.setText(content);
                    et1.setSelection(content.length());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        //设置该界面所需的全部权限
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Uses the same extra and request code as the direct path in item1, so the result reaches
        // the same branch of onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        intent.putExtra("autoEnlarged", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //将请求结果传递PermissionHelper处理，并在PermissionInterface中接收处理结果
        if (mPermissionHelper == null) {
            // The helper is rebuilt when null, for example if the activity was recreated between
            // request and result, so the outcome still reaches this PermissionInterface.
            mPermissionHelper = new PermissionHelper(act, this);
        }
        // A false return means the helper did not claim this result, so it is passed to the
        // default handling.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
