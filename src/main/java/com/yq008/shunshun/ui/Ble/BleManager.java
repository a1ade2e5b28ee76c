/*
 * Holds one scan at a time, filtered by a BleScanRuleConfig, and GATT connections keyed by
 * BleDevice.getKey(). Each connection is a Connection object that is also its own system callback
 * and tracks its pending operations. Public calls are moved to the main thread through onMain, and
 * system events are posted to the same handler, so the scan and connection state is changed there.
 * Callbacks to the app are always posted, so they run after the method that caused them. init must
 * run before connect, because its Application is passed to connectGatt.
 */
package com.yq008.shunshun.ui.Ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.yq008.shunshun.ui.Ble.callback.BleGattCallback;
import com.yq008.shunshun.ui.Ble.callback.BleNotifyCallback;
import com.yq008.shunshun.ui.Ble.callback.BleReadCallback;
import com.yq008.shunshun.ui.Ble.callback.BleScanCallback;
import com.yq008.shunshun.ui.Ble.callback.BleWriteCallback;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.Ble.exception.BleException;
import com.yq008.shunshun.ui.Ble.scan.BleScanRuleConfig;
import com.yq008.shunshun.ui.Ble.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's BLE layer over android.bluetooth: scan, GATT connections and the write / read /
 * notify operations of the screens. It may be called from any thread; the work runs on the main
 * thread and every callback is delivered there.
 */
public class BleManager {
    /**
     * A connection that has not finished service discovery within 10 s goes through connectFailed,
     * so it is either retried or reported as failed.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * The standard Client Characteristic Configuration descriptor; writing it tells the peer to
     * start sending notifications or indications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This map is changed on the main thread but also read directly on the caller's thread by
     * disconnectAllDevice, getBluetoothGatt, getAllConnectedDevice and removeConnectGattCallback.
     * A concurrent map lets those iterations run without ConcurrentModificationException.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /**
     * Holds the scheduled reconnect for each device key; disconnect and destroy remove it to stop
     * further attempts.
     */
    private final Map<String, Runnable> retries = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * The number of extra connect attempts; with the default of 0 the first failure is reported at
     * once.
     */
    private int reConnectCount;
    private long reConnectInterval;
    private long operateTimeout = 5000;

