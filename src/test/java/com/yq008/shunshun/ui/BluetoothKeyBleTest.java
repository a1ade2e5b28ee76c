/*
 * Checks that the owner can write this phone's Bluetooth address into a car key slot from two
 * places: the Bluetooth entry on the personal tab, and the Bluetooth entry on the car details hub.
 * Both tests log in with a seeded car through Tab6BleTest.loginWithSeedCar and call connectCar so
 * the key screens get answers from the car. Success is judged by the "修改成功" toast and by the
 * address the backend's carInfo reports. The first test also reopens the page to check the value
 * the car reports again.
 */
package com.yq008.shunshun.ui;

import static com.yq008.shunshun.ui.tab.Tab6BleTest.loginWithSeedCar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.ListView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The owner writes this phone's Bluetooth address into the car's first key slot. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothKeyBleTest extends AppTest {

    @Test
    public void ownerStoresThePhoneAddressInSlotOneOfTheCar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each test uses its own phone and seed device, so the car records of the two tests never
        // mix.
        TabActivity tab = loginWithSeedCar("13900031001", "53100001");
        connectCar();

        PersonalCenterTest.open7(tab, "13900031001");
        tab.findViewById(R.id.bluetoothT).performClick();
        Bluetooth keys = next(tab, Bluetooth.class).get();
        EditText slot1 = keys.findViewById(R.id.et);
        // The hint appears only once the car has reported an empty slot, so typing waits until the
        // page knows the slot state.
        waitFor(() -> "未设置过蓝牙地址".equals(String.valueOf(slot1.getHint())));

        slot1.setText("aa:bb:cc:dd:ee:01");
        keys.findViewById(R.id.sure).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Bluetooth again = Robolectric.buildActivity(Bluetooth.class).setup().get(); // the car reports its slots anew
        // The shown address is lower-cased before comparing, so the check doesn't depend on the
        // letter case the page displays.
        waitFor(() -> "aa:bb:cc:dd:ee:01".equals(((EditText) again.findViewById(R.id.et)).getText().toString().toLowerCase()));
        // The backend keeps the stored address in the car record's bluetooth_1 field.
        assertEquals("aa:bb:cc:dd:ee:01", api("carInfo", "car_id", CarListData.id).getJSONObject("data").getString("bluetooth_1"));
    }

    /** From the car details (Tab 个人 -> vehicle settings) while the car is online: the long link is stopped first,
     *  then the key page opens its own link to the car. */
    @Test
    public void fromTheCarDetailsTheOwnerStoresThePhoneAddressInSlotTwo() throws Exception {
        TabActivity tab = loginWithSeedCar("13900031002", "53100002");
        connectCar();
        PersonalCenterTest.open7(tab, "13900031002");
        tab.findViewById(R.id.Vehicle_setting).performClick();
        Car_Setting list = next(tab, Car_Setting.class).get();
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        CarInfo3 hub = next(list, CarInfo3.class).get();
        // The hub attaches its click listeners only after its car data has loaded, so the test
        // clicks only once a listener exists.
        waitFor(() -> hub.findViewById(R.id.bluetooth).hasOnClickListeners());
        hub.findViewById(R.id.bluetooth).performClick();
        // The key page may open only after the long link to the car has been stopped, which
        // minaStopped checks before the next screen is taken.
        minaStopped();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Bluetooth_ keys = next(hub, Bluetooth_.class).get();
        // The key page opens its own link, so the car has to be connected again before the slot
        // hint can arrive.
        connectCar();
        EditText slot2 = keys.findViewById(R.id.et2);
        waitFor(() -> "未设置过蓝牙地址".equals(String.valueOf(slot2.getHint())));

        slot2.setText("aa:bb:cc:dd:ee:02");
        keys.findViewById(R.id.sure2).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("aa:bb:cc:dd:ee:02", api("carInfo", "car_id", CarListData.id).getJSONObject("data").getString("bluetooth_1"));
    }
}
