/*
 * Shows a dialog-sized screen with the stable and test builds the server offers, and lets the user
 * download one. onCreate sizes the content panel and posts an "appUpdata" request. The callback
 * fills the shared fields with status flags, URLs, version names and change notes split into
 * lists. It then posts message 1, whose handler runs initView to bind those fields to the views. A
 * tap on a version button stores a label in static AboutData fields, starts the download through
 * DownloadManager and closes the screen.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;
import com.yq008.shunshun.ui.Data.AboutData;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.AboutActAdapter;
import com.yq008.shunshun.util.upAPP.DownloadManager;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于New
 */
public class About_Next extends AbActivity1Diage implements View.OnClickListener {

    AboutActAdapter adapter2;
    AboutActAdapter adapter;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv8;
    ListView list2, list;
    LinearLayout main, ll1, ll2, back;
    RelativeLayout content;
    /**
     * Server flag; only "1" makes tv3 visible in initView.
     */
    String must_updata = "";
    String version_type = "";
    JSONObject stable = null;
    /**
     * "1" when the stable build is offered and "2" when its status is "0". It is empty before a
     * reply or after a parse error; initView and onClick branch on it.
     */
    String stable_str = "";
    JSONObject alpha = null;
    /**
     * Same encoding as stable_str, but for the test build.
     */
    String alpha_str = "";
    String stable_url = "";
    String stable_content = "";
    String stable_version_name = "";
    String stable_version_time = "";
    /**
     * Change-note rows for the test build, built from alpha_content.
     */
    private LinkedList<AboutData> aboutData2;
    String alpha_url = "";
    String alpha_content = "";
    String alpha_version_name = "";
    String alpha_version_time = "";
    /**
     * Server message shown in tv8 by initView.
     */
    String msg = "";
    /**
     * Change-note rows for the stable build, built from stable_content.
     */
    private LinkedList<AboutData> aboutData;
    /**
     * Created with no Looper argument, so it posts to the thread that built the activity; message
     * 1 runs initView there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initView();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_next);
        // 初始化布局适配
        ActivityScreenAdaptation();

        content = (RelativeLayout) findViewById(R.id.content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Dividing before multiplying drops the remainder: a 1080x1920 screen gives width 1080/5*4
        // = 864 and height 1920/5*3 = 1152.
        lp.height = (height / 5) * 3;
        lp.width = (width / 5) * 4;
        content.setLayoutParams(lp);
        // Runs after setContentView because initView, reached from the reply, looks up views in
        // this layout.
        checkUpdate();
    }

    private void checkUpdate() {
        // The base class builds the request parameters for the "appUpdata" action.
        Map<String, String> pas = initParams("appUpdata");
        sendJsonObjectPost(
                pas,
                getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj
                                    .getJSONObject("retvalue");
                            /** 请求数据成功域 */
                            if (retvalue.getInt("status") == 1) {
                                msg = retvalue.getString("msg");
                                stable = retvalue.getJSONObject("stable");
                                alpha = retvalue.getJSONObject("alpha");
                                must_updata = retvalue
                                        .getString("must_updata");
                                version_type = retvalue
                                        .getString("version_type");
                                // Status "1" fills the stable fields, "0" marks it as "2", and any
                                // other value leaves stable_str unchanged.
                                if (stable.getString("status").equals("1")) {
                                    stable_str = "1";
                                    stable_url = stable
                                            .getString("url");
                                    stable_content = stable
                                            .getString("content");
                                    stable_version_name = stable
                                            .getString("version_name");
                                    stable_version_time = stable
                                            .getString("version_time");
                                    // "[$]" is used because a bare $ is a regex anchor; "a$b$"
                                    // splits to ["a","b"], since split drops trailing empty
                                    // strings. getdataList reads the field s, so s must be set
                                    // right before each call.
                                    s = stable_content.split("[$]");
                                    aboutData = getdataList();

                                } else if (stable
                                        .getString("status")
                                        .equals("0")) {
                                    stable_str = "2";
                                }
                                if (alpha.getString("status").equals("1")) {
                                    alpha_str = "1";
                                    alpha_url = alpha.getString("url");
                                    alpha_content = alpha
                                            .getString("content");
                                    alpha_version_name = alpha
                                            .getString("version_name");
                                    alpha_version_time = alpha
                                            .getString("version_time");
                                    s = alpha_content.split("[$]");
                                    aboutData2 = getdataList();
                                } else if (alpha
                                        .getString("status")
                                        .equals("0")) {
                                    alpha_str = "2";
                                }
                            }
                            /** 请求数据失败域 */
                            else {
                                BToast.showText(About_Next.this,
                                        retvalue.getString("msg"),
                                        AllSanpDate.BToast_time);
                            }
                            // Posted on both success and server-side failure, so initView binds
                            // the views even when both flags stay empty.
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Clearing both flags makes every branch in initView and onClick skip,
                            // while fields assigned before the exception, such as msg, keep their
                            // values.
                            stable_str = "";
                            alpha_str = "";
                            handler.sendEmptyMessage(1);
                            OnFailed();
                        }
                    }

                    @Override
                    public void onFailed(int what,
                                         Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        OnFailed();
                    }
                });
    }

    /**
     * Wraps each element of s in an AboutData, in order; s must be non-null, and an empty array
     * yields an empty list.
     */
    public LinkedList<AboutData> getdataList() {
        LinkedList<AboutData> list = new LinkedList<AboutData>();
        int i = 0;
        // 将数据保存在LinkedList中
        while (i < s.length) {
            String content = s[i];
            AboutData item = new AboutData(content);

            list.add(item);
            i++;
        }
        return list;
    }

    /**
     * Scratch array shared between checkUpdate and getdataList; the alpha branch overwrites the
     * stable notes.
     */
    String[] s;

    /**
     * Click listeners are attached only here, so the buttons respond only after a reply has been
     * handled.
     */
    private void initView() {
        tv8 = (TextView) findViewById(R.id.tv8);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv5.setOnClickListener(this);
        tv6 = (TextView) findViewById(R.id.tv6);
        list = (ListView) findViewById(R.id.list);
        list2 = (ListView) findViewById(R.id.list2);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        main = (LinearLayout) findViewById(R.id.main);
        main.setOnClickListener(this);
        // An empty flag matches neither branch, so tv4 and ll2 keep their layout defaults.
        if (alpha_str.equals("2")) {
            tv4.setBackgroundResource(R.drawable.about_nexttv1);
            tv4.setTextColor(getResources().getColor(R.color.tvBlack));
            ll2.setVisibility(View.GONE);
        } else if (alpha_str.equals("1")) {
            tv4.setBackgroundResource(R.drawable.about_nexttv2);
            tv4.setTextColor(ContextCompat.getColor(act, R.color.white));
            tv4.setText(getResources().getString(R.string.Test_version) + "\n"
                    + alpha_version_name);
            tv2.setText(getResources().getString(R.string.Test_version) + " "
                    + alpha_version_name);
            // The adapter is created once, so a later call to initView keeps the first list.
            if (adapter2 == null) {
                adapter2 = new AboutActAdapter(act, aboutData2);
                list2.setAdapter(adapter2);
            }
        }
        if (stable_str.equals("2")) {
            tv5.setBackgroundResource(R.drawable.about_nexttv1);
            tv5.setTextColor(ContextCompat.getColor(act, R.color.tvBlack));
            ll1.setVisibility(View.GONE);
        } else if (stable_str.equals("1")) {
            tv5.setBackgroundResource(R.drawable.about_nexttv2);
            tv5.setTextColor(ContextCompat.getColor(act, R.color.white));
            tv5.setText(getResources().getString(R.string.Stable_Edition) + "\n"
                    + stable_version_name);
            tv1.setText(getResources().getString(R.string.Stable_Edition) + " "
                    + stable_version_name);
            if (adapter == null) {
                adapter = new AboutActAdapter(act, aboutData);
                list.setAdapter(adapter);
            }
        }
        // Any other value leaves tv3 with the visibility set in the layout.
        if (must_updata.equals("1")) {
            tv3.setVisibility(View.VISIBLE);
        }
        tv8.setText(msg);
    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // main is registered as a listener but matches no case, so a tap on it does nothing.
        switch (v.getId()) {
            case R.id.tv4:
                if (alpha_str.equals("1")) {
                    // notise3 is "1" for the test build and "2" for the stable one; both values go
                    // into static fields that outlive this activity.
                    AboutData.notise3 = "1";
                    AboutData.notise = getResources()
                            .getString(R.string.Test_version) + " "
                            + alpha_version_name;
                    upAPPP(alpha_url);
                    // The screen closes right after the download is requested.
                    finish();
                } else if (alpha_str.equals("2")) {
                    BToast.showText(this,
                            getResources().getString(R.string.The_latest_test_version),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.tv5:
                if (stable_str.equals("1")) {
                    AboutData.notise3 = "2";
                    AboutData.notise = getResources().getString(
                            R.string.Stable_Edition)
                            + " " + stable_version_name;
                    upAPPP(stable_url);
                    finish();
                } else if (stable_str.equals("2")) {
                    BToast.showText(this,
                            getResources().getString(R.string.The_latest_stable_version),
                            AllSanpDate.BToast_time);
                }
                break;
            case R.id.back:
                backActivity();
                break;
        }
    }

    /**
     * The stable branch also calls this, despite the parameter name. The file is saved as
     * appupdate.apk in an AppUpdate folder at the root of external storage.
     */
    private void upAPPP(String alpha_url) {

        DownloadManager.getInstance(act)
                .setApkName("appupdate.apk")
                .setApkUrl(alpha_url)
                .setDownloadPath(
                        Environment.getExternalStorageDirectory() + "/AppUpdate")
                .setSmallIcon(R.mipmap.ic_launcher).download();
    }

    private void backActivity() {
        finish();
    }

    /**
     * Starts the system uninstall prompt for this package through ACTION_DELETE with a "package:"
     * URI.
     */
    public void unstallApp() {
        Intent uninstall_intent = new Intent();
        uninstall_intent.setAction(Intent.ACTION_DELETE);
        uninstall_intent.setData(Uri.parse("package:" + "com.yq008.shunshun"));
        startActivity(uninstall_intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed and closes the screen; other keys return false without calling
        // super, so they are reported as unhandled.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backActivity();
                flag = true;
                break;

            default:
                break;
        }
        return flag;
    }
}
