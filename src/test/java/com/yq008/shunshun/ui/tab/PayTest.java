package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Pay_;
import com.yq008.shunshun.ui.Pay_show;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J24: renewing the service makes an order; with no WeChat on the phone nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CarOwnerTest {

    @Test
    public void renewingWithoutWeChatLeavesTheOrderUnpaid() throws Exception {
        TabActivity tabs = online();
        String validBefore = api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time");
        tabs.findViewById(R.id.mainrb_7).performClick();               // personal tab: 服务充值
        waitFor(() -> tabs.findViewById(R.id.service_Recharge) != null && tabs.findViewById(R.id.service_Recharge).hasOnClickListeners());
        tabs.findViewById(R.id.service_Recharge).performClick();
        Pay_ pay = next(tabs, Pay_.class).get();
        waitFor(() -> pay.findViewById(R.id.payviewpager2) != null && ((android.support.v4.view.ViewPager) pay.findViewById(R.id.payviewpager2)).getAdapter() != null);
        pay.findViewById(R.id.next).performClick();
        Pay_show show = next(pay, Pay_show.class).get();
        show.findViewById(R.id.rl_wechat).performClick();
        show.findViewById(R.id.next).performClick();
        waitFor(() -> "未安装微信或微信版本过低,请先下载安装".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(show).getNextStartedActivity());
        assertEquals(validBefore, api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("valid_time"));
    }
}
