/*
 * Maps wheel indexes to consecutive integers, building a centred TextView for each item with a
 * fixed text size, a resource colour and density-scaled padding. The item count comes from the
 * range. Data-set observers are accepted but never stored, since the range is final and cannot
 * change.
 */
package com.yq008.shunshun.ui.Wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yq008.shunshun.R;

/**
 * Wheel adapter for the whole numbers min..max, each shown through the format (e.g. "%02d") when
 * one is given. Item i is the number min + i.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent, int wheelViewType) {
        // Out-of-range indexes return null, and AbstractWheelView skips a null item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A passed TextView is reused. AbstractWheelView passes null in both of its calls, so a
        // new view is made each time.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int value = minValue + index;
        // Example: min 1, format "%02d" and index 4 give the value 5, shown as "05".
        tv.setText(format != null ? String.format(format, value) : Integer.toString(value));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18f);
        tv.setTextColor(context.getResources().getColor(R.color.widget_text));
        // 6 dp of top and bottom padding converted to pixels and truncated, for example 12 px at
        // density 2.0.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive: min 1 and max 12 give 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
