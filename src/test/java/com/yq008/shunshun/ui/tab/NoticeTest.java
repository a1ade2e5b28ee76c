/*
 * Logs an owner in through the shared CarOwnerTest helpers, taps the notice bar, then reads the
 * list of the Notice screen that starts.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertNotNull;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice bar of the control tab opens the platform's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends CarOwnerTest {

    @Test
    public void theNoticeBarListsThePlatformNotices() throws Exception {
        TabActivity tabs = online();
        tabs.findViewById(R.id.ll_notice).performClick();
        Notice notice = next(tabs, Notice.class).get();
        // The heading has to appear before the notice text is asserted, so the list is known to
        // have loaded and a missing notice is a real failure.
        waitFor(() -> find(notice.findViewById(R.id.lv), "平台公告") != null);
        assertNotNull(find(notice.findViewById(R.id.lv), "本机服务器已启用"));
    }
}
