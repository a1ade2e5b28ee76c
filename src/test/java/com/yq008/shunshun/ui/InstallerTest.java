/*
 * Tests the installer-only pages under the personal tab for both kinds of car hardware: a network
 * unit and a BLE module. installerTab7 picks the owner, gives that user the installer role on the
 * test server, logs in, opens the personal tab and taps the row under test, which must be visible.
 * The parameter tests change one option and check it either in the unit's saved message or through
 * GetCarMachineSetupList. The flashing tests pick the first firmware file, start the run and check
 * the step log the page keeps.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.tab.CarOwnerTest;
import com.yq008.shunshun.ui.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An installer (set by the back office) reads and writes the unit's parameters and flashes its firmware. */
@RunWith(RobolectricTestRunner.class)
public class InstallerTest extends CarOwnerTest {

    /** An installer's car with a network unit (bleModule false) or a BLE module; opens the Tab7 row. */
    private TabActivity installerTab7(int row, boolean bleModule) throws Exception {
        // owner() from the parent test sets phone and userId for a car with a BLE module; the
        // other branch takes them from a network-unit owner, with element 0 the phone and element
        // 1 the user id.
        if (bleModule) {
            owner();
        } else {
            String[] owner = VehicleStatusTest.networkUnitOwner();
            phone = owner[0];
            userId = owner[1];
        }
        // The role is granted before login, so the tab shown after login already has it.
        server.makeInstaller(userId);
        TabActivity tabs = login();
        PersonalCenterTest.open7(tabs, phone);
        // The row is checked for visibility before the click, so a missing role fails here rather
        // than later inside next.
        assertEquals(View.VISIBLE, tabs.findViewById(row).getVisibility());
        tabs.findViewById(row).performClick();
        return tabs;
    }

    @Test
    public void anInstallerSetsAParameterOnTheUnit() throws Exception {
        Vehicle_parameters page = next(installerTab7(R.id.vehicle_parameters, false), Vehicle_parameters.class).get();
        ListView list = page.findViewById(R.id.listview1);
        // Both parameter rows must be bound before the first one is read.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        TextView value = row.findViewById(R.id.vehicle_parameters_itemtv2);
        assertEquals("遥控锁车鸣笛", ((TextView) row.findViewById(R.id.vehicle_parameters_itemtv1)).getText().toString());
        assertEquals(page.getString(R.string.Not_Set_up), value.getText().toString());
        row.findViewById(R.id.vehicle_parameters_itemrl).performClick();
        // The choice list opens as a popup window, so it is found through the application's latest
        // popup rather than through the page.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开启").performClick();
        // The bottom button sends the changed value to the unit.
        page.findViewById(R.id.bottom).performClick();
        // the unit stores the register (first field "02") and the page shows what it reads back
        waitFor(() -> AllSanpDate.getSaveLastTimeServiceMessage().contains(";S123466002")
                && list.getChildCount() == 2 && "开启".equals(((TextView) list.getChildAt(0).findViewById(R.id.vehicle_parameters_itemtv2)).getText().toString()));
    }

    @Test
    public void anInstallerSetsAParameterOfABleModuleAtTheServer() throws Exception {
        vehicle_parameters2 page = next(installerTab7(R.id.vehicle_parameters, true), vehicle_parameters2.class).get();
        // The list view can be missing until the page has loaded, so both conditions are checked
        // together.
        waitFor(() -> page.findViewById(R.id.listview1) != null && ((ListView) page.findViewById(R.id.listview1)).getChildCount() == 2);
        View row = ((ListView) page.findViewById(R.id.listview1)).getChildAt(1);
        TextView value = row.findViewById(R.id.vehicle_parameters_itemtv2);
        // The second option starts as 关闭 and is switched to 开启 below.
        assertEquals("关闭", value.getText().toString());
        row.findViewById(R.id.vehicle_parameters_itemrl).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开启").performClick();
        waitFor(() -> "开启".equals(value.getText().toString()));
        // Row 1 on the page is element 1 of setup_param, so the server should hold 02 for the
        // option just turned on.
        assertEquals("02", api("GetCarMachineSetupList", "user_id", userId, "machine_sid", CarListData.machine_sid)
                .getJSONArray("data").getJSONObject(0).getJSONArray("setup_param").getJSONObject(1).getString("option_setup_value"));
    }

    @Test
    public void anInstallerFlashesTheChosenFirmwareToTheUnit() throws Exception {
        Firmware_brush files = next(installerTab7(R.id.firmware_brush, false), Firmware_brush.class).get();
        ListView list = files.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        // The first file is the one flashed below.
        assertEquals("版本:V2.1", ((TextView) list.getChildAt(0).findViewById(R.id.tv2)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rl).performClick();
        BrushMachine flash = next(files, BrushMachine.class).get();
        ((EditText) flash.findViewById(R.id.et)).setText("123456");
        flash.findViewById(R.id.suretv).performClick();
        // the unit acknowledges each block of the file in turn, then the page reports the end
        waitFor(() -> "刷机完成".equals(ShadowToast.getTextOfLatestToast()));
        ListView steps = flash.findViewById(R.id.list);
        // The log begins with a line starting S1300000 and ends with the same finish message the
        // toast showed.
        assertTrue(steps.getAdapter().getItem(0).toString().startsWith("S1300000"));
        assertEquals("刷机完成", steps.getAdapter().getItem(steps.getAdapter().getCount() - 1));
    }

    @Test
    public void anInstallerFlashesABleModuleAndFollowsTheProgressTheUnitReports() throws Exception {
        Firmware_brush files = next(installerTab7(R.id.firmware_brush, true), Firmware_brush.class).get();
        ListView list = files.findViewById(R.id.list);
        // Any loaded file will do; the first one is chosen.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl).performClick();
        BrushMachine2 flash = next(files, BrushMachine2.class).get();
        ((EditText) flash.findViewById(R.id.et)).setText("123456");
        flash.findViewById(R.id.suretv).performClick();
        // the unit reports each step over the long link; the last one ends the run
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "刷机成功") != null);
        ListView steps = flash.findViewById(R.id.list);
        // There are four steps in all, and the fourth starts with 升级成功.
        assertEquals(4, steps.getAdapter().getCount());
        assertTrue(steps.getAdapter().getItem(3).toString().startsWith("升级成功"));
    }
}
