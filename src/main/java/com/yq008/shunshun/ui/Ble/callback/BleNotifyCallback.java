package com.yq008.shunshun.ui.Ble.callback;

import com.yq008.shunshun.ui.Ble.exception.BleException;

/**
 * Result of BleManager.notify and every value the device notifies afterwards (main thread).
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
