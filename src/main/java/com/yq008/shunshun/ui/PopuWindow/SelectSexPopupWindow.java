/*
 * A full-width pop-up with two options and a cancel row. A tap passes the localized label of the
 * choice to an optional listener, and the base class then closes the window.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.view.ViewGroup;

import com.yq008.shunshun.R;

import java.util.Arrays;

/**
 * Bottom pop-up choosing male or female. The listener gets the chosen label.
 */
public class SelectSexPopupWindow extends OptionPopupWindow {

    private OnSexListener listener;

    public SelectSexPopupWindow(Context context) {
        super(context, Arrays.asList(context.getString(R.string.male),
                context.getString(R.string.female)), true, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSexListener(OnSexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOptionClick(int position, String option) {
        if (listener != null) {
            // The listener gets the label text, so callers compare it with the same string
            // resources to tell male from female.
            listener.onClick(option);
        }
    }

    public interface OnSexListener {
        void onClick(String mode);
    }
}
