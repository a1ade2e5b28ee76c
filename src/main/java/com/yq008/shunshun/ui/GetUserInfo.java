/*
 * Collects a user's profile (name, sex, ID card number, address and an avatar), submits it, then
 * chains server calls to choose the next screen. onCreate reads intent extras that prefill the
 * form. initView wires text watchers and a sex picker that keep the String fields etname_, etid_,
 * etaddress_ and sex_ in step with the views. Tapping the avatar checks permissions, opens an
 * image selector, and onActivityResult uploads the picked bitmap and shows it through handler1.
 * next_ posts the form; on success getcarlist runs, which opens FirstCarList or calls
 * getappUpdata, and that opens About_Next or TabActivity.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.bumptech.glide.Glide;
import com.nohttp.rest.Response;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.util.StrUtil;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectSexPopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends AbActivity1 implements View.OnClickListener, PermissionInterface {
    /**
     * Request code passed to ImageSelectorActivity.startSingle and matched in onActivityResult, so
     * selector results reach the upload branch.
     */
    private int picSingleRequestCode = 11;
    /**
     * Full URL of the uploaded avatar; handler1 loads it into iv_pic.
     */
    private String singlePicPath = "";
    /**
     * Server-relative img_url from the upload response, sent as "avatar" by next_; it stays empty
     * until an upload succeeds.
     */
    private String singlePicPath2 = "";
    private Button llnext;
    private TextView tvsex;
    private LinearLayout sex;
    private ImageView iv_pic;
    private ClearWriteEditText etname, etid, etaddress;
    /**
     * Mirrors of the form fields that next_ reads instead of querying the views; they start empty,
     * so untouched fields are submitted as empty strings.
     */
    String etname_ = "", etid_ = "", etaddress_ = "", sex_ = "";
    /**
     * phone and password come from the launching intent and are later written to SharedPreferences
     * by getcarlist and getappUpdata; the tv_* values only prefill the form.
     */
    String phone = "";
    String password = "";
    String tv_name = "";
    String tv_sex1 = "";
    String tv_id1 = "";


    /**
     * Checked by lacksPermissions when the avatar is tapped; holds the same two permissions that
     * getPermissions hands to PermissionHelper.
     */
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Created lazily, either on an avatar tap that lacks permissions or in
     * onRequestPermissionsResult.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist1);
        ActivityScreenAdaptation();

        // The extras must be read before initView, because initView uses tv_name, tv_sex1 and
        // tv_id1 for prefilling.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        password = bundle.getString("password");
        tv_name = bundle.getString("tv_name");
        tv_sex1 = bundle.getString("tv_sex1");
        tv_id1 = bundle.getString("tv_id1");
        initView();


    }

    @Override
    public String setTitle() {
        return null;
    }

    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        userDate.getSinglePicPath();
        // Shows an avatar already held by the inherited userDate. singlePicPath2 is not set from
        // it, so only a new upload changes the submitted avatar.
        if (userDate.getSinglePicPath() != null) {
            Glide.with(this)
                    .load(userDate.getSinglePicPath())
                    .into(iv_pic);
        }
        tvsex = (TextView) findViewById(R.id.tvsex);
        sex = (LinearLayout) findViewById(R.id.sex);
        llnext = (Button) findViewById(R.id.llnext);
        llnext.setOnClickListener(this);
        etname = (ClearWriteEditText) findViewById(R.id.etname);
        etid = (ClearWriteEditText) findViewById(R.id.etid);
        etaddress = (ClearWriteEditText) findViewById(R.id.etaddress);

        // "0" and "" count as no value. etname_ is set by hand because the watcher is attached
        // later, and setText here would not update it.
        if (tv_name != null && !tv_name.equals("0") && !tv_name.equals("")) {
            etname.setText(tv_name);
            etname_ = tv_name;
        }
        // Only "1" (male) and "2" (female) are recognised; any other value leaves sex_ empty and
        // tvsex unchanged.
        if (tv_sex1 != null && !tv_sex1.equals("0") && !tv_sex1.equals("")) {
            if(tv_sex1.equals("1")){
                tvsex.setText(getResources().getString(R.string.male));
                sex_ = "1";
            } else if (tv_sex1.equals("2")) {
                tvsex.setText(getResources().getString(R.string.female));
                sex_ = "2";
            }
        }
        if (tv_id1 != null && !tv_id1.equals("0") && !tv_id1.equals("")) {
            etid.setText(tv_id1);
            etid_ = tv_id1;
        }

        etname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the trimmed name after every edit, so next_ always sends the latest text.
                etname_ = editable.toString().trim();
            }
        });

        etid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // etid_ takes every edit, valid or not. Validation runs only when the untrimmed
                // text is exactly 18 characters: an empty result from validateIDCard means valid
                // and hides the keyboard, and any other result is shown as a toast.
                String ID = edit.toString();
                etid_ = ID.trim();
                if (ID.length() == 18) {
                    if (StrUtil.validateIDCard(ID).equals("")) {
                        etid_ = edit.toString().trim();
                        SystemUtil.getInstance().hideSoftInput(GetUserInfo.this, etid);
                    } else
                        BToast.showText(GetUserInfo.this, StrUtil.validateIDCard(ID), AllSanpDate.BToast_time);
                }
            }
        });

        etaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                etaddress_ = editable.toString().trim();
            }
        });
        // A new SelectSexPopupWindow is built on each tap and anchored at the bottom centre of
        // ll_main.
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实例化SelectSexPopupWindow
                sexpopuwindow = new SelectSexPopupWindow(GetUserInfo.this);
                sexpopuwindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                sexpopuwindow.setSexListener(new SelectSexPopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        // The chosen mode is matched against the localized male and female
                        // strings, so the popup must return exactly those texts; anything else
                        // changes nothing.
                        if (mode.equals(getResources().getString(R.string.male))) {
                            sex_ = "1";
                            tvsex.setText(mode);
                        }
                        if (mode.equals(getResources().getString(R.string.female))) {
                            sex_ = "2";
                            tvsex.setText(mode);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // If any of mPermissions is missing, PermissionHelper asks for them and
                // requestPermissionsSuccess opens the selector later; otherwise the selector opens
                // at once. The cropped path comes back in onActivityResult under "outputCrop".
                if (lacksPermissions(act, mPermissions)) {
                    mPermissionHelper = new PermissionHelper(act, this);
                    mPermissionHelper.requestPermissions();
                } else {
                    ImageSelectorActivity.startSingle(GetUserInfo.this, picSingleRequestCode, true, false, true);
                }
                break;
            case R.id.llnext:
                next_();
                break;
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code that PermissionHelper uses for its request; onRequestPermissionsResult
        // relies on the helper recognising it.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        ImageSelectorActivity.startSingle(GetUserInfo.this, picSingleRequestCode, true, false, true);
    }

    /**
     * On denial nothing happens: no selector opens and the current avatar stays.
     */
    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper may not exist yet, for example when no avatar tap created it in this
        // instance, so it is rebuilt before the result is handed over. Results the helper does not
        // claim go to super.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(act, this);
        }
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };


    /*
     * 跳转到权限设置界面
     */
    private void getAppDetailSettingIntent(Context context) {
        // Builds an intent for this app's system settings page. From SDK 9 it uses
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI; below that it targets the
        // settings app's InstalledAppDetails component with the package name as an extra.
        // FLAG_ACTIVITY_NEW_TASK lets any Context start it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Cropped image path returned by the selector under "outputCrop".
     */
    private String msinglePicPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 expects a Bitmap in the "data" extra; it is compressed by
        // BitmapCompressor.comp before upload. Every other request code falls to the selector
        // branch.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {//判断是不是成功的
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    bitmap = BitmapCompressor.comp(bitmap);
                    // The loading dialog cannot be cancelled, so the screen stays blocked until
                    // onFinish dismisses it.
                    getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
                    // The upload URL joins three AppAphUrl parts, and the file name is the current
                    // time in milliseconds plus ".png", for example "1700000000000.png".
                    new UploadUtil1().upLoad(AppAphUrl.URLtop
                                    + AppAphUrl.URLcontent
                                    + AppAphUrl.URLIPbottom,
                            bitmap,
                            System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {
                                @Override
                                public void onFinish(String imgurlString) {
                                    getDialog().dismiss();
                                    // The listener reports failure as the literal text "null"; any
                                    // other value is parsed as JSON that holds "img_url".
                                    if (imgurlString.equals("null")) {
                                        getDialog().showCancle(getResources().getString(R.string.Upload_failure));
                                    } else {
                                        try {
                                            JSONObject json1 = new JSONObject(imgurlString);
                                            String strImgUrl = json1.getString("img_url");
                                            singlePicPath2 = strImgUrl;
                                            // For example, an img_url of "up/a.png" gives
                                            // singlePicPath = URLtop + URLcontent + "up/a.png",
                                            // while singlePicPath2 keeps only "up/a.png".
                                            singlePicPath = AppAphUrl.URLtop
                                                    + AppAphUrl.URLcontent
                                                    + strImgUrl;
                                            // Message 2 makes handler1 load singlePicPath into
                                            // iv_pic. handler1 is built as a field of the activity
                                            // on the thread that creates it.
                                            handler1.sendEmptyMessage(2);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });
                }

            }
        } else {//相册中拿数据
            // Results with another request code, or with no Intent, are ignored.
            if (requestCode == picSingleRequestCode && data != null) {
                msinglePicPath = data.getStringExtra("outputCrop");
                if (msinglePicPath == null) {
                    // A null "outputCrop" path shows an error dialog and uploads nothing.
                    new MyDialog(this).showCancle("获取图片出错,请选择其它图片");
                } else {
                    // inSampleSize 8 decodes every eighth pixel in each dimension, so a 4000x3000
                    // image becomes 500x375, about 1/64 of the pixels.
                    Bitmap bitmap = BitmapFactory.decodeFile(msinglePicPath, getBitmapOption(8));
                    getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
                    new UploadUtil1().upLoad(AppAphUrl.URLtop
                                    + AppAphUrl.URLcontent
                                    + AppAphUrl.URLIPbottom,
                            bitmap,
                            System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {
                                @Override
                                public void onFinish(String s) {
                                    getDialog().dismiss();
                                    if (s.equals("null")) {
                                        getDialog().showCancle(getResources().getString(R.string.Upload_failure));
                                    } else {
                                        try {
                                            JSONObject json1 = new JSONObject(s);
                                            String strImgUrl = json1.getString("img_url");
                                            singlePicPath2 = strImgUrl;
                                            singlePicPath = AppAphUrl.URLtop
                                                    + AppAphUrl.URLcontent
                                                    + strImgUrl;
                                            handler1.sendEmptyMessage(2);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            getDialog().showCancle(getResources().getString(R.string.Upload_failure));
                                        }

                                    }
                                }
                            });

                }
            }
        }

    }

    /**
     * 注册下一步
     */
    private void next_() {
        // Builds the "editUserInfo" request from initParams plus UserData.user_id and the mirrored
        // form fields. Nothing is checked on the client, so empty fields are sent as they are.
        Map<String, String> pas = initParams("editUserInfo");
        pas.put("user_id", UserData.user_id);
        pas.put("username", etname_);
        pas.put("sex", sex_);
        pas.put("card_id", etid_);
        pas.put("address", etaddress_);
        pas.put("avatar", singlePicPath2);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // A status of 1 moves on to getcarlist, and 0 shows the server's msg; any
                    // other status does nothing. A parse error shows the NoSubmit toast.
                    JSONObject order_info = jObj.getJSONObject("retvalue");
                    int status = order_info.getInt("status");
                    if (status == 1) {
                        getcarlist();
                    } else if (status == 0) {
                        BToast.showText(GetUserInfo.this, order_info.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BToast.showText(GetUserInfo.this, getResources().getString(R.string.NoSubmit), AllSanpDate.BToast_time);
                }

            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Failed requests are handed to the inherited OnFailed after the callback's
                // default handling.
                OnFailed();
            }

        });
    }

    /**
     * 登录
     */
    private void login() {
        // Logs in with the credentials held in UserData. On status "1" it stores the returned user
        // through BeanUtil, persists the user type, and continues with getcarlist; on "0" it shows
        // msg.
        Map<String, String> pas = initParams("userLogin");
        pas.put("phone", UserData.phono);
        pas.put("password", UserData.passward);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");

                    if (retvalue.getString("status").equals("1")) {
                        BeanUtil.setUserData(act, retvalue);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_user_type", UserData.user_type);
                        // commit writes synchronously, so USER_user_type is stored before
                        // getcarlist starts.
                        editor.commit();

                        getcarlist();

                    } else if (retvalue.getString("status").equals("0")) {
                        BToast.showText(GetUserInfo.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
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

    private void getcarlist() {
        // Asks for the user's car list. Status 1 continues to getappUpdata; any other status saves
        // phone and password and opens FirstCarList, finishing this screen.
        Map<String, String> pas = initParams("UserCarList");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject json = jObj.getJSONObject("retvalue");
                    int status = json.getInt("status");
                    if (status == 1) {
                        getappUpdata();
                    } else {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_NAME", phone);
                        editor.putString("USER_PassWard", password);
                        editor.commit();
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
     * 检查app更新
     */
    private void getappUpdata() {
        // Checks for an app update. Status 1 with windows "1" opens About_Next with the
        // credentials and leaves this activity open. Status 1 with any other windows value, or
        // status 0, saves the credentials with IS_login "2" and opens TabActivity; other statuses
        // do nothing.
        Map<String, String> pas = initParams("appUpdata");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject json = jObj.getJSONObject("retvalue");
                    if (json.getInt("status") == 1) {
                        // Nothing is saved to SharedPreferences on this path; About_Next receives
                        // phone and password through its extras.
                        if (json.getString("windows").equals("1")) {
                            Intent intent1 = new Intent(GetUserInfo.this, About_Next.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("isactivity", "LoginNum");
                            bundle.putString("phone", phone);
                            bundle.putString("password", password);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                        } else {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("USER_NAME", phone);
                            editor.putString("USER_PassWard", password);
                            editor.putString("IS_login", "2");
                            editor.commit();
                            openActivityandfinishandsetMinaData(TabActivity.class);
                        }
                    } else if (json.getInt("status") == 0) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("USER_NAME", phone);
                        editor.putString("USER_PassWard", password);
                        editor.putString("IS_login", "2");
                        editor.commit();
                        openActivityandfinishandsetMinaData(TabActivity.class);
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

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Requests a garbage collection before the large decode that follows, then builds options
        // with purgeable pixels and the given sample size.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the AllSanpDate flag, opens LoginNum_ and consumes the event. Other keys
        // return false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AllSanpDate.setGetbleDevice_f_(true);
            openActivityandfinishA(LoginNum_.class, "LoginNum_");
            return true;
        }
        return false;
    }

    /**
     * Handles only message 2, loading singlePicPath centre-cropped into iv_pic; other messages
     * only go to super.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                Glide.with(GetUserInfo.this)
                        .load(singlePicPath)
                        .centerCrop()
                        .into(iv_pic);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Replaced on each tap of the sex row.
     */
    SelectSexPopupWindow sexpopuwindow;
}