    /**
     * Non-null exactly while a scan runs; startScan refuses to start another scan while it is set.
     */
    private BleScanCallback scanCallback;
    /**
     * Holds either a ScanCallback or a LeScanCallback, depending on the API level, because the
     * same instance must be passed back when the scan is stopped.
     */
    private Object platformScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    /**
     * Runs both for the scan timeout and for cancelScan, so every scan ends through stopScan.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * The Application is kept rather than an Activity context, and it is used for every
     * connectGatt call.
     */
    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    /**
     * A failed connect is tried count more times, interval ms apart.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /**
     * A write, read or notify without an answer within timeout ms fails.
     */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    /**
     * A null config keeps the current rule.
     */
    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            scanRule = config;
        }
    }

    // ------------------------------------------------------------------ scan

    public void scan(final BleScanCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                startScan(callback);
            }
        });
    }

    /**
     * Runs stopScan now; with no scan running it does nothing.
     */
    public void cancelScan() {
        onMain(scanTimeout);
    }

    private void startScan(final BleScanCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan fails when there is no adapter, Bluetooth is off, or a scan is already running.
        // From API 21 it also fails when getBluetoothLeScanner returns null.
        boolean ok = adapter != null && adapter.isEnabled() && scanCallback == null;
        if (ok && Build.VERSION.SDK_INT >= 21) {
            ok = adapter.getBluetoothLeScanner() != null;
        }
        if (!ok) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanStarted(false);
                }
            });
            return;
        }
        // The callback is set before the platform scan starts, so found() accepts the first
        // results; the list is cleared so it only holds this scan's devices.
        scanCallback = callback;
        scanResults.clear();
        // This is posted before any result, and results also pass through the handler, so
        // onScanStarted(true) always runs before the first onLeScan.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            ScanCallback cb = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    ScanRecord record = result.getScanRecord();
                    found(result.getDevice(), record == null ? null : record.getDeviceName(),
                            record == null ? null : record.getServiceUuids());
                }
            };
            platformScanCallback = cb;
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // No platform filters are passed; all filtering happens in matches().
            adapter.getBluetoothLeScanner().startScan(null, settings, cb);
        } else {
            BluetoothAdapter.LeScanCallback cb = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // The old API passes no advertised name or service UUIDs, so here a rule with
                    // service UUIDs rejects every device, and a device without a cached name fails
                    // any name rule.
                    found(device, null, null);
                }
            };
            platformScanCallback = cb;
            adapter.startLeScan(cb);
        }
        // A timeout of 0 or less lets the scan run until cancelScan.
        if (scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    private void found(final BluetoothDevice device, final String advertisedName, final List<ParcelUuid> uuids) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // scanCallback is read on the main thread, so results that arrive after stopScan
                // has cleared it are dropped.
                final BleScanCallback callback = scanCallback;
                // The system's cached name wins; the name from the advertisement is only used when
                // the device has none.
                String name = device.getName() != null ? device.getName() : advertisedName;
                if (callback == null || !matches(device, name, uuids)) {
                    return;
                }
                final BleDevice bleDevice = new BleDevice(device, name);
                // Every sighting is reported through onLeScan, but only the first one per key is
                // added to the list and reported through onScanning. Example: a device seen three
                // times gives three onLeScan calls and one onScanning call.
                boolean first = true;
                for (BleDevice d : scanResults) {
                    if (d.getKey().equals(bleDevice.getKey())) {
                        first = false;
                    }
                }
                if (first) {
                    scanResults.add(bleDevice);
                }
                final boolean scanning = first;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLeScan(bleDevice);
                        if (scanning) {
                            callback.onScanning(bleDevice);
                        }
                    }
                });
            }
        });
    }

    /**
     * All configured filters must pass, and an unset or empty filter passes. The MAC is compared
     * ignoring case. At least one name must match, either exactly or, when the rule is fuzzy, as a
     * substring; for example "YQ" matches "YQ-01" only when fuzzy. For services, at least one
     * configured UUID must be in the advertised list.
     */
    private boolean matches(BluetoothDevice device, String name, List<ParcelUuid> uuids) {
        String mac = scanRule.getDeviceMac();
        if (mac != null && mac.length() > 0 && !mac.equalsIgnoreCase(device.getAddress())) {
            return false;
        }
        String[] names = scanRule.getDeviceNames();
        if (names != null && names.length > 0) {
            boolean hit = false;
            for (String n : names) {
                // A device without any name never passes a name filter.
                if (name != null && n != null && (scanRule.isFuzzy() ? name.contains(n) : name.equals(n))) {
                    hit = true;
                }
            }
            if (!hit) {
                return false;
            }
        }
        UUID[] services = scanRule.getServiceUuids();
        if (services != null && services.length > 0) {
            if (uuids == null) {
                return false;
            }
            for (UUID u : services) {
                if (uuids.contains(new ParcelUuid(u))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Ends the running scan (timeout or cancelScan) and reports what it found.
     */
    private void stopScan() {
        // This runs only once per scan: after the first stop, scanCallback is null and a later
        // call returns here.
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        // This removes the pending timeout, so it cannot stop a later scan early.
        handler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 21) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan((ScanCallback) platformScanCallback);
            }
        } else {
            adapter.stopLeScan((BluetoothAdapter.LeScanCallback) platformScanCallback);
        }
        scanCallback = null;
        platformScanCallback = null;
        // The list is copied, so the next scan clearing scanResults does not change the list the
        // callback receives.
        final List<BleDevice> list = new ArrayList<>(scanResults);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(list);
            }
        });
    }

    // ------------------------------------------------------------------ connection

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Posting the start event puts it in the queue ahead of any failure that
                // startConnect posts, so the app always sees onStartConnect first.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStartConnect();
                    }
                });
                startConnect(bleDevice, callback, 0);
            }
        });
    }

    private void startConnect(final BleDevice bleDevice, final BleGattCallback callback, int attempt) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String error = null;
        if (adapter == null || !adapter.isEnabled()) {
            error = "Bluetooth not enable!";
        } else if (bleDevice == null || bleDevice.getDevice() == null) {
            error = "Not Found Device Exception Occurred!";
        }
        if (error != null) {
            final BleException exception = new BleException(BleException.ERROR_CODE_OTHER, error);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(bleDevice, exception);
                }
            });
            return;
        }
        // A connection already held for this key is closed without callbacks; any later system
        // events for it are ignored, because current() is then false.
        Connection old = connections.remove(bleDevice.getKey());
        if (old != null) {
            old.release();
        }
        Connection c = new Connection(bleDevice, callback, attempt);
        connections.put(bleDevice.getKey(), c);
        // The timeout is posted before connectGatt, so even a connect that never answers ends
        // after 10 s.
        handler.postDelayed(c.connectTimeout, CONNECT_TIMEOUT);
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the connection is forced onto the LE transport.
            c.gatt = bleDevice.getDevice().connectGatt(context, scanRule.isAutoConnect(), c, BluetoothDevice.TRANSPORT_LE);
        } else {
            c.gatt = bleDevice.getDevice().connectGatt(context, scanRule.isAutoConnect(), c);
        }
        // A null GATT counts as a failed attempt, so it is retried like any other failure.
        if (c.gatt == null) {
            c.connectFailed();
        }
    }

    public void disconnect(final BleDevice bleDevice) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // A disconnect while a reconnect is waiting cancels that reconnect.
                Runnable retry = bleDevice == null ? null : retries.remove(bleDevice.getKey());
                if (retry != null) {
                    handler.removeCallbacks(retry);
                }
                Connection c = bleDevice == null ? null : connections.get(bleDevice.getKey());
                if (c == null) {
                    return;
                }
                // Marking the connection as user-closed stops connectFailed from retrying or
                // reporting, and is passed on as the first argument of onDisConnected.
                c.active = true;
                // Only a connection with discovered services gets a disconnect event later; one
                // that is still connecting is dropped at once, and no callback is made.
                if (c.connected) {
                    // onDisConnected follows with the state change
                    c.gatt.disconnect();
                } else {
                    connections.remove(bleDevice.getKey());
                    c.release();
                }
            }
        });
    }

    /**
     * Each disconnect is queued onto the main thread on its own.
     */
    public void disconnectAllDevice() {
        for (Connection c : connections.values()) {
            disconnect(c.device);
        }
    }

    /**
     * Closes every connection without further callbacks.
     */
    public void destroy() {
        // The scan is not stopped here; only connections and reconnects are.
        onMain(new Runnable() {
            @Override
            public void run() {
                for (Connection c : connections.values()) {
                    // The callback is cleared first, so release and any events that are still
                    // queued report nothing.
                    c.callback = null;
                    c.release();
                }
                connections.clear();
                for (Runnable retry : retries.values()) {
                    handler.removeCallbacks(retry);
                }
                retries.clear();
            }
        });
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        // This returns the GATT even while the device is still connecting.
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getKey());
        return c == null ? null : c.gatt;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            // Only connections whose services have been discovered are counted as connected.
            if (c.connected) {
                list.add(c.device);
            }
        }
        return list;
    }

    public List<BluetoothDevice> getAlreadyConnectedBluetoothDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        for (BleDevice d : getAllConnectedDevice()) {
            list.add(d.getDevice());
        }
        return list;
    }

    /**
     * Drops the notify callbacks and the pending write / read / notify callbacks of the device.
     */
    public void clearCharacterCallback(final BleDevice bleDevice) {
        // Pending operations lose their timeouts and are never answered, and later changed values
        // are dropped. The peer's notification setting is left as it was.
        onMain(new Runnable() {
            @Override
            public void run() {
                Connection c = bleDevice == null ? null : connections.get(bleDevice.getKey());
                if (c != null) {
                    c.clearOperations();
                }
            }
        });
    }

    /**
     * The BleGattCallback of the device gets no more events.
     */
    public void removeConnectGattCallback(BleDevice bleDevice) {
        // This runs on the caller's thread without moving to the main thread.
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getKey());
        if (c != null) {
            c.callback = null;
        }
    }

    // ------------------------------------------------------------------ operations

    public void write(final BleDevice bleDevice, final String uuidService, final String uuidWrite,
                      final byte[] data, final BleWriteCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // A device that is still connecting, or not known at all, is reported as not
                // connected.
                Connection c = connected(bleDevice);
                BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidWrite);
                String error = null;
                if (c == null) {
                    error = "This device not connect!";
                } else if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                    error = "this characteristic not support write!";
                } else if (data == null || data.length == 0) {
                    error = "the data to be written is empty";
                } else {
                    ch.setValue(data);
                    // An acknowledged write is used whenever the characteristic allows it;
                    // otherwise the write is sent without a response.
                    ch.setWriteType((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                            : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    // Only one write per characteristic UUID is pending at a time; starting a
                    // second one fails the first.
                    Operation op = c.start("w" + ch.getUuid(), callback, data);
                    // When the stack refuses the write, the operation is finished first, so its
                    // timeout cannot report a second failure.
                    if (!c.gatt.writeCharacteristic(ch)) {
                        c.finish(op.key);
                        error = "gatt writeCharacteristic fail";
                    }
                }
                if (error != null) {
                    fail(callback, new BleException(BleException.ERROR_CODE_OTHER, error));
                }
            }
        });
    }

    public void read(final BleDevice bleDevice, final String uuidService, final String uuidRead,
                     final BleReadCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Connection c = connected(bleDevice);
                BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidRead);
                String error = null;
                if (c == null) {
                    error = " This device is not connected!";
                } else if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                    error = "this characteristic not support read!";
                } else {
                    Operation op = c.start("r" + ch.getUuid(), callback, null);
                    if (!c.gatt.readCharacteristic(ch)) {
                        c.finish(op.key);
                        error = "gatt readCharacteristic fail";
                    }
                }
                if (error != null) {
                    fail(callback, new BleException(BleException.ERROR_CODE_OTHER, error));
                }
            }
        });
    }

    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify,
                       final BleNotifyCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Connection c = connected(bleDevice);
                BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidNotify);
                String error = null;
                if (c == null) {
                    error = "This device not connect!";
                } else if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                    error = "this characteristic not support notify!";
                } else if (!c.gatt.setCharacteristicNotification(ch, true)) {
                    error = "gatt setCharacteristicNotification fail";
                } else {
                    // The callback is registered before the descriptor write, so values that
                    // arrive right after it are not lost.
                    c.notifyCallbacks.put(ch.getUuid(), callback);
                    BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
                    // Without a configuration descriptor, success is reported at once, without
                    // waiting for the peer.
                    if (descriptor == null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onNotifySuccess();
                            }
                        });
                        return;
                    }
                    // When a characteristic supports both, notification is chosen over indication.
                    descriptor.setValue((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    Operation op = c.start("n" + ch.getUuid(), callback, null);
                    if (!c.gatt.writeDescriptor(descriptor)) {
                        c.finish(op.key);
                        // The callback is removed again, so a failed enable leaves no listener
                        // behind.
                        c.notifyCallbacks.remove(ch.getUuid());
                        error = "gatt writeDescriptor fail";
                    }
                }
                if (error != null) {
                    fail(callback, new BleException(BleException.ERROR_CODE_OTHER, error));
                }
            }
        });
    }

    // ------------------------------------------------------------------ internals

    private Connection connected(BleDevice bleDevice) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getKey());
        return c != null && c.connected ? c : null;
    }

    /**
     * On the main thread the work runs inline and synchronously; on any other thread it is queued.
     */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * This always queues, even on the main thread, so app callbacks never run inside the method
     * that triggers them.
     */
    private void post(Runnable r) {
        handler.post(r);
    }

    /**
     * Reports a failed write, read or notify to its callback, on the main thread.
     */
    private void fail(final Object callback, final BleException exception) {
        BleLog.e(exception.toString());
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The callback is failed according to its type; objects of any other type are
                // ignored.
                if (callback instanceof BleWriteCallback) {
                    ((BleWriteCallback) callback).onWriteFailure(exception);
                } else if (callback instanceof BleReadCallback) {
                    ((BleReadCallback) callback).onReadFailure(exception);
                } else if (callback instanceof BleNotifyCallback) {
                    ((BleNotifyCallback) callback).onNotifyFailure(exception);
                }
            }
        });
    }

    /**
     * A write, read or descriptor write waiting for its answer; running it is its timeout.
     */
    private class Operation implements Runnable {
        final Connection connection;
        final String key;
        final Object callback;
        final byte[] data;

        Operation(Connection connection, String key, Object callback, byte[] data) {
            this.connection = connection;
            this.key = key;
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void run() {
            // This fails the operation only if it is still the pending one under its key. If it
            // was answered, replaced or cleared, the timeout does nothing.
            if (connection.pending.get(key) == this) {
                connection.pending.remove(key);
                fail(callback, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            }
        }
    }

    /**
     * One GATT connection. The system calls it on its own threads; each event is handed to the
     * main thread, where it is handled and the app's callbacks are called.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final int attempt;
        BleGattCallback callback;
        BluetoothGatt gatt;
        /**
         * This becomes true only after services have been discovered successfully, not when the
         * link itself comes up.
         */
        boolean connected;
        boolean active;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        /**
         * Keyed by "w", "r" or "n" followed by the characteristic UUID, which allows one pending
         * operation per kind and characteristic.
         */
        final Map<String, Operation> pending = new HashMap<>();
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    connectFailed();
                }
            }
        };

        Connection(BleDevice device, BleGattCallback callback, int attempt) {
            this.device = device;
            this.callback = callback;
            this.attempt = attempt;
        }

        /**
         * A Connection that has been replaced or removed from the map ignores every later event,
         * so a stale GATT cannot change the current state.
         */
        boolean current() {
            return connections.get(device.getKey()) == this;
        }

        BluetoothGattCharacteristic characteristic(String service, String character) {
            try {
                BluetoothGattService s = gatt.getService(UUID.fromString(service));
                return s == null ? null : s.getCharacteristic(UUID.fromString(character));
            } catch (IllegalArgumentException | NullPointerException e) {
                return null;
            }
        }

        Operation start(String key, Object callback, byte[] data) {
            Operation op = new Operation(this, key, callback, data);
            // The operation it replaces has its timeout removed, and its callback is failed at
            // once.
            Operation old = pending.put(key, op);
            if (old != null) {
                handler.removeCallbacks(old);
                fail(old.callback, new BleException(BleException.ERROR_CODE_OTHER,
                        "another operation on this characteristic was started"));
            }
            handler.postDelayed(op, operateTimeout);
            return op;
        }

        /**
         * This returns null when nothing is pending, for example for an answer that arrives after
         * its timeout; the answer is then dropped.
         */
        Operation finish(String key) {
            Operation op = pending.remove(key);
            if (op != null) {
                handler.removeCallbacks(op);
            }
            return op;
        }

        void clearOperations() {
            for (Operation op : pending.values()) {
                handler.removeCallbacks(op);
            }
            pending.clear();
            notifyCallbacks.clear();
        }

        void release() {
            handler.removeCallbacks(connectTimeout);
            clearOperations();
            if (gatt != null) {
                gatt.disconnect();
                // Closing frees the GATT client; the disconnect just before it ends the link
                // first.
                gatt.close();
            }
        }

        /**
         * The connect did not come up: try again while reconnects are left, else report it.
         */
        void connectFailed() {
            // This guard makes a connection fail only once, even when a timeout and a disconnect
            // event both arrive.
            if (!current()) {
                return;
            }
            connections.remove(device.getKey());
            release();
            final BleGattCallback cb = callback;
            // A connect closed by the user, or with its callback removed, fails quietly, without a
            // retry.
            if (active || cb == null) {
                return;
            }
            // Example: with a count of 2, attempts 0, 1 and 2 run reConnectInterval apart, and
            // onConnectFail follows the third failure.
            if (attempt < reConnectCount) {
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        // The retry runs only if it is still registered; disconnect and destroy
                        // remove it, which cancels it.
                        if (retries.remove(device.getKey()) == this) {
                            startConnect(device, cb, attempt + 1);
                        }
                    }
                };
                retries.put(device.getKey(), retry);
                handler.postDelayed(retry, reConnectInterval);
            } else {
                cb.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "GATT Connect Exception Occurred"));
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!current()) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        // Success is reported only after discovery; a repeated connected event
                        // does not start discovery again.
                        if (!connected && !g.discoverServices()) {
                            connectFailed();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Losing the link before discovery counts as a failed connect, so it may
                        // be retried.
                        if (!connected) {
                            connectFailed();
                            return;
                        }
                        // A link that was fully up and then dropped is reported once through
                        // onDisConnected, and no reconnect is tried.
                        connections.remove(device.getKey());
                        release();
                        if (callback != null) {
                            callback.onDisConnected(active, device, g, status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A late or repeated discovery result is ignored once the connection is up.
                    if (!current() || connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed();
                        return;
                    }
                    // The timeout is only cancelled here, so the 10 s cover both the link and
                    // service discovery.
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    if (callback != null) {
                        callback.onConnectSuccess(device, g, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Operation op = finish("w" + ch.getUuid());
                    if (op == null || op.callback == null) {
                        return;
                    }
                    // Success reports one packet out of one, carrying the bytes that were
                    // originally written.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ((BleWriteCallback) op.callback).onWriteSuccess(1, 1, op.data);
                    } else {
                        ((BleWriteCallback) op.callback).onWriteFailure(
                                new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            readDone(ch.getUuid(), ch.getValue(), status);
        }

        /**
         * This newer callback passes the value directly; both read callbacks end in readDone.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            readDone(ch.getUuid(), value, status);
        }

        private void readDone(final UUID uuid, byte[] value, final int status) {
            // The bytes are copied on the system thread before the handoff, so the posted callback
            // gets the value as it was read.
            final byte[] data = value == null ? null : value.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Operation op = finish("r" + uuid);
                    if (op == null || op.callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ((BleReadCallback) op.callback).onReadSuccess(data);
                    } else {
                        ((BleReadCallback) op.callback).onReadFailure(
                                new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!"));
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Operation op = finish("n" + descriptor.getCharacteristic().getUuid());
                    if (op == null || op.callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ((BleNotifyCallback) op.callback).onNotifySuccess();
                    } else {
                        // A failed enable also removes the listener, so no changed values are
                        // delivered for that characteristic.
                        notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                        ((BleNotifyCallback) op.callback).onNotifyFailure(
                                new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            changed(ch.getUuid(), ch.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            changed(ch.getUuid(), value);
        }

        private void changed(final UUID uuid, byte[] value) {
            final byte[] data = value == null ? null : value.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A value for a characteristic that has no registered listener is dropped.
                    BleNotifyCallback cb = notifyCallbacks.get(uuid);
                    if (cb != null) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }
    }
}
