/*
 * Locks the car from the control tab, then opens the status tab and expects the locked state in
 * the first list and the lock and location rows.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertNotNull;

import com.yq008.shunshun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The status tab lists the car's state as the server reports it, after a command changed it. */
@RunWith(RobolectricTestRunner.class)
public class StatusBoardTest extends CarOwnerTest {

    @Test
    public void theStatusTabShowsTheLockedCar() throws Exception {
        TabActivity tabs = online();
        tabs.findViewById(R.id.send3).performClick();
        // Waiting for the lock toast keeps the status tab from being read before the lock is
        // reported.
        waitFor(() -> tabs.getString(R.string.Lock_success).equals(ShadowToast.getTextOfLatestToast()));
        tabs.findViewById(R.id.mainrb_61).performClick();
        waitFor(() -> find(tabs.findViewById(R.id.recycleview1), "已锁") != null);
        assertNotNull(find(tabs.findViewById(R.id.recycleview1), "车锁"));
        assertNotNull(find(tabs.findViewById(R.id.recycleview2), "位置"));
    }
}
