package com.yq008.shunshun.ui.Ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by a scan: the system device and the name it advertised.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }

    /**
     * Name and MAC together; BleManager keeps its connections under this key.
     */
    public String getKey() {
        return name + getMac();
    }
}
