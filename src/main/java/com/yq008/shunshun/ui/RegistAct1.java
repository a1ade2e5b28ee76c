/*
 * Collects a new user's profile on a registration step (name, ID card number, address, sex and an
 * avatar image) and submits it to the server. TextWatchers and the sex popup copy input into the
 * string fields etname_, etid_, etaddress_ and sex_. Tapping the avatar checks permissions, opens
 * a single-image selector, then uploads the cropped picture, keeping the server path for
 * submission and the full URL for display. The next button calls next_, which posts whatever
 * values the fields hold at that moment, so an avatar is only sent if its upload finished first.
 * On success a dialog offers to bind a vehicle or to log in, and both choices end on FirstCarList.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginBefore;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.CaptureActivityDate;
import com.yq008.shunshun.ui.Data.SetFastBind;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectSexPopupWindow;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAct1 extends AbActivityLoginBefore implements View.OnClickListener, PermissionInterface {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code that launches the image selector and is matched again in onActivityResult to
     * recognise the cropped picture.
     */
    private int picSingleRequestCode = 11;
    /**
     * Full image URL, built by prefixing the server path from an upload with URLtop and
     * URLcontent; handler1 loads it into iv_pic.
     */
    private String singlePicPath = "";
    private String msinglePicPath;
    /**
     * Server-relative path from the latest successful upload, sent as "avatar" by next_; it stays
     * "" if nothing was uploaded.
     */
    private String singlePicPath2 = "";
    private ImageView iv_pic;
    private Button llnext;
    private LinearLayout sex;

    private ClearWriteEditText etname, etid, etaddress;
    private TextView tvsex;
    /**
     * Trimmed copies of the form input read by next_; sex_ is "1" for male, "2" for female and ""
     * until the user picks one.
     */
    String etname_ = "", etid_ = "", etaddress_ = "", sex_ = "";
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    MyApp application;
    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist1);
        ActivityScreenAdaptation();
        application = (MyApp) getApplication();
        // The application's shared preferences, read by next_ for the user id and written by
        // login.
        sp = application.sp;
        initView();
    }

    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        userDate.getSinglePicPath();
        // Shows an avatar already held by userDate, if any, before the user picks a new one.
        if (userDate.getSinglePicPath() != null) {
            Glide.with(this).load(userDate.getSinglePicPath()).into(iv_pic);
        }
        tvsex = (TextView) findViewById(R.id.tvsex);
        sex = (LinearLayout) findViewById(R.id.sex);
        llnext = (Button) findViewById(R.id.llnext);
        llnext.setOnClickListener(this);
        etname = (ClearWriteEditText) findViewById(R.id.etname);//姓名
        etid = (ClearWriteEditText) findViewById(R.id.etid);//身份证
        etaddress = (ClearWriteEditText) findViewById(R.id.etaddress);//居住地址

        etname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the trimmed name on every edit, so next_ never has to read the view
                // itself.
                etname_ = editable.toString().trim();
            }
        });
        etid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // etid_ gets the trimmed text on each keystroke, whether or not the number is
                // valid; next_ sends whatever is held.
                String ID = edit.toString();
                etid_ = ID.trim();
                // Validation runs only when the untrimmed text is exactly 18 characters; at 17 or
                // 19 characters nothing is checked or shown.
                if (ID.length() == 18) {
                    // validateIDCard returns "" for a valid number, so the keyboard is hidden; any
                    // other return value is the message shown in the toast.
                    if (StrUtil.validateIDCard(ID).equals("")) {
                        etid_ = edit.toString().trim();
                        SystemUtil.getInstance().hideSoftInput(RegistAct1.this, etid);
                    } else {
                        BToast.showText(RegistAct1.this, StrUtil.validateIDCard(ID), AllSanpDate.BToast_time);
                    }
                }
            }
        });
        etaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                etaddress_ = editable.toString().trim();
            }
        });

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored at the bottom centre of the
                // ll_main view.
                sexpopuwindow = new SelectSexPopupWindow(RegistAct1.this);
                sexpopuwindow.showAtLocation((View) RegistAct1.this.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                sexpopuwindow.setSexListener(new SelectSexPopupWindow.OnSexListener() {

                    @Override
                    public void onClick(String mode) {
                        // The mode is compared with the localised male and female strings, so a
                        // mode matching neither leaves sex_ and tvsex unchanged.
                        if (mode.equals(getResources().getString(R.string.male))) {
                            sex_ = "1";
                            tvsex.setText(getResources().getString(R.string.male));
                            tvsex.setTextColor(getResources().getColor(R.color.tvBlack));
                        }
                        if (mode.equals(getResources().getString(R.string.female))) {
                            sex_ = "2";
                            tvsex.setText(getResources().getString(R.string.female));
                            tvsex.setTextColor(getResources().getColor(R.color.tvBlack));
                        }
                    }
                });
            }
        });
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Without the needed permissions, the helper asks for them; the selector then
                // opens from requestPermissionsSuccess once onRequestPermissionsResult passes the
                // result on.
                if (lacksPermissions(act, mPermissions)) {
                    mPermissionHelper = new PermissionHelper(act, RegistAct1.this);
                    mPermissionHelper.requestPermissions();
                } else {
                    // The result comes back to onActivityResult under picSingleRequestCode.
                    ImageSelectorActivity.startSingle(this, picSingleRequestCode, true, false, true);
                }
                break;
            case R.id.llnext://下一步
                next_();
                break;
        }
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result whose extras carry a Bitmap under "data"; the bitmap is compressed
        // before it is uploaded.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bitmap b = data.getParcelableExtra("data");
                if (b != null) {
                    //压缩图片
                    b = BitmapCompressor.comp(b);
                    // 上传头像图片
                    getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
                    // Upload URL is URLtop + URLcontent + URLIPbottom; the file name is the
                    // current time in milliseconds plus ".png".
                    new UploadUtil1().upLoad(AppAphUrl.URLtop + AppAphUrl.URLcontent + AppAphUrl.URLIPbottom, b,
                            System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {

                                @Override
                                public void onFinish(String responses) {
                                    getDialog().dismiss();
                                    // The literal string "null" is the upload helper's failure
                                    // signal and leads to a failure dialog.
                                    if (responses.equals("null")) {
                                        getDialog()
                                                .showCancle(getResources().getString(R.string.Upload_failure));
                                    } else {
                                        try {
                                            JSONObject order_info = new JSONObject(responses);
                                            // img_url holds a server-relative path; it is kept raw
                                            // for submission and prefixed for display.
                                            String photo = order_info.getString("img_url");
                                            singlePicPath2 = photo;
                                            singlePicPath = AppAphUrl.URLtop + AppAphUrl.URLcontent + photo;
                                            // Image loading goes through handler1, so Glide runs
                                            // on the thread that owns the handler rather than
                                            // inside the upload callback.
                                            handler1.sendEmptyMessage(2);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }

        } else if (requestCode == picSingleRequestCode) {
            // With no result Intent there is nothing to read, so no upload starts.
            if (data == null) {
                return;
            }
            // The selector puts the local path of the cropped image under "outputCrop".
            msinglePicPath = data.getStringExtra("outputCrop");// 获取剪裁后本地路径
            if (msinglePicPath == null) {
                MyDialog dialog = new MyDialog(this);
                dialog.showCancle("获取图片出错,请选择其它图片");

            } else {
                // A sample factor of 8 divides each dimension by 8; for example, a 4000x3000 photo
                // decodes to 500x375, one sixty-fourth of the pixels.
                Bitmap bitmap = BitmapFactory.decodeFile(msinglePicPath, getBitmapOption(8));
                // Loading dialog cannot be cancelled, so the user waits until onFinish dismisses
                // it.
                getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
                new UploadUtil1().upLoad(AppAphUrl.URLtop + AppAphUrl.URLcontent + AppAphUrl.URLIPbottom, bitmap,
                        System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {

                            @Override
                            public void onFinish(String responses) {
                                getDialog().dismiss();
                                if (responses.equals("null")) {
                                    getDialog().showCancle(getResources().getString(R.string.Upload_failure));
                                } else {
                                    try {
                                        JSONObject order_info = new JSONObject(responses);
                                        String photo = order_info.getString("img_url");
                                        singlePicPath2 = photo;
                                        singlePicPath = AppAphUrl.URLtop + AppAphUrl.URLcontent + photo;
                                        handler1.sendEmptyMessage(2);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply without img_url or with malformed JSON is
                                        // reported to the user as an upload failure.
                                        getDialog().showCancle(getResources().getString(R.string.Upload_failure));
                                    }
                                }
                            }
                        });
            }
        }

    }

    /**
     * 按采样率缩小解码图片的选项
     */
    private BitmapFactory.Options getBitmapOption(int factor) {
        // Runs a garbage collection before returning options for a large decode, then sets factor
        // as the sample size.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = factor;
        return options;
    }

    /*
     * 下一步
     */
    private void next_() {
        // Builds the editUserInfo request; user_id comes from preferences and falls back to "" if
        // it was never stored.
        Map<String, String> pas = initParams("editUserInfo");
        pas.put("user_id", sp.getString("USER_user_id", ""));
        pas.put("username", etname_);
        pas.put("sex", sex_);
        pas.put("card_id", etid_);
        pas.put("address", etaddress_);
        // Untouched fields go out as empty strings, and avatar is "" unless an upload succeeded.
        pas.put("avatar", singlePicPath2);

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject order_info = jObj.getJSONObject("retvalue");
                    // Status 1 opens the bind prompt and status 0 shows the server's msg; any
                    // other status gives no feedback.
                    if (order_info.getInt("status") == 1) {
                        //绑新车车辆
                        CustomDialogNot.Builder builder = new CustomDialogNot.Builder(RegistAct1.this);
                        builder.setMessage(getResources().getString(R.string.Do_you_bind_new_vehicles));
                        builder.setTitle(getResources().getString(R.string.Prompt_message));
                        // The positive button, labelled Unbound, stores credentials through login
                        // before it opens FirstCarList.
                        builder.setPositiveButton(getResources().getString(R.string.Unbound), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                login();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.binding), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The bind choice sets SetFastBind.is to "2" and clears
                                // CaptureActivityDate.str1 before FirstCarList opens, skipping
                                // login's credential storage.
                                SetFastBind.is = "2";
                                CaptureActivityDate.str1 = "";
                                openActivityandfinish(FirstCarList.class);
                            }
                        });
                        builder.create().show();
                    } else if (order_info.getInt("status") == 0) {
                        // 显示服务器返回的提示
                        BToast.showText(RegistAct1.this, order_info.getString("msg"), AllSanpDate.BToast_time);
                    }

                } catch (JSONException e) {
                    // A reply missing retvalue, status or msg lands here and shows the NoSubmit
                    // toast.
                    e.printStackTrace();
                    BToast.showText(RegistAct1.this, getResources().getString(R.string.NoSubmit), AllSanpDate.BToast_time);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                // Network-level failures go to the base class handlers.
                OnFailed();
            }
        });
    }

    /*
         * 登陆
         */
    private void login() {
        // Copies the phone number and password held in UserData into the session and preferences,
        // marks the user as having no vehicle yet, then moves on.
        AllSanpDate.setPhonoNum(UserData.phono);
        AllSanpDate.setVehicle(false);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_NAME", UserData.phono);
        editor.putString("USER_PassWard", UserData.passward);
        // commit writes synchronously, so the stored credentials are on disk before FirstCarList
        // opens.
        editor.commit();
        openActivityandfinish(FirstCarList.class);
    }

    /**
     * The handler binds to the looper of the thread that builds the activity, so message 2 loads
     * the avatar on that thread with centre cropping.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                Glide.with(RegistAct1.this).load(singlePicPath).centerCrop().into(iv_pic);
            }
            super.handleMessage(msg);
        }
    };
    SelectSexPopupWindow sexpopuwindow;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns to Login and closes this screen; other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(Login.class);
            return true;
        }
        return false;
    }

    private PermissionHelper mPermissionHelper;
    /**
     * Same two permissions as getPermissions returns; lacksPermissions checks them in onClick.
     */
    private String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};//权限数组

    /**
     * Request code this screen reports to PermissionHelper through PermissionInterface.
     */
    @Override
    public int getPermissionsRequestCode() {
        // 权限请求的requestCode
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // 设置该界面所有的权限
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    /**
     * Runs once the permissions are granted and opens the same selector as a direct tap would.
     */
    @Override
    public void requestPermissionsSuccess() {
        //开启相册
        ImageSelectorActivity.startSingle(this, picSingleRequestCode, true, false, true);
    }

    /**
     * Denial leaves the avatar as it was and opens no selector.
     */
    @Override
    public void requestPermissionsFail() {
        // 用户拒绝权限时不做处理
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper is created here if needed, so the result can always be handed to it.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(act, this);
        }
        // If the helper recognises and handles the result, return early; other request codes fall
        // through to super.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
