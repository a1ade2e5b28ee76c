/*
 * Gives a ViewPager one card per Pay_Child. Each card is inflated from pay_card2_item, scaled,
 * filled from the package (Glide picture, name, current price, struck-through former price and
 * recharge text) and added to the container. The view itself serves as the page key, matched by
 * identity in isViewFromObject and removed again in destroyItem.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.Pay_Child;

import java.util.LinkedList;

/**
 * Pay_'s package cards: picture, name, price (the former price struck through) and the text of
 * what the package adds.
 */
public class Pay_viewpage2Carditem extends PagerAdapter {
    private final Context context;
    private final LinkedList<Pay_Child> list;

    public Pay_viewpage2Carditem(Context context, LinkedList<Pay_Child> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count follows the list held by reference, so the pager sees added or removed
        // packages only after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_card2_item, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        Pay_Child pack = list.get(position);
        // Glide fetches the picture asynchronously into the image view, tied to the given context.
        Glide.with(context).load(pack.getPicture_url()).into((ImageView) view.findViewById(R.id.img));
        ((TextView) view.findViewById(R.id.name)).setText(pack.getName());
        ((TextView) view.findViewById(R.id.price)).setText(pack.getPrice());
        TextView original = (TextView) view.findViewById(R.id.price_original);
        original.setText(pack.getPrice_original());
        // OR-ing the strike-through flag keeps the view's existing paint flags, such as
        // anti-aliasing, and crosses out the former price.
        original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) view.findViewById(R.id.recharge_string)).setText(pack.getRecharge_string());
        // The pager relies on the adapter to add the view; without this the card stays blank.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes exactly that
        // addView.
        container.removeView((View) object);
    }
}
