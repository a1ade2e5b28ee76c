/*
 * Drives, under Robolectric, the ways a user with no car gets one: typing a device number,
 * scanning a device label, scanning another owner's lending QR code, trying a demo car, and an
 * owner binding a second device from the car settings. firstCarList registers and logs in a new
 * phone and waits for the empty-list toast. addCarMenu opens the three-row add menu and taps one
 * row, and scan hands a generated QR image to the scanner that screen started. deviceLabel builds
 * the shifted text that the binding screens expect. Each test uses its own phone number, so
 * accounts made by one test stay out of the others, and results are read from screens, from the
 * static CarData and CarListData fields, or through api calls.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;
import com.yq008.shunshun.util.EncodingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Getting a car into an account that has none yet, starting from the car list the login opens. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest extends AppTest {

    /** A user registered at the stand-in (as the register screens do) logs in with no car yet: the car list opens. */
    private static FirstCarList firstCarList(String phone) throws Exception {
        // The password registered here is the one the typing test enters again later, so the two
        // must stay equal.
        register(phone, "123456");
        // Asking login for FirstCarList works because an account without a car lands on the car
        // list instead of the tab screen.
        FirstCarList list = login(phone, FirstCarList.class).get();
        // Waiting for the empty-list toast means the list's car request has answered, so the
        // visibility checks that follow don't race the response.
        waitFor(() -> "暂无车辆".equals(ShadowToast.getTextOfLatestToast()));
        return list;
    }

    /** Opens the add-car menu with the screen's button and taps a row: 0 scan a device, 1 scan a lent car, 2 type a number. */
    private static Car_SettingShow addCarMenu(Activity screen, int button, int row) {
        screen.findViewById(button).performClick();
        Car_SettingShow menu = next(screen, Car_SettingShow.class).get();
        RecyclerView rows = menu.findViewById(R.id.recycleview);
        // getChildAt returns null until the RecyclerView has laid out its rows, so the tap waits
        // until all three rows exist.
        waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(row).findViewById(R.id.ll).performClick();
        return menu;
    }

    @Test
    public void userWithoutCarSeesAddCarAndTryACar() throws Exception {
        // Two views are checked: the empty-state panel must be visible and the car list hidden.
        FirstCarList list = firstCarList("13800000801");
        assertEquals(View.VISIBLE, list.findViewById(R.id.centent).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void typingTheDeviceNumberAddsTheCarAndTheNextLoginOpensTheMainScreen() throws Exception {
        // Row 2 of the menu is the screen for typing the device number.
        Car_SettingShow menu = addCarMenu(firstCarList("13800000802"), R.id.add_car, 2);
        forResult(menu, RegistAct3.class, add -> {
            // The typing screen fills in the logged-in phone by itself, which this check relies
            // on.
            assertEquals("13800000802", ((TextView) add.findViewById(R.id.phone)).getText().toString());
            ((EditText) add.findViewById(R.id.et1)).setText("86100802");
            add.findViewById(R.id.next).performClick();
            // Waiting until the screen finishes lets its result reach the menu before the test
            // goes on.
            waitFor(add::isFinishing);
        });
        // After the car is added, the app returns to the number login. Typing the same password
        // must now reach TabActivity, because the account has a car.
        LoginNum_ again = next(menu, LoginNum_.class).get();
        type(again, "123456");
        // next reads the activity that was started last, so the test first waits until one has
        // actually been started.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, TabActivity.class);
    }

    /** Points the camera of the scanner the screen started at a QR code of the text; the result goes back to the screen. */
    private static void scan(Activity from, String text) {
        // The QR image is 300 by 300 pixels, and decode must return true, meaning the scanner
        // accepted the image and passes its text back to the screen.
        forResult(from, CaptureActivity.class, c -> assertTrue(c.decode(EncodingUtils.createQRCode(text, 300, 300, null))));
    }

    /** The code on a device's label: serial, SIM password 654321 and SIM number, each shifted as the scanning screens undo. */
    private static String deviceLabel(String serial, String simNumber) {
        // The plain text is the first four serial characters, the password, the SIM number, and
        // then the rest of the serial. For serial 86100803 and SIM 1440000100803 that gives 4 + 6
        // + 13 + 4 = 27 characters.
        String plain = serial.substring(0, 4) + "654321" + simNumber + serial.substring(4);
        int[] shift = {8, 7, 5, 8};
        // Positions 0–3 shift by 8, 4–9 by 7, 10–22 by 5 and 23–26 by 8, so the serial's leading
        // '8' (code 56) becomes '@' (64). Text longer than 27 characters would move part past the
        // last shift, so the serial must be 8 characters and the SIM number 13.
        int[] ends = {4, 10, 23, 27};
        StringBuilder b = new StringBuilder();
        for (int i = 0, part = 0; i < plain.length(); i++) {
            // The part counter moves forward exactly when i reaches the end of the current part,
            // so each character uses its own part's shift.
            if (i == ends[part]) part++;
            b.append((char) (plain.charAt(i) + shift[part]));
        }
        return b.toString();
    }

    @Test
    public void scanningTheDeviceQrAndConfirmingTheSmsCodeBindsTheCar() throws Exception {
        // Camera permission is granted before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Car_SettingShow menu = addCarMenu(firstCarList("13800000803"), R.id.add_car, 0);
        scan(menu, deviceLabel("86100803", "1440000100803"));
        FirstFastBinding binding = next(menu, FirstFastBinding.class).get();
        // The binding screen shows the serial it recovered from the scanned label.
        assertEquals("86100803", ((TextView) binding.findViewById(R.id.text)).getText().toString());
        binding.findViewById(R.id.sure).performClick();
        waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
        FirstFastBinding2 form = next(binding, FirstFastBinding2.class).get();
        // The second form shows the SIM number taken from the same label.
        assertEquals("1440000100803", ((TextView) form.findViewById(R.id.tv_data)).getText().toString());
        form.findViewById(R.id.mode).performClick();
        // The mode chooser opens as a popup window, and the test taps the entry whose text is
        // "Automatic".
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Automatic").performClick();
        form.findViewById(R.id.sure).performClick();
        FirstFastBinding2GetCode sms = next(form, FirstFastBinding2GetCode.class).get();
        sms.findViewById(R.id.btn_getCode).performClick();
        // mcode is filled once the code request answers, and the test types it in instead of
        // reading an SMS.
        waitFor(() -> !sms.mcode.isEmpty());
        ((EditText) sms.findViewById(R.id.et_code)).setText(sms.mcode);
        sms.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        FirstCarInfo info = next(sms, FirstCarInfo.class).get();
        // The CarData fields are filled when the details request answers, so the test waits for
        // them and then checks the machine id.
        waitFor(() -> "1440000100803".equals(CarData.sim_number));
        assertEquals("86100803", CarData.machine_sid);
        info.findViewById(R.id.back).performClick();
        ListView cars = next(info, FirstCarList.class).get().findViewById(R.id.lv);
        // Going back from the details reopens the car list, which must now hold exactly one car,
        // listed under its serial.
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        assertEquals("86100803", ((TextView) cars.getAdapter().getView(0, null, cars).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void afterScanningTheSerialCanBeTypedInstead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Car_SettingShow menu = addCarMenu(firstCarList("13800000809"), R.id.add_car, 0);
        scan(menu, deviceLabel("86100809", "1440000100809"));
        FirstFastBinding binding = next(menu, FirstFastBinding.class).get();
        // This button opens a screen for typing the serial by hand. Its result replaces the
        // scanned serial on the binding screen.
        binding.findViewById(R.id.next).performClick();
        forResult(binding, FirstFastBindNext.class, s -> {
            ((EditText) s.findViewById(R.id.et)).setText("86100810");
            s.findViewById(R.id.sure).performClick();
        });
        assertEquals("86100810", ((TextView) binding.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void tryingADemoCarOpensTheMainScreenWithTheTrialCar() throws Exception {
        FirstCarList list = firstCarList("13800000804");
        // The trial-car button opens the demo screen, and tapping its second image starts
        // TabActivity.
        list.findViewById(R.id.experience_show).performClick();
        Experience_Show demo = next(list, Experience_Show.class).get();
        demo.findViewById(R.id.img2).performClick();
        waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
        next(demo, TabActivity.class);
        // A trial car is marked by is_master "4" and a plate that starts with 体验车.
        waitFor(() -> "4".equals(CarListData.is_master));
        assertTrue(CarListData.car_number.startsWith("体验车"));
    }

    @Test
    public void scanningTheOwnersLendingQrOpensTheMainScreenWithTheBorrowedCar() throws Exception {
        // The owner and the car are made directly at the backend. The lending QR text is the
        // mes_str that getUserCarQrcode returns for that car.
        String owner = register("13800000805", "123456");
        String carId = api("addCarinfo", "user_id", owner, "car_number", "B80805", "drive_model", "1").getString("car_id");
        String lendQr = api("getUserCarQrcode", "user_id", owner, "car_id", carId).getJSONObject("data").getString("mes_str");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 1 scans a lent car. A valid lending code goes straight to TabActivity without any
        // binding screens.
        Car_SettingShow menu = addCarMenu(firstCarList("13800000806"), R.id.add_car, 1);
        scan(menu, lendQr);
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        next(menu, TabActivity.class);
        // The borrowed car is reported with is_master "3" and carries the owner's plate.
        waitFor(() -> "3".equals(CarListData.is_master));
        assertEquals("B80805", CarListData.car_number);
    }

    @Test
    public void anOwnerScansASecondDeviceFromMyCarsAndBindsIt() throws Exception {
        // This user already has one car, so login lands on TabActivity, where showsCar checks that
        // the car appears.
        String user = register("13800000807", "123456");
        api("addCarinfo", "user_id", user, "car_number", "C80807", "drive_model", "1");
        showsCar(login("13800000807", TabActivity.class).get(), "C80807");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Car_Setting is built directly, and its add button is R.id.bottom. For a user who already
        // has a car, the scan leads to the FastBinding screens, not FirstFastBinding.
        Car_SettingShow menu = addCarMenu(Robolectric.buildActivity(Car_Setting.class).setup().get(), R.id.bottom, 0);
        scan(menu, deviceLabel("86100807", "1440000100807"));
        FastBinding binding = next(menu, FastBinding.class).get();
        binding.findViewById(R.id.sure).performClick();
        waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
        FastBinding2 form = next(binding, FastBinding2.class).get();
        form.findViewById(R.id.mode).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Automatic").performClick();
        form.findViewById(R.id.sure).performClick();
        FastBinding2GetCode sms = next(form, FastBinding2GetCode.class).get();
        sms.findViewById(R.id.btn_getCode).performClick();
        waitFor(() -> !sms.mcode.isEmpty());
        ((EditText) sms.findViewById(R.id.et_code)).setText(sms.mcode);
        sms.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        next(sms, CarInfo3.class);
        // The backend's car list for the user must now hold both the first car and the newly bound
        // device.
        assertEquals(2, api("UserCarList", "user_id", user).getJSONArray("data").size());
    }
}
