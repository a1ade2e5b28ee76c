/*
 * With two cars registered, picks the plate that is not current from the drop-down popup. It waits
 * until the stored car, the service status and the last long-connection message all point to the
 * new car, then unlocks it. Exactly one message must then be on the server for that car.
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The car drop-down of the control tab switches the current car; the connection is made again for it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCarTest extends CarOwnerTest {

    @Test
    public void pickingTheOtherCarControlsThatCar() throws Exception {
        TabActivity tabs = online("粤B10001", "粤B20002");
        TextView plate = tabs.findViewById(R.id.tv_carNum);
        // The test does not fix which car starts as current, so the pick is taken from the title.
        // If it reads 粤B10001, the other plate is 粤B20002; otherwise it is 粤B10001.
        String other = plate.getText().toString().equals("粤B10001") ? "粤B20002" : "粤B10001";
        String before = CarListData.machine_sid;
        tabs.findViewById(R.id.ll_carNum).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), other).performClick();
        // Three conditions must all hold: the sid changed, the service status is the connected
        // channel, and the last message starts with $CP; and the new sid. Only then are commands
        // sent for the new car.
        waitFor(() -> !before.equals(CarListData.machine_sid) && "ConnectionChannel".equals(AllSanpDate.getMianServiceStatus())
                && String.valueOf(AllSanpDate.getSaveLastTimeServiceMessage()).startsWith("$CP;" + CarListData.machine_sid + ";"));
        assertEquals(other, plate.getText().toString());
        assertEquals(other, CarListData.car_number);
        tabs.findViewById(R.id.send).performClick();
        waitFor(() -> tabs.getString(R.string.Unlock_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // A single entry under the new sid shows that the unlock was logged for that car.
        assertEquals(1, api("msglist", "machine_sid", CarListData.machine_sid, "page", "1").getJSONArray("data").size());
    }
}
