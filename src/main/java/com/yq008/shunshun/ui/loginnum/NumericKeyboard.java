/*
 * Builds a keypad in code: the constructor walks the ROWS table, adding one horizontal row per
 * entry and one equal-width cell per key. Each button's click handler keeps its own digit and
 * passes it to whichever OnNumberClick is set at the moment of the tap, so the listener can be set
 * or replaced after construction.
 */
package com.yq008.shunshun.ui.loginnum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Numeric keypad (1-9, then 0 centred in the last row); a tapped key's digit goes to the
 * OnNumberClick listener.
 */
public class NumericKeyboard extends LinearLayout {

    /**
     * -1 marks an empty cell, which keeps 0 under 8 in the middle column.
     */
    private static final int[][] ROWS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -1}};

    private OnNumberClick onNumberClick;

    public interface OnNumberClick {
        void onNumberReturn(int number);
    }

    public NumericKeyboard(Context context) {
        this(context, null);
    }

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int[] keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            for (final int key : keys) {
                // Zero width with weight 1 gives each of the three cells a third of the row.
                LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (key < 0) {
                    // A blank View takes the same weight, so the last row still has three columns.
                    row.addView(new View(context), lp);
                    continue;
                }
                Button button = new Button(context);
                button.setText(String.valueOf(key));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps made before a listener is set are dropped.
                        if (onNumberClick != null) {
                            onNumberClick.onNumberReturn(key);
                        }
                    }
                });
                row.addView(button, lp);
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnNumberClick(OnNumberClick onNumberClick) {
        this.onNumberClick = onNumberClick;
    }
}
