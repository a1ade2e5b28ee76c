/*
 * Logs in the owner of a car with a network unit and opens the usage page from the personal tab.
 * The first page must show the voltage and the engine state. On the second page a switch is
 * tapped, and the test waits until the unit's next status frame, stored in AllSanpDate, carries
 * the new value. Each test waits for the service status "ConnectionChannel" before tapping a
 * switch.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.tab.CarOwnerTest;
import com.yq008.shunshun.ui.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car usage page shows the unit's last state and sends a switched setting to the unit. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStatusTest extends CarOwnerTest {

    @Test
    public void theUsagePageShowsTheCarStateAndSwitchesTheWindshieldSetting() throws Exception {
        String[] owner = networkUnitOwner();
        // phone is the field inherited from CarOwnerTest, which login() reads.
        phone = owner[0];
        TabActivity tabs = login();
        PersonalCenterTest.open7(tabs, phone);
        // The usage row must be visible on the personal tab for this owner.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.state).getVisibility());
        tabs.findViewById(R.id.state).performClick();
        Vehicle_Status_ page = next(tabs, Vehicle_Status_.class).get();
        TextView volts = page.findViewById(R.id.s1_tv1);
        // 12.6V is the voltage the unit reports, shown once its status arrives.
        waitFor(() -> "12.6V".equals(volts.getText().toString()));
        assertEquals(page.getString(R.string.Flameout), ((TextView) page.findViewById(R.id.s1_tv2)).getText().toString());
        page.findViewById(R.id.btn2).performClick();
        ToggleButton windshield = page.findViewById(R.id.s2_tb1);
        assertFalse(windshield.isChecked());
        // A switch is only tapped once the app's service reports its connection channel.
        waitFor(() -> "ConnectionChannel".equals(AllSanpDate.getMianServiceStatus()));
        windshield.performClick();
        // the unit takes the switch and its next status frame carries it (field 7, position 6)
        waitFor(() -> AllSanpDate.getSaveLastTimeServiceMessage().split(";")[7].charAt(6) == '1');
        // Once the frame carries the new value, the toggle also shows as checked.
        assertTrue(windshield.isChecked());
    }

    @Test
    public void theHornSwitchOnTheSecondPageIsSentToTheUnit() throws Exception {
        phone = networkUnitOwner()[0];
        TabActivity tabs = login();
        PersonalCenterTest.open7(tabs, phone);
        tabs.findViewById(R.id.state).performClick();
        Vehicle_Status_ page = next(tabs, Vehicle_Status_.class).get();
        waitFor(() -> "12.6V".equals(((TextView) page.findViewById(R.id.s1_tv1)).getText().toString()));
        page.findViewById(R.id.btn2).performClick();
        waitFor(() -> "ConnectionChannel".equals(AllSanpDate.getMianServiceStatus()));
        page.findViewById(R.id.s2_tb2).performClick();
        // The horn sits at index 7 of field 7 of the ';'-separated frame and must read '0' after
        // one tap.
        waitFor(() -> AllSanpDate.getSaveLastTimeServiceMessage().split(";")[7].charAt(7) == '0');
    }

    /** A new user and car with a network unit (company 5: no BLE module), as the installer creates them. */
    static String[] networkUnitOwner() throws Exception {
        // The phone is "136" plus eight zero-padded digits from the microsecond clock. For
        // example, 1234567890123 % 100000000 gives 67890123, so the phone is "13667890123".
        String phone = "136" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        String code = api("sendCode", "phone", phone).getString("code");
        // The device number is "5" plus the phone from index 4. For "13667890123" that gives
        // "57890123".
        api("CreateUserCar", "machine_sid", "5" + phone.substring(4), "phone", phone, "code", code,
                "password", "123456", "confirm_password", "123456");
        return new String[]{phone, api("userLogin", "phone", phone, "password", "123456").getString("user_id")};
    }
}
