package com.yq008.shunshun.ui.Ble.utils;

/**
 * Codes of the car's BLE module and the BLE state the screens share.
 *
 * Seed module (service 1834 / characteristic 3412) frames, as hex: a command is
 * [user code or new password or config address] + order (1 byte) + random code (2 bytes) +
 * password (3 bytes); the module's reply, read back after each write, ends with a 2-byte status:
 * seed(2) + status for errors, the 13-byte state (seed in bytes 9..10) + status otherwise.
 * A status is the order code followed by 00 on success, so reading the configuration (order 11)
 * answers 1100. Everything is lower-case hex, as HexUtil.formatHexString gives it back.
 */
public class BleOrder {
    // service and characteristic in use; the screens set them for the module family they talk to
    public static String serverUUID = "00001834-0000-1000-8000-00805f9b34fb";
    public static String characterUUID = "00003412-0000-1000-8000-00805f9b34fb";

    // orders
    public static final String query = "01";
    public static final String RandomCode_unlock = "02";
    public static final String RandomCode_lock = "03";
    public static final String modify_password = "04";
    public static final String read_configuration = "11";
    public static final String read_configuration_address = "0000";
    // password the module takes with a user code
    public static final String RandomCode_password = "a1b2c3";

    // statuses
    public static final String query_success = "0100";
    public static final String RandomCode_unlock_success = "0200";
    public static final String RandomCode_lock_success = "0300";
    public static final String modify_password_success = "0400";
    public static final String unlock_success = "0500";
    public static final String lock_success = "0600";
    public static final String random_error = "ee01";
    public static final String password_error = "ee02";

    // state of the car in use
    public static String Random_usercode = "";
    public static String oldpasword = "";
    public static String car_id = "";
    public static String machine_sid = "";
    public static String BleDeviceSend = "";
    public static String About_lock_STRsuccess = "";
}
