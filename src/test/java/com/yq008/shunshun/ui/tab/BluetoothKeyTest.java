/*
 * Creates an owner whose car has a device number starting with 5, asks the test server to renew
 * its Bluetooth keys, then logs in and confirms the update offered on the control tab. The test
 * passes when the "蓝牙钥匙已更新" toast appears and the server's car list reports user_code_update as
 * "0".
 */
package com.yq008.shunshun.ui.tab;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** When the server issues a new Bluetooth 4.0 key, the control tab writes it into the car and reports it done. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothKeyTest extends CarOwnerTest {

    @Test
    public void theNewKeyIsWrittenIntoTheCar() throws Exception {
        phone = "13900017001";                                         // a car with the seed-type module (device number 5...)
        String code = api("sendCode", "phone", phone).getString("code");
        api("CreateUserCar", "machine_sid", "53100017", "phone", phone, "code", code, "password", "123456", "confirm_password", "123456");
        userId = api("userLogin", "phone", phone, "password", "123456").getString("user_id");
        // Renewal is issued before login, so it is already pending when home loads.
        server.renewBluetoothKeys(userId);
        TabActivity tabs = login();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_bluetooth_f).getVisibility());
        tabs.findViewById(R.id.ll_bluetooth_f).performClick();
        // The dialog is looked up by a text naming the car's machine_sid. Only its ok button is
        // tapped.
        dialogText("更新" + CarListData.machine_sid + "蓝牙4.0秘钥");
        dialogText(tabs.getString(R.string.ok)).performClick();
        waitFor(() -> "蓝牙钥匙已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The first car in the server's list must have user_code_update set to "0".
        assertEquals("0", api("UserCarList", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("user_code_update"));
    }

}
