/*
 * Gives a ViewPager one card per Pay_Father. instantiateItem inflates pay_card1_item, scales it,
 * loads the brand image with Glide and fills three text fields, then adds the card to the
 * container and returns the view itself as the page key. destroyItem removes that same view, and
 * isViewFromObject compares by identity, so each key and its view are one object.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.Pay_Father;

import java.util.LinkedList;

/**
 * Pay_'s car cards: brand picture, plate number, service end date and the days-left text.
 */
public class Pay_viewpage1Carditem extends PagerAdapter {
    private final Context context;
    private final LinkedList<Pay_Father> list;

    public Pay_viewpage1Carditem(Context context, LinkedList<Pay_Father> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read by reference; after changing it, call notifyDataSetChanged so the pager
        // sees the new pages.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_card1_item, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        Pay_Father car = list.get(position);
        // Glide loads the image asynchronously, and the request is tied to the given context.
        Glide.with(context).load(car.getBrand_img()).into((ImageView) view.findViewById(R.id.img));
        ((TextView) view.findViewById(R.id.car_number)).setText(car.getCar_number());
        ((TextView) view.findViewById(R.id.valid_date)).setText(car.getValid_date());
        ((TextView) view.findViewById(R.id.overdue_day)).setText(car.getOverdue_day_string());
        // The pager does not add page views itself; without this call the card would never appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view returned by instantiateItem, which works because that view was also the
        // page key.
        container.removeView((View) object);
    }
}
