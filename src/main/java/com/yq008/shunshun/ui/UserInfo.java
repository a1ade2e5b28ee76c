/*
 * Shows and edits the signed-in user's profile: name, sex, phone, ID number, address and avatar.
 * On create it finds the views, then getData posts getUserInfo. A status-1 reply is copied into
 * the shared UserData2 fields by BeanUtil, and message 1 on the handler makes setData fill the
 * labels. Tapping a row does one of three things: it opens UserInfoNext for a result keyed 1 to 4,
 * shows the sex popup, or goes through the storage and camera permission callbacks to the image
 * picker. Each edit writes the new value into the static cache, posts editUserInfo through
 * updateDate or updateDate1, and updates its label without waiting for the reply.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nohttp.rest.Response;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.permission.PermissionBase;
import com.melsavel.applib.util.permission.PermissionSDAndCamera;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.BeanUtil;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Data.UserData2;
import com.yq008.shunshun.ui.PopuWindow.SelectSexPopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.view.CircleImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends AbActivity1 implements View.OnClickListener, PermissionListener {
    private RelativeLayout RLimg;
    private RelativeLayout name;
    private RelativeLayout sex;
    private RelativeLayout phono;
    private RelativeLayout ID;
    private RelativeLayout address;
    LinearLayout back;
    private CircleImageView img;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_phono;
    private TextView tv_ID;
    private TextView tv_address;

    /**
     * Rebuilt on every tap of the sex row and shown at the bottom of the ll_main view.
     */
    SelectSexPopupWindow sexpopuwindow;
    private String singlePicPath;
    /**
     * Request code for the single-image picker started in onSucceed, and the code that
     * onActivityResult checks to read the cropped path.
     */
    private int picSingleRequestCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        ActivityScreenAdaptation();
        initView();
        // getData runs after initView because its reply ends in setData, which writes to the
        // TextViews found there.
        getData();
    }

    /**
     * Carries the profile reply from the network callback to setData. Only what 1 is handled, and
     * getData is the one sender in this class.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Copies the cached profile fields into the labels and skips any empty field, so the layout's
     * own text stays. Sex is stored as a code: "1" shows the male string, "2" the female string,
     * and any other non-empty value leaves the label as it is. The avatar is read from UserData,
     * not UserData2, and Glide loads it with a centre crop.
     */
    private void setData() {
        if (!UserData2.phone.equals("")) {
            tv_phono.setText(UserData2.phone);
        }
        if (!UserData2.username.equals("")) {
            tv_name.setText(UserData2.username);
        }
        if (!UserData2.sex.equals("")) {
            if (UserData2.sex.equals("1")) {
                tv_sex.setText(getResources().getString(R.string.male));
            } else if (UserData2.sex.equals("2")) {
                tv_sex.setText(getResources().getString(R.string.female));
            }
        }
        if (!UserData2.card_id.equals("")) {
            tv_ID.setText(UserData2.card_id);

        }
        if (!UserData2.address.equals("")) {
            tv_address.setText(UserData2.address);
        }
        if (!UserData.avatar.equals("")) {
            Glide.with(this).load(UserData.avatar).centerCrop().into(img);
        }
    }

    /**
     * Requests the profile for UserData.user_id and shows a wait message meanwhile. The reply must
     * hold a retvalue object. Status 1 hands its data object to BeanUtil.setUserData2 and then
     * triggers setData through the handler. Status 0 shows the server's msg, any other status does
     * nothing, and a malformed reply is only printed.
     */
    private void getData() {
        Map<String, String> pas = initParams("getUserInfo");
        pas.put("user_id", UserData.user_id);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONObject data = retvalue.optJSONObject("data");

                        BeanUtil.setUserData2(act, data);
                        handler.sendEmptyMessage(1);

                    } else if (retvalue.getInt("status") == 0) {
                        MyToast.showError(retvalue.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Transport failures go to the base callback first and then to the activity's
                // shared OnFailed routine.
                OnFailed();
            }
        });
    }

    /**
     * Binds the six profile rows and the back bar to this activity's onClick. The TextViews found
     * here are the labels that setData and onActivityResult write.
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        RLimg = (RelativeLayout) findViewById(R.id.RLimg);
        name = (RelativeLayout) findViewById(R.id.name);
        sex = (RelativeLayout) findViewById(R.id.sex);
        phono = (RelativeLayout) findViewById(R.id.phono);
        ID = (RelativeLayout) findViewById(R.id.ID);
        address = (RelativeLayout) findViewById(R.id.address);

        img = (CircleImageView) findViewById(R.id.img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phono = (TextView) findViewById(R.id.tv_phono);
        tv_ID = (TextView) findViewById(R.id.tv_ID);
        tv_address = (TextView) findViewById(R.id.tv_address);

        RLimg.setOnClickListener(this);
        name.setOnClickListener(this);
        sex.setOnClickListener(this);
        phono.setOnClickListener(this);
        ID.setOnClickListener(this);
        address.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves the same way as the back bar: it opens TabActivity and
        // finishes. Other keys return false, so they are not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(TabActivity.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each text row opens UserInfoNext with a prompt title and the current cached value. The
        // request code (1 name, 2 phone, 3 ID, 4 address) tells onActivityResult which field the
        // returned text belongs to.
        switch (v.getId()) {
            case R.id.back:
                openActivityandfinish(TabActivity.class);
                break;
            case R.id.RLimg:
                // The avatar change continues in the permission callbacks below: onSucceed opens
                // the single-image picker, and onFailed shows the no-permission dialog.
                new PermissionSDAndCamera(this);
                break;
            case R.id.name:
                Intent name = new Intent(this, UserInfoNext.class);
                name.putExtra("title", getResources().getString(R.string.Please_enter_your_name));
                name.putExtra("data", UserData2.username);
                startActivityForResult(name, 1);
                break;
            case R.id.sex:
                sexpopuwindow = new SelectSexPopupWindow(this);
                //显示窗口
                sexpopuwindow.showAtLocation((View) findViewById(R.id.ll_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置布局位置

                sexpopuwindow.setSexListener(new SelectSexPopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        // A choice takes effect whatever the stored sex is. This
                        // handler sends "1" for male and "2" for female. The cached value and the
                        // label change as soon as the request is sent, whatever the server
                        // replies.
                        if (UserData2.sex.equals("1")) {//男表示1

                            if (mode.equals(getResources().getString(R.string.male))) {
                                updateDate1("editUserInfo", "1");//选择男传1
                                UserData2.sex = "1";

                                tv_sex.setText(mode);
                            }
                            if (mode.equals(getResources().getString(R.string.female))) {
                                updateDate1("editUserInfo", "2");//选择女传2
                                UserData2.sex = "2";

                                tv_sex.setText(mode);
                            }

                        } else {//女表示2，或未设置
                            if (mode.equals(getResources().getString(R.string.female))) {
                                updateDate1("editUserInfo", "2");//选择女传2

                                UserData2.sex = "2";
                                tv_sex.setText(mode);
                            }
                            if (mode.equals(getResources().getString(R.string.male))) {
                                updateDate1("editUserInfo", "1");//选择男传1
                                UserData2.sex = "1";
                                tv_sex.setText(mode);
                            }

                        }

                    }
                });
                break;

            case R.id.phono:
                Intent phone = new Intent(this, UserInfoNext.class);
                phone.putExtra("title", getResources().getString(R.string.Please_input_11_cell_phone_number));
                phone.putExtra("data", UserData2.phone);
                startActivityForResult(phone, 2);
                break;
            case R.id.ID:
                Intent card_id = new Intent(this, UserInfoNext.class);
                card_id.putExtra("title", getResources().getString(R.string.Please_input_your_ID_number));
                card_id.putExtra("data", UserData2.card_id);
                startActivityForResult(card_id, 3);
                break;
            case R.id.address:
                Intent address = new Intent(this, UserInfoNext.class);
                address.putExtra("title", getResources().getString(R.string.Please_enter_your_contact_address));
                address.putExtra("data", UserData2.address);
                startActivityForResult(address, 4);
                break;
        }

    }

    /**
     * Posts only the sex code together with user_id. Status 1 and status 0 both show the server's
     * msg through MyToast.showError. Any other status shows nothing, and a malformed reply is only
     * printed.
     */
    private void updateDate1(String method, String string) {
        Map<String, String> pas = initParams(method);
        pas.put("user_id", UserData.user_id);
        pas.put("sex", string);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        MyToast.showError(retvalue.getString("msg"));

                    } else if (retvalue.getInt("status") == 0) {
                        MyToast.showError(retvalue.getString("msg"));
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
     * Posts a single profile field. s picks the parameter name: "1" username, "2" phone, "3"
     * card_id, "4" address, "5" avatar. date is the value sent. For example,
     * updateDate("editUserInfo", "abc", "4") sends user_id plus address=abc. Any other s sends
     * user_id alone. The reply is handled exactly as in updateDate1.
     */
    private void updateDate(String method, String date, String s) {
        Map<String, String> pas = initParams(method);
        pas.put("user_id", UserData.user_id);
        if (s.equals("1")) {
            pas.put("username", date);
        }
        if (s.equals("2")) {
            pas.put("phone", date);
        }
        if (s.equals("3")) {
            pas.put("card_id", date);
        }
        if (s.equals("4")) {
            pas.put("address", date);
        }
        if (s.equals("5")) {
            pas.put("avatar", date);
        }


        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        MyToast.showError(retvalue.getString("msg"));

                    } else if (retvalue.getInt("status") == 0) {
                        MyToast.showError(retvalue.getString("msg"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker branch and the text-editor branch are separate ifs rather than one chain, so
        // picSingleRequestCode (11) must stay outside the 1 to 4 codes, or both branches would
        // run.
        if (data != null && requestCode == picSingleRequestCode) {
            singlePicPath = data.getStringExtra("outputCrop");
            userDate.setSinglePicPath(singlePicPath);

            // The picker returns the cropped file path under outputCrop. A missing path shows an
            // error dialog and returns before anything is sent or shown.
            if (singlePicPath == null) {
                new MyDialog(this).showCancle(getResources().getString(R.string.Error_in_getting_picture_Please_choose_another_picture));

                return;
            }
            // The local file path itself is sent as the avatar value, and Glide then shows the
            // same file in the circle view.
            updateDate("editUserInfo", singlePicPath, "5");


            Glide.with(this).load(singlePicPath).into(img);
        }

        // A null Intent changes nothing. The returned text is cached, posted and shown only when
        // it differs from the cached value, so confirming an unchanged entry makes no request. The
        // other three codes follow the same steps for phone, ID number and address.
        if (requestCode == 1) {
            if (data != null) {
                String outdata = data.getStringExtra("data");
                if (!(outdata.equals(UserData2.username))) {

                    UserData2.username = data.getExtras().getString("data");
                    updateDate("editUserInfo", UserData2.username, "1");
                    tv_name.setText(UserData2.username);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                String outdata = data.getStringExtra("data");
                if (!(outdata.equals(UserData2.phone))) {

                    UserData2.phone = data.getExtras().getString("data");
                    updateDate("editUserInfo", UserData2.phone, "2");
                    tv_phono.setText(UserData2.phone);
                }
            }
        } else if (requestCode == 3) {
            if (data != null) {
                String outdata = data.getStringExtra("data");
                if (!(outdata.equals(UserData2.card_id))) {

                    UserData2.card_id = data.getExtras().getString("data");
                    updateDate("editUserInfo", UserData2.card_id, "3");
                    tv_ID.setText(UserData2.card_id);
                }
            }
        } else if (requestCode == 4) {
            if (data != null) {
                String outdata = data.getStringExtra("data");
                if (!(outdata.equals(UserData2.address))) {
                    UserData2.address = data.getExtras().getString("data");
                    updateDate("editUserInfo", UserData2.address, "4");
                    tv_address.setText(UserData2.address);
                }
            }
        }
    }

    @Override
    public String setTitle() {
        return "车主信息";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the system permission reply to AndPermission with this activity as the listener,
        // so the outcome arrives in onSucceed or onFailed below.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSucceed(int requestCode) {
        /**单选图库图片**/
        ImageSelectorActivity.startSingle(this, picSingleRequestCode, true, false, true);

    }
    @Override
    public void onFailed(int requestCode) {
        PermissionBase.showNoPermissionDialog(this,
                PermissionSDAndCamera.PERMISSION_NICE_NAME,
                PermissionSDAndCamera.getPermissions());
    }
}
