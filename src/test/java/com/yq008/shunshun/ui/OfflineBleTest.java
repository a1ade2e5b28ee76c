package com.yq008.shunshun.ui;

import static com.yq008.shunshun.ui.tab.Tab6BleTest.loginWithSeedCar;
import static com.yq008.shunshun.ui.tab.Tab6BleTest.text;
import static com.yq008.shunshun.ui.tab.Tab6BleTest.userCode;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ble.CarBleModule;
import com.yq008.shunshun.ui.Ble.BleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the login screen, Bluetooth mode without the server: the stored car is found and unlocked. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBleTest extends AppTest {

    @After
    public void tearDown() {
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginScreenBluetoothModeUnlocksTheStoredCarThenOffersToAddAModule() throws Exception {
        loginWithSeedCar("13900033001", "53000001");
        CarBleModule car = CarBleModule.familyB("53000001", "00:11:22:33:33:01", userCode("53000001"), "123456", "4321");
        car.advertise();

        LoginNum_ login = Robolectric.buildActivity(LoginNum_.class).setup().get();
        login.findViewById(R.id.bluetooth).performClick();
        Bluetooth_System_f offline = next(login, Bluetooth_System_f.class).get();
        waitFor(() -> "关锁".equals(text(offline, R.id.tv5)));

        offline.findViewById(R.id.img).performClick();
        waitFor(() -> "开锁".equals(text(offline, R.id.tv5)));
        assertFalse(car.isLocked());

        offline.findViewById(R.id.bottom_back2).performClick();
        Bluetooth_System_f4 module = next(offline, Bluetooth_System_f4.class).get();
        Bluetooth_System_f3 add = next(module, Bluetooth_System_f3.class).get();
        waitFor(() -> "重新搜索".equals(text(add, R.id.tv1))); // one scan for modules to add has run
    }
}
