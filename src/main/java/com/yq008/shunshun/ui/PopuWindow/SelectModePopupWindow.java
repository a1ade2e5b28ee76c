/*
 * A full-width pop-up with two options and a cancel row. It passes the text of the chosen option
 * to an optional listener.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.view.ViewGroup;

import com.yq008.shunshun.R;

import java.util.Arrays;

/**
 * Bottom pop-up choosing the gearbox: automatic or manual. The listener gets the chosen label.
 */
public class SelectModePopupWindow extends OptionPopupWindow {

    private OnSexListener listener;

    public SelectModePopupWindow(Context context) {
        // The options are localized labels, so the listener receives the displayed text and not a
        // code. The cancel row comes after them.
        super(context, Arrays.asList(context.getString(R.string.Automatic_catch),
                context.getString(R.string.Manual_file)), true, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSexListener(OnSexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOptionClick(int position, String option) {
        // Only the label is passed on, so callers compare it with the same two string resources to
        // tell the choice.
        if (listener != null) {
            listener.onClick(option);
        }
    }

    public interface OnSexListener {
        void onClick(String mode);
    }
}
