/*
 * Shows the sound-settings screen: a toggle turns voice on or off, and a three-row list picks one
 * voice style. Both settings are read through Onlyblue_sets and written through BluSetUpdate,
 * keyed by the phone number from AllSanpDate. The toggle's state is stored as "1" or "0" under
 * "openvoice_style" and shows or hides the list container. The chosen row's index is stored as
 * "0", "1" or "2" under "voice_style". The back arrow and the hardware back key both leave through
 * openActivityandfinishandsetMinaDataTab7 to TabActivity.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.SetVoiceDate;
import com.yq008.shunshun.ui.adapter.VoiceAdapter;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.LinkedList;

public class Voice extends AbActivityLoginAfter implements View.OnClickListener {
    private ListView lv;
    /**
     * The click listener and the initial selection code both mark the checked row by changing
     * items in this list, then the adapter is told to redraw.
     */
    private LinkedList<SetVoiceDate> setVoiceDate;
    private VoiceAdapter adapter;
    LinearLayout back;
    TextView tv;
    /**
     * The order of these labels fixes the number saved as "voice_style": row 0 is saved as "0",
     * row 1 as "1" and row 2 as "2".
     */
    String[] str = {"拟声", "男声", "女声"};
    private ToggleButton tb1;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice);
        ActivityScreenAdaptation();
        initView();
    }

    private void initView() {
        ll = (LinearLayout)findViewById(R.id.ll);
        lv = (ListView) findViewById(R.id.lv);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            }
        });
        tv = (TextView) findViewById(R.id.tv);
        // An UNSPECIFIED spec lets the title report its natural height before layout has run, so
        // the toggle can be sized from it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        // The toggle is 1.5 times the title height and keeps a 110:63 width-to-height ratio; a 42
        // px title gives a height of 63 and a width of 63*110/63 = 110.
        int hight = tv.getMeasuredHeight()*3/2;
        tb1 = (ToggleButton) findViewById(R.id.voice_tb1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tb1.getLayoutParams();
        lp.height=hight;
        lp.width=hight*110/63;
        tb1.setLayoutParams(lp);
        // The toggle and the list container's visibility are set from the stored flag; any value
        // other than "1" counts as off.
        if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"openvoice_style").equals("1")) {
            tb1.setChecked(true);
            ll.setVisibility(View.VISIBLE);
        } else {
            tb1.setChecked(false);
            ll.setVisibility(View.GONE);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write it back.
        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    BluSetUpdate(AllSanpDate.getPhonoNum(),"openvoice_style","1");
                    ll.setVisibility(View.VISIBLE);
                } else {
                    BluSetUpdate(AllSanpDate.getPhonoNum(),"openvoice_style","0");
                    ll.setVisibility(View.GONE);
                }
            }
        });
        setVoiceDate = getsethttpdata();
        adapter = new VoiceAdapter(this);
        adapter.setDatas(setVoiceDate);
        lv.setAdapter(adapter);

        // Marks the stored style's row as checked; if the stored value is none of "0", "1" or "2",
        // no row starts checked.
        if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("0")) {
            setVoiceDate.get(0).setChecked(true);
        }
        if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("1")) {
            setVoiceDate.get(1).setChecked(true);
        }
        if (Onlyblue_sets(AllSanpDate.getPhonoNum(),"voice_style").equals("2")) {
            setVoiceDate.get(2).setChecked(true);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the last row clicked in this listener. It starts at -1 and is not seeded
            // from the stored style, so the first click always saves, even on the row already
            // shown as checked.
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every row first so that exactly one row ends up checked after the
                // branches below.
                for (SetVoiceDate sp : setVoiceDate) {// 遍历所有元素都设置为false
                    sp.setChecked(false);
                }
                if (currentNum == -1) {
                    setVoiceDate.get(i).setChecked(true);
                    currentNum = i;
                    BluSetUpdate(AllSanpDate.getPhonoNum(),"voice_style", i + "");
                } else if (currentNum == i) {
                    setVoiceDate.get(i).setChecked(true);
                } else {
                    if (currentNum != i) {
                        for (SetVoiceDate slp : setVoiceDate) {// 遍历所有元素都设置为false
                            slp.setChecked(false);
                        }
                        currentNum = i;
                        BluSetUpdate(AllSanpDate.getPhonoNum(),"voice_style", i + "");
                        setVoiceDate.get(i).setChecked(true);
                    }
                }
                // Redraws the list so the single checked row is shown.
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Builds one SetVoiceDate per label in str, in index order, so list positions match the saved
     * style numbers.
     */
    public LinkedList<SetVoiceDate> getsethttpdata() {
        LinkedList<SetVoiceDate> speedDatas = new LinkedList<SetVoiceDate>();
        String s;
        SetVoiceDate speedModel;
        for (int i = 0; i < str.length; i++) {
            s = str[i];
            speedModel = new SetVoiceDate(s);
            speedDatas.add(speedModel);
        }
        return speedDatas;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public String setTitle() {
        return "音效";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flags = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                flags = true;
                break;
        }
        return flags;
    }


}
