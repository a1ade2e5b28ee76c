/*
 * Login tests that drive the app from its first start, along with helpers other tests reuse.
 * firstStart walks the launcher, splash, consent dialog and welcome pager through to Login.
 * answered reports that the loading dialog is gone, newPhone makes fresh numbers, and call sends
 * one backend request through an activity's own request code and waits for its retvalue. One test
 * swaps the backend for a local HTTP server to read the request envelope, then puts the proxy port
 * back. The auto-login test changes the shared static BackgroundTime and restores it in a finally
 * block.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ToggleButton;

import cn.xiay.bean.MyDevice;
import cn.xiay.util.SPUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

/** Log in with phone and 6-digit password on the keypad, auto-login; the request envelope. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void keypadLoginOpensTheCarListWithoutACarAndHomeWithOne() throws Exception {
        // Two fresh numbers: one only registered, one created with a car, so the keypad login can
        // lead either to the car list or to home.
        String noCar = newPhone(), withCar = newPhone();
        Login login = firstStart();
        register(noCar, "123456");
        // machine_sid is the phone's last eight digits, so each new phone gets its own unit id.
        call(login, "CreateUserCar", "machine_sid", withCar.substring(3), "phone", withCar,
                "password", "654321", "confirm_password", "654321");

        login.findViewById(R.id.btn_login).performClick();
        LoginNum_ keypad = next(login, LoginNum_.class).get();
        type(keypad, noCar + "123456");
        waitFor(() -> shadowOf(keypad).peekNextStartedActivity() != null);
        next(keypad, FirstCarList.class);

        LoginNum_ again = Robolectric.buildActivity(LoginNum_.class).setup().get();
        // A new keypad shows the last phone used; et_num11 holds its eleventh digit,
        // substring(10), which is 5 for 13123456705.
        assertEquals(noCar.substring(10), ((android.widget.TextView) again.findViewById(R.id.et_num11)).getText().toString());
        again.findViewById(R.id.tv_other).performClick();
        type(again, withCar + "654321");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // With a car, the login goes to TabActivity instead of the car list.
        assertEquals(TabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** With auto-login on, a later start and a return after the background log in by themselves. */
    @Test
    public void autoLoginGoesHomeAtTheNextStartAndAfterTheBackground() throws Exception {
        String phone = newPhone();
        Login login = firstStart();
        call(login, "CreateUserCar", "machine_sid", phone.substring(3), "phone", phone,
                "password", "654321", "confirm_password", "654321");
        login.findViewById(R.id.btn_login).performClick();
        LoginNum_ keypad = next(login, LoginNum_.class).get();
        type(keypad, phone + "654321");
        waitFor(() -> shadowOf(keypad).peekNextStartedActivity() != null);
        TabActivity first = next(keypad, TabActivity.class).get();
        // Login stores the car's Blue_Nmae rows asynchronously; waiting for them keeps the next
        // steps from running ahead.
        waitFor(() -> !DataSupport.findAll(Blue_Nmae.class).isEmpty());
        AccountAndSecurity settings = Robolectric.buildActivity(AccountAndSecurity.class).setup().get();
        ((ToggleButton) settings.findViewById(R.id.tb1)).performClick();
        settings.finish();
        first.finish();

        // Location permissions and an enabled Bluetooth adapter are set before the second start,
        // so the splash runs with both in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION);
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(true);
        LaunchNext splash = next(Robolectric.buildActivity(Launch.class).setup().get(), LaunchNext.class).get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The second start reaches home without passing through the keypad.
        ActivityController<TabActivity> home = next(splash, TabActivity.class);

        int wait = AllSanpDate.BackgroundTime;
        // BackgroundTime is static and shared with the app; 0 makes any stay in the background
        // long enough to log in again, and the finally block restores it for later tests.
        AllSanpDate.BackgroundTime = 0;
        try {
            home.pause().stop();
            // The looper is idled for two seconds and the thread sleeps 1.1 s, so both the main
            // looper's clock and the wall clock move on while the activity is stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(1100);
            home.start().resume();
            waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
            // Coming back starts TabActivity again, which shows a fresh login took place.
            next(home.get(), TabActivity.class);
        } finally {
            AllSanpDate.BackgroundTime = wait;
        }
    }

    @Test
    public void loginSendsTheEnvelopeInTheParamsField() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        // Port 0 lets the system choose a free port; the real one is read back from getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The envelope is the rest of the form body after params=, URL-decoded.
            got.set(URLDecoder.decode(body.substring(body.indexOf("params=") + 7), "UTF-8"));
            // The reply's status is not 1, so the app gets an answer without logging in.
            byte[] reply = "{\"retvalue\":{\"status\":\"0\",\"msg\":\"no\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        http.start();
        MyDevice.IMEI = null;
        Login login = firstStart();
        // The app's HTTP goes through the proxy port, so pointing it here captures the login
        // request; finally sets it back to the shared test server's port and stops this server.
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        try {
            login.findViewById(R.id.btn_login).performClick();
            LoginNum_ keypad = next(login, LoginNum_.class).get();
            // Taken before typing, so the envelope's time must be stamped no earlier than the
            // request.
            long before = System.currentTimeMillis();
            type(keypad, "13912345678" + "112233");
            waitFor(() -> got.get() != null);
            JSONObject env = JSON.parseObject(got.get());
            assertTrue(env.getLongValue("time") >= before);
            assertEquals("2", env.getString("plat"));
            assertEquals("69", env.getString("version"));
            // sign must carry the stored imei.
            assertEquals(SPUtil.getString("imei"), env.getString("sign"));
            assertEquals("1", env.getString("client_version_type"));
            assertEquals("userLogin", env.getString("method"));
            // data is itself a JSON string inside the envelope, so it is parsed a second time.
            JSONObject data = JSON.parseObject(env.getString("data"));
            assertEquals("13912345678", data.getString("phone"));
            assertEquals("112233", data.getString("password"));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
            http.stop(0);
        }
    }

    /** The first start of the app: launcher, splash, consent, intro, then the login choice. */
    static Login firstStart() {
        LaunchNext splash = next(Robolectric.buildActivity(Launch.class).setup().get(), LaunchNext.class).get();
        // Waits until the latest dialog is showing and holds a 同意 button, then accepts it.
        waitFor(() -> !answered() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null);
        dialogText("同意").performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ViewPager pager = next(splash, Welcome.class).get().findViewById(R.id.view_page);
        // Jumps without animation to the third page, whose button leads on; idle lets the pager
        // lay that page out.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's children need not be in page order, so the visible button is searched for
        // among all of them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
        // The pager's context is the Welcome activity, which is the one that starts Login.
        return next((Activity) pager.getContext(), Login.class).get();
    }

    /** No request is waiting: the loading dialog has closed. */
    static boolean answered() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Having no dialog yet also counts as answered.
        return d == null || !d.isShowing();
    }

    private static int seq;

    /** An 11-digit phone number no earlier test used. */
    static String newPhone() {
        // Seconds modulo 10^7, times 100, plus a counter modulo 100 fill nine digits. At second
        // 1234567 with seq 5 this gives 123456705 and the phone 13123456705. Up to 100 numbers per
        // second stay distinct, and the largest value, 999999999, still fits in nine digits.
        return "13" + String.format("%09d", (System.currentTimeMillis() / 1000 % 10000000) * 100 + seq++ % 100);
    }

    /** One backend call through the app's own request code; the reply's retvalue. */
    static org.json.JSONObject call(AbActivity1 from, String method, String... kv) {
        // initParams supplies the request's base fields for method. kv adds name and value pairs
        // and must have an even length, or kv[i + 1] runs past the end.
        java.util.Map<String, String> p = from.initParams(method);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        AtomicReference<org.json.JSONObject> r = new AtomicReference<>();
        from.sendJsonObjectPost(p, "", new com.melsavel.applib.listener.HttpCallBack<org.json.JSONObject>() {
            @Override
            public void onSucceed(int what, org.json.JSONObject o) {
                r.set(o.optJSONObject("retvalue"));
            }
        });
        // The wait ends only when a reply carries a retvalue object.
        waitFor(() -> r.get() != null);
        return r.get();
    }
}
