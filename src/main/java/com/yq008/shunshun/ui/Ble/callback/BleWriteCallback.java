package com.yq008.shunshun.ui.Ble.callback;

import com.yq008.shunshun.ui.Ble.exception.BleException;

/**
 * Result of BleManager.write (main thread). The data goes out as one packet, so current and total
 * are both 1.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
