package com.yq008.shunshun.ui.tab;

import com.yq008.shunshun.AppTest;

/** Base of the main-screen jobs: a new user with a car logs in on the keypad; home opens on the control tab, online. */
public abstract class CarOwnerTest extends AppTest {
    private static int phones = 0;
    protected String phone, userId;

    /** Logs in a new user owning cars with the given plates (one car when none given). */
    protected TabActivity online(String... plates) throws Exception {
        owner(plates);
        return login();
    }

    protected void owner(String... plates) throws Exception {
        phone = "137" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
        userId = register(phone, "123456");
        for (String plate : plates.length == 0 ? new String[]{"A" + phone.substring(6)} : plates) {
            api("addCarinfo", "user_id", userId, "car_number", plate, "drive_model", "1");
        }
    }

    protected TabActivity login() throws Exception {
        TabActivity tabs = login(phone, TabActivity.class).get();
        connectCar();
        return tabs;
    }
}
