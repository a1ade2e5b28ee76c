/*
 * Stand-in for the car's BLE module (a device), for tests under Robolectric.
 */
package com.yq008.shunshun.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.yq008.shunshun.ui.Ble.utils.BleOrder;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module advertises its name (the car's machine_sid) through ShadowBluetoothLeScanner; when
 * the app connects, ShadowBluetoothDevice's connection interceptor hands it the app's
 * BluetoothGatt: it offers its service there and answers every frame the app writes, from that
 * frame and its own state.
 * <ul>
 * <li>Family A (service ffe0 / characteristic ffe1, answers by notify): FF1133 key exchange under
 * the root key (networked: XunHao + ascii(password) + zeros; standalone: XunHao + 01 + first 14
 * bytes of MD5(password), or ascii("0"x14) for 000000), which hands out a random session key
 * whose byte 0 is the XunHao; FF123A / FF1212 commands and FF1230 password change under the
 * session key, acknowledged as XunHao + zeros; each frame ends with the 8-bit sum of head and
 * plaintext. The plain status frame ff0069 follows 100 ms after each key exchange or command.</li>
 * <li>Family B (service 1834 / characteristic 3412, the app reads the answer back): frames as in
 * BleOrder; a wrong user code or password gives seed + password_error, a random code other than
 * next(seed) gives seed + random_error, else the order is carried out, the random code becomes
 * the new seed and the 13-byte state comes back.</li>
 * </ul>
 * Use: {@code CarBleModule car = CarBleModule.familyA("12345678", "00:11:22:33:44:55", rootSecret,
 * "123456", false); car.advertise();} before the app scans, then run the main looper.
 */
public class CarBleModule {
    public static final int ACC = 0x08;
    public static final int STARTED = 0x10;
    public static final int LOCKED = 0x20;
    public static final int DOOR_OPEN = 0x10000;
    private static final String WRONG_PASSWORD_STATUS = "ff00690002000020000078ffffffffffff000000";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean familyA;
    private final String name;
    private final String mac;
    private final List<String> frames = new ArrayList<>();

    // family A
    private byte[] rootKey;
    private boolean standalone;
    private String password;
    private byte[] pwCode;
    private byte[] sessionKey;
    private int seq;
    private byte[] lastAuth;
    private String lastAuthReply;
    private int status = LOCKED;

    // family B
    private String userCode;
    private String seed;
    private boolean locked = true;

    private int unreachable;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private boolean subscribed;

    private CarBleModule(boolean familyA, String name, String mac) {
        this.familyA = familyA;
        this.name = name;
        this.mac = mac;
    }

    /**
     * key: the root secret (32 hex digits) or, standalone, the app's built-in key text.
     */
    public static CarBleModule familyA(String name, String mac, String key, String password, boolean standalone) {
        CarBleModule m = new CarBleModule(true, name, mac);
        m.rootKey = keyBytes(key);
        m.standalone = standalone;
        m.password = password;
        m.pwCode = Arrays.copyOf(password.equals("000000") ? "00000000000000".getBytes(Charset.forName("UTF-8"))
                : md5(password), 14);
        return m;
    }

    /**
     * userCode: 8 hex digits; password: 6 digits; seed: 4 hex digits.
     */
    public static CarBleModule familyB(String name, String mac, String userCode, String password, String seed) {
        CarBleModule m = new CarBleModule(false, name, mac);
        m.userCode = userCode.toLowerCase();
        m.password = password.toLowerCase();
        m.seed = seed.toLowerCase();
        return m;
    }

    /**
     * Switches the phone's Bluetooth on and puts the module in range: every later scan finds it.
     */
    public BluetoothDevice advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                if (unreachable > 0) {
                    unreachable--;
                    return;
                }
                connected(g);
            }
        });
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        int service = familyA ? 0xffe0 : 0x1834;
        byte[] record = new byte[3 + 2 + nameBytes.length + 4];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        int i = 5 + nameBytes.length;
        record[i] = 3;
        record[i + 1] = 0x03;
        record[i + 2] = (byte) service;
        record[i + 3] = (byte) (service >> 8);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
        return device;
    }

    /**
     * The module drops the link (out of range, power cut).
     */
    public void dropConnection() {
        if (gatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(mac);
        }
    }

    /**
     * The module is out of reach for the app's next {@code count} connection attempts: their links never come up.
     */
    public void outOfReach(int count) {
        unreachable = count;
    }

    /** Family A status bits (ACC, STARTED, LOCKED, DOOR_OPEN). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Family B lock. */
    public boolean isLocked() {
        return locked;
    }

    public String getPassword() {
        return password;
    }

    /** Every frame the app wrote, as lower-case hex. */
    public List<String> getFrames() {
        return frames;
    }

    private void connected(BluetoothGatt g) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(g);
        gatt = g;
        app = shadowGatt.getGattCallback();
        subscribed = false;
        sessionKey = null;
        lastAuth = null;
        seq = 0;
        BluetoothGattService service = new BluetoothGattService(uuid(familyA ? "ffe0" : "1834"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(uuid(familyA ? "ffe1" : "3412"), familyA
                ? BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                : BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (familyA) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                String frame = hex(c.getValue());
                app.onCharacteristicWrite(g, c, status);
                frames.add(frame);
                if (familyA) {
                    answerA(frame);
                } else {
                    c.setValue(bytes(answerB(frame)));
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                subscribed = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }
        });
        // the link comes up a moment after the app asked for it
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(mac);
            }
        });
    }

    // ------------------------------------------------------------------ family A

    private void answerA(String frame) {
        if (frame.length() != 40) {
            return;
        }
        String head = frame.substring(0, 6);
        byte[] enc = bytes(frame.substring(6, 38));
        boolean auth = head.equals("ff1133");
        byte[] key = auth ? rootKey : sessionKey;
        if (key == null) {
            return;
        }
        byte[] pt = aes(Cipher.DECRYPT_MODE, key, enc);
        if (!checksum(head, pt).equals(frame.substring(38))) {
            return;
        }
        if (auth) {
            if (Arrays.equals(pt, lastAuth)) {
                notifyApp(lastAuthReply, 0);
                return;
            }
            boolean ok = standalone
                    ? pt[1] == 1 && Arrays.equals(Arrays.copyOfRange(pt, 2, 16), pwCode)
                    : Arrays.equals(Arrays.copyOfRange(pt, 1, 16),
                    Arrays.copyOf(password.getBytes(Charset.forName("UTF-8")), 15));
            if (!ok && !standalone) {
                notifyApp(WRONG_PASSWORD_STATUS, 0);
                return;
            }
            byte[] session = new byte[16];
            session[0] = pt[0];
            if (ok) {
                byte[] random = new byte[15];
                new SecureRandom().nextBytes(random);
                System.arraycopy(random, 0, session, 1, 15);
            }
            String reply = head + hex(aes(Cipher.ENCRYPT_MODE, rootKey, session)) + checksum(head, session);
            notifyApp(reply, 0);
            if (ok) {
                lastAuth = pt;
                lastAuthReply = reply;
                sessionKey = session;
                seq = (pt[0] + 1) & 0xff;
                notifyApp(statusFrame(), 100);
            }
            return;
        }
        int xun = pt[0] & 0xff;
        boolean ok = xun == seq;
        if (head.equals("ff123a") || head.equals("ff1212")) {
            ok = ok && allZero(pt, 4);
            if (ok) {
                String cmd = hex(Arrays.copyOfRange(pt, 1, 4));
                if (cmd.equals("010000")) {
                    status &= ~LOCKED;
                } else if (cmd.equals("000100")) {
                    status |= LOCKED;
                } else if (cmd.equals("020000")) {
                    status |= STARTED | ACC;
                } else if (cmd.equals("000200")) {
                    status &= ~(STARTED | ACC);
                }
            }
        } else if (head.equals("ff1230")) {
            ok = ok && standalone && pt[1] == 1;
            if (ok) {
                pwCode = Arrays.copyOfRange(pt, 2, 16);
            }
        } else {
            return;
        }
        // a refused frame is answered with the XunHao the module expected, so the app can resync
        byte[] ack = new byte[16];
        ack[0] = (byte) seq;
        ack[1] = (byte) (ok ? 0 : 1);
        seq = (seq + 1) & 0xff;
        notifyApp(head + hex(aes(Cipher.ENCRYPT_MODE, sessionKey, ack)) + checksum(head, ack), 0);
        notifyApp(statusFrame(), 100);
    }

    private String statusFrame() {
        String s = "ff0069" + "0000" + String.format("%06x", status & 0xffffff);
        return s + "000000000000000000000000".substring(0, 40 - s.length());
    }

    private void notifyApp(final String frame, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!subscribed || gatt == null) {
                    return;
                }
                byte[] value = bytes(frame);
                characteristic.setValue(value);
                app.onCharacteristicChanged(gatt, characteristic, value);
            }
        }, delay);
    }

    // ------------------------------------------------------------------ family B

    private String answerB(String frame) {
        int n = frame.length();
        if (n < 12) {
            return seed + BleOrder.password_error;
        }
        String pw = frame.substring(n - 6);
        String random = frame.substring(n - 10, n - 6);
        String order = frame.substring(n - 12, n - 10);
        String prefix = frame.substring(0, n - 12);
        boolean ok;
        if (order.equals(BleOrder.modify_password)) {
            ok = pw.equals(password);
        } else if (order.equals(BleOrder.read_configuration)) {
            ok = pw.equals(password) && prefix.equals(BleOrder.read_configuration_address);
        } else {
            ok = (order.equals(BleOrder.query) || order.equals(BleOrder.RandomCode_unlock)
                    || order.equals(BleOrder.RandomCode_lock))
                    && prefix.equals(userCode) && pw.equals(BleOrder.RandomCode_password);
        }
        if (!ok) {
            return seed + BleOrder.password_error;
        }
        if (!random.equals(next(seed))) {
            return seed + BleOrder.random_error;
        }
        seed = random;
        String result = BleOrder.query_success;
        if (order.equals(BleOrder.RandomCode_unlock)) {
            locked = false;
            result = BleOrder.RandomCode_unlock_success;
        } else if (order.equals(BleOrder.RandomCode_lock)) {
            locked = true;
            result = BleOrder.RandomCode_lock_success;
        } else if (order.equals(BleOrder.modify_password)) {
            password = prefix;
            result = BleOrder.modify_password_success;
        } else if (order.equals(BleOrder.read_configuration)) {
            result = BleOrder.read_configuration + "00";
        }
        // [5..8) 12.6 V, [8] door at lock position, [10] idle, [12] lock, [18..22) seed
        return "00000" + "126" + "0" + "0" + "0" + "0" + (locked ? "1" : "0") + "00000" + seed + result;
    }

    /** Each digit plus the next one (the last plus the first), mod 16: 1234 -> 3575. */
    static String next(String seed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int d = Character.digit(seed.charAt(i), 16) + Character.digit(seed.charAt((i + 1) % 4), 16);
            sb.append(Character.forDigit(d % 16, 16));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ helpers

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] keyBytes(String key) {
        if (key.matches("[0-9a-fA-F]{32}")) {
            return bytes(key);
        }
        return Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16);
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String checksum(String head, byte[] plain) {
        int sum = 0;
        for (byte b : bytes(head)) {
            sum += b & 0xff;
        }
        for (byte b : plain) {
            sum += b & 0xff;
        }
        return String.format("%02x", sum & 0xff);
    }

    private static boolean allZero(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
