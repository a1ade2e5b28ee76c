/*
 * onCreate wires the list, the back button and an ACTION_FOUND receiver. It then starts search at
 * once, or waits for the enable-Bluetooth request to return through onActivityResult. The shared
 * devices list is the adapter's data: search refills it with bonded devices, and the receiver
 * appends each newly found one, notifying the adapter each time. Discovery is cancelled before
 * bonding and when the screen is destroyed, which is also when the receiver is unregistered.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.Bluetooth_System_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth mode for a car without a stored Bluetooth-module device, opened when the server link
 * is lost: lists the phone's paired and nearby Bluetooth devices (Bluetooth_System_Adapter); a tap
 * pairs the phone with the device so the car unit knows it as its key. Back goes to the login.
 */
public class Bluetooth_System extends AbActivity1 {
    /**
     * This is the adapter's backing list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    private Bluetooth_System_Adapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    private TextView tv;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A device that is already listed, whether bonded or found earlier, is not added again
            // when discovery reports it.
            if (device != null && !devices.contains(device)) {
                devices.add(device);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_system);
        ActivityScreenAdaptation();
        tv = (TextView) findViewById(R.id.tv);
        adapter = new Bluetooth_System_Adapter(this, devices);
        adapter.setOnItemClickListener(new Bluetooth_System_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BluetoothDevice blueDevice, int position) {
                // An already bonded device only gets a toast; any other device starts bonding.
                if (blueDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    BToast.showText(Bluetooth_System.this, getResources().getString(R.string.scr_bt_paired), AllSanpDate.BToast_time);
                } else {
                    // Discovery is stopped first because a running scan slows pairing.
                    bluetoothAdapter.cancelDiscovery();
                    blueDevice.createBond();
                }
            }
        });
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The receiver is registered before the adapter is checked because onDestroy always
        // unregisters it, even on a phone without Bluetooth.
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the phone has no Bluetooth, so the message stays and the list stays
        // empty.
        if (bluetoothAdapter == null) {
            tv.setText(R.string.scr_bt_none);
        } else if (!bluetoothAdapter.isEnabled()) {
            tv.setText(R.string.scr_bt_off);
            // Request code 1 is the code that onActivityResult checks.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } else {
            search();
        }
    }

    /** Shows the paired devices, then looks for nearby ones. */
    private void search() {
        tv.setText(R.string.scr_bt_search);
        // The list is cleared first, so a second search (for example after re-enabling) does not
        // list the bonded devices twice.
        devices.clear();
        devices.addAll(bluetoothAdapter.getBondedDevices());
        adapter.notifyDataSetChanged();
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the adapter's state after the request is checked, not resultCode. If the user
        // refused, the "off" message stays and nothing is listed.
        if (requestCode == 1 && bluetoothAdapter.isEnabled()) {
            search();
        }
    }

    private void back() {
        openActivityandfinishA(LoginNum_.class, "LoginNum_");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is replaced by back(), and other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(foundReceiver);
        // The adapter is null on a phone without Bluetooth.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }

    @Override
    public String setTitle() {
        return "";
    }
}
