/*
 * Turns adapter state broadcasts into calls on one optional listener. The caller registers the
 * receiver for the state-change action and sets the listener. A broadcast that arrives while no
 * listener is set, or that carries another action, is dropped.
 */
package com.yq008.shunshun.util.BluetoohBroadcastReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives BluetoothAdapter.ACTION_STATE_CHANGED and tells the listener which state the adapter
 * moved to.
 */
public class BlueToothStateReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held at a time: setting another replaces it, and setting null stops
     * delivery.
     */
    private OnBlueToothStateListener onBlueToothStateListener;

    public void setOnBlueToothStateListener(OnBlueToothStateListener listener) {
        this.onBlueToothStateListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onBlueToothStateListener == null
                || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as BluetoothAdapter.ERROR, which matches no case, so no callback
        // runs; any other unknown state value is ignored the same way.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_OFF:
                onBlueToothStateListener.onStateOff();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                onBlueToothStateListener.onStateTurningOn();
                break;
            case BluetoothAdapter.STATE_ON:
                onBlueToothStateListener.onStateOn();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                onBlueToothStateListener.onStateTurningOff();
                break;
        }
    }

    public interface OnBlueToothStateListener {
        void onStateOff();

        void onStateTurningOn();

        void onStateOn();

        void onStateTurningOff();
    }
}
