/*
 * Shows the price and recharge text of a pending purchase and lets the user pick one of up to
 * three payment methods from AllSanpDate.pay_list. Tapping next creates an order on the server,
 * and the server's reply picks the route: an app payment request built by payweixin, a mini
 * program launch, or the ZfbWeb page. The order numbers are kept in fields for the calls that
 * follow. The static AllSanpDate.BeiziPayEntryextraData string carries the outcome back, and
 * onRestart reads it to decide whether to leave, query the order status, or open BeiziPayEntry.
 */
package com.yq008.shunshun.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nohttp.rest.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.wxapi.BeiziPayEntry;
import com.yq008.shunshun.wxapi.Constants;
import com.yq008.shunshun.wxapi.WxPayUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付主界面
 *
 */
public class Pay_show extends AbActivityLoginAfter implements
        View.OnClickListener {

    private LinearLayout back;
    private RelativeLayout next;
    private RelativeLayout rl_wechat, rl_wechat2, rl_zfb;
    private ImageView iv_weiXinPay, iv_weiXinPay2, iv_zfbPay;
    private CheckBox cb_payWeiXin, cb_payWeiXin2, cb_payzfb;
    private TextView tvwei, tvzfb, tvwei2, tv1, tv2, tv3;
    /**
     * Filled by getcreateOrder from the server reply. payweixin sends order_sn and
     * RechargeOrderStatus sends out_trade_no, so both stay empty until an order has been created
     * on this screen.
     */
    String out_trade_no = "", order_sn = "";
    /**
     * Platform code of the selected row, read from the pay_plat key of the matching pay_list
     * entry, and empty until intentview finds at least one entry. It is sent as pay_way, and the
     * value "10" makes next check for the Alipay app first.
     */
    private String pay_plat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_show);
        //把状态栏透明
        StatusBarUtil.setTransparentForImageViewInFragment(Pay_show.this, null);
        ActivityScreenAdaptation();
        // Runs after setContentView so that the findViewById lookups inside intentview find the
        // inflated views.
        intentview();
    }

    /**
     * 初始化组件
     */
    private void intentview() {

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        // Price and recharge text are read once, when the screen is built, so later changes to
        // these static values are not shown.
        tv2.setText(AllSanpDate.getPay_price());
        tv3.setText(AllSanpDate.getPay_recharge_string());
        next = (RelativeLayout) findViewById(R.id.next);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_wechat2 = (RelativeLayout) findViewById(R.id.rl_wechat2);
        rl_zfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        rl_wechat.setOnClickListener(this);
        rl_wechat2.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        iv_weiXinPay = (ImageView) findViewById(R.id.iv_weiXinPay);
        iv_weiXinPay2 = (ImageView) findViewById(R.id.iv_weiXinPay2);
        iv_zfbPay = (ImageView) findViewById(R.id.iv_zfbPay);
        tvwei = (TextView) findViewById(R.id.tvwei);
        tvzfb = (TextView) findViewById(R.id.tvzfb);
        tvwei2 = (TextView) findViewById(R.id.tvwei2);
        cb_payWeiXin = (CheckBox) findViewById(R.id.cb_payWeiXin);
        cb_payWeiXin2 = (CheckBox) findViewById(R.id.cb_payWeiXin2);
        cb_payzfb = (CheckBox) findViewById(R.id.cb_payzfb);

        // Rows map to pay_list by position: rl_wechat is entry 0, rl_zfb is entry 1 and rl_wechat2
        // is entry 2. With more than three entries, the first three are shown in the rows.
        if (AllSanpDate.pay_list.size() > 0) {
            if (AllSanpDate.pay_list.size() == 1) {
                rl_wechat.setVisibility(View.VISIBLE);
                rl_zfb.setVisibility(View.GONE);
                rl_wechat2.setVisibility(View.GONE);
                tvwei.setText(AllSanpDate.pay_list.get(0).get("pay_text").toString());
                SetLocalImg(iv_weiXinPay, AllSanpDate.pay_list.get(0).get("menu_icon_label").toString());
            } else if (AllSanpDate.pay_list.size() == 2) {
                rl_wechat.setVisibility(View.VISIBLE);
                rl_zfb.setVisibility(View.VISIBLE);
                rl_wechat2.setVisibility(View.GONE);
                tvwei.setText(AllSanpDate.pay_list.get(0).get("pay_text").toString());
                SetLocalImg(iv_weiXinPay, AllSanpDate.pay_list.get(0).get("menu_icon_label").toString());
                tvzfb.setText(AllSanpDate.pay_list.get(1).get("pay_text").toString());
                SetLocalImg(iv_zfbPay, AllSanpDate.pay_list.get(1).get("menu_icon_label").toString());
            } else if (AllSanpDate.pay_list.size() >= 3) {
                rl_wechat.setVisibility(View.VISIBLE);
                rl_zfb.setVisibility(View.VISIBLE);
                rl_wechat2.setVisibility(View.VISIBLE);
                tvwei.setText(AllSanpDate.pay_list.get(0).get("pay_text").toString());
                SetLocalImg(iv_weiXinPay, AllSanpDate.pay_list.get(0).get("menu_icon_label").toString());
                tvzfb.setText(AllSanpDate.pay_list.get(1).get("pay_text").toString());
                SetLocalImg(iv_zfbPay, AllSanpDate.pay_list.get(1).get("menu_icon_label").toString());
                tvwei2.setText(AllSanpDate.pay_list.get(2).get("pay_text").toString());
                SetLocalImg(iv_weiXinPay2, AllSanpDate.pay_list.get(2).get("menu_icon_label").toString());
            }
            // The first row is preselected and its pay_plat becomes the default, the same value a
            // tap on rl_wechat would set. The other two check boxes keep their layout state.
            cb_payWeiXin.setChecked(true);
            pay_plat = AllSanpDate.pay_list.get(0).get("pay_plat").toString();
        } else {
            // With an empty list only the first row is made visible, with no text or icon from the
            // list, and pay_plat stays empty.
            rl_wechat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示本地图片
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void SetLocalImg(ImageView img, String string) {
        try {
            Class drawable = R.drawable.class;
            Field field = drawable.getField(string);
            if (field != null) {
                int res_ID = field.getInt(field.getName());
                img.setImageResource(res_ID);
            } else {
                img.setImageDrawable(getResources().getDrawable(R.drawable.a7050206));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hardware back does the same as the back button in onClick: it opens Pay_ through
     * openOnlyActivity with the "TabActivity" argument and consumes the event. Every other key
     * returns false without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openOnlyActivity(Pay_.class, "TabActivity");
            return true;
        }
        return false;
    }

    /**
     * 创建订单
     */
    private void getcreateOrder() {
        // initParams builds the request map for the createOrder action. The car, user and package
        // ids come from static state, and pay_way is the platform chosen on this screen.
        Map<String, String> pas = initParams("createOrder");

        pas.put("car_id", AllSanpDate.getPay_Car_id());
        pas.put("user_id", UserData.user_id);
        pas.put("package_id", AllSanpDate.getPay_package_id());
        pas.put("pay_way", pay_plat);

        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Only status 1 counts as success. Any other status shows the server's
                            // msg, unless that msg is empty.
                            if (retvalue.getInt("status") == 1) {
                                order_sn = retvalue.getString("order_sn");
                                out_trade_no = retvalue.getString("out_trade_no");
                                JSONObject data = (JSONObject) retvalue.getJSONObject("data");
                                // This local pay_plat shadows the field, so the branch below
                                // follows the platform the server returns in data, not the row
                                // selected on screen. Codes other than 2, 9 and 10 do nothing.
                                String pay_plat = data.get("pay_plat").toString();
                                //2微信公众号原生支付
                                if (pay_plat.equals("2")) {
                                    // payweixin sends order_sn, which was stored just above from
                                    // this same reply.
                                    payweixin();
                                }
                                //9微信小程序支付
                                else if (pay_plat.equals("9")) {
                                    String path = data.get("path").toString();
                                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                    String appId = Constants.GetAPP_ID();
                                    // A new SDK handle is created for each launch, registered with
                                    // the app id from Constants.
                                    IWXAPI api = WXAPIFactory.createWXAPI(Pay_show.this.act, appId);
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                                    req.path = path;             //填小程序路径
                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                    // The mini program is launched only when the installed WeChat
                                    // reports a supported API level at or above this fixed
                                    // threshold. Otherwise a toast asks the user to install or
                                    // update it.
                                    final boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                                    if (!isPaySupported) {
                                        BToast.showText(Pay_show.this.act, "未安装微信或微信版本过低,请先下载安装", AllSanpDate.BToast_time);
                                    } else {
                                        api.sendReq(req);
                                    }
                                } else if (pay_plat.equals("10")) {
                                    String path = data.get("path").toString();
                                    // Setting this marker before leaving is what makes onRestart
                                    // query the order status when the user comes back from ZfbWeb.
                                    // The page URL is handed over through a static field rather
                                    // than the Intent.
                                    AllSanpDate.BeiziPayEntryextraData = "支付宝支付";
                                    AllSanpDate.MallLayoutTemplateWebshow_picture_url = path;
                                    Intent intent = new Intent(Pay_show.this.act, ZfbWeb.class);
                                    // Request code 2000 has no branch in onActivityResult, so the
                                    // follow-up depends on onRestart.
                                    startActivityForResult(intent, 2000);
                                }

                            } else {
                                if (!retvalue.getString("msg").equals(""))
                                    BToast.showText(Pay_show.this.act, retvalue.getString("msg"), AllSanpDate.BToast_time);
                            }

                        } catch (JSONException e) {
                            // A missing key or a wrong type in the reply is only logged, and the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> responseData) {
                        super.onFailed(what, responseData);
                        // On network failure the base handler runs first, then OnFailed from the
                        // parent activity.
                        OnFailed();
                    }
                });
    }

    /**
     * 微信开发支付
     */
    private void payweixin() {
        // Requests the app payment parameters for the order that getcreateOrder stored. It relies
        // on that call having run first, or order_sn is empty.
        Map<String, String> pas = initParams("rechargeWxpay");
        pas.put("order_sn", order_sn);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            if (retvalue.getInt("status") == 1) {
                                JSONObject data = (JSONObject) retvalue.getJSONObject("data");

                                PayReq req = new PayReq();
                                // The request takes its app id from Constants. The appid returned
                                // by the server is saved into AllSanpDate and is not placed in the
                                // request.
                                req.appId = Constants.GetAPP_ID();
                                AllSanpDate.setAppId(data.getString("appid"));
                                // Each signed field is copied as a string from data. A missing key
                                // throws JSONException, and then no payment is started.
                                req.nonceStr = data.getString("noncestr");
                                req.packageValue = data.getString("package");
                                req.partnerId = data.getString("partnerid");
                                req.prepayId = data.getString("prepayid");
                                req.timeStamp = data.getString("timestamp");
                                req.sign = data.getString("sign");
                                req.extData = "app data"; // optional
                                // The WxPayUtil constructor receives the activity and the filled
                                // request, and the created object is not kept.
                                new WxPayUtil(Pay_show.this.act, req);
                            } else {
                                if (!retvalue.getString("msg").equals(""))
                                    BToast.showText(Pay_show.this.act, retvalue.getString("msg"), AllSanpDate.BToast_time);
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
     * resolveActivity returns null when no installed activity handles the alipays scheme, and in
     * that case this returns false.
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * 设置点击事件监听
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                openOnlyActivity(Pay_.class, "TabActivity");
                break;
            case R.id.next:

                // Only platform "10" is gated on the Alipay check. Every other value, including an
                // empty pay_plat, goes straight to order creation.
                if (pay_plat.equals("10")) {
                    if (checkAliPayInstalled()) {
                        getcreateOrder();
                    } else {
                        BToast.showText(act, "手机未安装支付宝", AllSanpDate.BToast_time);
                    }
                } else {
                    getcreateOrder();
                }


                break;
            case R.id.rl_wechat:
                // Each row checks its own box and clears the other two, so exactly one box is
                // checked after any row tap.
                cb_payWeiXin.setChecked(true);
                cb_payzfb.setChecked(false);
                cb_payWeiXin2.setChecked(false);
                // Each row reads pay_list at its own index. The first row skips the read when
                // pay_list is empty, so pay_plat stays empty.
                if (AllSanpDate.pay_list.size() > 0) {
                    pay_plat = AllSanpDate.pay_list.get(0).get("pay_plat").toString();
                }
                break;
            case R.id.rl_zfb:
                cb_payWeiXin.setChecked(false);
                cb_payzfb.setChecked(true);
                cb_payWeiXin2.setChecked(false);
                // Reads entry 1 directly. intentview makes this row visible when pay_list has two
                // or more entries.
                pay_plat = AllSanpDate.pay_list.get(1).get("pay_plat").toString();
                break;
            case R.id.rl_wechat2:
                cb_payWeiXin.setChecked(false);
                cb_payzfb.setChecked(false);
                cb_payWeiXin2.setChecked(true);
                // Index 2 is the third list entry, and intentview shows this row when pay_list has
                // three or more entries.
                pay_plat = AllSanpDate.pay_list.get(2).get("pay_plat").toString();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The shared marker decides what happens on return from a payment screen. Empty does
        // nothing, "充值成功" leaves for Pay_, and the Alipay marker set in getcreateOrder starts a
        // status query. Any other value opens BeiziPayEntry with request 300.
        if (!AllSanpDate.BeiziPayEntryextraData.equals("")) {
            if (AllSanpDate.BeiziPayEntryextraData.equals("充值成功")) {
                openOnlyActivity(Pay_.class, "TabActivity");
            } else if (AllSanpDate.BeiziPayEntryextraData.equals("支付宝支付")) {
                RechargeOrderStatus();
            } else {
                Intent intent = new Intent(act, BeiziPayEntry.class);
                startActivityForResult(intent, 300);
            }
        }
    }

    /**
     * 查询充值订单状态
     */
    private void RechargeOrderStatus() {
        // Asks the server about the order using out_trade_no and pay_way. Both come from this
        // activity's fields, so the query covers only the last order created here.
        Map<String, String> pas = initParams("RechargeOrderStatus");
        pas.put("out_trade_no", out_trade_no);
        pas.put("pay_way", pay_plat);
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // On success the marker becomes "success" and BeiziPayEntry opens with
                            // request 400, which onActivityResult turns into a return to Pay_. On
                            // failure the server's msg and "fail2" are stored and request 300 is
                            // used, for which onActivityResult does nothing.
                            if (retvalue.getInt("status") == 1) {
                                AllSanpDate.BeiziPayEntryextraData = "success";
                                Intent intent = new Intent(act, BeiziPayEntry.class);
                                startActivityForResult(intent, 400);
                            } else {
                                AllSanpDate.BeiziPayEntryextraDataStr = retvalue.getString("msg").toString();
                                AllSanpDate.BeiziPayEntryextraData = "fail2";
                                Intent intent = new Intent(act, BeiziPayEntry.class);
                                startActivityForResult(intent, 300);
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
     * 返回回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 400, the confirmed status query, ends the flow by opening Pay_. The result
        // code and data are not checked.
        if (requestCode == 400) {
            openOnlyActivity(Pay_.class, "TabActivity");
        }
    }

}
