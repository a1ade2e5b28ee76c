/*
 * Builds a vertical column of text rows in code, one per option plus an optional cancel row, and
 * uses it as the PopupWindow's content. Subclasses pass the options and the width to the
 * constructor and receive taps through onOptionClick. The window dismisses itself after that call.
 * Focus, outside touch and a transparent background together let a tap outside the window, or
 * Back, close it.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yq008.shunshun.R;

import java.util.List;

/**
 * Pop-up list of options shared by the app's choice pop-ups: a tap on an option hands it to
 * onOptionClick and closes the window; the optional last row only closes it. A tap outside or
 * Back closes it too.
 */
public abstract class OptionPopupWindow extends PopupWindow {

    protected OptionPopupWindow(Context context, List<String> options, boolean withCancel, int width) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The list's colour shows through the 1 px bottom margin under each row and draws the
        // divider lines.
        list.setBackgroundColor(context.getResources().getColor(R.color.widget_line));
        for (int i = 0; i < options.size(); i++) {
            // Copied into finals so that each row's listener keeps its own index and text. The
            // position equals the option's index in options.
            final int position = i;
            final String option = options.get(i);
            addRow(context, list, option, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so a subclass handles the choice while the
                    // window is still showing.
                    onOptionClick(position, option);
                    dismiss();
                }
            });
        }
        // The cancel row is added after all the options and has no callback, so it never reaches
        // onOptionClick.
        if (withCancel) {
            addRow(context, list, context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow is closed by an outside tap only if it has a
        // background, so a fully transparent one is set.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private static void addRow(Context context, LinearLayout list, String text, View.OnClickListener click) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16f);
        row.setTextColor(context.getResources().getColor(R.color.widget_text));
        row.setBackgroundColor(context.getResources().getColor(R.color.widget_card));
        // 14 dp converted to pixels. For example, a density of 2.0 gives 28 px on every side of
        // the row.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(click);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 px gap, in raw pixels and not dp, below each row. The list's line colour fills it.
        lp.bottomMargin = 1;
        list.addView(row, lp);
    }

    protected abstract void onOptionClick(int position, String option);
}
