/*
 * Abstract callback that receives either the bytes read or a failure for one read request.
 */
package com.yq008.shunshun.ui.Ble.callback;

import com.yq008.shunshun.ui.Ble.exception.BleException;

/**
 * Result of BleManager.read (main thread).
 */
public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
