package com.yq008.shunshun.ui.Ble.callback;

import com.yq008.shunshun.ui.Ble.data.BleDevice;

import java.util.List;

/**
 * Events of one BleManager.scan, delivered on the main thread.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Every advertisement that passes the scan rule, repeats included.
     */
    public void onLeScan(BleDevice bleDevice) {
    }

    /**
     * Each device that passes the scan rule, once per scan.
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
