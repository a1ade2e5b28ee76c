package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ble.CarBleModule;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.CarListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.litepal.crud.DataSupport;

/** The Bluetooth tab finds the car's seed module, shows its state and unlocks/locks it (also with a key typed in);
 *  the home screen links to a module of the other kind by itself. */
@RunWith(RobolectricTestRunner.class)
public class Tab6BleTest extends AppTest {

    /** The phone's location is on and the app may use it (a BLE scan needs both). */
    @Before
    public void locationOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The owner of a car with a seed BLE module, logged in on the keypad login; returns the home screen. */
    public static TabActivity loginWithSeedCar(String phone, String sid) throws Exception {
        String code = api("sendCode", "phone", phone).getString("code");
        api("CreateUserCar", "machine_sid", sid, "phone", phone, "code", code, "password", "123456",
                "confirm_password", "123456");
        TabActivity tab = login(phone, TabActivity.class).get();
        waitFor(() -> sid.equals(CarListData.machine_sid) && tab.has_f);
        return tab;
    }

    /** The car's user code, as the app stored it from the car list. */
    public static String userCode(String sid) {
        for (Blue_Nmae b : DataSupport.findAll(Blue_Nmae.class)) {
            if (b.getMmachine_sid().equals(sid)) return b.getMuser_code();
        }
        throw new AssertionError("no stored car " + sid);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bluetoothTabConnectsShowsLockedAndUnlocksTheCar() throws Exception {
        TabActivity tab = loginWithSeedCar("13900020001", "52000001");
        CarBleModule car = CarBleModule.familyB("52000001", "00:11:22:33:20:01", userCode("52000001"), "123456", "1234");
        car.advertise();

        tab.findViewById(R.id.mainrb_6).performClick();
        waitFor(() -> tab.findViewById(R.id.tv5) != null && "关锁".equals(text(tab, R.id.tv5)));
        assertEquals("12.6V", text(tab, R.id.tv7));

        tab.findViewById(R.id.img1).performClick();
        waitFor(() -> "开锁".equals(text(tab, R.id.tv5)));
        assertFalse(car.isLocked());
        Thread.sleep(1100); // taps closer than 1 s count once
        tab.findViewById(R.id.img2).performClick();
        waitFor(() -> "关锁".equals(text(tab, R.id.tv5)));
        assertTrue(car.isLocked());
    }

    @Test
    public void aCarWithAnotherKeyAsksForItAndTheTypedKeyUnlocks() throws Exception {
        TabActivity tab = loginWithSeedCar("13900020002", "52000002");
        CarBleModule car = CarBleModule.familyB("52000002", "00:11:22:33:20:02", "0badc0de", "123456", "1234");
        car.advertise();

        tab.findViewById(R.id.mainrb_6).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入8位蓝牙秘钥") != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ble_pwd_input)).setText("0badc0de");
        waitFor(() -> "关锁".equals(text(tab, R.id.tv5)));

        tab.findViewById(R.id.img1).performClick();
        waitFor(() -> "开锁".equals(text(tab, R.id.tv5)));
        assertFalse(car.isLocked());
    }

    /** Left and opened again, the tab links the phone once to the car the user swipes to, not once per opening. */
    @Test
    public void afterTheTabIsOpenedAgainASwipeLinksTheNextCarOnce() throws Exception {
        String phone = "13900020003";
        for (String sid : new String[]{"52000003", "52000004"}) {
            String code = api("sendCode", "phone", phone).getString("code");
            api("CreateUserCar", "machine_sid", sid, "phone", phone, "code", code, "password", "123456",
                    "confirm_password", "123456");
        }
        TabActivity tab = login(phone, TabActivity.class).get();
        waitFor(() -> "52000003".equals(CarListData.machine_sid) && tab.has_f);
        CarBleModule first = CarBleModule.familyB("52000003", "00:11:22:33:20:03", userCode("52000003"), "123456", "1234");
        CarBleModule second = CarBleModule.familyB("52000004", "00:11:22:33:20:04", userCode("52000004"), "123456", "1234");
        first.advertise();
        BluetoothDevice secondDevice = second.advertise();

        tab.findViewById(R.id.mainrb_6).performClick();
        waitFor(() -> tab.findViewById(R.id.tv5) != null && "关锁".equals(text(tab, R.id.tv5)));
        tab.findViewById(R.id.mainrb_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.mainrb_6).performClick();
        waitFor(() -> tab.findViewById(R.id.bottom_ui) != null
                && tab.findViewById(R.id.bottom_ui).getVisibility() == View.VISIBLE); // the first car again
        assertTrue(second.getFrames().isEmpty());

        ((ViewPager) tab.findViewById(R.id.viewpager2)).setCurrentItem(1); // the swipe to the second car
        waitFor(() -> second.getFrames().size() >= 2 && tab.findViewById(R.id.bottom_ui).getVisibility() == View.VISIBLE);
        assertEquals("links opened to the second car", 1, shadowOf(secondDevice).getBluetoothGatts().size());
    }

    /** The owner's car has a module of the other kind (service ffe0): the home screen links to it by itself, and
     *  links that came up after a few tries leave a later link its own tries. */
    @Test
    public void theHomeScreenStillRetriesTheModuleAfterEarlierLinksNeededRetries() throws Exception {
        String user = register("13900020005", "123456");
        api("addCarinfo", "user_id", user, "car_number", "A12345", "drive_model", "1");
        JSONObject row = api("UserCarList", "user_id", user).getJSONArray("data").getJSONObject(0);
        CarBleModule car = CarBleModule.familyA(row.getString("machine_sid"), "00:11:22:33:20:05", row.getString("root_secret"), "123456", false);
        car.outOfReach(2);
        car.advertise();

        TabActivity tab = login("13900020005", TabActivity.class).get();
        waitFor(() -> linked(tab)); // two tries timed out, the third came up
        car.outOfReach(2); // the car drives out of reach and back: two more tries time out
        car.dropConnection();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "蓝牙控车") != null);
        dialogText("蓝牙控车").performClick();
        waitFor(() -> linked(tab) || ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "蓝牙连接失败，是否继续控车") != null);
        assertTrue("the home screen gave up linking to the car", linked(tab));
    }

    /** The home screen draws its link lines as linked over Bluetooth. */
    private static boolean linked(TabActivity tab) {
        ImageView line = tab.findViewById(R.id.img_line2);
        return line != null && line.getDrawable() != null
                && shadowOf(line.getDrawable()).getCreatedFromResId() == R.drawable.rzs_img_line;
    }
}
