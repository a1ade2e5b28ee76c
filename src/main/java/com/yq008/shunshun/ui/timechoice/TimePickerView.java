/*
 * Builds a bottom-anchored dialog in code: a button bar over three equal-width numeric wheels for
 * year, month and day. Wheel positions are zero-based indexes: year index i is 1900 + i, the month
 * index is the Calendar month (0 = January), and the day index is the day minus 1. Changes on the
 * year or month wheel rebuild the day wheel's range through updateDays. setTime moves all three
 * wheels, and OK turns the current indexes back into a Date for the listener.
 */
package com.yq008.shunshun.ui.timechoice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Wheel.AbstractWheel;
import com.yq008.shunshun.ui.Wheel.NumericWheelAdapter;
import com.yq008.shunshun.ui.Wheel.OnWheelChangedListener;
import com.yq008.shunshun.ui.Wheel.WheelVerticalView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom date picker: year, month and day wheels (the day range follows the month and leap
 * years) with cancel and OK; OK hands the picked date to the OnTimeSelectListener.
 */
public class TimePickerView extends Dialog {

    /**
     * Year wheel range with both ends included: 201 items, and index 0 is 1900.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelVerticalView year, month, day;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context, R.style.WidgetDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.widget_card));

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        Button ok = new Button(context);
        ok.setText(R.string.widget_ok);
        // Zero width with weight 1 gives each button half the bar.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        year = addWheel(context, wheels, new NumericWheelAdapter(context, START_YEAR, END_YEAR));
        // Shown as two digits, e.g. 03, but the code reads the index, here 2 (March).
        month = addWheel(context, wheels, new NumericWheelAdapter(context, 1, 12, "%02d"));
        // Starts at 31 days; updateDays narrows it once a year and month are set.
        day = addWheel(context, wheels, new NumericWheelAdapter(context, 1, 31, "%02d"));
        root.addView(wheels);

        OnWheelChangedListener rangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month decide the day count, so the day wheel gets no listener.
        year.addChangingListener(rangeListener);
        month.addChangingListener(rangeListener);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // clear() drops the current time of day, so the Date is midnight of the picked
                    // day; for example, indexes 124, 1 and 28 give 2024-02-29.
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
                    listener.onTimeSelect(c.getTime());
                }
                // The dialog closes on OK even when no listener is set.
                dismiss();
            }
        });
        setContentView(root);
        // Anchored to the bottom of the screen at full width, with the height of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static WheelVerticalView addWheel(Context context, LinearLayout parent, NumericWheelAdapter adapter) {
        WheelVerticalView wheel = new WheelVerticalView(context);
        wheel.setViewAdapter(adapter);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Sets the first day of the chosen month and asks Calendar for that month's last day: 2023
     * with month index 1 gives 28, 2024 gives 29, and month index 3 gives 30.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days, "%02d"));
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        // A null date means now, since Calendar.getInstance() already holds the current time.
        if (date != null) {
            c.setTime(date);
        }
        year.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        month.setCurrentItem(c.get(Calendar.MONTH));
        // The range is rebuilt for the new year and month before the day index is set.
        updateDays();
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
