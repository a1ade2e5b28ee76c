package com.yq008.shunshun.ui.cardview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.Blue_Nmae;

import java.util.List;

/**
 * One card per car of list, page i for list.get(i): its label (str3) and two spaces before its
 * Bluetooth name (mmachine_sid), or the name alone when it has no label.
 */
public class cardAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final List<Blue_Nmae> list;

    public cardAdapter(Context context, List<Blue_Nmae> list, LoopViewPager viewPager) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.cardadapter_item, container, false);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        Blue_Nmae car = list.get(position);
        String label = car.getStr3();
        tv.setText(label == null || label.equals("") ? car.getMmachine_sid() : label + "  " + car.getMmachine_sid());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
