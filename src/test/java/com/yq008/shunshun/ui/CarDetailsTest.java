/*
 * Tests editing a car from its details hub: the plate and the brand and model on CarInfo4, and the
 * alarm phone and SIM number on Obu_Set. details() is also used by CarSharingTest. It walks from
 * the personal tab through the one-car list to CarInfo3 and waits until the hub is clickable. Most
 * edits are checked by leaving the page and opening it again, so the new value must have been
 * saved and not only displayed.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My cars and the car details hub, edit car data. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest extends AppTest {

    /** Personal tab -> vehicle settings -> the car list -> the (only) car's details. */
    static CarInfo3 details(String phone) throws Exception {
        TabActivity tab = PersonalCenterTest.tab7(phone);
        tab.findViewById(R.id.Vehicle_setting).performClick();
        Car_Setting list = next(tab, Car_Setting.class).get();
        ListView lv = list.findViewById(R.id.lv);
        // The phone's account holds exactly one car, so the test waits for an adapter with one row
        // before clicking it.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // The click is made with the view the adapter builds for row 0 at position 0, which is the
        // same path a real tap takes.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        CarInfo3 hub = next(list, CarInfo3.class).get();
        // The hub attaches its listeners only after its data loads, so returning earlier would
        // make clicks on info do nothing.
        waitFor(() -> hub.findViewById(R.id.info).hasOnClickListeners());
        return hub;
    }

    @Test
    public void editedPlateShowsInTheCarDetailsAfterReopening() throws Exception {
        CarInfo3 hub = details("13900000251");
        hub.findViewById(R.id.info).performClick();
        CarInfo4 edit = next(hub, CarInfo4.class).get();
        // A12345 is the plate the seeded car starts with.
        assertEquals("A12345", ((TextView) edit.findViewById(R.id.tv_carnumber)).getText().toString());
        edit.findViewById(R.id.carnumber).performClick();
        forResult(edit, CarNumber.class, s -> {
            ((EditText) s.findViewById(R.id.et)).setText("B67890");
            s.findViewById(R.id.sure).performClick();
        });
        // The new plate from CarNumber arrives through the result, so the test waits for the field
        // to change.
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_carnumber)).getText().toString().equals("B67890"));

        edit.findViewById(R.id.vehiclebrand).performClick();
        VehicleBrand brands = next(edit, VehicleBrand.class).get();
        ExpandableListView el = brands.findViewById(R.id.expandablelistview);
        // The brand list is grouped by letter into four groups.
        waitFor(() -> el.getExpandableListAdapter() != null && el.getExpandableListAdapter().getGroupCount() == 4);
        el.expandGroup(0); // A: 奥迪
        // Once group 0 is expanded, position 0 is its header, so flat position 1 is the first
        // brand inside the group.
        el.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(brands).peekNextStartedActivity() != null);
        VehicleBrand1 models = next(brands, VehicleBrand1.class).get();
        ListView lv = models.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        VehicleBrand2 subModels = next(models, VehicleBrand2.class).get();
        ListView lv2 = subModels.findViewById(R.id.lv);
        // Row 1 of the sub-model list is the variant that gives "A4L 1.5L 手动" in the final check.
        lv2.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(subModels).peekNextStartedActivity() != null);
        // Choosing a sub-model starts a new CarInfo4, and leaving that one is what returns to the
        // hub.
        CarInfo4 back = next(subModels, CarInfo4.class).get();
        back.findViewById(R.id.back).performClick();

        CarInfo3 again = next(back, CarInfo3.class).get();
        waitFor(() -> again.findViewById(R.id.info).hasOnClickListeners());
        again.findViewById(R.id.info).performClick();
        CarInfo4 reopened = next(again, CarInfo4.class).get();
        assertEquals("B67890", ((TextView) reopened.findViewById(R.id.tv_carnumber)).getText().toString());
        // The brand field joins the brand and the model with a long dash.
        assertEquals("奥迪—A4L 1.5L 手动", ((TextView) reopened.findViewById(R.id.tv_vehiclebrand)).getText().toString());
    }

    @Test
    public void alarmPhoneSetOnTheUnitPageIsKept() throws Exception {
        CarInfo3 hub = details("13900000271");
        hub.findViewById(R.id.obu_set).performClick();
        Obu_Set unit = next(hub, Obu_Set.class).get();
        unit.findViewById(R.id.warning).performClick();
        // HostID is the shared input screen. Its result fills whichever row opened it, here the
        // alarm phone.
        forResult(unit, HostID.class, s -> {
            ((EditText) s.findViewById(R.id.et)).setText("13800138000");
            s.findViewById(R.id.sure).performClick();
        });
        waitFor(() -> ((TextView) unit.findViewById(R.id.tv_warning)).getText().toString().equals("13800138000"));
        unit.findViewById(R.id.back).performClick();
        CarInfo3 again = next(unit, CarInfo3.class).get();
        // The reopened hub also loads its data before wiring its listeners, so the test waits
        // before clicking obu_set.
        waitFor(() -> again.findViewById(R.id.obu_set).hasOnClickListeners());
        again.findViewById(R.id.obu_set).performClick();
        Obu_Set reopened = next(again, Obu_Set.class).get();
        assertEquals("13800138000", ((TextView) reopened.findViewById(R.id.tv_warning)).getText().toString());
    }

    @Test
    public void simNumberSetOnTheUnitPageIsShown() throws Exception {
        CarInfo3 hub = details("13900000272");
        hub.findViewById(R.id.obu_set).performClick();
        Obu_Set unit = next(hub, Obu_Set.class).get();
        unit.findViewById(R.id.carSim).performClick();
        // The same HostID screen, opened from the carSim row, fills the SIM number instead.
        forResult(unit, HostID.class, s -> {
            ((EditText) s.findViewById(R.id.et)).setText("1440000100272");
            s.findViewById(R.id.sure).performClick();
        });
        waitFor(() -> ((TextView) unit.findViewById(R.id.tv_carSim)).getText().toString().equals("1440000100272"));
    }
}
