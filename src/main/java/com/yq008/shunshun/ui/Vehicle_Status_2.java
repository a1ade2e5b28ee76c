/*
 * Shows a vertical RecyclerView of ten fixed entries, each a Tab1RecyclerViewData of view type 13,
 * and returns to TabActivity through the back button or the back key. The entries are built in
 * memory rather than loaded. The list is filled before it is handed to the Tab1newAdapter, so the
 * first layout already shows all ten.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.adapter.Tab1newAdapter;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名：Vehicle_Status_2
 * @包名：com.yq008.shunshun.ui
 */
public class Vehicle_Status_2 extends Vehicle_StatusMethod implements View.OnClickListener {
    private RecyclerView recycleview;
    private List<Tab1RecyclerViewData> list = new ArrayList<>();
    /**
     * Overwritten on every loop pass in getdata, so after setup it points at the last of the ten
     * entries.
     */
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gradienttabstrip_base2);
        ActivityScreenAdaptation();
        intview();
    }

    private void intview() {
        // Runs first so the list already holds its entries when the adapter is attached below.
        getdata();
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        recycleview = (RecyclerView) findViewById(R.id.recycleview);

        LinearLayoutManager linearLayoutManagerSP = new LinearLayoutManager(act);
        linearLayoutManagerSP.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayoutManagerSP);
        Tab1newAdapter adapter = new Tab1newAdapter(act);
        adapter.setData(list);
        recycleview.setAdapter(adapter);
    }

    private void getdata() {
        // Appends to the list without clearing it; ten passes give ten rows, all of view type 13.
        for (int i = 0; i < 10; i++) {
            item = new Tab1RecyclerViewData();
            item.viewType = 13;
            list.add(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
        }
    }

    private void back() {
        // Both exits go through this method, so changing the return target here changes it for the
        // button and the back key alike.
        openActivityandfinishandsetMinaDataTab7(TabActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }
}
