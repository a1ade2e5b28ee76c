/*
 * Clears the shared default-Bluetooth-connection flag in AllSanpDate after the base onCreate has
 * run.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;

import com.yq008.shunshun.ui.Data.AllSanpDate;

public abstract class AbActivity1_Default_connectionNo extends AbActivity1 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllSanpDate.setDefaultConnectionBluetooth(false);//默认不连接蓝牙
    }

}
