/*
 * Shows one card per Bluetooth device name in a looping pager, each card showing the name,
 * prefixed by a label from the Blue_Nmae list when one matches. The bluetoothName list is held by
 * reference, so addDevice and any outside change alter the same list that getCount reads. The
 * pager picks up a new count once notifyDataSetChanged is called on this adapter.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.cardview.LoopViewPager;

import java.util.List;

public class Bluetooth_System_f_Adapter extends PagerAdapter {

    public List<String> bluetoothName;
    private LayoutInflater inflater;
    private Context context;
    private List<Blue_Nmae> list;
    LoopViewPager viewpager2;

    public Bluetooth_System_f_Adapter(Context context, List<Blue_Nmae> list, List<String> bluetoothName, LoopViewPager viewpager2) {
        this.context = context;
        this.list = list;
        this.bluetoothName = bluetoothName;
        this.viewpager2 = viewpager2;
        inflater = LayoutInflater.from(context);
    }

    public void addDevice(String bleDeviceName) {
        bluetoothName.add(bleDeviceName);
    }

    @Override
    public int getCount() {
        return bluetoothName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated card itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @RequiresApi(api = 16)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.cardadapter_item, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        if (bluetoothName.size() > 0) {
            if (lookupStr3(bluetoothName.get(position)).equals("")) {
                tv.setText(bluetoothName.get(position));
            } else {
                // Example: a name X1 whose Blue_Nmae entry has str3 Car shows as "Car  X1", with
                // two spaces between them.
                tv.setText(lookupStr3(bluetoothName.get(position)) + "  " + bluetoothName.get(position));
            }
        }
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Scans the list for the first entry whose machine sid equals the name and returns its str3.
     * It returns the empty string when none matches, which makes instantiateItem show the bare
     * name.
     */
    private String lookupStr3(String sid) {
        String str3 = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMmachine_sid().equals(sid)) {
                str3 = list.get(i).getStr3();
                break;
            }
        }
        return str3;
    }
}
