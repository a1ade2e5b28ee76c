package com.yq008.shunshun.ab;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.dialog.CustomDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the screen that stores the phones' Bluetooth addresses in the car (ui.Bluetooth). It is
 * a vehicle-status screen: it waits behind the refresh dialog of Vehicle_StatusMethod until the
 * car's answer arrives.
 */
public abstract class BluetoothMethod extends Vehicle_StatusMethod {

    /**
     * Shows the refresh dialog; with "R" the car is first asked for the stored addresses
     * (register S1234640).
     */
    public void setmbuilderdialog(String instruction) {
        if (instruction.equals("R")) {
            MinaInstructions.instructionR();
        }
        setmbuilderdialog();
    }

    /** The user's role for the selected car ("1" master, "2" second key, ...). */
    public String is_master() {
        return CarListData.is_master;
    }

    /** True when address holds anything but hex digits and colons, i.e. it cannot be sent. */
    public boolean isCapital(String address) {
        return !address.matches("[0-9A-Fa-f:]*");
    }

    /**
     * Asked when the address of slot "I" (first) or "J" (second) was left empty: clears the
     * slot in the car (an all-zero address is what the car reports as "not set").
     */
    public void show(final String slot) {
        showClearSlot(this, slot);
    }

    static void showClearSlot(AbActivity1 act, final String slot) {
        CustomDialog.Builder builder = new CustomDialog.Builder(act);
        builder.setTitle(act.getResources().getString(R.string.Prompt_message));
        builder.setMessage(act.getResources().getString(R.string.core_clear_bluetooth_slot));
        builder.setPositiveButton(act.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(act.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MinaInstructions.instructionR(slot, "000000000000");
            }
        });
        builder.create().show();
    }

    /** This phone's Bluetooth address, or null when it cannot be read. */
    public String getBtAddressViaReflection() {
        return btAddress();
    }

    static String btAddress() {
        String bluetoothMAC = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object btManagerService = mServiceField.get(bluetoothAdapter);
            if (btManagerService != null) {
                Method method = btManagerService.getClass().getMethod("getAddress");
                Object obj = method.invoke(btManagerService);
                if (obj instanceof String) {
                    bluetoothMAC = (String) obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bluetoothMAC;
    }
}
