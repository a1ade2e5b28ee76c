/*
 * Marks the first car as under maintenance with the control tab's switch, tries a remote start,
 * and expects the under-maintenance toast. After switching back, a start succeeds. toggle confirms
 * each change both in AllSanpDate and in the server's is_maintain.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A car marked as under maintenance cannot be started from the app until it is marked back. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest extends CarOwnerTest {

    @Test
    public void aCarUnderMaintenanceRefusesToStart() throws Exception {
        TabActivity tabs = online();
        toggle(tabs, "1");
        tabs.findViewById(R.id.send1).performClick();
        // The start is confirmed with btn_start in the dialog that send1 opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        waitFor(() -> tabs.getString(R.string.Under_maintenance).equals(ShadowToast.getTextOfLatestToast()));
        toggle(tabs, "0");
        tabs.findViewById(R.id.send1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        waitFor(() -> tabs.getString(R.string.Remote_start_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void toggle(TabActivity tabs, String to) throws Exception {
        requestsAnswered();                 // a car list still loading would set the flag back from its older copy
        tabs.findViewById(R.id.Under_maintenance).performClick();
        dialogText(tabs.getString(R.string.ok)).performClick();
        // Waits until the app's flag is true exactly when to is "1".
        waitFor(() -> AllSanpDate.isUnder_maintenance() == to.equals("1"));
        // The server's value for the first car must match: "1" for marked, "0" for cleared.
        assertEquals(to, api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("is_maintain"));
    }
}
