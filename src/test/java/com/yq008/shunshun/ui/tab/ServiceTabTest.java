/*
 * Checks that the service tab button is visible and that, once tapped, its list shows the notice
 * heading. Its ll_2 row then starts Tab5Web with UserData.server_url as the notes_url extra, and
 * that URL must end in the service page path.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Tab5Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service tab lists the notices and opens the dealer's service page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest extends CarOwnerTest {

    @Test
    public void theServiceTabOpensTheServicePage() throws Exception {
        TabActivity tabs = online();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.mainrb_5).getVisibility());
        tabs.findViewById(R.id.mainrb_5).performClick();
        // The list may not exist right after the click, hence the null check before it is
        // searched.
        waitFor(() -> tabs.findViewById(R.id.list) != null && find(tabs.findViewById(R.id.list), "平台公告") != null);
        tabs.findViewById(R.id.ll_2).performClick();
        Tab5Web page = next(tabs, Tab5Web.class).get();
        assertEquals(UserData.server_url, page.getIntent().getStringExtra("notes_url"));
        assertTrue(UserData.server_url.endsWith("/Home/Index/service.html"));
    }
}
