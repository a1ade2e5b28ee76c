package com.yq008.shunshun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsavel.applib.config.ConfigUrl;
import com.nohttp.extra.HttpUtil;
import com.yq008.shunshun.ab.AbActivity1HaveMina;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.Newsshow;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Launch;
import com.yq008.shunshun.ui.LaunchNext;
import com.yq008.shunshun.ui.LoginNum_;
import com.yq008.shunshun.ui.mina.MinaService;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.StrUtil;
import com.yq008.standin.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: the stand-in backend and vehicle server run in this JVM on 127.0.0.1,
 * and Java's proxy settings bring every HTTP request of the app to it.
 */
public abstract class AppTest {
    protected static StandInServer server;
    private static ServiceController<MinaService> mina;
    private static final Map<Field, Object> started = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, 6801);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** A new app process: the API address the splash leaves set (LaunchNext: setConfigUrl, host from getNotes 4001);
     *  the main screen's static receiver, the long connection, the app's static data and the last tap time of an earlier test are gone. */
    @Before
    public void freshProcess() throws Exception {
        newProcess();
    }

    private static void newProcess() throws Exception {
        requestsAnswered();
        new ConfigUrl(AppAphUrl.URLtop + StandInServer.HOST + AppAphUrl.URLHTTP_APHbottom);
        if (mina != null) mina.destroy();
        mina = null;
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance"); // with the receivers of old screens
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        AbActivity1HaveMina.receiver = null;
        for (Class<?> c : new Class<?>[]{AllSanpDate.class, CarListData.class, CarData.class, UserData.class, StrUtil.class, Newsshow.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (!started.containsKey(f)) started.put(f, f.get(null)); // the values the first test began with
                else f.set(null, started.get(f));
                if (f.get(null) instanceof Collection) ((Collection<?>) f.get(null)).clear();
            }
        }
    }

    /** The requests of the test answer within it, not in the next test's "process". */
    @After
    public void testEnds() throws Exception {
        requestsAnswered();
    }

    protected static void requestsAnswered() throws Exception {
        Field f = HttpUtil.class.getDeclaredField("pending");
        f.setAccessible(true);
        List<?> pending = (List<?>) f.get(HttpUtil.getRequestInstance());
        for (long end = System.currentTimeMillis() + 10000; !pending.isEmpty(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("requests unanswered: " + pending.size());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper, in steps, until the condition holds (network answers come from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The latest dialog's view whose text is the given one (a button, mostly). */
    protected static View dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog");
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in the dialog");
        return v;
    }

    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** One API request to the stand-in, sent as the app sends it (form field params); returns retvalue. */
    protected static JSONObject api(String method, String... kv) throws Exception {
        JSONObject data = new JSONObject(), env = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        env.put("method", method);
        env.put("data", data);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/index.php?s=/Home/Api/index").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(("params=" + URLEncoder.encode(env.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("retvalue");
    }

    /** A new user with the given password at the stand-in, made with the requests of the app's register screens; returns the user id. */
    protected static String register(String phone, String password) throws Exception {
        String code = api("sendCode", "phone", phone).getString("code");
        return api("userRegister", "phone", phone, "code", code, "password", password, "confirm_password", password)
                .getString("user_id");
    }

    /** A new user (password 123456) with one car, registered as the app's register and add-car screens do,
     *  logged in on the keypad login; returns the home screen once it shows the car. */
    protected static ActivityController<TabActivity> loginWithCar(String phone) throws Exception {
        api("addCarinfo", "user_id", register(phone, "123456"), "car_number", "A12345", "drive_model", "1");
        ActivityController<TabActivity> home = login(phone, TabActivity.class);
        showsCar(home.get(), "A12345");
        return home;
    }

    /** Waits until the home screen shows the car with the plate (its car list has loaded). */
    protected static void showsCar(TabActivity home, String plate) {
        waitFor(() -> home.findViewById(com.yq008.shunshun.R.id.tv_carNum) != null
                && plate.equals(((TextView) home.findViewById(com.yq008.shunshun.R.id.tv_carNum)).getText().toString()));
    }

    /** A later start of the app (the splash sets the server address), then the keypad login with the phone and
     *  password 123456, no last phone remembered; starts and returns the screen the login opens. */
    protected static <T extends Activity> ActivityController<T> login(String phone, Class<T> opens) {
        Activity splash = next(Robolectric.buildActivity(Launch.class).setup().get(), LaunchNext.class).get();
        waitFor(() -> "127.0.0.1".equals(AppAphUrl.URLcontent));
        splash.finish();
        while (shadowOf(splash).getNextStartedActivity() != null) continue; // no earlier screen's start is pending
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        LoginNum_ login = Robolectric.buildActivity(LoginNum_.class).setup().get();
        type(login, phone + "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, opens);
    }

    /** Taps the digits on the screen's numeric keypad (the digits go through a Handler: idle after each). */
    protected static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            find(screen.findViewById(com.yq008.shunshun.R.id.nk), String.valueOf(c)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the screen `from` started for a result, lets the user act on it and hands its answer back to `from`. */
    protected static <T extends Activity> T forResult(Activity from, Class<T> screen, Consumer<T> user) {
        T s = next(from, screen).get();
        user.accept(s);
        shadowOf(from).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return s;
    }

    /** The system ends the long connection's service that a screen stopped (Robolectric ends none itself). */
    protected static void minaStopped() {
        mina.destroy();
        mina = null;
    }

    /** Starts the long connection (Robolectric starts no service) and waits until the car's first status frame
     *  answers the app's login frame, the clock standing still meanwhile (the app gives up after 15 s). */
    protected static void connectCar() throws InterruptedException {
        waitFor(() -> !"".equals(CarListData.machine_sid)); // the login frame names the car of the loaded car list
        mina = Robolectric.buildService(MinaService.class).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 20000; !"ConnectionChannel".equals(AllSanpDate.getMianServiceStatus())
                || !String.valueOf(AllSanpDate.getSaveLastTimeServiceMessage()).startsWith("$CP;" + CarListData.machine_sid + ";");
                Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not online: " + AllSanpDate.getMianServiceStatus());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
