/*
 * Drives the password reset end to end against the test backend. reset registers a number with
 * 111111, walks from the login choice through the keypad's forget link to Findpwd, enters the SMS
 * code the server issued plus a new password and its confirmation, and taps confirm. The first
 * test then logs in on a fresh keypad with 222222 and expects the car list. The second gives a
 * five-digit confirmation and checks through the API that 111111 still works.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password is replaced after an SMS code, and the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class FindpwdTest extends AppTest {

    @Test
    public void smsCodeSetsANewPasswordThatLogsIn() throws Exception {
        String phone = LoginTest.newPhone();
        // The confirmation matches the new password, so the reset should succeed and move on to
        // the next screen.
        Findpwd find = reset(phone, "222222");
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);

        LoginNum_ again = next(find, LoginNum_.class).get();
        // The phone and the new password are typed as one string, the way the keypad takes them in
        // a row.
        type(again, phone + "222222");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, FirstCarList.class);
    }

    @Test
    public void aShortConfirmationKeepsTheOldPassword() throws Exception {
        String phone = LoginTest.newPhone();
        reset(phone, "22222");
        // The request must be answered before the old password is checked, or the check could race
        // the reset.
        waitFor(LoginTest::answered);

        // Status 1 from userLogin with the old password shows that the mismatched confirmation
        // left the password unchanged.
        assertEquals("1", api("userLogin", "phone", phone, "password", "111111").getString("status"));
    }

    /** Registers phone with 111111, then asks from the keypad's "forgot" link for 222222, confirmed as given. */
    private static Findpwd reset(String phone, String confirmation) throws Exception {
        Login login = LoginTest.firstStart();
        register(phone, "111111");
        login.findViewById(R.id.btn_login).performClick();
        LoginNum_ keypad = next(login, LoginNum_.class).get();
        keypad.findViewById(R.id.tv_forget_pwd).performClick();

        Findpwd find = next(keypad, Findpwd.class).get();
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        find.findViewById(R.id.btn_getCode).performClick();
        // The code must have been sent before server.smsCode can return it for this phone.
        waitFor(LoginTest::answered);
        ((EditText) find.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        ((EditText) find.findViewById(R.id.et_pwd)).setText("222222");
        ((EditText) find.findViewById(R.id.et_pwd2)).setText(confirmation);
        find.findViewById(R.id.btn_sure).performClick();
        return find;
    }
}
