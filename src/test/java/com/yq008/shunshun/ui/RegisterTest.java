/*
 * Walks registration end to end. RegistAct takes the phone and the SMS code that the test server
 * issued. RegistActPassword takes a six-digit password on its keypad. RegistAct1 takes the
 * profile, and the car-binding prompt then leads to FirstCarList. At the end the server is asked
 * to log in with the new password and to return the stored username.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register with phone and SMS code, choose a 6-digit password, fill the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    @Test
    public void newAccountWithSmsCodeAndPasswordFillsTheProfileAndOpensTheCarList() {
        String phone = LoginTest.newPhone();
        Login login = LoginTest.firstStart();
        login.findViewById(R.id.btn_regist).performClick();
        RegistAct regist = next(login, RegistAct.class).get();
        ((CheckBox) regist.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) regist.findViewById(R.id.et_phone)).setText(phone);
        // The code button is only tapped once it becomes clickable after the checkbox and phone
        // are set.
        waitFor(() -> regist.findViewById(R.id.btn_getCode).isClickable());
        regist.findViewById(R.id.btn_getCode).performClick();
        waitFor(LoginTest::answered);
        ((EditText) regist.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        regist.findViewById(R.id.btn_sure).performClick();

        RegistActPassword password = next(regist, RegistActPassword.class).get();
        String[] perms = shadowOf(password).getLastRequestedPermission().requestedPermissions;
        // Consumes the pending started activity. The later wait for a started activity then only
        // sees the one that follows the password.
        shadowOf(password).getNextStartedActivity();
        // The answer reuses request code 10000 and the requested permission names, with one denial
        // for each of the two entries.
        password.onRequestPermissionsResult(10000, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        int[] keys = {R.id.NumZero, R.id.NumOne, R.id.NumTow, R.id.NumThree, R.id.NumFour, R.id.NumFives,
                R.id.NumSix, R.id.NumSeven, R.id.NumEight, R.id.NumNine};
        // Twelve taps enter 246810 twice, and the later login checks that password. keys is
        // indexed by c - '0', so the digit '4' taps keys[4], NumFour. The looper is idled after
        // each tap so every press is handled before the next.
        for (char c : "246810246810".toCharArray()) {
            password.findViewById(keys[c - '0']).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);

        RegistAct1 profile = next(password, RegistAct1.class).get();
        ((EditText) profile.findViewById(R.id.etname)).setText("张三");
        ((EditText) profile.findViewById(R.id.etaddress)).setText("长安街1号");
        profile.findViewById(R.id.llnext).performClick();
        String unbound = profile.getString(R.string.Unbound);
        // The prompt is waited for only after pending requests are answered and the latest dialog
        // shows the unbound text.
        waitFor(() -> !LoginTest.answered() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unbound) != null);
        dialogText(unbound).performClick();
        next(profile, FirstCarList.class);

        // Status "1" shows the password set on the keypad logs the new account in.
        assertEquals("1", LoginTest.call(profile, "userLogin", "phone", phone, "password", "246810").optString("status"));
        // The user id is read from the app's shared preferences under USER_user_id.
        String userId = profile.sp.getString("USER_user_id", "");
        assertEquals("张三", LoginTest.call(profile, "getUserInfo", "user_id", userId).optJSONObject("data").optString("username"));
    }
}
