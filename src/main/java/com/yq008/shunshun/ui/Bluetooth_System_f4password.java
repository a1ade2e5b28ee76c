/*
 * Reads every Blue_Nmae row once in onCreate and shows each one as a text line in a plain list.
 * The list is not refreshed while the screen stays open.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.Blue_Nmae;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The Bluetooth passwords kept on this phone for the Bluetooth-module cars (LitePal Blue_Nmae):
 * one row per car, its machine_sid and password. Opened from Bluetooth_System_f4; back finishes.
 */
public class Bluetooth_System_f4password extends AbActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_system_f4password);
        ActivityScreenAdaptation();
        List<String> rows = new ArrayList<String>();
        // Each line is the machine_sid and the password separated by four spaces. With no rows the
        // list is empty.
        for (Blue_Nmae car : DataSupport.findAll(Blue_Nmae.class)) {
            rows.add(car.getMmachine_sid() + "    " + car.getMblupass());
        }
        ((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this one.
                finish();
            }
        });
    }

    @Override
    public String setTitle() {
        return "";
    }
}
