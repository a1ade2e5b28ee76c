/*
 * Drives the renewal flow from start to end: the personal tab's recharge entry starts Pay_, whose
 * next button starts Pay_show, where a payment method is picked. Each test reads the first car's
 * valid_time from the UserCarList API before paying and again at the end. An unchanged value shows
 * no payment was booked. The WeChat case expects a toast and no started activity. The Alipay case
 * makes an Alipay app appear installed, follows its web page and the return to the app, and
 * expects the unpaid-order dialog.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.Pay_show;
import com.yq008.shunshun.ui.ZfbWeb;
import com.yq008.shunshun.wxapi.BeiziPayEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renewing the service makes an order; with no WeChat on the phone, or leaving the Alipay page, nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CarOwnerTest {

    @Test
    public void renewingWithoutWeChatLeavesTheOrderUnpaid() throws Exception {
        TabActivity tabs = online("粤B10001", "粤B20002");
        // This is the first row of the server's car list, the same row that is read again at the
        // end.
        String validBefore = api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time");
        tabs.findViewById(R.id.mainrb_7).performClick();               // personal tab: 服务充值
        // The button can exist before its click listener is set, and a click before that would do
        // nothing, so the test also waits for the listener.
        waitFor(() -> tabs.findViewById(R.id.service_Recharge) != null && tabs.findViewById(R.id.service_Recharge).hasOnClickListeners());
        tabs.findViewById(R.id.service_Recharge).performClick();
        Pay_ pay = next(tabs, Pay_.class).get();
        // Pay_ counts as ready once the second pager has an adapter; only after that is the car
        // pager read.
        waitFor(() -> pay.findViewById(R.id.payviewpager2) != null && ((android.support.v4.view.ViewPager) pay.findViewById(R.id.payviewpager2)).getAdapter() != null);
        android.support.v4.view.ViewPager cars = pay.findViewById(R.id.payviewpager1);    // every car of the user, the current one first
        // Two plates were registered above, so the car pager holds two pages.
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals(CarListData.car_number, ((android.widget.TextView) cars.getChildAt(0).findViewById(R.id.car_number)).getText().toString());
        pay.findViewById(R.id.next).performClick();
        Pay_show show = next(pay, Pay_show.class).get();
        show.findViewById(R.id.rl_wechat).performClick();
        show.findViewById(R.id.next).performClick();
        waitFor(() -> "未安装微信或微信版本过低,请先下载安装".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started after the toast, so no payment screen opened.
        assertNull(shadowOf(show).getNextStartedActivity());
        assertEquals(validBefore, api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time"));
    }

    @Test
    public void payingByAlipayOpensItsPageAndLeavesTheOrderUnpaid() throws Exception {
        // Registers an activity for the alipays: view intent so that a package-manager query for
        // that intent finds an app.
        android.content.pm.ResolveInfo alipay = new android.content.pm.ResolveInfo();
        alipay.activityInfo = new android.content.pm.ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        TabActivity tabs = online();
        String validBefore = api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time");
        tabs.findViewById(R.id.mainrb_7).performClick();
        waitFor(() -> tabs.findViewById(R.id.service_Recharge) != null && tabs.findViewById(R.id.service_Recharge).hasOnClickListeners());
        tabs.findViewById(R.id.service_Recharge).performClick();
        Pay_ pay = next(tabs, Pay_.class).get();
        waitFor(() -> pay.findViewById(R.id.payviewpager2) != null && ((android.support.v4.view.ViewPager) pay.findViewById(R.id.payviewpager2)).getAdapter() != null);
        pay.findViewById(R.id.next).performClick();
        ActivityController<Pay_show> show = next(pay, Pay_show.class);
        show.get().findViewById(R.id.rl_zfb).performClick();
        show.get().findViewById(R.id.next).performClick();
        // Peeking leaves the started intent in the queue, so next() can still take it as the
        // ZfbWeb start.
        waitFor(() -> shadowOf(show.get()).peekNextStartedActivity() != null);
        next(show.get(), ZfbWeb.class);                                 // the Alipay web page opens
        // The order number reaches the web page inside this URL, which is kept in AllSanpDate.
        assertTrue(AllSanpDate.MallLayoutTemplateWebshow_picture_url.contains("/Pay/h5&order_sn="));
        show.pause().stop().restart().start().resume();                 // the user comes back without paying
        // Coming back to Pay_show starts another activity, which the next line expects to be
        // BeiziPayEntry.
        waitFor(() -> shadowOf(show.get()).peekNextStartedActivity() != null);
        next(show.get(), BeiziPayEntry.class);
        // The text is searched in the dialog's own window, because a dialog is not in the
        // activity's view tree.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单未支付") != null);
        assertEquals(validBefore, api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time"));
    }
}
