/*
 * Lists the city names from a string-array resource. A tap stores the chosen name in a static
 * field that the query screens share, then replaces this screen with Peccancy. The on-screen back
 * button and the hardware Back key both call openActivityandfinish with Peccancy instead of just
 * finishing, so all three exits leave the same way.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.PeccancyDate;

/**
 * City picker of the violation query: the tapped city goes to PeccancyDate.city and Peccancy opens
 * again; back reopens Peccancy unchanged.
 */
public class PeccancyCity extends AbActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peccancycity);
        ActivityScreenAdaptation();
        // Final so that the click listener can index it. The rows follow the array order, so the
        // clicked position maps straight to cities[position].
        final String[] cities = getResources().getStringArray(R.array.peccancy_cities);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeccancyDate.city = cities[position];
                openActivityandfinish(Peccancy.class);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinish(Peccancy.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(Peccancy.class);
            return true;
        }
        // Other keys return false without reaching the superclass handler, so they count as
        // unhandled.
        return false;
    }

    @Override
    public String setTitle() {
        return "";
    }
}
