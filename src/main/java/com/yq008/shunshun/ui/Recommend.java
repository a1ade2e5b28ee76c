/*
 * Shows a QR code for a shareable link fetched from the server and lets the user share that link
 * to WeChat moments or to a chat. On creation the screen is laid out, the views and click handlers
 * are bound, and then a "getNotes" request asks for note "1001". A status-1 reply stores
 * `notes_url` and renders it as a 500x500 QR code with the launcher icon as the logo. Both share
 * rows read `notes_url`, so they do nothing until that reply has arrived.
 */
package com.yq008.shunshun.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.weixinshare.WeChatShareUtil;
import com.yq008.shunshun.util.EncodingUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Recommend extends AbActivityLoginAfter implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout pyq;
    private LinearLayout weix;
    private ImageView img;
    private WeChatShareUtil weChatShareUtil;
    /**
     * An empty string means no link has been received yet; the share branches test for "" and skip
     * sharing until `getnotes` succeeds with status 1.
     */
    String notes_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend);
        ActivityScreenAdaptation();
        intview();
        // Must run after `intview`, because the success callback writes into `img`, which is only
        // assigned there.
        getnotes();
    }

    private void getnotes() {
        Map<String, String> pas = initParams("getNotes");
        pas.put("notes_sn", "1001");
        sendJsonObjectPost(pas, "" + getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override//成功
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // Any status other than 1 leaves `notes_url` empty and the image blank, with
                    // no message; a malformed reply is only printed to the log.
                    if (retvalue.getInt("status") == 1) {
                        notes_url = retvalue.getString("notes_url");
                        //二维码图片区
                        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(notes_url, 500, 500,
                                BitmapFactory.decodeResource(Recommend.this.getResources(),
                                        R.mipmap.ic_launcher));
                        img.setImageBitmap(qrCodeBitmap);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override//失败
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                // Network or server failures are passed to the base activity's own `OnFailed`
                // handling after the callback's default handling runs.
                Recommend.this.OnFailed();
            }
        });
    }

    private void intview() {
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        img = (ImageView) findViewById(R.id.img);

        back = (LinearLayout) findViewById(R.id.back);
        pyq = (LinearLayout) findViewById(R.id.pyq);
        weix = (LinearLayout) findViewById(R.id.weix);
        back.setOnClickListener(this);
        pyq.setOnClickListener(this);
        weix.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the on-screen back row, returning to the
        // tab screen, and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Starts true so that only a `shareUrl` call returning false shows the "WeChat not
        // detected" toast; the back row and taps made while the link is still empty never show it.
        boolean result = true;
        switch (view.getId()) {
            case R.id.back:
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.pyq:
                // Only the moments share checks `isSupportWX` first; the chat share below calls
                // `shareUrl` without that check.
                if (weChatShareUtil.isSupportWX()) {
                    if (!notes_url.equals("")) {
                        String title = getResources().getString(R.string.The_car_is_remote_control);
                        String description = getResources().getString(R.string.Mobile_phone_control_car_fast);
                        Bitmap thumb = BitmapFactory.decodeResource(Recommend.this.getResources(), R.mipmap.ic_launcher);
                        // 1: share to moments
                        result = weChatShareUtil.shareUrl(notes_url, title, thumb, description, 1);
                    }
                } else {
                    // The unsupported case shows its own toast and leaves `result` true, so the
                    // second toast is not shown as well.
                    BToast.showText(Recommend.this, getResources().getString(R.string.WeChat_version_does_not_support_the_sharing_of_friends_circle), AllSanpDate.BToast_time);
                }
                break;
            case R.id.weix:
                if (!notes_url.equals("")) {
                    String sessionTitle = getResources().getString(R.string.app_name);
                    String sessionDescription = getResources().getString(R.string.Mobile_phone_control_car_fast);
                    Bitmap sessionThumb = BitmapFactory.decodeResource(Recommend.this.getResources(), R.mipmap.ic_launcher);
                    // 0: share to a chat session
                    result = weChatShareUtil.shareUrl(notes_url, sessionTitle, sessionThumb, sessionDescription, 0);
                }
                break;
        }
        if (!result) {
            BToast.showText(this, getResources().getString(R.string.WeChat_was_not_detected), AllSanpDate.BToast_time);
        }
    }
}
