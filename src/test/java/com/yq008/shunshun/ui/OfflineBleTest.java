/*
 * Tests Bluetooth-only use from the login keypad against a simulated car module. Each test stores
 * a seed car with loginWithSeedCar, then starts a CarBleModule that advertises with the secrets
 * the app holds. It opens Bluetooth_System_f from the keypad and follows the module screens. The
 * first test unlocks the car and reaches the add screen; the second links a second car from the
 * add list and checks how its status is shown. tearDown stops the shared BleManager after each
 * test.
 */
package com.yq008.shunshun.ui;

import static com.yq008.shunshun.ui.tab.Tab6BleTest.loginWithSeedCar;
import static com.yq008.shunshun.ui.tab.Tab6BleTest.text;
import static com.yq008.shunshun.ui.tab.Tab6BleTest.userCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ble.CarBleModule;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Data.Blue_Nmae;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.litepal.crud.DataSupport;

/** From the login screen, Bluetooth mode without the server: the stored car is found and unlocked. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBleTest extends AppTest {

    @After
    public void tearDown() {
        // BleManager is a singleton, so its connection and scan are ended, and pending main-looper
        // work is run, before the next test starts.
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginScreenBluetoothModeUnlocksTheStoredCarThenOffersToAddAModule() throws Exception {
        // Stores the car that the keypad's Bluetooth mode later finds without the server.
        loginWithSeedCar("13900033001", "53000001");
        CarBleModule car = CarBleModule.familyB("53000001", "00:11:22:33:33:01", userCode("53000001"), "123456", "4321");
        // The module must advertise before the offline screen starts scanning.
        car.advertise();

        LoginNum_ login = Robolectric.buildActivity(LoginNum_.class).setup().get();
        login.findViewById(R.id.bluetooth).performClick();
        Bluetooth_System_f offline = next(login, Bluetooth_System_f.class).get();
        // tv5 reads 关锁 before the tap and 开锁 after it, and at that point the simulated module also
        // reports itself unlocked.
        waitFor(() -> "关锁".equals(text(offline, R.id.tv5)));

        offline.findViewById(R.id.img).performClick();
        waitFor(() -> "开锁".equals(text(offline, R.id.tv5)));
        assertFalse(car.isLocked());

        offline.findViewById(R.id.bottom_back2).performClick();
        Bluetooth_System_f4 module = next(offline, Bluetooth_System_f4.class).get();
        // The module screen opens the add screen by itself.
        Bluetooth_System_f3 add = next(module, Bluetooth_System_f3.class).get();
        waitFor(() -> "重新搜索".equals(text(add, R.id.tv1))); // one scan for modules to add has run
    }

    /** The owner's second car has a module of the other kind (service ffe0), linked from the module screen: a bit in
     *  the first digit of its status is no open door. */
    @Test
    public void aStatusBitAboveTheDoorBitsLeavesTheDoorsShownClosed() throws Exception {
        String sid = "63000002";
        for (String s : new String[]{"53000002", sid}) {
            // Both cars go to the same phone, each with a fresh code from sendCode.
            api("CreateUserCar", "machine_sid", s, "phone", "13900033002", "code", api("sendCode", "phone", "13900033002").getString("code"),
                    "password", "123456", "confirm_password", "123456");
        }
        // This must come before rootSecret, which reads the Blue_Nmae rows this login stores.
        loginWithSeedCar("13900033002", "53000002");
        // The module is built with the secret stored for this sid.
        CarBleModule car = CarBleModule.familyA(sid, "00:11:22:33:33:02", rootSecret(sid), "123456", false);
        car.setStatus(0x100000); // unlocked, doors closed, a bit of the status's first digit set
        car.advertise();

        LoginNum_ login = Robolectric.buildActivity(LoginNum_.class).setup().get();
        login.findViewById(R.id.bluetooth).performClick();
        Bluetooth_System_f offline = next(login, Bluetooth_System_f.class).get();
        offline.findViewById(R.id.bottom_back2).performClick();
        Bluetooth_System_f4 module = next(offline, Bluetooth_System_f4.class).get();
        // forResult opens the add screen and taps the car's row, and its result returns to the
        // module screen.
        forResult(module, Bluetooth_System_f3.class, add -> {
            View list = add.findViewById(R.id.recycleview);
            for (int i = 0; i < 10 && find(list, sid) == null; i++) list.scrollBy(0, list.getHeight()); // down to the car
            ((View) find(list, sid).getParent()).findViewById(R.id.ll).performClick();
        });
        waitFor(() -> module.findViewById(R.id.ll_img1).getVisibility() == View.VISIBLE); // the status came: unlocked
        // With the extra bit set, ll_img2 stays hidden, so no door is shown open.
        assertEquals(View.GONE, module.findViewById(R.id.ll_img2).getVisibility());
    }

    /**
     * Looks up a stored car by sid and returns its str8; if no car matches, the test fails with an
     * AssertionError naming the sid.
     */
    private static String rootSecret(String sid) {
        for (Blue_Nmae b : DataSupport.findAll(Blue_Nmae.class)) {
            if (b.getMmachine_sid().equals(sid)) return b.getStr8();
        }
        throw new AssertionError("no stored car " + sid);
    }
}
