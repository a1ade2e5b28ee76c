/*
 * Shows the car names as options in an OptionPopupWindow that is as wide as its content and has no
 * cancel row. The tapped index goes to an optional listener.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Drop-down list of the user's cars. The listener gets the index of the car tapped.
 */
public class CarListPopuWindow extends OptionPopupWindow {

    private OnPopupWindowClickListener listener;

    public CarListPopuWindow(Context context, ArrayList<String> cars) {
        // false leaves out the cancel row, and WRAP_CONTENT makes the window as wide as its widest
        // row.
        super(context, cars, false, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOptionClick(int position, String option) {
        // With no listener set, a tap only closes the window, because the base class dismisses it
        // after this call.
        if (listener != null) {
            listener.onPopupWindowItemClick(position);
        }
    }

    public interface OnPopupWindowClickListener {
        void onPopupWindowItemClick(int position);
    }
}
