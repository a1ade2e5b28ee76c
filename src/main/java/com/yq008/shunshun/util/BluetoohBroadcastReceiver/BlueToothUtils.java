/*
 * Keeps one shared instance that registers a receiver for Bluetooth adapter state changes on an
 * activity and later unregisters it. Registering creates a new receiver, stores it in a field and
 * attaches a listener whose four state callbacks are empty. Unregister uses that stored receiver,
 * so it must follow register on the same activity.
 */
package com.yq008.shunshun.util.BluetoohBroadcastReceiver;

import android.app.Activity;
import android.content.IntentFilter;

public class BlueToothUtils {

    private static BlueToothUtils INSTANCE;

    public static synchronized BlueToothUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BlueToothUtils();
        }
        return INSTANCE;
    }

    BlueToothStateReceiver blueToothStateReceiver;

    /**
     * Each call replaces the stored receiver, so unregister removes only the receiver from the
     * latest call.
     */
    public void registerBlueToothStateReceiver(Activity activity) {
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        activity.registerReceiver(blueToothStateReceiver, filter);
        blueToothStateReceiver.setOnBlueToothStateListener(new BlueToothStateReceiver.OnBlueToothStateListener() {
            @Override
            public void onStateOff() {

            }

            @Override
            public void onStateTurningOn() {

            }

            @Override
            public void onStateOn() {

            }

            @Override
            public void onStateTurningOff() {

            }
        });
    }

    public void unregisterBlueToothStateReceiver(Activity activity) {
        activity.unregisterReceiver(blueToothStateReceiver);
    }

}
